/*
 * Checks the request rules shared by every call of the app: what safeApiCall hands back and toasts
 * when the server refuses or there is no network, which requests the shared OkHttp client retries,
 * and which server codes send the user to LoginActivity. Each test starts the server from
 * TestSupport, marks the device online, clears the interceptor's expiry flag and logs in as admin,
 * so every call carries a live token. Answering is a second, local HttpServer that gives one fixed
 * reply and counts hits, used where a test needs a chosen status or body.
 */
package com.drataza.pad.network

import android.content.Context
import android.net.ConnectivityManager
import app.glide.AppSettings
import com.drataza.pad.LoginActivity
import com.drataza.pad.TestSupport
import com.drataza.pad.domain.TableUseCase
import com.drataza.pad.network.req.LoginReq
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.RestaurantServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** The rules under every request: safeApiCall's results, retries and token expiry, on the app's own client. */
@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {
    private lateinit var server: RestaurantServer
    private val app get() = RuntimeEnvironment.getApplication()

    /** A server of the test's own that answers every call with [status] and [body], counting the calls. */
    private class Answering(status: Int, body: String) : AutoCloseable {
        // The handler runs on the server's own thread, so the count is atomic; it is read after
        // call() returns, when the exchange is done.
        val calls = AtomicInteger()
        // Port 0 lets the OS pick a free port, and url below reads that port, so url must stay
        // declared after http.
        private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                calls.incrementAndGet()
                // Drains the request body so a POST is fully consumed before the reply is written.
                ex.requestBody.readAllBytes()
                val bytes = body.toByteArray()
                ex.responseHeaders.set("Content-Type", "application/json;charset=UTF-8")
                // The exact length is sent because HttpServer treats a length of 0 as chunked
                // output, so an empty body would be sent another way.
                ex.sendResponseHeaders(status, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
        val url = "http://127.0.0.1:${http.address.port}/x"
        override fun close() = http.stop(0)
    }

    /**
     * Runs the call synchronously on the shared client and closes the response, keeping only the
     * final status.
     */
    private fun call(request: Request) = NetworkClients.okHttpClient.newCall(request).execute().use { it.code }

    @Before fun setUp() {
        server = TestSupport.startServer()
        TestSupport.online()
        // The client is shared by all tests, so a flag set by an earlier test would carry over.
        // single() also fails if the interceptor is missing or was added twice.
        NetworkClients.okHttpClient.interceptors.filterIsInstance<TokenExpiryInterceptor>().single().tokenExpired = false
        // data!! throws if the login is refused, which fails setup before the test body runs.
        AppSettings.accessToken = runBlocking { ApiClient.apiService.login(LoginReq("admin", "123456", "pad")) }.data!!.accessToken
    }

    @After fun tearDown() {
        TestSupport.idle(1600) // lets TokenExpiryInterceptor's 1.5 s guard lapse
        server.stop()
        stopKoin()
    }

    @Test fun safeApiCallGivesTheServersMessageOrNoNetwork() = runBlocking {
        assertNull(TableUseCase().targetTableList("999"))
        assertEquals("获取目标桌位失败:桌台不存在: 999", TestSupport.toastText())

        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active default network the app reports offline, and the call is expected to fail
        // with NoNetworkException.
        shadowOf(cm).setDefaultNetworkActive(false)
        val offline = TableUseCase().loadTableByZone() as ApiError
        assertTrue(offline.exception is NoNetworkException)
        assertEquals("获取失败:当前无网络连接，请检查网络设置", TestSupport.toastText())
    }

    @Test fun onlyIdempotentRequestsAreRetried() {
        Answering(503, "{}").use { s ->
            assertEquals(503, call(Request.Builder().url(s.url).build()))
            assertEquals(3, s.calls.get()) // the first call and two retries
            // Resets the count so the POST stands alone: one hit means it was not retried.
            s.calls.set(0)
            assertEquals(503, call(Request.Builder().url(s.url).post("{}".toRequestBody("application/json".toMediaType())).build()))
            assertEquals(1, s.calls.get())
        }
    }

    @Test fun tokenExpiryFollowsTheServersCodes() {
        fun redirects(body: String): Boolean = Answering(200, body).use { s ->
            call(Request.Builder().url(s.url).build())
            // Waits past the 1.5 s guard so the redirect is posted and the next case is not held
            // back by the one before.
            TestSupport.idle(1600)
            // nextStartedActivity removes the intent it returns, so each case sees only its own
            // redirect.
            shadowOf(app).nextStartedActivity?.component?.className == LoginActivity::class.java.name
        }
        assertEquals(true, redirects("""{"success":false,"code":200004,"msg":"TOKEN过期"}"""))
        assertEquals(true, redirects("""{"success":false,"code":403,"msg":"无权限"}"""))
        // A failure with another code, here 500, must not end the session.
        assertEquals(false, redirects("""{"success":false,"code":500,"msg":"菜品已存在"}"""))
    }
}

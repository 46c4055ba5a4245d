/*
 * Robolectric tests of the login flow against a local RestaurantServer started through
 * TestSupport. launch() marks the device online and builds a fully set-up LoginActivity. login()
 * fills both fields and clicks the button, and awaitMainScreen() waits until the activity finishes
 * and checks that it started MainActivity. The tests cover a good login, rejected and unreachable
 * logins, keyboard actions, input checks, the remembered password, and a return to the login
 * screen when a token expires. AppSettings holds the session between launches, and tearDown stops
 * both the server and Koin.
 */
package com.drataza.pad.shell

import android.app.Activity
import android.view.inputmethod.EditorInfo
import app.glide.AppSettings
import com.drataza.pad.LoginActivity
import com.drataza.pad.MainActivity
import com.drataza.pad.MyApp
import com.drataza.pad.TestSupport
import com.drataza.pad.domain.SettingUseCase
import com.drataza.pad.domain.TableUseCase
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.NetworkClients
import com.drataza.pad.network.TokenExpiryInterceptor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.RestaurantServer
import kotlin.concurrent.thread

/** Issue 5: the app's start, the login screen, the remembered password and the way back at token expiry. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Null unless the test started a server; tearDown stops it only when it is set.
     */
    private var server: RestaurantServer? = null

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    /**
     * Recording the server here lets tearDown stop it even when an assertion fails before the
     * test's end.
     */
    private fun startServer() = TestSupport.startServer().also { server = it }

    /** The login screen on an online device (else MyApp's network check, a second after the start, toasts). */
    private fun launch(): LoginActivity {
        TestSupport.online()
        // setup() takes the activity through create, start and resume, so its binding and views
        // exist before the test touches them.
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun login(activity: LoginActivity, username: String, password: String) {
        activity.binding.etUsername.setText(username)
        activity.binding.etPassword.setText(password)
        TestSupport.click(activity.binding.btnLogin)
    }

    /** Waits for the login screen to finish and hand over to the main screen. */
    private fun awaitMainScreen(activity: LoginActivity) {
        // Finishing alone is not enough: the loading popup is also cleared before the hand-over
        // counts as done. Then the activity started next must be MainActivity.
        TestSupport.waitFor { activity.isFinishing && activity.loadingPopup == null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun appStartsOnTheLoginScreenWithKoinRunning() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApp)
        // The launcher intent comes from the manifest, so building whatever class it names checks
        // the manifest's entry point rather than assuming LoginActivity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(
            Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        assertTrue(activity is LoginActivity)
        val texts = TestSupport.texts(activity.window.decorView)
        // The collected texts are the failure message, so a missing label shows what the screen
        // held instead.
        assertTrue(texts.toString(), texts.any { it.contains("登录") })
        val koin = GlobalContext.get()
        // get() throws when no definition exists, so the is-checks pass only if Koin resolves both
        // use cases.
        assertTrue(koin.get<TableUseCase>() is TableUseCase)
        assertTrue(koin.get<SettingUseCase>() is SettingUseCase)
    }

    @Test
    fun goodPasswordStoresTheSessionAndOpensTheMainScreen() {
        startServer()
        val activity = launch()
        login(activity, "admin", "123456")
        awaitMainScreen(activity)
        assertTrue(AppSettings.accessToken.isNotBlank())
        assertEquals("管理员", AppSettings.userInfo.realName)
        assertEquals("示例餐厅", AppSettings.userInfo.hotelName)
        // The box was not ticked: the password is not kept.
        assertEquals("", AppSettings.loginPassword)
    }

    @Test
    fun failedLoginsAreToldAndKeepTheLoginScreen() {
        val server = startServer()
        val activity = launch()
        // The server is up here, so this toast is the server's answer to a wrong password, not a
        // local check.
        login(activity, "admin", "654321")
        TestSupport.waitFor { TestSupport.toastText() == "用户名或密码错误" }
        // The server cannot be reached: the error is told.
        server.stop()
        login(activity, "admin", "123456")
        TestSupport.waitFor { TestSupport.toastText()?.startsWith("登录异常:") == true }
        // After the connection error the popup must be gone, the screen must stay open and no
        // token may have been stored.
        TestSupport.waitFor { activity.loadingPopup == null }
        assertFalse(activity.isFinishing)
        assertEquals("", AppSettings.accessToken)
    }

    @Test
    fun keyboardActionsMoveToThePasswordAndSubmit() {
        val activity = launch()
        // NEXT moves the focus to the password field; DONE on the password submits, and the empty
        // username fails the first check.
        activity.binding.etUsername.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        assertTrue(activity.binding.etPassword.hasFocus())
        activity.binding.etPassword.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("请输入用户名", TestSupport.toastText())
    }

    @Test
    fun inputChecksStopTheLoginBeforeTheServer() {
        val activity = launch()
        // Each case breaks exactly one check: a 33-character name or a 65-character password is
        // too long, and a password of spaces counts as missing. The empty username comes with a
        // valid password, so the username check is met first.
        for ((input, message) in listOf(
            ("" to "123456") to "请输入用户名",
            ("a".repeat(33) to "123456") to "用户名过长",
            ("admin" to "  ") to "请输入密码",
            ("admin" to "p".repeat(65)) to "密码过长",
        )) {
            login(activity, input.first, input.second)
            // The failing case's input is the message, so a mismatch names the pair that failed.
            assertEquals(input.toString(), message, TestSupport.toastText())
            // No loading popup means no request was started for that input.
            assertEquals(null, activity.loadingPopup)
        }
    }

    @Test
    fun rememberedPasswordIsKeptAndLogsInAtTheNextStart() {
        startServer()
        val first = launch()
        // The box is ticked before the login, so the login stores the password along with the
        // name.
        first.binding.btnRemember.performClick()
        login(first, "zhangsan", "123456")
        awaitMainScreen(first)
        // The next start of the login screen: the box is still ticked, the fields are filled, the login runs by itself.
        val next = launch()
        assertTrue(next.binding.btnRemember.isChecked)
        assertEquals("zhangsan", next.binding.etUsername.text.toString())
        assertEquals("123456", next.binding.etPassword.text.toString())
        // No login() call here: the main screen must come from the automatic login alone.
        awaitMainScreen(next)
        assertEquals("张三", AppSettings.userInfo.realName)
    }

    @Test
    fun expiredTokenLeadsBackToTheLoginScreen() {
        startServer()
        val screen = launch()
        // Robolectric's looper reset between tests drops the interceptor's 1.5 s re-arm of an earlier test; this clears it.
        NetworkClients.okHttpClient.interceptors.filterIsInstance<TokenExpiryInterceptor>().single().tokenExpired = false
        // The server does not know this token, so the next authenticated call is answered as
        // expired.
        AppSettings.accessToken = "expired"
        // Any call the app makes with a token the server no longer knows.
        thread { runCatching { runBlocking { ApiClient.apiService.userInfo() } } }.join()
        TestSupport.waitFor { TestSupport.toastText() == "登录已过期，请重新登录" }
        assertEquals("", AppSettings.accessToken)
        // The login screen is started from the application context, so the next started activity
        // is read from the application's shadow, not the activity's.
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        TestSupport.idle(1600) // the interceptor's guard lapses
    }
}

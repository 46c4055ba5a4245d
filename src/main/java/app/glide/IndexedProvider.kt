/*
 * A single `Function0` whose `index` chooses which object to build, used as the initializer of
 * Kotlin `lazy` delegates. Each object is therefore created on first access of its `Lazy` and
 * shared only through that `Lazy`; every `invoke` builds a new object. Indices 0–3 seed state
 * flows from `AppSettings`, and 4–8 produce Gson, Retrofit and `ApiService` objects. Index 6
 * forces `ApiClient.gsonLazy` and index 7 forces `ApiClient.retrofitLazy`. Unknown indices return
 * `Unit`, so a wrong index only fails where the cast result is used.
 */
package app.glide

import android.content.Context
import com.drataza.pad.BuildConfig
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.ApiService
import com.drataza.pad.network.NetworkInterceptor
import com.drataza.pad.network.RetryInterceptor
import com.drataza.pad.network.TokenExpiryInterceptor
import com.drataza.pad.network.resp.getGson
import com.google.gson.Gson
import app.mqtt.handler.ChangeTableHandler
import app.mqtt.handler.ClearTablesHandler
import app.mqtt.handler.DishOrderHandler
import app.mqtt.handler.EndTimeHandler
import app.mqtt.handler.FiveShortHandler
import app.mqtt.handler.ForceLogoutHandler
import app.mqtt.handler.FourShortHandler
import app.mqtt.handler.HastenHandler
import app.mqtt.handler.HastenMessageParser
import app.mqtt.handler.PauseTableParser
import app.mqtt.handler.PeopleNumParser
import app.mqtt.handler.StatusHandler
import app.mqtt.handler.TableInfoParser
import app.mqtt.handler.TableMessageDelegate
import app.mqtt.handler.TableStatusMapper
import app.mqtt.handler.ThreeShortHandler
import app.mqtt.handler.TwoShortHandler
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds no state besides the fixed `index`, so a separate instance is needed for each `Lazy`.
 */
class IndexedProvider(val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            // Reading `systemConfig` here triggers its decode-or-default path; the flow starts
            // with that snapshot.
            0 -> MutableStateFlow(AppSettings.systemConfig)
            1 -> MutableStateFlow(AppSettings.setColumn)
            2 -> MutableStateFlow(AppSettings.kv.decodeInt("SET_KIT", 0))
            3 -> MutableStateFlow(AppSettings.kv.decodeBool("HASTEN_MEAL", true))
            4 -> Gson()
            5 -> Gson()
            6 -> {
                // Retrofit rejects a base URL that does not end in "/", so `SERVER_URL` must
                // satisfy that when this builds.
                val retrofitBuilder = Retrofit.Builder().baseUrl(BuildConfig.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create(ApiClient.gsonLazy.value))
                val clientBuilder = OkHttpClient.Builder()
                val unit = TimeUnit.SECONDS
                // Each socket phase is limited to 15 or 20 seconds, while the whole call,
                // including redirects and retries, is capped at 60 seconds.
                clientBuilder.connectTimeout(15L, unit).readTimeout(20L, unit).writeTimeout(20L, unit)
                    .callTimeout(60L, unit)
                // Keeps at most 5 idle connections, each for up to 2 minutes.
                clientBuilder.connectionPool(ConnectionPool(5, 2L, TimeUnit.MINUTES))
                val dispatcher = Dispatcher()
                // These limits apply to enqueued (async) calls: at most 64 in flight overall and 5
                // per host, with the rest queued.
                dispatcher.maxRequests = 64
                dispatcher.maxRequestsPerHost = 5
                clientBuilder.dispatcher(dispatcher)
                clientBuilder.retryOnConnectionFailure(true)
                clientBuilder.followRedirects(true)
                clientBuilder.followSslRedirects(true)
                // appContext is lateinit; the context-bound interceptor and the cache are skipped until it is set
                val appContext: Context? = try {
                    ApiClient.appContext
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                // Without a context, the client works but has no disk cache and no
                // `NetworkInterceptor`.
                if (appContext != null) {
                    clientBuilder.addInterceptor(NetworkInterceptor(appContext))
                    val file = File(appContext.cacheDir, "http_cache")
                    // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB response cache.
                    clientBuilder.cache(Cache(file, 10485760L))
                }
                // Application interceptors run in the order added: `NetworkInterceptor` (if
                // present), then `RetryInterceptor`, then `TokenExpiryInterceptor`.
                clientBuilder.addInterceptor(RetryInterceptor())
                clientBuilder.addInterceptor(TokenExpiryInterceptor())
                retrofitBuilder.client(clientBuilder.build()).build()
            }
            7 -> ApiClient.retrofitLazy.value.create(ApiService::class.java)
            8 -> getGson()
            // Indices 9–26 each build a fresh handler or parser, passing it a fixed string.
            9 -> TableInfoParser("StartMeal")
            10 -> ThreeShortHandler("CustomThree")
            11 -> FourShortHandler("CustomFour")
            12 -> FiveShortHandler("CustomFive")
            13 -> ChangeTableHandler()
            14 -> ForceLogoutHandler()
            // Indices 15–17 share one delegate class, differing only in the string and the
            // `TableStatusMapper` argument (1, 2, 0).
            15 -> TableMessageDelegate("WaitCall", TableStatusMapper(1))
            16 -> TableMessageDelegate("AddDish", TableStatusMapper(2))
            17 -> TableMessageDelegate("SimpleStatus", TableStatusMapper(0))
            18 -> EndTimeHandler("FinishMeal")
            19 -> HastenMessageParser("HastenRelated")
            20 -> DishOrderHandler("HastenMeal")
            21 -> HastenHandler("WholeTableHasten")
            22 -> ClearTablesHandler()
            23 -> PauseTableParser("Resume")
            24 -> StatusHandler("Alert")
            25 -> PeopleNumParser("PeopleNum")
            26 -> TwoShortHandler("CustomTwo")
            // Index 27 and any unknown index produce `Unit`.
            27 -> Unit
            else -> Unit
        }
    }
}

/*
 * Starts the process-wide services: utilcode, the crash handler with its safe-mode check, MMKV
 * storage behind AppSettings, ApiClient and Koin. One second after startup it registers a
 * connectivity callback on the main thread and reports an offline state at once if there is one.
 * updateNetworkState limits connectivity notifications to one per two seconds on mainHandler. It
 * uses the app instance as the message token, so a newer change cancels a deferred one. Memory
 * trimming drops AppSettings' cached fields, and onTerminate undoes the registration and cancels
 * pending work.
 */
package com.drataza.pad

import android.app.Application
import android.content.ComponentCallbacks2
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import callback.NetworkStateCallback
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.drataza.pad.network.ApiClient
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.CrashHandler
import com.tencent.mmkv.MMKV
import common.SafeModeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.context.startKoin
import app.glide.AppSettings

class MyApp : Application() {

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: NetworkStateCallback? = null
    /**
     * Shared by the login-redirect tasks, the connection-state runnables and the deferred network
     * updates. Only the deferred updates are tagged with the app as token.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps a failed child coroutine from cancelling the scope or its other
     * children.
     */
    private val appScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    // 上一次通知连接状态变化的时间
    private var lastChangeTime = 0L

    // 记录最后一次通知的连接状态，初始为 true (在线)
    private var connected: Boolean = true

    override fun onCreate() {
        super.onCreate()
        // utilcode 的 Utils 由其自带的 provider 初始化，这里没有合并它的清单
        Utils.init(this)

        // 安装全局崩溃处理器
        CrashHandler.init(this)

        // 安全模式检查
        if (CrashHandler.safeMode) {
            // post() queues the task on the main looper, which is busy running onCreate, so the
            // redirect runs only after startup finishes.
            CommonUtils.logWarning(TAG, "检测到连续启动崩溃，进入安全模式提示")
            SafeModeUtils.enterSafeMode()
            mainHandler.post(LoginRedirectTask(0))
        }

        // CrashHandler is installed before this call, so failures in MMKV, ApiClient or Koin setup
        // happen with it already in place.
        initDependencies()

        appScope.launch {
            delay(1000)

            // Registration and the first state check run on the main thread, one second after
            // launch.
            launch(Dispatchers.Main) {
                try {
                    connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
                    connectivityManager?.let { cm ->
                        networkCallback = NetworkStateCallback(1, this@MyApp)

                        // Android treats several transport types in one request as alternatives,
                        // so any Wi-Fi, cellular or Ethernet network with internet capability
                        // matches.
                        val request = NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .apply {
                                // 尝试添加以太网传输，如果不支持则忽略
                                try {
                                    addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                                } catch (_: Exception) {
                                    // 某些设备可能不支持此属性
                                }
                            }
                            .build()

                        networkCallback?.let { cm.registerNetworkCallback(request, it) }
                        // 初始化时检查一次网络状态
                        connected = CommonUtils.isNetworkAvailable(this@MyApp)
                        if (!connected) {
                            mainHandler.post(ConnectionStateRunnable(false))
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        // Posted without the app token, so the removeCallbacksAndMessages(app) in
        // updateNetworkState never cancels it.
        mainHandler.postDelayed(LoginRedirectTask(1), 15000)
    }

    /**
     * Android calls onTerminate only in emulated process environments, not on production devices.
     */
    override fun onTerminate() {
        super.onTerminate()
        try {
            // 反注册网络回调
            networkCallback?.let { callback ->
                connectivityManager?.unregisterNetworkCallback(callback)
            }
            networkCallback = null
            connectivityManager = null
            // 清理工作
            mainHandler.removeCallbacksAndMessages(null)
            appScope.cancel()
        } catch (_: Exception) {
            CommonUtils.logWarning(TAG, "清理资源失败")
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // 当内存压力较大时，及时清理 Glide 的临时内存缓存
        try {
            Glide.get(this).onTrimMemory(level)
        } catch (_: Exception) {
            CommonUtils.logWarning(TAG, "Glide onTrimMemory 失败")
        }

        // 内存紧张时丢弃内存中缓存的配置和用户信息
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            AppSettings._systemConfig = null
            AppSettings._userInfo = null
        }
    }

    private fun initDependencies() {
        MMKV.initialize(this)
        // MMKV.initialize has to come before defaultMMKV, and AppSettings storage is usable only
        // after this assignment.
        AppSettings.kv = MMKV.defaultMMKV()
        ApiClient.init(applicationContext)

        // The lambda receiver is the KoinApplication, and the MiscLambdaDispatcher instance is
        // invoked with it.
        startKoin { MiscLambdaDispatcher(0, this@MyApp)(this) }
    }

    companion object {
        private const val TAG = "MyApp"

        /**
         * For example, with lastChangeTime at 10000 and a change to false at 11200 while connected
         * is true, only 1200 ms have passed. The update is therefore re-posted 800 ms later,
         * exactly two seconds after the last notice, and checked again then. If the state flips
         * back before that, the removal cancels it and nothing is posted. Only the elapsed
         * wall-clock gap is added to uptime. A lastChangeTime of 0 lets the first change through
         * at once.
         */
        fun updateNetworkState(app: MyApp, isConnected: Boolean) {
            val curTime = System.currentTimeMillis()
            val delay = 2000L

            // 较新的变化取代尚未通知的变化
            app.mainHandler.removeCallbacksAndMessages(app)
            if (curTime - app.lastChangeTime >= delay && app.connected != isConnected) {
                app.connected = isConnected
                app.lastChangeTime = curTime
                app.mainHandler.post(ConnectionStateRunnable(isConnected))
            } else if (app.connected != isConnected) {
                // 距上次通知不足 2 秒：推迟到满 2 秒时再通知，而不是丢弃
                app.mainHandler.postAtTime({ updateNetworkState(app, isConnected) }, app,
                    SystemClock.uptimeMillis() + app.lastChangeTime + delay - curTime)
            }
        }

    }
}

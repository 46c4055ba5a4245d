package com.drataza.pad.util

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.ui.TableSnapshot
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 通用工具类
 *
 * 职责：
 * - 日志记录（android.util.Log）
 * - 网络检测
 * - 设备层级检测
 * - 协程启动与异常处理（ActivityErrorHandler / ViewModelErrorHandler / 扩展函数）
 */
object CommonUtils {

    // ========== 日志 ==========

    /**
     * Debug 日志（不输出）
     * @param tag 日志标签
     * @param message 日志内容
     */
    fun logDebug(tag: String, message: String) {
        // no-op
    }

    /**
     * Info 日志（不输出）
     * @param tag 日志标签
     * @param message 日志内容
     */
    fun logInfo(tag: String, message: String) {
        // no-op
    }

    /**
     * Warning 日志（不输出）
     * @param tag 日志标签
     * @param message 日志内容
     */
    fun logWarning(tag: String, message: String) {
        // no-op
    }

    /**
     * 错误日志
     * @param tag 日志标签
     * @param message 日志内容
     * @param throwable 异常
     */
    fun logError(tag: String, message: String, throwable: Throwable? = null) {
        // Only errors reach logcat, since the other log levels are no-ops. Tags get this prefix,
        // e.g. "Network" becomes "DrataZa-Network", so filtering on the prefix finds every
        // message from this class.
        val fullTag = "DrataZa-$tag"
        if (throwable != null) {
            Log.e(fullTag, message, throwable)
        } else {
            Log.e(fullTag, message)
        }
    }

    // ========== 网络 ==========

    /**
     * 检查网络是否可用
     * @param context 上下文
     * @return true 表示网络可用
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns false when there is no active network or its capabilities are unavailable.
            // True means the network declares internet capability; reachability is not probed.
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            @Suppress("DEPRECATION")
            networkInfo.isConnected
        }
    }

    // ========== 协程 ==========

    /**
     * CoroutineExceptionHandler 实现 — Activity 级别错误处理
     */
    private class ActivityErrorHandler(
        private val onError: (Throwable) -> Unit
    ) : CoroutineExceptionHandler {

        /**
         * The key must be the CoroutineExceptionHandler companion, because launch looks the
         * handler up by this key. Any other key would leave it unused.
         */
        override val key: CoroutineContext.Key<*> = CoroutineExceptionHandler

        /**
         * Receives only uncaught failures of the root coroutine launched with this handler.
         * Cancellation is not delivered here.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onError(exception)
        }
    }

    /**
     * CoroutineExceptionHandler 实现 — ViewModel 级别错误处理
     */
    private class ViewModelErrorHandler(
        private val onError: (Throwable) -> Unit
    ) : CoroutineExceptionHandler {

        override val key: CoroutineContext.Key<*> = CoroutineExceptionHandler

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onError(exception)
        }
    }

    /**
     * Activity 扩展函数 — 在 lifecycleScope 上启动协程（带错误处理）
     * @param onError 错误回调
     * @param block 协程代码块
     * @return Job
     */
    fun AppCompatActivity.launchInActivity(
        onError: (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ): Job = lifecycleScope.launch(ActivityErrorHandler(onError), block = block)

    /**
     * ViewModel 扩展函数 — 在 viewModelScope 上启动协程（带错误处理）
     * @param onError 错误回调
     * @param block 协程代码块
     */
    fun ViewModel.launchInViewModel(
        onError: (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // The Job is discarded, so the coroutine ends only when viewModelScope is cancelled as the
        // ViewModel is cleared.
        viewModelScope.launch(ViewModelErrorHandler(onError), block = block)
    }

    /**
     * 在 lifecycleScope 上启动协程（使用默认错误处理）
     * @param block 协程代码块
     */
    fun AppCompatActivity.launchWithDefaultError(
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Failures are logged under the tag "DrataZa-CoroutineError" and are not rethrown.
        launchInActivity(onError = { logError("CoroutineError", "Unhandled exception", it) }, block = block)
    }

    /**
     * 在 activity 的 lifecycleScope 上启动协程；未给 onError 时使用默认错误处理（记录日志）
     */
    @JvmName("launchInActivityOf")
    fun launchInActivity(
        activity: AppCompatActivity,
        onError: (Throwable) -> Unit = { logError("CoroutineError", "Unhandled exception", it) },
        block: suspend CoroutineScope.() -> Unit
    ): Job = activity.launchInActivity(onError, block)

    /**
     * 在 activity 的 lifecycleScope 上启动协程（使用默认错误处理）
     */
    @JvmName("launchWithDefaultErrorOf")
    fun launchWithDefaultError(activity: AppCompatActivity, block: suspend CoroutineScope.() -> Unit) {
        activity.launchWithDefaultError(block)
    }

    /**
     * 一般日志：按错误级别输出
     */
    fun logMessage(tag: String, message: String) {
        logError(tag, message)
    }

    // ========== 桌台快照 ==========

    /** 最近一次刷新后的桌台快照 */
    @Volatile
    var tableSnapshots: List<TableSnapshot> = emptyList()
        private set

    /**
     * 记录桌台列表刷新后的快照
     */
    fun updateTableSnapshots(tables: List<HomeTableEntity>) {
        tableSnapshots = tables.map {
            TableSnapshot(it.id, it.status, it.guestTableName, it.startTime, it.peopleNum, it.pauseTimeDiff)
        }
    }

    /**
     * 业务错误日志快捷方法
     * @param operation 操作名称
     * @param error 异常
     */
    fun logBusinessError(operation: String, error: Exception) {
        logError("Business", "[MainActivity] $operation 失败", error)
    }

    /**
     * 网络错误日志快捷方法
     * @param api API 路径
     * @param error 异常
     */
    fun logNetworkError(api: String, error: Throwable) {
        logError("Network", "API请求失败: $api", error)
    }

    /**
     * UI 错误日志快捷方法
     * @param screen 界面名称
     * @param error 异常
     */
    fun logUiError(screen: String, error: Exception) {
        logError("UI", "界面错误: $screen", error)
    }

    // ========== 设备层级检测 ==========

    /** 缓存的设备层级信息（避免重复计算） */
    private var cachedDeviceTier: DeviceUtils.DeviceTier? = null

    /**
     * 获取设备性能等级
     *
     * 通过 RAM 总量、最大堆内存、CPU 核数和系统版本综合评估：
     * - VERY_LOW: 低内存设备标记、RAM < 1.5GB、最大堆 < 256MB 或 CPU ≤ 2 核
     * - LOW: RAM < 2.5GB、最大堆 < 384MB、CPU ≤ 3 核 或 Android 8.0 以下
     * - HIGH: RAM ≥ 4.5GB 且 CPU > 6 核 且 Android 11+
     * - MEDIUM: 其他情况
     *
     * @param context 上下文
     * @return 设备层级
     */
    fun getDeviceTier(context: Context): DeviceUtils.DeviceTier {
        // The tier is computed once per process. Context arguments on later calls are ignored.
        cachedDeviceTier?.let { return it }

        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        // If ActivityManager is unavailable, memInfo stays zeroed, so totalRamMB is 0 and the tier
        // becomes VERY_LOW.
        activityManager?.getMemoryInfo(memInfo)

        // A totalMem of 4294967296 bytes gives 4096 MB.
        val totalRamMB = memInfo.totalMem / 1024 / 1024
        // This is the app heap ceiling from maxMemory, not free system RAM. For example, a 512 MB
        // heap passes both heap checks.
        val maxHeapMB = Runtime.getRuntime().maxMemory() / 1024 / 1024
        val cpuCores = Runtime.getRuntime().availableProcessors()
        val sdkInt = Build.VERSION.SDK_INT

        // Branches are tried in order and the first match wins. For example, 6144 MB RAM, 8 cores
        // and API 29 fail the HIGH SDK check, so the tier is MEDIUM.
        val tier = when {
            // 极低端设备：低内存设备标记 或 RAM < 1.5GB 或 最大堆 < 256MB 或 CPU ≤ 2 核
            activityManager?.isLowRamDevice == true
                || totalRamMB < 1536
                || maxHeapMB < 256
                || cpuCores <= 2 -> DeviceUtils.DeviceTier.VERY_LOW

            // 低端设备：RAM < 2.5GB 或 最大堆 < 384MB 或 CPU ≤ 3 核 或 Android 8.0 以下
            totalRamMB < 2560
                || maxHeapMB < 384
                || cpuCores <= 3
                || sdkInt < Build.VERSION_CODES.O -> DeviceUtils.DeviceTier.LOW

            // 高端设备：RAM ≥ 4.5GB 且 CPU > 6 核 且 Android 11+
            totalRamMB >= 4608
                && cpuCores > 6
                && sdkInt >= Build.VERSION_CODES.R -> DeviceUtils.DeviceTier.HIGH

            // 中端设备：其他情况
            else -> DeviceUtils.DeviceTier.MEDIUM
        }

        cachedDeviceTier = tier
        return tier
    }

    /**
     * 按当前设备层级返回对应的大小
     * @param context 上下文
     * @return 极低端 5 / 低端 10 / 中端 20 / 高端 30
     */
    fun getTierPoolSize(context: Context): Int {
        // This when is exhaustive over DeviceTier, so a new tier will not compile until it is
        // mapped here.
        return when (getDeviceTier(context)) {
            DeviceUtils.DeviceTier.VERY_LOW -> 5
            DeviceUtils.DeviceTier.LOW -> 10
            DeviceUtils.DeviceTier.MEDIUM -> 20
            DeviceUtils.DeviceTier.HIGH -> 30
        }
    }
}

// ========== 顶层调用形式 ==========

/**
 * Activity 扩展函数 — 在 lifecycleScope 上启动协程（带错误处理）
 */
fun AppCompatActivity.launchInActivity(
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit
): Job = CommonUtils.launchInActivity(this, onError, block)

/**
 * Activity 扩展函数 — 在 lifecycleScope 上启动协程（带错误处理）
 */
fun AppCompatActivity.launchWithError(
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit
): Job = CommonUtils.launchInActivity(this, onError, block)

/**
 * Activity 扩展函数 — 在 lifecycleScope 上启动协程（使用默认错误处理）
 */
fun AppCompatActivity.launchWithDefaultError(block: suspend CoroutineScope.() -> Unit) {
    CommonUtils.launchWithDefaultError(this, block)
}

/**
 * ViewModel 扩展函数 — 在 viewModelScope 上启动协程（带错误处理）
 */
fun ViewModel.launch(
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit
) {
    with(CommonUtils) { launchInViewModel(onError, block) }
}

/**
 * 错误日志
 */
fun logError(tag: String, message: String, throwable: Throwable? = null) {
    CommonUtils.logError(tag, message, throwable)
}

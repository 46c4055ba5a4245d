/*
 * Logs a snapshot of the device at startup: the tier from CommonUtils, OS version, model, maker,
 * core count and memory, plus a cache size, thread count and animation flag derived from the tier,
 * then one tier-specific message. The values are built only for the log, nothing is stored, and
 * create returns Unit.
 */
package com.drataza.pad.startup

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.startup.Initializer
import com.drataza.pad.util.DeviceUtils.DeviceTier

class DevicePerformanceInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val tier = com.drataza.pad.util.CommonUtils.getDeviceTier(context)

        val performanceLevel = com.drataza.pad.util.CommonUtils.getDeviceTier(context)

        val runtime = Runtime.getRuntime()
        // The safe cast leaves activityManager null if the service is missing; memoryInfo then
        // keeps its default fields, so system total memory logs as 0MB and the low-RAM flag falls
        // back to false.
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager?.getMemoryInfo(memoryInfo)

        val systemInfo = buildString {
            // 基础设备信息
            append("设备性能信息:\n")
            append("  - 性能分级: $performanceLevel\n")
            append("  - Android版本: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n")
            append("  - 设备型号: ${Build.MODEL}\n")
            append("  - 制造商: ${Build.MANUFACTURER}\n")

            // CPU 信息
            val cores = runtime.availableProcessors()
            append("  - CPU核心数: $cores\n")

            //内存信息
            val totalMemory = memoryInfo.totalMem / 1024 / 1024
            val maxMemory = runtime.maxMemory() / 1024 / 1024
            val usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024
            val isLowRam = activityManager?.isLowRamDevice ?: false

            append("  - 系统总内存: ${totalMemory}MB\n")
            append("  - 应用最大内存: ${maxMemory}MB\n")
            append("  - 当前已用内存: ${usedMemory}MB\n")
            append("  - 低内存设备: $isLowRam\n")

            val recommendedCacheSize = com.drataza.pad.util.CommonUtils.getTierPoolSize(context)
            // With 8 cores, VERY_LOW gives 2, LOW gives 3, MEDIUM gives 7 and HIGH gives 8. With 1
            // core, MEDIUM still gives 2, because coerceAtLeast raises it.
            val recommendedThreads = runtime.availableProcessors().let { cores ->
                when (com.drataza.pad.util.CommonUtils.getDeviceTier(context)) {
                    DeviceTier.VERY_LOW -> cores.coerceAtMost(2)
                    DeviceTier.LOW -> cores.coerceAtMost(3)
                    DeviceTier.MEDIUM -> (cores - 1).coerceAtLeast(2)
                    DeviceTier.HIGH -> cores
                }
            }

            val animationEnabled = com.drataza.pad.util.CommonUtils.getDeviceTier(context) != DeviceTier.VERY_LOW

            append("  - 推荐缓存大小: $recommendedCacheSize\n")
            append("  - 推荐线程数: $recommendedThreads\n")
            append("  - 启用动画: $animationEnabled\n")
        }.trimIndent()

        com.drataza.pad.util.CommonUtils.logInfo("DevicePerformance", "Device Performance Initialized")
        com.drataza.pad.util.CommonUtils.logDebug("DevicePerformance", systemInfo)

        // The tier read at the start picks the message. MEDIUM and HIGH both fall to the else
        // branch.
        when (tier) {
            DeviceTier.VERY_LOW -> {
                com.drataza.pad.util.CommonUtils.logWarning("DevicePerformance", "检测到极低端设备，已启用性能优化模式")
            }
            DeviceTier.LOW -> {
                com.drataza.pad.util.CommonUtils.logInfo("DevicePerformance", "检测到低端设备，部分功能将优化")
            }
            else -> {
                com.drataza.pad.util.CommonUtils.logInfo("DevicePerformance", "设备性能良好")
            }
        }
    }

    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}

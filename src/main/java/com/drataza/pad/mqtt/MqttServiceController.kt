/*
 * Starts the MQTT foreground service with startForegroundService and logs a refusal or any other
 * failure instead of throwing, so the connect attempt that called it goes on either way.
 */
package com.drataza.pad.mqtt

import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import com.drataza.pad.service.MqttForegroundService
import com.drataza.pad.util.CommonUtils

/**
 * MQTT 前台服务控制器：封装 startForegroundService 调用与异常处理。
 *
 * [ForegroundServiceStartNotAllowedException] 会被压制为 WARN，
 * 不影响 MQTT 连接本身。
 */
internal class MqttServiceController(private val appContext: Context) {

    companion object {
        private const val TAG = "MqttServiceCtrl"
    }

    fun startService() {
        // The specific catch is for the refusal Android raises when the start comes from the
        // background; every other exception is logged the same way.
        try {
            val intent = Intent(appContext, MqttForegroundService::class.java)
            appContext.startForegroundService(intent)
        } catch (e: ForegroundServiceStartNotAllowedException) {
            CommonUtils.logWarning(TAG, "startForegroundService: 后台启动被系统拒绝（不影响连接）: ${e.message}")
        } catch (e: Exception) {
            CommonUtils.logWarning(TAG, "startForegroundService: ${e.message}")
        }
    }
}

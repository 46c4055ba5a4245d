/*
 * Started-only service: onBind returns null, so nothing can bind to it, and each start command
 * posts the same notification.
 */
package com.drataza.pad.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

/** MQTT 前台服务：只挂一个常驻通知，让进程在后台保持 MQTT 连接。 */
class MqttForegroundService : Service() {

    companion object {
        private const val CHANNEL_ID = "mqtt_service"
        private const val NOTIFICATION_ID = 1001
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NotificationManager::class.java)
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on every start leaves one channel.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "消息服务", NotificationManager.IMPORTANCE_LOW)
        )
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle("消息服务")
            .setContentText("正在接收桌台消息")
            .setOngoing(true)
            .build()
        // Reusing NOTIFICATION_ID on each start replaces the same notification instead of adding
        // another.
        startForeground(NOTIFICATION_ID, notification)
        // START_STICKY asks the system to recreate the service after it is killed, then with a
        // null intent.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

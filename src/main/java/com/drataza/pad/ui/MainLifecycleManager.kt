/*
 * Manages the main screen's background jobs and its teardown. connectMqtt() rebuilds the message
 * service's coroutine scope if that scope has been cancelled. It then wires the listener and
 * observer and connects with the stored user's hotel code, station and user name. release()
 * cancels the clock job, the hasten auto-scroll job and that scope, and it detaches the UI
 * manager's listeners and the keep-screen-on flag. startTimeJob() keeps a single once-a-second
 * loop running.
 */
package com.drataza.pad.ui

import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.drataza.pad.service.MqttMessageService
import com.drataza.pad.util.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import app.glide.AppSettings
import java.lang.ref.WeakReference

/**
 * 主页面生命周期管理器
 * 负责管理自动滚动循环、时间更新和各种任务的生命周期
 */
class MainLifecycleManager(
    val lifecycleOwner: LifecycleOwner,
    val messageService: MqttMessageService,
    val uiManager: MainUIManager,
    val hastenScrollManager: MainHastenScrollManager
) {
    // 任务引用，用于生命周期管理和统一清理
    var timeJob: Job? = null

    // 线程间可见的时间戳
    @Volatile var lastPauseTime = 0L
    @Volatile var lastFullSyncTime = 0L

    /**
     * 连接 MQTT
     *
     * 连接前先注册连接状态观察者
     */
    fun connectMqtt() {
        // 消息服务的协程作用域已取消时重新创建
        val scopeJob = messageService.scope.coroutineContext[Job]
        // release() cancels this scope, and without the rebuild, coroutines launched on it after a
        // reconnect would not run. A scope with no Job is left as it is.
        if (scopeJob != null && !scopeJob.isActive) {
            messageService.scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        }
        val userInfo = AppSettings.userInfo
        val hotelCode = userInfo.hotelCode
        val stationId = userInfo.id
        val userName = userInfo.username
        // Both the hotel code and the user name must be non-empty. A blank station id is passed as
        // null instead.
        if (!hotelCode.isNullOrEmpty() && !userName.isNullOrEmpty()) {
            val mqttManager = messageService.mqttManager
            mqttManager.messageListener = messageService.messageListener
            // 以弱引用持有观察者
            val observer = messageService.connectionListener
            val observerHolder = mqttManager.observerHolder
            // A null listener clears any earlier reference. A non-null one is notified before
            // connectAndSubscribe() is called.
            observerHolder.observerRef = if (observer != null) WeakReference(observer) else null
            if (observer != null) {
                observerHolder.notifyObserver()
            }
            mqttManager.connectAndSubscribe(
                hotelCode,
                if (stationId.isBlank()) null else stationId,
                userName
            )
        } else {
            CommonUtils.logError("MqttMsgService", "hotelCode 或 username 为空，无法连接 MQTT", null)
        }
    }

    /**
     * 清理资源
     */
    fun release() {
        // 取消时间更新循环
        timeJob?.cancel()
        timeJob = null

        // 取消自动滚动等待循环
        hastenScrollManager.autoScrollJob?.cancel()
        hastenScrollManager.autoScrollJob = null
        
        // 释放消息服务资源
        try {
            messageService.mqttManager.observerHolder.observerRef = null
            // Each cleanup block has its own try, so a failure here still lets the UI manager
            // cleanup below run.
            messageService.scope.cancel()
        }catch (e: Exception) {
            CommonUtils.logWarning("LifecycleManager", "消息服务释放失败")
        }

        // 释放 UI 管理器资源
        try {
            val layoutListener = uiManager.layoutChangeListener
            if (layoutListener != null) {
                uiManager.binding.tableRecycler.removeOnLayoutChangeListener(layoutListener)
            }
            uiManager.layoutChangeListener = null
            val gridLayoutManager = uiManager.gridLayoutManager
            if (gridLayoutManager != null) {
                // Drops every pending callback and message on the grid layout manager's handler,
                // so none of them run after release.
                gridLayoutManager.handler.removeCallbacksAndMessages(null)
            }
            uiManager.gridLayoutManager = null
            uiManager.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            CommonUtils.logWarning("LifecycleManager", "UI管理器清理失败")
        }
    }

    /**
     * 启动时间更新循环
     */
    fun startTimeJob(updateTimesAction: () -> Unit) {
        // A second call while the loop runs is ignored, along with its new action. The action runs
        // at once and then about every second on lifecycleScope.
        if (timeJob?.isActive != true) {
            timeJob = lifecycleOwner.lifecycleScope.launch {
                while (true) {
                    updateTimesAction()
                    delay(1_000)
                }
            }
        }
    }
}

/*
 * Invokes the action once a second until cancelled; cancellation is rethrown, and other exceptions
 * end the loop with a warning.
 */
package com.drataza.pad.ui

import com.drataza.pad.util.CommonUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal suspend fun timeJobLoop(updateTimesAction: () -> Unit) {
    try {
        while (true) {
            // Runs before the first delay, so updates start immediately.
            updateTimesAction()
            delay(1000L)
        }
    } catch (e: CancellationException) {
        // 协程被取消，正常退出
        throw e
    } catch (e: Exception) {
        // 其他异常，记录日志
        CommonUtils.logWarning("LifecycleManager", "计时任务异常终止")
    }
}

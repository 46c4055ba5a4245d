/*
 * Counts nested loading requests so that loadingMessage clears only when every showLoading call
 * has been matched by a hideLoading call.
 */
package com.drataza.pad.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseViewModel : ViewModel() {
    /**
     * 操作Loading
     */
    val loadingMessage = MutableStateFlow<String?>(null)
    val loadingCount = AtomicInteger(0)
    fun hideLoading() {
        // If extra hides push the count below zero, it is clamped back to 0.
        if (loadingCount.decrementAndGet() <= 0) {
            loadingCount.set(0)
            loadingMessage.value = null
        }
    }

    fun showLoading(message: String) {
        loadingCount.incrementAndGet()
        loadingMessage.value = message
    }
}

package com.drataza.pad.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainMessageHandler {
    lateinit var viewModel: MainViewModel
    lateinit var coroutineScope: CoroutineScope
    val dirtyPositions = mutableSetOf<String>()
    var onDataChanged: ((Set<String>) -> Unit)? = null
    var needsFlush = false

    fun scheduleFlush() {
        coroutineScope.launch {
            // 等待 50 毫秒，合并期间积累的更新后再统一通知
            delay(50)
            if (dirtyPositions.isNotEmpty() || needsFlush) {
                // Copy first, so the callback gets a set that the clear below cannot empty.
                val positionsToUpdate = dirtyPositions.toSet()
                onDataChanged?.invoke(positionsToUpdate)
                dirtyPositions.clear()

                if (needsFlush) {
                    // Reset before the refresh is launched, so one request triggers only one
                    // refresh.
                    needsFlush = false
                    flushPendingUpdates()
                }
            }
        }
    }

    private fun flushPendingUpdates() {
        coroutineScope.launch {
            viewModel.refresh()
        }
    }
}

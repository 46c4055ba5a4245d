/*
 * Refreshes the scroll state at once, then every 10 seconds until cancellation, which ends the
 * loop without rethrowing.
 */
package com.drataza.pad.ui

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

internal suspend fun MainHastenScrollManager.autoScrollCheckLoop() {
    updateScrollState()
    try {
        while (true) {
            delay(10000L)
            updateScrollState()
        }
    } catch (_: CancellationException) {
        // ignore
    }
}

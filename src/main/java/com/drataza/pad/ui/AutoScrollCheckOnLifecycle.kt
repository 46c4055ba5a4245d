/*
 * Runs the scroll-state check loop while the owner is STARTED, restarting it on each return.
 */
package com.drataza.pad.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun MainHastenScrollManager.autoScrollCheckOnLifecycle() {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        autoScrollCheckLoop()
    }
}

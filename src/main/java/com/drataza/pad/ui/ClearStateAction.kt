/*
 * Each invoke calls UpdateState.consume, whatever kind was given.
 */
package com.drataza.pad.ui

import com.drataza.pad.data.UpdateState

/**
 * Exit button of the settings download popup: clears the pending update prompt.
 */
class ClearStateAction(private val kind: Int) : () -> Unit {
    override fun invoke() {
        UpdateState.consume()
    }
}

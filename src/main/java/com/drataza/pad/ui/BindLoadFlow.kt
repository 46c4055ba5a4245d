/*
 * Mirrors the view model's loading message into the indicator only while STARTED.
 */
package com.drataza.pad.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun BaseActivity.bindLoadFlow(vm: BaseViewModel) {
    repeatOnLifecycle(Lifecycle.State.STARTED) { collectLoadingMessage(vm) }
}

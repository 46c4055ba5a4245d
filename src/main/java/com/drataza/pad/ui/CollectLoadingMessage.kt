/*
 * Applies each loading message; a newer value cancels any unfinished apply.
 */
package com.drataza.pad.ui

import kotlinx.coroutines.flow.collectLatest

internal suspend fun BaseActivity.collectLoadingMessage(vm: BaseViewModel) {
    vm.loadingMessage.collectLatest { applyLoadingMessage(it) }
}

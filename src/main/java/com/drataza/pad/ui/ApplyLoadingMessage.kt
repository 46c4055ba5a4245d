/*
 * Shows the loading indicator for a non-blank message, otherwise dismisses it.
 */
package com.drataza.pad.ui

internal fun BaseActivity.applyLoadingMessage(message: String?) {
    if (message.isNullOrBlank()) {
        dismissLoading()
    } else {
        showLoading(message)
    }
}

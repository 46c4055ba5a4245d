/*
 * A function value that a popup button can hold; it reads the view model from the activity each
 * time it runs, and the cancel branch does nothing while call is null.
 */
package com.drataza.pad.ui

/**
 * Buttons of the settings download popup: kind 0 starts the download, other kinds cancel it.
 */
class SettingDownloadAction(private val activity: SettingActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.viewModel.startDownload(activity)
            // A cancelled call reaches DownloadListener.onFailure, which reports "更新已取消".
            else -> activity.viewModel.call?.cancel()
        }
    }
}

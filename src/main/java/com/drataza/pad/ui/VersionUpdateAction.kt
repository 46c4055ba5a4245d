/*
 * A click action built from a VersionUpdateController, which supplies the activity, the settings
 * view model that runs the download, and the popup to close.
 */
package com.drataza.pad.ui

import app.glide.AppSettings
import com.blankj.utilcode.util.ActivityUtils

/**
 * Buttons of the main screen's update popup. type 0 ("更新") starts the download, whose progress
 * the popup then shows; type 1 ("退出") quits the app when the update is forced, else only closes
 * the popup.
 */
class VersionUpdateAction(private val controller: VersionUpdateController, private val type: Int) : () -> Unit {
    override fun invoke() {
        if (type == 0) {
            controller.settingViewModel.startDownload(controller.activity)
        } else {
            controller.versionUpdatePop?.dismiss()
            // FORCE_UPDATE falls back to 1 when it is unset, so a missing setting counts as forced
            // and every activity is finished.
            if (AppSettings.kv.decodeInt("FORCE_UPDATE", 1) == 1) {
                ActivityUtils.finishAllActivities()
            }
        }
    }
}

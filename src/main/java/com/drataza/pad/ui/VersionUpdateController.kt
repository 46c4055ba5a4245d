/*
 * Shows the new-version popup and feeds download events back to it. checkAndShowPopup builds the
 * popup with two VersionUpdateAction callbacks and stores the APK path on settingViewModel.url. It
 * then observes progress, completion and error through three UpdateObserver instances bound to
 * lifecycleOwner.
 */
package com.drataza.pad.ui

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.glide.AppSettings
import app.glide.IndexedProvider
import com.drataza.pad.data.UpdateState
import com.drataza.pad.network.resp.LastVersionResp
import com.drataza.pad.pop.VersionUpdatePop
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

class VersionUpdateController(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val settingViewModel: AppUpdateViewModel
) {

    /**
     * Replaced on each call to checkAndShowPopup.
     */
    var versionUpdatePop: VersionUpdatePop? = null

    /**
     * 新版本提示
     */
    fun checkAndShowPopup(resp: LastVersionResp) {
        UpdateState.consume()
        val apkPath = resp.apkPath ?: ""
        // A missing FORCE_UPDATE key defaults to 1, so updates are forced unless another value is
        // stored. A forced popup ignores outside touches and back presses.
        val forceUpdate = AppSettings.kv.decodeInt("FORCE_UPDATE", 1) == 1
        versionUpdatePop = VersionUpdatePop(
            activity,
            VersionUpdateAction(this, 0),
            VersionUpdateAction(this, 1),
            { IndexedProvider(28).invoke() },
            forceUpdate,
            "点餐通新版本发布啦，更多功能优化，赶快来体验吧"
        )
        // A null apkPath is stored as an empty string.
        settingViewModel.url = apkPath
        XPopup.Builder(activity)
            .dismissOnTouchOutside(!forceUpdate).dismissOnBackPressed(!forceUpdate)
            .isDestroyOnDismiss(true)
            .maxWidth((activity.resources.displayMetrics.widthPixels * 0.5).toInt())
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(versionUpdatePop).show()
        val downloadState = settingViewModel.liveDataHolder
        downloadState.progress.observe(lifecycleOwner, UpdateObserver(this, 0))
        downloadState.completed.observe(lifecycleOwner, UpdateObserver(this, 1))
        downloadState.error.observe(lifecycleOwner, UpdateObserver(this, 2))
    }
}

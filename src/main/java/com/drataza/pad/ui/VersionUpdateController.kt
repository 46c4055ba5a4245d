package com.drataza.pad.ui

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.drataza.pad.pop.VersionUpdatePop

class VersionUpdateController(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val settingViewModel: AppUpdateViewModel
) {

    /**
     * Nullable and starts null, so callers must check it before use.
     */
    var versionUpdatePop: VersionUpdatePop? = null
}

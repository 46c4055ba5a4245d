package com.drataza.pad.ui

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * Callback that handles version update progress, download-complete, and error events.
 */
class VersionUpdateCallback(
    private val activity: SettingActivity,
    private val type: Int
) : Function1<Any?, Unit> {
    /**
     * type sets the meaning of value: 0 is an Int percent, 1 a finished download, anything else an
     * error shown in a toast.
     */
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // A non-Int value throws ClassCastException here.
                val percent = value as Int
                // The first progress event opens the popup; later ones only move the bar. The
                // progress view is switched on after show(), once the popup has built its views.
                if (activity.versionUpdatePop.isShow()) {
                    activity.versionUpdatePop.showProgressView()
                    activity.versionUpdatePop.setProgress(percent)
                } else {
                    XPopup.Builder(activity)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .isCenterHorizontal(true)
                        .offsetY(200)
                        .asCustom(activity.versionUpdatePop)
                        .show()
                    activity.versionUpdatePop.showProgressView()
                    activity.versionUpdatePop.setProgress(percent)
                }
            }
            1 -> {
                activity.viewModel.installApk(activity)
                activity.versionUpdatePop.dismiss()
            }
            else -> {
                activity.versionUpdatePop.dismiss()
                ToastUtils.showShort("更新异常:$value")
            }
        }
    }
}

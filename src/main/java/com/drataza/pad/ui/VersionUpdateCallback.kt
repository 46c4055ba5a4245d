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
                // The first progress event opens the popup; later ones only move the bar.
                if (activity.progressUpdatePop.isShow()) {
                    activity.progressUpdatePop.setProgress(percent)
                } else {
                    activity.progressUpdatePop.showProgressView()
                    XPopup.Builder(activity)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .isCenterHorizontal(true)
                        .offsetY(200)
                        .asCustom(activity.progressUpdatePop)
                        .show()
                }
            }
            1 -> {
                activity.viewModel.installUpdate(activity)
                activity.progressUpdatePop.dismiss()
            }
            else -> {
                activity.progressUpdatePop.dismiss()
                ToastUtils.showShort("更新异常:$value")
            }
        }
    }
}

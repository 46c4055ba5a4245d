/*
 * Keeps at most one loading popup per activity: showLoading builds it on first use and reuses it,
 * and dismissLoading closes it and drops the reference.
 */
package com.drataza.pad.ui

import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

abstract class BaseActivity : AppCompatActivity() {
    /**
     * loading
     */
    var loadingPopup: LoadingPopupView? = null

    fun dismissLoading() {
        loadingPopup?.dismiss()
        loadingPopup = null
    }

    fun showLoading(message: String) {
        if (loadingPopup == null) {
            // Back press and outside touch cannot close it. Because an existing popup is reused, a
            // new message only shows after dismissLoading.
            loadingPopup = XPopup.Builder(this).hasShadowBg(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading(message)
        }
        loadingPopup?.show()
    }

    companion object {
        fun showDefaultLoading(activity: BaseActivity) {
            activity.showLoading("正在加载中")
        }
    }
}

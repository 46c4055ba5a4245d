/*
 * Shows a centered popup with four text fields, for small and big halfway alerts, preset from the
 * alerted Content settings in AppSettings.systemConfig. Both buttons use HalfwayAlertClickHandler
 * with this popup, and the tag, 0 for cancel and 1 for confirm, is the only difference between the
 * two handlers.
 */
package com.drataza.pad.pop

import android.content.Context
import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.databinding.PopSetHalfwayAlertBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import app.glide.AppSettings

class SetHalfwayAlertTimePop(context: Context) : CenterPopupView(context) {

    companion object {

        const val CLICK_TAG = 0

    }

    /**
     * 设置最大宽度，看需要而定
     */
    override fun getMaxWidth(): Int {
        // Without popupInfo the width is 0. A maxWidth of 0 yields 95 percent of the app width,
        // and any other maxWidth is used directly.
        return if (popupInfo == null) 0 else if (popupInfo.maxWidth == 0) (XPopupUtils.getAppWidth(context) * .95f).toInt() else popupInfo.maxWidth

    }

    /**
     * 返回自定义弹窗的布局
     */
    override fun getImplLayoutId(): Int = R.layout.pop_set_halfway_alert


    lateinit var binding: PopSetHalfwayAlertBinding

    override fun onCreate() {
        super.onCreate()
        binding = PopSetHalfwayAlertBinding.bind(popupImplView)
        binding.apply {
            btnCancel.setOnClickListener(DebouncedClickListener(500, HalfwayAlertClickHandler(this@SetHalfwayAlertTimePop, CLICK_TAG)))

            // The Content_1 settings go to the first field of each size and the Content_2 settings
            // to the second.
            etSmallHalfwayAlert1.setText(AppSettings.systemConfig.alerted1Content_1)
            etSmallHalfwayAlert2.setText(AppSettings.systemConfig.alerted1Content_2)
            etBigHalfwayAlert1.setText(AppSettings.systemConfig.alerted2Content_1)
            etBigHalfwayAlert2.setText(AppSettings.systemConfig.alerted2Content_2)

            btnConfirm.setOnClickListener(DebouncedClickListener(500, HalfwayAlertClickHandler(this@SetHalfwayAlertTimePop, CLICK_TAG + 1)))
        }
    }

}

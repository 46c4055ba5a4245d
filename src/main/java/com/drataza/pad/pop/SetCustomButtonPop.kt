/*
 * Shows a centered popup with five text fields filled from custom1 to custom5 in
 * AppSettings.systemConfig. Cancel and confirm both go to SetCustomButtonPopListener with this
 * popup, tagged 0 and 1.
 */
package com.drataza.pad.pop

import android.content.Context
import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.databinding.PopCustomButtonBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import app.glide.AppSettings

class SetCustomButtonPop(context: Context) : CenterPopupView(context) {

    companion object {

        const val CLICK_TAG = 0

    }

    /**
     * 设置最大宽度，看需要而定
     */
    override fun getMaxWidth(): Int {
        // It is 0 without popupInfo. With maxWidth 0 it is 95 percent of the app width, so 1000 px
        // gives 950. Otherwise it is maxWidth.
        return if (popupInfo == null) 0 else if (popupInfo.maxWidth == 0) (XPopupUtils.getAppWidth(context) * .95f).toInt() else popupInfo.maxWidth

    }

    /**
     * 返回自定义弹窗的布局
     */
    override fun getImplLayoutId(): Int = R.layout.pop_custom_button


    /**
     * It is public and lateinit, assigned in onCreate, so access before that throws.
     */
    lateinit var binding: PopCustomButtonBinding

    override fun onCreate() {
        super.onCreate()
        binding = PopCustomButtonBinding.bind(popupImplView)
        binding.apply {
            btnCancel.setOnClickListener(DebouncedClickListener(500, SetCustomButtonPopListener(this@SetCustomButtonPop, CLICK_TAG)))

            etCustom1.setText(AppSettings.systemConfig.custom1)
            etCustom2.setText(AppSettings.systemConfig.custom2)
            // Only custom3 is null-checked here, and a null value shows as an empty field.
            etCustom3.setText(AppSettings.systemConfig.custom3 ?: "")
            etCustom4.setText(AppSettings.systemConfig.custom4)
            etCustom5.setText(AppSettings.systemConfig.custom5)

            btnConfirm.setOnClickListener(DebouncedClickListener(500, SetCustomButtonPopListener(this@SetCustomButtonPop, CLICK_TAG + 1)))
        }
    }

}

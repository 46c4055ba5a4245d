/*
 * Shows a centered popup whose four text fields, for two small and two big alerts, start with the
 * alerted values from AppSettings.systemConfig. Cancel and confirm both use
 * SetAlertTimePopListener with this popup, with tag 0 for cancel and 1 for confirm.
 */
package com.drataza.pad.pop

import android.content.Context
import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.databinding.PopSetTimeoutAlertBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import app.glide.AppSettings

class SetAlertTimePop(context: Context) : CenterPopupView(context) {

    companion object {

        const val CLICK_TAG = 0

    }

    /**
     * 设置最大宽度，看需要而定
     */
    override fun getMaxWidth(): Int {
        // The rule matches the other popups: 0 without popupInfo, 95 percent of the app width when
        // maxWidth is 0, and maxWidth otherwise.
        return if (popupInfo == null) 0 else if (popupInfo.maxWidth == 0) (XPopupUtils.getAppWidth(context) * .95f).toInt() else popupInfo.maxWidth

    }

    /**
     * 返回自定义弹窗的布局
     */
    override fun getImplLayoutId(): Int = R.layout.pop_set_timeout_alert


    /**
     * It is public and lateinit, assigned in onCreate, so reading it before that throws.
     */
    lateinit var binding: PopSetTimeoutAlertBinding

    override fun onCreate() {
        super.onCreate()
        binding = PopSetTimeoutAlertBinding.bind(popupImplView)
        binding.apply {
            btnCancel.setOnClickListener(DebouncedClickListener(500, SetAlertTimePopListener(this@SetAlertTimePop, CLICK_TAG)))

            etSmallAlert1.setText(AppSettings.systemConfig.alerted1_1)
            etSmallAlert2.setText(AppSettings.systemConfig.alerted1_2)
            etBigAlert1.setText(AppSettings.systemConfig.alerted2_1)
            etBigAlert2.setText(AppSettings.systemConfig.alerted2_2)

            btnConfirm.setOnClickListener(DebouncedClickListener(500, SetAlertTimePopListener(this@SetAlertTimePop, CLICK_TAG + 1)))
        }
    }

}

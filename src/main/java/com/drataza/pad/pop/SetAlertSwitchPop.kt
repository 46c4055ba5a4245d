/*
 * Shows a centered popup with four open/close radio groups, two for small alerts and two for big
 * alerts, each preselected from AppSettings.systemConfig. Cancel and confirm share one listener
 * type and are told apart by tag: CLICK_TAG 0 for cancel and 1 for confirm.
 */
package com.drataza.pad.pop

import android.content.Context
import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.databinding.PopSetAlertSwitchBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import app.glide.AppSettings

class SetAlertSwitchPop(context: Context) : CenterPopupView(context) {

    companion object {

        const val CLICK_TAG = 0

    }

    /**
     * 设置最大宽度，看需要而定
     */
    override fun getMaxWidth(): Int {
        // A null popupInfo gives 0. A maxWidth of 0 means 95 percent of the app width, so 1000 px
        // gives 950. Otherwise maxWidth is used.
        return if (popupInfo == null) 0 else if (popupInfo.maxWidth == 0) (XPopupUtils.getAppWidth(context) * .95f).toInt() else popupInfo.maxWidth

    }

    /**
     * 返回自定义弹窗的布局
     */
    override fun getImplLayoutId(): Int = R.layout.pop_set_alert_switch


    lateinit var binding: PopSetAlertSwitchBinding

    override fun onCreate() {
        super.onCreate()
        binding = PopSetAlertSwitchBinding.bind(popupImplView)
        binding.apply {
            btnCancel.setOnClickListener(DebouncedClickListener(500, SetAlertSwitchPopListener(this@SetAlertSwitchPop, CLICK_TAG)))

            // Each group checks its open button when the setting is true and its close button
            // otherwise. The alert1 flags set the small groups and the alert2 flags set the big
            // ones.
            rgSmallAlert1.check(if (AppSettings.systemConfig.isAlert1Group1Enabled) R.id.rb_small_alert1_open else R.id.rb_small_alert1_close)
            rgSmallAlert2.check(if (AppSettings.systemConfig.isAlert1Group2Enabled) R.id.rb_small_alert2_open else R.id.rb_small_alert2_close)
            rgBigAlert1.check(if (AppSettings.systemConfig.isAlert2Group1Enabled) R.id.rb_big_alert1_open else R.id.rb_big_alert1_close)
            rgBigAlert2.check(if (AppSettings.systemConfig.isAlert2Group2Enabled) R.id.rb_big_alert2_open else R.id.rb_big_alert2_close)

            btnConfirm.setOnClickListener(DebouncedClickListener(500, SetAlertSwitchPopListener(this@SetAlertSwitchPop, CLICK_TAG + 1)))
        }
    }

}

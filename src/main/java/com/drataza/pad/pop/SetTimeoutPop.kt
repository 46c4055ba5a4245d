/*
 * Shows a centered popup with two text fields, for the small and big timeouts, preset from
 * overtime1 and overtime2 in AppSettings.systemConfig. Cancel and confirm each get a
 * TimeoutClickHandler with this popup, differing only in tag, 0 or 1.
 */
package com.drataza.pad.pop

import android.content.Context
import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.databinding.PopSetTimeoutBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import app.glide.AppSettings

class SetTimeoutPop(context: Context) : CenterPopupView(context) {

    companion object {

        const val CLICK_TAG = 0

    }

    /**
     * 设置最大宽度，看需要而定
     */
    override fun getMaxWidth(): Int {
        // It is 0 without popupInfo. A maxWidth of 0 gives 95 percent of the app width, so 800 px
        // gives 760. Otherwise it is maxWidth.
        return if (popupInfo == null) 0 else if (popupInfo.maxWidth == 0) (XPopupUtils.getAppWidth(context) * .95f).toInt() else popupInfo.maxWidth

    }

    /**
     * 返回自定义弹窗的布局
     */
    override fun getImplLayoutId(): Int = R.layout.pop_set_timeout


    /**
     * It is assigned in onCreate and is lateinit, so access before that throws.
     */
    lateinit var binding: PopSetTimeoutBinding

    override fun onCreate() {
        super.onCreate()
        binding = PopSetTimeoutBinding.bind(popupImplView)
        binding.apply {
            btnCancel.setOnClickListener(DebouncedClickListener(500, TimeoutClickHandler(this@SetTimeoutPop, CLICK_TAG)))

            etSmallTimeout.setText(AppSettings.systemConfig.overtime1)
            etBigTimeout.setText(AppSettings.systemConfig.overtime2)
            btnConfirm.setOnClickListener(DebouncedClickListener(500, TimeoutClickHandler(this@SetTimeoutPop, CLICK_TAG + 1)))
        }
    }

}

/*
 * Shows a centered dialog with one switch that mirrors the stored HASTEN_MEAL flag. Changes are
 * handed to a SwitchCheckedListener holding this popup and tag 0.
 */
package com.drataza.pad.pop

import android.content.Context
import com.drataza.pad.R
import com.drataza.pad.databinding.PopHastenMealSwitchBinding
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import app.glide.AppSettings

class HastenMealSwitchPop(context: Context) : CenterPopupView(context) {

    companion object {
        const val CLICK_TAG = 0
    }

    lateinit var binding: PopHastenMealSwitchBinding

    override fun getMaxWidth() = popupInfo?.let {
        var maxWidth: Int = it.maxWidth
        if (maxWidth == 0) maxWidth =
            (XPopupUtils.getAppWidth(context) * 0.95f).toInt()
        maxWidth
    } ?: 0

    override fun onCreate() {
        super.onCreate()
        binding = PopHastenMealSwitchBinding.bind(popupImplView)
        // Defaults to true, so the switch starts on when the key was never saved.
        binding.switchHastenMeal.isChecked = AppSettings.kv.decodeBool("HASTEN_MEAL", true)
        // The listener is attached after the initial isChecked is set, so loading the stored value
        // does not fire it.
        binding.switchHastenMeal.setOnCheckedChangeListener(SwitchCheckedListener(this, CLICK_TAG))
    }

    override fun getImplLayoutId() = R.layout.pop_hasten_meal_switch
}

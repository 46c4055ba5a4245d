package com.drataza.pad.pop

import android.view.View
import android.widget.CompoundButton

import app.glide.AppSettings

/**
 * Mode 0 expects target to be a HastenMealSwitchPop; a wrong type fails the cast. Other modes do
 * nothing.
 */
class SwitchCheckedListener(private val target: View, private val mode: Int = DEFAULT_VALUE) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            DEFAULT_VALUE -> {
                (target as HastenMealSwitchPop).apply {
                    // Each change updates the in-memory toggle, writes it to kv under HASTEN_MEAL,
                    // then closes the popup.
                    AppSettings.hastenMealToggle.value = isChecked
                    AppSettings.kv.encode("HASTEN_MEAL", isChecked)
                    dismiss()
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}

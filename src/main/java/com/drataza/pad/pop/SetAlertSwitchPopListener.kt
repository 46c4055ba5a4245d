/*
 * Turns the four alert radio groups into "开" or "关" strings. The same four strings go to two
 * places: a keyed map given to updateAlerted1Switch, and, inside the trailing lambda passed to
 * saveSettings, the matching AppSettings.systemConfig fields. Both stores therefore get identical
 * values.
 */
package com.drataza.pad.pop

import com.drataza.pad.R
import app.glide.AppSettings
import android.view.View

/**
 * Mode 0 only closes the popup. Any other mode reads the checked button of the four alert radio
 * groups, dismisses, then saves them.
 */
class SetAlertSwitchPopListener(
    private val pop: SetAlertSwitchPop,
    private val mode: Int = DEFAULT_VALUE
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            DEFAULT_VALUE -> {
                pop.dismiss()
            }

            else -> {
                // All four ids are read before dismiss(). Every later step uses these local
                // copies, not the binding.
                val rgSmallAlert1ChildId = pop.binding.rgSmallAlert1.checkedRadioButtonId
                val rgSmallAlert2ChildId = pop.binding.rgSmallAlert2.checkedRadioButtonId
                val rgBigAlert1ChildId = pop.binding.rgBigAlert1.checkedRadioButtonId
                val rgBigAlert2ChildId = pop.binding.rgBigAlert2.checkedRadioButtonId
                pop.apply {
                    dismiss()
                }
                // Stored as the config stores them: "开" when the group's open button is checked.
                val small1 = if (rgSmallAlert1ChildId == R.id.rb_small_alert1_open) "开" else "关"
                val small2 = if (rgSmallAlert2ChildId == R.id.rb_small_alert2_open) "开" else "关"
                val big1 = if (rgBigAlert1ChildId == R.id.rb_big_alert1_open) "开" else "关"
                val big2 = if (rgBigAlert2ChildId == R.id.rb_big_alert2_open) "开" else "关"
                // Small-table alerts use the keys alerted1Switch_1 and alerted1Switch_2. Big-table
                // alerts use alerted2Switch_1 and alerted2Switch_2. These keys match the
                // systemConfig field names set in the lambda below.
                val switches = mapOf("alerted1Switch_1" to small1, "alerted1Switch_2" to small2, "alerted2Switch_1" to big1, "alerted2Switch_2" to big2)
                pop.saveSettings({ updateAlerted1Switch(switches) }) {
                    AppSettings.systemConfig.apply {
                        alerted1Switch_1 = small1; alerted1Switch_2 = small2; alerted2Switch_1 = big1; alerted2Switch_2 = big2
                    }
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}

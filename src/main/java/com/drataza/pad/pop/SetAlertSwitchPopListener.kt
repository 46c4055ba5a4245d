package com.drataza.pad.pop

import android.view.View

/**
 * Mode 0 only closes the popup. Any other mode reads the checked button of the four alert radio
 * groups, then dismisses.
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
                // checkedRadioButtonId is -1 for a group with nothing checked.
                val rgSmallAlert1ChildId = pop.binding.rgSmallAlert1.checkedRadioButtonId
                val rgSmallAlert2ChildId = pop.binding.rgSmallAlert2.checkedRadioButtonId
                val rgBigAlert1ChildId = pop.binding.rgBigAlert1.checkedRadioButtonId
                val rgBigAlert2ChildId = pop.binding.rgBigAlert2.checkedRadioButtonId
                pop.apply {
                    dismiss()
                }
                throw NullPointerException()
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}

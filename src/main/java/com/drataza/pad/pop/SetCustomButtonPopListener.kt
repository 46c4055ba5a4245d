package com.drataza.pad.pop

import android.view.View

/**
 * Mode 0 only closes the popup. Any other mode reads the five custom texts, then dismisses.
 */
class SetCustomButtonPopListener(
    private val pop: SetCustomButtonPop,
    private val mode: Int = DEFAULT_VALUE
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            DEFAULT_VALUE -> {
                pop.dismiss()
            }

            else -> {
                // Texts are trimmed but not checked for emptiness, so blank entries do not block
                // closing.
                val customText1 = pop.binding.etCustom1.text.trim().toString()
                val customText2 = pop.binding.etCustom2.text.trim().toString()
                val customText3 = pop.binding.etCustom3.text.trim().toString()
                val customText4 = pop.binding.etCustom4.text.trim().toString()
                val customText5 = pop.binding.etCustom5.text.trim().toString()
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

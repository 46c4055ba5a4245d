/*
 * Collects five trimmed button labels from the custom-button popup and stores them twice. They go
 * into a custom1 to custom5 map handed to updateCustom, and into the same-named
 * AppSettings.systemConfig fields inside the lambda passed to saveSettings.
 */
package com.drataza.pad.pop

import app.glide.AppSettings
import android.view.View

/**
 * Mode 0 only closes the popup. Any other mode reads the five custom texts, dismisses, then saves them.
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
                // No field is checked for blanks here, so an empty label is saved as an empty
                // string.
                val customText1 = pop.binding.etCustom1.text.trim().toString()
                val customText2 = pop.binding.etCustom2.text.trim().toString()
                val customText3 = pop.binding.etCustom3.text.trim().toString()
                val customText4 = pop.binding.etCustom4.text.trim().toString()
                val customText5 = pop.binding.etCustom5.text.trim().toString()
                // The texts are read into locals before dismiss(). Both the map and the config
                // lambda use those locals.
                pop.apply {
                    dismiss()
                }
                // Key custom1 pairs with etCustom1, and so on up to custom5. The keys match the
                // systemConfig field names set below.
                val texts = mapOf(
                    "custom1" to customText1, "custom2" to customText2, "custom3" to customText3,
                    "custom4" to customText4, "custom5" to customText5
                )
                pop.saveSettings({ updateCustom(texts) }) {
                    AppSettings.systemConfig.apply {
                        custom1 = customText1; custom2 = customText2; custom3 = customText3; custom4 = customText4; custom5 = customText5
                    }
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}

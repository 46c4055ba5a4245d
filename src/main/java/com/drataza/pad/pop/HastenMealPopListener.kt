/*
 * Closes the hasten-meal popup when the listener is built with the default mode 0. The listener is
 * used as a click handler that takes a View.
 */
package com.drataza.pad.pop

import android.view.View

class HastenMealPopListener(
    private val pop: HastenMealPop,
    private val mode: Int = DEFAULT_VALUE
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            DEFAULT_VALUE -> {
                pop.dismiss()
            }

            else -> {
                val ids = ArrayList<String>()
                throw NullPointerException()
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}

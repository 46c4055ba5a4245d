/*
 * Checks and saves the four reminder times from the alert-time popup. Mode 0 only closes it.
 * Otherwise each trimmed text must be non-blank, checked in the order small 1, small 2, big 1, big
 * 2. Once all pass, the popup closes and the values go to updateAlertTime as a map and into
 * AppSettings.systemConfig through the lambda given to saveSettings.
 */
package com.drataza.pad.pop

import app.glide.AppSettings
import android.view.View

import com.blankj.utilcode.util.ToastUtils

class SetAlertTimePopListener(
    private val pop: SetAlertTimePop,
    private val mode: Int = DEFAULT_VALUE
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            DEFAULT_VALUE -> {
                pop.dismiss()
            }

            else -> {
                val small1 = pop.binding.etSmallAlert1.text?.trim().toString()
                val small2 = pop.binding.etSmallAlert2.text?.trim().toString()
                val big1 = pop.binding.etBigAlert1.text?.trim().toString()
                val big2 = pop.binding.etBigAlert2.text?.trim().toString()

                // Only the first blank field is reported, and the popup stays open. For example,
                // with small 2 and big 1 both empty, the toast names only small 2.
                when {
                    small1.isBlank() -> ToastUtils.showShort("小桌第一次提醒时间不能为空")
                    small2.isBlank() -> ToastUtils.showShort("小桌第二次提醒时间不能为空")
                    big1.isBlank() -> ToastUtils.showShort("大桌第一次提醒时间不能为空")
                    big2.isBlank() -> ToastUtils.showShort("大桌第二次提醒时间不能为空")
                    else -> {
                        pop.dismiss()
                        // The keys alerted1_* hold the small-table times and alerted2_* the
                        // big-table times. They match the systemConfig fields assigned in the
                        // lambda below.
                        val times = mapOf("alerted1_1" to small1, "alerted1_2" to small2, "alerted2_1" to big1, "alerted2_2" to big2)
                        pop.saveSettings({ updateAlertTime(times) }) {
                            AppSettings.systemConfig.apply {
                                alerted1_1 = small1; alerted1_2 = small2; alerted2_1 = big1; alerted2_2 = big2
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}

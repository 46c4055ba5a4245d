/*
 * Click handler for the timeout popup. The mode matching SetTimeoutPop.CLICK_TAG just dismisses
 * it, and any other mode validates and saves the small- and big-table timeout texts. Each text is
 * trimmed and a blank one aborts with a toast. Otherwise the popup closes and pop.saveSettings
 * gets an update request and a callback that writes overtime1 and overtime2 into
 * AppSettings.systemConfig.
 */
package com.drataza.pad.pop

import app.glide.AppSettings
import android.view.View

import com.blankj.utilcode.util.ToastUtils

/**
 * 处理关闭按钮（mode 为 0）和“确定”按钮（其他 mode）
 */
class TimeoutClickHandler : (View) -> Unit {
    private val mode: Int
    private val pop: SetTimeoutPop

    constructor(
        pop: SetTimeoutPop,
        mode: Int,
    ) {
        this.mode = mode
        this.pop = pop
    }

    override fun invoke(view: View) {
        when (mode) {
            SetTimeoutPop.CLICK_TAG -> {
                pop.dismiss()
            }

            else -> {
                // 确认设置
                val smallTimeoutText: String = pop.binding.etSmallTimeout.text.trim().toString()

                val bigTimeoutText: String = pop.binding.etBigTimeout.text.trim().toString()
                // Only emptiness is checked, so the timeouts are sent as plain strings without any
                // numeric check.
                if (smallTimeoutText.isBlank()) {
                    ToastUtils.showShort("小桌超时时长不能为空")
                    return
                }

                if (bigTimeoutText.isBlank()) {
                    ToastUtils.showShort("大桌超时时长不能为空")
                    return
                }

                pop.dismiss()
                // 确认后保存到服务器，成功后更新本地配置
                pop.saveSettings({ updateOverTime(mapOf("overtime1" to smallTimeoutText, "overtime2" to bigTimeoutText)) }) {
                    AppSettings.systemConfig.overtime1 = smallTimeoutText
                    AppSettings.systemConfig.overtime2 = bigTimeoutText
                }
            }
        }
    }
}

/*
 * Click handler for the halfway-alert popup, either closing it or validating and saving its four
 * alert texts. The mode given at construction picks the branch, matched against
 * SetHalfwayAlertTimePop.CLICK_TAG. On confirm it reads two small-table and two big-table texts
 * from the popup's binding and stops at the first blank one with a toast. Otherwise it dismisses
 * the popup and passes a save request and a local-update callback to pop.saveSettings.
 */
package com.drataza.pad.pop

import app.glide.AppSettings
import android.view.View

import com.blankj.utilcode.util.ToastUtils

/**
 * 处理关闭按钮（mode 为 0）和“确定”按钮（其他 mode）
 */
class HalfwayAlertClickHandler : (View) -> Unit {
    private val mode: Int
    private val pop: SetHalfwayAlertTimePop

    constructor(
        pop: SetHalfwayAlertTimePop,
        mode: Int,
    ) {
        this.mode = mode
        this.pop = pop
    }

    override fun invoke(view: View) {
        when (mode) {
            SetHalfwayAlertTimePop.CLICK_TAG -> {
                pop.dismiss()
            }

            else -> {
                // 确认设置
                // Trimmed first, so input that is only whitespace fails the blank check below.
                val smallTableAlertText1: String = pop.binding.etSmallHalfwayAlert1.text?.trim().toString()

                val smallTableAlertText2: String = pop.binding.etSmallHalfwayAlert2.text?.trim().toString()

                val bigTableAlertText1: String = pop.binding.etBigHalfwayAlert1.text?.trim().toString()

                val bigTableAlertText2: String = pop.binding.etBigHalfwayAlert2.text?.trim().toString()

                // Checks run in field order and return early, so only the first blank field is
                // reported and the popup stays open for correction.
                if (smallTableAlertText1.isBlank()) {
                    ToastUtils.showShort("小桌第一次中途提醒提示内容不能为空")
                    return
                }

                if (smallTableAlertText2.isBlank()) {
                    ToastUtils.showShort("小桌第二次中途提醒提示内容不能为空")
                    return
                }

                if (bigTableAlertText1.isBlank()) {
                    ToastUtils.showShort("大桌第一次中途提醒提示内容不能为空")
                    return
                }

                if (bigTableAlertText2.isBlank()) {
                    ToastUtils.showShort("大桌第二次中途提醒提示内容不能为空")
                    return
                }

                // Dismissed before saveSettings is called, so closing the popup does not wait on
                // the save.
                pop.dismiss()
                // 确认后保存到服务器，成功后更新本地配置
                val contents = mapOf(
                    "alerted1Content_1" to smallTableAlertText1, "alerted1Content_2" to smallTableAlertText2,
                    "alerted2Content_1" to bigTableAlertText1, "alerted2Content_2" to bigTableAlertText2
                )
                // Keys pair the small-table texts with alerted1 and the big-table texts with
                // alerted2, and the trailing lambda copies the same four values into
                // AppSettings.systemConfig.
                pop.saveSettings({ updateAlerted1Content(contents) }) {
                    AppSettings.systemConfig.apply {
                        alerted1Content_1 = smallTableAlertText1; alerted1Content_2 = smallTableAlertText2
                        alerted2Content_1 = bigTableAlertText1; alerted2Content_2 = bigTableAlertText2
                    }
                }
            }
        }
    }
}

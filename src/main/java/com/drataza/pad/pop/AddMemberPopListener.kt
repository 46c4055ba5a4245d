/*
 * Handles clicks on the add-member popup. Mode 0 only closes it; any other mode checks the two
 * fields and then submits them.
 */
package com.drataza.pad.pop

import android.view.View

import com.blankj.utilcode.util.ToastUtils

class AddMemberPopListener(
    private val pop: AddMemberPop,
    private val mode: Int = DEFAULT_VALUE
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            DEFAULT_VALUE -> {
                pop.dismiss()
            }

            else -> {
                val username = pop.binding.etUsername.text.trim().toString()
                val password = pop.binding.etPassword.text.trim().toString()
                // The username is checked before the password. If both are blank, only the
                // username toast shows and the popup stays open.
                if (username.isBlank()) {
                    ToastUtils.showShort("请输入用户名")
                    return
                }
                if (password.isBlank()) {
                    ToastUtils.showShort("请输入密码")
                    return
                }
                // The popup is dismissed only after both checks pass. saveSettings then gets a
                // call to addPerson with the trimmed fields as a map, plus the label "添加".
                pop.dismiss()
                pop.saveSettings({ addPerson(mapOf("username" to username, "password" to password)) }, "添加")
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}

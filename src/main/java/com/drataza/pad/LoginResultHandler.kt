/*
 * Handles login callbacks by type: type 0 takes the clicked view and starts a login, and any other
 * type hides the loading state and shows the error message.
 */
package com.drataza.pad

import android.view.View
import com.blankj.utilcode.util.ToastUtils

class LoginResultHandler(val activity: LoginActivity, val type: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                p1 as View
                activity.attemptLogin()
            }
            else -> {
                val error = p1 as Throwable
                activity.dismissLoading()
                ToastUtils.showShort("登录异常:${error.message}")
            }
        }
    }
}

/*
 * Routes keyboard actions on the login form and returns true to consume the event. Type 0 moves
 * focus to the password field on Next or Enter. Any other type starts the login on Done or Enter.
 */
package com.drataza.pad

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class LoginEditorActionListener(val activity: LoginActivity, val type: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (type) {
            0 -> if (actionId == EditorInfo.IME_ACTION_NEXT || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                activity.binding.etPassword.requestFocus()
                return true
            }
            else -> if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                activity.attemptLogin()
                return true
            }
        }
        return false
    }
}

/*
 * Stores the remember-password checkbox state under the REMEMBER_PASSWORD key every time it
 * changes.
 */
package com.drataza.pad

import android.widget.CompoundButton
import app.glide.AppSettings

class RememberPasswordListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppSettings.kv.encode("REMEMBER_PASSWORD", isChecked)
    }
}

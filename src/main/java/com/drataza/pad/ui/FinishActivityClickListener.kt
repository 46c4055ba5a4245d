/*
 * Every click finishes the stored activity, whichever view was clicked and whatever kind holds.
 */
package com.drataza.pad.ui

import android.app.Activity
import android.view.View

/**
 * Toolbar back button: closes the activity.
 */
class FinishActivityClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

/*
 * Forwards a click only when more than throttleMillis have passed since the last forwarded click.
 */
package app.ui.list

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private val throttleMillis: Int,
    private val listener: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        val nowTimestamp = SystemClock.elapsedRealtime()
        if (nowTimestamp - lastClickTime > throttleMillis) {
            lastClickTime = nowTimestamp
            listener(v)
        }
    }

    companion object {
        /**
         * This timestamp sits in the companion, so every listener instance shares one throttle
         * window.
         */
        private var lastClickTime = 0L
    }
}

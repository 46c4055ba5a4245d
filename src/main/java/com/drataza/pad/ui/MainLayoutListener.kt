/*
 * One-shot layout listener for the main screen. Once clTable has been measured, it recomputes the
 * grid item height and saves the largest usable content height under the "viewHeight" key. It then
 * redraws the table list.
 */
package com.drataza.pad.ui

import android.view.ViewTreeObserver
import app.glide.AppSettings

class MainLayoutListener(
    private val layoutManager: FixedRowsGridLayoutManager,
    private val uiManager: MainUIManager,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The listener removes itself first so it runs only once; if the height is still 0 at that
        // moment, nothing is retried.
        uiManager.binding.clTable.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val mainContentHeight = uiManager.binding.clTable.height
        if (mainContentHeight > 0) {
            val statusHeight = uiManager.binding.statusRecycler.paddingTop
            layoutManager.updateItemHeight()
            if (layoutManager.itemHeight > 0) {
                layoutManager.requestLayout()
            }
            // Example: a 900 px container with 60 px status padding gives 840. That value is
            // stored only if it exceeds the saved value, so the stored height never shrinks.
            val viewHeight = mainContentHeight - statusHeight
            if (viewHeight > AppSettings.kv.decodeInt("viewHeight")) {
                AppSettings.kv.encode("viewHeight", viewHeight)
            }
            if (layoutManager.itemHeight > 0) {
                // Rebinding every row lets the table cells pick up the new item height.
                uiManager.tableAdapter?.notifyDataSetChanged()
            }
        }
    }
}

package com.drataza.pad.ui

import android.view.ViewTreeObserver
import app.glide.AppSettings

class MainLayoutListener(
    private val layoutManager: FixedRowsGridLayoutManager,
    private val holder: MainUIManager,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        holder.binding.clTable.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val mainContentHeight = holder.binding.clTable.height
        if (mainContentHeight > 0) {
            val statusHeight = holder.binding.statusRecycler.paddingTop
            layoutManager.updateItemHeight()
            if (layoutManager.itemHeight > 0) {
                layoutManager.requestLayout()
            }
            val viewHeight = mainContentHeight - statusHeight
            if (viewHeight > AppSettings.kv.decodeInt("viewHeight")) {
                AppSettings.kv.encode("viewHeight", viewHeight)
            }
            if (layoutManager.itemHeight > 0) {
                holder.tableAdapter?.notifyDataSetChanged()
            }
        }
    }
}

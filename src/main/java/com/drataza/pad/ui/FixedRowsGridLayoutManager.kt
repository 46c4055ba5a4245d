/*
 * A grid layout manager that gives every child a height derived from the grid width, so items keep
 * a width-to-height ratio of about 1.3. onLayoutChildren recomputes the height before each pass,
 * and the layout-params and measure overrides write it onto each child. A pass that throws
 * IndexOutOfBoundsException is dropped and retried later.
 */
package com.drataza.pad.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.floor

class FixedRowsGridLayoutManager(ctx: Context, spanCount: Int): GridLayoutManager(ctx, spanCount) {
    var itemHeight = 0

    // 使用主线程的 Handler
    val handler = Handler(Looper.getMainLooper())

    fun updateItemHeight() {
        val parentWidth = width
        if (parentWidth <= 0) return
        // parentWidth / spanCount is integer division before the division by 1.3. A width of 1300
        // with 4 spans gives 325, then 250.0, so 250.
        itemHeight = floor((parentWidth / spanCount / 1.3)).toInt()
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val lp = super.generateDefaultLayoutParams() as GridLayoutManager.LayoutParams
        lp.height = itemHeight
        return lp
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        val params = super.generateLayoutParams(lp) as GridLayoutManager.LayoutParams
        params.height = itemHeight
        return params
    }

    /**
     * The height is rewritten on every measure, so views whose params were made before a width
     * change still get the new height.
     */
    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        (child.layoutParams as? RecyclerView.LayoutParams)?.let { lp ->
            lp.height = itemHeight
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed)
    }

    // 重写 onLayoutChildren，兜底捕获内部异常
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        updateItemHeight()
        // Until a positive width has been seen, itemHeight stays 0, and laying out then would give
        // zero-height rows.
        if (itemHeight <= 0) {
            // 高度依旧无效，暂不布局
            return
        }
        try {
            // 正常调用父类的布局逻辑
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // 记录一下日志，方便排查问题
            com.drataza.pad.util.CommonUtils.logWarning("FixedRowsGridLayoutManager", "Layout inconsistency detected, scheduling recovery layout")

            // 延后到下一次消息循环再请求布局，而不是立即请求
            handler.post {
                // 通知 RecyclerView 尝试重新布局
                requestLayout()
            }
        }
    }
}

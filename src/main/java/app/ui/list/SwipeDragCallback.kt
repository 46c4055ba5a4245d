/*
 * Handles long-press dragging and swiping for the rows of a TableAdapter. Dragging reorders the
 * adapter's tables list in place. Releasing a TableViewHolder clears the adapter's layoutPending
 * flag and calls onMoveResult. Swiping only fades and shifts the row, and the data is left
 * unchanged.
 */
package app.ui.list

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.drataza.pad.ui.TableViewHolder
import com.drataza.pad.ui.TableAdapter

class SwipeDragCallback(val mAdapter: TableAdapter) : ItemTouchHelper.Callback() {
    private val restAlpha = 1f
    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    /**
     * In a grid, rows drag in all four directions and swiping is off; in other layouts, rows drag
     * only vertically and swipe toward start or end.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        if (recyclerView.layoutManager is GridLayoutManager)
            ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0
            )
        else ItemTouchHelper.Callback.makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.START or ItemTouchHelper.END
        )

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Rows of different view types do not swap, and returning false leaves the list untouched.
        return if (source.itemViewType != target.itemViewType) {
            false
        } else {
            val fromPosition = source.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition
            // Removes the element and reinserts it at toPosition. For example, moving from 1 to 3
            // in [a,b,c,d] gives [a,c,d,b].
            val element = mAdapter.tables[fromPosition]
            mAdapter.tables.remove(element)
            mAdapter.tables.add(toPosition, element)
            mAdapter.notifyItemMoved(fromPosition, toPosition)
            true
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 侧滑完成时数据不变：刷新列表，被滑出的行归位
        mAdapter.notifyDataSetChanged()
    }

    override fun isLongPressDragEnabled(): Boolean {
        // Set each time ItemTouchHelper queries this; clearView resets it when a
        // TableViewHolder is released.
        mAdapter.layoutPending = true
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is TableViewHolder) {
            // 选中后调用
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /*
    * 拖拽松手后调用
    * */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Alpha is reset for every released row, since a swipe may have left it faded.
        super.clearView(recyclerView, viewHolder)
        // 手松开
        viewHolder.itemView.alpha = restAlpha
        if (viewHolder is TableViewHolder) {
            mAdapter.layoutPending = false
            mAdapter.onMoveResult()
        }
    }

    /*
    * 侧滑中 alpha
    * */
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Alpha falls linearly with distance: on a 400px row, dX = -100 gives 1 - 100/400 = 0.75.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 侧滑中
            val alpha = restAlpha - Math.abs(dX) / viewHolder.itemView.width
            viewHolder.itemView.alpha = alpha
            // The default drawing is skipped in this branch, so the row is moved here.
            viewHolder.itemView.translationX = dX
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }
}

/*
 * The two untyped fields change meaning with type, so a wrong pairing fails with
 * ClassCastException only when a row is clicked; any type other than 0 takes the table branch.
 */
package com.drataza.pad.pop

import android.view.View
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.ui.TableAdapter
import com.drataza.pad.util.BindingViewHolder

/**
 * Row clicks that open or drive a popup. Type 0: a row of HomeTargetPop's list (target is its
 * holder) becomes the selected target and the list redraws its check marks. Type 1: a table tile
 * of TableAdapter (pop is its table) opens that table's action popup.
 */
class PopClickListener(
    private val type: Int = 0,
    private val target: Any,
    private val pop: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // The position is read at click time, so a row that moved since binding still
                // selects its current index.
                val holder = target as BindingViewHolder
                (pop as HomeTargetPop).selectIndex = holder.bindingAdapterPosition
                // The whole list redraws, so the previously checked row loses its mark too.
                holder.bindingAdapter?.notifyDataSetChanged()
            }

            else -> {
                // The table is looked up again by id: a reload replaces the entities without rebinding this listener.
                val adapter = target as TableAdapter
                adapter.onItemClick(adapter.tables[adapter.rowIndexById.getValue((pop as HomeTableEntity).id)])
            }
        }
    }
}

/*
 * Binds one table row of the select-table screen, and kind picks which list the row is in. Kind 0
 * shows the add icon, and a click moves the table into the selection. Any other kind shows the
 * delete icon, and a click moves the table back.
 */
package com.drataza.pad.ui

import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.databinding.ItemSelectTableBinding
import com.drataza.pad.util.BindingViewHolder

class SelectTableAdapterBinder(
  val activity: SelectTableActivity,
  val kind: Int,
) : (Any?, Any?, Any?) -> Unit {
  /**
   * The untyped arguments are cast directly, so a holder or item of another type throws
   * ClassCastException. position is unused.
   */
  override fun invoke(viewHolder: Any?, item: Any?, position: Any?): Unit =
    when (kind) {
      0 -> {
        val holder = viewHolder as BindingViewHolder
        val table = item as HomeTableEntity
        val b = holder.binding as ItemSelectTableBinding
        b.ivIcon.setImageResource(R.mipmap.add)
        b.tvName.text = table.guestTableName
        b.root.setOnClickListener(DebouncedClickListener(500) { SelectTableMoveAction(activity, table, 1)(it) })
        Unit
      }
      else -> {
        val holder = viewHolder as BindingViewHolder
        val table = item as HomeTableEntity
        val b = holder.binding as ItemSelectTableBinding
        b.ivIcon.setImageResource(R.mipmap.ic_delete)
        b.tvName.text = table.guestTableName
        b.root.setOnClickListener(DebouncedClickListener(500) { SelectTableMoveAction(activity, table, 0)(it) })
        Unit
      }
    }
}

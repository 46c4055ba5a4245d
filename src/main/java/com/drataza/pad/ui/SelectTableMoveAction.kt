/*
 * Moves one table between SelectTableActivity's selected and all-tables lists, then resubmits both
 * lists. Kind 0 moves the table out of the selection, and any other kind moves it in.
 */
package com.drataza.pad.ui

import com.drataza.pad.data.HomeTableEntity

class SelectTableMoveAction(
  val activity: SelectTableActivity,
  val entity: HomeTableEntity,
  val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(view: Any?): Any? =
    when (kind) {
      0 -> {
        kotlin.run {
          val from = activity.selectedTables
          from.remove(entity)
          val to = activity.allTables
          to.add(entity)
          // Copies are submitted, so later edits to the activity's mutable lists do not change
          // what the adapters hold.
          activity.mSelectTableAdapter.submitList(from.toList())
          activity.mAllTableAdapter.submitList(to.toList())
        }
      }
      else -> {
        kotlin.run {
          val from = activity.allTables
          from.remove(entity)
          val to = activity.selectedTables
          to.add(entity)
          activity.mSelectTableAdapter.submitList(to.toList())
          activity.mAllTableAdapter.submitList(from.toList())
        }
      }
    }
}

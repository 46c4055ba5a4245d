/*
 * Recomputes shown times for timing tables in the visible grid range and sends only the changed
 * entities to the adapter in one applyUpdates call. It pauses while the adapter's layoutPending
 * flag is true, and MainActionHandler type 10 clears that flag.
 */
package com.drataza.pad

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.ui.TableTimeUtils
import com.drataza.pad.util.CommonUtils
import kotlin.ranges.IntRange

/**
 * Type 0 starts the timer job if needed; other types refresh the shown time of timing tables.
 */
class MainTimeRefresher(val activity: MainActivity, val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> activity.startTimeJobIfNeeded()
            else -> if (activity.uiManager.tableAdapter?.layoutPending != true) {
                val tables = activity.tableOperationManager.tables
                val tableAdapter = activity.uiManager.tableAdapter
                val recyclerView: RecyclerView? = activity.binding.tableRecycler
                if (tableAdapter != null) {
                    try {
                        val now = System.currentTimeMillis()
                        // Only the visible tables are refreshed when the grid is known
                        val range: IntProgression = if (recyclerView != null) {
                            val manager = recyclerView.layoutManager as? GridLayoutManager
                            // When the layout manager is not a grid, the range falls back to 0
                            // through tables.size and is clipped below.
                            IntRange(
                                manager?.findFirstVisibleItemPosition() ?: 0,
                                manager?.findLastVisibleItemPosition() ?: tables.size
                            )
                        } else {
                            0 until tables.size
                        }
                        val updated = ArrayList<HomeTableEntity>()
                        // Clamping handles the -1 the find calls return when nothing is visible,
                        // and a last index past the list; for example, 10 tables with range 0..10
                        // run 0..9, and an empty list gives 0..-1, so the loop never runs.
                        val start = range.first.coerceAtLeast(0)
                        val end = range.last.coerceAtMost(tables.size - 1)
                        for (index in start..end) {
                            val entity = tables[index]
                            // Tables with status "7" are skipped, and a true result from
                            // updateShowTime marks the table as changed.
                            if (TableTimeUtils.isTimingTable(entity) && entity.status != "7"
                                && TableTimeUtils.updateShowTime(entity, now)) {
                                updated.add(entity)
                            }
                        }
                        if (updated.isNotEmpty()) {
                            tableAdapter.applyUpdates(updated)
                        }
                    } catch (e: Exception) {
                        CommonUtils.logError("TimeCalculator", "计时器更新异常", e)
                    }
                }
            }
        }
    }
}

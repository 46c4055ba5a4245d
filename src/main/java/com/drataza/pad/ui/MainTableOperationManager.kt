package com.drataza.pad.ui

import androidx.recyclerview.widget.DiffUtil
import com.drataza.pad.data.HomeTableEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainTableOperationManager {
    val tables = ArrayList<HomeTableEntity>()
    val hastenIds = mutableSetOf<String>()

    suspend fun updateTableList(newList: List<HomeTableEntity>, tableAdapter: TableAdapter, onUpdated: () -> Unit) {
        // 在后台计算差异，再切回主线程刷新列表
        withContext(Dispatchers.Default) {
            val oldList = tables.map { toSnapshot(it) }
            val newListSnapshots = newList.map { toSnapshot(it) }
            // Moves are not detected, so a reordered table shows up as a removal plus an
            // insertion.
            val diffResult = DiffUtil.calculateDiff(TableDiffCallback(oldList, newListSnapshots), false)

            withContext(Dispatchers.Main) {
                // The list and both indexes are replaced before dispatch, so adapter callbacks
                // read the new data.
                tables.clear()
                tables.addAll(newList)
                rebuildIndex()
                tableAdapter.rebuildIndex()

                // 恢复催菜标记状态
                tables.forEach { t ->
                    t.hasten = if (hastenIds.contains(t.id)) "1" else ""
                }

                diffResult.dispatchUpdatesTo(tableAdapter)
                onUpdated()
            }
        }
    }
}

/*
 * Lets DiffUtil compare two TableSnapshot lists: rows match by id, equal snapshots count as
 * unchanged, and changed rows get a fixed status_update payload for partial rebinding.
 */
package com.drataza.pad.ui

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil 回调：比较两个 TableSnapshot 列表的差异。
 */
class TableDiffCallback(
    oldList: ArrayList<TableSnapshot>,
    newList: ArrayList<TableSnapshot>
) : DiffUtil.Callback() {
    private val oldList: List<TableSnapshot> = oldList
    private val newList: List<TableSnapshot> = newList

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matching on id keeps a moved or edited table as the same row rather than a removal plus
        // an insertion.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // 仅标记为 status_update
        // areContentsTheSame 已保证快照相同时不调用此方法
        return "status_update"
    }
}

/*
 * DiffUtil asks areContentsTheSame only for pairs with matching ids, so a table whose id changed
 * shows as a removed row plus an inserted one rather than a redraw.
 */
package com.drataza.pad.pop

import androidx.recyclerview.widget.DiffUtil
import com.drataza.pad.data.HomeTableEntity

/**
 * Rows of HomeTargetPop's list: the same table id is the same row; a row redraws when any field
 * changed.
 */
class TargetDiffCallback : DiffUtil.ItemCallback<HomeTableEntity>() {
    override fun areItemsTheSame(oldItem: HomeTableEntity, newItem: HomeTableEntity): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: HomeTableEntity, newItem: HomeTableEntity): Boolean {
        return oldItem == newItem
    }
}

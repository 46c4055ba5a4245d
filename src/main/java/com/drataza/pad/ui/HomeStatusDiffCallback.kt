/*
 * DiffUtil rules for home status rows: statusHint is the identity. Because areContentsTheSame is
 * only asked about items with the same hint, its result effectively depends on statusColor alone.
 * Two entries sharing a hint are treated as the same row.
 */
package com.drataza.pad.ui

import androidx.recyclerview.widget.DiffUtil
import com.drataza.pad.data.HomeStatusEntity

class HomeStatusDiffCallback : DiffUtil.ItemCallback<HomeStatusEntity>(){
    override fun areContentsTheSame(oldItem: HomeStatusEntity, newItem: HomeStatusEntity): Boolean {
        return oldItem.statusColor == newItem.statusColor
                && oldItem.statusHint == newItem.statusHint
    }

    override fun areItemsTheSame(oldItem: HomeStatusEntity, newItem: HomeStatusEntity): Boolean {
        return oldItem.statusHint == newItem.statusHint
    }
}

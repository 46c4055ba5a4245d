/*
 * A DiffUtil callback that compares rows only by equals, so a row whose data changed counts as a
 * new item rather than an update of the old one.
 */
package com.drataza.pad.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Diff callback for list rows compared by equality, both as items and as contents.
 */
class ItemDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }
}

/*
 * DiffUtil rules for hasten-meal rows: rows with the same tableId count as one item, and content
 * is compared with full equals.
 */
package com.drataza.pad.ui

import androidx.recyclerview.widget.DiffUtil
import com.drataza.pad.network.resp.HastenMealResp

class HastenMealDiffCallback : DiffUtil.ItemCallback<HastenMealResp>(){
    override fun areContentsTheSame(oldItem: HastenMealResp, newItem: HastenMealResp): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: HastenMealResp, newItem: HastenMealResp): Boolean {
        return oldItem.tableId == newItem.tableId
    }
}

package com.drataza.pad.ui

import androidx.recyclerview.widget.RecyclerView
import com.drataza.pad.databinding.ItemMainTableBinding

/**
 * The item's root view is binding.root.
 */
class TableViewHolder(val binding: ItemMainTableBinding) : RecyclerView.ViewHolder(binding.root)

package com.drataza.pad.util

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Item and content equality for list updates come from diff.
 */
class DelegateAdapter(
    diff: DiffUtil.ItemCallback<Any>,
    private val createViewHolder: (parent: ViewGroup, viewType: Int) -> RecyclerView.ViewHolder,
    private val bindViewHolder: (holder: RecyclerView.ViewHolder, item: Any, position: Int) -> Unit
) : ListAdapter<Any, RecyclerView.ViewHolder>(diff) {
    val itemTypeProvider: ((item: Any, position: Int) -> Int)? = null
    override fun getItemViewType(position: Int): Int {
        // Without a provider, every item gets the default view type, so createViewHolder sees only
        // that type.
        return itemTypeProvider?.invoke(getItem(position), position) ?: super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder, getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(parent, viewType)
    }
}

/*
 * A RecyclerView ListAdapter that takes view-holder creation, binding and view-type choice as
 * functions, and diffs lists with the given DiffUtil callback. The creator's result is cast to
 * BindingViewHolder, so it must return one. Without itemTypeProvider, every item falls back to the
 * default view type.
 */
package com.drataza.pad.util

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class DelegateAdapter<T : Any>(
    diff: DiffUtil.ItemCallback<T>,
    private val createViewHolder: (parent: ViewGroup, viewType: Int) -> Any,
    private val bindViewHolder: (holder: BindingViewHolder, item: T, position: Int) -> Any?
) : ListAdapter<T, BindingViewHolder>(diff) {
    var itemTypeProvider: ((item: T, position: Int) -> Int)? = null
    override fun getItemViewType(position: Int): Int {
        return itemTypeProvider?.invoke(getItem(position), position) ?: super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindViewHolder(holder, getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // The creator (a FunctionDispatcher of type 0 or 1) builds a BindingViewHolder.
        return createViewHolder.invoke(parent, viewType) as BindingViewHolder
    }
}

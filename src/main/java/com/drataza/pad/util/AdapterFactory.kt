package com.drataza.pad.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding

/**
 * Adapter 工厂 — 创建 DelegateAdapter
 *
 * 封装 FunctionDispatcher(type=0, payload=viewCreator)
 */
object AdapterFactory {

    /**
     * 创建一个 DelegateAdapter
     *
     * @param diffCallback DiffUtil 比较回调，由调用方定义差异比较策略
     * @param viewCreator ViewBinding 创建函数，如 AdapterCardBinding::inflate
     * @param viewHolderBinder 数据绑定 lambda
     */
    fun createListAdapter(
        diffCallback: DiffUtil.ItemCallback<Any>,
        viewCreator: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
        viewHolderBinder: (Any?, Any?, Any?) -> Any
    ): DelegateAdapter {
        // Type 0 makes the dispatcher build a BindingViewHolder from viewCreator for each parent
        // ViewGroup. viewHolderBinder is passed through unchanged.
        return DelegateAdapter(
            diffCallback,
            FunctionDispatcher(0, viewCreator),
            viewHolderBinder
        )
    }
}

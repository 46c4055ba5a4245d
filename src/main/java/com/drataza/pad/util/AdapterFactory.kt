package com.drataza.pad.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding

/**
 * Adapter 工厂 — 创建 DelegateAdapter
 *
 * 封装 FunctionDispatcher(type=0, payload=viewBindingInflater)
 */
object AdapterFactory {

    /**
     * 创建一个 DelegateAdapter
     *
     * @param diffCallback DiffUtil 比较回调，由调用方定义差异比较策略
     * @param viewBindingInflater ViewBinding 创建函数，如 AdapterCardBinding::inflate
     * @param bind 数据绑定函数 (holder, item, position)
     */
    fun <T : Any> createListAdapter(
        diffCallback: DiffUtil.ItemCallback<T>,
        viewBindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
        bind: (BindingViewHolder, T, Int) -> Any?
    ): DelegateAdapter<T> {
        // Type 0 makes the dispatcher build a BindingViewHolder from viewBindingInflater for each
        // parent ViewGroup. bind is passed through unchanged.
        return DelegateAdapter(
            diffCallback,
            FunctionDispatcher(0, viewBindingInflater),
            bind
        )
    }
}

/**
 * 创建一个 DelegateAdapter（同 AdapterFactory.createListAdapter）
 */
fun <T : Any> createListAdapter(
    diffCallBack: DiffUtil.ItemCallback<T>,
    bindingFactory: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
    bind: (BindingViewHolder, T, Int) -> Any?
): DelegateAdapter<T> = AdapterFactory.createListAdapter(diffCallBack, bindingFactory, bind)

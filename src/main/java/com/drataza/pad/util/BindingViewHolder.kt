package com.drataza.pad.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 通用 ViewHolder — 持有由 creator 创建的 ViewBinding
 *
 * creator 类型为 (LayoutInflater, ViewGroup, Boolean) -> ViewBinding
 */
class BindingViewHolder private constructor(
    val binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 以 parent ViewGroup → LayoutInflater.from(parent.context) → creator 获取对应的 ViewBinding 实例
     */
    constructor(
        parent: ViewGroup,
        creator: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding
    ) : this(
        creator(LayoutInflater.from(parent.context), parent, false)
    )
}

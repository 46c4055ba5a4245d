/*
 * Lets DiffUtil match popup state rows by their content text. A matched row is redrawn only when
 * its background, enabled flag or loading flag differs.
 */
package com.drataza.pad.pop

import androidx.recyclerview.widget.DiffUtil

import com.drataza.pad.data.HomePopStateBean

class HomePopStateDiffCallback : DiffUtil.ItemCallback<HomePopStateBean>() {
    /**
     * Two items with equal content count as one row to DiffUtil, whatever their other fields hold.
     */
    override fun areItemsTheSame(oldItem: HomePopStateBean, newItem: HomePopStateBean): Boolean {
        // 通过 content 判断是否为同一项
        return oldItem.content == newItem.content
    }

    override fun areContentsTheSame(
        oldItem: HomePopStateBean,
        newItem: HomePopStateBean
    ): Boolean {
        // 比较项内容是否相同
        return oldItem.bg == newItem.bg &&
                oldItem.enable == newItem.enable &&
                oldItem.isLoading == newItem.isLoading
    }
}

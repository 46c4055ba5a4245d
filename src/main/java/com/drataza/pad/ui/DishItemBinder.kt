/*
 * Binds one dish row of the ordering list into an ItemSelectTableBinding; mode 0 shows an add icon
 * and selection action 0, every other mode shows a delete icon and action 1.
 */
package com.drataza.pad.ui

import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.databinding.ItemSelectTableBinding
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.util.BindingViewHolder

/**
 * 点餐列表item布局绑定实现类
 */
class DishItemBinder(private val activity: ChasingDishesActivity, private val mode: Int) :
    Function3<BindingViewHolder, DishResp, Int, Unit> {
    override fun invoke(holder: BindingViewHolder, item: DishResp, position: Int) {
        //不同类型对应不同的图标与点击处理
        when (mode) {
            0 -> {
                with(holder.binding as ItemSelectTableBinding) {
                    ivIcon.setImageResource(R.mipmap.add)
                    tvName.text = item.dishName
                    // The click goes to a DishSelectionListener for this item, wrapped in a
                    // DebouncedClickListener built with 500; a new pair is attached on each bind.
                    root.setOnClickListener(DebouncedClickListener(500, DishSelectionListener(activity, item, 0)))
                }

            }
            else -> {
                with(holder.binding as ItemSelectTableBinding) {
                    ivIcon.setImageResource(R.mipmap.ic_delete)
                    tvName.text = item.dishName
                    root.setOnClickListener(DebouncedClickListener(500, DishSelectionListener(activity, item, 1)))
                }
            }
        }
    }
}

/*
 * Binds a table entry to a row of the target popup list. It shows the guest table name, marks the
 * row checked when its adapter position equals pop.selectIndex, and attaches a click listener that
 * holds both the holder and the popup.
 */
package com.drataza.pad.pop

import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.databinding.ItemHomeTargetBinding
import com.drataza.pad.util.BindingViewHolder

class HomeTargetItemBinder(private val pop: HomeTargetPop) :
    Function3<BindingViewHolder, HomeTableEntity, Int, Unit> {
    override fun invoke(holder: BindingViewHolder, item: HomeTableEntity, position: Int) {
        with(holder.binding as ItemHomeTargetBinding) {
            tvContent.text = item.guestTableName
            ivCheck.isSelected = holder.bindingAdapterPosition == pop.selectIndex
            clContainer.setOnClickListener(PopClickListener(target = holder, pop = pop))
        }
    }
}

/*
 * Binds one RecyclerView row for one of five list kinds, chosen by type. Each branch casts holder
 * to BindingViewHolder, data to its item class and payload to its click target. The branch fills
 * the row's views and attaches a DebouncedClickListener that forwards the click to a
 * ViewActionDispatcher with a branch-specific action number. A type that does not match its
 * payload, binding or data fails with ClassCastException during binding.
 */
package com.drataza.pad.ui

import android.view.View
import app.ui.list.DebouncedClickListener
import com.drataza.pad.ViewActionDispatcher
import com.drataza.pad.data.SettingMenuEntity
import com.drataza.pad.databinding.ItemHastenBinding
import com.drataza.pad.databinding.ItemQueryMemberBinding
import com.drataza.pad.databinding.ItemQueryTableBinding
import com.drataza.pad.databinding.ItemSettingMenuBinding
import com.drataza.pad.databinding.ItemZoneBinding
import com.drataza.pad.network.resp.GetUserResp
import com.drataza.pad.network.resp.HastenMealResp
import com.drataza.pad.network.resp.TableResp
import com.drataza.pad.util.BindingViewHolder
import app.glide.AppSettings

class ItemBindingFunction(
    private val type:Int,
    private val payload: Any,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Note the ordering: ZONE is 0 and HASTEN is 1. Any type outside 0 to 3 falls through to the
     * settings-menu branch.
     */
    companion object {
        private const val HASTEN = 0X01
        private const val ZONE = 0X0
        private const val MEMBER = 0X02
        private const val GUEST = 0X03
    }


    override fun invoke(holder: Any?, data: Any?, position: Any?) {
        when(type){
            HASTEN ->{
                // The payload here is a two-argument function, forwarded to the dispatcher with
                // action 3.
                val listener = payload as Function2<*, *, *>
                val viewHolder = holder as BindingViewHolder
                val item = data as HastenMealResp
                val binding = viewHolder.binding as ItemHastenBinding
                binding.tableName.text = item.tableName
                // Each dish name goes on its own line of one text view.
                binding.mealList.text = item.dishNameList.joinToString("\n")
                // A new dispatcher is built on every click, capturing the item bound at this
                // position.
                viewHolder.itemView.setOnClickListener(DebouncedClickListener(500) { ViewActionDispatcher(3, listener, item)(it) })
            }
            ZONE -> {
                val listener = payload as Function1<*, *>
                val viewHolder = holder as BindingViewHolder
                val item = data as String
                val binding = viewHolder.binding as ItemZoneBinding
                binding.tvName.text = item
                // The highlight is fixed at bind time, so a change to AppSettings.selectZone shows
                // only after rows are rebound.
                binding.tvName.isSelected = item == AppSettings.selectZone
                viewHolder.itemView.setOnClickListener(DebouncedClickListener(500) { ViewActionDispatcher(2, listener, item)(it) })
            }
            MEMBER -> {
                val activity = payload as QueryMemberActivity
                val viewHolder = holder as BindingViewHolder
                val item = data as GetUserResp
                val binding = viewHolder.binding as ItemQueryMemberBinding
                binding.tvUsername.text = item.username
                binding.tvName.text = item.realname
                // Only the reset button reacts to clicks here, not the whole row; the same holds
                // for the table branch.
                binding.btnReset.setOnClickListener(DebouncedClickListener(500) { ViewActionDispatcher(4, activity, item)(it) })
            }
            GUEST ->{
                val activity = payload as QueryTableActivity
                val viewHolder = holder as BindingViewHolder
                val item = data as TableResp
                val binding = viewHolder.binding as ItemQueryTableBinding
                binding.tvTableNum.text = item.guestTableNum
                binding.tvTableName.text = item.guestTableName
                binding.btnReset.setOnClickListener(DebouncedClickListener(500) { ViewActionDispatcher(5, activity, item)(it) })
            }
            else -> {
                val activity = payload as SettingActivity
                val viewHolder = holder as BindingViewHolder
                val item = data as SettingMenuEntity
                val binding = viewHolder.binding as ItemSettingMenuBinding
                binding.tvTitle.text = item.menuName
                binding.ivBg.setBackgroundColor(item.menuColor)
                binding.ivIcon.setImageResource(item.menuIcon)
                // The viewCir indicator appears only for menu entries whose update flag is set.
                binding.viewCir.visibility = if (item.update) View.VISIBLE else View.GONE
                // Unlike the other branches, the item is passed before the activity.
                binding.root.setOnClickListener(DebouncedClickListener(500) { ViewActionDispatcher(6, item, activity)(it) })
            }
        }
    }
}

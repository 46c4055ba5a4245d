package com.drataza.pad.ui

import android.view.View
import com.bumptech.glide.g_2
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
) : Function3<Any, Any, Any, Unit> {

    companion object {
        private const val HASTEN = 0X01
        private const val ZONE = 0X0
        private const val MEMBER = 0X02
        private const val GUEST = 0X03
    }


    override fun invoke(p1: Any, p2: Any, p3: Any) {
        when(type){
            HASTEN ->{
                val listener = payload as Function2<*, *, *>
                val viewHolder = p1 as BindingViewHolder<*>
                val item = p2 as HastenMealResp
                val binding = viewHolder.binding as ItemHastenBinding
                binding.tableName.text = item.tableName
                binding.mealList.text = item.dishNameList.joinToString("\n")
                g_2.n(viewHolder.itemView, ViewActionDispatcher(3, listener, item))
            }
            ZONE -> {
                val listener = payload as Function1<*, *>
                val viewHolder = p1 as BindingViewHolder<*>
                val item = p2 as String
                val binding = viewHolder.binding as ItemZoneBinding
                binding.tvName.text = item
                binding.tvName.isSelected = item == AppSettings.selectZone
                g_2.n(viewHolder.itemView, ViewActionDispatcher(2, listener, item))
            }
            MEMBER -> {
                val activity = payload as QueryMemberActivity
                val viewHolder = p1 as BindingViewHolder<*>
                val item = p2 as GetUserResp
                val binding = viewHolder.binding as ItemQueryMemberBinding
                binding.usernameText.text = item.username
                binding.nameText.text = item.realname
                g_2.n(binding.btnReset, ViewActionDispatcher(4, activity, item))
            }
            GUEST ->{
                val activity = payload as QueryTableActivity
                val viewHolder = p1 as BindingViewHolder<*>
                val item = p2 as TableResp
                val binding = viewHolder.binding as ItemQueryTableBinding
                binding.tvTableNum.text = item.guestTableNum
                binding.tvTableName.text = item.guestTableName
                g_2.n(binding.btnReset, ViewActionDispatcher(5, activity, item))
            }
            else -> {
                val activity = payload as SettingActivity
                val viewHolder = p1 as BindingViewHolder<*>
                val item = p2 as SettingMenuEntity
                val binding = viewHolder.binding as ItemSettingMenuBinding
                binding.tvTitle.text = item.menuName
                binding.ivBg.setBackgroundColor(item.menuColor)
                binding.ivIcon.setImageResource(item.menuIcon)
                binding.viewCir.visibility = if (item.update) View.VISIBLE else View.GONE
                g_2.n(binding.root, ViewActionDispatcher(6, item, activity))
            }
        }
    }
}

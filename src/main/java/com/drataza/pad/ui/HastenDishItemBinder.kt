/*
 * Binds one dish row per call for HastenMealDetailActivity's lists. Every branch renders the name
 * the same way, marking a returned dish (orderType "退菜") with a suffix and a strikethrough. Each
 * branch gives btnReset a fresh 500 ms debounced listener around a DishClickHandler, with handler
 * type 0, 2 or 1 by branch. Only the record branch also shows whether the dish was served.
 */
package com.drataza.pad.ui

import app.ui.list.DebouncedClickListener
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import com.drataza.pad.R
import com.drataza.pad.databinding.ItemHastenMealDetailDishBinding
import com.drataza.pad.databinding.ItemHastenMealDetailRecordBinding
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.util.BindingViewHolder

/**
 * 催菜详情菜品列表项绑定，通过 type 区分：
 *   - type=0、1  绑定 ItemHastenMealDetailDishBinding，重置按钮 → activity.doRequestConfirmSelected(dish)
 *   - 其他       绑定 ItemHastenMealDetailRecordBinding，重置按钮 → 上桌
 */
class HastenDishItemBinder(private val activity: HastenMealDetailActivity, private val type: Int) :
    Function3<BindingViewHolder, DishResp, Int, Unit> {
    override fun invoke(holder: BindingViewHolder, item: DishResp, position: Int) {
        // type is fixed per binder instance, so every row of one list takes the same branch.
        when (type) {
            // Each type needs its matching binding. A record binding reaching type 0 or 1 throws
            // ClassCastException on this cast.
            0 -> with((holder.binding as ItemHastenMealDetailDishBinding)) {
                // 在dishName中使用SpannableString来插入删除线
                if (item.orderType == "退菜") {
                    // Kotlin concatenates a null dishName as "null", giving "null（退）" on screen.
                    val spanText = SpannableStringBuilder(item.dishName + "（退）")
                    val strikethroughSpan = StrikethroughSpan()
                    // Only the dish name is struck through, not the "（退）" suffix. A 4-character
                    // name gives the range 0–4. A null name gives length 0, so nothing is struck.
                    spanText.setSpan(strikethroughSpan, 0, item.dishName?.length ?: 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    tvDishName.text = spanText
                } else {
                    // Setting plain text here also clears a strikethrough left on a reused holder.
                    tvDishName.text = item.dishName
                }
                // A new listener on every bind replaces the one from the holder's previous dish,
                // so a recycled row never acts on an old item.
                btnReset.setOnClickListener(DebouncedClickListener(500, DishClickHandler(activity, item, 0)))
            }
            1 -> with((holder.binding as ItemHastenMealDetailDishBinding)) {
                if (item.orderType == "退菜") {
                    val spanText = SpannableStringBuilder(item.dishName + "（退）")
                    val strikethroughSpan = StrikethroughSpan()
                    // INCLUSIVE_INCLUSIVE would also strike text inserted at the span's edges, but
                    // this builder is not edited after being set, so only the name is struck.
                    spanText.setSpan(strikethroughSpan, 0, item.dishName?.length ?: 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    tvDishName.text = spanText
                } else {
                    tvDishName.text = item.dishName
                }
                // Handler type 2 runs the same confirm action as type 0.
                btnReset.setOnClickListener(DebouncedClickListener(500, DishClickHandler(activity, item, 2)))
            }
            else -> with((holder.binding as ItemHastenMealDetailRecordBinding)) {
                // Same rendering as the dish branches, on the record layout's own tvDishName.
                if (item.orderType == "退菜") {
                    val spanText = SpannableStringBuilder(item.dishName + "（退）")
                    val strikethroughSpan = StrikethroughSpan()
                    spanText.setSpan(strikethroughSpan, 0, item.dishName?.length ?: 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    tvDishName.text = spanText
                } else {
                    tvDishName.text = item.dishName
                }
                // The served state comes from the record, so a refetched list keeps it.
                ivState.setImageResource(if (item.isSendDish()) R.drawable.ic_meal_done else R.drawable.ic_meal_pending)
                // Icon and text are both set on every bind, so a recycled row never shows the
                // previous dish's served state.
                tvState.text = if (item.isSendDish()) "已上桌" else "未上桌"
                // Handler type 1 sends this dish to the table (上桌) instead of confirming it.
                btnReset.setOnClickListener(DebouncedClickListener(500, DishClickHandler(activity, item, 1)))
            }
        }
    }

}

/*
 * A click callback for one dish row: its fixed type decides whether the detail activity confirms
 * the dish or finishes it by id.
 */
package com.drataza.pad.ui

import android.view.View
import com.drataza.pad.network.resp.DishResp

/**
 * 菜品项重置按钮点击处理，通过 type 区分：
 *   - type=0、2  调用 activity.doRequestConfirmSelected(dish)
 *   - type=1     上桌（传递 dish.id），失败时由 MealEventHandler(type=4) 处理
 */
class DishClickHandler(private val activity: HastenMealDetailActivity, private val dish: DishResp, private val type: Int) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // Every type other than 1 takes the confirm path, so type 0 and the else branch behave the
        // same.
        when (type) {
            0 -> activity.doRequestConfirmSelected(dish)
            1 -> {
                val dishId = dish.id.toString()
                activity.setFinish(dishId) { }
            }
            else -> activity.doRequestConfirmSelected(dish)
        }

    }
}

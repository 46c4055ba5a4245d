/*
 * Click handler that moves one dish between the activity's allDishes and selectedDishes lists and
 * refreshes both adapters. Mode 0 moves the dish into the selection; every other mode moves it
 * back.
 */
package com.drataza.pad.ui

import android.view.View
import com.drataza.pad.network.resp.DishResp

class DishSelectionListener(
    private val activity: ChasingDishesActivity,
    private val dish: DishResp,
    private val mode: Int
): Function1<View, Unit> {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                val list = activity.allDishes
                list.remove(dish)
                // No duplicate check is made, so a dish already in the target list is added again.
                activity.selectedDishes.add(dish)
                // Adapters receive fresh copies, so later mutations of the activity's lists never
                // alter what an adapter already holds.
                activity.selectedDishesAdapter.submitList(activity.selectedDishes.toList())
                activity.allDishesAdapter.submitList(list.toList())
            }
            else -> {
                val list = activity.selectedDishes
                list.remove(dish)
                activity.allDishes.add(dish)
                activity.selectedDishesAdapter.submitList(activity.selectedDishes.toList())
                activity.allDishesAdapter.submitList(activity.allDishes.toList())
            }
        }
    }
}

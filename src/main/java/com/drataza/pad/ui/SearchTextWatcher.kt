/*
 * Filters dish lists as the user types, with behavior chosen by kind. Kinds 0 and 1 both search
 * the hasten-meal screen: they pick allDishes or originAllDishes by its dataLoaded flag and send
 * the matches to the matching adapter. They differ only on blank text, where kind 0 restores
 * originAllDishes in mDishesAdapter and kind 1 restores allDishes in mAllDishesAdapter. target is
 * cast to the type that kind implies, so a mismatch throws ClassCastException.
 */
package com.drataza.pad.ui

import android.text.Editable
import android.text.TextWatcher
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.pop.HastenMealPop
import java.util.Locale

/**
 * 搜索框文字变化监听
 */
class SearchTextWatcher(
    val kind: Int,
    val target: Any
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Runs on every edit, so each keystroke re-filters the full source list from scratch.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> { // HastenMealDetailActivity
                val activity = target as HastenMealDetailActivity
                // Whitespace-only text counts as blank and resets the list instead of filtering
                // it.
                if (s != null && s.isNotBlank()) {
                    val result = mutableListOf<DishResp>()
                    if (activity.dataLoaded) result.addAll(with(activity) { allDishes.refreshAllDishes(s) })
                    else result.addAll(with(activity) { originAllDishes.refreshAllDishes(s) })
                    if (activity.dataLoaded) activity.mAllDishesAdapter.submitList(result) else activity.mDishesAdapter.submitList(result)
                } else {
                    activity.mDishesAdapter.submitList(activity.originAllDishes)
                }
            }
            1 -> { // HastenMealDetailActivity
                val activity = target as HastenMealDetailActivity
                if (s != null && s.isNotBlank()) {
                    val result = mutableListOf<DishResp>()
                    if (activity.dataLoaded) result.addAll(with(activity) { allDishes.refreshAllDishes(s) })
                    else result.addAll(with(activity) { originAllDishes.refreshAllDishes(s) })
                    if (activity.dataLoaded) activity.mAllDishesAdapter.submitList(result) else activity.mDishesAdapter.submitList(result)
                } else {
                    activity.mAllDishesAdapter.submitList(activity.allDishes)
                }
            }
            else -> { // HastenMealPop
                // The popup holds no dish list to filter, so typing changes nothing there.
                val pop = target as HastenMealPop
                if (!s.isNullOrBlank()) {
                    s.toString().uppercase(Locale.ROOT)
                }
            }
        }
    }
}

/*
 * Switches the hasten-meal screen's panels when a tab is chosen: tab 0 shows panelDishes, tab 1
 * shows llRecord and tab 2 shows panelAll, and each tab then loads its data.
 */
package com.drataza.pad.ui

import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout

/**
 * Tab 监听器
 */
class HastenMealTabListener(val activity: HastenMealDetailActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        activity.binding.panelDishes.isVisible = activity.binding.tabLayout.selectedTabPosition == 0
        activity.binding.panelAll.isVisible = activity.binding.tabLayout.selectedTabPosition == 2
        activity.binding.llRecord.isVisible = activity.binding.tabLayout.selectedTabPosition == 1
        when (activity.binding.tabLayout.selectedTabPosition) {
            0 -> {
                // dataLoaded tells SearchTextWatcher which list to filter. False filters
                // originAllDishes into mDishesAdapter, and true filters allDishes into
                // mAllDishesAdapter.
                activity.dataLoaded = false
                activity.refreshOriginAllDishesData()
            }
            1 -> { activity.hastenDishByTableId() }
            else -> {
                // Reached for any position other than 0 or 1.
                activity.dataLoaded = true
                activity.refreshAllDishData()
            }
        }
    }
}

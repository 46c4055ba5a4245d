/*
 * Turns a received dish list into a centred popup list of dish names, capped at three quarters of
 * the given height, where picking an entry does nothing.
 */
package com.drataza.pad.ui

import com.drataza.pad.network.resp.DishResp
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * Callback that receives the dish list and shows a selection popup.
 */
class DishSelectionCallback(
    private val activity: SettingActivity,
    private val maxHeight: Int
) : Function1<List<DishResp>, Unit> {
    override fun invoke(dishes: List<DishResp>) {
        // For example, a maxHeight of 1200 gives the popup a cap of 900.
        XPopup.Builder(activity)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .maxHeight((maxHeight * 0.75).toInt())
            .isCenterHorizontal(true)
            .offsetY(200)
            .asCenterList("菜品", dishes.map { it.dishName }.toTypedArray()) { _, _ -> }
            .show()
    }
}

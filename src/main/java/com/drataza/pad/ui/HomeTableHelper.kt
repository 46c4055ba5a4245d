/*
 * Builds the action menu for one home-screen table and shows it as a centered popup. The entries
 * depend on the table's status and on which custom statuses are enabled in
 * AppSettings.systemConfig. Choosing an entry goes through HomeTableStateAction to the
 * TableActionExecutor held in controller, together with the FunctionDispatcher used for hastening.
 * itemsProvider and findIndexById are only stored here.
 */
package com.drataza.pad.ui

import androidx.lifecycle.LifecycleOwner
import app.glide.AppSettings
import com.drataza.pad.R
import com.drataza.pad.data.HomePopStateBean
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.pop.HomeTableStatePop
import com.drataza.pad.service.MqttMessageService
import com.drataza.pad.util.FunctionDispatcher
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

class HomeTableHelper(
    val activity: BaseActivity, val lifecycleOwner: LifecycleOwner, viewModel: MainViewModel, itemsProvider: () -> MutableList<HomeTableEntity>, findIndexById: (String) -> Int, mqttService: MqttMessageService
) {
    val controller = TableActionExecutor(activity, lifecycleOwner, viewModel, mqttService)
    val itemsProvider = itemsProvider
    val findIndexById = findIndexById

    /**
     * Shows the action popup of a table. Each entry's action is one that
     * TableActionExecutor.handleAction runs; the custom entries follow the enabled custom statuses.
     */
    fun loadTableStatus(entity: HomeTableEntity) {
        val config = AppSettings.systemConfig
        val bg = R.drawable.bg_state_item
        // Status "0" marks the table idle. Finishing, pausing, hastening the whole table and
        // changing tables then get false as their third argument, while the other entries always
        // get true.
        val idle = entity.status == "0"
        // Entry order sets the positions that dispatchAction receives. With status "6", the pause
        // entry shows the resume label but keeps the "pause" action.
        val list = arrayListOf(
            HomePopStateBean("起菜", bg, true, action = "startMeal"),
            HomePopStateBean("菜齐", bg, !idle, action = "finishMeal"),
            HomePopStateBean(if (entity.status == "6") "恢复" else "暂停", bg, !idle, action = "pause"),
            HomePopStateBean("催菜", bg, true, action = "hastenMeal"),
            HomePopStateBean("催整桌", bg, !idle, action = "hastenWhole"),
            HomePopStateBean("转台", bg, !idle, action = "changeTable"),
            HomePopStateBean("人数", bg, true, action = "peopleCount")
        )
        if (config.isCustom1Enabled && config.custom1.isNotEmpty()) list.add(HomePopStateBean(config.custom1, bg, true, action = "custom1"))
        if (config.isCustom2Enabled && config.custom2.isNotEmpty()) list.add(HomePopStateBean(config.custom2, bg, true, action = "custom2"))
        // custom3 is the only nullable custom label. The guard already rules out null, so the
        // empty fallback never applies.
        if (config.isCustom3Enabled && !config.custom3.isNullOrEmpty()) list.add(HomePopStateBean(config.custom3 ?: "", bg, true, action = "custom3"))
        if (config.isCustom4Enabled && config.custom4.isNotEmpty()) list.add(HomePopStateBean(config.custom4, bg, true, action = "custom4"))
        if (config.isCustom5Enabled && config.custom5.isNotEmpty()) list.add(HomePopStateBean(config.custom5, bg, true, action = "custom5"))
        // "hastenMeal" opens the table's hasten screen through FunctionDispatcher's table branch.
        val action = HomeTableStateAction(this, entity, FunctionDispatcher(2, entity), list)
        // Text fields inside the popup are not focused automatically.
        XPopup.Builder(activity).popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .autoFocusEditText(false).isCenterHorizontal(true)
            .asCustom(HomeTableStatePop(activity, list, entity.guestTableName, action)).show()
    }
}

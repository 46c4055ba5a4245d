package com.drataza.pad.ui

import com.drataza.pad.data.HomePopStateBean
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.pop.HomeTableStatePop
import com.drataza.pad.util.FunctionDispatcher

class HomeTableStateAction(
    val helper: HomeTableHelper, val table: HomeTableEntity, val onActionDone: FunctionDispatcher, val mealIds: ArrayList<HomePopStateBean>
) : (Int, HomeTableStatePop) -> Unit {
    /**
     * Forwards each pop action to the controller with the table, callback and meal ids bound at
     * construction.
     */
    override fun invoke(action: Int, pop: HomeTableStatePop) {
        helper.controller.dispatchAction(table, action, pop, { tableId, p -> onActionDone(tableId, p) }, mealIds)
    }
}

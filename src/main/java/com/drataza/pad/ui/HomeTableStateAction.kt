package com.drataza.pad.ui

import com.drataza.pad.data.HomePopStateBean
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.pop.HomeTableStatePop
import com.drataza.pad.util.FunctionDispatcher

class HomeTableStateAction(
    val helper: HomeTableHelper, val table: HomeTableEntity, val onHastenMeal: FunctionDispatcher, val popList: ArrayList<HomePopStateBean>
) : (Int, HomeTableStatePop) -> Unit {
    /**
     * Forwards each pop action to the controller with the table, callback and pop entries bound at
     * construction.
     */
    override fun invoke(position: Int, pop: HomeTableStatePop) {
        helper.controller.dispatchAction(table, position, pop, { tableId, p -> onHastenMeal(tableId, p) }, popList)
    }
}

/*
 * A function object that HomeTargetPop invokes with the chosen target id and itself; each call
 * passes the stored executor, source table id and state popup, plus both arguments, to
 * TableActionExecutor.changeTable.
 */
package com.drataza.pad.mqtt

import com.drataza.pad.pop.HomeTableStatePop
import com.drataza.pad.pop.HomeTargetPop
import com.drataza.pad.ui.TableActionExecutor

/**
 * Confirm listener of HomeTargetPop: moves the table to the picked target table.
 */
class ChangeTableConfirmListener(
    private val executor: TableActionExecutor,
    private val tableId: String,
    private val type: Int,
    private val homeTableStatePop: HomeTableStatePop
) : (String, HomeTargetPop) -> Unit {
    override fun invoke(targetTableId: String, pop: HomeTargetPop) {
        TableActionExecutor.changeTable(executor, tableId, homeTableStatePop, targetTableId, pop)
    }
}

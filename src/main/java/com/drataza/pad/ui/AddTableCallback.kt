package com.drataza.pad.ui

import com.drataza.pad.network.resp.TableResp

class AddTableCallback(
    val activity: QueryTableActivity, val userTable: TableResp
) : (String, String, String) -> Unit {
    override fun invoke(tableNum: String, tableName: String, tableType: String) {
        // Arguments are reordered: doAddTable takes the name first, then the number. The table's
        // id makes the request an edit of that table.
        activity.doAddTable(tableName, tableNum, tableType, userTable.id)
    }
}

package com.drataza.pad.ui

import com.drataza.pad.network.resp.TableResp

class AddTableCallback(
    val activity: QueryTableActivity, val userTable: TableResp
) : (String, String, String) -> Unit {
    override fun invoke(tableNum: String, tableName: String, tableType: String) {
        userTable.id
        // Arguments are reordered: doAddTable takes the name first, then the number.
        activity.doAddTable(tableName, tableNum, tableType)
    }
}

package com.drataza.pad.network.req

/**
 * 餐桌人数请求参数
 * @property peopleNum 人数
 * @property tableId 餐桌号
 */
data class TablePeopleNumReq(
    val peopleNum: String,
    val tableId: String,
)

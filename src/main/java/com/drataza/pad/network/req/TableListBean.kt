package com.drataza.pad.network.req

/**
 * 餐桌列表实体
 * @property tableList 餐桌列表
 */
data class TableListBean(
    var tableList:MutableList<TableBean>,
)

package com.drataza.pad.network.req

/**
 * 自定义用餐请求参数
 * @property tableId 餐桌ID
 * @property customType 自定义类型
 */
data class CustomMealReq(
   val tableId:String,
   val customType:String
)

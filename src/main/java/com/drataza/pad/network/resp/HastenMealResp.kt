/*
 * Hasten entry for one table, listing the names of the dishes hastened there.
 */
package com.drataza.pad.network.resp

data class HastenMealResp(
       var tableId:String,//餐桌Id
       var tableName:String,//餐桌名称
       var dishNameList:List<String>//催菜的菜品名称列表
)

/*
 * Wraps tableId and customType in a CustomMealReq, sends it through customMeal, shows a toast
 * prefixed by actionName, and returns true only on a successful response.
 */
package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.network.req.CustomMealReq

/**
 * 封装"发送点餐类型"操作的通用逻辑
 */
suspend fun customMealAction(
    useCase: TableUseCase,
    actionName: String,
    tableId: String,
    customType: String,
): Boolean {
    return try {
        val req = CustomMealReq(tableId, customType)
        val response = useCase.apiService.customMeal(req)
        if (response.success) {
            ToastUtils.showShort("${actionName}成功")
            true
        } else {
            // A failed response with a null msg is shown with a fixed fallback text instead.
            ToastUtils.showShort("${actionName}失败:${response.msg ?: "未知错误"}")
            false
        }
    } catch (e: Exception) {
        // Exceptions stop here, so callers see only false.
        ToastUtils.showShort("${actionName}失败:${e.message ?: "网络异常"}")
        false
    }
}

/*
 * Finishes the meal for one table through the API, shows a toast named by actionName, and returns
 * true only when the response reports success.
 */
package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils

class FinishMealAction(
    private val useCase: TableUseCase,
    private val actionName: String,
    private val tableId: String
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val baseResult = useCase.apiService.finishMeal(tableId)
            if (baseResult.success) {
                ToastUtils.showShort("${actionName}成功")
                true
            } else {
                ToastUtils.showShort("${actionName}失败:${baseResult.msg ?: "未知错误"}")
                false
            }
        } catch (e: Exception) {
            // A thrown exception gives false and is never passed on to the caller.
            ToastUtils.showShort("${actionName}失败:${e.message ?: "网络异常"}")
            false
        }
    }
}

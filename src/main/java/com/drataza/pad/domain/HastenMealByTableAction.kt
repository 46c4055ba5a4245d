/*
 * Requests meal hastening for one table, toasts the outcome under actionName, and returns true
 * only when the response's success flag is set.
 */
package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils

class HastenMealByTableAction(
    private val useCase: TableUseCase,
    private val actionName: String,
    private val tableId: String
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val baseResult = useCase.apiService.hastenMealByTable(tableId)
            if (baseResult.success) {
                ToastUtils.showShort("${actionName}成功")
                true
            } else {
                ToastUtils.showShort("${actionName}失败:${baseResult.msg ?: "未知错误"}")
                false
            }
        } catch (e: Exception) {
            // Exceptions are caught and reported the same way, giving false.
            ToastUtils.showShort("${actionName}失败:${e.message ?: "网络异常"}")
            false
        }
    }
}

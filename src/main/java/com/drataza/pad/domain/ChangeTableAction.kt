/*
 * Calls changeTable with the two table ids, shows a toast prefixed by actionName, and returns true
 * only when the response reports success.
 */
package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils

/**
 * 封装"换桌"操作：调用接口并提示结果
 */
suspend fun changeTableAction(
    useCase: TableUseCase,
    actionName: String,
    currentTableId: String,
    targetTableId: String,
): Boolean {
    return try {
        val response = useCase.apiService.changeTable(currentTableId, targetTableId)
        if (response.success) {
            ToastUtils.showShort("${actionName}成功")
            true
        } else {
            ToastUtils.showShort("${actionName}失败:${response.msg ?: "未知错误"}")
            false
        }
    } catch (e: Exception) {
        // Any thrown exception is caught, shown with its message and returned as false rather than
        // rethrown.
        ToastUtils.showShort("${actionName}失败:${e.message ?: "网络异常"}")
        false
    }
}

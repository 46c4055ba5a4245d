package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.network.ApiError
import com.drataza.pad.network.ApiResult
import com.drataza.pad.network.ApiSuccess
import com.drataza.pad.network.SafeApiCall
import com.drataza.pad.network.req.TablePeopleNumReq
import com.drataza.pad.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.glide.AppSettings

/**
 * 获取需要催菜的桌台列表
 */
suspend fun TableUseCase.hastenMealList(): ApiResult<*> {
    return withContext(Dispatchers.IO) {
        val result = SafeApiCall.safeApiCall {
            apiService.hastenMealList()
        }
        when (result) {
            is ApiSuccess -> {
                targetTableFlow.emit(result.data)
            }

            is ApiError -> {
                // A failure here is only logged, with no toast.
                CommonUtils.logWarning("TableUseCase", "获取催菜列表失败: ${result.message}")
            }

            else -> {

            }
        }
        // The result goes back to the caller whatever the outcome. The flow is only updated on
        // success, so after a failure it keeps the last list.
        result
    }
}

/**
 * 按当前选中的区域加载桌台列表，选中"全部"时加载所有桌台
 */
suspend fun TableUseCase.loadTableByZone(): ApiResult<*> {
    return withContext(Dispatchers.IO) {
        val result = SafeApiCall.safeApiCall {
            // Only the exact literal "全部" loads the full list. Any other selected zone is passed
            // as the filter. The setting is read again for that call.
            if (AppSettings.getSelectZone() == "全部")
                apiService.getTableList()
            else
                apiService.getTableListByZone(AppSettings.getSelectZone())
        }
        when (result) {
            // 处理成功
            is ApiSuccess -> {
                tableListFlow.emit(result.data)
            }

            // 处理失败
            is ApiError -> {
                val errorMsg = result.message
                // The exception can be null, so one is built from the message to keep the logger's
                // argument non-null.
                CommonUtils.logNetworkError("loadTableByZone", result.exception ?: Exception(errorMsg))
                ToastUtils.showShort("获取失败:$errorMsg")
            }

            else -> {

            }
        }
        result
    }
}

/**
 * 暂停
 */
suspend fun TableUseCase.pause(actionName: String,tableId: String): Boolean {
    return withContext(Dispatchers.IO) {
        try {
            // Any thrown exception becomes a false return plus a toast, so callers only ever see
            // true or false.
            val response = apiService.pause(tableId)
            if (response.success) {
                ToastUtils.showShort("${actionName}成功")
                true
            } else {
                // A null server message falls back to a generic text.
                ToastUtils.showShort("${actionName}失败:${response.msg ?: "未知错误"}")
                false
            }
        } catch (e: Exception) {
            ToastUtils.showShort("${actionName}失败:${e.message ?: "网络异常"}")
            false
        }
    }
}

/**
 * 继续
 */
suspend fun TableUseCase.proceed(actionName: String,tableId: String): Boolean {
    return withContext(Dispatchers.IO) {
        try {
            val response = apiService.proceed(tableId)
            if (response.success) {
                ToastUtils.showShort("${actionName}成功")
                true
            } else {
                ToastUtils.showShort("${actionName}失败:${response.msg ?: "未知错误"}")
                false
            }
        } catch (e: Exception) {
            ToastUtils.showShort("${actionName}失败:${e.message ?: "网络异常"}")
            false
        }
    }
}


/**
 * 设置桌台人数
 */
suspend fun TableUseCase.setTablePeopleNum( actionName: String,peopleNum:String ,tableId:String):Boolean{
    return withContext(Dispatchers.IO) {
        try {
            // Arguments follow the constructor order: people count, then table id.
            val req = TablePeopleNumReq(peopleNum,tableId)
            val response = apiService.setTablePeopleNum(req)
            if (response.success) {
                ToastUtils.showShort("${actionName}成功")
                true
            } else {
                ToastUtils.showShort("${actionName}失败:${response.msg ?: "未知错误"}")
                false
            }
        } catch (e: Exception) {
            ToastUtils.showShort("${actionName}失败:${e.message ?: "网络异常"}")
            false
        }
    }
}

package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.ApiError
import com.drataza.pad.network.ApiSuccess
import com.drataza.pad.network.SafeApiCall
import com.drataza.pad.network.req.TableBean
import com.drataza.pad.network.req.TableListBean
import com.drataza.pad.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * 桌位UseCase
 */
class TableUseCase {
    private val apiService = ApiClient.getApiService()

    /**
     * 根据租户id获取配置
     */
    suspend fun findSysConfigByTenantId() {
        withContext(Dispatchers.IO) {
        }
    }

    suspend fun loadTableByZone() {
        withContext(Dispatchers.IO) {
        }
    }

    /**
     * 获取用户分配的桌位
     */
    suspend fun getUserTable() {
        withContext(Dispatchers.IO) {
            val baseAnswer = SafeApiCall.safeApiCall {
                apiService.getUserTable()
            }
            when (baseAnswer) {
                is ApiError -> {
                    // The replay cache is replaced with an empty list on failure, so later
                    // collectors do not receive tables from an earlier successful load.
                    userTableFlow.emit(emptyList())
                    ToastUtils.showShort("获取用户分配桌位失败:${baseAnswer.message}")
                }
                is ApiSuccess -> {
                    userTableFlow.emit(baseAnswer.data.data)
                }
            }
        }
    }

    suspend fun updateUserTableSort(list: List<HomeTableEntity>): Boolean {
        return withContext(Dispatchers.IO) {
            // 按列表顺序生成从1开始的排序号
            val tabList = list.mapIndexed { index, entity ->
                TableBean(entity.id, index + 1)
            }
            // Example: [A, B, C] is sent as (A,1), (B,2), (C,3). An empty list sends a request
            // with an empty list.
            val baseAnswer = SafeApiCall.safeApiCall {
                apiService.updateUserTableSort(
                    TableListBean(
                        tabList
                    )
                )
            }
            when (baseAnswer) {
                is ApiError -> {
                    // When no exception was captured, one is built from the message so the log
                    // call always receives a throwable.
                    CommonUtils.logNetworkError(
                        "updateUserTableSort",
                        baseAnswer.exception ?: Exception(baseAnswer.message)
                    )
                    ToastUtils.showShort("更新排序失败:${baseAnswer.message}")
                    false
                }
                is ApiSuccess -> {
                    true
                }
            }
        }
    }

    /**
     * 代办催菜列表
     */
    val tableListFlow = MutableSharedFlow<Boolean>(replay = 1)
    /**
     * Same instance as tableListFlow, not a copy; an emission through either name reaches
     * collectors of both.
     */
    val tableListAliasFlow = tableListFlow

    /**
     * userTable 从云端获取的全局（单个安卓设备）的设置的桌位信息(排序、需要展示的）
     */
    val userTableFlow = MutableSharedFlow<List<HomeTableEntity>>(extraBufferCapacity = 64, replay = 1)

    /**
     * targetTable 查询目标桌位
     */
    val targetTableFlow = MutableSharedFlow<SetTableEntity2?>(replay = 1)
    val targetTableAliasFlow = targetTableFlow

    /**
     * hastenMeal
     *     通用催菜
     */
    val hastenMealFlow = MutableSharedFlow<Boolean>(replay = 1)
    val hastenMealAliasFlow = hastenMealFlow

    /**
     * sort
     *     排序保存结果通知
     */
    val sortFlow = MutableSharedFlow<Boolean?>(replay = 1)
    val sortAliasFlow = sortFlow

    /**
     * 获取目标桌位list
     */
    suspend fun targetTableList(tableId: String): SetTableEntity2? =
        withContext(Dispatchers.IO) {
            val baseAnswer = SafeApiCall.safeApiCall {
                apiService.targetTableList(tableId)
            }
            when (baseAnswer) {
                is ApiError -> {
                    ToastUtils.showShort("获取目标桌位失败:${baseAnswer.message}")
                    null
                }
                is ApiSuccess -> {
                    baseAnswer.data
                }
            }
        }

    /**
     * 猫仔代办
     */
    suspend fun hastenMealList() {
        withContext(Dispatchers.IO) {
            val baseAnswerForHasten = SafeApiCall.safeApiCall {
                apiService.hastenMealList()
            }

            when (baseAnswerForHasten) {
                is ApiError -> {
                    // false tells collectors the load failed; with replay = 1 late subscribers
                    // also see it.
                    tableListFlow.emit(false)
                    ToastUtils.showShort("获取待办猫仔失败:${baseAnswerForHasten.message}")
                }
                is ApiSuccess -> {
                    // The map is cleared before refilling so keys from earlier fetches do not
                    // remain. Keys take the form "<distributeKey, or workGroup when that is
                    // null>_<table>".
                    UserManager.getFinishMap2().clear()
                    baseAnswerForHasten.data.data.map {
                        UserManager.getFinishMap2()[(it.distributeKey ?: it.workGroup!!) + "_" + it.table] = true
                    }
                    tableListFlow.emit(true)
                }
            }

        }
    }

    suspend fun executeTableAction(actionName: String, tableId: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.startMeal(tableId = tableId)
                if (response.success) {
                    ToastUtils.showShort("${actionName}成功")
                    true
                } else {
                    // A null msg falls back to a generic unknown-error text.
                    ToastUtils.showShort("${actionName}失败:${response.msg ?: "未知错误"}")
                    false
                }
            } catch (e: Exception) {
                ToastUtils.showShort("${actionName}失败:${e.message ?: "网络异常"}")
                false
            }
        }
    }
}

package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.req.HastenMealReq
import com.drataza.pad.network.resp.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 催菜UseCase
 */
class HastenMealUseCase {
    private val apiService = ApiClient.getApiService()

    /**
     * The declared type is nullable, but executeTableAction only ever returns true or false.
     */
    suspend fun hastenMeal(req: HastenMealReq): Boolean? {
        return executeTableAction("催菜") { apiService.hastenMeal(req) }
    }

    suspend fun setFinish(tableId: String): Boolean? {
        return executeTableAction("上桌") { apiService.startMeal(tableId = tableId) }
    }

    suspend fun getUserTable(): BaseResponse2<List<HomeTableEntity>> {
        // Unlike the action methods, these return the raw response and do not catch exceptions;
        // failures reach the caller.
        return withContext(Dispatchers.IO) {
            apiService.getUserTable()
        }
    }

    suspend fun tableList(): BaseResponse2<List<TableList.TableListData>> {
        return withContext(Dispatchers.IO) {
            apiService.tableList()
        }
    }

    suspend fun getOrderDishList(tableId: String): BaseResponse2<List<ReerverOrderDishList>> {
        return withContext(Dispatchers.IO) {
            apiService.getOrderDishList(tableId = tableId)
        }
    }

    suspend fun dishList(): BaseResponse2<ReerverDishList2> {
        return withContext(Dispatchers.IO) {
            apiService.dishList("1")
        }
    }

    suspend fun dishList2(tableId: String): BaseResponse2<List<ReerverDishList2>> {
        return withContext(Dispatchers.IO) {
            apiService.dishList2(tableId = tableId)
        }
    }

    suspend fun hastenDishByTableId(tableId: String): BaseResponse {
        return withContext(Dispatchers.IO) {
            apiService.hastenDishByTableId(tableId)
        }
    }

    suspend fun setUserTable(tableIdList: ArrayList<RequestBody>): BaseResponse {
        return withContext(Dispatchers.IO) {
            apiService.setUserTable(tableIdList)
        }
    }

    /**
     * Shared wrapper for table actions. Runs the call on IO, toasts "<actionName>成功" on success or
     * the server message on failure, and turns thrown exceptions into false.
     */
    private suspend fun executeTableAction(
        actionName: String,
        api: suspend () -> BaseResponse
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val response = api()
                if (response.success) {
                    ToastUtils.showShort("${actionName}成功")
                    true
                } else {
                    ToastUtils.showShort("${actionName}失败: ${response.msg}")
                    false
                }
            } catch (e: Exception) {
                ToastUtils.showShort("${actionName}失败: ${e.message ?: "网络异常"}")
                false
            }
        }
    }
}

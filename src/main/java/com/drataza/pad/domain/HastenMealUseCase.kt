/*
 * Wraps ApiService calls for a dish-hastening and table screen as suspend functions that each
 * switch to Dispatchers.IO. Read calls return response.data when the response reports success.
 * They return null when it does not or when an exception is thrown, and exceptions are logged
 * through CommonUtils.logNetworkError. Action calls instead return a Boolean and show a short
 * toast with the outcome. hastenMeal and setFinish route through executeTableAction, while
 * setUserTable repeats that pattern inline with its own messages. The only state is the injected
 * apiService, which defaults to ApiClient.getApiService().
 */
package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.ApiService
import com.drataza.pad.network.req.HastenMealReq
import com.drataza.pad.network.req.SelectTableBeanReq
import com.drataza.pad.network.resp.BaseResponse
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 催菜业务 UseCase
 */
open class HastenMealUseCase(
    private val apiService: ApiService = ApiClient.getApiService()
) {
    
    /**
     * 获取菜品列表
     */
    suspend fun getDishList(): List<DishResp>? {
        // A null result covers a failed response, a thrown exception and a successful response
        // whose data is null, so callers cannot tell these cases apart.
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.dishList()
                if (response.success) {
                    response.data
                } else {
                    null
                }
            } catch (e: Exception) {
                // The tag names the endpoint, so the log shows which call failed.
                CommonUtils.logNetworkError("dishList", e)
                null
            }
        }
    }
    
    /**
     * 根据桌台ID获取菜品列表
     */
    suspend fun getDishListByTable(tableId: String): List<DishResp>? {
        return withContext(Dispatchers.IO) {
            try {
                // Same success-or-null handling as getDishList, but the request is scoped to the
                // given tableId.
                val response = apiService.dishList2(tableId)
                if (response.success) {
                    response.data
                } else {
                    null
                }
            } catch (e: Exception) {
                CommonUtils.logNetworkError("dishList2", e)
                null
            }
        }
    }
    
    /**
     * 执行桌台操作
     * @param actionName 操作名称（用于提示）
     * @param apiCall API 调用
     * @return 是否成功
     */
    suspend fun executeTableAction(
        actionName: String,
        apiCall: suspend () -> BaseResponse<*>
    ): Boolean {
        // The caller passes only the service call. This method runs it on IO and turns its outcome
        // into a toast plus a Boolean.
        return withContext(Dispatchers.IO) {
            try {
                val response = apiCall()
                if (response.success) {
                    ToastUtils.showShort("${actionName}成功")
                    true
                } else {
                    // For example, actionName "催菜" with a null msg gives the toast "催菜失败:未知错误".
                    ToastUtils.showShort("${actionName}失败:${response.msg ?: "未知错误"}")
                    false
                }
            } catch (e: Exception) {
                // Exceptions here become false plus a toast rather than a log entry, unlike the
                // read calls.
                ToastUtils.showShort("${actionName}失败:${e.message ?: "网络异常"}")
                false
            }
        }
    }
    
    /**
     * 获取订单菜品列表
     */
    suspend fun getOrderDishList(tableId: String): List<DishResp>? {
        return withContext(Dispatchers.IO) {
            try {
                // Note that a non-success response is dropped silently here, with no toast or log.
                val response = apiService.getOrderDishList(tableId)
                if (response.success) {
                    response.data
                } else {
                    null
                }
            } catch (e: Exception) {
                CommonUtils.logNetworkError("getOrderDishList", e)
                null
            }
        }
    }
    
    /**
     * 获取用户桌台列表
     */
    suspend fun getUserTable(): List<HomeTableEntity>? {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getUserTable()
                if (response.success) {
                    response.data
                } else {
                    null
                }
            } catch (e: Exception) {
                CommonUtils.logNetworkError("getUserTable", e)
                null
            }
        }
    }
    
    /**
     * 根据桌台ID催菜
     */
    suspend fun hastenDishByTableId(tableId: String): List<DishResp>? {
        return withContext(Dispatchers.IO) {
            try {
                // Despite being a hasten call, this returns the dish list from the response rather
                // than a Boolean.
                val response = apiService.hastenDishByTableId(tableId)
                if (response.success) {
                    response.data
                } else {
                    null
                }
            } catch (e: Exception) {
                CommonUtils.logNetworkError("hastenDishByTableId", e)
                null
            }
        }
    }
    
    /**
     * 催菜
     */
    suspend fun hastenMeal(req: HastenMealReq): Boolean {
        // Wrapping the call in a lambda lets executeTableAction run it on IO with its shared toast
        // handling.
        return executeTableAction("催菜") { apiService.hastenMeal(req) }
    }
    
    /**
     * 设置订单完成
     */
    suspend fun setFinish(id: String): Boolean {
        // The toast label differs from the method name, so a success reads "上桌成功".
        return executeTableAction("上桌") { apiService.setFinish(id) }
    }
    
    /**
     * 设置用户桌台
     */
    suspend fun setUserTable(ids: List<String>): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // toMutableList builds a new list, so the request does not share the caller's ids
                // list.
                val response = apiService.setUserTable(SelectTableBeanReq(ids.toMutableList()))
                if (response.success) {
                    ToastUtils.showShort("选定成功!")
                    true
                } else {
                    // There is no fallback text here, so a null msg appears in the toast as the
                    // word null.
                    ToastUtils.showShort("选定失败:${response.msg}")
                    false
                }
            } catch (e: Exception) {
                ToastUtils.showShort("选定失败:${e.message}")
                false
            }
        }
    }
    
    /**
     * 获取桌台列表
     */
    suspend fun getTableList(): List<HomeTableEntity>? {
        return withContext(Dispatchers.IO) {
            try {
                // Follows the same success-or-null pattern as getUserTable.
                val response = apiService.getTableList()
                if (response.success) {
                    response.data
                } else {
                    null
                }
            } catch (e: Exception) {
                CommonUtils.logNetworkError("getTableList", e)
                null
            }
        }
    }
}

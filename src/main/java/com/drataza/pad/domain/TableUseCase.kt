/*
 * Wraps the backend calls for tables, zones, meal actions and system config, running each on the
 * IO dispatcher. List-style results are pushed into the shared flows declared on the class, each
 * with replay of 1, so a collector that subscribes later still receives the most recent value.
 * Action calls such as pause, proceed or people count instead return a Boolean and show a toast
 * built from the caller's action name. Failures never throw to the caller: they become toasts, log
 * entries, an empty list, null or false, depending on the method.
 */
package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.ApiError
import com.drataza.pad.network.ApiSuccess
import com.drataza.pad.network.SafeApiCall
import com.drataza.pad.network.ApiResult
import com.drataza.pad.network.req.TableBean
import com.drataza.pad.network.req.TableListBean
import com.drataza.pad.network.req.TablePeopleNumReq
import com.drataza.pad.network.resp.HastenMealLogResp
import com.drataza.pad.network.resp.SysConfigResp
import com.drataza.pad.util.CommonUtils
import app.glide.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * 桌位UseCase
 */
class TableUseCase {
    /**
     * Fetched once when the use case is built, so every call in this class shares the same service
     * instance.
     */
    val apiService = ApiClient.getApiService()

    /**
     * 根据租户id获取配置
     */
    suspend fun findSysConfigByTenantId() = FindSysConfigByTenantIdBlock(this)()

    /**
     * 保存配置后，按配置加载催菜列表和桌台（区域或用户桌台）
     */
    suspend fun saveSysConfig(config: SysConfigResp) = coroutineScope { startSysConfigJobs(this@TableUseCase, config) }

    /**
     * 获取区域列表
     */
    suspend fun getZoneList() = GetZoneListBlock(this)()

    /**
     * 获取用户分配的桌位
     */
    suspend fun getUserTable() {
        // Returns nothing; callers only see the result through userTableFlow.
        withContext(Dispatchers.IO) {
            val baseAnswer = SafeApiCall.safeApiCall {
                apiService.getUserTable()
            }
            when (baseAnswer) {
                is ApiError -> {
                    // On failure an empty list is emitted rather than keeping the old value, so
                    // collectors clear their displayed user tables.
                    userTableFlow.emit(emptyList())
                    ToastUtils.showShort("获取用户分配桌位失败:${baseAnswer.message}")
                }
                is ApiSuccess -> {
                    userTableFlow.emit(baseAnswer.data)
                }
            }
        }
    }

    /**
     * Returns true only when the server accepted the new order; the toast and log happen here, so
     * callers only need the Boolean.
     */
    suspend fun updateUserTableSort(list: List<HomeTableEntity>): Boolean {
        return withContext(Dispatchers.IO) {
            // 按列表顺序生成从1开始的排序号
            val tabList = list.mapIndexed { index, entity ->
                TableBean(entity.id, index + 1)
            }
            // An empty input list still makes the call, sending an empty sort list.
            val baseAnswer = SafeApiCall.safeApiCall {
                apiService.updateUserTableSort(
                    TableListBean(
                        tabList.toMutableList()
                    )
                )
            }
            when (baseAnswer) {
                is ApiError -> {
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
     * 桌台列表（按区域或用户桌台）
     */
    val tableListFlow = MutableSharedFlow<List<HomeTableEntity>>(replay = 1)
    /**
     * Same object as tableListFlow, not a copy, so an emit through either name reaches collectors
     * of both; the other alias fields below work the same way.
     */
    val tableListAliasFlow = tableListFlow

    /**
     * userTable 从云端获取的全局（单个安卓设备）的设置的桌位信息(排序、需要展示的）
     */
    val userTableFlow = MutableSharedFlow<List<HomeTableEntity>>(extraBufferCapacity = 64, replay = 1)

    /**
     * hastenMealLog 催菜记录
     */
    val hastenMealLogFlow = MutableSharedFlow<HastenMealLogResp?>(replay = 1)
    val hastenMealLogAliasFlow = hastenMealLogFlow

    /**
     * zoneList
     *     区域列表
     */
    val zoneListFlow = MutableSharedFlow<List<String>>(replay = 1)
    val zoneListAliasFlow = zoneListFlow

    /**
     * sysConfig
     *     系统配置
     */
    val sysConfigFlow = MutableSharedFlow<SysConfigResp?>(replay = 1)
    val sysConfigAliasFlow = sysConfigFlow

    /**
     * 获取目标桌位list
     */
    suspend fun targetTableList(tableId: String): MutableList<HomeTableEntity>? =
        withContext(Dispatchers.IO) {
            // Unlike the list loaders, this result goes straight back to the caller and no flow is
            // updated.
            val baseAnswer = SafeApiCall.safeApiCall {
                apiService.targetTableList(tableId)
            }
            when (baseAnswer) {
                is ApiError -> {
                    ToastUtils.showShort("获取目标桌位失败:${baseAnswer.message}")
                    // Null marks failure, so callers can tell it apart from a successful but empty
                    // list.
                    null
                }
                is ApiSuccess -> {
                    // A mutable copy is returned so the caller can edit it without touching the
                    // response data.
                    baseAnswer.data.toMutableList()
                }
            }
        }

    /**
     * 起菜
     */
    suspend fun startMeal(actionName: String, tableId: String): Boolean {
        return withContext(Dispatchers.IO) {
            // This action calls the service directly instead of through SafeApiCall, so the
            // try/catch is what turns thrown network errors into false.
            try {
                val response = apiService.startMeal(tableId = tableId)
                // A response that arrives but has success false is a server-side rejection; its
                // msg is shown, or a generic text when msg is null.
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
     * 菜齐
     */
    suspend fun finishMeal(actionName: String, tableId: String) = FinishMealAction(this, actionName, tableId)()

    /**
     * 催整桌
     */
    suspend fun hastenMealByTable(actionName: String, tableId: String) = HastenMealByTableAction(this, actionName, tableId)()

    /**
     * 转台
     */
    suspend fun changeTable(actionName: String, currentTableId: String, targetTableId: String) =
        changeTableAction(this, actionName, currentTableId, targetTableId)

    /**
     * 自定义1..5，customType 同时作为提示名
     */
    suspend fun customMeal(tableId: String, customType: String) = customMealAction(this, customType, tableId, customType)

    /**
     * 获取需要催菜的桌台列表
     */
    suspend fun hastenMealList(): ApiResult<*> {
        return withContext(Dispatchers.IO) {
            // The ApiResult is returned as well as emitted, so a caller can react to failure even
            // though no toast is shown here.
            val result = SafeApiCall.safeApiCall {
                apiService.hastenMealList()
            }
            when (result) {
                is ApiSuccess -> {
                    hastenMealLogFlow.emit(result.data)
                }

                is ApiError -> {
                    // Only logged, with no toast and no emit, so hastenMealLogFlow keeps replaying
                    // the previous record after a failed refresh.
                    CommonUtils.logWarning("TableUseCase", "获取催菜列表失败: ${result.message}")
                }

                else -> {

                }
            }
            result
        }
    }

    /**
     * 按当前选中的区域加载桌台列表，选中"全部"时加载所有桌台
     */
    suspend fun loadTableByZone(): ApiResult<*> {
        return withContext(Dispatchers.IO) {
            val result = SafeApiCall.safeApiCall {
                // The selected zone is read at call time, so whichever value AppSettings holds
                // when this runs decides which endpoint is used; only the exact "全部" string
                // selects the full table list.
                if (AppSettings.selectZone == "全部")
                    apiService.getTableList()
                else
                    apiService.getTableListByZone(AppSettings.selectZone)
            }
            when (result) {
                // 处理成功
                is ApiSuccess -> {
                    // Both endpoints feed the same flow, so collectors cannot tell a zone list
                    // from the full list.
                    tableListFlow.emit(result.data)
                }

                // 处理失败
                is ApiError -> {
                    val errorMsg = result.message
                    // When the error carries no exception, one is created from the message so the
                    // logger always receives a Throwable.
                    CommonUtils.logNetworkError("loadTableByZone", result.exception ?: Exception(errorMsg))
                    ToastUtils.showShort("获取失败:$errorMsg")
                }

                else -> {

                }
            }
            // Returned after the emit, so by the time the caller sees success the flow already
            // replays the new list.
            result
        }
    }

    /**
     * 暂停
     */
    suspend fun pause(actionName: String,tableId: String): Boolean {
        // Same success, rejection and exception handling as startMeal; only the service call
        // differs.
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.pause(tableId)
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
     * 继续
     */
    suspend fun proceed(actionName: String,tableId: String): Boolean {
        // Mirrors pause, calling the resume endpoint with the same toast wording built from
        // actionName.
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
    suspend fun setTablePeopleNum( actionName: String,peopleNum:String ,tableId:String):Boolean{
        // The people count travels as a String, so no number check happens here; validation is
        // left to the server.
        return withContext(Dispatchers.IO) {
            try {
                // The request object is built inside the try, so any exception thrown while
                // creating it is also reported as a failure toast and false.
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
}

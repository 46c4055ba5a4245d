/*
 * Bridges TableUseCase's data streams into LiveData and shared flows for the UI, and starts the
 * use-case loads on viewModelScope. The init block starts one collector per stream; each collector
 * lives until the view model is cleared. The loaders return nothing: their results come back
 * through those streams. Only the hasten-meal log is also edited locally, by filtering table
 * entries out of the current value.
 */
package com.drataza.pad.ui

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.drataza.pad.MainActionHandler
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.domain.TableUseCase
import com.drataza.pad.network.resp.HastenMealLogResp
import app.glide.AppSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MainViewModel(
    val tableUseCase: TableUseCase,
) : BaseViewModel() {

    /**
     * 台桌业务
     */
    val tableLiveData = MutableLiveData<Any?>()

    /**
     * 用户的台桌业务
     */
    val forwardFlow = MutableSharedFlow<Any?>(1, 64)

    /**
     * 催菜业务
     */
    val hastenMealLogLiveData = MutableLiveData<HastenMealLogResp?>()
    val mHastenMealLogView = hastenMealLogLiveData

    /**
     * 区域列表
     */
    val zoneListLiveData = MutableLiveData<Any?>()

    /**
     * 系统配置
     */
    val sysConfigLiveData = MutableLiveData<Any?>()

    /**
     * 同步状态
     */
    val syncingLiveData = MutableLiveData(true)

    /**
     * With no replay and one buffer slot, an event emitted while nothing collects is dropped, and
     * late collectors never see earlier events.
     */
    val eventFlow = MutableSharedFlow<Any?>(0, 1)
    val mEventView = eventFlow

    init {
        bridgeTo(tableUseCase.tableListAliasFlow, tableLiveData)
        // forwardFlow replays its latest value to each new collector and holds up to 64 more, so
        // this emit suspends only when that buffer is full.
        viewModelScope.launch { tableUseCase.userTableFlow.collect { forwardFlow.emit(it) } }
        bridgeTo(tableUseCase.hastenMealLogAliasFlow, hastenMealLogLiveData)
        bridgeTo(tableUseCase.zoneListAliasFlow, zoneListLiveData)
        bridgeTo(tableUseCase.sysConfigAliasFlow, sysConfigLiveData)
        // syncingLiveData keeps its initial true until this flow first emits.
        bridgeTo(AppSettings.hastenMealLazy.value, syncingLiveData)
    }

    /**
     * The `in T` bound lets a Flow of any type fill a MutableLiveData<Any?>. viewModelScope runs
     * on the main thread, so the plain value assignment is allowed there.
     */
    fun <T> bridgeTo(flow: Flow<T>, data: MutableLiveData<in T>) {
        viewModelScope.launch {
            flow.collect { data.value = it }
        }
    }

    // Pushes every value of this flow into the given LiveData
    fun <T> SharedFlow<T>.bridgeTo(liveData: MutableLiveData<T>) {
        viewModelScope.launch {
            collect { liveData.value = it }
        }
    }

    // Re-emits every value of this flow into the target flow
    fun <T> SharedFlow<T>.forwardTo(target: MutableSharedFlow<T>) {
        viewModelScope.launch {
            collect { target.emit(it) }
        }
    }

    suspend fun customMeal(taskSpacing: String, mealCount: String) = tableUseCase.customMeal(taskSpacing, mealCount)

    /**
     * 同步数据
     */
    var lastSyncTime = 0L

    fun fullSync() {
        val currentTime = System.currentTimeMillis()
        // This throttles calls to one per 5000 ms. For example, calls at 1000 and 4000 differ by
        // 3000, so the second returns, while a call at 7000 runs. Because lastSyncTime starts at
        // 0, the first call always passes.
        if (currentTime - lastSyncTime < 5000) {
            return
        }
        // The stamp is set before launching, so a sync that fails still blocks new calls for five
        // seconds.
        lastSyncTime = currentTime
        viewModelScope.launch {
            fullSyncTask(tableUseCase)
        }
    }

    /**
     * 系统配置
     */
    fun findSysConfigByTenantId() {
        viewModelScope.launch {
            findSysConfigTask(tableUseCase)
        }
    }

    /**
     * 用户的台桌
     */
    fun getUserTable() {
        viewModelScope.launch {
            getUserTableTask(tableUseCase, forwardFlow)
        }
    }

    /**
     * 催菜数据
     */
    fun removeHastenMealByTableId(tableId: String) {
        // Does nothing while no log has been loaded.
        val value = hastenMealLogLiveData.value ?: return
        // Drops every entry for the table. For example, entries for tables A, B and A with tableId
        // A leave only B.
        val newLogList = value.hastenMealLogList.filter { it.tableId != tableId }
        setOrPostValue(hastenMealLogLiveData, HastenMealLogResp(newLogList))
    }

    fun hastenMealList() {
        viewModelScope.launch {
            hastenMealListTask(tableUseCase)
        }
    }

    fun loadHastenMealList() = hastenMealList()

    /**
     * Reloads the hasten log, then runs onLoaded on the main thread.
     */
    fun refreshHastenMealLog(onLoaded: () -> Unit) {
        viewModelScope.launch {
            hastenMealListTask(tableUseCase)
            // Runs on the main thread after the reload returns, and not at all if the task throws
            // or the scope is cancelled.
            onLoaded()
        }
    }

    /**
     * 用户台桌排序
     */
    fun updateUserTableSort(list: List<Any?>, onResult: MainActionHandler) {
        viewModelScope.launch {
            updateUserTableSortTask(tableUseCase, onResult, list)
        }
    }

    companion object {
        fun setOrPostValue(data: MutableLiveData<HastenMealLogResp?>, resp: HastenMealLogResp) {
            // The value is set at once on the main thread. Otherwise it is posted, so main-thread
            // reads may see the old value until the post is handled.
            if (Looper.myLooper() == Looper.getMainLooper()) data.value = resp
            else data.postValue(resp)
        }
    }
}

private suspend fun fullSyncTask(tableUseCase: TableUseCase) {
    tableUseCase.findSysConfigByTenantId()
}

private suspend fun findSysConfigTask(tableUseCase: TableUseCase) {
    tableUseCase.findSysConfigByTenantId()
}

private suspend fun getUserTableTask(tableUseCase: TableUseCase, forwardFlow: MutableSharedFlow<Any?>) {
    // The loaded list reaches forwardFlow and tableLiveData through the use case's flows.
    if (AppSettings.systemConfig.isZoneEnabled) {
        // Zone mode is read from the current system config on each call.
        tableUseCase.loadTableByZone()
    } else {
        tableUseCase.getUserTable()
    }
}

private suspend fun hastenMealListTask(tableUseCase: TableUseCase) {
    tableUseCase.hastenMealList()
}

@Suppress("UNCHECKED_CAST")
private suspend fun updateUserTableSortTask(tableUseCase: TableUseCase, onResult: MainActionHandler, list: List<Any?>) {
    val success = tableUseCase.updateUserTableSort(list as List<HomeTableEntity>)
    // The use case's result is passed to onResult unchanged.
    onResult(success)
}

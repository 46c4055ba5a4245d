/*
 * Applies parsed MQTT messages either to the shared table entities held by
 * MainTableOperationManager, changing them in place, or to the hasten-meal log kept in the view
 * model's LiveData. Table messages merge fields into the matching entity, record its position in
 * dirtyPositions and call scheduleFlush. scheduleFlush keeps at most one main-thread job pending,
 * and that job drains the positions to the registered callbacks. When a message asked for it, the
 * job first has the view model refresh the hasten log. Hasten messages edit a copy of the current
 * log and publish a new HastenMealLogResp; while a callback is unset, its notifications are
 * skipped.
 */
package com.drataza.pad.ui

import androidx.lifecycle.LifecycleCoroutineScope
import app.mqtt.handler.ChangeTable
import app.mqtt.handler.ClearTables
import app.mqtt.handler.ForceLogout
import app.mqtt.handler.HastenMealDishServed
import app.mqtt.handler.HastenMealUpdated
import app.mqtt.handler.TableUpdated
import com.drataza.pad.data.applyDiningState
import com.drataza.pad.data.extractDiningState
import com.drataza.pad.data.isCustomStatusCode
import com.drataza.pad.data.isIdleOrFinished
import com.drataza.pad.data.isTimingStatus
import com.drataza.pad.data.resetToIdle
import com.drataza.pad.network.resp.HastenMealLogResp
import com.drataza.pad.network.resp.HastenMealResp
import com.drataza.pad.util.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Applies incoming MQTT messages to the table list and the hasten-meal log.
 */
class MainMessageHandler(
    private val viewModel: MainViewModel,
    private val tableOperationManager: MainTableOperationManager,
    coroutineScope: LifecycleCoroutineScope
) {
    /**
     * The lifecycle scope is kept as a plain CoroutineScope and is only used to launch flush jobs.
     */
    private val coroutineScope: CoroutineScope = coroutineScope
    private var onDataChanged: ((List<Int>) -> Unit)? = null
    private var onDishChanged: ((List<Int>) -> Unit)? = null
    /**
     * LinkedHashSet drops duplicates and keeps first-marked order, so updates at positions 3, 7, 3
     * before a flush are reported once as [3, 7].
     */
    private val dirtyPositions = LinkedHashSet<Int>()
    /**
     * Set by messages that require the hasten log to be re-fetched; consumed and cleared by
     * flushDirtyTables.
     */
    private var needsFlush = false
    private var flushJob: Job? = null

    /**
     * Receives the MQTT force-logout event.
     */
    var onForceLogout: ((ForceLogout) -> Unit)? = null

    /**
     * Replaces any earlier callback; it receives the list of positions changed since the last
     * flush.
     */
    fun setOnTableDataChanged(callback: (List<Int>) -> Unit) {
        onDataChanged = callback
    }

    fun setOnDishChanged(callback: (List<Int>) -> Unit) {
        onDishChanged = callback
    }

    /**
     * Merges only the fields the message carries into the existing entity; an unknown table id is
     * logged and nothing is marked or flushed.
     */
    fun updateTable(data: TableUpdated) {
        val pos = tableOperationManager.indexOfTable(data.tableId)
        if (pos == -1) {
            CommonUtils.logWarning("MessageHandler", "未找到桌位: ${data.tableId}")
            return
        }

        val table = tableOperationManager.tables[pos]

        // 1. 仅更新非空字段；计时中的桌位不接受自定义状态码覆盖
        data.status?.takeIf { it.isNotEmpty() }?.let {
            // A table that is timing keeps its status when the incoming value is a custom status
            // code; any other non-empty status overwrites it.
            if (!table.isTimingStatus() || !it.isCustomStatusCode()) {
                table.status = it
            }
        }
        // 2. startTime 仅在变化时更新（确保计时边界精确），同时重置 showTime 和缓存
        var startTimeChanged = false
        data.startTime?.takeIf { it.isNotEmpty() }?.let {
            // An identical startTime leaves showTime and the millis cache untouched, so a resent
            // message does not reset the displayed time.
            if (it != table.startTime) {
                table.startTime = it
                table.showTime = ""
                startTimeChanged = true
            }
        }
        // 3. 人数和桌位类型仅在非空时更新
        data.peopleNum?.takeIf { it.isNotEmpty() }?.let { table.peopleNum = it }

        data.tableType?.takeIf { it.isNotEmpty() }?.let {
            table.tableType = it
        }
        // === 更新详细计时字段 ===
        data.endTimeShort?.let { table.endTimeShort = it }
        data.tableHasten?.takeIf { it.isNotEmpty() }?.let { table.tableHasten = it }
        data.customTwoShort?.let { table.customTwoShort = it }
        data.customThreeShort?.let { table.customThreeShort = it }
        data.customFourShort?.let { table.customFourShort = it }
        data.customFiveShort?.let { table.customFiveShort = it }
        data.attachAction?.let { table.attachAction = it }

        // === 暂停时间相关字段 ===
        data.pauseTimeDiff?.let {
            table.pauseTimeDiff = it
        }
        data.pauseTime?.let {
            table.pauseTime = it
        }
        // startTime 变化时无条件清除缓存
        if (startTimeChanged) {
            // The cache is cleared only after every field has been merged, so nothing recomputes
            // it from the old start time in between.
            table.startTimeMillisCache = null
        }

        // 订单完成状态 → 直接重置为空闲状态，停止计时
        if (table.isIdleOrFinished()) {
            table.resetToIdle()
            // 同时从催菜缓存中移除该桌的所有条目
            viewModel.removeHastenMealByTableId(table.id)
        }

        if (TableTimeUtils.isTimingTable(table)) {
            // Recomputes showTime from the current clock so the merged start and pause values show
            // up in this flush.
            TableTimeUtils.updateShowTime(table, System.currentTimeMillis())
        }

        // 标记该桌位为脏，统一异步刷新
        dirtyPositions.add(pos)
        // Only messages flagged needRefreshHastenList trigger a hasten-log reload at flush time.
        if (data.needRefreshHastenList) {
            needsFlush = true
        }
        scheduleFlush()
    }

    /**
     * Starts from a copy of the current log, or an empty list when there is none. For a table
     * already in the log, the names are appended with duplicates removed, e.g. existing [A, B]
     * plus [B, C] gives [A, B, C]. Otherwise a new entry is appended.
     */
    fun addHastenDishes(data: HastenMealUpdated) {
        val livedata = viewModel.hastenMealLogLiveData
        val currentList = livedata.value?.hastenMealLogList?.toMutableList()
            ?: ArrayList<HastenMealResp>()

        val index = currentList.indexOfFirst { it.tableId == data.tableId }

        if (index >= 0) {
            val existing = currentList[index]
            val updated = existing.copy(
                dishNameList = (existing.dishNameList + data.dishNameList).distinct()
            )
            currentList[index] = updated
        } else {
            val newResp = HastenMealResp(
                tableId = data.tableId,
                tableName = data.tableName,
                dishNameList = data.dishNameList
            )
            currentList.add(newResp)
        }

        MainViewModel.setOrPostValue(livedata, HastenMealLogResp(currentList))
    }

    fun swapTables(data: ChangeTable) {
        val pos1 = tableOperationManager.indexOfTable(data.currentTableId)
        val pos2 = tableOperationManager.indexOfTable(data.targetTableId)

        // If either id is unknown, nothing is swapped or flushed.
        if (pos1 == -1 || pos2 == -1) return

        val tables = tableOperationManager.tables
        val table1 = tables[pos1]
        val table2 = tables[pos2]

        // 交换状态字段：先保存 table1 的，再对调
        val temp = table1.extractDiningState()
        table1.applyDiningState(table2.extractDiningState())
        table2.applyDiningState(temp)

        // 标记两个变更位置，统一刷新
        dirtyPositions.add(pos1)
        dirtyPositions.add(pos2)
        // A swap always forces a hasten-log reload along with the two row updates.
        needsFlush = true
        scheduleFlush()
    }

    /**
     * Ids that are not found are skipped. A flush is scheduled even when none matched, and unlike
     * updateTable this does not touch the hasten log.
     */
    fun resetTables(data: ClearTables) {
        data.tableIds.forEach { tableId ->
            val pos = tableOperationManager.indexOfTable(tableId)
            if (pos != -1) {
                val table = tableOperationManager.tables[pos]
                // 重置为空闲状态
                table.resetToIdle()
                dirtyPositions.add(pos)
            }
        }
        scheduleFlush()
    }

    fun removeHastenDish(data: HastenMealDishServed) {
        val livedata = viewModel.hastenMealLogLiveData
        // With no log value there is nothing to remove, so it returns without publishing.
        val currentList = livedata.value?.hastenMealLogList?.toMutableList() ?: return

        val index = currentList.indexOfFirst { it.tableId == data.tableId }

        if (index >= 0) {
            val existing = currentList[index]
            // filter removes every entry equal to the served dish name; an unknown table id leaves
            // the log unpublished.
            val updatedDishList = existing.dishNameList.filter { it != data.dishName }

            // When the last dish of a table is served, the whole table entry is dropped rather
            // than kept with an empty list.
            if (updatedDishList.isEmpty()) {
                // 删除该项（该桌菜品全部上完）
                currentList.removeAt(index)
            } else {
                // 更新该项
                currentList[index] = existing.copy(dishNameList = updatedDishList)
            }

            MainViewModel.setOrPostValue(livedata, HastenMealLogResp(currentList))
        }
    }

    private fun scheduleFlush() {
        // While a job is still pending, new marks just join dirtyPositions and are picked up when
        // that job runs.
        if (flushJob?.isActive == true) return
        flushJob = coroutineScope.launch(Dispatchers.Main) {
            flushDirtyTables()
        }
    }

    private fun flushDirtyTables() {
        // The set is copied and then cleared, so positions marked during the callbacks go to the
        // next flush.
        val positions = dirtyPositions.toList()
        dirtyPositions.clear()
        if (needsFlush) {
            needsFlush = false
            // With a reload pending, both callbacks wait for the view model's completion lambda,
            // dish callback first; otherwise only the data callback runs at once.
            viewModel.refreshHastenMealLog {
                onDishChanged?.invoke(positions)
                onDataChanged?.invoke(positions)
            }
        } else {
            onDataChanged?.invoke(positions)
        }
        // Snapshots are updated straight away, before any deferred callbacks fire.
        CommonUtils.updateTableSnapshots(tableOperationManager.tables)
    }
}

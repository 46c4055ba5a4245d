/*
 * Takes values from flows and routes each one by the branch fixed at construction: 0 shows a
 * version popup, 1 patches one table in the home list, 3 hands message events to the table sync
 * manager, and the rest run runSyncAction. All work goes through MainActivity's managers, view
 * model and adapter, so those must exist before emit is called. Branch 1 also checks
 * mainActivity.initialized. Each branch casts value to one fixed type, so a value of another type
 * throws ClassCastException out of emit.
 */
package com.drataza.pad

import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.network.resp.LastVersionResp
import com.drataza.pad.util.CommonUtils
import kotlinx.coroutines.flow.FlowCollector
import app.mqtt.handler.ChangeTable
import app.mqtt.handler.ClearTables
import app.mqtt.handler.ForceLogout
import app.mqtt.handler.HastenMealDishServed
import app.mqtt.handler.HastenMealUpdated
import app.mqtt.handler.MessageEvent
import app.mqtt.handler.TableUpdated

class MainEventCollector(private val mainActivity: MainActivity, private val branch: Int) :
    FlowCollector<Any?> {
    /**
     * Branch 2 only stops the refresh indicator. Branch 4 records the time as the last full sync
     * before reloading. Any other branch reloads directly.
     */
    fun runSyncAction() {
        when (branch) {
            2 -> mainActivity.binding.swipeRefresh.isRefreshing = false
            4 -> {
                CommonUtils.logInfo("MainActivity", "MQTT重连成功，触发全量数据同步")
                // Set before fullSync is called, so it holds the time the sync was requested.
                mainActivity.lifecycleManager.lastFullSyncTime = System.currentTimeMillis()
                mainActivity.homeViewModel.fullSync()
            }
            else -> {
                CommonUtils.logWarning("MainActivity", "接收到解析异常阈值信号，触发全量同步")
                mainActivity.homeViewModel.fullSync()
            }
        }
    }

    override suspend fun emit(value: Any?) {
        // Branches 2 and 4, and any branch other than 0, 1 or 3, go to runSyncAction, which
        // ignores the emitted value.
        when (branch) {
            0 -> {
                // 新版本提示
                mainActivity.popupManager.checkAndShowPopup(value as LastVersionResp)
            }
            1 -> {
                // 桌台列表更新
                val newTable = value as HomeTableEntity
                // Updates that arrive before initialization are dropped, and the timer job is not
                // started for them.
                if (mainActivity.initialized) {
                    val oper = mainActivity.tableOperationManager
                    val adp = mainActivity.uiManager.tableAdapter
                    val timeUtils = oper.tableTimeUtils
                    // With no adapter yet, nothing is patched, but startTimeJobIfNeeded below
                    // still runs.
                    if (adp != null) {
                        try {
                            val index = oper.indexOfTable(newTable.id)
                            // An index of -1 means no table has this id, so the update is only
                            // logged.
                            if (index == -1) {
                                CommonUtils.logWarning(
                                    "TableOperationManager",
                                    "未找到桌位: [" + newTable.guestTableName + "] id=" + newTable.id
                                )
                            } else {
                                val tables = oper.tables
                                // The new entity keeps the "催" mark of the one it replaces.
                                newTable.tableHasten = tables[index].tableHasten
                                // oper.tables is written first. The adapter's own list is patched
                                // by id further down.
                                tables[index] = newTable
                                if (timeUtils.isTimingTable(tables[index])) {
                                    val timingTable = tables[index]
                                    try {
                                        // The row is redrawn with the "time_update" payload only
                                        // when updateShowTime returns true. Its own try keeps a
                                        // timing error from skipping the status update below.
                                        if (timeUtils.updateShowTime(timingTable, System.currentTimeMillis())) {
                                            adp.notifyItemChanged(index, "time_update")
                                        }
                                    } catch (e: Exception) {
                                        CommonUtils.logError("TimeCalculator", "Operation exception", e)
                                    }
                                }
                                val entity = tables[index]
                                // The adapter row can sit at a different position from the index
                                // in oper.tables, for example index 5 there but row 2 here, so it
                                // is looked up by id. A missing id gives -1 and skips the adapter.
                                val itemIndex = adp.rowIndexById[entity.id] ?: -1
                                if (itemIndex != -1) {
                                    adp.tables[itemIndex] = entity
                                    adp.notifyItemChanged(itemIndex, "status_update")
                                }
                            }
                        } catch (e: Exception) {
                            // Any error in the patch is logged, and startTimeJobIfNeeded still
                            // runs afterwards.
                            CommonUtils.logError("TableOperationManager", "Operation exception", e)
                        }
                    }
                    mainActivity.startTimeJobIfNeeded()
                }
            }
            3 -> {
                // The cast is outside the try, so a value that is not a MessageEvent is thrown
                // rather than logged.
                val event = value as MessageEvent
                val handler = mainActivity.tableSyncManager
                try {
                    // Event types not listed here do nothing. If onForceLogout is null, a
                    // ForceLogout is ignored.
                    when (event) {
                        is TableUpdated -> handler.updateTable(event)
                        is HastenMealUpdated -> handler.addHastenDishes(event)
                        is HastenMealDishServed -> handler.removeHastenDish(event)
                        is ClearTables -> handler.resetTables(event)
                        is ChangeTable -> handler.swapTables(event)
                        is ForceLogout -> handler.onForceLogout?.invoke(event)
                    }
                } catch (e: Exception) {
                    CommonUtils.logError("MessageHandler", "处理消息事件异常: " + event.javaClass.simpleName, e)
                }
            }
            else -> runSyncAction()
        }
    }
}

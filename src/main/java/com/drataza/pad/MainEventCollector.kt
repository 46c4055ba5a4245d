package com.drataza.pad

import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.data.UpdateState
import com.drataza.pad.network.resp.LastVersionResp
import com.drataza.pad.pop.VersionUpdatePop
import com.drataza.pad.ui.FinishOrDismissAction
import com.drataza.pad.ui.UpdateObserver
import com.drataza.pad.util.CommonUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import app.glide.AppSettings
import app.glide.IndexedProvider
import kotlinx.coroutines.flow.FlowCollector
import app.mqtt.handler.ChangeTable
import app.mqtt.handler.ClearTables
import app.mqtt.handler.ForceLogout
import app.mqtt.handler.HastenMealDishServed
import app.mqtt.handler.HastenMealUpdated
import app.mqtt.handler.MessageEvent
import app.mqtt.handler.TableUpdated

/**
 * emit has its own cases for branches 0, 1 and 3. Every other value goes to runSyncAction.
 */
class MainEventCollector(private val mainActivity: MainActivity, private val branch: Int) :
    FlowCollector<Any?> {
    /**
     * Branch 2 only stops the refresh indicator. Branch 4 records the time as the last heartbeat
     * before reloading. Any other branch reloads directly.
     */
    fun runSyncAction() {
        when (branch) {
            2 -> mainActivity.binding.swipeRefresh.isRefreshing = false
            4 -> {
                CommonUtils.logInfo("MainActivity", "MQTT重连成功，触发全量数据同步")
                mainActivity.lifecycleManager.lastHeartbeat = System.currentTimeMillis()
                mainActivity.homeViewModel.reloadTables()
            }
            else -> {
                CommonUtils.logWarning("MainActivity", "接收到解析异常阈值信号，触发全量同步")
                mainActivity.homeViewModel.reloadTables()
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (branch) {
            0 -> {
                // 新版本提示
                val resp = value as LastVersionResp
                UpdateState.consume()
                val updateManager = mainActivity.updateManager
                val apkPath = resp.apkPath ?: ""
                // A stored value of 1 forces the update, and so does a missing key, because the
                // default is 1. A forced popup cannot be dismissed by touching outside or pressing
                // back.
                val forceUpdate = AppSettings.kv.decodeInt("FORCE_UPDATE", 1) == 1
                updateManager.updatePop = VersionUpdatePop(
                    updateManager.context,
                    FinishOrDismissAction(updateManager, 0),
                    FinishOrDismissAction(updateManager, 1),
                    IndexedProvider(28),
                    forceUpdate,
                    "点餐通新版本发布啦，更多功能优化，赶快来体验吧"
                )
                val viewModel = updateManager.viewModel
                viewModel.url = apkPath
                val context = updateManager.context
                // The popup width is capped at half the screen width, for example 960 px on a 1920
                // px display.
                XPopup.Builder(context)
                    .dismissOnTouchOutside(!forceUpdate).dismissOnBackPressed(!forceUpdate)
                    .isDestroyOnDismiss(true)
                    .maxWidth((context.resources.displayMetrics.widthPixels * 0.5).toInt())
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(updateManager.updatePop).show()
                val downloadState = viewModel.downloadState
                val owner = updateManager.lifecycleOwner
                // These observers are registered after the popup is shown and are tied to the
                // lifecycle owner's lifetime.
                downloadState.progressEvent.observe(owner, UpdateObserver(updateManager, 0))
                downloadState.completeEvent.observe(owner, UpdateObserver(updateManager, 1))
                downloadState.errorEvent.observe(owner, UpdateObserver(updateManager, 2))
            }
            1 -> {
                // 桌台列表更新
                val newTable = value as HomeTableEntity
                // Updates that arrive before initialization are dropped, not queued.
                if (mainActivity.initialized) {
                    val oper = mainActivity.tableOperationManager
                    val adp = mainActivity.uiManager.tableAdapter
                    val timeUtils = oper.tableTimeUtils
                    if (adp != null) {
                        try {
                            val index = oper.indexOfTable(newTable.id)
                            // An unknown id is only logged, and the table list stays unchanged.
                            if (index == -1) {
                                CommonUtils.logWarning(
                                    "TableOperationManager",
                                    "未找到桌位: [" + newTable.guestTableName + "] id=" + newTable.id
                                )
                            } else {
                                val tables = oper.tables
                                tables[index] = newTable
                                tables[index].tableHasten = newTable.tableHasten
                                // For timing tables, a "time_update" refresh is sent only when
                                // updateShowTime reports a change. A failure here is logged and
                                // does not block the status refresh below.
                                if (timeUtils.isTimingTable(tables[index])) {
                                    val timingTable = tables[index]
                                    try {
                                        if (timeUtils.updateShowTime(timingTable, System.currentTimeMillis())) {
                                            adp.notifyItemChanged(index, "time_update")
                                        }
                                    } catch (e: Exception) {
                                        CommonUtils.logError("TimeCalculator", "Operation exception", e)
                                    }
                                }
                                val entity = tables[index]
                                // The adapter row is looked up by id instead of reusing the
                                // manager index. If there is no row, nothing is refreshed.
                                val itemIndex = adp.rowIndexById[entity.id] ?: -1
                                if (itemIndex != -1) {
                                    adp.tables[itemIndex] = entity
                                    adp.notifyItemChanged(itemIndex, "status_update")
                                }
                            }
                        } catch (e: Exception) {
                            CommonUtils.logError("TableOperationManager", "Operation exception", e)
                        }
                    }
                    // This runs for every update after initialization, even when the adapter is
                    // null or the update threw.
                    mainActivity.reconnectMqttIfNeeded()
                }
            }
            3 -> {
                val event = value as MessageEvent
                val handler = mainActivity.messageHandler
                try {
                    // A failing handler is logged with the event's class name, so one bad message
                    // does not end collection. Event types not listed are ignored.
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

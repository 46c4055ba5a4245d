/*
 * Owns the home table list and the id-to-position index that the message handler and
 * HomeTableHelper read through tables and indexOfTable. On the first load the list is copied in
 * directly and the adapter is fully notified. Later loads diff snapshots on a background
 * dispatcher, then swap the list and dispatch the changes on the main thread. After each swap,
 * both indexes are rebuilt and the "催" flags are restored from hastenIds. markHasten maintains
 * hastenIds and updates only the rows whose flag changed.
 */
package com.drataza.pad.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import com.drataza.pad.MainTimeRefresher
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.network.resp.HastenMealResp
import com.drataza.pad.service.MqttMessageService
import com.drataza.pad.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 主页餐台列表的数据与刷新管理
 */
class MainTableOperationManager(
    activity: BaseActivity,
    private val lifecycleOwner: LifecycleOwner,
    viewModel: MainViewModel,
    mqttMsgService: MqttMessageService,
) {

    // 核心存储
    val tables = ArrayList<HomeTableEntity>()

    /**
     * Id-to-position map for tables; it is stale whenever tables changes until rebuildIndex runs.
     */
    val indexById = HashMap<String, Int>(64)


    // 催菜的餐台id
    private val hastenIds = HashSet<String>()

    /**
     * Exposes the TableTimeUtils object through the manager.
     */
    val tableTimeUtils = TableTimeUtils

    // 业务代理类
    val tableHelper =
        HomeTableHelper(activity, lifecycleOwner, viewModel, { tables }, ::indexOfTable, mqttMsgService)


    /**
     * Returns -1 for an unknown id, which every caller shown checks before indexing tables.
     */
    fun indexOfTable(id: String): Int {
        return indexById[id] ?: -1
    }


    // 按当前列表重建 id 到位置的索引
    fun rebuildIndex() {
        // If two entries share an id, the later position wins.
        indexById.clear()
        tables.forEachIndexed { index, table ->
            indexById[table.id] = index
        }
    }


    /**
     * The snapshot freezes only id, status, guestTableName, startTime, peopleNum and
     * pauseTimeDiff, so the diff sees only these values even if the entities change later.
     */
    private fun HomeTableEntity.toSnapshot(): TableSnapshot {
        return TableSnapshot(
            id,
            status,
            guestTableName,

            startTime,
            peopleNum,

            pauseTimeDiff,
        )
    }


    fun updateTableList(
        tableList: List<HomeTableEntity>,
        mainRvAdapter: TableAdapter? = null,
        onUpdated: MainTimeRefresher
    ) {
        // Without an adapter the call returns and the list stays as it was.
        if (mainRvAdapter == null) return
        try {
            // 已有数据时放在后台线程处理差异对比
            if (tables.isNotEmpty()) {
                // When rows already exist, the diff runs off the main thread and onUpdated fires
                // later from the coroutine.
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    updateTableListAsync(tableList, mainRvAdapter, onUpdated)

                }
            } else {
                // First load: the list is empty, so a plain append plus notifyDataSetChanged
                // replaces any diff.
                tables += tableList
                // 刷新索引
                rebuildIndex()
                // The adapter keeps its own index, which is rebuilt together with indexById.
                mainRvAdapter.rebuildIndex()
                tables.forEach {
                    // 回填数据
                    it.tableHasten = if (hastenIds.contains(it.id)) "催" else ""
                }
                mainRvAdapter.notifyDataSetChanged()
                onUpdated.invoke()
            }
        } catch (e: Exception) {
            // Only exceptions thrown synchronously reach this catch; exceptions in the launched
            // coroutine are outside it.
            CommonUtils.logError("TableOperationManager", "Error in updateTableList", e)
        }
    }

    suspend fun updateTableListAsync(newList: List<HomeTableEntity>, tableAdapter: TableAdapter, onUpdated: () -> Unit) {
        // 在后台计算差异，再切回主线程刷新列表
        withContext(Dispatchers.Default) {
            val oldList = tables.mapTo(ArrayList()) { it.toSnapshot() }
            val newListSnapshots = newList.mapTo(ArrayList()) { it.toSnapshot() }
            val diffResult = DiffUtil.calculateDiff(TableDiffCallback(oldList, newListSnapshots), false)

            withContext(Dispatchers.Main) {
                // Replacing the list, rebuilding both indexes and dispatching the diff all happen
                // in one main-thread block, so the adapter never sees a list that disagrees with
                // the diff.
                tables.clear()
                tables.addAll(newList)
                rebuildIndex()
                tableAdapter.rebuildIndex()

                // 恢复催菜标记状态
                tables.forEach { t ->
                    t.tableHasten = if (hastenIds.contains(t.id)) "催" else ""
                }

                diffResult.dispatchUpdatesTo(tableAdapter)
                onUpdated()
            }
        }
    }

    fun markHasten(hastenMealList: List<HastenMealResp>, mainRvAdapter: TableAdapter? = null) {
        if (mainRvAdapter == null) return
        try {
            // 1. 直接从响应列表提取 id
            val newHastenIds = hastenMealList.mapTo(HashSet()) { it.tableId }

            // 2. 保存更新前的催菜 id
            val oldHastenIds = HashSet(hastenIds)

            // 更新全局缓存
            hastenIds.clear()
            hastenIds += newHastenIds

            // 3. 计算差异
            val diff = (oldHastenIds - newHastenIds) + (newHastenIds - oldHastenIds) // 异或集合运算
            // The cache is already replaced at this point, so an early return still keeps
            // hastenIds current.
            if (diff.isEmpty()) return

            diff.forEach { tableId ->
                // 4. 通过索引查找位置
                indexById[tableId]?.let { position ->
                    val entity = tables[position]
                    // 根据缓存最新状态决定是否标记“催”
                    val newUrge = if (hastenIds.contains(tableId)) "催" else ""

                    // 5. 只有当状态真正改变时，才通知 Adapter
                    if (entity.tableHasten != newUrge) {
                        entity.tableHasten = newUrge
                        // The payload lets the adapter rebind only part of the row.
                        mainRvAdapter.notifyItemChanged(position, "status_update")
                    }
                }
            }
        } catch (e: Exception) {
            CommonUtils.logError("TableOperationManager", "Operation exception", e)
        }

    }


}

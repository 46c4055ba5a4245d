package com.drataza.pad.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.drataza.pad.MainTimeRefresher
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.network.resp.HastenMealResp
import com.drataza.pad.service.MqttMsgService
import com.drataza.pad.util.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 主页餐台列表的数据与刷新管理
 */
class MainTableOperationManager(
    activity: BaseActivity,
    private val lifecycleOwner: LifecycleOwner,
    viewModel: MainViewModel,
    mqttMsgService: MqttMsgService,
) {

    // 核心存储
    private val tables = ArrayList<HomeTableEntity>()

    /**
     * This maps a table id to its position in tables. It is only valid until tables changes, so
     * call rebuildIndex after every change.
     */
    private val indexById = HashMap<String, Int>(64)


    // 催菜的餐台id
    private val hastenIds = HashSet<String>()

    private val stateHolder = TableTimeUtils()

    // 业务代理类
    val mqttController =
        HomeTableHelper(activity, lifecycleOwner, viewModel, ::indexOfTable, ::markHasten, mqttMsgService)


    fun indexOfTable(id: String): Int {
        // An unknown id returns -1.
        return indexById[id] ?: -1
    }


    // 按当前列表重建 id 到位置的索引
    fun rebuildIndex() {
        indexById.clear()
        tables.forEachIndexed { index, table ->
            indexById[table.id] = index
        }
    }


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
        // Without an adapter nothing is stored, so tables stays as it was.
        if (mainRvAdapter == null) return
        try {
            // 已有数据时放在后台线程处理差异对比
            if (tables.isNotEmpty()) {
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    updateTableListAsync(tableList, mainRvAdapter, onUpdated)

                }
            } else {
                // tables is empty here, so this fills it. If tableList is empty, the next call
                // takes this path again.
                tables += tableList
                // 刷新索引
                rebuildIndex()
                mainRvAdapter.rebuildIndex()
                // This restores hasten marks received before the list arrived.
                tables.forEach {
                    // 回填数据
                    it.hasten = if (hastenIds.contains(it.id)) "1" else ""
                }
                mainRvAdapter.notifyDataSetChanged()
                onUpdated.invoke()
            }
        } catch (e: Exception) {
            logError("TableOperationManager", "Error in updateTableList", e)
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
            // The cache keeps ids that are not yet in tables, so updateTableList can apply them
            // later.
            hastenIds += newHastenIds

            // 3. 计算差异
            val diff = (oldHastenIds - newHastenIds) + (newHastenIds - oldHastenIds) // 异或集合运算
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
                        // The "status_update" payload asks the adapter for a partial rebind of
                        // this row.
                        mainRvAdapter.notifyItemChanged(position, "status_update")
                    }
                }
            }
        } catch (e: Exception) {
            logError("TableOperationManager", "Operation exception", e)
        }

    }


}

/*
 * Dispatches main-screen events by type, and each branch casts its one argument to the data that
 * event carries. Table, zone, hasten-meal and config data flow into the activity's table manager,
 * adapters and view model. Some branches pass new handler instances as callbacks: type 1 ends in
 * type 10, and type 6 uses the fallback branch to resolve colors. Branches 3 and 4 do nothing
 * until the activity is initialized.
 */
package com.drataza.pad

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.network.resp.HastenMealLogResp
import com.drataza.pad.network.resp.HastenMealResp
import com.drataza.pad.network.resp.SysConfigResp
import com.drataza.pad.ui.SettingActivity
import com.drataza.pad.util.CommonUtils
import app.mqtt.handler.ForceLogout
import app.glide.AppSettings

class MainActionHandler(val activity: MainActivity, val type: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val entity = p1 as HomeTableEntity
                activity.openTableActions(entity)
            }
            1 -> {
                val tables = p1 as List<HomeTableEntity>
                // Sort order follows the current position, starting at 1
                activity.tableOperationManager.tables.forEachIndexed { index, table ->
                    table.tableSort = "${index + 1}"
                }
                // After renumbering, the indexes are rebuilt so lookups follow the new order; for
                // example, the third table gets sort "3".
                activity.tableOperationManager.rebuildIndex()
                activity.uiManager.tableAdapter?.rebuildIndex()
                // The type 10 callback clears layoutPending when updateUserTableSort calls back,
                // which lets the timer refresh run again.
                activity.homeViewModel.updateUserTableSort(tables, MainActionHandler(activity, 10))
            }
            2 -> {
                val zone = p1 as String
                AppSettings.kv.encode("selectZone", zone)
                activity.apply {
                    homeViewModel.getUserTable()
                    uiManager.zoneAdapter.notifyDataSetChanged()
                }

            }
            3 -> {
                if (!activity.initialized) return Unit
                val tables = p1 as List<HomeTableEntity>
                // The type 0 refresher is passed in so the timer job can be started once the list
                // is updated.
                activity.tableOperationManager.updateTableList(tables, activity.uiManager.tableAdapter, MainTimeRefresher(activity, 0))
            }
            4 -> {
                if (!activity.initialized) return Unit
                // A null response ends the call without touching any list.
                val resp = p1 as HastenMealLogResp? ?: return Unit
                val updatedList = resp.hastenMealLogList
                try {
                    // The grid's item animator is removed before the hasten data marks tables.
                    activity.binding.tableRecycler.itemAnimator = null
                    (activity.uiManager.hastenAdapter as ListAdapter<HastenMealResp, *>).submitList(updatedList.toList())
                    activity.tableOperationManager.markHasten(updatedList, activity.uiManager.tableAdapter)
                    activity.hastenScrollManager.updateIndicator()
                    activity.hastenScrollManager.updateScrollState()
                } catch (e: Exception) {
                    CommonUtils.logUiError("MainActivity-HastenMealList", e)
                }
            }
            5 -> {
                val zones = p1 as List<String>
                // A fixed first label goes ahead of the received zones, so the zone list always
                // has one more entry than the zones.
                val newZones = mutableListOf("全部")
                newZones.addAll(zones)
                (activity.uiManager.zoneAdapter as ListAdapter<String, *>).submitList(newZones)
            }
            6 -> {
                val config = p1 as SysConfigResp?
                config?.apply { activity.uiManager.updateStatusList(this, MainActionHandler(activity, 11)) }
            }
            7 -> {
                val positions = p1 as Set<Number>
                positions.forEach {
                    // Each position is rebound with the "status_update" payload rather than as a
                    // full change.
                    activity.uiManager.tableAdapter?.notifyItemChanged(it.toInt(), "status_update")
                }
            }
            8 -> {
                val event = p1 as ForceLogout
                activity.handleForceLogoutEvent(event)
            }
            9 -> {
                p1 as View
                val intent = Intent(activity, SettingActivity::class.java)
                activity.startActivity(intent)
            }
            10 -> {
                p1 as Boolean
                activity.uiManager.tableAdapter?.layoutPending = false
            }
            else -> {
                // The fallback type turns a color resource id into a color int, and it is the only
                // branch that returns something other than Unit.
                val colorRes = p1 as Int
                return ContextCompat.getColor(activity, colorRes)
            }
        }
        return Unit
    }
}

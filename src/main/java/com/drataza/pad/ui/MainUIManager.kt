/*
 * Builds and holds the main screen's lists: a horizontal status legend, a wrapping zone strip, a
 * hasten list and a draggable table grid, each bound to a RecyclerView in the binding. setup must
 * run first, because it assigns the lateinit status, zone and hasten adapters that later calls
 * such as updateStatusList read. setTableAdapter builds the grid separately and stores its adapter
 * and layout manager, which updateAdapterColumnCount and the width listener then act on. Legend
 * entries come from buildStatusList, which reads the system config and gets each color through the
 * given handler.
 */
package com.drataza.pad.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.SwipeDragCallback
import app.glide.AppSettings
import app.mqtt.handler.TableStatusMapper
import com.blankj.utilcode.util.SizeUtils
import com.drataza.pad.KoinDefinitionHandler
import com.drataza.pad.MainActionHandler
import com.drataza.pad.MainUiListCallback
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.R
import com.drataza.pad.data.HomeStatusEntity
import com.drataza.pad.databinding.ActivityMainBinding
import com.drataza.pad.network.resp.SysConfigResp
import com.drataza.pad.util.AdapterFactory
import com.drataza.pad.util.CommonUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.gyf.immersionbar.ImmersionBar

class MainUIManager(
    val activity: Activity,
    val binding: ActivityMainBinding
) {
    /**
     * Assigned in setup, and reading any lateinit adapter before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var statusAdapter: RecyclerView.Adapter<*>
    lateinit var zoneAdapter: RecyclerView.Adapter<*>
    /**
     * Stays null until setTableAdapter runs, so updateAdapterColumnCount returns early before
     * then.
     */
    var tableAdapter: TableAdapter? = null
    var gridLayoutManager: FixedRowsGridLayoutManager? = null
    lateinit var hastenAdapter: RecyclerView.Adapter<*>

    /**
     * Holds the width listener added to the table RecyclerView, and each setTableAdapter call
     * replaces it.
     */
    var layoutChangeListener: View.OnLayoutChangeListener? = null

    fun setup(
        onZoneClick: MainActionHandler,
        onHastenItemClick: KoinDefinitionHandler,
        onTableItemClick: MainActionHandler,
        onTableSortChanged: MainActionHandler
    ) {
        // Makes the status bar transparent with dark icons, fits content to the system windows,
        // lets the layout adjust for the keyboard and paints the navigation bar black.
        ImmersionBar.with(activity).apply {
            transparentStatusBar()
            keyboardEnable(true)
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            navigationBarColorInt(Color.BLACK)
            init()
        }
        // Keeps the screen on while this window is showing.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 状态列表
        statusAdapter = AdapterFactory.createListAdapter(HomeStatusDiffCallback(), MainStatusItemInflater, TableStatusMapper(3))
        val statusRv = binding.statusRecycler
        statusRv.adapter = statusAdapter
        statusRv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        // 区域列表
        zoneAdapter = AdapterFactory.createListAdapter(StringDiffCallback(), ZoneItemInflater, ItemBindingFunction(0, onZoneClick))
        val zoneRv = binding.zoneRecycler
        zoneRv.adapter = zoneAdapter
        // Zone chips flow left to right and wrap onto new lines, centred vertically in each line,
        // and the decoration puts 1dp between them.
        zoneRv.layoutManager = FlexboxLayoutManager(zoneRv.context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.CENTER
        }
        zoneRv.addItemDecoration(SpacingItemDecoration(SizeUtils.dp2px(1f)))

        // 催菜列表
        hastenAdapter = AdapterFactory.createListAdapter(HastenMealDiffCallback(), HastenItemInflater, ItemBindingFunction(1, onHastenItemClick))
        val hastenRv = binding.mRvHastenMeal
        hastenRv.adapter = hastenAdapter
        hastenRv.layoutManager = LinearLayoutManager(activity)

        // 标题
        val shopName = AppSettings.userInfo.hotelName
        val userName = AppSettings.userInfo.realName
        CommonUtils.logInfo("MainUIManager", "setupTitle: hotelName=$shopName, realName=$userName")
        // A hotel name that is not blank is joined to the user name with a dash, so "H" and "U"
        // give "H — U", while a blank or whitespace-only hotel name shows "U" alone.
        binding.tvTitle.text = if (shopName.isNotBlank()) "$shopName — $userName" else userName
    }

    /**
     * The table grid: rows of equal height in AppSettings.setColumn columns, long-press drag to
     * reorder (the new order goes to onTableSortChanged), a tap goes to onTableItemClick.
     */
    fun setTableAdapter(
        items: ArrayList<HomeTableEntity>,
        onTableItemClick: MainActionHandler,
        onTableSortChanged: MainActionHandler
    ) {
        // The column count is read from AppSettings at the moment of this call.
        val layoutManager = FixedRowsGridLayoutManager(activity, AppSettings.setColumn)
        gridLayoutManager = layoutManager
        val adapter = TableAdapter(activity, items, MainUiListCallback(onTableSortChanged.activity, onTableSortChanged), onTableItemClick)
        tableAdapter = adapter
        val tableRv = binding.tableRecycler
        tableRv.layoutManager = layoutManager
        tableRv.adapter = adapter
        ItemTouchHelper(SwipeDragCallback(adapter)).attachToRecyclerView(tableRv)
        // Once the table area is laid out the row height is known and the cards are rebound.
        binding.clTable.viewTreeObserver.addOnGlobalLayoutListener(MainLayoutListener(layoutManager, this))
        // A new grid width recomputes the row height and the card sizes.
        layoutChangeListener = View.OnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) {
                layoutManager.updateItemHeight()
                layoutManager.requestLayout()
                // Rebinds every card so each one is drawn again after the new row height.
                tableAdapter?.notifyDataSetChanged()
            }
        }
        tableRv.addOnLayoutChangeListener(layoutChangeListener)
    }

    /** Sizes and font sizes of the cards follow the new column count. */
    fun updateAdapterColumnCount(columnCount: Int) {
        // With no grid yet, the call does nothing.
        val adapter = tableAdapter ?: return
        adapter.columnCount = columnCount
        // Both calls notify every item, once with the layout_update payload and once with
        // status_update, and with zero items both ranges are empty.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "layout_update")
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "status_update")
    }

    /** 状态图例 */
    @Suppress("UNCHECKED_CAST")
    fun updateStatusList(resp: SysConfigResp, colorOf: MainActionHandler) {
        (statusAdapter as ListAdapter<HomeStatusEntity, *>).submitList(buildStatusList(resp, colorOf))
    }

    /**
     * JvmStatic lets the status list be built without a manager instance.
     */
    companion object {
        /** 根据配置构建状态列表 */
        @JvmStatic
        fun buildStatusList(resp: SysConfigResp, colorOf: MainActionHandler): MutableList<HomeStatusEntity> {
            // The four fixed states always come first in this order, so the legend never has fewer
            // than four entries, and each color result must be a Number or the cast throws
            // ClassCastException.
            val list = mutableListOf(
                HomeStatusEntity("空闲", (colorOf.invoke(R.color.home_status_nothing) as Number).toInt()),
                HomeStatusEntity("等叫", (colorOf.invoke(R.color.color_0000FF) as Number).toInt()),
                HomeStatusEntity("起菜", (colorOf.invoke(R.color.home_status_start) as Number).toInt()),
                HomeStatusEntity("超时", (colorOf.invoke(R.color.home_status_timeout) as Number).toInt())
            )
            // Custom states follow in order from 1 to 5, each added only when it is enabled and
            // has non-empty text, so with only custom2 and custom4 enabled and named the list has
            // six entries, with custom2 at index 4 and custom4 at index 5.
            if (resp.isCustom1Enabled && resp.custom1.length > 0) {
                list.add(HomeStatusEntity(resp.custom1, (colorOf.invoke(R.color.home_status_seafood) as Number).toInt()))
            }
            if (resp.isCustom2Enabled && resp.custom2.length > 0) {
                list.add(HomeStatusEntity(resp.custom2, (colorOf.invoke(R.color.home_status_food) as Number).toInt()))
            }
            if (resp.isCustom3Enabled) {
                // Only custom3 is checked for null, and a null value counts as empty, so it adds
                // no entry.
                val custom3 = resp.custom3 ?: ""
                if (custom3.length > 0) {
                    list.add(HomeStatusEntity(custom3, (colorOf.invoke(R.color.FF8C00) as Number).toInt()))
                }
            }
            if (resp.isCustom4Enabled && resp.custom4.length > 0) {
                list.add(HomeStatusEntity(resp.custom4, (colorOf.invoke(R.color.home_status_custom4) as Number).toInt()))
            }
            if (resp.isCustom5Enabled && resp.custom5.length > 0) {
                list.add(HomeStatusEntity(resp.custom5, (colorOf.invoke(R.color.home_status_custom5) as Number).toInt()))
            }
            return list
        }
    }
}

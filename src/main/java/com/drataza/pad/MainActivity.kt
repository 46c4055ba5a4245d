/*
 * Hosts the main table screen. onCreate builds the view binding, then creates the helper managers
 * in dependency order, wires the table grid, subscribes to service and view-model streams, and
 * installs click and refresh listeners. Only after all of that does it set the initialized flag,
 * and onPause, onResume and startTimeJobIfNeeded check that flag so they touch no manager before
 * setup has finished. On each resume it reconnects MQTT, decides whether a full sync is due, and
 * restarts the per-second timer. The coroutine jobs launched during setup are kept in one list and
 * cancelled in onDestroy. The force-logout path clears stored credentials before returning to the
 * login screen.
 */
package com.drataza.pad

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.list.DebouncedClickListener
import com.blankj.utilcode.util.ActivityUtils
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.data.UpdateState
import com.drataza.pad.databinding.ActivityMainBinding
import com.drataza.pad.service.MqttMessageService
import com.drataza.pad.ui.AppUpdateViewModel
import com.drataza.pad.ui.BaseActivity
import com.drataza.pad.ui.FixedRowsGridLayoutManager
import com.drataza.pad.ui.MainHastenScrollManager
import com.drataza.pad.ui.MainLifecycleManager
import com.drataza.pad.ui.MainMessageHandler
import com.drataza.pad.ui.MainTableOperationManager
import com.drataza.pad.ui.MainUIManager
import com.drataza.pad.ui.MainViewModel
import com.drataza.pad.ui.SettingActivity
import com.drataza.pad.ui.VersionUpdateController
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.FlowBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.ConfirmPopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import permission.PermissionManager
import app.glide.AppSettings

class MainActivity : BaseActivity() {

    // ==================== View Binding ====================
    lateinit var binding: ActivityMainBinding

    // ==================== 管理器依赖 ====================
    lateinit var uiManager: MainUIManager
    lateinit var tableOperationManager: MainTableOperationManager
    lateinit var hastenScrollManager: MainHastenScrollManager
    /**
     * Taken from uiManager.gridLayoutManager in setupTableView and then handed to the column-count
     * collector, which resizes this same instance in place.
     */
    private lateinit var gridLayoutManager: FixedRowsGridLayoutManager
    /**
     * Holds a MainMessageHandler. Its table, dish and force-logout callbacks are registered in
     * initManagers right after construction.
     */
    lateinit var tableSyncManager: MainMessageHandler
    lateinit var lifecycleManager: MainLifecycleManager
    lateinit var popupManager: VersionUpdateController
    private lateinit var permissionManager: PermissionManager

    // ==================== 服务与 ViewModel ====================
    /** 初始化完成标志，用于在初始化完成前阻止生命周期操作 */
    @Volatile
    var initialized = false
    /**
     * Koin view-model delegates create their instance on first access. The public getters below
     * only return these delegates, so homeViewModel and homeViewModelLazy refer to the same view
     * model.
     */
    private val homeViewModelLazy: MainViewModel by viewModel()
    private val settingsViewModelLazy: AppUpdateViewModel by viewModel()
    /**
     * Injected by Koin. This single instance is passed to both tableOperationManager and
     * lifecycleManager and is also read directly by the collectors and listeners here.
     */
    private val syncServiceLazy: MqttMessageService by inject()

    val homeViewModel: MainViewModel
        get() = homeViewModelLazy
    val syncService: MqttMessageService
        get() = syncServiceLazy

    // ==================== 协程任务管理 ====================
    private val jobs = mutableListOf<Job>()

    // ==================== Activity Lifecycle ====================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding has to exist before initManagers, because uiManager and hastenScrollManager
        // receive it and the collectors read views such as mqttStatusDot from it.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 设置 ViewModel 和 LifecycleOwner 用于 DataBinding 生命周期感知
        binding.lifecycleOwner = this
        // Reading homeViewModel here is the first access, so the Koin view model is created at
        // this point, before any manager that takes it.
        binding.viewModel = homeViewModel

        // An exception from any of the four setup steps skips every later step and leaves
        // initialized false. A confirm dialog is shown instead, and onPause and onResume then
        // return early for the rest of this activity's life.
        try {
            initManagers()
            setupTableView()
            setupObservers()
            setupListeners()

            // 标记初始化完成，解除 onResume/onPause 等生命周期方法的阻断
            initialized = true

            // 初始化完成后启动 MQTT 连接并加载配置
            try {
                // A connection failure is logged and swallowed here, so config loading and the
                // storage permission request still run.
                lifecycleManager.connectMqtt()
            } catch (e: Exception) {
                CommonUtils.logBusinessError("连接MQTT", e)
            }
            homeViewModel.findSysConfigByTenantId()

            permissionManager.requestStoragePermission()
        } catch (e: Exception) {
            CommonUtils.logBusinessError("初始化失败", e)
            // A null exception message falls back to a fixed text, so the dialog always has a
            // readable reason.
            val safeMsg = e.message ?: "未知错误"
            val view: ConfirmPopupView = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asConfirm("提示", "初始化失败: $safeMsg\n请重启应用或联系技术支持") { }
            // Only the confirm button is shown, and its action is empty, so tapping it just closes
            // the dialog.
            view.isHideCancel = true
            view.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Cancels the collectors started in initManagers, setupTableView and setupObservers.
            // LiveData observers are bound to this lifecycle owner and are removed by the
            // framework when it is destroyed.
            jobs.forEach { job -> job.cancel() }
            jobs.clear()
            // The isInitialized checks cover an onCreate that threw before these managers were
            // assigned.
            if (this::lifecycleManager.isInitialized) {
                lifecycleManager.release()
            }
            if (this::popupManager.isInitialized) {
                // Dismisses any open version-update popup and clears the reference the controller
                // keeps to it.
                popupManager.versionUpdatePop?.dismiss()
                popupManager.versionUpdatePop = null
            }
            // Reset so that a callback that arrives late, such as the startTimeJobIfNeeded posted
            // from onResume, returns early after destruction.
            initialized = false
        } catch (e: Exception) {
            CommonUtils.logUiError("MainActivity-onDestroy", e)
        }
    }

    override fun onPause() {
        super.onPause()
        // 初始化完成前，跳过所有 manager 访问操作
        if (!initialized) return

        if (this::lifecycleManager.isInitialized) {
            // This stamp is read and then zeroed by the next onResume to measure how long the
            // screen was in the background.
            lifecycleManager.lastPauseTime = System.currentTimeMillis()
        }
    }

    override fun onResume() {
        super.onResume()
        // 初始化完成前，跳过所有 manager 访问操作
        if (!initialized) return

        try {
            // A reconnect is attempted on every resume. A failure is only logged, and the
            // full-sync decision below still runs.
            lifecycleManager.messageService.reconnectNow()
        } catch (e: Exception) {
            CommonUtils.logWarning("LifecycleManager", "MQTT重连失败")
        }

        val now = System.currentTimeMillis()
        // Time spent in the background, in ms. It counts only when onPause stamped
        // lastPauseTime after initialization; otherwise it is 0, so a missing stamp never
        // forces a sync. For example, a pause stamp at 100_000 and a resume at 145_000 give
        // 45_000, which is above the 30 s threshold.
        val elapsed = if (lifecycleManager.lastPauseTime > 0) now - lifecycleManager.lastPauseTime else 0L
        // Cleared so that a later resume without a pause in between measures 0 instead of reusing
        // the old stamp.
        lifecycleManager.lastPauseTime = 0
        val connectionLost = !lifecycleManager.messageService.isConnected()

        // 自上次后台到现在的时长 > 30 秒，或连接已断开，触发全量数据同步
        val needFullSync = (connectionLost || elapsed > 30_000)

        // Duplicate syncs are suppressed within 5 s. For example, a sync at now=200_000 stores
        // lastFullSyncTime; a resume at 203_000 finds 3_000 < 5_000 and skips, while a resume at
        // 206_000 syncs again.
        if (needFullSync) {
            // 前台恢复去重：如果 5 秒内已触发过全量同步，则跳过本次
            if (now - lifecycleManager.lastFullSyncTime < 5_000) {
                CommonUtils.logDebug("LifecycleManager", "onResume: 全量同步已在 5000ms 内触发过，跳过")
            } else {
                // The time is stored before fullSync is called, so the 5 s window starts even if
                // the sync itself fails.
                lifecycleManager.lastFullSyncTime = now
                CommonUtils.logInfo("LifecycleManager", "onResume: 需要全量同步 (后台时长=${elapsed}ms, mqtt断开=$connectionLost)")
                CommonUtils.logInfo("MainActivity", "前台恢复：后台期间连接丢失或超时，触发全量数据同步")
                homeViewModel.fullSync()
            }
        }

        // Posted so the timer loop starts after onResume returns. startTimeJobIfNeeded
        // skips the call when the loop is already active.
        binding.root.post { startTimeJobIfNeeded() }
    }

    // ==================== 管理器初始化 ====================
    /**
     * 按依赖顺序初始化管理器，并注入依赖。
     * 初始化顺序：
     *   1. uiManager
     *   2. tableOperationManager - 依赖 homeViewModel, syncService
     *   3. hastenScrollManager
     *   4. tableSyncManager - 依赖 homeViewModel, tableOperationManager
     *   5. lifecycleManager - 依赖 syncService, uiManager, hastenScrollManager
     *   6. popupManager - 依赖 settingsViewModel
     *   7. permissionManager
     * gridLayoutManager 由 setupTableView() 创建。
     */
    private fun initManagers() {
        uiManager = MainUIManager(this, binding)
        tableOperationManager = MainTableOperationManager(
            activity = this,
            lifecycleOwner = this,
            viewModel = homeViewModel,
            mqttMsgService = syncService
        )
        hastenScrollManager = MainHastenScrollManager(this, binding)

        // The callbacks are attached inside apply, before setupObservers starts the MQTT
        // collectors, so they are in place before any message can arrive.
        tableSyncManager = MainMessageHandler(
            viewModel = homeViewModel,
            tableOperationManager = tableOperationManager,
            coroutineScope = lifecycleScope
        ).apply {
            // Changed rows are rebound in place.
            setOnTableDataChanged { positions -> MainActionHandler(this@MainActivity, 7).invoke(positions.toSet()) }
            // Both hasten-scroll updates run on every dish change. hastenScrollManager is assigned
            // above, so the lambda can use it safely when it fires.
            setOnDishChanged {
                hastenScrollManager.updateIndicator()
                hastenScrollManager.updateScrollState()
            }
            onForceLogout = { event -> MainActionHandler(this@MainActivity, 8).invoke(event) }
        }

        lifecycleManager = MainLifecycleManager(
            lifecycleOwner = this,
            messageService = syncService,
            uiManager = uiManager,
            hastenScrollManager = hastenScrollManager
        )

        // Within this class, only this constructor argument reads settingsViewModelLazy, so Koin
        // creates the settings view model here.
        popupManager = VersionUpdateController(
            activity = this,
            lifecycleOwner = this,
            settingViewModel = settingsViewModelLazy
        )
        // 监听版本更新弹窗请求
        jobs += lifecycleScope.launch {
            // filterNotNull drops null states, so the collector only receives non-null pending
            // update values.
            UpdateState.pending.filterNotNull().collect(MainEventCollector(this@MainActivity, 0))
        }

        // Created last. onCreate calls requestStoragePermission on it only after initialized is
        // set and MQTT connection has been attempted.
        permissionManager = PermissionManager(this)
    }

    // ==================== 表格视图设置 ====================
    /**
     * 初始化表格视图：创建 col 数量 列的自适应 GridLayoutManager，
     * 设置适配器、滑动拖拽回调和列数监听。
     * 列数响应：通过 Flow 监听 col 变化，动态调整 GridLayoutManager。
     */
    private fun setupTableView() {
        // The same two handler instances go to both uiManager.setup and setTableAdapter, so the
        // item-click and sort callbacks are one pair of objects.
        val onOpenTableActions = MainActionHandler(this, 0)
        val onTableSortChanged = MainActionHandler(this, 1)

        uiManager.setup(
            onZoneClick = MainActionHandler(this, 2),
            onHastenItemClick = KoinDefinitionHandler(0),
            onTableItemClick = onOpenTableActions,
            onTableSortChanged = onTableSortChanged
        )

        // Takes tableOperationManager.tables as its items. This is why tableOperationManager must
        // be built in initManagers before this step.
        uiManager.setTableAdapter(
            items = tableOperationManager.tables,
            onTableItemClick = onOpenTableActions,
            onTableSortChanged = onTableSortChanged
        )

        // 保存布局管理器引用
        gridLayoutManager = uiManager.gridLayoutManager!!

        // 初始化列数响应（Flow 监听 col 变化，实时调整 GridLayoutManager）
        jobs += observeColumnCount(gridLayoutManager)

        // 启动催菜滚动
        hastenScrollManager.start()
    }

    /** 监听 AppSettings 的列数 Flow，动态调整 GridLayoutManager 列数 */
    private fun observeColumnCount(gridLayoutManager: FixedRowsGridLayoutManager): Job {
        // repeatOnLifecycle(STARTED) cancels collection when the activity stops and starts a fresh
        // collection when it starts again.
        return lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AppSettings.columnCountFlow.collectLatest { col ->
                    if (col > 0) {
                        try {
                            // Counts of zero or below are skipped. A count such as 4 sets four
                            // spans and recomputes the item height, and a relayout is requested
                            // only when that height came out positive.
                            gridLayoutManager.setSpanCount(col)
                            gridLayoutManager.updateItemHeight()
                            if (gridLayoutManager.itemHeight > 0) {
                                gridLayoutManager.requestLayout()
                            }
                            binding.tableRecycler.layoutManager = gridLayoutManager
                            // 同步适配器的列数
                            uiManager.updateAdapterColumnCount(col)
                        } catch (e: Exception) {
                            // A failure for one count is caught inside the lambda, so the
                            // collector keeps listening for later values.
                            CommonUtils.logUiError("MainActivity-ColumnCount", e)
                        }
                    }
                }
            }
        }
    }

    // ==================== 观察者设置 ====================
    /**
     * 设置所有 ViewModel / Service 事件观察者。
     * 观察内容：
     *   1. MQTT 消息事件（messageEvents）
     *   2. MQTT 连接状态（connectionState）
     *   3. MQTT 重连事件（reconnectRequest）
     *   4. 全量同步请求（fullSyncRequest）
     *   5. 桌台列表数据（tableLiveData）
     *   6. 消息转发事件（forwardFlow）
     *   7. 催菜列表（mHastenMealLogView）
     *   8. 区域列表（zoneListLiveData）
     *   9. 系统配置（sysConfigLiveData）
     *  10. 强制下线事件（homeViewModel.mEventView）
     */
    private fun setupObservers() {
        // MQTT 消息事件
        jobs += lifecycleScope.launch {
            syncService.messageEvents.collect(MainEventCollector(this@MainActivity, 3))
        }

        // 连接状态 - 实时响应连接变化
        jobs += lifecycleScope.launch {
            // Recolors the status dot on each connection change: #4CAF50 when connected, #FF0000
            // otherwise. Only a GradientDrawable background is recolored; any other background, or
            // none, leaves the dot unchanged.
            syncService.connectionState.collectLatest { isConnected ->
                binding.mqttStatusDot.background?.let { shape ->
                    if (shape is GradientDrawable) {
                        val color = if (isConnected) "#4CAF50" else "#FF0000"
                        shape.setColor(Color.parseColor(color))
                    }
                }
            }
        }

        // 重连事件
        jobs += lifecycleScope.launch {
            syncService.reconnectRequest.collect(MainEventCollector(this@MainActivity, 4))
        }

        // 全量同步请求
        jobs += lifecycleScope.launch {
            syncService.fullSyncRequest.collect(MainEventCollector(this@MainActivity, 5))
        }

        // 桌台列表数据
        homeViewModel.tableLiveData.observe(this) { response ->
            MainActionHandler(this, 3).invoke(response)
        }

        // 消息转发事件
        jobs += lifecycleScope.launch {
            // Unlike the MQTT collectors above, this collector only runs while the activity is at
            // least STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeViewModel.forwardFlow.collect { tables ->
                    MainActionHandler(this@MainActivity, 3).invoke(tables)
                }
            }
        }

        // 催菜到时
        homeViewModel.mHastenMealLogView.observe(this) { item ->
            CommonUtils.logInfo("Hasten", "催菜时间到: $item")
            MainActionHandler(this, 4).invoke(item)
        }

        // 区域列表
        homeViewModel.zoneListLiveData.observe(this) { zones ->
            MainActionHandler(this, 5).invoke(zones)
        }

        // 系统配置：状态图例
        homeViewModel.sysConfigLiveData.observe(this) { config ->
            MainActionHandler(this, 6).invoke(config)
        }

        // 选定桌位后重新加载桌台
        FlowBus.getBus("refresh_table").observe(this) {
            // Triggered by the bus key refresh_table. The event value is ignored, and every event
            // reloads the user's tables.
            homeViewModel.getUserTable()
        }

        // 强制下线事件
        jobs += lifecycleScope.launch {
            // Each emitted event starts its own delayed logout coroutine through
            // handleForceLogoutEvent.
            homeViewModel.mEventView.collect {
                handleForceLogoutEvent(it)
            }
        }
    }

    // ==================== 监听器设置 ====================
    /**
     * 设置用户交互监听器：
     * 1. 设置按钮：弹出功能菜单
     * 2. 刷新手势：下拉刷新时重新连接 MQTT 并重新加载数据
     */
    private fun setupListeners() {
        binding.ivSetup.setOnClickListener(DebouncedClickListener(500) { _ ->
            XPopup.Builder(this@MainActivity)
                .hasShadowBg(false)
                .atView(binding.ivSetup)
                .asAttachList(arrayOf("检查更新", "系统设置", "切换账号"), null) { position, _ ->
                    when (position) {
                        // Positions 0 and 1 ("check update" and "system settings") both open
                        // SettingActivity. Position 2 is the account switch, and any other
                        // position does nothing.
                        0, 1 -> startActivity(Intent(this@MainActivity, SettingActivity::class.java))
                        2 -> {
                            // Without the token the login screen does not log straight back in.
                            AppSettings.accessToken = ""
                            startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                            // Finishing here removes the table screen, so pressing back from login
                            // does not return to it.
                            finish()
                        }
                    }
                }
                .show()
        })

        // 刷新手势：下拉刷新时加载数据
        binding.swipeRefresh.setOnRefreshListener {
            // 停止当前刷新，重新连接 mqtt 和加载数据
            MainEventCollector(this, 2).runSyncAction()
            // Every pull-to-refresh gesture reconnects and runs a full sync, without the 5 s
            // duplicate check that onResume applies.
            syncService.reconnectNow()
            homeViewModel.fullSync()
        }
    }

    // ==================== 桌台动作 ====================
    /**
     * 打开桌台操作弹窗；未连接时先同步远程，完成后再显示。
     */
    fun openTableActions(entity: HomeTableEntity) {
        // When disconnected, a loading message is shown and the table popup waits for the
        // connect-then callback. When connected, the popup flow starts at once.
        if (!syncService.isConnected()) {
            showLoading("正在同步远程")
            syncService.connectThen { connected -> ViewActionDispatcher(0, this, entity).invoke(connected) }
        } else {
            showTableActions(entity)
        }
    }

    fun showTableActions(entity: HomeTableEntity) {
        tableOperationManager.tableHelper.loadTableStatus(entity)
    }

    // ==================== 计时任务 ====================
    /**
     * 计时任务未在运行时启动每秒刷新桌台计时的任务。
     */
    fun startTimeJobIfNeeded() {
        // 初始化完成前跳过 Manager 访问，防止 UninitializedPropertyException
        if (!initialized) return
        // 如果已经有定时任务在运行，不重复启动
        if (lifecycleManager.timeJob?.isActive == true) return

        // 每秒刷新可见桌台的计时
        lifecycleManager.startTimeJob(MainTimeRefresher(this, 1))
    }

    /** 强制下线：延迟 2 秒后清空登录信息并返回登录页 */
    fun handleForceLogoutEvent(event: Any?) {
        // Launched in lifecycleScope, so if the activity is destroyed during the 2 s delay, the
        // coroutine is cancelled and the credentials are left unchanged.
        lifecycleScope.launch {
            delay(2000)
            // Token, user name and password are emptied before the login screen opens and all
            // activities finish.
            AppSettings.accessToken = ""
            AppSettings.loginUsername = ""
            AppSettings.loginPassword = ""
            ActivityUtils.startActivity(LoginActivity::class.java)
            ActivityUtils.finishAllActivities()
        }
    }

}

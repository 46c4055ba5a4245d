/*
 * Carries out the actions chosen in the table state popup: pause or resume, start or finish a
 * meal, hasten one dish or the whole table, custom meals, table change and head count.
 * dispatchAction is the entry point; when MQTT is down it connects first and only then calls
 * handleAction, which routes on the action string of the chosen popup row. Most actions go through
 * launchWithLoading and runWithLoading, which wrap the call in a loading dialog and then dismiss
 * the state popup. Table change takes two steps: handleChangeTable fetches the target tables and
 * showTargetPop opens the picker, whose confirm listener is handed this executor.
 */
package com.drataza.pad.ui

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.R
import com.drataza.pad.data.HomePopStateBean
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.mqtt.ChangeTableConfirmListener
import com.drataza.pad.pop.HomeTableStatePop
import com.drataza.pad.pop.HomeTargetPop
import com.drataza.pad.service.MqttMessageService
import com.drataza.pad.util.CommonUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.launch

/**
 * 桌台操作执行器
 * 处理催菜、催整桌、人数、起菜、菜齐、暂停等业务逻辑
 * Runs the table pop actions. Companion members reach its private activity and lifecycleOwner.
 */
class TableActionExecutor(
    private val activity: BaseActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: MainViewModel,
    private val mqttService: MqttMessageService
) {

    /**
     * A getter, so viewModel.tableUseCase is read again on every access instead of being cached at
     * construction.
     */
    private val tableUseCase get() = viewModel.tableUseCase
    /**
     * Takes the target id first and the current id second, but calls the use case as current then
     * target. When the result is false, nothing is dismissed and both popups stay open. After an
     * exception, only the state popup is closed.
     */
    private suspend fun changeTable(targetTableId: String, currentTableId: String, homeTableStatePop: HomeTableStatePop, pop: HomeTargetPop) {
        try {
                 val result = tableUseCase.changeTable("转台",currentTableId,  targetTableId)
            if (result) {
                // A destroyed lifecycle is below CREATED, so a result that arrives after the
                // screen is gone does no UI work.
                if (lifecycleOwner.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                    // 重新加载催菜列表以更新显示
                    viewModel.loadHastenMealList()
                    homeTableStatePop.dismiss()
                    pop.dismiss()
                }
            }
        } catch (e: Exception) {
            ToastUtils.showShort(activity.getString(R.string.change_table_failed, e.message))
            // 关闭桌台状态弹窗
            try {
                homeTableStatePop.dismiss()
            } catch (ex: Exception) {
                // 忽略
            }
        }
    }

    /**
     * 处理转台操作（获取目标桌台列表）
     */
    suspend fun handleChangeTable(tableId: String, homeTableStatePop: HomeTableStatePop) {
        // 检查生命周期状态
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            // The early return runs before the try, so the state popup stays open and nothing is
            // shown.
            return
        }

        try {
            val tableList = tableUseCase.targetTableList(tableId)
            // A null list closes the popup with no message. An empty but non-null list still opens
            // the target picker.
            if (tableList != null) {
                // 显示目标桌台选择弹窗
                showTargetPop(this, tableId, tableList.toMutableList(), homeTableStatePop)
            } else {
                // 关闭桌台状态弹窗
                homeTableStatePop.dismiss()
            }
        } catch (e: Exception) {
            // 关闭桌台状态弹窗
            ToastUtils.showShort(activity.getString(R.string.get_target_table_failed))
            homeTableStatePop.dismiss()
        }
    }
    
    /**
     * 处理催整桌操作
     */
    suspend fun handleHastenWholeTable(tableId: String, pop: HomeTableStatePop) {
        // 检查生命周期状态
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            return
        }
        
        try {

            // The hasten list is reloaded only when the call returns true. The finally block
            // closes the popup after success, failure or an exception alike.
            val result = tableUseCase.hastenMealByTable("催菜",tableId)
            if (result) {
                // 重新加载催菜列表以更新显示
                viewModel.loadHastenMealList()
            }
        } catch (e: Exception) {
            // Failures are only logged, so the user sees no toast here.
            CommonUtils.logError("TableActionExecutor", "催整桌失败", e)
        } finally {
            // 关闭桌台状态弹窗
            pop.dismiss()
        }
    }

    /**
     * 显示加载中并执行操作
     */
    private suspend fun runWithLoading(pop: HomeTableStatePop, action: suspend () -> Unit) {
        // 检查生命周期状态
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            // Returning here skips the loading dialog and the action, and leaves the popup open.
            return
        }
        
        try {
            val msg = activity.getString(R.string.loading_please_wait)
            activity.showLoading(msg)
            // An exception from the action is caught and logged, so the finally block always does
            // the cleanup.
            action()
        } catch (e: Exception) {
            CommonUtils.logError("TableActionExecutor", "操作异常", e)
        } finally {
            // 关闭加载弹窗和桌台状态弹窗
            try {
                // The popup and the loading dialog are closed in separately guarded steps, so a
                // failing popup dismiss cannot keep the loading dialog on screen.
                pop.dismiss()
            } catch (ex: Exception) {
                // 忽略
            }
            // 只在生命周期状态允许时关闭加载对话框
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                try {
                    activity.dismissLoading()
                } catch (ex: Exception) {
                    // 忽略
                }
            }
        }
    }

    /**
     * The raw input text, which may be empty, goes to the use case unchanged. The callback gets
     * the use case result, or false after any exception.
     */
    private suspend fun setPeopleNum(tableId: String, peopleNum: String, result: (Boolean) -> Unit) {
        try {
            val success = tableUseCase.setTablePeopleNum("设置人数", peopleNum, tableId)
            result.invoke(success)
        } catch (e: Exception) {
            result.invoke(false)
        }
    }

    private suspend fun startMeal(tableId: String) {
            // The boolean result is ignored, so the hasten list is left as it is.
            tableUseCase.startMeal("起菜",tableId)
    }

    private suspend fun finishMeal(tableId: String) {
       val result= tableUseCase.finishMeal("菜齐",tableId)
        if (result) {
            // On success, the table's entries are removed from the view model locally instead of
            // reloading the whole hasten list.
            viewModel.removeHastenMealByTableId(tableId)
        }
    }

    /**
     * Each of the five custom handlers passes its own fixed label to viewModel.customMeal and does
     * nothing else.
     */
    private suspend fun customMeal1(tableId: String) {
        viewModel.customMeal(tableId, "自定义1")
    }

    private suspend fun customMeal2(tableId: String) {
        viewModel.customMeal(tableId, "自定义2")
    }

    private suspend fun customMeal3(tableId: String) {
        viewModel.customMeal(tableId, "自定义3")
    }

    private suspend fun customMeal4(tableId: String) {
        viewModel.customMeal(tableId, "自定义4")
    }

    private suspend fun customMeal5(tableId: String) {
        viewModel.customMeal(tableId, "自定义5")
    }

    private suspend fun toggleTableState(item: HomeTableEntity, tableId: String) {
        // 状态 "6" 为已暂停，此时恢复，否则暂停
        if (item.status != "6") {
            tableUseCase.pause("暂停",tableId)
        } else {
            tableUseCase.proceed("恢复",tableId)
        }
    }

    // ---------- 統一調度：MQTT 未連接時先同步連接再執行，否則直接執行 ----------
    fun dispatchAction(
        item: HomeTableEntity,
        position: Int,
        pop: HomeTableStatePop,
        onHastenMeal: Function2<String, HomeTableStatePop, Unit>,
        popList: MutableList<HomePopStateBean>
    ) {
        if (!mqttService.isConnected()) {
            activity.showLoading("正在同步远程")
            // The loading dialog is closed before the result is checked. On failure the user gets
            // a toast and the state popup stays open for a retry.
            mqttService.connectThen { connected ->
                activity.dismissLoading()
                if (connected) {
                    handleAction(item, position, pop, onHastenMeal, popList)
                } else {
                    ToastUtils.showShort("同步服务器失败，请重试")
                }
            }
        } else {
            // 已連接：直接執行
            handleAction(item, position, pop, onHastenMeal, popList)
        }
    }

    // ---------- 按鈕點擊統一回調 ----------
    fun handleAction(
        entity: HomeTableEntity,
        position: Int,
        homeTableStatePop: HomeTableStatePop,
        onHastenMeal: Function2<String, HomeTableStatePop, Unit>,
        popList: MutableList<HomePopStateBean>
    ) {
        val tableId = entity.id
        // The position must be a valid index into popList. An action string with no matching
        // branch does nothing and leaves the popup open.
        when (popList[position].action) {
            "pause" -> launchWithLoading(homeTableStatePop) { toggleTableState(entity, tableId) }
            "startMeal" -> launchWithLoading(homeTableStatePop) { startMeal(tableId) }
            "finishMeal" -> launchWithLoading(homeTableStatePop) { finishMeal(tableId) }
            "hastenMeal" -> {
                // The caller's callback handles a single dish. The popup is dismissed right away,
                // without waiting for any result.
                onHastenMeal(tableId, homeTableStatePop)
                homeTableStatePop.dismiss()
            }
            "hastenWhole" -> lifecycleOwner.lifecycleScope.launch { handleHastenWholeTable(tableId, homeTableStatePop) }
            "custom1" -> launchWithLoading(homeTableStatePop) { customMeal1(tableId) }
            "custom2" -> launchWithLoading(homeTableStatePop) { customMeal2(tableId) }
            "custom3" -> launchWithLoading(homeTableStatePop) { customMeal3(tableId) }
            "custom4" -> launchWithLoading(homeTableStatePop) { customMeal4(tableId) }
            "custom5" -> launchWithLoading(homeTableStatePop) { customMeal5(tableId) }
            "changeTable" -> lifecycleOwner.lifecycleScope.launch { handleChangeTable(tableId, homeTableStatePop) }
            "peopleCount" -> {
                // The dispatcher is created before the dialog and later receives the success flag
                // from setPeopleNum.
                val dispatcher = UiCallbackDispatcher(3, homeTableStatePop)
                // 構造輸入框
                val ctx: Context = activity
                val editText = EditText(ctx).apply {
                    hint = ctx.getString(R.string.input_people_num)
                    inputType = InputType.TYPE_CLASS_NUMBER
                    // The numeric keyboard and a two-character limit allow values from 0 to 99. An
                    // empty field can still be confirmed.
                    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2))
                    setSingleLine()
                }
                val container = FrameLayout(ctx).apply {
                    // 16dp is converted to pixels and applied on the left, top and right, so the
                    // field is inset from the dialog edges.
                    val px16 = SizeUtils.dp2px(16f)
                    setPadding(px16, px16, px16, 0)
                    addView(editText)
                }
                MaterialAlertDialogBuilder(ctx)
                    .setTitle(ctx.getString(R.string.set_people_num))
                    .setView(container)
                    .setPositiveButton(ctx.getString(R.string.confirm)) { _, _ ->
                        lifecycleOwner.lifecycleScope.launch {
                            // The text is read when confirm is tapped. Cancel only closes this
                            // dialog and leaves the state popup open.
                            setPeopleNum(tableId, editText.text.toString()) { dispatcher(it) }
                        }
                    }
                    .setNegativeButton(ctx.getString(R.string.cancel), null)
                    .show()
            }
        }
    }

    // ---------- 帶 loading 執行 ----------
    fun launchWithLoading(pop: HomeTableStatePop, action: suspend () -> Unit) {
        // Runs in the owner's lifecycleScope, so the work is cancelled when the owner is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch { runWithLoading(pop, action) }
    }


    /**
     * These functions take the executor as an explicit argument, and through it they use its
     * private activity and lifecycleOwner.
     */
    companion object {
        @JvmStatic
        fun changeTable(
            executor: TableActionExecutor,
            tableId: String,
            homeTableStatePop: HomeTableStatePop,
            targetTableId: String,
            pop: HomeTargetPop
        ) {
            // Passes the target first and the current id second, matching the parameter order of
            // the private changeTable.
            executor.lifecycleOwner.lifecycleScope.launch { executor.changeTable(targetTableId, tableId, homeTableStatePop, pop) }
        }

        @JvmStatic
        fun showTargetPop(
            executor: TableActionExecutor,
            tableId: String,
            emptyTables: MutableList<HomeTableEntity>,
            homeTableStatePop: HomeTableStatePop
        ) {
            // Back press cannot close the picker, and the picker is shifted down 200 pixels. The
            // listener receives the executor, the source table id, the value 1 and the state
            // popup.
            XPopup.Builder(executor.activity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .autoFocusEditText(false).isCenterHorizontal(true).offsetY(200).moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .asCustom(
                    HomeTargetPop(
                        executor.activity,
                        emptyTables,
                        ChangeTableConfirmListener(executor, tableId, 1, homeTableStatePop)
                    )
                ).show()
        }
    }
}

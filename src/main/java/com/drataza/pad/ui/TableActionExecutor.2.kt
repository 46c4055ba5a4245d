package com.drataza.pad.ui

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.drataza.pad.R
import com.drataza.pad.data.HomePopStateBean
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.mqtt.ConnectResultHandler
import com.drataza.pad.pop.HomeTableStatePop
import com.drataza.pad.pop.HomeTargetPop
import com.drataza.pad.service.MqttMsgService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the table pop actions. Companion members reach its private activity and lifecycleOwner.
 */
class TableActionExecutor(
    private val activity: BaseActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: MainViewModel,
    private val mqttService: MqttMsgService
) {

    // ---------- 統一調度：MQTT 未連接時先同步連接再執行，否則直接執行 ----------
    fun dispatchAction(
        item: HomeTableEntity,
        position: Int,
        pop: HomeTableStatePop,
        onHastenMeal: Function2<String, HomeTableStatePop, Unit>,
        popList: MutableList<HomePopStateBean>
    ) {
        val tableId = item.id
        // Loading is shown before connecting. The callback is given every argument handleAction
        // takes.
        if (!mqttService.isConnected()) {
            activity.showLoading("正在同步远程")
            mqttService.connectThen(TableConnectCallback(this, item, position, pop, onHastenMeal, popList))
        } else {
            // 已連接：直接執行
            handleAction(item, position, pop, onHastenMeal, popList)
        }
    }

    // ---------- 按鈕點擊統一回調 ----------
    fun handleAction(
        entity: HomeTableEntity,
        position: Int,
        anchorView: HomeTableStatePop,
        onHastenMeal: Function2<String, HomeTableStatePop, Unit>,
        popList: MutableList<HomePopStateBean>
    ) {
        val tableId = entity.id
        // position must be a valid index into popList, else IndexOutOfBoundsException is thrown.
        // An unknown action does nothing.
        when (popList[position].action) {
            "pause" -> launchWithLoading(anchorView, `TableActionExecutor$doHandleAction$8`(entity, this, tableId, null))
            "startMeal" -> launchWithLoading(anchorView, `TableActionExecutor$doHandleAction$1`(this, tableId, null))
            "finishMeal" -> launchWithLoading(anchorView, `TableActionExecutor$doHandleAction$2`(this, tableId, null))
            "hastenMeal" -> {
                // Hastening runs without loading, and the pop is dismissed right after the
                // callback.
                onHastenMeal(tableId, anchorView)
                anchorView.dismiss()
            }
            "hastenWhole" -> lifecycleOwner.lifecycleScope.launch(block = (`TableActionExecutor$handleHastenWholeTable$1`(this, tableId, anchorView, null) as (suspend CoroutineScope.() -> Unit)))
            "custom1" -> launchWithLoading(anchorView, `TableActionExecutor$doHandleAction$3`(this, tableId, null))
            "custom2" -> launchWithLoading(anchorView, `TableActionExecutor$doHandleAction$4`(this, tableId, null))
            "custom3" -> launchWithLoading(anchorView, `TableActionExecutor$doHandleAction$5`(this, tableId, null))
            "custom4" -> launchWithLoading(anchorView, `TableActionExecutor$doHandleAction$6`(this, tableId, null))
            "custom5" -> launchWithLoading(anchorView, `TableActionExecutor$doHandleAction$7`(this, tableId, null))
            "changeTable" -> lifecycleOwner.lifecycleScope.launch(block = (`TableActionExecutor$handleChangeTable$1`(this, tableId, anchorView, null) as (suspend CoroutineScope.() -> Unit)))
            "peopleCount" -> {
                // Created before the dialog so the confirm listener can report back through it.
                val dispatcher = UiCallbackDispatcher(3, anchorView)
                // 構造輸入框
                val ctx: Context = activity
                val editText = EditText(ctx).apply {
                    hint = ctx.getString(R.string.input_people_num)
                    inputType = InputType.TYPE_CLASS_NUMBER
                    // Numeric keyboard and at most two characters. The field can still be left
                    // empty on confirm.
                    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2))
                    setSingleLine()
                }
                val container = FrameLayout(ctx).apply {
                    val px16 = SizeUtils.dp2px(16f)
                    setPadding(px16, px16, px16, 0)
                    addView(editText)
                }
                MaterialAlertDialogBuilder(ctx)
                    .setTitle(ctx.getString(R.string.set_people_num))
                    .setView(container)
                    .setPositiveButton(ctx.getString(R.string.confirm), SetPeopleNumClickListener(editText, this, tableId, dispatcher))
                    .setNegativeButton(ctx.getString(R.string.cancel), null)
                    .show()
            }
        }
    }

    // ---------- 帶 loading 執行 ----------
    fun launchWithLoading(pop: HomeTableStatePop, action: Function1<*, *>) {
        // Runs in lifecycleScope, so the job is cancelled when the lifecycle owner is destroyed.
        lifecycleOwner.lifecycleScope.launch(block = (`TableActionExecutor$launchWithLoading$1`(this, action, pop, null) as (suspend CoroutineScope.() -> Unit)))
    }


    companion object {
        /**
         * Kept in the companion so callers can launch on the executor's private lifecycleOwner.
         */
        @JvmStatic
        fun changeTable(
            executor: TableActionExecutor,
            tableId: String,
            anchorView: HomeTableStatePop,
            targetTableId: String,
            pop: HomeTargetPop
        ) {
            executor.lifecycleOwner.lifecycleScope.launch(block = (`TableActionExecutor$changeTable$1`(executor, tableId, targetTableId, anchorView, pop, null) as (suspend CoroutineScope.() -> Unit)))
        }

        @JvmStatic
        fun showTargetPop(
            executor: TableActionExecutor,
            tableId: String,
            emptyTables: MutableList<HomeTableEntity>,
            anchorView: HomeTableStatePop
        ) {
            // The back key cannot close the target pop. It opens 200 px lower, centred
            // horizontally, and does not move up for the keyboard.
            XPopup.Builder(executor.activity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .autoFocusEditText(false).isCenterHorizontal(true).offsetY(200).moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .asCustom(
                    HomeTargetPop(
                        executor.activity,
                        emptyTables,
                        ConnectResultHandler(executor, tableId, 1, anchorView)
                    )
                ).show()
        }
    }

}

package com.drataza.pad.ui

import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.R
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.pop.HomeTableStatePop
import com.drataza.pad.pop.HomeTargetPop
import com.drataza.pad.util.CommonUtils

/**
 * 桌台操作执行器
 * 处理催菜、催整桌、人数、起菜、菜齐、暂停等业务逻辑
 */
class TableActionExecutor(
    private val activity: BaseActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: MainViewModel
) {

    private val tableUseCase get() = viewModel.tableUseCase
    private suspend fun changeTable(targetTableId: String, currentTableId: String, homeTableStatePop: HomeTableStatePop, pop: HomeTargetPop) {
        try {
                 val result = tableUseCase.changeTable("转台",currentTableId,  targetTableId)
            if (result) {
                // Both popups close only when the change returns true and the owner is still at
                // least CREATED; a false result leaves both open.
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
                // On failure only the state popup is closed; the target popup stays open.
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
            // Returns without dismissing the state popup.
            return
        }

        try {
            val tableList = tableUseCase.targetTableList(tableId)
            // A null list closes the state popup without a toast; only an exception shows one.
            if (tableList != null) {
                // 显示目标桌台选择弹窗
                showTargetPop(tableId, tableList,homeTableStatePop)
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
        
        // The popup is closed in finally whatever the outcome; the list reloads only on a true
        // result.
        try {

            val result = tableUseCase.hastenMealByTable("催菜",tableId)
            if (result) {
                // 重新加载催菜列表以更新显示
                viewModel.loadHastenMealList()
            }
        } catch (e: Exception) {
            CommonUtils.logError("TableActionExecutor", "催整桌失败", e)
        } finally {
            // 关闭桌台状态弹窗
            pop.dismiss()
        }
    }

    /**
     * 显示加载中并执行操作
     */
    private suspend fun launchWithLoading(pop: HomeTableStatePop, action: suspend () -> Unit) {
        // 检查生命周期状态
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            // Below STARTED the action is skipped and the popup is left open, since nothing here
            // dismisses it.
            return
        }
        
        // Once the loading dialog is shown, only the finally block closes it; exceptions from
        // action are logged and never rethrown.
        try {
            val msg = activity.getString(R.string.loading_please_wait)
            activity.showLoading(msg)
            action()
        } catch (e: Exception) {
            CommonUtils.logError("TableActionExecutor", "操作异常", e)
        } finally {
            // 关闭加载弹窗和桌台状态弹窗
            try {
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

    private suspend fun setPeopleNum(tableId: String, peopleNum: String, result: (Boolean) -> Unit) {
        try {
            val success = tableUseCase.setTablePeopleNum("设置人数", peopleNum, tableId)
            result.invoke(success)
        } catch (e: Exception) {
            // A thrown exception is reported to the callback as false instead of propagating.
            result.invoke(false)
        }
    }

    private suspend fun startMeal(tableId: String) {
            // The result is ignored, and any exception propagates to the caller.
            tableUseCase.startMeal("起菜",tableId)
    }

    private suspend fun finishMeal(tableId: String) {
       val result= tableUseCase.finishMeal("菜齐",tableId)
        // Local hasten entries for this table are removed only when finishMeal returns true.
        if (result) {
            viewModel.removeHastenMealByTableId(tableId)
        }
    }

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
}

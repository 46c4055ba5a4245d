/*
 * Handles one coroutine outcome for ChasingDishesActivity, with the mode deciding the role. Mode 0
 * ignores its value and starts doRequestConfirmSelected through CommonUtils.launchInActivity,
 * passing a mode-1 instance as the failure handler. Mode 1 reports a failed request.
 */
package com.drataza.pad.ui

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.util.CommonUtils

class ChasingDishesCallback(
    private val activity: ChasingDishesActivity,
    private val mode: Int,
) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (mode) {
            0 -> {
                CommonUtils.launchInActivity(activity, ChasingDishesCallback(activity, 1)) {
                    activity.doRequestConfirmSelected()
                }
            }
            else -> {
                // Every non-zero mode casts value to Throwable; any other type throws
                // ClassCastException.
                val e = value as Throwable
                activity.dismissLoading()
                ToastUtils.showShort("催菜失败:${e.message}")
            }
        }
    }
}

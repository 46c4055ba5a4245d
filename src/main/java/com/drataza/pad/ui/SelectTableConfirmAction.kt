package com.drataza.pad.ui

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.util.CommonUtils

class SelectTableConfirmAction(
  val activity: SelectTableActivity,
  val kind: Int,
) : (Any?) -> Any? {
  /**
   * Kind 0 handles the view callback. Any other kind treats value as the failure Throwable.
   */
  override fun invoke(value: Any?): Any? =
    when (kind) {
      0 -> {
        CommonUtils.launchInActivity(activity, { SelectTableConfirmAction(activity, 1)(it) }) {
          activity.doRequestConfirmSelected()
        }
        Unit
      }
      else -> {
        val error = value as Throwable
        activity.dismissLoading()
        ToastUtils.showShort("选定失败:${error.message}")
        Unit
      }
    }
}

/*
 * Runs one of four unrelated callbacks chosen by kind. It casts target and value to the types that
 * kind expects, so a mismatch throws ClassCastException.
 */
package com.drataza.pad.ui

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.pop.HomeTableStatePop

class UiCallbackDispatcher(
  val kind: Int,
  val target: Any,
) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? =
    when (kind) {
      0 -> {
        val manager = target as MainHastenScrollManager
        // While paused, a tap resumes only if the list is scrollable. Otherwise the list stays
        // paused until the manager's 5 s loop clears the flag. Pausing also cancels the running
        // job.
        if (manager.paused) {
          if (manager.scrollable) {
            manager.paused = false
            manager.startAutoScroll()
          }
        } else {
          manager.paused = true
          manager.autoScrollJob?.cancel()
          manager.autoScrollJob = null
        }
        Unit
      }
      1 -> {
        val manager = target as MainTableOperationManager
        val tableId = value as String
        // Returns the table's index, or -1 when the id is not in indexById.
        manager.indexById.get(tableId) ?: -1
      }
      2 -> {
        val activity = target as QueryTableActivity
        val error = value as Throwable
        activity.dismissLoading()
        ToastUtils.showShort("添加失败:${error.message}")
        Unit
      }
      else -> {
        val dialog = target as HomeTableStatePop
        val confirmed = value as Boolean
        if (confirmed) {
          dialog.dismiss()
        }
        Unit
      }
    }
}

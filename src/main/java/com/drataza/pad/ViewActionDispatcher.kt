/*
 * Packs many click, callback and result handlers into one function object. The branch picks the
 * handler, and target and extra carry the objects it needs, each cast to a fixed type for that
 * branch. arg1 is the value given at call time: a sync result, an error, a clicked View, an update
 * flag or a LiveData value. A wrong type in any of the three throws ClassCastException. Branches 4
 * and 6 return whatever the activity handler returns; all the others return Unit.
 */
package com.drataza.pad

import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.data.SettingMenuEntity
import com.drataza.pad.network.resp.GetUserResp
import com.drataza.pad.network.resp.HastenMealResp
import com.drataza.pad.network.resp.TableResp
import com.drataza.pad.pop.AddTablePop
import com.drataza.pad.ui.AddTableCallback
import com.drataza.pad.ui.HastenMealDetailActivity
import com.drataza.pad.ui.QueryMemberActivity
import com.drataza.pad.ui.QueryTableActivity
import com.drataza.pad.ui.SettingActivity
import com.drataza.pad.util.SingleLiveEvent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

class ViewActionDispatcher(private val branch: Int, private val target: Any?, private val extra: Any?) :
    (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?): Any? {
        when (branch) {
            0 -> {
                // 同步结果：成功则继续，失败则弹窗提示重试
                val activity = target as MainActivity
                val entity = extra as HomeTableEntity
                val success = arg1 as Boolean
                // Loading is dismissed before either outcome is shown.
                activity.dismissLoading()
                if (success) {
                    ToastUtils.showShort("同步成功")
                    activity.showTableActions(entity)
                } else {
                    // Retry calls openTableActions again with the same entity. Cancel does
                    // nothing.
                    XPopup.Builder(activity).popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .autoFocusEditText(false).isCenterHorizontal(true).offsetY(200)
                        .asConfirm(
                            "提示",
                            "同步服务器失败，请重启app尝试或点击下方按钮重试",
                            "取消", "重试", { activity.openTableActions(entity) },
                            {}, false
                        ).show()
                }
                return Unit
            }
            1 -> {
                val activity = target as HastenMealDetailActivity
                val callback = extra as (Boolean) -> Any?
                val error = arg1 as Throwable
                activity.dismissLoading()
                // The callback always gets false on this error path. A null error.message shows as
                // "null" in the toast.
                callback.invoke(false)
                ToastUtils.showShort("催菜失败:" + error.message)
                return Unit
            }
            2 -> {
                val callback = target as (String) -> Any?
                val text = extra as String
                arg1 as View
                // The clicked View is only cast, not used. The text fixed at construction is what
                // gets passed on.
                callback.invoke(text)
                return Unit
            }
            3 -> {
                val callback = target as (String?, String) -> Any?
                val resp = extra as HastenMealResp
                arg1 as View
                // A null tableName is passed as an empty string, but tableId is passed on even
                // when it is null.
                callback.invoke(resp.tableId, resp.tableName ?: "")
                return Unit
            }
            4 -> return QueryMemberActivity.onMemberClick(
                target as QueryMemberActivity,
                extra as GetUserResp,
                arg1 as View
            )
            5 -> {
                val activity = target as QueryTableActivity
                val resp = extra as TableResp
                arg1 as View
                // The popup and its AddTableCallback both receive the same activity and resp.
                XPopup.Builder(activity).popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .autoFocusEditText(false).isCenterHorizontal(true).offsetY(200)
                    .asCustom(AddTablePop(activity, resp, AddTableCallback(activity, resp))).show()
                return Unit
            }
            // Here target is the menu entity and extra is the activity, the reverse order of
            // branch 4.
            6 -> return SettingActivity.onMenuItemClick(
                target as SettingMenuEntity,
                extra as SettingActivity,
                arg1 as View
            )
            7 -> {
                val list = target as List<*>
                val activity = extra as SettingActivity
                val hasUpdate = arg1 as Boolean
                (list[4] as SettingMenuEntity).update = hasUpdate
                activity.menuAdapter.notifyItemChanged(4)
                return Unit
            }
            8 -> {
                // 仅在有待分发的事件时通知观察者
                val event = target as SingleLiveEvent<*>
                val observer = extra as Observer<Any?>
                val pending = event.pending[observer]
                // compareAndSet clears the flag atomically, so each set flag delivers to its
                // observer at most once. A second call before the flag is set again does nothing,
                // and an observer with no entry in pending never receives the value.
                if (pending != null && pending.compareAndSet(true, false)) {
                    observer.onChanged(arg1)
                }
                return Unit
            }
            else -> return Unit
        }
    }
}

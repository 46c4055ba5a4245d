package com.drataza.pad.ui

import com.blankj.utilcode.util.ToastUtils

/**
 * 催菜详情页的事件回调，通过 type 区分：
 *
 *   type=0、1  点击 → showCustomHastenDialog
 *   type=2、3  回调 → hastenDishByTableId
 *   其他       上桌失败 → 关闭 loading + Toast
 *
 * @param activity 持有此调用的宿主 Activity
 * @param type 事件类型（见上方说明）
 */
class MealEventHandler(
    private val activity: HastenMealDetailActivity,
    private val type: Int
) : Function1<Any?, Unit> {

    /**
     * Types 0/1 and 2/3 behave the same. Every type outside 0–3 is handled as a failure callback.
     */
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                activity.showCustomHastenDialog()
            }
            1 -> {
                activity.showCustomHastenDialog()
            }
            2 -> {
                activity.hastenDishByTableId()
            }
            3 -> {
                activity.hastenDishByTableId()
            }
            else -> {
                // 上桌失败 → 关闭 loading + Toast
                activity.dismissLoading()
                // value must be a Throwable here, or the cast throws ClassCastException. A null
                // message is shown as "null".
                ToastUtils.showShort("上桌失败:${(value as Throwable).message}")
            }
        }
    }
}

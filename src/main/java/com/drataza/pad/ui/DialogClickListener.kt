/*
 * Routes a dialog click by kind: 0 starts a download and 1 logs out via the SettingActivity
 * target's view model; other kinds apply the clicked column count and dismiss.
 */
package com.drataza.pad.ui

import android.content.DialogInterface
import app.glide.AppSettings

/**
 * 对话框点击监听事件实现
 */
class DialogClickListener(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    /**
     * 具体点击实现
     */
    override fun onClick(dialog: DialogInterface, position: Int) {
        when (kind) {

            0 -> {
                val activity = target as SettingActivity
                // 内部再下载apk
                activity.viewModel.startDownload(activity)

            }

            // 退出
            1 -> {
                val activity = target as SettingActivity
                activity.viewModel.doExitLogin()
            }


            else -> {
                // Position indexes the string array, e.g. ["2","3","4"] at position 1 gives 3
                // columns; non-numeric text throws on toInt.
                val items = target as Array<String>
                // 获取选择的列数
                val checkItem = items[position].toInt()
                // The count is published to columnCountFlow and also persisted under "SET_COLUM".
                AppSettings.columnCountFlow.value = checkItem
                AppSettings.kv.encode("SET_COLUM", checkItem)
                // 关闭dialog
                dialog.dismiss()
            }
        }

    }
}

/*
 * Drives the version-update popup from LiveData emissions, with one observer per event stream
 * chosen by eventType. Type 0 treats the value as an Int download progress. Type 1 installs the
 * APK, then closes the popup. Any other type closes the popup and shows the value, cast to String,
 * as an error toast.
 */
package com.drataza.pad.ui

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils

class UpdateObserver(private val controller: VersionUpdateController, private val eventType: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (eventType) {
            // 下载进度
            0 -> {
                controller.versionUpdatePop?.showProgressView()
                controller.versionUpdatePop?.setProgress(value as Int)
            }

            // 下载完成
            1 -> {
                controller.settingViewModel.installApk(controller.activity)
                controller.versionUpdatePop?.dismiss()
            }

            // 下载失败
            else -> {
                controller.versionUpdatePop?.dismiss()
                val errorMessage = value as String
                ToastUtils.showShort("更新异常:$errorMessage")
            }
        }
    }
}

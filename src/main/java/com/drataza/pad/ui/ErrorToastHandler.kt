/*
 * Failure handler for AppUpdateViewModel requests. It always hides the loading indicator and
 * toasts the error message with a prefix chosen by mode.
 */
package com.drataza.pad.ui

import com.blankj.utilcode.util.ToastUtils

class ErrorToastHandler(
    private val viewModel: AppUpdateViewModel,
    private val mode: Int,
) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        when (mode) {
            0 -> {
                viewModel.hideLoading()
                ToastUtils.showShort("获取失败:${e.message}")
            }

            // Modes 1 and 2 show identical text.
            1 -> {
                viewModel.hideLoading()
                ToastUtils.showShort("获取版本信息失败:${e.message}")
            }

            2 -> {
                viewModel.hideLoading()
                ToastUtils.showShort("获取版本信息失败:${e.message}")
            }

            else -> {
                viewModel.hideLoading()
                ToastUtils.showShort("退出失败:${e.message}")
            }
        }
    }
}

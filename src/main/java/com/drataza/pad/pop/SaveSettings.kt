/*
 * The popup's context must be an AppCompatActivity, or the cast throws before any request is sent.
 */
package com.drataza.pad.pop

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.ApiService
import com.drataza.pad.network.resp.BaseResponse
import com.drataza.pad.util.CommonUtils
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends what a settings popup confirmed with [request]; once the server accepts it, [onSaved]
 * applies it locally. The toast tells the outcome, led by [action] ("设置成功" / "设置失败:…").
 */
fun BasePopupView.saveSettings(
    request: suspend ApiService.() -> BaseResponse<Any>,
    action: String = "设置",
    onSaved: () -> Unit = {}
) {
    CommonUtils.launchInActivity(context as AppCompatActivity, { ToastUtils.showShort("${action}失败:${it.message}") }) {
        // The call runs on the IO dispatcher with ApiService as receiver, so request can call any
        // service method directly; the result is handled back on the launching context.
        val response = withContext(Dispatchers.IO) { ApiClient.getApiService().request() }
        if (response.success) {
            // onSaved runs only on success and before the toast, so local state is updated first.
            onSaved()
            ToastUtils.showShort("${action}成功")
        } else {
            ToastUtils.showShort("${action}失败:${response.msg}")
        }
    }
}

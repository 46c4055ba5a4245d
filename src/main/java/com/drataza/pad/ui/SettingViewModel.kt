/*
 * Serves the settings screen: version checks compare the server's latest code with
 * BuildConfig.VERSION_CODE, reporting through a callback or through versionState plus url; logout
 * revokes the token, clears stored credentials and reopens login; the dish list is posted to a
 * FlowBus channel.
 */
package com.drataza.pad.ui

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.BuildConfig
import com.drataza.pad.LoginActivity
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.resp.LastVersionResp
import com.drataza.pad.util.FlowBus
import com.drataza.pad.util.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.glide.AppSettings

/**
 * 设置页的 ViewModel; repository, url and the update download come from AppUpdateViewModel.
 */
class SettingViewModel : AppUpdateViewModel() {

    /**
     * Starts as a default VersionState and is replaced wholesale by updateVersion with the
     * newer-version flag and the response.
     */
    val versionState by lazy { MutableStateFlow(VersionState()) }

    /**
     * 获取版本信息
     */
    fun checkVersion(result: (Boolean) -> Unit) {
        launch(ErrorToastHandler(this, 1)) {
            showLoading("正在检查版本...")
            val data = repository.getPadLastVersion()
            hideLoading()
            if (data != null) {
                // A missing or non-numeric apkCode becomes -1 and counts as no update; e.g. "25"
                // against VERSION_CODE 24 reports true.
                val verCode = data.apkCode?.toIntOrNull() ?: -1

                // 与当前的版本号比较
                result(verCode != -1 && verCode > BuildConfig.VERSION_CODE)
            } else {
                result(false)
            }
        }
    }

    /**
     * 获取版本信息
     */
    fun updateVersion() {
        launch(ErrorToastHandler(this, 2)) {
            showLoading("正在检查版本...")
            val data = repository.getPadLastVersion()
            hideLoading()
            if (data != null) {
                val verCode = data.apkCode?.toIntOrNull() ?: -1
                updateVersionState(verCode, data)
            } else {
                ToastUtils.showShort("获取版本信息失败")
            }
        }
    }

    private fun updateVersionState(verCode: Int, data: LastVersionResp) {
        // 与当前的版本号比较
        val result = if (verCode == -1) false else verCode > BuildConfig.VERSION_CODE
        // Url is set from apkPath even when no newer version exists; a null path becomes an empty
        // string.
        url = data.apkPath ?: ""
        versionState.update {
            VersionState(result, data)
        }
        if (!result) ToastUtils.showShort("当前已是最新版本!")
    }


    /**
     * 退出登录
     */
    fun doExitLogin() {
        launch(ErrorToastHandler(this, 3)) {
            showLoading("正在退出...")
            try {
                // A failed revoke is ignored so the local logout still clears credentials and
                // navigates.
                ApiClient.instance.revokeToken(mapOf("access_token" to AppSettings.accessToken))
            } catch (_: Exception) {
            }
            hideLoading()

            //清空所有用户缓存信息
            AppSettings.accessToken = ""
            AppSettings.loginUsername = ""
            AppSettings.loginPassword = ""

            //跳转登录界面
            ActivityUtils.startActivity(LoginActivity::class.java)
            ActivityUtils.finishAllActivities()
        }
    }



    /**
     * 获取菜品基础信息
     */
    fun getDishList() {
        launch(ErrorToastHandler(this, 0)) {
            showLoading("正在加载中")
            val data = repository.getDishList()
            hideLoading()
            data?.let {
                // Only a non-null result is posted under "get_dish_list"; null posts nothing.
                FlowBus.getBus("get_dish_list").postFlow(it)
            }
        }
    }

}

/*
 * Runs a background version check and publishes a newer remote version through the pending
 * StateFlow. checkForUpdate launches on an IO scope under a SupervisorJob, so one failed check
 * does not cancel later ones. A published version stays in pending until consume resets it to
 * null.
 */
package com.drataza.pad.data

import app.glide.AppSettings
import com.drataza.pad.domain.SettingUseCase
import com.drataza.pad.network.resp.LastVersionResp
import com.drataza.pad.util.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 登录后做一次版本检查，把"待更新确认"状态通过 Flow 传递，由 MainActivity 展示。
 */
object UpdateState {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _pending = MutableStateFlow<LastVersionResp?>(null)
    val pending: StateFlow<LastVersionResp?> = _pending

    fun checkForUpdate(settingUseCase: SettingUseCase, currentVersionCode: Int) {
        // force_update != "1" 时不检查版本
        if (AppSettings.systemConfig.forcedUpdate != "1") return

        scope.launch {
            try {
                val version = settingUseCase.getPadLastVersion() ?: return@launch
                // Non-numeric apkCode maps to -1, which the next check rejects; with local code
                // 12, remote "15" publishes but remote "12" does not.
                val remoteCode = version.apkCode.toIntOrNull() ?: -1
                if (remoteCode != -1 && currentVersionCode < remoteCode) {
                    _pending.value = version
                    CommonUtils.logInfo("UpdateState", "发现新版本，待 MainActivity 展示: code=$remoteCode")
                }
            } catch (e: Exception) {
                CommonUtils.logWarning("UpdateState", "登录后版本检查失败")
            }
        }
    }

    fun consume() {
        _pending.value = null
    }
}

package com.drataza.pad.domain

import app.glide.AppSettings
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.network.ApiError
import com.drataza.pad.network.ApiSuccess
import com.drataza.pad.network.NetworkBase
import com.drataza.pad.network.SafeApiCall
import com.drataza.pad.util.CommonUtils
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope

/**
 * 查询系统配置 Block
 *
 * 功能：查询租户的系统配置信息
 *
 * 流程：
 * 1. 调用 API 查询系统配置
 * 2. 保存配置到 AppSettings
 * 3. 保存配置到全局状态 Flow
 * 4. 持久化配置（存储到 MMKV）
 * 5. 发送配置到 sysConfigFlow
 * 6. 在协程作用域中保存配置
 * 7. 记录错误日志并提示（如果失败）
 *
 */
class FindSysConfigByTenantIdBlock(
    private val useCase: TableUseCase
) {
    suspend operator fun invoke(): NetworkBase {
        val result = SafeApiCall.safeApiCall {
            useCase.apiService.findSysConfigByTenantId()
        }
        when (result) {
            is ApiSuccess -> {
                val config = result.data
                // The config is written to AppSettings, then systemConfigFlow, storage and
                // sysConfigFlow, and saved through useCase last, so in-memory readers see it before any
                // collector or save step runs.
                AppSettings.systemConfig = config
                AppSettings.systemConfigFlow.value = config
                AppSettings.kv.encode("SYSTEM_CONFIG", Gson().toJson(config))
                useCase.sysConfigFlow.emit(config)
                // coroutineScope suspends until saveSysConfig and any coroutines it starts inside
                // this scope finish, and rethrows their failures.
                coroutineScope { useCase.saveSysConfig(config) }

            }
            is ApiError -> {
                // An error with no exception is logged as a new Exception built from its message.
                CommonUtils.logNetworkError("findSysConfigByTenantId", result.exception ?: Exception(result.message))
                ToastUtils.showShort("获取系统配置失败:${result.message}")
            }
            else -> { }
        }
        return result
    }
}

/*
 * A thin forwarder: each call passes its tag and message straight to the matching CommonUtils
 * method.
 */
package com.drataza.pad.util

/**
 * 日志入口，输出规则同 CommonUtils（只输出错误日志）
 */
object AppLogger {

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        CommonUtils.logError(tag, message, throwable)
    }

    fun logDebug(tag: String, message: String) {
        CommonUtils.logDebug(tag, message)
    }
}

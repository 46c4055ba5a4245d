/*
 * Chooses one short toast by the flag it was made with: the restored message when true, the
 * disconnected prompt otherwise.
 */
package com.drataza.pad

import com.blankj.utilcode.util.ToastUtils

/**
 * Tells the user, on the main thread, that the network was lost or is back.
 */
class ConnectionStateRunnable(private val isConnected: Boolean) : Runnable {
    override fun run() {
        if (isConnected) {
            ToastUtils.showShort("网络已恢复")
        } else {
            ToastUtils.showShort("网络连接已断开，请检查网络")
        }
    }
}

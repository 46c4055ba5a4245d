package com.drataza.pad.ui

import com.blankj.utilcode.util.ToastUtils
import permission.PermissionManager
import com.hjq.permissions.OnPermissionCallback

/**
 * Storage permission callback; shows a toast when not all permissions were granted.
 */
class StoragePermissionCallback(private val callbackOwner: PermissionManager) : OnPermissionCallback {
    /**
     * The toast shows only when some permission was refused; a full grant is silent.
     */
    override fun onGranted(grantedPermissions: MutableList<String>, allGranted: Boolean) {
        if (!allGranted) {
            ToastUtils.showShort("存储权限被拒绝，部分功能可能无法使用")
        }
    }
}

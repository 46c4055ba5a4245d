/*
 * Asks XXPermissions for both external storage permissions in one request, and hands the outcome
 * to a StoragePermissionCallback that is given this manager.
 */
package permission

import android.Manifest
import android.app.Activity
import com.drataza.pad.ui.StoragePermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * Asks for the storage permission the update download uses; a refusal only shows a toast.
 */
class PermissionManager(private val activity: Activity) {
    fun requestStoragePermission() {
        XXPermissions.with(activity)
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request(StoragePermissionCallback(this))
    }
}

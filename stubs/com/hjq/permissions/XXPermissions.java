// Stand-in for XXPermissions' com.hjq.permissions.XXPermissions (not served by any registry):
// XXPermissions.with(activity).permission(...).request(callback) asks Android for the permissions
// not yet granted through the activity and reports the outcome to the callback: onGranted with the
// granted ones (allGranted when none is missing), onDenied with the refused ones (doNotAskAgain when
// Android will no longer ask for one of them).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private ActivityResultLauncher<String[]> launcher;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        if (missing(activity).isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + System.identityHashCode(this),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.unregister();
                    List<String> denied = missing(activity);
                    List<String> granted = new ArrayList<>(permissions);
                    granted.removeAll(denied);
                    if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
                    if (!denied.isEmpty()) {
                        // Every missing permission goes through Android's runtime request here.
                        // XXPermissions itself sends special permissions such as
                        // MANAGE_EXTERNAL_STORAGE or SYSTEM_ALERT_WINDOW to their system settings
                        // pages, so in this stub those come back denied.
                        boolean doNotAskAgain = false;
                        for (String permission : denied) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                doNotAskAgain = true;
                            }
                        }
                        callback.onDenied(denied, doNotAskAgain);
                    }
                });
        launcher.launch(missing(activity).toArray(new String[0]));
    }

    private List<String> missing(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}

// Stand-in for com.yilehudong.permission.AndPermission (a repackaged permission library), which no
// registry serves; only the members this project calls.
package com.yilehudong.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission check and the app's settings screen. It does not ask the user: missing
 * permissions are reported to onDenied.
 */
public class AndPermission {

    private AndPermission() {
    }

    public static Options with(Activity activity) {
        return new Options(activity);
    }

    /**
     * Entry for one activity.
     */
    public static class Options {
        private final Activity activity;

        Options(Activity activity) {
            this.activity = activity;
        }

        public Runtime runtime() {
            return new Runtime(activity);
        }
    }

    /**
     * Runtime permissions.
     */
    public static class Runtime {
        private final Activity activity;

        Runtime(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(activity, permissions);
        }

        public SettingRequest setting() {
            return new SettingRequest(activity);
        }
    }

    /**
     * Checks a set of permissions.
     */
    public static class PermissionRequest {
        private final Activity activity;
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        /**
         * All held: onGranted with every permission; otherwise onDenied with the missing ones.
         */
        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
                }
            } else if (denied != null) {
                // AndPermission would first ask the user for the missing permissions and report
                // the outcome later; here onDenied runs at once, inside start(), on the caller's
                // thread.
                denied.onAction(missing);
            }
        }
    }

    /**
     * Opens the system details screen of this app.
     */
    public static class SettingRequest {
        private final Activity activity;

        SettingRequest(Activity activity) {
            this.activity = activity;
        }

        public void start() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}

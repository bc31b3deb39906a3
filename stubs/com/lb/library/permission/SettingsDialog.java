// Stand-in for the maker's utility library: explains params.message and opens the app's system settings for a result.
package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.lb.library.dialog.CommonDialog;

public class SettingsDialog {
    private final Object host;
    private CommonDialog.Params params;
    private int requestCode;

    private SettingsDialog(Object host) {
        this.host = host;
    }

    /** The positive button starts the settings page with startActivityForResult(requestCode) from the host. */
    public void show() {
        Activity activity = PermissionHelper.activity(host);
        params.positiveText = activity.getString(android.R.string.ok);
        params.negativeText = activity.getString(android.R.string.cancel);
        params.positiveListener = (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        };
        new CommonDialog(activity, params).show();
    }

    public static class Builder {
        private final SettingsDialog dialog;

        public Builder(Activity host) {
            dialog = new SettingsDialog(host);
        }

        public Builder(Fragment host) {
            dialog = new SettingsDialog(host);
        }

        public void setParams(CommonDialog.Params params) {
            dialog.params = params;
        }

        public void setDialogParams(CommonDialog.Params params) {
            setParams(params);
        }

        public void setRequestCode(int requestCode) {
            dialog.requestCode = requestCode;
        }

        public SettingsDialog build() {
            return dialog;
        }
    }
}

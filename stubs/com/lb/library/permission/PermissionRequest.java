// Stand-in for the maker's utility library: a permission request (host, code, permissions, rationale dialog params).
package com.lb.library.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lb.library.dialog.CommonDialog;

public class PermissionRequest {
    final Object host;
    final int code;
    final String[] perms;
    CommonDialog.Params params;

    private PermissionRequest(Object host, int code, String[] perms) {
        this.host = host;
        this.code = code;
        this.perms = perms;
    }

    public static class Builder {
        private final PermissionRequest request;

        public Builder(Activity host, int code, String... perms) {
            request = new PermissionRequest(host, code, perms);
        }

        public Builder(Fragment host, int code, String... perms) {
            request = new PermissionRequest(host, code, perms);
        }

        public void setParams(CommonDialog.Params params) {
            request.params = params;
        }

        public void setDialogParams(CommonDialog.Params params) {
            setParams(params);
        }

        public PermissionRequest build() {
            return request;
        }
    }
}

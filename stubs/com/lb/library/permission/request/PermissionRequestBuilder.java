// Stand-in for the maker's utility library: the same as PermissionRequest.Builder.
package com.lb.library.permission.request;

import android.app.Activity;

import com.lb.library.permission.PermissionRequest;

public class PermissionRequestBuilder extends PermissionRequest.Builder {
    public PermissionRequestBuilder(Activity host, int code, String... perms) {
        super(host, code, perms);
    }
}

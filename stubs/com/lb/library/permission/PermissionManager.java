// Stand-in for the maker's utility library: the same as PermissionHelper.
package com.lb.library.permission;

public class PermissionManager extends PermissionHelper {
    public static void request(PermissionRequest request) {
        requestPermissions(request);
    }
}

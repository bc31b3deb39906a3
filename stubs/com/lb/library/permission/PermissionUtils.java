// Stand-in for the maker's utility library: the same as PermissionHelper.
package com.lb.library.permission;

public class PermissionUtils extends PermissionHelper {
}

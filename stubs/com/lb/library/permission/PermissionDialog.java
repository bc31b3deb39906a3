// Stand-in for the maker's utility library: the same as SettingsDialog.
package com.lb.library.permission;

import androidx.fragment.app.Fragment;

public class PermissionDialog {
    public static class Builder extends SettingsDialog.Builder {
        public Builder(Fragment host) {
            super(host);
        }
    }
}

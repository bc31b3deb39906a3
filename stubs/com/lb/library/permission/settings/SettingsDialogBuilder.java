// Stand-in for the maker's utility library: the same as SettingsDialog.Builder.
package com.lb.library.permission.settings;

import android.app.Activity;

import com.lb.library.permission.SettingsDialog;

public class SettingsDialogBuilder extends SettingsDialog.Builder {
    public SettingsDialogBuilder(Activity host) {
        super(host);
    }
}

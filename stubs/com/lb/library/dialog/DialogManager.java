// Stand-in for the maker's utility library: tracks shown dialogs so they can all be closed at once.
package com.lb.library.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class DialogManager {
    private static final Set<Dialog> DIALOGS = Collections.newSetFromMap(new WeakHashMap<>());

    static void add(Dialog dialog) {
        DIALOGS.add(dialog);
    }

    public static void dismissAll() {
        for (Dialog dialog : new ArrayList<>(DIALOGS)) {
            dialog.dismiss();
        }
        DIALOGS.clear();
    }
}

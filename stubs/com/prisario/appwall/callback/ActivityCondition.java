// Stand-in for the app-wall service (not rebuilt): it shows nothing.
package com.prisario.appwall.callback;

import android.app.Activity;

public interface ActivityCondition {

    boolean matches(Activity activity);
}

// Stand-in for the maker's utility library: keeps every screen in the chosen language and the activity stack current.
package core.base.lifecycle;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import common.base.locale.LanguageHelper;
import core.base.stack.ActivityStack;

public class ActivityLifecycleHelper {
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        LanguageHelper.apply(activity);
    }

    /** A configuration change brings back the system language; the chosen one is set again. */
    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LanguageHelper.apply(activity);
    }

    public static void onResume(Activity activity) {
        LanguageHelper.apply(activity);
    }

    public static void onDestroy(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }
}

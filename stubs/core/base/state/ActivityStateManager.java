// Stand-in for the maker's utility library: remembers the last activity created.
package core.base.state;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityStateManager {
    private static final ActivityStateManager INSTANCE = new ActivityStateManager();
    private WeakReference<Activity> current;

    public static ActivityStateManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }
}

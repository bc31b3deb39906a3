// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv.callback;

import android.app.Activity;

public interface AdActivityCondition {

    boolean matches(Activity activity);
}

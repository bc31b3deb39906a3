// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv.request;

import android.app.Activity;

public class ExitShowRequest extends SimpleShowRequest {

    public ExitShowRequest(Activity activity) {
        super(activity);
    }
}

// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv.request;

import android.app.Activity;

public class GroupShowRequest extends SimpleShowRequest {

    public GroupShowRequest(Activity activity, String group, String extraGroup) {
        super(activity);
    }

    @Override
    public GroupShowRequest setOnDone(Runnable onDone) {
        super.setOnDone(onDone);
        return this;
    }

    public void setMode(int mode) {
    }
}

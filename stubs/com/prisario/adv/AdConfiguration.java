// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv;

import com.prisario.adv.callback.AdActivityCondition;
import com.prisario.appwall.callback.ActivityCondition;

public class AdConfiguration {

    public void setActivityCondition(ActivityCondition condition) {
    }

    public void setAdActivityCondition(AdActivityCondition condition) {
    }
}

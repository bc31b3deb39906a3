// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv.request;

public class AdRequestManager {

    /**
     * No enter ad is ever shown here.
     */
    public static boolean isEnterAdExecuted() {
        return false;
    }
}

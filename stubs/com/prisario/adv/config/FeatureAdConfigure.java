// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv.config;

public interface FeatureAdConfigure {

    boolean isFinishActivityWhenAdOpened();

    boolean isShowGiftAdWhenFailed();
}

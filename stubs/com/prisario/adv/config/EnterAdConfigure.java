// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv.config;

public interface EnterAdConfigure {

    boolean isFinishActivityWhenAdOpened();

    boolean isShowInterstitialAd();
}

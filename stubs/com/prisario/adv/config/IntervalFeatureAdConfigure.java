// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv.config;

public interface IntervalFeatureAdConfigure extends FeatureAdConfigure {

    String getIntervalClassify();

    String getIntervalType();

    boolean isShowInterstitialAd();

    int getDefaultIntervalCount();
}

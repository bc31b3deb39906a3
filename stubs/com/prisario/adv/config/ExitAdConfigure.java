// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv.config;

public interface ExitAdConfigure {

    boolean isShowInterstitialAd();

    boolean isShowRateDialog();

    boolean isShowExitDialog();

    int getLeavingDialogDuration();

    boolean isBlackTheme();

    boolean isLargeIcon();

    boolean isShowLeavingText();

    boolean isShowRateGift();
}

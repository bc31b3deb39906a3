// Stand-in for the ad service (not rebuilt): no ad is ever shown.
// The ad settings that the test snapshot (TestAdvConfigure) reads.
package com.prisario.adv;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public interface AdvConfigure {

    boolean isEnable();

    boolean isMuted();

    boolean isUseTestId();

    long getAppOpenAdTime();

    String getAdLimitLevel();

    int getAdLoadIntervalTime();

    Object getAppOpenAdCallBack();

    Object getGiftRestartDialogCallBack();

    SparseBooleanArray getClassifyEnable();

    SparseBooleanArray getClassifyFirstEnable();

    SparseIntArray getClassifyMaxCount();
}

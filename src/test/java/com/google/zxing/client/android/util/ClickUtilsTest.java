/*
 * Checks that ClickUtils keeps one shared lastClickTime: an accepted tab change records it, a
 * rejected one leaves it, and button clicks are judged against the same timestamp.
 */
package com.google.zxing.client.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClickUtilsTest {

    @Test
    public void tabChangeWithinWindowIsRejectedAndLeavesTheWindowInPlace() {
        // Zero puts the first call far outside any window, so it is accepted and records the time.
        ClickUtils.lastClickTime = 0;
        assertFalse(ClickUtils.isFastChangeFragment());
        long accepted = ClickUtils.lastClickTime;
        assertTrue(ClickUtils.isFastChangeFragment());
        assertTrue(ClickUtils.lastClickTime == accepted);
        // a button click inside the same window is blocked too: both share the timestamp
        assertTrue(ClickUtils.isFastDoubleClick());
        // Rewinding past BUTTON_DIFF ages the last click enough for a button click to pass.
        ClickUtils.lastClickTime -= ClickUtils.BUTTON_DIFF + 1;
        assertFalse(ClickUtils.isFastDoubleClick());
    }
}

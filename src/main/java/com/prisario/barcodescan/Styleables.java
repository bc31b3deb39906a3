package com.prisario.barcodescan;

import tool.qr.scan.barcode.scanner.R;

/**
 * Attribute arrays of the app's own views, read by index in the order listed (ascending ids, as
 * obtainAttributes needs).
 */
public final class Styleables {
    public static final int[] ScanImageView = {
            R.attr.centerColor, R.attr.frameHeight, R.attr.frameWidth, R.attr.maskColor};
    public static final int[] ShowContentRecyclerView = {R.attr.collapsedHeight, R.attr.expandedHeight};
    public static final int[] SimpleButton = {
            R.attr.sbActiveDuration, R.attr.sbBackground, R.attr.sbCheckedBackground, R.attr.sbCheckedIcon,
            R.attr.sbCheckedText, R.attr.sbCheckedTextColor, R.attr.sbCheckedTextSize, R.attr.sbIcon,
            R.attr.sbText, R.attr.sbTextColor, R.attr.sbTextSize};
    public static final int[] PreferenceItemView = {
            R.attr.piBoxIcon, R.attr.piDefaultValue, R.attr.piDependency, R.attr.piKey,
            R.attr.piSummaryOff, R.attr.piSummaryOn, R.attr.piTitle};
}

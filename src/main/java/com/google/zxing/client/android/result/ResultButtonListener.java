/*
 * Click listener that ties one result button to its position, so a tap calls handleButtonPress,
 * which maps that position to an action in the handler's list.
 */
package com.google.zxing.client.android.result;

import android.view.View;

/**
 * Runs button number index of a result's handler.
 */
public final class ResultButtonListener implements View.OnClickListener {

    private final ResultHandler resultHandler;
    private final int index;

    public ResultButtonListener(ResultHandler resultHandler, int index) {
        this.resultHandler = resultHandler;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        resultHandler.handleButtonPress(index);
    }
}

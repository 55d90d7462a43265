package com.evdevex.charts;

/**
 * Tells which data point is about to be selected; a listener may cancel the selection.
 */
public class ChartSelectionChangingEvent extends ChartSelectionEvent {

    private boolean mCancel;

    public boolean isCancel() {
        return mCancel;
    }

    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }
}

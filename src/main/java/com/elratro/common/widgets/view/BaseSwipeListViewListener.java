/*
 * Gives empty bodies for these SwipeListViewListener callbacks, so a subclass overrides only the
 * events it needs. onChangeSwipeMode is the one method here that returns a value.
 */
package com.elratro.common.widgets.view;

/**
 * A SwipeListViewListener that does nothing; override the calls you need.
 */
public abstract class BaseSwipeListViewListener implements SwipeListViewListener {

    /**
     * Row-position callbacks like this one do nothing unless overridden, so leaving one out of a
     * subclass silently ignores that event.
     */
    @Override
    public void onOpened(int position, boolean toRight) {
    }

    @Override
    public void onClosed(int position, boolean fromRight) {
    }

    @Override
    public void onClickFrontView(int position) {
    }

    @Override
    public void onClickBackView(int position) {
    }

    @Override
    public void onStartOpen(int position, int action, boolean right) {
    }

    @Override
    public void onStartClose(int position, boolean right) {
    }

    @Override
    public void onChoiceChanged(int position, boolean selected) {
    }

    @Override
    public void onChoiceEnded() {
    }

    @Override
    public void onChoiceStarted() {
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
    }

    @Override
    public void onFirstListItem() {
    }

    @Override
    public void onLastListItem() {
    }

    @Override
    public void onListChanged() {
    }

    /**
     * SWIPE_MODE_DEFAULT: the row uses the list's own mode.
     */
    @Override
    public int onChangeSwipeMode(int position) {
        // Returns the same value for every position; to give one row another mode, override this
        // and return a different mode for that position only.
        return SwipeListView.SWIPE_MODE_DEFAULT;
    }

    @Override
    public void onMove(int position, float x) {
    }
}

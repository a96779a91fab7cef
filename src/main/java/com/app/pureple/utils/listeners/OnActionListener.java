package com.app.pureple.utils.listeners;

/**
 * Tells a screen which row of a list was acted on.
 */
public interface OnActionListener<T> {
    /**
     * position is the row's index in the list, and model is the item in that row.
     */
    void notify(T model, int position);
}

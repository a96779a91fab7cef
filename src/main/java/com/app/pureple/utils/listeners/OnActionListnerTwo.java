package com.app.pureple.utils.listeners;

/**
 * Tells a screen which item of a nested list was acted on: the outer row and the inner position.
 */
public interface OnActionListnerTwo<T> {
    /**
     * outerPosition picks the row of the outer list, and innerPosition picks the item inside that
     * row's own list.
     */
    void notify(T model, int outerPosition, int innerPosition);
}

package com.app.pureple.ui.collage.multitouch.custom;

import com.app.pureple.ui.collage.multitouch.controller.MultiTouchEntity;

/**
 * Receives the double taps of a PhotoView: on an entity, or on the empty background.
 */
public interface OnDoubleClickListener {

    /**
     * entity is the topmost one containing the tap point.
     */
    void onPhotoViewDoubleClick(PhotoView view, MultiTouchEntity entity);

    /**
     * Called when no entity contains the tap point.
     */
    void onBackgroundDoubleClick();
}

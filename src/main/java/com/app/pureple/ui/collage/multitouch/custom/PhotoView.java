/*
 * Keeps the entities in one list whose order is both the drawing order and the hit-test order, and
 * routes each touch gesture to a single active entity. ACTION_DOWN picks the topmost entity under
 * the finger; a second finger records a snapshot in startPinch, and every ACTION_MOVE then
 * rebuilds scale and angle from that snapshot, while the position is moved step by step through
 * the lastX/lastY deltas. The start* and lastX/lastY fields are this gesture state and are only
 * meaningful between a down and the matching up or cancel. On-screen drawing and the getImage
 * export share the drawEntities loop, so an export shows the same layout at any output factor.
 */
package com.app.pureple.ui.collage.multitouch.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.app.pureple.ui.collage.multitouch.controller.ImageEntity;
import com.app.pureple.ui.collage.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage canvas: draws a z-ordered list of entities (the last one on top). One finger drags
 * the topmost entity under it; two fingers scale and rotate it by the change in their distance
 * and angle since the pinch began, and move it with their midpoint. A double tap goes to the
 * OnDoubleClickListener.
 */
public class PhotoView extends View {

    /**
     * Used only by getImage, as the side length when the view has not been laid out yet.
     */
    private static final int MIN_OUTPUT_SIZE = 640;
    /**
     * These limits apply only to pinch scaling in moveActive; a scale set another way, such as
     * ImageEntity.load with its init scale factor, is not clamped.
     */
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10f;

    private final List<MultiTouchEntity> entities = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private OnDoubleClickListener listener;

    /**
     * Null when the gesture began on the background; MOVE events are then ignored, so nothing is
     * dragged.
     */
    private MultiTouchEntity active;
    private boolean pinching;
    private float lastX;
    private float lastY;
    /**
     * A snapshot taken at the start of a pinch, read by moveActive only while pinching is true.
     */
    private float startDistance;
    private float startPointerAngle;
    private float startScale;
    private float startAngle;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onTouchEvent passes every event to this detector first. onDown returns true so the
        // detector keeps following the sequence and can report the second tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no listener set, a double tap is consumed and does nothing. The hit test
                // uses the tap position, so overlapping entities resolve to the one drawn on top.
                if (listener != null) {
                    MultiTouchEntity entity = entityAt(e.getX(), e.getY());
                    if (entity != null) {
                        listener.onPhotoViewDoubleClick(PhotoView.this, entity);
                    } else {
                        listener.onBackgroundDoubleClick();
                    }
                }
                return true;
            }
        });
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.listener = listener;
    }

    /** (Re)decodes the bitmaps of every entity, e.g. in onResume. */
    public void loadImages(Context context) {
        // For ImageEntity, load returns early while its bitmap is still usable, so calling this
        // again does not decode the file a second time.
        for (MultiTouchEntity entity : entities) {
            entity.load(context);
        }
    }

    /** Frees the bitmaps of every entity, e.g. in onPause; placements are kept. */
    public void unloadImages() {
        for (MultiTouchEntity entity : entities) {
            entity.unload();
        }
    }

    /**
     * The new entity goes to the end of the list, so it is drawn on top and is hit first. It draws
     * nothing and cannot be hit until it has been loaded, because its width stays 0.
     */
    public void addImageEntity(ImageEntity entity) {
        entities.add(entity);
        invalidate();
    }

    /**
     * The entity is unloaded only if it was actually in the list. Clearing active also stops a
     * gesture that is in progress from moving an entity that is no longer shown.
     */
    public void removeImageEntity(MultiTouchEntity entity) {
        if (entities.remove(entity)) {
            entity.unload();
        }
        if (active == entity) {
            active = null;
            pinching = false;
        }
        invalidate();
    }

    /**
     * Renders a white background and the entities in z-order to a new bitmap of the view's size
     * times outputScaleFactor. Before layout (a zero side) the view counts as 640x640.
     */
    public Bitmap getImage(float outputScaleFactor) {
        // Example: a 1080x1920 view with factor 0.5 gives a 540x960 bitmap. A factor of 0 or less
        // counts as 1. Math.max keeps each side at least 1, since 640 × 0.001 = 0.64 rounds to 0.
        float factor = outputScaleFactor > 0 ? outputScaleFactor : 1f;
        boolean laidOut = getWidth() > 0 && getHeight() > 0;
        int viewWidth = laidOut ? getWidth() : MIN_OUTPUT_SIZE;
        int viewHeight = laidOut ? getHeight() : MIN_OUTPUT_SIZE;
        Bitmap image = Bitmap.createBitmap(Math.max(1, Math.round(viewWidth * factor)),
                Math.max(1, Math.round(viewHeight * factor)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        // Scaling the canvas lets entities keep drawing in view coordinates. drawColor runs before
        // the scale, but it fills the whole bitmap either way.
        canvas.scale(factor, factor);
        drawEntities(canvas);
        return image;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawEntities(canvas);
    }

    private void drawEntities(Canvas canvas) {
        for (MultiTouchEntity entity : entities) {
            entity.draw(canvas);
        }
    }

    /** The topmost entity containing the point, or null. */
    private MultiTouchEntity entityAt(float x, float y) {
        // The search runs from the end of the list, because the last entity is drawn last and is
        // therefore on top.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).containsPoint(x, y)) {
                return entities.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This method always returns true, so the view receives the whole gesture, including
        // background taps the detector needs for double taps.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = entityAt(event.getX(), event.getY());
                pinching = false;
                lastX = event.getX();
                lastY = event.getY();
                // The parent is told not to intercept only when an entity was hit. A swipe on the
                // background can still scroll a scrolling parent.
                if (active != null && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // If the first finger landed on the background, the second finger may still pick
                // an entity to pinch.
                if (active == null) {
                    int index = event.getActionIndex();
                    active = entityAt(event.getX(index), event.getY(index));
                }
                startPinch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (active != null) {
                    moveActive(event);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger goes on dragging; it is pointer 0 from the next event on.
                pinching = false;
                // With two fingers, lifting pointer 0 leaves pointer 1, and lifting pointer 1
                // leaves pointer 0. Resetting lastX/lastY to that finger stops the entity from
                // jumping from the old midpoint to a single-finger position.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture ends here, so a later MOVE cannot reach the old entity.
                active = null;
                pinching = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void startPinch(MotionEvent event) {
        // startPinch can be reached with no active entity when both fingers are on the background;
        // nothing is then set up.
        if (active == null || event.getPointerCount() < 2) {
            return;
        }
        pinching = true;
        startDistance = distance(event);
        startPointerAngle = pointerAngle(event);
        startScale = active.getScale();
        startAngle = active.getAngle();
        // The midpoint is stored so the first two-finger MOVE has a zero drag delta. Without this,
        // the midpoint would be measured against the first finger's position and the entity would
        // jump.
        lastX = (event.getX(0) + event.getX(1)) / 2f;
        lastY = (event.getY(0) + event.getY(1)) / 2f;
    }

    /** Drags by the moved focus (one finger, or the two fingers' midpoint) and applies the pinch. */
    private void moveActive(MotionEvent event) {
        // After ACTION_POINTER_UP, pinching is false, so a remaining finger drags by getX(0) alone
        // even if a third pointer is still down.
        boolean twoFingers = pinching && event.getPointerCount() >= 2;
        float x = twoFingers ? (event.getX(0) + event.getX(1)) / 2f : event.getX(0);
        float y = twoFingers ? (event.getY(0) + event.getY(1)) / 2f : event.getY(0);
        active.setPosition(active.getCenterX() + x - lastX, active.getCenterY() + y - lastY);
        lastX = x;
        lastY = y;
        // Guarding against startDistance being 0 avoids dividing by zero when both fingers touched
        // the same point. Example: startScale 1, a start distance of 200 and a current distance of
        // 300 give scale 1.5; a distance of 3000 gives 15, which is clamped to 10. A turn of the
        // finger line from 0 to π/2 adds π/2 to startAngle.
        if (twoFingers && startDistance > 0) {
            float scale = startScale * distance(event) / startDistance;
            active.setScale(Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale)));
            active.setAngle(startAngle + pointerAngle(event) - startPointerAngle);
        }
    }

    /**
     * Only pointers 0 and 1 are used, whatever the pointer count.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * atan2 returns radians, the same unit as the entity's angle.
     */
    private static float pointerAngle(MotionEvent event) {
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}

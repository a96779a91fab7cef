package com.app.pureple.ui.collage.multitouch.controller;

import android.content.Context;
import android.graphics.Canvas;

/**
 * An item on the collage canvas: a width x height box centred at (centerX, centerY), scaled and
 * then rotated (angle in radians) about its centre.
 */
public abstract class MultiTouchEntity {

    protected int width;
    protected int height;
    protected float centerX;
    protected float centerY;
    /**
     * A scale of 1 draws the box at its natural size.
     */
    protected float scale = 1f;
    protected float angle;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScale() {
        return scale;
    }

    public float getAngle() {
        return angle;
    }

    public void setPosition(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * True when (x, y) lies inside the box: the point is turned back by the angle and divided by
     * the scale, so it can be compared with the unscaled half sizes.
     */
    public boolean containsPoint(float x, float y) {
        // A box that isn't loaded (zero size) or has a non-positive scale never matches. This also
        // keeps the division below off zero.
        if (width <= 0 || height <= 0 || scale <= 0) {
            return false;
        }
        double dx = x - centerX;
        double dy = y - centerY;
        double cos = Math.cos(-angle);
        double sin = Math.sin(-angle);
        // Take a 100x50 box at (0, 0) with scale 2 and angle pi/2, and the point (0, 90). That
        // gives localX = 90 / 2 = 45 and localY = 0. Since 45 <= 50, the point is inside.
        double localX = (dx * cos - dy * sin) / scale;
        double localY = (dx * sin + dy * cos) / scale;
        // Points on the edge count as inside.
        return Math.abs(localX) <= width / 2.0 && Math.abs(localY) <= height / 2.0;
    }

    public abstract void draw(Canvas canvas);

    /** (Re)loads the entity's resources, keeping its position, scale and angle. */
    public abstract void load(Context context);

    /** Frees the entity's resources; its size and placement stay. */
    public abstract void unload();
}

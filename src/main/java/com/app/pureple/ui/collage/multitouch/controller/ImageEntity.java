package com.app.pureple.ui.collage.multitouch.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.InputStream;

/**
 * A canvas entity showing the image at a file:// or content:// Uri, optionally framed by a thin
 * border. Its size is that of the decoded bitmap, so it is 0 until the first load.
 */
public class ImageEntity extends MultiTouchEntity {

    private final Uri imageFileUri;
    private final float borderWidth;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private double initScaleFactor = 1;
    private boolean sticker;
    private boolean drawImageBorder;

    public ImageEntity(Uri imageFileUri, Resources res) {
        this.imageFileUri = imageFileUri;
        float density = res != null ? res.getDisplayMetrics().density : 1f;
        // At least one pixel wide. A density of 2.75 gives a 2.75 px border, and null resources
        // give 1 px.
        borderWidth = Math.max(1f, density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
    }

    /**
     * Read only by load(context, x, y, angle). Plain load(context) keeps the current scale.
     */
    public void setInitScaleFactor(double initScaleFactor) {
        this.initScaleFactor = initScaleFactor;
    }

    public void setSticker(boolean sticker) {
        this.sticker = sticker;
    }

    public void setDrawImageBorder(boolean drawImageBorder) {
        this.drawImageBorder = drawImageBorder;
    }

    /**
     * Places the entity with its centre at (startMidX, startMidY), at the init scale factor and
     * the given angle, then decodes the bitmap.
     */
    public void load(Context context, float startMidX, float startMidY, float angleRad) {
        setPosition(startMidX, startMidY);
        setScale((float) initScaleFactor);
        setAngle(angleRad);
        load(context);
    }

    @Override
    public void load(Context context) {
        // A live bitmap is kept, so repeated loads (say, on every resume) don't decode again. A
        // recycled one is decoded anew.
        if (bitmap != null && !bitmap.isRecycled()) {
            return;
        }
        bitmap = decode(context);
        // If decoding fails, width and height keep their last values, which are 0 before the first
        // load.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    private Bitmap decode(Context context) {
        if (imageFileUri == null) {
            return null;
        }
        // The resolver opens file:// and content:// alike.
        try (InputStream in = context.getContentResolver().openInputStream(imageFileUri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void unload() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float halfW = width / 2f;
        float halfH = height / 2f;
        // Translate, then rotate, then scale. This is the inverse of what containsPoint applies,
        // so hit testing matches the drawing. save and restore keep the transform from reaching
        // the next entity.
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scale, scale);
        // Drawing at minus the half sizes puts the bitmap's centre on (centerX, centerY).
        canvas.drawBitmap(bitmap, -halfW, -halfH, bitmapPaint);
        // The scale check keeps the stroke width from being divided by zero.
        if (drawImageBorder && scale > 0) {
            // Divided by the scale so the border keeps the same thickness on screen.
            borderPaint.setStrokeWidth(borderWidth / scale);
            canvas.drawRect(-halfW, -halfH, halfW, halfH, borderPaint);
        }
        canvas.restore();
    }
}

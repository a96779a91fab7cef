/*
 * Stand-in for Android-Image-Cropper (not served here): an ImageView that loads an image from a Uri
 * and hands back the crop window, which in the stand-in is always the whole image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image to crop. The crop window is the whole image (there is no crop handle to move),
 * so {@link #getCroppedImage()} gives the loaded image.
 */
public class CropImageView extends ImageView {

    private static final String TAG = "CropImageView";
    /** Images are decoded down (by powers of two) until neither side exceeds this. */
    private static final int MAX_SIDE = 2048;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private int loadCount;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Decodes the image at the Uri (file, content or resource) on a background thread and shows it
     * on the main thread. A newer call wins over one still loading; a failed load is logged and
     * leaves the view empty.
     */
    public void setImageUriAsync(final Uri uri) {
        final int load = ++loadCount;
        bitmap = null;
        setImageDrawable(null);
        new Thread(() -> {
            final Bitmap decoded = decode(uri);
            mainHandler.post(() -> {
                if (load != loadCount) {
                    return;
                }
                bitmap = decoded;
                setImageBitmap(decoded);
            });
        }, TAG).start();
    }

    /** The image inside the crop window (the whole image), or null while nothing is loaded. */
    public Bitmap getCroppedImage() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // BitmapFactory ignores EXIF orientation, so a rotated photo shows as stored,
                // unlike the library, which rotates it upright on load.
                Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
                if (decoded == null) {
                    Log.w(TAG, "Not an image: " + uri);
                }
                return decoded;
            }
        } catch (IOException | RuntimeException e) {
            // A failure is only logged here, unlike the library, which reports the error to its
            // OnSetImageUriCompleteListener.
            Log.w(TAG, "Could not load " + uri, e);
            return null;
        }
    }
}

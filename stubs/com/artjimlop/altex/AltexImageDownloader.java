/*
 * Stand-in for altex-image-downloader (not served here): loads an image from an http(s) URL or a
 * file:// or content:// Uri on a background thread and hands the Bitmap back on the main thread.
 */
package com.artjimlop.altex;

import android.app.AppGlobals;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads one image per {@link #download} call and reports to its listener on the main thread. */
public class AltexImageDownloader {

    /** Told how a download went; every call arrives on the main thread. */
    public interface OnImageLoaderListener {

        void onError(ImageError error);

        void onProgressChange(int percent);

        void onComplete(Bitmap result);
    }

    /** Why a download failed. */
    public static final class ImageError extends Exception {

        private static final long serialVersionUID = 1L;

        private ImageError(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private static final int TIMEOUT_MS = 15000;

    private final OnImageLoaderListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AltexImageDownloader(OnImageLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Starts loading the image at imageUrl. With displayProgress the listener also gets the percent
     * read whenever it changes (only when the size is known). Ends with onComplete or onError.
     */
    public void download(final String imageUrl, final boolean displayProgress) {
        new Thread(() -> {
            try {
                final Bitmap bitmap = load(imageUrl, displayProgress);
                if (bitmap == null) {
                    fail(new ImageError("Not an image: " + imageUrl, null));
                } else {
                    mainHandler.post(() -> listener.onComplete(bitmap));
                }
            } catch (IOException | RuntimeException e) {
                fail(new ImageError("Could not load " + imageUrl + ": " + e.getMessage(), e));
            }
        }, "AltexImageDownloader").start();
    }

    private void fail(final ImageError error) {
        mainHandler.post(() -> listener.onError(error));
    }

    private Bitmap load(String imageUrl, boolean displayProgress) throws IOException {
        long length = -1;
        InputStream in;
        if ("content".equals(Uri.parse(imageUrl).getScheme())) {
            Application app = AppGlobals.getInitialApplication();
            if (app == null) {
                throw new IOException("No application to resolve a content Uri");
            }
            in = app.getContentResolver().openInputStream(Uri.parse(imageUrl));
            if (in == null) {
                throw new IOException("No content");
            }
        } else {
            URLConnection connection = new URL(imageUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            in = connection.getInputStream();
            length = connection.getContentLength();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[16 * 1024];
            int lastPercent = -1;
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
                if (displayProgress && length > 0) {
                    final int percent = (int) (bytes.size() * 100L / length);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(() -> listener.onProgressChange(percent));
                    }
                }
            }
        } finally {
            in.close();
        }
        return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
    }
}

/*
 * Hands the screen ready-made intents through startIntent and expects their results back in
 * onResult, keyed by three private request codes. A camera photo is written straight into app
 * storage at a path remembered in a preferences file of its own, so the photo can be picked up
 * after the app was killed. Gallery picks are copied into the same folder. A single image reaches
 * onSuccessImage, either directly or, with cropping on, after the crop screen. Picks reach
 * onSuccessMultipleImages, and failures go to onErrorImage.
 */
package com.app.pureple.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.app.pureple.utils.ext.ContextExtKt;
import com.app.pureple.utils.image.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo or picks images from the gallery for a screen, which starts the intents it is
 * handed and passes every result back through onResult. The images are copied into the app's
 * storage and given back as local paths; with cropping on, a photo goes through the crop screen
 * first.
 */
public class CameraHelper {

    /**
     * These codes only need to differ from the other request codes the host screen uses, since
     * onResult ignores any code not listed here.
     */
    private static final int REQUEST_CAMERA = 7001;
    private static final int REQUEST_GALLERY = 7002;
    private static final int REQUEST_CROP = 7003;
    private static final String PENDING_PHOTO = "pendingPhoto";

    private final Context context;
    private final CameraHelperCallback callback;
    /**
     * Cropping is off until setCropping is called, so photos are delivered uncropped by default.
     */
    private boolean cropping;

    public interface CameraHelperCallback {
        void startIntent(Intent intent, int requestCode);

        void onSuccessImage(String imgUrl);

        void onSuccessMultipleImages(List<String> imgUrls);

        void onErrorImage(String message);
    }

    public CameraHelper(Context context, CameraHelperCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setCropping(boolean cropping) {
        this.cropping = cropping;
    }

    /**
     * The camera writes the photo straight into app storage; its path is kept until the result
     * comes, so that a photo taken while the app was killed is not lost.
     */
    public void cameraIntent() {
        File photo = new File(ContextExtKt.imagesDir(context), "photo" + System.currentTimeMillis() + ".jpg");
        preferences().edit().putString(PENDING_PHOTO, photo.getAbsolutePath()).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo));
        // The grant flags let the camera app write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        callback.startIntent(intent, REQUEST_CAMERA);
    }

    public void galleryMultipleIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        callback.startIntent(intent, REQUEST_GALLERY);
    }

    /**
     * Handles the results of the intents this helper handed out and ignores all others.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                String photo = preferences().getString(PENDING_PHOTO, null);
                // The pending path is cleared before the checks, so a cancelled capture is not
                // delivered later by processInterruptedCameraPickerTasks.
                preferences().edit().remove(PENDING_PHOTO).apply();
                // A zero-length file means the camera wrote nothing, so it counts as no photo even
                // on RESULT_OK.
                if (resultCode == Activity.RESULT_OK && photo != null && new File(photo).length() > 0) {
                    deliver(photo);
                } else {
                    callback.onErrorImage("No photo was taken");
                }
                break;
            case REQUEST_GALLERY:
                // A cancelled pick or a null intent gives an empty list, which is reported as an
                // error; so is a pick where every copy failed.
                List<String> images = resultCode == Activity.RESULT_OK && data != null ? copyPicked(data) : new ArrayList<>();
                if (images.isEmpty()) {
                    callback.onErrorImage("No image was picked");
                } else {
                    callback.onSuccessMultipleImages(images);
                }
                break;
            case REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    // Only the path of the crop screen's result Uri is read, so the result is
                    // taken to be a file Uri.
                    callback.onSuccessImage(data.getData().getPath());
                } else {
                    callback.onErrorImage("The image was not cropped");
                }
                break;
        }
    }

    /**
     * Gives back a photo that the camera took while the app was not running.
     */
    public void processInterruptedCameraPickerTasks() {
        String photo = preferences().getString(PENDING_PHOTO, null);
        // A missing or empty file leaves the pending path stored, so a later camera result can
        // still find it.
        if (photo != null && new File(photo).length() > 0) {
            preferences().edit().remove(PENDING_PHOTO).apply();
            deliver(photo);
        }
    }

    private void deliver(String path) {
        if (cropping) {
            callback.startIntent(new Intent(context, CropImageActivity.class).setData(Uri.fromFile(new File(path))), REQUEST_CROP);
        } else {
            callback.onSuccessImage(path);
        }
    }

    private List<String> copyPicked(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // Several picked images arrive as ClipData and a single one as the intent's data; ClipData
        // is used when both are present.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                File copy = File.createTempFile("image", ".jpg", ContextExtKt.imagesDir(context));
                try (OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    // read gives -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                paths.add(copy.getAbsolutePath());
            } catch (IOException | SecurityException e) {
                callback.onErrorImage(e.getMessage());
            }
        }
        return paths;
    }

    private SharedPreferences preferences() {
        // A separate preferences file, apart from the app's settings, holds only the pending photo
        // path.
        return context.getSharedPreferences("camera_helper", Context.MODE_PRIVATE);
    }
}

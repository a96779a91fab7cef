package com.app.pureple.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.app.pureple.data.Injector;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.PushNotificationModel;
import com.app.pureple.utils.ext.ContextExtKt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers: the JSON text that the local database stores lists as, image files and push
 * requests.
 */
public class Utility {

    /**
     * Names are written as they are (no HTML escaping), since the repositories match them with LIKE.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String convertToJson(List<FilterModel> list) {
        return GSON.toJson(list);
    }

    /**
     * Gives back a mutable list, or null for null text.
     */
    public static List<FilterModel> getFromJson(String json) {
        // The TypeToken keeps the element type, which a plain List.class would lose.
        return GSON.fromJson(json, new TypeToken<List<FilterModel>>() {
        }.getType());
    }

    public static String convertToJsonString(List<String> list) {
        return GSON.toJson(list);
    }

    /**
     * Gives back null for null text, like getFromJson.
     */
    public static List<String> getFromJsonString(String json) {
        return GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Writes a copy of the image at most 800 px on its longer side, as a JPEG in the cache, for
     * uploading; gives its path, or null when the image can't be read.
     */
    public static String getLowerQualityImage(String imgPath, Context context) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This pass reads only the size. For an unreadable image outWidth and outHeight stay
            // -1, so the loop below never runs.
            decode(imgPath, context, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles while the halved longer side would still be at least 800.
            // For example, 4000×3000 stops at 4 and decodes 1000×750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= 800) {
                options.inSampleSize *= 2;
            }
            // A new Options, so inJustDecodeBounds is off and the pixels are decoded.
            Bitmap bitmap = decode(imgPath, context, options);
            if (bitmap == null) {
                return null;
            }
            File file = File.createTempFile("upload", ".jpg", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("Utility", "getLowerQualityImage: " + e.getMessage());
            return null;
        }
    }

    /**
     * A path, or a file: or content: Uri.
     */
    private static Bitmap decode(String imgPath, Context context, BitmapFactory.Options options) throws IOException {
        Uri uri = Uri.parse(imgPath);
        // Each decode opens its own stream, since a stream read for the bounds cannot be read
        // again for the pixels.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Saves the bitmap as a PNG in the app's image storage; gives its path, or null on failure.
     */
    public static String saveAccurateImage(Bitmap bitmap, Context context) {
        try {
            // imagesDir creates the folder if needed. For PNG the quality value is ignored, so the
            // image is stored lossless.
            File file = File.createTempFile("image", ".png", ContextExtKt.imagesDir(context));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("Utility", "saveAccurateImage: " + e.getMessage());
            return null;
        }
    }

    /**
     * Sends a push to the topic named to (a username, or "name-designs") and forgets it; the
     * payload has no slot for the title.
     */
    public static void sendFirebasePush(String to, String title, String message) {
        PushNotificationModel notification = new PushNotificationModel();
        notification.setTo("/topics/" + to);
        // body is an inner class, so it has to be created through a PushNotificationModel
        // instance.
        PushNotificationModel.body body = notification.new body();
        body.message = message;
        notification.setData(body);
        // The call runs asynchronously. HTTP error codes also arrive in onResponse; only transport
        // failures reach onFailure.
        Injector.provideApi().sendPush(notification).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The title is used only in these log lines.
                Log.i("Utility", "push " + title + ": " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("Utility", "push " + title + " failed: " + t.getMessage());
            }
        });
    }
}

package com.app.pureple.utils.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.app.pureple.utils.App;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
    /**
     * Returns null when the directory is unavailable or any write fails, with the exception only
     * printed.
     */
    public static String saveImageToExternalStorage(Bitmap bitmap, Context context) {
        String path = null;
        try {
            File imageFile = File.createTempFile(
                    "image",  /* prefix */
                    ".jpg",         /* suffix */
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
            );

            // Quality 50 trades image detail for a smaller file; each call makes a new unique temp
            // file that is never deleted here. The stream is closed even when the write fails.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
            }
            path = imageFile.getAbsolutePath();

            Log.e("File Path: ", " " + imageFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Before KitKat a media-mounted broadcast rescans the whole cache directory; later versions
     * scan only the given file.
     */
    private static void refreshAndroidGallery(Uri fileUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(fileUri);
            App.getInstance().sendBroadcast(mediaScanIntent);
        } else {
            App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + App.getInstance().getExternalCacheDir())));
        }

        MediaScannerConnection.scanFile(App.getInstance(),
                new String[]{App.getInstance().getExternalCacheDir().toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Always the same temp.png path, so each save overwrites the last; returns null when storage
     * is not mounted, and the file itself is not created here.
     */
    public static File saveImageAsTemp(Bitmap finalbitmap) {
        String state = Environment.getExternalStorageState();
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GiftAddaImages");
        File file = null;
        // don't forget to check that the media is mounted
        if (Environment.MEDIA_MOUNTED.equals(state)) {
// We can read and write the media

            if (!myDir.mkdirs()) {
                myDir.mkdirs();
            }
            String fname = "temp.png";
            file = new File(myDir + File.separator + fname);
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
        }
        return file;
    }

}

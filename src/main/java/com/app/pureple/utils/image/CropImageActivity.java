/*
 * Hosts a crop view loaded from the launching intent's data URI and reports the outcome through
 * the activity result. Done takes the cropped bitmap, saves it with Utility.saveAccurateImage and
 * returns a file URI for the saved path. If either step yields null, it runs the same path as
 * Cancel, so the caller sees RESULT_CANCELED with no data.
 */
package com.app.pureple.utils.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.app.pureple.R;
import com.app.pureple.base.BaseActivity;
import com.app.pureple.utils.Utility;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

/**
 * Shows the image in the intent's data for cropping; Done returns the cropped image's file as the
 * result's data, Cancel and back return nothing.
 */
public class CropImageActivity extends BaseActivity {

    TextView tvCancel;

    TextView tvCrop;

    CropImageView cropImageView;

    @Override
    protected int getContentId() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads off the main thread from the intent's URI, so the view is still empty when
        // onCreate returns; cropImageView has to be non-null by this point.
        cropImageView.setImageUriAsync(getIntent().getData());
    }

    void onClickCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    void onClickDone() {
        Bitmap cropped = cropImageView.getCroppedImage();
        // A null bitmap skips saving, and a null path from saving counts the same as a null
        // bitmap, so either failure ends as a cancel rather than RESULT_OK with no data.
        String path = cropped == null ? null : Utility.saveAccurateImage(cropped, this);
        if (path == null) {
            onClickCancel();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        finish();
    }
}

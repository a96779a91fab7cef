/*
 * Runs ItemDetailActivity.selectImage only while camera permission is held.
 * selectImageWithPermissionCheck calls it at once when the permission is granted; otherwise it
 * asks the system with request code 4. The activity must forward its result to
 * onRequestPermissionsResult, which calls selectImage once the grant is verified.
 */
package com.app.pureple.ui.wardrobe;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ItemDetailActivityPermissionsDispatcher {
  private static final int REQUEST_SELECTIMAGE = 4;

  private static final String[] PERMISSION_SELECTIMAGE = new String[]{Manifest.permission.CAMERA};

  private ItemDetailActivityPermissionsDispatcher() {
  }

  static void selectImageWithPermissionCheck(ItemDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTIMAGE)) {
      target.selectImage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SELECTIMAGE, REQUEST_SELECTIMAGE);
    }
  }

  static void onRequestPermissionsResult(ItemDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTIMAGE:
        // A denial does nothing here, and no other callback runs.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.selectImage();
        }
        break;
      default:
        break;
    }
  }
}

/*
 * Applies the same camera-permission gate to WardrobeFragment.selectImage, with request code 6.
 * The permission check uses the fragment's host activity, while the request goes through the
 * fragment itself. The answer therefore comes back to the fragment's own
 * onRequestPermissionsResult, which must pass it here.
 */
package com.app.pureple.ui.wardrobe;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class WardrobeFragmentPermissionsDispatcher {
  private static final int REQUEST_SELECTIMAGE = 6;

  private static final String[] PERMISSION_SELECTIMAGE = new String[]{Manifest.permission.CAMERA};

  private WardrobeFragmentPermissionsDispatcher() {
  }

  static void selectImageWithPermissionCheck(WardrobeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SELECTIMAGE)) {
      target.selectImage();
    } else {
      target.requestPermissions(PERMISSION_SELECTIMAGE, REQUEST_SELECTIMAGE);
    }
  }

  static void onRequestPermissionsResult(WardrobeFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTIMAGE:
        // As in the activity version, a denial leaves selectImage uncalled and nothing else
        // happens.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.selectImage();
        }
        break;
      default:
        break;
    }
  }
}

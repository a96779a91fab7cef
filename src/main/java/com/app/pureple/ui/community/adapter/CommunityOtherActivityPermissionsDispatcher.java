/*
 * Runs CommunityOtherActivity.selectImage only once the CAMERA permission is held. If the
 * permission is missing, it requests it under request code 1, and the activity must pass its
 * permission result to onRequestPermissionsResult here so that a grant runs selectImage. A denial
 * does nothing.
 */
package com.app.pureple.ui.community.adapter;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CommunityOtherActivityPermissionsDispatcher {
    private CommunityOtherActivityPermissionsDispatcher() {
    }

    private static final int REQUEST_SELECTIMAGE = 1;

    private static final String[] PERMISSION_SELECTIMAGE = new String[]{"android.permission.CAMERA"};

    /**
     * Calls selectImage immediately when CAMERA is already granted; otherwise the system
     * permission prompt is shown.
     */
    static void selectImageWithPermissionCheck(CommunityOtherActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTIMAGE)) {
            target.selectImage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTIMAGE, REQUEST_SELECTIMAGE);
        }
    }

    /**
     * Only request code 1 is handled; other codes are ignored.
     */
    static void onRequestPermissionsResult(CommunityOtherActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECTIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectImage();
                }
                break;
            default:
                break;
        }
    }
}

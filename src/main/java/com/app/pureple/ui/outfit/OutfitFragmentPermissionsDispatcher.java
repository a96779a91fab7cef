/*
 * Gates OutfitFragment.selectImage on the CAMERA permission. It is called at once when the
 * permission is already granted. Otherwise the permission is requested with code 5, and the
 * fragment must pass the result to onRequestPermissionsResult.
 */
package com.app.pureple.ui.outfit;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class OutfitFragmentPermissionsDispatcher {

    private OutfitFragmentPermissionsDispatcher() {
    }

    private static final String[] PERMISSION_SELECTIMAGE = new String[]{Manifest.permission.CAMERA};

    private static final int REQUEST_SELECTIMAGE = 5;

    static void selectImageWithPermissionCheck(OutfitFragment target) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SELECTIMAGE)) {
            target.selectImage();
        } else {
            target.requestPermissions(PERMISSION_SELECTIMAGE, REQUEST_SELECTIMAGE);
        }
    }

    /**
     * Other request codes, and grants that fail verification, are ignored, so selectImage is not
     * called.
     */
    static void onRequestPermissionsResult(OutfitFragment target, int requestCode, int[] grantResults) {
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

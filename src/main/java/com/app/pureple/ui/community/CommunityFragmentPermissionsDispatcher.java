/*
 * Runs CommunityFragment.selectImage only after the camera and both storage permissions are
 * granted; otherwise it asks for them through the fragment. The fragment has to pass its
 * permission result to onRequestPermissionsResult here for the call to continue.
 */
package com.app.pureple.ui.community;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

/**
 * Gates CommunityFragment.selectImage behind the camera and storage runtime permissions.
 */
final class CommunityFragmentPermissionsDispatcher {

    private CommunityFragmentPermissionsDispatcher() {
    }

    private static final String[] PERMISSION_SELECTIMAGE = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Identifies this request in onRequestPermissionsResult.
     */
    private static final int REQUEST_SELECTIMAGE = 0;

    static void selectImageWithPermissionCheck(CommunityFragment target) {
        FragmentActivity activity = target.getActivity();
        // When every permission is already granted, selectImage runs right away without asking.
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SELECTIMAGE)) {
            target.selectImage();
        } else {
            // The request is made on the fragment, not the activity, so the result comes back to
            // the fragment's callback.
            target.requestPermissions(PERMISSION_SELECTIMAGE, REQUEST_SELECTIMAGE);
        }
    }

    /**
     * If any permission is denied, nothing runs and selectImage is not retried. Results with any
     * other request code are ignored.
     */
    static void onRequestPermissionsResult(CommunityFragment target, int requestCode, int[] grantResults) {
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

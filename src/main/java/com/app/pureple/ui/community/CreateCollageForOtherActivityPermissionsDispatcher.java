/*
 * Checks for the camera permission: if it is already held, needPermissions runs at once; otherwise
 * it is requested with code 3. The result comes back through onRequestPermissionsResult, which
 * calls needPermissions only when every grant result passes.
 */
package com.app.pureple.ui.community;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CreateCollageForOtherActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDPERMISSIONS = 3;

  private static final String[] PERMISSION_NEEDPERMISSIONS = new String[] {"android.permission.CAMERA"};

  private CreateCollageForOtherActivityPermissionsDispatcher() {
  }

  static void needPermissionsWithPermissionCheck(CreateCollageForOtherActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERMISSIONS)) {
      target.needPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDPERMISSIONS, REQUEST_NEEDPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(CreateCollageForOtherActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDPERMISSIONS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needPermissions();
      }
      break;
      default:
      break;
    }
  }
}

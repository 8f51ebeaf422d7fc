/*
 * Passes the outcome of a permission request to a Flutter method-call result. A grant or denial is
 * sent as a boolean success, and a clash with a request already pending is sent as a
 * permissionRequestInProgress error. Both branches of each switch do the same thing, so kind never
 * changes the reply.
 */
package com.talralin.flutterlocalnotifications;

import channel.FlutterResult;

public final class PermissionResultCallback implements PermissionListener {
  public final int kind;
  public final FlutterResult result;

  public PermissionResultCallback(FlutterResult result, int kind) {
    this.kind = kind;
    this.result = result;
  }

  @Override
  public final void onPermissionResult(boolean isGranted) {
    switch (kind) {
      case 0:
        result.success(isGranted);
        return;
      default:
        result.success(isGranted);
        return;
    }
  }

  @Override
  public final void onRequestInProgress() {
    switch (kind) {
      case 0:
        result.error(
            "permissionRequestInProgress", "Another permission request is already in progress", null);
        return;
      default:
        result.error(
            "permissionRequestInProgress", "Another permission request is already in progress", null);
        return;
    }
  }
}

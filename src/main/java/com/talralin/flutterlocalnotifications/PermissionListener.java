package com.talralin.flutterlocalnotifications;

/**
 * Hears the outcome of a permission request, or that another request was still open.
 */
public interface PermissionListener {
  void onPermissionResult(boolean isGranted);

  void onRequestInProgress();
}

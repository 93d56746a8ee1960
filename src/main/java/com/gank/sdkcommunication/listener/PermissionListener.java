/*
 * Outcome of a permission request: all granted, denied with the denied names, or denied without a
 * list.
 */
package com.gank.sdkcommunication.listener;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermission);

    void onDenied();
}

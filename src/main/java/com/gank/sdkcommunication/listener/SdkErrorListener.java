/*
 * Called by the default uncaught-exception handler that sdkGameLoginDialog installs.
 */
package com.gank.sdkcommunication.listener;

public interface SdkErrorListener {
    void onErrorSystem();
}

/*
 * sideShow stores this listener in Delegate. The menu calls logout, and the minor timer calls
 * limitComplete when it finishes.
 */
package com.gank.sdkcommunication.listener;

public interface SdkMenuListener {
    void logout();

    void limitComplete();
}

/*
 * Held in Delegate: the login timer calls showCertification, and the trial timer calls
 * playComplete.
 */
package com.gank.sdkcommunication.listener;

public interface SdkSerivceListener {
    void showCertification();

    void playComplete();
}

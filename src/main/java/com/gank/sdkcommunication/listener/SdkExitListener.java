/*
 * Receives the exit dialog's answer: onExit on confirm, cancelExit on cancel.
 */
package com.gank.sdkcommunication.listener;

import android.content.Context;

public interface SdkExitListener {
    void onExit(Context context);

    void cancelExit();
}

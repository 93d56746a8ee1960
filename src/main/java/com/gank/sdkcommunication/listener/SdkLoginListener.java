/*
 * Game-side login callback that is passed to the login and account-switch dialogs.
 */
package com.gank.sdkcommunication.listener;

import com.gank.sdkcommunication.entity.User;

public interface SdkLoginListener {
    void onLoginSuccess(User user);

    void regSuccess(User user);

    void onError(String msg);
}

/*
 * Callbacks SwitchAccontImpl uses for every request kind, with the token and user on success.
 */
package gank.com.andriodgamesdk.mvp.view;

import com.gank.sdkcommunication.entity.User;

public interface SwitchView {
    void showAppInfo();

    void autoLoginSuccess(String token, User user);

    void autoLoginError(String reason);
}

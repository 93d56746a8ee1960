/*
 * Presenter behind the login dialogs. Each public method posts one named request with key-value
 * pairs, and one shared callback handles every answer. On success the returned user is written
 * before the view is told, so the stored login always matches the latest accepted request;
 * failures leave it untouched.
 */
package gank.com.andriodgamesdk.mvp.impl;

import android.content.Context;

import com.gank.sdkcommunication.MvUtil;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.mvp.view.SwitchView;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.HttpUtil;

// 自动登录，以及登录框的账号登录、注册、绑定手机：成功的用户保存为currentlogin
public class SwitchAccontImpl {
    private Context mContext;
    private SwitchView mView;

    public SwitchAccontImpl(Context context) {
        this.mContext = context;
    }

    public void attachView(SwitchView view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public void autoLogin(String uid) {
        request("autologin", "uid", uid);
    }

    public void login(String name, String password) {
        request("login", "name", name, "password", password);
    }

    public void register(String name, String password) {
        // Depends on sdkInit having run, because the sub-channel id comes from the stored
        // SdkConfig.
        request("register", "name", name, "password", password, "subchid", GankSdk.getInstance().getSdkConfig().getSub_channelid());
    }

    public void bind(String uid, String phone) {
        request("bind", "uid", uid, "phone", phone);
    }

    /**
     * params alternate key and value, e.g. "name", n, "password", p for login.
     */
    private void request(String name, String... params) {
        HttpUtil.post(name, new HttpUtil.Callback() {
            @Override
            public void onAnswer(HttpUtil.Answer answer) {
                // A detached view stops the answer before anything is saved, so a success that
                // arrives after detachView is not stored.
                if (mView == null) {
                    return;
                }
                if (answer.code == 0) {
                    // Saving before the callback lets getGameSdkCertification and the next login
                    // dialog see this user.
                    MvUtil.putString(mContext, "currentlogin", GsonUtil.getInstance().toJson(answer.user));
                    // All four request kinds report through autoLoginSuccess and autoLoginError.
                    mView.autoLoginSuccess(answer.token, answer.user);
                } else {
                    mView.autoLoginError(answer.msg);
                }
            }
        }, params);
    }
}

/*
 * Shows one account dialog in three modes and hands a successful answer from the SwitchAccontImpl
 * presenter to a freshly created SwitchAccontAlert. initViews adjusts the form for the mode,
 * processClick checks the input and calls bind, register or login on the presenter, and the
 * presenter answers through the SwitchView callbacks. The presenter is attached in initData and
 * detached on dismiss.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gank.sdkcommunication.ToastUtil;
import com.gank.sdkcommunication.entity.User;
import com.gank.sdkcommunication.listener.SdkLoginListener;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.impl.SwitchAccontImpl;
import gank.com.andriodgamesdk.mvp.view.SwitchView;

/**
 * 登录框。mode 1：账号登录和注册；mode 2：把setBindUser给的用户绑定到手机号；mode 3：手机号登录。
 * 成功后交给SwitchAccontAlert.autoLoginSuccess，与恢复登录走同一条登录后流程。
 */
public class LoginAlert extends BaseAlert implements SwitchView {
    private static final int MODE_BIND = 2;
    private static final int MODE_PHONE = 3;
    /**
     * Any value other than MODE_BIND or MODE_PHONE gives the account form with both the login and
     * the register button.
     */
    private int mode;
    private Context mContext;
    private Activity mActivity;
    private SdkLoginListener mSdkLoginListener;
    private User bindUser;
    private boolean isRegister;
    private TextView tvLoginTitle;
    private EditText etLoginAccont;
    private EditText etLoginPassword;
    private TextView tvLoginLogin;
    private TextView tvLoginRegister;
    private SwitchAccontImpl mSwitchAccontImpl;

    public LoginAlert(Context context, int mode, Activity activity, SdkLoginListener listener) {
        // Picks the landscape dialog style when the configured screen is landscape, else the
        // portrait one.
        super(context, com.gank.sdkcommunication.GameConfig.CRRENT_SCREEN.equals(com.gank.sdkcommunication.GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
        this.mode = mode;
        this.mActivity = activity;
        this.mSdkLoginListener = listener;
    }

    public void setBindUser(User user) {
        this.bindUser = user;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        tvLoginTitle = (TextView) findView(R.id.tv_login_title);
        etLoginAccont = (EditText) findView(R.id.et_login_accont);
        etLoginPassword = (EditText) findView(R.id.et_login_password);
        tvLoginLogin = (TextView) findView(R.id.tv_login_login);
        tvLoginRegister = (TextView) findView(R.id.tv_login_register);
        // Bind and phone modes hide the register button, so in them every click comes from the
        // login button.
        if (mode == MODE_BIND || mode == MODE_PHONE) {
            tvLoginTitle.setText(mode == MODE_BIND ? "绑定手机" : "手机号登录");
            etLoginAccont.setHint("手机号");
            tvLoginRegister.setVisibility(View.GONE);
        }
        if (mode == MODE_BIND) {
            etLoginPassword.setVisibility(View.GONE);
            tvLoginLogin.setText("绑定");
        }
    }

    @Override
    protected void initListener() {
        setOnClick(tvLoginLogin);
        setOnClick(tvLoginRegister);
    }

    @Override
    protected void initData() {
        mSwitchAccontImpl = new SwitchAccontImpl(mContext);
        mSwitchAccontImpl.attachView(this);
    }

    @Override
    public void processClick(View v) {
        String accont = etLoginAccont.getText().toString().trim();
        String password = etLoginPassword.getText().toString().trim();
        // Bind mode needs only the phone number; the other modes need both fields. The check runs
        // on trimmed text, so whitespace alone counts as empty.
        if (TextUtils.isEmpty(accont) || (mode != MODE_BIND && TextUtils.isEmpty(password))) {
            ToastUtil.showToastShort(mContext, mode == MODE_BIND ? "请输入手机号" : "请输入账号和密码");
            return;
        }
        // Kept so that autoLoginSuccess can report a registration; it is decided by which button
        // was clicked.
        isRegister = v.getId() == R.id.tv_login_register;
        if (mode == MODE_BIND) {
            // bindUser must have been set through setBindUser before a click in bind mode.
            mSwitchAccontImpl.bind(bindUser.getUid(), accont);
        } else if (isRegister) {
            mSwitchAccontImpl.register(accont, password);
        } else {
            mSwitchAccontImpl.login(accont, password);
        }
    }

    @Override
    public void autoLoginSuccess(String token, User user) {
        if (isRegister) {
            mSdkLoginListener.regSuccess(user);
        }
        // 用户已保存为currentlogin，由SwitchAccontAlert读出并执行登录后的防沉迷规则
        SwitchAccontAlert switchAccontAlert = new SwitchAccontAlert(mContext, mActivity, mSdkLoginListener);
        // create runs the dialog's onCreate without showing it, so its setup is done before
        // cancelTimer and autoLoginSuccess are called on it.
        switchAccontAlert.create();
        switchAccontAlert.cancelTimer();
        switchAccontAlert.autoLoginSuccess(token, user);
        dismiss();
    }

    @Override
    public void autoLoginError(String reason) {
        // The presenter's failure text is shown as it is, and the dialog stays open for another
        // try.
        ToastUtil.showToastShort(mContext, reason);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mSwitchAccontImpl.detachView();
        super.onDismiss(dialog);
    }

    @Override
    public void showAppInfo() {
    }
}

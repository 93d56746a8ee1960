/*
 * Restores the last login saved under "currentlogin" and, once a short countdown ends, either logs
 * that user in again through the SwitchAccontImpl presenter or switches to a bind panel. Button
 * clicks go through mHandler, which opens LoginAlert in mode 1, 2 or 3 and then closes this
 * dialog. A successful automatic login starts the login service, saves the uid, age and login
 * time, uploads a login point and checks the minor time limits. If those checks pass, the enabled
 * trackers are activated and the SdkLoginListener is notified; otherwise login is refused. State
 * is shared through static GameConfig fields (UID, IS_LOGIN_SUCCESS, CREATE_TIME,
 * SUB_CHANNEL_SALE) and MvUtil keys.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gank.sdkcommunication.GameConfig;
import com.gank.sdkcommunication.MvUtil;
import com.gank.sdkcommunication.ToastUtil;
import com.gank.sdkcommunication.entity.PointUpLoad;
import com.gank.sdkcommunication.entity.User;
import com.gank.sdkcommunication.listener.SdkCertificationListener;
import com.gank.sdkcommunication.listener.SdkLoginListener;
import com.gank.sdkcommunication.listener.SdkSerivceListener;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.mvp.impl.SwitchAccontImpl;
import gank.com.andriodgamesdk.mvp.view.SwitchView;
import gank.com.andriodgamesdk.service.CountDownTimeMinorService;
import gank.com.andriodgamesdk.service.KsService;
import gank.com.andriodgamesdk.service.RecordPointService;
import gank.com.andriodgamesdk.service.TrackingService;
import gank.com.andriodgamesdk.service.TtService;
import gank.com.andriodgamesdk.utils.ActivityLifeCycle;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.ServiceUtil;

import java.util.Date;

/**
 * Shown when the previous login is restored. A 2.5 s countdown then either auto-logs in again or
 * offers to bind the account. Any click, or closing the dialog, stops the countdown.
 */
public class SwitchAccontAlert extends BaseAlert implements SwitchView {

    /**
     * Set from the restored user's isIsbind; true makes the timer log in automatically and makes
     * the switch button open phone login (mode 3) instead of account login.
     */
    private boolean isBindPhone = false;
    private String saveUsers;
    private User recentUser;
    private String phone;
    private String uid;
    private SwitchAccontImpl mSwitchAccontImpl;
    private ConstraintLayout clSwitchMain;
    private TextView tvSwitchAccont;
    private TextView tvSwitchState;
    private TextView tvSwitchGo;
    private ConstraintLayout clSwitchBindMain;
    private TextView tvSwitchBindAccont;
    private TextView tvSwitchBindGoOn;
    private TextView tvSwitchBindGo;
    private String mUsername;
    private String mPassword;
    private Context mContext;
    private Activity mActivity;
    private SdkLoginListener mSdkLoginListener;
    private CountDownTimer countDownTimer;
    private final int SWITCH_ACCONT = 1;
    private final int SWITCH_BIND = 2;
    /**
     * Becomes SWITCH_BIND when the timer reveals the bind panel.
     */
    private int mCrrentState = SWITCH_ACCONT;
    /**
     * Message codes for mHandler; each one maps to one goto method and LoginAlert mode.
     */
    private static final int TO_LOGIN = 1;
    private static final int TO_BIND = 2;
    private static final int TO_PHONELOGIN = 3;


    public SwitchAccontAlert(Context context, Activity activity, SdkLoginListener listener) {
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        this.mContext = context;
        this.mSdkLoginListener = listener;
        this.mActivity = activity;
    }

    @Override
    protected void initListener() {
        setOnClick(tvSwitchGo);
        setOnClick(tvSwitchBindGoOn);
        setOnClick(tvSwitchBindGo);
    }

    @Override
    protected void initData() {
        // The saved "currentlogin" JSON must parse to a User, because its uid, bind flag, nickname
        // and usertype are all read here.
        saveUsers = MvUtil.getString(mContext, "currentlogin", "");
        recentUser = GsonUtil.getInstance().parserGsonToObject(saveUsers, User.class);
        uid = recentUser.getUid();
        if (recentUser.isIsbind()) {
            phone = recentUser.getNickname();
            isBindPhone = true;
        } else {
            isBindPhone = false;
        }
        // 2500 ms in total with 1000 ms ticks; the label shows whole seconds by integer division,
        // so 2499 ms left displays 2 and 1499 ms displays 1. The timer starts before
        // mSwitchAccontImpl is created further down, which works only because onFinish runs later,
        // after initData has returned.
        countDownTimer = new CountDownTimer(2500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSwitchGo.setText("切换账号(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                if (isBindPhone) {
                    cancelTimer();
                    mSwitchAccontImpl.autoLogin(uid);
                } else {
                    cancelTimer();
                    // An unbound user skips the bind panel once "unneedBind" is stored as true.
                    // When the panel is shown, the flag is set to true only for usertype "1", so
                    // such a user sees the panel once and is logged in automatically on the next
                    // restore.
                    if (MvUtil.getBoolean(mContext, "unneedBind")) {
                        cancelTimer();
                        mSwitchAccontImpl.autoLogin(uid);
                    } else {
                        clSwitchMain.setVisibility(View.GONE);
                        clSwitchBindMain.setVisibility(View.VISIBLE);
                        mCrrentState = SWITCH_BIND;
                        if (recentUser.getUsertype().equals("1")) {
                            MvUtil.putBoolean(mContext, "unneedBind", true);
                        } else {
                            MvUtil.putBoolean(mContext, "unneedBind", false);
                        }
                    }
                }
            }
        }.start();
        // Both panels show the same nickname text.
        String bindText = String.format(mContext.getResources().getString(R.string.switch_bind_accont), recentUser.getNickname());
        tvSwitchAccont.setText(bindText);
        tvSwitchBindAccont.setText(bindText);
        mSwitchAccontImpl = new SwitchAccontImpl(mContext);
        mSwitchAccontImpl.attachView(this);
    }

    @Override
    protected void initViews() {
        clSwitchMain = (ConstraintLayout) findView(R.id.cl_switch_smain);
        tvSwitchAccont = (TextView) findView(R.id.tv_switch_accont);
        tvSwitchState = (TextView) findView(R.id.tv_switch_state);
        tvSwitchGo = (TextView) findView(R.id.tv_switch_switch);
        clSwitchBindMain = (ConstraintLayout) findView(R.id.cl_switch_sbind);
        tvSwitchBindAccont = (TextView) findView(R.id.tv_switch_bindaccont);
        tvSwitchBindGoOn = (TextView) findView(R.id.tv_switch_bind_gono);
        tvSwitchBindGo = (TextView) findView(R.id.tv_switch_bind);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_accont;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void processClick(View v) {
        // The timer is cancelled first, so onFinish cannot auto-login or switch panels after the
        // player has chosen.
        cancelTimer();
        int vid = v.getId();
        if (vid == R.id.tv_switch_switch) {
            if (!isBindPhone) {
                mHandler.sendEmptyMessage(TO_LOGIN);
            } else {
                mHandler.sendEmptyMessage(TO_PHONELOGIN);
            }
        } else if (vid == R.id.tv_switch_bind_gono) {
            // "Continue" on the bind panel logs in directly, without going through mHandler.
            mSwitchAccontImpl.autoLogin(uid);
        } else if (vid == R.id.tv_switch_bind) {
            mHandler.sendEmptyMessage(TO_BIND);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_LOGIN:
                    gotoLogin();
                    break;
                case TO_BIND:
                    gotoBind();
                    break;
                case TO_PHONELOGIN:
                    gotoPhoneLogin();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The restored user is passed on for binding only when still unbound; clearing the two window
     * flags lets the new dialog take focus and use the input method, with the keyboard hidden at
     * first. This dialog then dismisses itself.
     */
    private void gotoBind() {
        LoginAlert loginAlert=new LoginAlert(mContext, 2, mActivity, mSdkLoginListener);
        loginAlert.show();
        if(!recentUser.isIsbind()){
            loginAlert.setBindUser(recentUser);
        }
        loginAlert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        loginAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dismiss();
    }

    private void gotoLogin() {
        LoginAlert loginAlert= new LoginAlert(mContext, 1, mActivity, mSdkLoginListener);
        loginAlert.show();
        loginAlert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        loginAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dismiss();

    }

    private void gotoPhoneLogin() {
        LoginAlert loginAlert= new LoginAlert(mContext, 3, mActivity, mSdkLoginListener);
        loginAlert.show();
        loginAlert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        loginAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dismiss();

    }

    /**
     * Builds a "login" point carrying the uid and the stored "soleid" (empty by default) and hands
     * it to the upload service.
     */
    private void upLoadLogin(Context context, String id) {
        PointUpLoad mLogin = new PointUpLoad("login");
        mLogin.setUid(id);
        mLogin.setSole(MvUtil.getString(context, "soleid", ""));
        RecordPointService.startUpLoad(context, mLogin);
    }

    @Override
    public void autoLoginSuccess(String token, User user) {
        GameConfig.UID = user.getUid();
        // phone is set only for bound users in initData, so only they overwrite the saved "phone".
        if (!TextUtils.isEmpty(phone)) {
            MvUtil.putString(mContext, "phone", phone);
        }
        // The login service starts, and the login point is uploaded below, before the time-limit
        // checks. A rejected login stops the minor's timer again; the point stays uploaded.
        ServiceUtil.startLoginService(mActivity, user, new SdkSerivceListener() {
            @Override
            public void showCertification() {
                //是否显示实名弹框
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GankSdk.getInstance().sdkGameCertificationAlert(mContext, false, sdkCertificationListener);
                    }
                });
            }

            @Override
            public void playComplete() {
                //弹免费试玩弹框
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StateCertification se = GankSdk.getInstance().getGameSdkCertification(mActivity);
                        if (se == StateCertification.UNCERT) {
                            GankSdk.getInstance().sdkGameCertificationAlert(mContext, true, sdkCertificationListener);
                        }
                    }
                });
            }
        });

        // Needs a '?' in loginurl; the text after it is split on '&', and a pair keyed subchid
        // sets SUB_CHANNEL_SALE. For example, "...?a=1&subchid=7" gives "7".
        saveSaleChannel(user.getLoginurl());
        // This saves the uid restored in initData, not the one from the server user.
        MvUtil.putString(mContext, "uid", uid);
        // An empty age is stored as 0; otherwise the string is parsed as an int.
        MvUtil.putInt(mContext, "age", user.getUserage().equals("") ? 0 : Integer.parseInt(user.getUserage()));
        // Login time is kept per uid as epoch milliseconds in string form.
        MvUtil.putString(mContext, "logintime" + uid, new Date().getTime() + "");
        upLoadLogin(mContext, user.getUid());
        GameConfig.IS_LOGIN_SUCCESS = true;
        GameConfig.CREATE_TIME = user.getCreatetime();
        StateCertification sdkCertification = GankSdk.getInstance().getGameSdkCertification(mContext, user);
        // A refused login undoes IS_LOGIN_SUCCESS, stops the minor timer, reports the error and
        // reopens account login; the queued message still runs after dismiss because mHandler does
        // not depend on the dialog being shown.
        if (!ActivityLifeCycle.canLogin(mActivity, user)) {
            GameConfig.IS_LOGIN_SUCCESS = false;
            CountDownTimeMinorService.stop();
            mSdkLoginListener.onError("未成年玩家当日晚22: 00-次日早8: 00之间无法登录游戏");
            dismiss();
            mHandler.sendEmptyMessage(TO_LOGIN);
            return;
        } else if (ActivityLifeCycle.canLoginLimit(mActivity, user) && sdkCertification == StateCertification.TEEN) {
            ToastUtil.showToastLong(mContext,"未成年玩家每天累计在线不超过1.5小时");
            GameConfig.IS_LOGIN_SUCCESS = false;
            CountDownTimeMinorService.stop();
            mSdkLoginListener.onError("未成年玩家每天累计在线不超过1.5小时");
            dismiss();
            mHandler.sendEmptyMessage(TO_LOGIN);
            return;
        }
        // Each third-party tracker runs only when its GameConfig switch is on, and only after both
        // time checks have passed.
        if (GameConfig.ISTT) {
            TtService.getInstance(GameConfig.TTAPPID, GameConfig.TTAPPNAME, GameConfig.TTDEBUG).activeTt(user.getUid());
        }
        if (GameConfig.ISTRACK) {
            TrackingService.getInstance(GameConfig.TRACKAPPKEY, GameConfig.TRACKDEBUG).loginTrack(user.getUid());
        }
        if (GameConfig.ISKS) {
            KsService.getInstance(GameConfig.KSAPPID, GameConfig.KSAPPNAME, GameConfig.KSDEBUG).activeKs();
        }
        mSdkLoginListener.onLoginSuccess(user);
        dismiss();
    }

    /**
     * The -1 limit keeps a trailing empty value, so "subchid=" yields "" rather than a one-element
     * array; if the key appears more than once, the last value wins.
     */
    private void saveSaleChannel(String loginurl) {
        String[] needParams = loginurl.split("\\?")[1].split("&");
        for (String param : needParams) {
            if (param.split("=")[0].equals("subchid")) {
                GameConfig.SUB_CHANNEL_SALE = param.split("=", -1)[1];
            }
        }
    }

    /**
     * Nulling the reference makes later calls from onFinish, clicks or onDismiss do nothing.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void autoLoginError(String reason) {
        // The dialog stays open after an error, so the player can still choose to switch accounts.
        ToastUtil.showToastShort(mContext, reason);
        GameConfig.IS_LOGIN_SUCCESS = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling here stops a pending onFinish from calling the presenter once the dialog is
        // gone.
        cancelTimer();
        mSwitchAccontImpl.detachView();
        super.onDismiss(dialog);
    }

    /**
     * Passed to the certification alerts opened from the login service callbacks; it ignores every
     * result.
     */
    private SdkCertificationListener sdkCertificationListener=new SdkCertificationListener() {
        @Override
        public void certificationSucess(int age, String date) {

        }

        @Override
        public void certificationLate() {

        }

        @Override
        public void certificationFail(String reason) {

        }
    };

    @Override
    public void showAppInfo() {

    }

}

/*
 * Central singleton that games call to drive the SDK. sdkInit stores the SdkConfig, reads the
 * server URL and sends an init request; the login dialog then picks account switching or a fresh
 * login based on the saved user, from which the certification state is also derived. A floating
 * side button opens a menu of links, certification and logout, and logout stops the trial, login
 * and minor timers. The exit and pay dialogs forward each user choice to the listener passed in.
 * The sideButton field is shared by sideShow, the exit dialog and onDestroy.
 */
package gank.com.andriodgamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gank.sdkcommunication.GameConfig;
import com.gank.sdkcommunication.MvUtil;
import com.gank.sdkcommunication.entity.PayParam;
import com.gank.sdkcommunication.entity.SdkConfig;
import com.gank.sdkcommunication.entity.User;
import com.gank.sdkcommunication.listener.SdkCertificationListener;
import com.gank.sdkcommunication.listener.SdkErrorListener;
import com.gank.sdkcommunication.listener.SdkExitListener;
import com.gank.sdkcommunication.listener.SdkInitListener;
import com.gank.sdkcommunication.listener.SdkLoginListener;
import com.gank.sdkcommunication.listener.SdkMenuListener;
import com.gank.sdkcommunication.listener.SdkPayListener;

import cc.solrelor.star.gank.ProperLoad;
import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.pay.NativePay;
import gank.com.andriodgamesdk.service.CountDownTimeLoginService;
import gank.com.andriodgamesdk.service.CountDownTimeMinorService;
import gank.com.andriodgamesdk.service.CountDownTimeService;
import gank.com.andriodgamesdk.ui.widget.CertificationAlert;
import gank.com.andriodgamesdk.ui.widget.LoginAlert;
import gank.com.andriodgamesdk.ui.widget.SwitchAccontAlert;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.HttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GankSdk {
    /**
     * Created on the first getInstance call and kept for the process lifetime.
     */
    private static GankSdk instance;
    /**
     * Stays null until sdkInit runs. The menu links and SwitchAccontImpl.register read it later,
     * so sdkInit has to come first.
     */
    private SdkConfig sdkConfig;
    private SdkErrorListener sdkErrorListener;
    /**
     * The floating menu button, bound to the activity that created it; null while no button
     * exists.
     */
    private TextView sideButton;

    /**
     * Lazily creates the single instance without locking; later calls return the same object, with
     * its stored config and button.
     */
    public static GankSdk getInstance() {
        if (instance == null) {
            instance = new GankSdk();
        }
        return instance;
    }

    /**
     * Returns null until sdkInit has stored a config.
     */
    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void sdkInit(final Context context, final SdkInitListener listener, long time, SdkConfig config) {
        sdkConfig = config;
        // sdkConfig and the orientation are stored before the request is sent, so they keep the
        // new values even if init fails.
        GameConfig.CRRENT_SCREEN = config.getScreenOrentation();
        // getProperty returns null when the asset or the sdk_url key is missing, which leaves
        // SDK_URL null.
        GameConfig.SDK_URL = ProperLoad.loadProperties(context).getProperty("sdk_url");
        // appid, channelid and sub_channelid from the config travel as alternating key-value
        // parameters of the init request.
        HttpUtil.post("init", new HttpUtil.Callback() {
            @Override
            public void onAnswer(HttpUtil.Answer answer) {
                // Any nonzero code counts as failure, and the listener gets the same context in
                // both cases.
                if (answer.code == 0) {
                    listener.onSucceed(context);
                } else {
                    listener.onError(context);
                }
            }
        }, "appid", config.getAppid(), "channelid", config.getChannelid(), "sub_channelid", config.getSub_channelid());
    }

    // type 4：退出登录后，不恢复上次的登录
    public void sdkGameLoginDialog(Context context, SdkLoginListener listener, SdkErrorListener errorListener, int type) {
        // The handler installed below reads this field when it fires, so the errorListener from
        // the most recent call is the one notified.
        sdkErrorListener = errorListener;
        // Replaces the default handler for every thread in the process; uncaught exceptions are
        // then reported only through onErrorSystem.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                sdkErrorListener.onErrorSystem();
            }
        });
        // With a saved login and type 1, the switch-account dialog opens; type 4, or no saved
        // login, opens LoginAlert. context must be an Activity because of the casts.
        if (savedUser(context) != null && type != 4) {
            new SwitchAccontAlert(context, (Activity) context, listener).show();
        } else {
            new LoginAlert(context, 1, (Activity) context, listener).show();
        }
    }

    public void sdkGameCertificationAlert(Context context, boolean isLock, SdkCertificationListener listener) {
        // The saved user, which may be null, goes to the dialog; isLock is passed through
        // unchanged.
        new CertificationAlert(context, savedUser(context), isLock, listener).show();
    }

    public StateCertification getGameSdkCertification(Context context) {
        // Reads the saved login on every call, so the result follows the last successful
        // SwitchAccontImpl request.
        return getGameSdkCertification(context, savedUser(context));
    }

    public StateCertification getGameSdkCertification(Context context, User user) {
        // A null user, or any isverify other than exactly "1", gives UNCERT without userage being
        // read.
        if (user == null || !"1".equals(user.getIsverify())) {
            return StateCertification.UNCERT;
        }
        // For a verified user, userage "16" gives TEEN and "18" gives ADULT. A non-numeric age
        // throws NumberFormatException here.
        return Integer.parseInt(user.getUserage()) < 18 ? StateCertification.TEEN : StateCertification.ADULT;
    }

    private User savedUser(Context context) {
        // Parses the JSON stored under currentlogin, with an empty string as the default; callers
        // treat a null result as no saved user.
        return GsonUtil.getInstance().parserGsonToObject(MvUtil.getString(context, "currentlogin", ""), User.class);
    }

    // 游戏上的侧边按钮，点击打开菜单；再次调用只刷新，不会多出一个
    public void sideShow(Context context, final Activity activity, SdkMenuListener listener) {
        // The listener is replaced on every call, even when the existing button is reused.
        Delegate.sdkMenuListener = listener;
        // A button is built only when none exists or the current one belongs to another activity;
        // the old one is detached first.
        if (sideButton == null || sideButton.getContext() != activity) {
            removeSideButton();
            sideButton = new TextView(activity);
            sideButton.setText("菜单");
            sideButton.setTextColor(Color.WHITE);
            sideButton.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
            sideButton.setPadding(24, 24, 24, 24);
            sideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(activity);
                }
            });
            // addContentView lays the button over the activity's content, anchored at the start
            // edge and centred vertically.
            activity.addContentView(sideButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        // Visibility is reset here because the exit dialog hides the button with GONE.
        sideButton.setVisibility(View.VISIBLE);
    }

    private void showMenu(final Activity activity) {
        // A mutable copy is needed because Arrays.asList is fixed-size and entries are appended
        // below.
        final List<String> items = new ArrayList<String>(Arrays.asList("福利中心", "论坛", "客服"));
        // The certification entry exists only for uncertified users, so positions shift; the click
        // handler therefore matches label text rather than index.
        if (getGameSdkCertification(activity) == StateCertification.UNCERT) {
            items.add("实名认证");
        }
        items.add("退出登录");
        new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the same items list the dialog displays.
                String item = items.get(which);
                if (item.equals("福利中心")) {
                    openUrl(activity, sdkConfig.getGift_url());
                } else if (item.equals("论坛")) {
                    openUrl(activity, sdkConfig.getPost_url());
                } else if (item.equals("客服")) {
                    openUrl(activity, sdkConfig.getContact_url());
                } else if (item.equals("实名认证")) {
                    // The activity itself must implement SdkCertificationListener, otherwise this
                    // cast throws ClassCastException.
                    sdkGameCertificationAlert(activity, false, (SdkCertificationListener) activity);
                } else {
                    // Any remaining label is logout: login state is cleared, three timers stop and
                    // the button is removed before the game is told.
                    GameConfig.IS_LOGIN_SUCCESS = false;
                    GameConfig.UID = "";
                    CountDownTimeService.stop();
                    CountDownTimeLoginService.stop();
                    CountDownTimeMinorService.stop();
                    removeSideButton();
                    // Read from Delegate rather than a captured listener, so the most recent
                    // sideShow call decides who receives logout.
                    Delegate.sdkMenuListener.logout();
                }
            }
        }).show();
    }

    private void openUrl(Activity activity, String url) {
        // ACTION_VIEW lets the system pick a handler for the URI, such as a browser. If no
        // activity can handle it, ActivityNotFoundException is thrown.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void removeSideButton() {
        // Detaches the view from the parent addContentView gave it and clears the field, so the
        // next sideShow builds a fresh button.
        if (sideButton != null) {
            ((ViewGroup) sideButton.getParent()).removeView(sideButton);
            sideButton = null;
        }
    }

    public void sdkGameExitDialog(final Context context, final SdkExitListener listener, Activity activity) {
        // The button is hidden, not removed; a later sideShow shows it again, and it stays hidden
        // if the player picks cancel.
        if (sideButton != null) {
            sideButton.setVisibility(View.GONE);
        }
        // Each button forwards to the listener. Dismissing with back or an outside touch calls
        // neither onExit nor cancelExit.
        new AlertDialog.Builder(context).setTitle("退出游戏么").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onExit(context);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.cancelExit();
            }
        }).show();
    }

    // 游戏页面从JS线程调用，对话框放到主线程
    public void sdkGamePayAlert(final Activity activity, String json, final SdkPayListener listener) {
        // Parsing and the price read happen on the calling thread; only the dialog work is posted
        // to the UI thread.
        final PayParam payParam = GsonUtil.getInstance().parserGsonToObject(json, PayParam.class);
        // The price is captured once and reported to every callback. For example, a JSON price of
        // 600 reports 600 on cancel, success and error alike.
        final int price = payParam.getPrice();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(payParam.getGoodsname()).setMessage("价格：" + price)
                        .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The payment call runs on the UI thread inside the click handler.
                                // true reports success with the parsed params, and false reports
                                // an error with a fixed message.
                                if (new NativePay().pay(payParam)) {
                                    listener.paySucess(price, payParam);
                                } else {
                                    listener.payError(price, "支付未完成");
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.payCancel(price);
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                listener.payDissmiss();
                            }
                        }).show();
            }
        });
    }

    // 以下生命周期方法由游戏Activity转发
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Only a button built for this same activity is removed, so destroying some other activity
        // leaves the current button in place.
        if (sideButton != null && sideButton.getContext() == activity) {
            removeSideButton();
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }
}

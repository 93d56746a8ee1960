/*
 * Runs a web-based game inside a full-screen WebView and connects it to the game SDK singleton for
 * startup, login, payment, real-name certification, the side menu and exit. onCreate sets up the
 * window and views and builds an SdkConfig from properties. It then either asks for runtime
 * permissions or calls gameApiInit at once; permission results also lead to gameApiInit, whose
 * success opens the login dialog, and onLoginSuccess loads the returned game URL. Page scripts
 * call GameInterface (exposed as JSBridge) to pay, open outside links or log out, and SDK results
 * reach the user through showMessage, which sends toasts through a main-thread Handler. Each
 * lifecycle callback is passed on to the SDK, and a global layout listener shrinks the content
 * view when the soft keyboard covers more than a quarter of the root height.
 */
package cc.solrelor.star.gank;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.gank.sdkcommunication.GameConfig;
import com.gank.sdkcommunication.MvUtil;
import com.gank.sdkcommunication.ToastUtil;
import com.gank.sdkcommunication.entity.ExitTitle;
import com.gank.sdkcommunication.entity.PayParam;
import com.gank.sdkcommunication.entity.SdkConfig;
import com.gank.sdkcommunication.entity.User;
import com.gank.sdkcommunication.listener.PermissionListener;
import com.gank.sdkcommunication.listener.SdkCertificationListener;
import com.gank.sdkcommunication.listener.SdkErrorListener;
import com.gank.sdkcommunication.listener.SdkExitListener;
import com.gank.sdkcommunication.listener.SdkInitListener;
import com.gank.sdkcommunication.listener.SdkLoginListener;
import com.gank.sdkcommunication.listener.SdkMenuListener;
import com.gank.sdkcommunication.listener.SdkPayListener;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.pay.NativePay;
import gank.com.andriodgamesdk.utils.OAIDHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself every SDK listener, so it passes `this` wherever the SDK asks for a menu,
 * error, login, pay, certification or permission listener.
 */
public class MainActivityGank extends Activity implements View.OnClickListener, SdkMenuListener, SdkErrorListener, SdkLoginListener, SdkPayListener, SdkCertificationListener, PermissionListener {
    private Context mContext = null;
    private X5WebView mGame;
    private ImageView ivMainBg;
    private FrameLayout clGameParent;
    private LinearLayout llRoot;
    private Handler mHandler;
    private boolean isLogin;
    String mParam;
    PayParam payEventParam;
    String files[];
    public static final int NOTCH_IN_SCREEN_VOIO_MARK = 0x00000020;
    public static final int ROUNDED_IN_SCREEN_VOIO_MARK = 0x00000008;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is a string, so parsing it sits in a try; if parsing fails,
            // hardware acceleration is simply not set.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {

        }
        try {
            // Lists the names at the asset root; if an IOException occurs, files stays null.
            files = getResources().getAssets().list("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main_gank);
        // android.R.id.content is the framework container, and its first child is the inflated
        // layout root that the keyboard resizing works on.
        clGameParent = findViewById(android.R.id.content);
        mGame = findViewById(R.id.gameweb);
        llRoot = findViewById(R.id.ll_root);
        ivMainBg = findViewById(R.id.gamemain_bg);
        mChildOfContent = clGameParent.getChildAt(0);
        // This fires on every layout pass, but possiblyResizeChildOfContent only changes anything
        // when the visible height has changed.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The same LayoutParams object is kept and changed in place, so a height change needs only
        // a requestLayout on the child.
        constantLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mGame.setWebViewClient(new GameClient());
        mHandler = new Handler();
        getChannel();
        getOAID();

        ivMainBg.setVisibility(View.VISIBLE);
        mGame.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach GameInterface as the global JSBridge, and only its
        // @JavascriptInterface methods can be called.
        mGame.addJavascriptInterface(new GameInterface(), "JSBridge");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            InjectUtil.closeAndroidPDialog();
        }
        // Each property below comes from its own ProperLoad.loadProperties call, one per key.
        mToutiaoname = ProperLoad.loadProperties(mContext).getProperty("toutiaoname");
        soleid = SpUtil.getUuid(this);
        // An empty stored id marks a first install: a new UUID is generated and saved, and the
        // flag goes into the SDK config as setFristInstall.
        if(TextUtils.isEmpty(soleid)){
            fristInstall = true;
            soleid = UuidUtil.generate_UUID();
            SpUtil.putUuid(this,soleid);
        } else {
            fristInstall = false;
            soleid = SpUtil.getUuid(this);
        }
        // The SDK gets onCreate before its config exists; the config only reaches it later through
        // gameApiInit.
        GankSdk.getInstance().onCreate(this,savedInstanceState);
        String appId = ProperLoad.loadProperties(mContext).getProperty("gameid");
        String channelId = ProperLoad.loadProperties(mContext).getProperty("main_channel_id");
        String sub_channelId = ProperLoad.loadProperties(mContext).getProperty("sub_channel_id");
        String advId = ProperLoad.loadProperties(mContext).getProperty("advId");
        // 退出框配置
        ExitTitle pTitle = new ExitTitle();
        pTitle.setTitle("退出游戏么");
        pTitle.setExit("确定");
        pTitle.setCancel("取消");

        // sdkConfig is a field because gameApiInit reads it, so it must be fully built before
        // either branch below runs.
        sdkConfig = new SdkConfig();
        sdkConfig.setAppid(appId);//设置appid
        sdkConfig.setChannelid(channelId);
        sdkConfig.setSub_channelid(sub_channelId);//设置渠道id
        sdkConfig.setGift_url("http://sdk.gamesdk.example/game/gift.php?appid=" + appId);//设置福利中心地址
        sdkConfig.setPost_url("http://sdk.gamesdk.example/game/newList.php?appid=" + appId);//设置论坛地址
        sdkConfig.setContact_url("https://support.gamesdk.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID");//设置客服地址
        sdkConfig.setAdvId(advId);
        sdkConfig.setHidetor(false);//设置是否支持QQ登陆
        sdkConfig.setHideui(false);//设置切换账号是否有切换按钮
        sdkConfig.setScreenOrentation(GameConfig.SCRREN_PORTRAIT);//设置横竖屏
        sdkConfig.setIsanti(true);
        sdkConfig.setAutoHide(true); // 设置游戏中的侧边按钮自动吸附到两边
        sdkConfig.setFristInstall(fristInstall);
        // isAbouve23 is true from API 23 (M) on, the level where runtime permission requests
        // exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isAbouve23 = false;
        } else {
            isAbouve23 = true;
        }
        // Startup waits for the permission dialog only when PremisstionUtil reports a missing
        // permission and the device supports runtime requests. Otherwise the SDK starts at once,
        // and in the first case it starts later from onRequestPermissionsResult or onGranted.
        if (PremisstionUtil.hasNeedPremissonNotGrant(mContext) && isAbouve23) {
            requestNeedPermisssion();
        } else {
            gameApiInit();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the exit button is handled; clicks on other views do nothing.
        switch (view.getId()) {
            case R.id.btn_exit://sdk提供退出接口
                GankSdk.getInstance().sdkGameExitDialog(mContext, new SdkExitListener() {
                    @Override
                    public void onExit(Context gContext) { //sdk返回确认退出事件
                        killAppProcess();
                    }

                    @Override
                    public void cancelExit() {
                        // Cancelling the exit dialog shows the SDK side menu again.
                        GankSdk.getInstance().sideShow(MainActivityGank.this,MainActivityGank.this,MainActivityGank.this);
                    }
                },this);
                break;
        }
    }

    /**
     * Only logs the channel and version that HumeSDK reports; nothing is stored.
     */
    public void getChannel() {
        Log.e("HumeSDK", "channel:" + HumeSDK.getChannel(this)); //预发布渠道号
        Log.e("HumeSDK", "version:" + HumeSDK.getVersion());     //预发布渠道的版本号
    }

    /**
     * Returns the manifest meta-data value as a string, or "" when the meta-data bundle is
     * missing, the key is absent or the package lookup fails.
     */
    public String getMetaData(Activity context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // 等于null的时候说明键值对没有取到
            if (metaData != null && metaData.get(key) != null) {
                return metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * @方法名称: requestNeedPermisssion
     * @功能描述: 申请需要适配的权限
     */
    public void requestNeedPermisssion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for every entry of perms under code 100; the answer comes back in
            // onRequestPermissionsResult.
            requestPermissions(perms, PERMISSION_REQUESTCODE);
        }
    }
    /**
     * @方法名称: gameApiInit
     * @功能描述: 初始化api接口
     */
    private void gameApiInit() {
        // On success the login dialog opens with this activity as both login and error listener.
        // The error callback is empty, so when startup fails no login dialog appears and the
        // screen stays on the background image.
        GankSdk.getInstance().sdkInit(mContext, new SdkInitListener() {
                    @Override
                    public void onSucceed(Context context) { //初始化成功回调
                        GankSdk.getInstance().sdkGameLoginDialog(mContext, MainActivityGank.this, MainActivityGank.this, 0);
                    }

                    @Override
                    public void onError(Context context) { //初始化失败回调

                    }
                }, 0L,
                sdkConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK sees every permission result first, whatever its request code.
        GankSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // denyPermissions is rebuilt on each result, so it holds only the denials from the latest
        // request.
        denyPermissions.clear();
        if (requestCode == PERMISSION_REQUESTCODE) {             // 判断requestCode是不是我们之前设置的那个值
            // An empty grantResults array, as when the request is interrupted, skips startup
            // entirely.
            if (grantResults.length > 0) {  // 这里再循环一遍所有需要申请的权限
                for (int j = 0; j < grantResults.length; j++) {
                    int flag = grantResults[j];
                    String dangerPerm = permissions[j];
                    // For example, results [GRANTED, DENIED] for storage and phone-state put only
                    // the phone-state permission into denyPermissions; gameApiInit still runs no
                    // matter what was denied.
                    if (flag != PackageManager.PERMISSION_GRANTED) {
                        denyPermissions.add(dangerPerm);
                    }
                }
                gameApiInit();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
       键盘的显示和隐藏导致画面的挤压，防止遮挡需要对键盘做出处理，
       根据可见区域的高度调整内容视图的高度
        */
    private View mChildOfContent;
    private int usableHeightPrevious;
    private int rootHeight;
    private FrameLayout.LayoutParams constantLayoutParams;

    /**
     * Worked example: root height 2000 and usable height 1200 give a keyboard of 800, which is
     * more than 500, so the child becomes 1200 tall. Usable height 1900 gives 100, which is not
     * more than 500, so the child gets the full 2000.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootHeight = mChildOfContent.getRootView().getHeight();
            int keyboardHeight = rootHeight - usableHeightNow;
            if (keyboardHeight > (rootHeight / 4)) {
                constantLayoutParams.height = rootHeight - keyboardHeight;
            } else {
                constantLayoutParams.height = rootHeight;
            }
            // requestLayout starts another global layout pass, but that pass finds
            // usableHeightPrevious already updated and returns without changing anything.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible display frame leaves out the area the soft keyboard covers, so its height
        // shrinks while the keyboard is open.
        return (r.bottom - r.top);
    }
    //游戏内部的聚合方法
    private void gamePay(String param) {
        // mParam and payEventParam keep the latest request; payEventParam is null when the JSON
        // cannot be parsed, but the SDK still gets the raw string.
        mParam = param;
        payEventParam = parsePayObj(mParam);
        new NativePay();
        GankSdk.getInstance().sdkGamePayAlert(this, param, this);
    }
    //解析参数
    private PayParam parsePayObj(String param) {
        // Malformed JSON is logged and turns into a null result instead of an exception for the
        // caller.
        try {
            Gson gson = new Gson();
            PayParam payParam = gson.fromJson(param, PayParam.class);
            Log.i("res", param);
            return payParam;
        } catch (Exception e) {
            Log.i("res", e.getMessage());
        }
        return null;
    }

    User user;
    String mToutiaoname;
    public final int FLAG_NOTCH_SUPPORT = 0x00010000;       // 华为刘海判断
    private boolean isAbouve23;                        // 是否是安卓23以上的系统
    private boolean menuLogout = false;                // 菜单栏的变量哦
    /**
     * All four permissions are asked for together; a denial is recorded but does not stop SDK
     * startup.
     */
    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE};
    private final int PERMISSION_REQUESTCODE = 100;   // 判断权限申请的code
    private SdkConfig sdkConfig;  // SDK配置参数
    private String soleid;        // 标记唯一数据ID
    private boolean fristInstall = true; // 存储用户是否首次安装

    @Override
    public void limitComplete() {                   // 未成年游戏时间结束的回调
        // The work is posted to the UI thread because it changes views and opens a dialog.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastLong(MainActivityGank.this, "未成年玩家每天累计在线不超过1.5小时。");
                // Brings back the background cover and opens the login dialog again, so play stops
                // until the player logs in once more.
                ivMainBg.setVisibility(View.VISIBLE);
                GankSdk.getInstance().sdkGameLoginDialog(mContext, MainActivityGank.this, MainActivityGank.this, 0);
            }
        });
    }

    @Override
    public void onLoginSuccess(User user) {
        // 登录成功的回调
        this.user = user;
        final String url = user.getLoginurl().replaceAll("\\/", "/");
        // Views are changed only on the UI thread; isLogin being true is what makes the back
        // button offer the exit dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGame.getVisibility() == View.GONE) {
                    mGame.setVisibility(View.VISIBLE);
                }
                isLogin = true;
                //要跳转游戏地址
                mGame.loadUrl(url);
                // Errors from showing the side menu are swallowed, so the game page still loads.
                try{
                    GankSdk.getInstance().sideShow(MainActivityGank.this,MainActivityGank.this,MainActivityGank.this);
                }catch (Exception e){
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GankSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GankSdk.getInstance().onPause(this);
    }

    @Override
    public void payCancel(int price) {
        Log.i("sdk", "payCancel");
        // showMessage goes through the main-thread handler, so the pay callbacks can call it from
        // any thread.
        showMessage("取消支付");
    }

    @Override
    public void paySucess(int price, PayParam payParam) {

        showMessage("支付成功");
    }

    @Override
    public void payError(int price, String msg) {
        showMessage(msg);
    }

    @Override
    public void regSuccess(User user) {

    }

    @Override
    public void certificationSucess(int count, String msg) {
        // 完成实名认证后的回调，调用接口函数刷新侧边栏数据
        Log.i("age", count + "");
        // After certification, the side menu is shown again on the UI thread so it shows the
        // refreshed account data.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GankSdk.getInstance().sideShow(mContext,MainActivityGank.this,MainActivityGank.this);
            }
        });
    }

    @Override
    public void certificationFail(String msg) {

    }

    @Override
    public void certificationLate() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GankSdk.getInstance().sideShow(mContext,MainActivityGank.this,MainActivityGank.this);
            }
        });
    }

    @Override
    public void logout() {
        Log.i("sdk", "logout");
        ivMainBg.setVisibility(View.VISIBLE);
        // Brings back the background cover and opens the login dialog with mode 4, the same call
        // the page makes through JSBridge logout.
        GankSdk.getInstance().sdkGameLoginDialog(mContext, this, this, 4);
    }

    @Override
    public void onError(String msg) {
        showMessage(msg);
    }

    @Override
    public void onGranted() {

        // Starts the SDK once permissions granted through the SDK's own flow arrive.
        gameApiInit();
    }

    @Override
    public void onDenied(List<String> deniedPermission) {

        // A denial reported with a list closes the activity; the no-argument variant does nothing.
        finish();
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never finishes the activity. Before login
        // it only informs the SDK, and after login it opens the exit dialog.
        GankSdk.getInstance().onBackPressed(this);
        if (isLogin) {
            GankSdk.getInstance().sdkGameExitDialog(mContext, new SdkExitListener() {
                        @Override
                        public void onExit(Context context) {
                            killAppProcess();
                        }

                        @Override
                        public void cancelExit() {
                            GankSdk.getInstance().sideShow(MainActivityGank.this,MainActivityGank.this,MainActivityGank.this);
                        }
                    },this);

        }
    }

    @Override
    protected void onDestroy() {
        // The SDK is told first. The WebView's children are removed before destroy, and clearing
        // mHandler also cancels a pending delayed exit from onErrorSystem.
        GankSdk.getInstance().onDestroy(this);
        if (mGame != null) {
            mGame.removeAllViews();
            mGame.destroy();
            mGame = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onErrorSystem() {
        Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
        // The 2000 ms delay gives the toast time to show. After that, devices above API 7 kill the
        // process, and older ones fall back to restartPackage.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                    killAppProcess();
                }else{
                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    am.restartPackage(getPackageName());
                }
            }
        }, 2000);
    }

    public void killAppProcess() {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        // Kills every listed process except its own first, then its own; System.exit runs only if
        // killProcess has not already ended this process.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    List<String> denyPermissions = new ArrayList<String>();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        InjectUtil.NavigationBarStatusBar(this, hasFocus);
        GankSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Errors from the SDK's touch handling are swallowed, so the touch still reaches the
            // normal view dispatch below.
            GankSdk.getInstance().dispatchTouchEvent(ev);
        } catch (Exception e) {

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GankSdk.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        GankSdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GankSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GankSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GankSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GankSdk.getInstance().onStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GankSdk.getInstance().onStart(this);
    }

    @Override
    public void payDissmiss() {
    }

    //web跳转
    private class GameClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Compares only the host part of each URL. Links to any host other than the login
            // URL's go to navigateURL and open outside the app; same-host links load in this
            // WebView, and both cases return true.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(user.getLoginurl()).getHost())) {
                new GameInterface().navigateURL(url);
                return true;
            }
            webView.loadUrl(url);
           Log.i("res", 	"fins");
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The background cover is hidden as soon as any page finishes loading.
            ivMainBg.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    // web回调java函数
    private class GameInterface {
        @JavascriptInterface
        public void setGameLoad(String msg) {


        }
         @JavascriptInterface
        public void requestGamePay(String param) {
           gamePay(param);
                Log.i("resPAY", 	param);
        }
        @JavascriptInterface
        public void navigateURL(String param) {
            Uri uri = Uri.parse(param);
            // Any scheme other than http or https, including a missing scheme, is ignored without
            // a message.
            if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void logout() {//登出渲染
            // logout posts to the UI thread because bridge calls arrive on a background thread.
            MainActivityGank.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivMainBg.setVisibility(View.VISIBLE);
                    GankSdk.getInstance().sdkGameLoginDialog(mContext, MainActivityGank.this, MainActivityGank.this, 4);
                }
            });

        }
    }

    private final static int SDK_GANK_SHOWTOAST = 4;
    /**
     * This Handler is created while the activity is being constructed on the main thread, so its
     * messages are handled on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_GANK_SHOWTOAST:
                    ToastUtil.showToastLong(MainActivityGank.this, msg.obj.toString());
                    break;
            }
        }
    };

    public void showMessage(String msg) {
        // Wrapping the text in a Message lets callers on SDK or bridge threads show toasts that
        // actually appear on the main thread.
        Message m = new Message();
        m.what = SDK_GANK_SHOWTOAST;
        m.obj = msg;
        handler.sendMessage(m);
    }

    private void getOAID() {
        // The ids arrive later through the callback, which logs them and passes them to
        // MvUtil.putString.
        OAIDHelper helper = new OAIDHelper(new OAIDHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String ids) {
                Log.e("OAID", "OAID: " + ids);
                MvUtil.putString(MainActivityGank.this, ids,"");
            }
        });
        helper.getDeviceIds(this);
    }
}

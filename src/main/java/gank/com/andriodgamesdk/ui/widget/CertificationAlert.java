/*
 * Real-name verification dialog that collects a name and an ID number, has the presenter check the
 * ID as it is typed, and submits both when OK is pressed. Presenter results come back through the
 * CertificationView callbacks, which post messages to a Handler, so button state, toasts and
 * dismissal all happen in handleMessage. On success the user record is updated and saved under
 * "currentlogin", and the minor countdown service is started or flagged off according to the
 * certification state. The caller's SdkCertificationListener hears of success, failure or
 * deferral, and the presenter is detached when the dialog is dismissed.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gank.sdkcommunication.GameConfig;
import com.gank.sdkcommunication.MvUtil;
import com.gank.sdkcommunication.ToastUtil;
import com.gank.sdkcommunication.entity.User;
import com.gank.sdkcommunication.listener.SdkCertificationListener;

import gank.com.andriodgamesdk.Delegate;
import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.mvp.impl.CertificationPrensterImpl;
import gank.com.andriodgamesdk.mvp.view.CertificationView;
import gank.com.andriodgamesdk.service.CountDownTimeMinorService;
import gank.com.andriodgamesdk.utils.GsonUtil;

public class CertificationAlert extends BaseAlert implements CertificationView{

    private EditText etCertificationName;
    private EditText etCertificationId;
    private TextView tvCertificationOk;
    private TextView tvCertificationLate;
    private Context mContext;
    private String name;
    private String idnum;
    private String mUid;
    private String reason;
    private CertificationPrensterImpl mCertificationPrensterImpl;
    private static final int CHECK_SUCCESS = 1;
    private static final int CHECK_FAIL = 2;
    private static final int CERTIFICATION_SUCCESS = 4;
    private static final int CERTIFICATION_FAIL = 5;
    private Activity mActivity;
    private User user;
    /**
     * When true, the "later" button is hidden in initViews, so the player cannot put off
     * verification.
     */
    private boolean isLock;
    private SdkCertificationListener sdkCertificationListener;


    /**
     * The context is cast to Activity, so callers must pass an Activity; the dialog style follows
     * the configured screen orientation.
     */
    public CertificationAlert(Context context, User user,Boolean isLock,SdkCertificationListener sdkCertificationListener) {
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE) ? R.style.dialog_land : R.style.dialog);
        mContext = context;
        mActivity = (Activity) context;
        this.user = user;
        this.isLock = isLock;
        this.sdkCertificationListener = sdkCertificationListener;
    }

    @Override
    protected void initListener() {
        setOnClick(tvCertificationOk);
        setOnClick(tvCertificationLate);
        // 姓名edittext输入监听
        etCertificationName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 身份证edittext输入监听
        etCertificationId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-checks the trimmed ID through the presenter created in initData;
                // the answer arrives as checkIdSuccess or checkIdError, which enables or greys out
                // the OK button.
                mCertificationPrensterImpl.recheckId(s.toString().trim());
            }
        });

    }

    @Override
    protected void initData() {
        this.mUid = user.getUid();
        mCertificationPrensterImpl = new CertificationPrensterImpl(mContext);
        mCertificationPrensterImpl.attachView(this);
    }

    @Override
    protected void initViews() {
        etCertificationName = (EditText) findView(R.id.et_certification_name);
        etCertificationId = (EditText) findView(R.id.et_certification_id);
        tvCertificationOk = (TextView) findView(R.id.tv_certification_ok);
        tvCertificationLate = (TextView) findView(R.id.tv_certification_late);
        if(isLock){
            //强制认证不显示稍后
            tvCertificationLate.setVisibility(View.GONE);
        }else{
            tvCertificationLate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification;
    }


    /**
     * The Handler is built without an explicit Looper, so it binds to the looper of the thread
     * that creates the dialog; the view callbacks below route all UI changes through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_SUCCESS:
                    tvCertificationOk.setBackgroundResource(R.drawable.bg_code);
                    tvCertificationOk.setTextColor(mContext.getResources().getColor(R.color.sdk_white));
                    tvCertificationOk.setEnabled(true);
                    break;
                case CHECK_FAIL:
                    // A failed ID check keeps the reason, disables OK with the grey style and
                    // shows the reason, so the form cannot be submitted until the ID passes again.
                    reason= (String) msg.obj;
                    tvCertificationOk.setBackgroundResource(R.drawable.bg_uncode);
                    tvCertificationOk.setTextColor(mContext.getResources().getColor(R.color.sdk_black));
                    tvCertificationOk.setEnabled(false);
                    ToastUtil.showToastShort(mContext,reason);
                    break;
                case CERTIFICATION_SUCCESS:
                    dismiss();
                    ToastUtil.showToastShort(mContext,"实名认证成功");
                    break;
                case CERTIFICATION_FAIL:
                    reason= (String) msg.obj;
                    ToastUtil.showToastShort(mContext,reason);
                    // Submission failure leaves the dialog open for another try and reports the
                    // reason to the caller.
                    sdkCertificationListener.certificationFail(reason);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void showAppInfo() {

    }

    @Override
    public void certificationSuccess(int age, String date) {
        // Age is stored as a string, and isverify and usertype are both set to "1" before the
        // record is saved; SwitchAccontAlert later reads the same "currentlogin" JSON back.
        user.setUserage(String.valueOf(age));
        user.setIsverify("1");
        user.setUsertype("1");
        MvUtil.putString(mContext,"currentlogin", GsonUtil.getInstance().toJson(user));
        StateCertification certificationMode=GankSdk.getInstance().getGameSdkCertification(mContext,user);
        // Only a TEEN result starts the minor countdown and clears "shutdownService"; every other
        // state sets the flag to true.
        if(certificationMode==StateCertification.TEEN){
            MvUtil.putBoolean(mContext, "shutdownService", false);
            CountDownTimeMinorService.startCountDown(mContext);
        }else{
            MvUtil.putBoolean(mContext, "shutdownService", true);
        }
        Message msg=new Message();
        msg.what=CERTIFICATION_SUCCESS;
        handler.sendMessage(msg);
        // The listener is called directly, whereas dismissal is only queued above, so the caller
        // is notified before the dialog actually closes.
        sdkCertificationListener.certificationSucess(age,date);
    }

    @Override
    public void certificationFail(String reason) {
        Message msg=new Message();
        msg.what=CERTIFICATION_FAIL;
        msg.obj=reason;
        handler.sendMessage(msg);
    }

    @Override
    public void checkIdSuccess() {
        Message msg=new Message();
        msg.what=CHECK_SUCCESS;
        handler.sendMessage(msg);
    }

    @Override
    public void checkIdError(String reason) {
        Message msg=new Message();
        msg.what=CHECK_FAIL;
        msg.obj=reason;
        handler.sendMessage(msg);
    }

    @Override
    public void processClick(View v) {
        int vid = v.getId();
        // Both fields are read and trimmed on any click, although only the OK branch uses them.
        name = etCertificationName.getText().toString().trim();
        idnum = etCertificationId.getText().toString().trim();
        if (vid == R.id.tv_certification_ok) {
           // The result returns through certificationSuccess or certificationFail.
           mCertificationPrensterImpl.certificationPlayer(mUid,name,idnum);
        } else if (vid == R.id.tv_certification_late) {
            // Deferring closes the dialog, tells the caller, and then shows the SDK side menu on
            // the host activity.
            dismiss();
            sdkCertificationListener.certificationLate();
            GankSdk.getInstance().sideShow(mActivity, mActivity, Delegate.sdkMenuListener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaching stops the presenter from calling back into this closed dialog.
        mCertificationPrensterImpl.detachView();
        super.onDismiss(dialog);
    }
}

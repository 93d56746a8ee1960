/*
 * Presenter for the real-name form. It checks the ID number locally and reports the result to the
 * attached view, and only a valid number leads to a certification request, whose answer it
 * forwards. attachView has to come before recheckId or certificationPlayer, and after detachView
 * any late answer is dropped.
 */
package gank.com.andriodgamesdk.mvp.impl;

import android.content.Context;

import gank.com.andriodgamesdk.mvp.view.CertificationView;
import gank.com.andriodgamesdk.utils.HttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CertificationPrensterImpl {
    private Context mContext;
    private CertificationView mView;

    public CertificationPrensterImpl(Context context) {
        this.mContext = context;
    }

    public void attachView(CertificationView view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    // 身份证号不合格时返回原因，合格时返回null
    private String idError(String idnum) {
        // Requires exactly 18 characters, 17 digits followed by a digit or an X in either case;
        // the format check alone computes no checksum.
        if (!idnum.matches("\\d{17}[\\dXx]")) {
            return "身份证号码格式不正确";
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as month 13 or February 30 instead of
        // rolling them over.
        df.setLenient(false);
        try {
            // Characters 6 to 13 are read as yyyyMMdd. A birth date of today or earlier passes,
            // while a future or unparseable date falls through to the date error.
            if (!df.parse(idnum.substring(6, 14)).after(new Date())) {
                return null;
            }
        } catch (ParseException e) {
        }
        return "身份证号码出生日期不正确";
    }

    // 修改身份证号后重新校验，合格则恢复确认按钮
    public void recheckId(String idnum) {
        // Only a valid number is reported, which re-enables confirmation; an invalid one leaves
        // the view unchanged.
        if (idError(idnum) == null) {
            mView.checkIdSuccess();
        }
    }

    public void certificationPlayer(String uid, String name, String idnum) {
        String reason = idError(idnum);
        if (reason != null) {
            // No request is sent when the local check fails.
            mView.checkIdError(reason);
            return;
        }
        mView.checkIdSuccess();
        HttpUtil.post("certification", new HttpUtil.Callback() {
            @Override
            public void onAnswer(HttpUtil.Answer answer) {
                // The view may have been detached while the request was pending; the answer is
                // ignored in that case.
                if (mView == null) {
                    return;
                }
                if (answer.code == 0) {
                    // Code 0 passes on the server's age and date; any other code passes its
                    // message as the failure reason.
                    mView.certificationSuccess(answer.age, answer.date);
                } else {
                    mView.certificationFail(answer.msg);
                }
            }
        }, "uid", uid, "name", name, "idnum", idnum);
    }
}

/*
 * Starts the SDK's countdown services after login, based on the certification state that GankSdk
 * reports for the activity. For an uncertified user, the gap between the account's creation time
 * and now decides between a certification alert and the login and general countdowns. A teen state
 * clears the "shutdownService" flag and starts the minor countdown, while every other state sets
 * that flag. CountDownEvent1Service starts in every case.
 */
package gank.com.andriodgamesdk.utils;

import android.app.Activity;

import com.gank.sdkcommunication.MvUtil;
import com.gank.sdkcommunication.entity.User;
import com.gank.sdkcommunication.listener.SdkCertificationListener;
import com.gank.sdkcommunication.listener.SdkSerivceListener;

import gank.com.andriodgamesdk.Delegate;
import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.service.CountDownEvent1Service;
import gank.com.andriodgamesdk.service.CountDownTimeLoginService;
import gank.com.andriodgamesdk.service.CountDownTimeMinorService;
import gank.com.andriodgamesdk.service.CountDownTimeService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceUtil {

    public static void startLoginService(Activity activity, User user, SdkSerivceListener sdkSerivceListener) {
        // The listener goes into a static field of Delegate, so each call replaces the one stored
        // by the previous call.
        Delegate.sdkSerivceListener = sdkSerivceListener;
        StateCertification gameSdkCertification = GankSdk.getInstance().getGameSdkCertification(activity);
        if (gameSdkCertification == StateCertification.UNCERT) {
            // The current time is formatted as a string with this pattern and passed to hourDiff
            // alongside the creation-time string.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            float allowOnline = DateUtil.hourDiff(user.getCreatetime(), df.format(new Date()));
            // At 1000 or more the alert is shown instead of any timer, so 1000 takes the alert and
            // 999.5 goes to the timers.
            if ((allowOnline - 1000) >= 0) {
                // All three callbacks are empty, so no result of this alert triggers further work
                // here.
                GankSdk.getInstance().sdkGameCertificationAlert(activity, true, new SdkCertificationListener() {
                    @Override
                    public void certificationSucess(int fcmstate, String idcard) {

                    }

                    @Override
                    public void certificationFail(String idcard) {

                    }

                    @Override
                    public void certificationLate() {

                    }
                });
            } else {
                // Since allowOnline is below 1000 here, usedMinutes stays below 60 (500 gives 30);
                // the cast truncates toward zero.
                int usedMinutes = (int) (allowOnline * 60 / 1000);
                // With usedMinutes at 54, both countdowns start, but from 55 to 59 only the
                // general countdown starts.
                if (usedMinutes < 55) {
                    CountDownTimeLoginService.startCountDown(activity);
                }
                CountDownTimeService.startCountDown(activity, usedMinutes);
            }
        }
        // This check runs regardless of the branch above, so an uncertified user also reaches the
        // else branch and gets "shutdownService" set to true.
        if (gameSdkCertification == StateCertification.TEEN) {
            MvUtil.putBoolean(activity, "shutdownService", false);
            CountDownTimeMinorService.startCountDown(activity);
        } else {
            MvUtil.putBoolean(activity, "shutdownService", true);
        }
        CountDownEvent1Service.startCountDown(activity);
    }

}

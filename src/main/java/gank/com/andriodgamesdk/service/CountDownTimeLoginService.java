/*
 * Keeps one pending timer that calls showCertification through Delegate; a new start replaces it,
 * and stop cancels it.
 */
package gank.com.andriodgamesdk.service;

import android.app.Activity;
import android.os.CountDownTimer;

import gank.com.andriodgamesdk.Delegate;

// 登录5分钟后提示实名认证
public class CountDownTimeLoginService {
    private static CountDownTimer timer;

    public static void startCountDown(Activity activity) {
        // 5 * 60000L is 300000 ms, five minutes.
        timer = DelayTimer.restart(timer, 5 * 60000L, new Runnable() {
            @Override
            public void run() {
                // Delegate.sdkSerivceListener must be set before the timer fires.
                Delegate.sdkSerivceListener.showCertification();
            }
        });
    }

    public static void stop() {
        DelayTimer.stop(timer);
    }
}

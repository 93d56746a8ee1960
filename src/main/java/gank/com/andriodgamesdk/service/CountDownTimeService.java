/*
 * Keeps one pending trial timer that calls playComplete through Delegate once the remaining
 * minutes pass; a new start replaces it, and stop cancels it.
 */
package gank.com.andriodgamesdk.service;

import android.app.Activity;
import android.os.CountDownTimer;

import gank.com.andriodgamesdk.Delegate;

// 未实名玩家60分钟试玩，减去已用的分钟；到时通知playComplete
public class CountDownTimeService {
    private static CountDownTimer timer;

    public static void startCountDown(Activity activity, int usedMinutes) {
        // usedMinutes 45 gives (60 - 45) * 60000 = 900000 ms. At 60 or more the time is zero or
        // negative, and CountDownTimer then finishes right away.
        timer = DelayTimer.restart(timer, (60 - usedMinutes) * 60000L, new Runnable() {
            @Override
            public void run() {
                Delegate.sdkSerivceListener.playComplete();
            }
        });
    }

    public static void stop() {
        DelayTimer.stop(timer);
    }
}

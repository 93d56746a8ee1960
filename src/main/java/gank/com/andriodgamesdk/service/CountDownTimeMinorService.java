/*
 * Tracks today's play minutes for a minor. Starting reads the minutes already played, runs a timer
 * for the rest of the daily allowance and writes the played count each minute. On completion it
 * stores the full allowance and notifies limitComplete; stop, which logout also calls, cancels the
 * timer.
 */
package gank.com.andriodgamesdk.service;

import android.content.Context;
import android.os.CountDownTimer;

import com.gank.sdkcommunication.GameConfig;
import com.gank.sdkcommunication.MvUtil;

import gank.com.andriodgamesdk.Delegate;

import java.text.SimpleDateFormat;
import java.util.Date;

// 未成年玩家每天累计90分钟，今天已玩的分钟数存在MvUtil；到时通知limitComplete
public class CountDownTimeMinorService {
    public static final int DAY_MINUTES = 90;
    private static CountDownTimer timer;

    public static String playedKey(String uid) {
        // One counter per uid per local calendar day. For uid "a1" the key is minorPlayeda1
        // followed by today's yyyy-MM-dd date, so each new day starts from 0.
        return "minorPlayed" + uid + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static void startCountDown(final Context context) {
        // The key is fixed when the timer starts, so a session that crosses midnight keeps writing
        // to the day it began on.
        stop();
        final String key = playedKey(GameConfig.UID);
        // With 30 minutes stored, (90 - 30) * 60000 = 3600000 ms are left; 90 or more gives zero
        // or less, and no timer starts.
        long left = (DAY_MINUTES - MvUtil.getInt(context, key)) * 60000L;
        if (left <= 0) {
            return;
        }
        timer = new CountDownTimer(left, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A true shutdownService flag cancels the countdown on its next tick, without
                // writing and without onFinish.
                if (MvUtil.getBoolean(context, "shutdownService")) {
                    cancel();
                    return;
                }
                // Remaining time is rounded up to whole minutes: 3540000 ms left gives 59, so 31
                // minutes count as played. The first tick, right at start, writes the stored value
                // back unchanged.
                MvUtil.putInt(context, key, DAY_MINUTES - (int) ((millisUntilFinished + 59999) / 60000));
            }

            @Override
            public void onFinish() {
                // Writes the full 90, so a later start on the same day returns at once.
                MvUtil.putInt(context, key, DAY_MINUTES);
                Delegate.sdkMenuListener.limitComplete();
            }
        }.start();
    }

    public static void stop() {
        DelayTimer.stop(timer);
    }
}

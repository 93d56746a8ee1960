/*
 * A one-shot 60-second timer builds an event1 record with the current user id and stored device id
 * and hands it to RecordPointService. Starting again cancels the pending timer.
 */
package gank.com.andriodgamesdk.service;

import android.app.Activity;
import android.os.CountDownTimer;

import com.gank.sdkcommunication.GameConfig;
import com.gank.sdkcommunication.MvUtil;
import com.gank.sdkcommunication.entity.PointUpLoad;

// 登录1分钟后上报event1打点
public class CountDownEvent1Service {
    private static CountDownTimer timer;

    public static void startCountDown(final Activity activity) {
        timer = DelayTimer.restart(timer, 60000L, new Runnable() {
            @Override
            public void run() {
                PointUpLoad event1 = new PointUpLoad("event1");
                // UID and soleid are read when the timer fires, not when it starts; a logout in
                // between therefore sends an empty uid.
                event1.setUid(GameConfig.UID);
                event1.setSole(MvUtil.getString(activity, "soleid", ""));
                RecordPointService.startUpLoad(activity, event1);
            }
        });
    }
}

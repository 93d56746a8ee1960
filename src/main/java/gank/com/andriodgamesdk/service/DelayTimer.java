/*
 * Package-private helper behind the trial, login and event1 services. restart cancels the timer it
 * is given and returns a new started one, which the caller must keep in order to cancel it later.
 */
package gank.com.andriodgamesdk.service;

import android.os.CountDownTimer;

// 各计时服务共用：到时执行一次；再次开始时先取消上一次
class DelayTimer {

    static CountDownTimer restart(CountDownTimer old, long millis, final Runnable job) {
        stop(old);
        // The tick interval equals the total time, so onTick has nothing to do and only onFinish
        // matters.
        return new CountDownTimer(millis, millis) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                job.run();
            }
        }.start();
    }

    static void stop(CountDownTimer timer) {
        // A null timer, meaning nothing has been started yet, is skipped.
        if (timer != null) {
            timer.cancel();
        }
    }
}

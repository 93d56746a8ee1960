/*
 * Holds the two login checks for minors: canLogin is true unless the user is certified TEEN and
 * the local hour lies outside 8 to 21, and canLoginLimit is true once the stored played minutes
 * for the uid reach CountDownTimeMinorService.DAY_MINUTES.
 */
package gank.com.andriodgamesdk.utils;

import android.app.Activity;

import com.gank.sdkcommunication.MvUtil;
import com.gank.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.service.CountDownTimeMinorService;

import java.util.Calendar;

public class ActivityLifeCycle {

    // 未成年玩家晚22:00到早8:00不能登录
    public static boolean canLogin(Activity activity, User user) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // For a TEEN at 21:59 the hour is 21 and login passes; at 22:00 or at 07:59 it fails.
        return GankSdk.getInstance().getGameSdkCertification(activity, user) != StateCertification.TEEN || (hour >= 8 && hour < 22);
    }

    // 今天已玩满90分钟
    public static boolean canLoginLimit(Activity activity, User user) {
        // True means the daily limit is reached; stored minutes equal to DAY_MINUTES already count
        // as reached.
        return MvUtil.getInt(activity, CountDownTimeMinorService.playedKey(user.getUid())) >= CountDownTimeMinorService.DAY_MINUTES;
    }
}

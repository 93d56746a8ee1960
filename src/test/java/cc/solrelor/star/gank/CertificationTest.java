/*
 * Tests real-name certification and the rules for minors through the running activity: the
 * certification dialog's id and name checks, how the verified flag and age map to a certification
 * state, the later button, the timed prompts for uncertified players and the daily play limit for
 * a certified minor. Each test registers a fresh account first, except the state mapping and the
 * restored-login case, which build their users directly.
 */
package cc.solrelor.star.gank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gank.sdkcommunication.GameConfig;
import com.gank.sdkcommunication.MvUtil;
import com.gank.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.service.CountDownTimeMinorService;
import gank.com.andriodgamesdk.ui.widget.CertificationAlert;
import gank.com.andriodgamesdk.ui.widget.SwitchAccontAlert;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.ServiceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CertificationTest extends Support {
    /**
     * Certifying with this id makes the account a TEEN, as the first test asserts.
     */
    private static final String MINOR_ID = "11010120150101123X";

    private static View late(Dialog alert) {
        return alert.findViewById(R.id.tv_certification_late);
    }

    @Test
    public void certificationChecksIdThenCertifiesMinor() throws Exception {
        MainActivityGank activity = launch(true);
        register(activity);
        GankSdk.getInstance().sdkGameCertificationAlert(activity, false, activity);
        Dialog alert = waitForDialog(CertificationAlert.class);
        TextView id = alert.findViewById(R.id.et_certification_id);
        View ok = alert.findViewById(R.id.tv_certification_ok);
        id.setText("11010120151301123X");
        ok.performClick();
        waitForToast("身份证号码出生日期不正确");
        // After a rejected id the OK button stays disabled until the id text changes.
        assertFalse(ok.isEnabled());
        id.setText(MINOR_ID);
        waitFor(ok::isEnabled);

        ok.performClick();
        waitForToast("姓名不能为空");
        ((TextView) alert.findViewById(R.id.et_certification_name)).setText("张三");
        ok.performClick();
        waitForToast("实名认证成功");
        assertFalse(alert.isShowing());
        assertEquals(StateCertification.TEEN, GankSdk.getInstance().getGameSdkCertification(activity));
        // Certifying must not leave the shutdown flag set.
        assertFalse(MvUtil.getBoolean(activity, "shutdownService"));
    }

    @Test
    public void certificationStateFromVerifiedFlagAndAge() {
        Context context = RuntimeEnvironment.getApplication();
        GankSdk sdk = GankSdk.getInstance();
        // With nothing saved, the one-argument overload reports UNCERT. An unverified user is
        // UNCERT whatever the age, and a verified one is TEEN at 17 and ADULT from 18.
        assertEquals(StateCertification.UNCERT, sdk.getGameSdkCertification(context));
        assertEquals(StateCertification.UNCERT, sdk.getGameSdkCertification(context, user("0", "30")));
        assertEquals(StateCertification.TEEN, sdk.getGameSdkCertification(context, user("1", "17")));
        assertEquals(StateCertification.ADULT, sdk.getGameSdkCertification(context, user("1", "18")));
    }

    private static User user(String isverify, String userage) {
        // Builds a user from JSON with a fixed uid and creation time; only the verify flag and the
        // age strings change.
        return GsonUtil.getInstance().parserGsonToObject("{\"uid\":\"1\",\"createtime\":\"2020-01-01 00:00:00\",\"isverify\":\""
                + isverify + "\",\"userage\":\"" + userage + "\",\"usertype\":\"0\"}", User.class);
    }

    @Test
    public void laterShowsSideMenu() throws Exception {
        MainActivityGank activity = launch(true);
        register(activity);
        GankSdk.getInstance().sdkGameCertificationAlert(activity, false, activity);
        Dialog alert = waitForDialog(CertificationAlert.class);
        late(alert).performClick();
        assertFalse(alert.isShowing());
        assertEquals(View.VISIBLE, sideButton(activity).getVisibility());
    }

    @Test
    public void trialPromptsAfter5MinutesAndForcesAfter60() throws Exception {
        MainActivityGank activity = launch(true);
        register(activity);
        // Five idle minutes without certifying bring a prompt that can still be put off.
        idleFor(5);
        Dialog prompt = waitForDialog(CertificationAlert.class);
        assertEquals(View.VISIBLE, late(prompt).getVisibility());
        prompt.dismiss();
        // At 60 minutes in total a new dialog appears without the later button, so it cannot be
        // put off.
        idleFor(55);
        Dialog forced = waitForDialog(CertificationAlert.class);
        assertNotSame(prompt, forced);
        assertEquals(View.GONE, late(forced).getVisibility());
    }

    @Test
    public void accountOf1000HoursIsForcedAtOnce() throws Exception {
        MainActivityGank activity = launch(true);
        User old = user("0", "");
        // The user is saved as the current login first, then the login service is started for it
        // directly with no dialog in between, and the forced prompt comes at once.
        MvUtil.putString(activity, "currentlogin", GsonUtil.getInstance().toJson(old));
        ServiceUtil.startLoginService(activity, old, null);
        assertEquals(View.GONE, late(waitForDialog(CertificationAlert.class)).getVisibility());
    }

    @Test
    public void minorPlayEndsAfter90MinutesADay() throws Exception {
        MainActivityGank activity = launch(true);
        String name = register(activity);
        String uid = GameConfig.UID;
        call("certification", "uid", uid, "name", "张三", "idnum", MINOR_ID);
        // Noon keeps the minor clear of the 22:00 to 8:00 block, so only the time limit is tested.
        atHour(12);
        relogin(activity, name);
        awaitGame(activity);
        idleFor(45);
        // Played minutes are stored per uid and count up with idle game time.
        assertEquals(45, MvUtil.getInt(activity, CountDownTimeMinorService.playedKey(uid)));
        idleFor(45);
        // At 90 minutes the toast appears and the player is sent back to the account dialog.
        waitForToast("未成年玩家每天累计在线不超过1.5小时。");
        assertTrue(waitForDialog(SwitchAccontAlert.class).isShowing());
    }
}

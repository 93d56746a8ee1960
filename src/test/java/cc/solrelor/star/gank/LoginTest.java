/*
 * Covers the login paths end to end: registration, wrong passwords, the restored-login dialog with
 * its bind, auto-login and switch branches, and the checks run after login for minors, ad
 * trackers, stored login data and reported points. saved reads back the user stored as the current
 * login.
 */
package cc.solrelor.star.gank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.gank.sdkcommunication.GameConfig;
import com.gank.sdkcommunication.MvUtil;
import com.gank.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.service.CountDownTimeMinorService;
import gank.com.andriodgamesdk.ui.widget.LoginAlert;
import gank.com.andriodgamesdk.ui.widget.SwitchAccontAlert;
import gank.com.andriodgamesdk.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.AdTrackers;
import stubs.SdkServer;

public class LoginTest extends Support {

    private static User saved(MainActivityGank activity) {
        // An empty or missing entry parses to null, because GsonUtil returns null for empty text.
        return GsonUtil.getInstance().parserGsonToObject(MvUtil.getString(activity, "currentlogin", ""), User.class);
    }

    @Test
    public void registerThenLoginWithEmptyAndWrongPassword() throws Exception {
        MainActivityGank activity = launch(true);
        Dialog login = waitForDialog(LoginAlert.class);
        // Empty fields are refused before any request, so the dialog stays open.
        submit(login, "", "", R.id.tv_login_login);
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());

        GankSdk.getInstance().getSdkConfig().setSub_channelid("");
        String name = register(activity);
        assertTrue(sideButton(activity) != null);
        // Registration saves the new account as the current login, nickname included.
        assertEquals(name, saved(activity).getNickname());

        activity.logout();
        submit(waitForDialog(LoginAlert.class), name, "wrong", R.id.tv_login_login);
        // A wrong password only shows a toast, and a normal relogin afterwards still reaches the
        // game.
        waitForToast("账号或密码错误");
        relogin(activity, name);
        awaitGame(activity);
    }

    @Test
    public void restoredLoginBindsAutoLogsInOrSwitches() throws Exception {
        MainActivityGank activity = launch(true);
        String name = register(activity);

        // unbound: after 2.5 s the bind panel; binding goes on to the login
        GankSdk.getInstance().sdkGameLoginDialog(activity, activity, activity, 0);
        Dialog restore = waitForDialog(SwitchAccontAlert.class);
        // The restore dialog counts down on its switch button before the unbound account gets the
        // bind panel.
        idleFor(0);
        assertEquals("切换账号(2)", ((TextView) restore.findViewById(R.id.tv_switch_switch)).getText().toString());
        idleFor(1);
        assertEquals(View.VISIBLE, restore.findViewById(R.id.cl_switch_sbind).getVisibility());
        restore.findViewById(R.id.tv_switch_bind).performClick();
        Dialog bind = waitForDialog(LoginAlert.class);
        // Bind mode sends only the phone number, so the password is left empty.
        submit(bind, "13800000000", "", R.id.tv_login_login);
        awaitGame(activity);
        assertTrue(saved(activity).isIsbind());
        // Binding marks the saved user as bound and makes the phone number its nickname.
        assertEquals("13800000000", saved(activity).getNickname());

        // bound: logged in automatically; switching offers the phone login
        GankSdk.getInstance().sdkGameLoginDialog(activity, activity, activity, 0);
        waitForDialog(SwitchAccontAlert.class);
        // A bound account is logged in once the countdown ends, with no click.
        idleFor(1);
        awaitGame(activity);
        GankSdk.getInstance().sdkGameLoginDialog(activity, activity, activity, 0);
        waitForDialog(SwitchAccontAlert.class).findViewById(R.id.tv_switch_switch).performClick();
        // Switching from a bound account opens a LoginAlert, where the phone number logs in with a
        // password.
        submit(waitForDialog(LoginAlert.class), "13800000000", "pw", R.id.tv_login_login);
        awaitGame(activity);

        // unbound with "unneedBind": logged in automatically
        activity.logout();
        register(activity);
        // The unneedBind flag makes an unbound account skip the bind panel and log in after the
        // countdown.
        MvUtil.putBoolean(activity, "unneedBind", true);
        GankSdk.getInstance().sdkGameLoginDialog(activity, activity, activity, 0);
        waitForDialog(SwitchAccontAlert.class);
        idleFor(1);
        awaitGame(activity);
    }

    @Test
    public void minorRulesAndTrackersAfterLogin() throws Exception {
        MainActivityGank activity = launch(true);
        String name = register(activity);
        String uid = saved(activity).getUid();
        call("certification", "uid", uid, "name", "张三", "idnum", "11010120150101123X");
        // Turns on all three ad trackers and clears what they were told, so only this login is
        // recorded.
        GameConfig.ISTT = GameConfig.ISTRACK = GameConfig.ISKS = true;
        AdTrackers.TOLD.clear();

        atHour(23);
        activity.logout();
        Dialog login = waitForDialog(LoginAlert.class);
        submit(login, name, "pw", R.id.tv_login_login);
        // A certified minor at 23:00 is refused with the curfew toast and gets a new login dialog.
        waitForToast("未成年玩家当日晚22: 00-次日早8: 00之间无法登录游戏");
        assertNotSame(login, waitForDialog(LoginAlert.class));

        atHour(12);
        MvUtil.putInt(activity, CountDownTimeMinorService.playedKey(uid), 90);
        relogin(activity, name);
        waitForToast("未成年玩家每天累计在线不超过1.5小时");
        // At the 90-minute limit, login stops before any tracker is told.
        assertTrue(AdTrackers.TOLD.isEmpty());

        MvUtil.putInt(activity, CountDownTimeMinorService.playedKey(uid), 0);
        relogin(activity, name);
        awaitGame(activity);
        assertTrue(AdTrackers.TOLD.contains("tt: active " + uid));
        assertTrue(AdTrackers.TOLD.contains("tracking: login " + uid));
        assertTrue(AdTrackers.TOLD.contains("ks: active"));
        // A successful login sets the sale sub channel, stores the uid and a login time per uid,
        // and leaves the shutdown flag unset.
        assertEquals("101", GameConfig.SUB_CHANNEL_SALE);
        assertEquals(uid, MvUtil.getString(activity, "uid", ""));
        assertTrue(MvUtil.getString(activity, "logintime" + uid, "").length() > 0);
        assertFalse(MvUtil.getBoolean(activity, "shutdownService"));
        // The login point reaches the server at once, while the event1 point arrives only after
        // one more idle step.
        waitFor(() -> SdkServer.POINTS.contains("login " + uid));
        idleFor(1);
        waitFor(() -> SdkServer.POINTS.contains("event1 " + uid));
    }
}

package cc.solrelor.star.gank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gank.sdkcommunication.GameConfig;
import com.tencent.smtt.sdk.QbSdk;

import gank.com.andriodgamesdk.ui.widget.LoginAlert;
import gank.com.andriodgamesdk.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubs.SdkServer;

/** What the tests share: the X5 jar's upload off, the SDK server stand-in up, the app's own steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class Support {
    /**
     * Static, so it keeps counting across tests and keeps generated account names distinct even
     * when nanoTime repeats.
     */
    private static int accounts = 0;
    /**
     * Captured when the test instance is built, before any atHour call, so restore can put back
     * the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUpApp() throws Exception {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD, "false");
        QbSdk.initTbsSettings(settings);
        URL url = new URL(ProperLoad.loadProperties(RuntimeEnvironment.getApplication()).getProperty("sdk_url"));
        SdkServer.start(url.getHost(), url.getPort());
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // Cleared so that a tracker turned on by one test does not stay on in the next.
        GameConfig.ISTT = GameConfig.ISTRACK = GameConfig.ISKS = false;
    }

    static MainActivityGank launch(boolean granted) {
        if (granted) {
            // Granted before the activity is built, so it has them from creation; with false it
            // starts without them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
        return Robolectric.buildActivity(MainActivityGank.class).setup().get();
    }

    /** Starts the app and registers a new account through the login dialog; returns its name. */
    static String register(MainActivityGank activity) throws Exception {
        // Concatenation runs left to right, so the numbers are appended as text, not added:
        // nanoTime % 100000000 = 12345678 with accounts = 0 gives "player123456780".
        String name = "player" + System.nanoTime() % 100000000 + accounts++;
        submit(waitForDialog(LoginAlert.class), name, "pw", R.id.tv_login_register);
        awaitGame(activity);
        return name;
    }

    static void submit(Dialog dialog, String accont, String password, int button) {
        ((TextView) dialog.findViewById(R.id.et_login_accont)).setText(accont);
        ((TextView) dialog.findViewById(R.id.et_login_password)).setText(password);
        // The fields are filled before the click, so the click handler reads the new values.
        dialog.findViewById(button).performClick();
    }

    /** Logs out as the page does and logs in again through the login dialog. */
    static void relogin(MainActivityGank activity, String name) throws Exception {
        activity.logout();
        submit(waitForDialog(LoginAlert.class), name, "pw", R.id.tv_login_login);
    }

    static ShadowWebView web(MainActivityGank activity) {
        return shadowOf((android.webkit.WebView) ((X5WebView) activity.findViewById(R.id.gameweb)).getView());
    }

    /** Waits for the game page of a passed login, then forgets it so the next login shows again. */
    static void awaitGame(MainActivityGank activity) throws Exception {
        // String.valueOf turns a null last URL into "null", so the check simply stays false
        // instead of throwing.
        waitFor(() -> String.valueOf(web(activity).getLastLoadedUrl()).contains("/game/?uid="));
        ((X5WebView) activity.findViewById(R.id.gameweb)).loadUrl("about:blank");
    }

    static View sideButton(Activity activity) {
        View found = null;
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Only direct children of the content view are searched. The assert fails on a second
            // match, and null is returned when there is none.
            if (child instanceof TextView && "菜单".equals(((TextView) child).getText().toString())) {
                assertTrue("one side button", found == null);
                found = child;
            }
        }
        return found;
    }

    static HttpUtil.Answer call(String name, String... params) throws Exception {
        // The one-element array lets the lambda store the answer. waitFor keeps idling the main
        // looper until the callback has filled it.
        HttpUtil.Answer[] answer = new HttpUtil.Answer[1];
        HttpUtil.post(name, a -> answer[0] = a, params);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // This allows up to 500 rounds of idling plus a 10 ms sleep, about 5 seconds. The
        // condition is then checked once more, so one that turns true on the last round still
        // passes.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog waitForDialog(Class<?> type) throws Exception {
        // Requiring isShowing keeps an earlier, dismissed dialog of the same type from matching.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Moves the default time zone so that the local hour is the given one. */
    static void atHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // For example, UTC hour 22 and target 6 give (6 - 22 + 24) % 24 = 8, so GMT+8 and local
        // hour 6. Offsets run only from +0 to +23, so the local date can be a day off from a real
        // zone with that hour.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (hour - utc + 24) % 24));
    }

    static void idleFor(int minutes) {
        // Advances the main looper's simulated clock and runs tasks that fall due in that span.
        // There is no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }
}

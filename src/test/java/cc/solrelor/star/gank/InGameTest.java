/*
 * Drives a logged-in game session: payment and logout requests coming from the page's JSBridge,
 * the side menu entries, the exit dialog, link handling in the web view client, the uncaught-error
 * handler and the layout fix for the soft keyboard. setUp launches with permissions granted and
 * registers an account, so every test starts inside the game.
 */
package cc.solrelor.star.gank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import gank.com.andriodgamesdk.GankSdk;
import gank.com.andriodgamesdk.ui.widget.CertificationAlert;
import gank.com.andriodgamesdk.ui.widget.LoginAlert;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.concurrent.Executors;

import stubs.Billing;

public class InGameTest extends Support {
    private MainActivityGank activity;

    @Before
    public void setUp() throws Exception {
        activity = launch(true);
        register(activity);
    }

    private Object page(String method, String... args) throws Exception {
        Object bridge = web(activity).getJavascriptInterface("JSBridge");
        // Bridge methods take either no argument or one String, so the parameter types follow the
        // argument count.
        Method call = bridge.getClass().getMethod(method, args.length == 0 ? new Class<?>[0] : new Class<?>[]{String.class});
        call.setAccessible(true);
        return call.invoke(bridge, (Object[]) args);
    }

    private static AlertDialog clickDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the button click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Runs what should end the app; System.exit is refused so that the test run goes on. */
    private static void assertExits(Runnable exit) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.run();
            fail("the app did not exit");
        } catch (SecurityException expected) {
        } finally {
            // The manager is cleared even when fail throws, so it never outlives the call.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void payFromPageAnswersUnpaidPaidAndCancel() throws Exception {
        // The same order is sent three times: unpaid, paid and cancelled.
        String order = "{\"price\":6,\"goodsname\":\"60钻石\",\"orderid\":\"o1\"}";
        page("requestGamePay", order);
        // The payment dialog's title is the goods name taken from the order.
        assertEquals("60钻石", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("支付未完成");
        Billing.setPaid(true);
        try {
            page("requestGamePay", order);
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            waitForToast("支付成功");
        } finally {
            // Reset in finally, so a failing assertion cannot leave billing paid for other tests.
            Billing.setPaid(false);
        }
        page("requestGamePay", order);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        waitForToast("取消支付");
    }

    @Test
    public void sideMenuOpensPagesCertificationAndLogout() throws Exception {
        GankSdk.getInstance().sideShow(activity, activity, activity);
        String[] pages = {"http://sdk.gamesdk.example/game/gift.php?appid=1001", "http://sdk.gamesdk.example/game/newList.php?appid=1001",
                "https://support.gamesdk.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID"};
        // Items 0 to 2 each open a page as an ACTION_VIEW intent; item 3 opens certification and
        // item 4 logs out.
        for (int i = 0; i < pages.length; i++) {
            sideButton(activity).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
        sideButton(activity).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitForDialog(CertificationAlert.class).dismiss();
        sideButton(activity).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        // Logging out removes the side button entirely and brings back the login dialog.
        assertNull(sideButton(activity));
        waitForDialog(LoginAlert.class);
    }

    @Test
    public void exitDialogCancelRestoresSideButtonConfirmExits() {
        activity.onBackPressed();
        assertEquals("退出游戏么", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The side button is hidden while the exit question is up and comes back when it is
        // cancelled.
        assertEquals(View.GONE, sideButton(activity).getVisibility());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, sideButton(activity).getVisibility());
        // The exit button leads to the same dialog, and its confirm button ends the app.
        activity.findViewById(R.id.btn_exit).performClick();
        assertExits(() -> clickDialog(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void pageBridgeOpensLinksHidesSplashAndLogsOut() throws Exception {
        page("navigateURL", "http://game.example/news");
        assertEquals("http://game.example/news", shadowOf(activity).getNextStartedActivity().getDataString());
        // Links in the intent scheme are not started.
        page("navigateURL", "intent://x#Intent;end");
        assertNull(shadowOf(activity).getNextStartedActivity());
        WebView view = (WebView) ((X5WebView) activity.findViewById(R.id.gameweb)).getView();
        // A finished page hides the splash background.
        web(activity).getWebViewClient().onPageFinished(view, "http://game.example/");
        assertEquals(View.GONE, activity.findViewById(R.id.gamemain_bg).getVisibility());
        String next = activity.user.getLoginurl() + "&page=2";
        // URLs under the user's login URL load in the game view, and others go out as a view
        // intent; the client handles both itself and returns true.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(view, next));
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "http://game.example/next"));
        assertEquals(next, web(activity).getLastLoadedUrl());
        assertEquals("http://game.example/next", shadowOf(activity).getNextStartedActivity().getDataString());

        // Logout must still reach the UI when called from a worker thread, bringing back the login
        // dialog and the splash.
        Executors.newSingleThreadExecutor().submit(() -> page("logout")).get(); // from the page's own thread
        waitForDialog(LoginAlert.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gamemain_bg).getVisibility());
    }

    @Test
    public void uncaughtErrorToastsThenExits() throws Exception {
        // The default handler first shows a toast, then ends the app once the looper idles one
        // more step.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        waitForToast("很抱歉,程序出现异常,即将退出.");
        assertExits(() -> idleFor(1));
    }

    @Test
    public void keyboardShrinksContentAndItsGoingRestoresIt() {
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int full = content.getRootView().getHeight();
        // A display at half height counts as an open keyboard, and the content shrinks to the
        // visible height: 800 becomes 400.
        display.setHeight(full / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full / 2, content.getLayoutParams().height);
        // At seven eighths of the height, for example 700 of 800, the keyboard counts as gone and
        // the full height comes back.
        display.setHeight(full - full / 8);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full, content.getLayoutParams().height);
    }
}

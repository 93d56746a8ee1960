/*
 * Checks the app start: without granted permissions the splash stays up and storage permission is
 * asked for first, with no dialog until the answer arrives, and even an answer that denies
 * everything goes on to the login dialog. With permissions already granted no request is made and
 * the login dialog shows directly.
 */
package cc.solrelor.star.gank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import gank.com.andriodgamesdk.ui.widget.LoginAlert;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends Support {

    @Test
    public void startShowsSplashAsksPermissionsThenInitsAndShowsLogin() throws Exception {
        MainActivityGank activity = launch(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gamemain_bg).getVisibility());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());

        // Every result is a denial, and init goes ahead anyway.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1, -1});
        waitForDialog(LoginAlert.class);
    }

    @Test
    public void grantedPermissionsGoStraightToInit() throws Exception {
        MainActivityGank activity = launch(true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        waitForDialog(LoginAlert.class);
    }
}

package cc.solrelor.star.gank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import gank.com.andriodgamesdk.ui.widget.LoginAlert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Support.setUp();
    }

    @Test
    public void startShowsSplashAsksPermissionsThenInitsAndShowsLogin() throws Exception {
        MainActivityGank activity = Support.launch(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gamemain_bg).getVisibility());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertNull(ShadowDialog.getLatestDialog());

        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, denied);
        Support.waitForDialog(LoginAlert.class);
    }

    @Test
    public void grantedPermissionsGoStraightToInit() throws Exception {
        MainActivityGank activity = Support.launch(true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Support.waitForDialog(LoginAlert.class);
    }
}

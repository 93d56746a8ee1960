/*
 * Two static Android helpers with no shared state. One sets a private flag on the current
 * ActivityThread through reflection; the other applies immersive system-UI flags to an activity's
 * decor view.
 */
package cc.solrelor.star.gank;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InjectUtil {

    // 关闭Android P上使用隐藏API时的警告弹框
    public static void closeAndroidPDialog() {
        // Any failure is swallowed, so on platforms without this class, method or field the call
        // does nothing. That includes a missing member and refused access.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver, and the
            // object it returns is the one whose field is set.
            shown.setBoolean(current.invoke(null), true);
        } catch (Throwable e) {
        }
    }

    // 获得焦点时沉浸式全屏，隐藏状态栏和导航栏
    public static void NavigationBarStatusBar(Activity activity, boolean hasFocus) {
        // Flags are applied only when focus is gained; losing focus leaves them unchanged. With
        // IMMERSIVE_STICKY, bars shown by a swipe hide themselves again.
        if (hasFocus) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}

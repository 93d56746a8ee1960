/*
 * Reports whether any runtime permission the game relies on is still ungranted, so the caller can
 * decide to request permissions.
 */
package cc.solrelor.star.gank;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PremisstionUtil {
    // 游戏申请的危险权限
    private static final String[] DANGEROUS_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public static boolean hasNeedPremissonNotGrant(Context context) {
        // Before Android 6.0 (M), permissions are granted at install and
        // Context.checkSelfPermission does not exist, so nothing counts as missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Stops at the first ungranted entry; true means at least one listed permission is
        // missing.
        for (String permission : DANGEROUS_PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}

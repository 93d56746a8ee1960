/*
 * Reads and writes the device id under the key soleid in MvUtil's shared preferences.
 */
package cc.solrelor.star.gank;

import android.content.Context;

import com.gank.sdkcommunication.MvUtil;

// 设备唯一标记，与SDK上报时读取的soleid是同一个值
public class SpUtil {

    public static String getUuid(Context context) {
        // An empty string means no id has been stored yet.
        return MvUtil.getString(context, "soleid", "");
    }

    public static void putUuid(Context context, String uuid) {
        MvUtil.putString(context, "soleid", uuid);
    }
}

/*
 * Typed get and put wrappers over one private SharedPreferences file named gank_sdk. It holds the
 * saved login, the device id, the minors' daily minutes and the shutdownService flag.
 */
package com.gank.sdkcommunication;

import android.content.Context;
import android.content.SharedPreferences;

public class MvUtil {

    /**
     * Looked up on every call; the platform caches the instance per file name, so repeated lookups
     * are cheap.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("gank_sdk", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so an
        // immediate get in the same process sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A missing boolean reads as false and a missing int as 0. CountDownTimeMinorService relies on
     * the 0 to start each new day with no minutes played.
     */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }
}

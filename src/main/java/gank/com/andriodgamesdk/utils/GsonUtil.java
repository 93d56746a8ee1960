/*
 * Shares one lazily created Gson wrapper that turns objects into JSON and JSON into objects of a
 * given class; null or empty JSON text gives null without reaching Gson.
 */
package gank.com.andriodgamesdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtil {
    private static GsonUtil instance;
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T parserGsonToObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }
}

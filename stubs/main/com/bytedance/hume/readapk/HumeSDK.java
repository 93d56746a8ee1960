// Stand-in for the channel-packaging tool's reader (not the real library): the channel is the
// comment of the installed APK's zip file, "" when there is none.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

public class HumeSDK {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersion() {
        return "stand-in";
    }
}

/*
 * Holds one lazily created TtService: only the first getInstance call reports the app id, name and
 * debug flag to AdTrackers under "tt", and activeTt reports an activation for a uid.
 */
package gank.com.andriodgamesdk.service;

import stubs.AdTrackers;

public class TtService {
    private static TtService instance;

    public static TtService getInstance(String appid, String appname, boolean debug) {
        if (instance == null) {
            instance = new TtService();
            AdTrackers.tell("tt", "init " + appid + " " + appname + " " + debug);
        }
        return instance;
    }

    public void activeTt(String uid) {
        AdTrackers.tell("tt", "active " + uid);
    }
}

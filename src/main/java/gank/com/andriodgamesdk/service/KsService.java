/*
 * Keeps one lazily created KsService: only the first getInstance call reports the app id, name and
 * debug flag to AdTrackers under "ks", later calls ignore their arguments, and activeKs reports an
 * activation.
 */
package gank.com.andriodgamesdk.service;

import stubs.AdTrackers;

public class KsService {
    private static KsService instance;

    public static KsService getInstance(String appid, String appname, boolean debug) {
        if (instance == null) {
            instance = new KsService();
            AdTrackers.tell("ks", "init " + appid + " " + appname + " " + debug);
        }
        return instance;
    }

    public void activeKs() {
        AdTrackers.tell("ks", "active");
    }
}

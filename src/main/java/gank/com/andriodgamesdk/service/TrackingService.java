/*
 * Holds one lazily created TrackingService: only the first getInstance call reports the app key
 * and debug flag to AdTrackers under "tracking", and loginTrack reports each user's login by uid.
 */
package gank.com.andriodgamesdk.service;

import stubs.AdTrackers;

public class TrackingService {
    private static TrackingService instance;

    public static TrackingService getInstance(String appkey, boolean debug) {
        if (instance == null) {
            instance = new TrackingService();
            AdTrackers.tell("tracking", "init " + appkey + " " + debug);
        }
        return instance;
    }

    public void loginTrack(String uid) {
        AdTrackers.tell("tracking", "login " + uid);
    }
}

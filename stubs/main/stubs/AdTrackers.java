// Stand-in for the three ad-tracking SDKs (tt, tracking, ks) behind TtService, TrackingService
// and KsService: each keeps what it was told, as "tracker: event".
package stubs;

import java.util.ArrayList;
import java.util.List;

public class AdTrackers {
    public static final List<String> TOLD = new ArrayList<String>();

    public static void tell(String tracker, String event) {
        TOLD.add(tracker + ": " + event);
    }
}

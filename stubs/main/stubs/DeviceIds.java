// Stand-in for the device's advertising-id (OAID) service: an id made once and kept.
package stubs;

import android.content.Context;

import java.util.UUID;

public class DeviceIds {
    private static final String OAID = UUID.randomUUID().toString();

    public static String getOaid(Context context) {
        return OAID;
    }
}

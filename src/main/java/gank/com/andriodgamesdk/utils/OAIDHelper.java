/*
 * Reads the device's OAID through DeviceIds and hands it straight to the updater given at
 * construction; the callback runs synchronously inside getDeviceIds, on the caller's thread.
 */
package gank.com.andriodgamesdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import stubs.DeviceIds;

public class OAIDHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }

    private AppIdsUpdater appIdsUpdater;

    public OAIDHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        appIdsUpdater.OnIdsAvalid(DeviceIds.getOaid(context));
    }
}

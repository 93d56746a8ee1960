/*
 * Static holders through which the timers and the side menu reach game callbacks; each field stays
 * null until it is assigned.
 */
package gank.com.andriodgamesdk;

import com.gank.sdkcommunication.listener.SdkMenuListener;
import com.gank.sdkcommunication.listener.SdkSerivceListener;

public class Delegate {
    public static SdkMenuListener sdkMenuListener;
    public static SdkSerivceListener sdkSerivceListener;
}

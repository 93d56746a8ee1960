/*
 * Turns two timestamps in the yyyy-MM-dd HH:mm:ss form into the hours between them as a float; if
 * either one fails to parse the result is 0.
 */
package gank.com.andriodgamesdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {

    // 两个yyyy-MM-dd HH:mm:ss时间相差的小时数
    public static float hourDiff(String start, String end) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Milliseconds are divided by 3600000: two times 90 minutes apart give 1.5, and an end
            // before the start gives a negative value.
            return (df.parse(end).getTime() - df.parse(start).getTime()) / 3600000f;
        } catch (ParseException e) {
            return 0;
        }
    }
}

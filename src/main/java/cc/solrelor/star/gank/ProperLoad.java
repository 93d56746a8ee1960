/*
 * Loads the bundled config.properties asset into a Properties object; sdkInit reads sdk_url from
 * it.
 */
package cc.solrelor.star.gank;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProperLoad {

    // 读取assets/config.properties中的游戏配置
    public static Properties loadProperties(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("config.properties");
            properties.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }
}

/*
 * Runs each post on a new thread and hands the callback one Answer per call on the main thread,
 * whether the request succeeds or fails.
 */
package gank.com.andriodgamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.gank.sdkcommunication.GameConfig;
import com.gank.sdkcommunication.entity.User;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 向SDK服务器 GameConfig.SDK_URL + name 提交表单（参数按键、值成对给出），
 * 在后台线程请求，在主线程回调服务器返回的JSON。
 */
public class HttpUtil {

    public interface Callback {
        void onAnswer(Answer answer);
    }

    public static class Answer {
        /**
         * These defaults reach the callback unchanged whenever building, sending or reading the
         * request throws.
         */
        public int code = -1;
        public String msg = "网络异常，请稍后再试";
        public String token;
        public User user;
        public int age;
        public String date;
    }

    public static void post(final String name, final Callback callback, final String... params) {
        // The handler is bound to the main looper, so post may be called from any thread and the
        // callback still runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Answer answer = new Answer();
                try {
                    StringBuilder body = new StringBuilder();
                    // Params alternate key and value and give, for example, event=x&uid=1& with a
                    // trailing ampersand. Only the values are URL-encoded, and an odd count throws
                    // inside the try, so the default Answer is delivered.
                    for (int i = 0; i < params.length; i += 2) {
                        body.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8")).append('&');
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(GameConfig.SDK_URL + name).openConnection();
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
                    // The \A delimiter makes next return the whole response body as one token.
                    String json = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    answer = GsonUtil.getInstance().parserGsonToObject(json, Answer.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Answer result = answer;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(result);
                    }
                });
            }
        }).start();
    }
}

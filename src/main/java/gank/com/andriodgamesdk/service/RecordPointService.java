/*
 * Posts a tracking point's event, uid and sole fields as a form to the "point" endpoint through
 * HttpUtil, and drops the server's answer in an empty callback.
 */
package gank.com.andriodgamesdk.service;

import android.content.Context;

import com.gank.sdkcommunication.entity.PointUpLoad;

import gank.com.andriodgamesdk.utils.HttpUtil;

// 打点上报到SDK服务器
public class RecordPointService {

    public static void startUpLoad(Context context, PointUpLoad point) {
        HttpUtil.post("point", new HttpUtil.Callback() {
            @Override
            public void onAnswer(HttpUtil.Answer answer) {
            }
        }, "event", point.getEvent(), "uid", point.getUid(), "sole", point.getSole());
    }
}

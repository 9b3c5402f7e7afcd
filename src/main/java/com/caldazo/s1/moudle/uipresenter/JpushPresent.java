/*
 * Asks the server to send a push notification of a given type for a device, and only writes the
 * reply or error to the file log.
 */
package com.caldazo.s1.moudle.uipresenter;

import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.LogBean;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class JpushPresent {

    /**
     * Values for the type argument of sendJpush.
     */
    public static final String UPDATE_LOCATION = "1";
    public static final String UN_BOUND_DEVICE = "2";


    //推送通知
    public static void sendJpush(String imei, final String type) {
        // A null or empty IMEI sends nothing.
        if(imei==null||imei.length()==0){
            LogUtils.d("sendJpush","imei:null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("type", type);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_Jpush, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                // Whatever the code, the reply is only logged and nothing is retried.
                witeLog("type:" + type + ",result:" + result + ",msg:" + msg);
            }

            @Override
            public void onError(int code, String error) {
                witeLog("type:" + type + ",error:" + error);
            }
        });


    }

    //写服务日志
    private static void witeLog(String log) {
        // File log entries use the "JpushPresent" tag and the current IMEI, which may differ from
        // the IMEI that was sent.
        LogUtils.outFileLog(new LogBean("JpushPresent", log, Config.curImeiNumber));
    }
}

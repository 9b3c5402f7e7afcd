/*
 * Reports the light colour of NewBlueCommandPresent's current device to the server, together with
 * the current IMEI and the device name. Nothing is sent when there is no current device, and the
 * response is only logged.
 */
package com.caldazo.s1.utils;

import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;

import java.util.HashMap;
import java.util.Map;

public class ServiceDeviceUtils {

    public static void setServiceDevice(String lighttype) {
        if (NewBlueCommandPresent.getInstance().getNowDevice() != null) {
            // Maps light names to codes: red 1, green 2, blue 3, close 0. Any other name leaves
            // the code empty, and the request is still sent with an empty light value.
            String color = "";
            switch (lighttype) {
                case "red":
                    color = "1";
                    break;
                case "green":
                    color = "2";
                    break;
                case "blue":
                    color = "3";
                    break;
                case "close":
                    color = "0";
                    break;
            }
            Map<String, String> map = new HashMap<>();
            map.put("imei", Config.curImeiNumber);
            map.put("name", NewBlueCommandPresent.getInstance().getNowDevice().getName());
            map.put("light", color);
            MyHttpUtils.getInstance().onPostData(UrlConfig.url_setBoxInfo, map, new MyHttpUtils.OnHttpCallBackData() {
                @Override
                public void onResult(String result, String msg, int code) {
                    LogUtils.d("setServiceDevice", "result:" + result + "--msg:" + msg);
                }

                @Override
                public void onError(int errCode, String error) {
                    LogUtils.d("setServiceDevice", "error:" + error);
                }
            });
        }

    }
}

/*
 * Checks the server for a new version of either this app or the box and downloads the file,
 * handing results to listeners held in static fields. queryUpdater passes an UpdaterInfo to the
 * scan listener. downFile reports progress, errors and the finished File to the download listener,
 * and openFile hands an APK to the system installer. Listeners must be set before the callbacks
 * fire, because each callback checks its field at that moment and silently skips when it is null.
 */
package com.caldazo.s1.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtils {

    public final static int TYPE_ANDROID = 1;
    public final static int TYPE_BOX = 2;
    private static String TAG = "UpdateUtils";
    private static OnDownUpdaterCallBack mOnDownUpdaterCallBack;
    private static OnScanUpdaterCallBack mOnScanUpdaterCallBack;
    public static Boolean isNeedUpdater = false;

    //查询升级接口
    public static void queryUpdater(int type) {
        Map<String, String> map = new HashMap<>();
        if (type == TYPE_ANDROID) {
            map.put("type", "android");
        } else {
            map.put("type", "box");
        }
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_getVersion, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                LogUtils.d("queryUpdater", result);
                try {
                    // The response must contain a data object with type and url. If either is
                    // missing, the JSONException is only printed and no listener is called. code,
                    // name and des are optional and default to 0 or empty.
                    JSONObject elemData = new JSONObject(result).getJSONObject("data");
                    String type = elemData.getString("type");
                    UpdaterInfo updaterInfo = new UpdaterInfo();
                    // A type other than box or android leaves updaterInfo.type at 0, which matches
                    // neither constant.
                    if (type.equals("box")) {
                        updaterInfo.type = TYPE_BOX;
                    } else if (type.equals("android")) {
                        updaterInfo.type = TYPE_ANDROID;
                    }
                    updaterInfo.versionCode = elemData.optInt("code");
                    updaterInfo.url = elemData.getString("url");
                    updaterInfo.versionName = elemData.optString("name");
                    updaterInfo.versionDescribe = elemData.optString("des");
                    if (mOnScanUpdaterCallBack != null) {
                        mOnScanUpdaterCallBack.onQueryUpdater(updaterInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String error) {
                LogUtils.d("queryUpdater-onError", error);
            }
        });
    }

    //下载升级文件
    public static void downFile(String fileUrl, int type) {
        String fileName;
        if (type == TYPE_ANDROID) {
            fileName = "cowa_updata.apk";
        } else if (type == TYPE_BOX) {
            fileName = Config.MyFile.Box_FileName;
        } else {
            // error提示
            if (mOnDownUpdaterCallBack != null) {
                mOnDownUpdaterCallBack.onError("error");
            }
            return;
        }
        // Creates the download folder when it is absent; mkdir makes only the last directory, so
        // its parent must already exist.
        File tmpFile = new File(Config.MyFile.FilePath);
        if (!tmpFile.exists()) {
            tmpFile.mkdir();
        }
        MyHttpUtils.getInstance().onDownFile(fileUrl, new FileCallBack(Config.MyFile.FilePath, fileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtils.d("queryUpdater-inProgress", "progress:" + progress + "--total:" + total);
                if (mOnDownUpdaterCallBack != null) {
                    mOnDownUpdaterCallBack.onDowning(total, progress);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d("queryUpdater-onError", e.toString());
                if (mOnDownUpdaterCallBack != null) {
                    mOnDownUpdaterCallBack.onError(e.toString());
                }
            }

            @Override
            public void onResponse(File response, int id) {
                LogUtils.d("queryUpdater", response.getAbsolutePath());
                if (mOnDownUpdaterCallBack != null) {
                    mOnDownUpdaterCallBack.onDownFinish(response);
                }
            }
        });

    }


    /**
     * onDowning receives total first and progress second, the reverse of the order in which
     * inProgress gets them.
     */
    public interface OnDownUpdaterCallBack {
        void onDowning(long total, float progress);

        void onError(String err);

        void onDownFinish(File file);
    }

    public interface OnScanUpdaterCallBack {
        void onQueryUpdater(UpdaterInfo updaterInfo);
    }

    public static void setOnDownUpdaterCallBack(OnDownUpdaterCallBack onDownUpdaterCallBack) {
        mOnDownUpdaterCallBack = onDownUpdaterCallBack;
    }

    public static void setOnScanUpdaterCallBack(OnScanUpdaterCallBack onScanUpdaterCallBack) {
        mOnScanUpdaterCallBack = onScanUpdaterCallBack;
    }

    /**
     * type holds TYPE_ANDROID or TYPE_BOX, or 0 when the server reports any other type.
     */
    public static class UpdaterInfo {
        public int type;
        public int versionCode;
        public String versionDescribe;
        public String versionName;
        public String url;
    }

    public static void openFile(Activity activity, File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

}

/*
 * Sends form and multipart POSTs and file downloads on a single shared OkHttpClient. init must run
 * before getInstance returns anything but null. Network callbacks arrive on okhttp's worker
 * threads, and every result is re-posted through mHandler to the main thread. Both POST paths
 * share post(), which unwraps the JSON envelope; any failure, from the transport, a non-2xx status
 * or a malformed body, goes through deliverError.
 */
package com.caldazo.s1.moudle.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server calls over okhttp3. Every answer is {"code":…, "msg":…, "data":…}; onResult gets the data
 * as JSON text ("" when absent), the msg and the code. onError is for a server that can't be
 * reached or answers with no such envelope. Both run on the main thread.
 */
public class MyHttpUtils {

    /**
     * Created only by init; it stays null until init has run.
     */
    private static MyHttpUtils mInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper so every callback can touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Reloads the server addresses first so the url_* strings match the base that this
        // instance will call.
        UrlConfig.load();
        mInstance = new MyHttpUtils();
    }

    public static MyHttpUtils getInstance() {
        return mInstance;
    }

    public void onPostData(String url, Map<String, String> params, OnHttpCallBackData callBack) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one url-encoded form field.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        post(url, body.build(), callBack);
    }

    public void onPostFile(String url, File file, OnHttpCallBackData callBack) {
        // Sends the file as a single form part named "file", using its own file name and a generic
        // binary content type.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file))
                .build();
        post(url, body, callBack);
    }

    public void onDownFile(String url, final FileCallBack callBack) {
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // saveFile runs on the okhttp thread because it reads the response stream;
                    // only the finished file is handed to the main thread.
                    final File file = callBack.saveFile(response, 0);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(file, 0);
                        }
                    });
                } catch (IOException e) {
                    // A save failure goes through the same path as a network failure, so the
                    // caller sees onError with id 0.
                    onFailure(call, e);
                }
            }
        });
    }

    private void post(String url, RequestBody body, final OnHttpCallBackData callBack) {
        Request request = new Request.Builder().url(url).post(body).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a request that never got an HTTP status.
                deliverError(-1, e.toString(), callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check because a response body can be
                    // consumed only once.
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        deliverError(response.code(), "HTTP " + response.code(), callBack);
                        return;
                    }
                    JSONObject json = new JSONObject(text);
                    // A body without "code", or one that is not a JSON object, throws
                    // JSONException and is reported with the HTTP status (for example 200) as the
                    // code.
                    final int code = json.getInt("code");
                    final String msg = json.optString("msg");
                    Object data = json.opt("data");
                    // Absent data becomes "". An explicit JSON null is returned by opt as
                    // JSONObject.NULL and arrives as the text null.
                    final String result = data == null ? "" : data.toString();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(result, msg, code);
                        }
                    });
                } catch (IOException | JSONException e) {
                    deliverError(response.code(), e.toString(), callBack);
                }
            }
        });
    }

    private void deliverError(final int code, final String error, final OnHttpCallBackData callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, error);
            }
        });
    }

    public interface OnHttpCallBackData {
        void onResult(String result, String msg, int code);

        void onError(int code, String error);
    }
}

// Stand-in for okhttputils' FileCallBack (com.zhy.http.okhttp.callback), not served; built on okhttp3.
// Contract with its driver (MyHttpUtils.onDownFile): on the okhttp thread it calls
// saveFile(response, id), which writes the body to destFileDir/destFileName and posts inProgress to
// the main thread as bytes arrive; it then delivers onResponse(file, id), or onError(call, e, id) if
// the call or saveFile failed, on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** progress runs from 0 to 1; total is the body length in bytes (-1 when unknown). */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /** Throws IOException for a non-2xx answer or a failed write. */
    public File saveFile(Response response, final int id) throws IOException {
        if (!response.isSuccessful()) throw new IOException("request failed, response code " + response.code());
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        try (ResponseBody body = response.body(); InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            final long total = body.contentLength();
            long sum = 0;
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
        }
        return file;
    }
}

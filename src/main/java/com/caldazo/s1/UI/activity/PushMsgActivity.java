/*
 * Displays one push message: it reads the msgId extra, posts it to the server and shows the
 * Chinese or English text of the reply according to the configured language. A missing intent or
 * extra closes the screen at once, while request or parse failures dismiss the loading dialog and
 * show the error.
 */
package com.caldazo.s1.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgActivity extends BaseActivity {
    @Bind(R.id.showtext)
    TextView showTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_push_msg);

        setTitleText(R.string.activity_meg);
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();


    }

    private void init() {
        if (getIntent() == null) {
            finish();
        } else {
            // The id arrives in the "msgId" extra and is sent to the server under the key
            // "mes_id".
            String text = getIntent().getStringExtra("msgId");
            if (text == null) {
                finish();
            } else {

                getMsgContent(text);
            }
        }
    }

    private void getMsgContent(String msgId) {
        // The loading dialog opened here is dismissed first in both callbacks, before any result
        // or error is shown.
        getDialog().onLoading(null);
        Map<String, String> map = new HashMap<>();
        map.put("mes_id", msgId);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_GetPushData, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                getDialog().onDismiss();
                if (2000 == code) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String cn = jsonObject.optString("cn");
                        String en = jsonObject.optString("en");
                        // optString returns an empty string for a missing key, so an absent
                        // language field shows blank text rather than failing.
                        showContent(cn, en);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        getDialog().onErrorMessage(e.getMessage());
                    }
                } else {
                    getDialog().onErrorMessage(msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onDismiss();
                getDialog().onErrorMessage(error);
            }
        });
    }

    /**
     * Only "zh" shows the Chinese text; every other language, including "ko", falls back to the
     * English text.
     */
    private void showContent(String cn, String en) {
        switch (Config.getLanguageType()) {
            case "zh":
                showTv.setText(cn);
                break;
            default:
                showTv.setText(en);
                break;
        }
    }
}

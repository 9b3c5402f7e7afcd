/*
 * Shows a web page, chosen by the app language, in a WebView under the shared title bar. onCreate
 * builds the titled layout, which binds wvAdvert, and wires the back button. It then starts the
 * load, keeps link navigation inside the view, and turns on JavaScript and the app cache.
 */
package com.caldazo.s1.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.utils.LogUtils;

public class AdvertActivity extends BaseActivity {

    @Bind(R.id.wv_advert)
    WebView wvAdvert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setTitleText and addBackClick. Both do nothing until the title
        // views exist.
        setTitleContentView(R.layout.activity_advert);
        setTitleText(R.string.menu_advert);
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertActivity.this.finish();
            }
        });
        loadData();

        // Returning true after loading the URL in this view keeps tapped links inside the WebView.
        wvAdvert.setWebViewClient(new WebViewClient() { //覆盖默认浏览器打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);   //使用当前WebView处理跳转
                return true;   //true表示此事件在此处被处理，不需要再广播
            }
        });
        WebSettings webSettings = wvAdvert.getSettings();
        webSettings.setJavaScriptEnabled(true); //启用js功能
        wvAdvert.getSettings().setAppCacheEnabled(true);
    }

    private void loadData() {
        LogUtils.d("getLanguageType",Config.getLanguageType()+"");
        // Only "ko" picks a different site. "zh", "en" and any other value load the same address.
        switch (Config.getLanguageType()) {
            case "zh":
                wvAdvert.loadUrl("http://www.vendor.example");
                break;
            case "en":
                wvAdvert.loadUrl("http://www.vendor.example");
                break;
            case "ko":
                wvAdvert.loadUrl("http://kr.vendor.example");
                break;
            default:
                wvAdvert.loadUrl("http://www.vendor.example");
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

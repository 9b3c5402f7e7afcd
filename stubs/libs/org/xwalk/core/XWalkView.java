// Stand-in for Crosswalk's XWalkView (org.xwalk.core), a web runtime that is not served: the
// platform WebView, loading pages in place, under Crosswalk's lifecycle names.
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class XWalkView extends WebView {
    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadUrl(String url) {
        getSettings().setJavaScriptEnabled(Boolean.TRUE.equals(XWalkPreferences.VALUES.get("enable-javascript")));
        super.loadUrl(url);
    }

    public void onShow() {
        onResume();
    }

    public void onHide() {
        onPause();
    }

    public void onDestroy() {
        destroy();
    }

    /** Crosswalk takes file-chooser results here; this view opens no chooser. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Crosswalk takes intents to open here; the pages' own links already load in place. */
    public void onNewIntent(Intent intent) {
    }
}

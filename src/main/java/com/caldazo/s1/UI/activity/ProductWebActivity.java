/*
 * Shows product pages in a Crosswalk XWalkView with box and app tabs, each tab loading a fixed web
 * page chosen by the configured language. It turns on hardware acceleration and JavaScript before
 * the first load, which shows the box page. The activity's pause, resume, destroy, result and
 * new-intent calls are passed on to the web view so its timers and rendering follow the screen.
 */
package com.caldazo.s1.UI.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.utils.LogUtils;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkView;

public class ProductWebActivity extends BaseActivity {
    @Bind(R.id.webview)
    XWalkView mWebView;

    @Bind(R.id.appshow)
    TextView mAPPshow;
    @Bind(R.id.boxshow)
    TextView mBoxShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_web);
        try {
            // Build.VERSION.SDK is a string, so it is parsed; any exception is swallowed and
            // acceleration is simply left off.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        // JavaScript is enabled through the global XWalk preference before loadData issues the
        // first request.
        XWalkPreferences.setValue("enable-javascript", true);

        loadData(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            //在Crosswalk暂停时,暂停所有内部活动（动画／地理定位／视频播出等等）,注意:这两个函数执行的完全不相干的
            mWebView.pauseTimers();
            mWebView.onHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timers and rendering stopped in onPause.
        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Lets the web view release its resources when the activity goes away.
            mWebView.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            // Forwards results so pages that started another activity receive them.
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mWebView != null) {
            mWebView.onNewIntent(intent);
        }
    }


    public void onBack(View view) {
        finish();
    }

    /**
     * Tab handler called from the layout: highlights the box tab, greys out the app tab and loads
     * the box page.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClickBox(View view) {
        TextView textView = (TextView) view;
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.shape_qa_black_left);
        mAPPshow.setTextColor(getResources().getColor(R.color.black));
        mAPPshow.setBackgroundResource(R.drawable.shape_qa_gray_right);
        loadData(false);
    }

    /**
     * Mirror of onClickBox for the app tab; it passes true so loadData picks the app page.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onClickApp(View view) {
        TextView textView = (TextView) view;
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.shape_qa_black_right);
        mBoxShow.setTextColor(getResources().getColor(R.color.black));
        mBoxShow.setBackgroundResource(R.drawable.shape_qa_gray_left);
        loadData(true);
    }

    /**
     * Chooses a page by language and tab: "en", "zh" and "ko" each have their own pair, and any
     * other value, for example "fr", gets the same pair as "en"; a null language makes the string
     * switch throw NullPointerException.
     */
    private void loadData(boolean isAPP) {
        LogUtils.d("getLanguageType", "" + Config.getLanguageType());


        switch (Config.getLanguageType()) {
            case "en":
                if (isAPP) {
                    mWebView.loadUrl("http://a1.rabbitpre.com/m/vMzyUvp");
                } else {
                    mWebView.loadUrl("http://a1.rabbitpre.com/m/RzQvAfN");
                }
                break;
            case "zh":
                if (isAPP) {
                    mWebView.loadUrl("http://a1.rabbitpre.com/m/fMnyQf9");
                } else {
                    mWebView.loadUrl("http://a2.rabbitpre.com/m/JBZvuiG");
                }
                break;
            case "ko":
                if (isAPP) {
                    mWebView.loadUrl("http://a3.rabbitpre.com/m/3jzVfER2Y");
                } else {
                    mWebView.loadUrl("http://a3.rabbitpre.com/m/ayz72ryzm");
                }
                break;
            default:
                if (isAPP) {
                    mWebView.loadUrl("http://a1.rabbitpre.com/m/vMzyUvp");
                } else {
                    mWebView.loadUrl("http://a1.rabbitpre.com/m/RzQvAfN");
                }
                break;
        }
    }

}

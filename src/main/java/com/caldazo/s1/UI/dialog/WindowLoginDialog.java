/*
 * Shows the login layout as a full-screen overlay window added through the WindowManager with the
 * application context, so it can appear over any activity. All state is static: isShown stops a
 * second add while the overlay is up, and mView keeps the attached view so hidePopupWindow can
 * remove it. Calls are expected to pair showWindowDialog with a later hidePopupWindow.
 */
package com.caldazo.s1.UI.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.utils.LogUtils;

public class WindowLoginDialog {
    private static View mView;
    private static WindowManager mWindowManager = null;

    public static Boolean isShown = false;

    private static LogUtils log = new LogUtils("WindowLoginDialog");

    public static void showWindowDialog() {
        if (isShown) {
            log.i("return cause already shown");
            return;
        }
        log.i("showPopupWindow");
        mWindowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

        mView = setUpView(MyApplication.getInstance());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT places the view in a system window layer, which Android gates behind
        // the system-alert-window permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        mWindowManager.addView(mView, params);
        // Set only once the view is attached, so a failed addView leaves nothing to remove.
        isShown = true;
        log.i("add view");
    }

    private static View setUpView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, layout params from the XML root are dropped. Sizing comes from the
        // params passed to addView instead.
        return inflater.inflate(R.layout.all_login_layout, null);
    }

    public static void hidePopupWindow() {
        log.i("hide " + isShown);
        // Does nothing when the overlay isn't showing. Clearing mView and isShown lets the next
        // showWindowDialog add a new view.
        if (isShown && null != mView) {
            mWindowManager.removeView(mView);
            isShown = false;
            mView = null;
        }
    }
}

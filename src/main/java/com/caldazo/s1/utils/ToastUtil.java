/*
 * Builds a toast in chained calls. Short or Long creates it and keeps the context and message in
 * fields. setToastBackground can then replace its view with a styled TextView built from those
 * kept values, and show displays it.
 */
package com.caldazo.s1.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast builder: Short/Long make it, setToastBackground gives it a text colour and a background.
 */
public class ToastUtil {

    /**
     * Each Short or Long call overwrites these three fields, so one instance holds only the latest
     * toast.
     */
    private Toast mToast;
    private Context mContext;
    private CharSequence mMessage;

    public ToastUtil Short(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public ToastUtil Long(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_LONG);
    }

    private ToastUtil make(Context context, CharSequence message, int duration) {
        mContext = context;
        mMessage = message;
        mToast = Toast.makeText(context, message, duration);
        return this;
    }

    /**
     * Call only after Short or Long, because it reads the context, message and toast they store.
     */
    public ToastUtil setToastBackground(int messageColor, int background) {
        TextView view = new TextView(mContext);
        view.setText(mMessage);
        view.setTextColor(messageColor);
        view.setBackgroundResource(background);
        // Raw pixels, not dp: 40 left and right, 20 top and bottom.
        view.setPadding(40, 20, 40, 20);
        mToast.setView(view);
        return this;
    }

    public void show() {
        mToast.show();
    }
}

/*
 * Keeps at most one SweetAlertDialog on screen for a given Activity. Each show method first calls
 * onCreat, which dismisses and cancels any dialog currently held and builds a fresh one. It then
 * sets the alert type, texts and listeners and shows it. The next call replaces it the same way,
 * and onDismiss closes it without creating another.
 */
package com.caldazo.s1.UI.dialog;

import android.app.Activity;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;

public class DialogUtils {

    private SweetAlertDialog mDialog;
    private Activity mActivity;

    public DialogUtils(Activity activity) {
        mActivity = activity;
    }

    public void onDismiss() {
        // Does nothing if no dialog has been shown yet. The field is not cleared, so a repeated
        // call dismisses the same instance again.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
        }
    }

    /**
     * Any dialog still showing is closed before the field is replaced, so only the newest dialog
     * stays visible.
     */
    private void onCreat() {
        onDismiss();
        mDialog = null;
        mDialog = new SweetAlertDialog(mActivity);
    }

    public void onLoading(String title) {

        onCreat();

        mDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        // A null or empty title falls back to the application's connecting string.
        if (title != null && title.length() > 0) {
            mDialog.setTitleText(title);
        } else {
            mDialog.setTitleText(MyApplication.getInstance().getString(R.string.connecting));
        }
        mDialog.show();
    }

    public void onMessageTip(String content) {
        onCreat();

        mDialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        // Setting the title to null leaves only the content text visible.
        mDialog.setTitleText(null);
        mDialog.setContentText(content);
        mDialog.show();
    }

    public void onErrorMessage(String content) {

        onCreat();

        mDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        mDialog.setTitleText(null);
        mDialog.setContentText(content);
        mDialog.show();
    }

    public void onSuccessMessage(String content) {

        onCreat();

        mDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        mDialog.setTitleText(null);
        mDialog.setContentText(content);
        mDialog.show();
    }


    /**
     * Both listeners are handed straight to the dialog. A null listener is passed as-is to the
     * dialog's setter.
     */
    public void onAlertDialog(String title, String content,
                              String confirmtext,String canceltext,
                              SweetAlertDialog.OnSweetClickListener onSweetClickListenerOK,
                              SweetAlertDialog.OnSweetClickListener onSweetClickListenerCancel) {

        onCreat();

        mDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(title);
        mDialog.setContentText(content);
        mDialog.setConfirmText(confirmtext);
        mDialog.setConfirmClickListener(onSweetClickListenerOK);
        mDialog.setCancelText(canceltext);
        mDialog.setCancelClickListener(onSweetClickListenerCancel);
        mDialog.show();
    }
}

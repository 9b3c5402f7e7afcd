/*
 * Common base for the app's activities. It forces portrait with no window title, registers each
 * instance with MyApplication so exitAPP can close it, and reports resume and pause to Umeng
 * analytics. It also offers toast, dialog and file-log helpers. A screen either sets a whole
 * layout with setContentView, or wraps its layout in the shared title bar with
 * setTitleContentView. Both paths then run ButterKnife.bind so @Bind fields are filled. The title
 * helpers do nothing until setTitleContentView has created the title views.
 */
package com.caldazo.s1.UI.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.dialog.DialogUtils;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.LogBean;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    private View mMainView;
    private ToastUtil mToastUtil;
    private ImageButton mBack_btniv;
    private ImageButton mMoreSetting_btniv;
    private TextView mText_tv;
    private LinearLayout mContentLayout;
    private DialogUtils mDialogUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Registered so exitAPP can finish it; onDestroy removes it.
        MyApplication.addActivity(this);
        mToastUtil = new ToastUtil();
        mDialogUtils = new DialogUtils(this);
    }

    public DialogUtils getDialog() {
        return mDialogUtils;
    }

    /**
     * A short toast with a white background and the rounded toast_radius drawable.
     */
    public void showToast(String text) {
        mToastUtil.Short(this, text)
                .setToastBackground(Color.WHITE, R.drawable.toast_radius)
                .show();
    }

    private void initTitleView() {
        mMainView = getLayoutInflater().inflate(R.layout.base_title_layout, null);
        mBack_btniv = mMainView.findViewById(R.id.title_back);
        mText_tv = mMainView.findViewById(R.id.title_text);
        mContentLayout = mMainView.findViewById(R.id.contentlayout);
        mMoreSetting_btniv = mMainView.findViewById(R.id.title_more);
    }

    public void addBackClick(View.OnClickListener onClickListener) {
        // The button is null unless setTitleContentView ran, so the call is then a no-op.
        if (null != mBack_btniv) {
            mBack_btniv.setOnClickListener(onClickListener);
        }
    }

    public void addMoreClick(View.OnClickListener onClickListener) {
        if (null != mMoreSetting_btniv) {
            mMoreSetting_btniv.setOnClickListener(onClickListener);
        }
    }

    public void setTitleText(int textid) {
        if (null != mText_tv) {
            mText_tv.setText(textid);
        }
    }

    /**
     * Sets the more button's image and makes the button visible.
     */
    public void setMoreSettingImage(int resId){
        if (null!=mMoreSetting_btniv){
            mMoreSetting_btniv.setImageResource(resId);
            mMoreSetting_btniv.setVisibility(View.VISIBLE);

        }
    }

    public void setTitleText(String text) {
        if (null != mText_tv) {
            mText_tv.setText(text);
        }
    }

    @Override
    public void setContentView(int layoutID) {
        super.setContentView(layoutID);
        // Binding must follow super.setContentView, because it looks up the views in the content
        // just set.
        ButterKnife.bind(this);
    }

    public void setTitleContentView(int layoutID) {
        // Each call inflates a fresh title layout. The screen's own layout is placed into its
        // contentlayout, and the whole title layout becomes the content.
        initTitleView();
        View view = getLayoutInflater().inflate(layoutID, null);
        mContentLayout.addView(view);
        super.setContentView(mMainView);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    public void setTitleContentView(View view) {
        initTitleView();
        mContentLayout.addView(view);
        super.setContentView(mMainView);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the activity, so a later exitAPP does not finish an already destroyed
        // screen.
        MyApplication.removeActivity(this);

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Writes an entry with the operation, message and Config.curImeiNumber to the file log.
     */
    protected void witeLog(String operation, String msg) {
        LogUtils.outFileLog(new LogBean(operation, msg, Config.curImeiNumber));
    }
}

/*
 * Base for fragment-hosting activities, built on FragmentActivity. It hides the window title and
 * registers with MyApplication for exitAPP. It reports resume and pause to Umeng and offers toast
 * and file-log helpers. Content is set through setContentView or setTitleContentView, each
 * followed by ButterKnife.bind. Unlike BaseActivity, it does not lock portrait and has no dialog
 * helper or more button.
 */
package com.caldazo.s1.UI.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.LogBean;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity{

    private View mMainView;
    private ToastUtil mToastUtil;
    private ImageButton mBack_btniv;
    private TextView mText_tv;
    private LinearLayout mContentLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate and before any content is set, or the title request is
        // rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so exitAPP only sees activities that are still
        // alive.
        MyApplication.addActivity(this);
        mToastUtil = new ToastUtil();
    }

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
    }

    public void addBackClick(View.OnClickListener onClickListener) {
        // mBack_btniv is set only by initTitleView, so this does nothing for plain setContentView
        // layouts.
        if (null != mBack_btniv) {
            mBack_btniv.setOnClickListener(onClickListener);
        }
    }

    public void setTitleText(int textid){
        if (null!=mText_tv){
            mText_tv.setText(textid);
        }
    }

    public void setTitleText(String text){
        if (null!=mText_tv){
            mText_tv.setText(text);
        }
    }

    @Override
    public void setContentView(int layoutID) {
        super.setContentView(layoutID);
        // Binding runs after the content is set, so every @Bind field is found in the new view
        // tree.
        ButterKnife.bind(this);
    }

    public void setTitleContentView(int layoutID) {
        initTitleView();
        View view = getLayoutInflater().inflate(layoutID, null);
        // The screen's layout goes inside the title layout's contentlayout. The title layout is
        // then the activity content.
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
        MyApplication.removeActivity(this);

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
     * Adds a file-log entry tagged with the current IMEI from Config.
     */
    protected void witeLog(String operation,String msg){
        LogUtils.outFileLog(new LogBean(operation,msg, Config.curImeiNumber));
    }
}

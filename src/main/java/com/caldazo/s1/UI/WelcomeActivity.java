/*
 * Splash and entry screen. It starts the Baidu map SDK, shows its layout with translucent system
 * bars, and after two seconds does one of two things. If no saved credentials exist, it reveals
 * the login and register buttons. Otherwise it logs in with the stored user, or opens MainActivity
 * directly when offline. Registration runs through LoginRegistActivity for a result. Result code 7
 * hands the returned username and password on to LoginLoginActivity.
 */
package com.caldazo.s1.UI;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.activity.BaseActivity;
import com.caldazo.s1.UI.activity.LoginLoginActivity;
import com.caldazo.s1.UI.activity.LoginRegistActivity;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.utils.JPushUtils;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.LoginUtils;
import com.caldazo.s1.utils.NetUtils;

/**
 * Dcriptions:欢迎界面
 */

public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.welcome_bg)
    RelativeLayout welcomeBg;
    @Bind(R.id.loginlayout)
    LinearLayout loginlayout;
    @Bind(R.id.login_login)
    Button login_btn;
    @Bind(R.id.login_regist)
    Button regist_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Error is caught rather than Exception, so a failure inside the SDK initializer is logged
        // instead of ending the screen.
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (Error e) {
            LogUtils.e("BaiduSDKInitializer", e.toString());
        }
        // BaseActivity's setContentView also binds the @Bind fields. initHead uses welcomeBg, so
        // it must run after this.
        setContentView(R.layout.activity_welcome);
        initHead();
        initView();
    }

    @OnClick({R.id.login_login, R.id.login_regist})
    void click(View v) {
        switch (v.getId()) {
            case R.id.login_login:
                // The welcome screen is not finished here, so going back from the login screen
                // returns to it.
                Intent intent = new Intent(WelcomeActivity.this, LoginLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.login_regist:
                intent = new Intent(WelcomeActivity.this, LoginRegistActivity.class);
                // This request code is never checked; onActivityResult switches only on the result
                // code.
                startActivityForResult(intent, Config.IntentCode.NOMOAL);
                break;
        }
    }

    private void initView() {
        Config.Text.initTypeface(WelcomeActivity.this);
        // API levels below LOLLIPOP count as a low Android version in Config.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Config.isLowAndroidVersion = true;
        } else {
            Config.isLowAndroidVersion = false;
        }
        // The Handler is created on the main thread, so the delayed task may touch views. It fires
        // 2000 ms after initView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                User user = MyApplication.getInstance().getCurrentUser();
                // Credentials count as missing if the user, name or password is null or any of
                // them is empty. Push is set with "exit", and the login buttons appear.
                if (user == null || user.userName == null || user.passWord == null || user.userName.length() <= 0 || user.passWord.length() <= 0) {
                    JPushUtils.setJPushInterface("exit");
                    loginlayout.setVisibility(View.VISIBLE);
                } else {//有用户密码
                    // With no connection the server login is skipped and MainActivity opens
                    // directly, leaving this screen on the stack.
                    if (NetUtils.isConnected(WelcomeActivity.this)) {
                        LoginUtils.login(WelcomeActivity.this, user.userName, user.passWord, true);
                    } else {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }

            }
        }, 2000);
    }

    /**
     * Shows the login and register buttons, the same as the missing-credentials branch.
     */
    public void showLogin() {
        loginlayout.setVisibility(View.VISIBLE);

    }

    private void initHead() {
        // The first test is implied by the second, so the translucent bars and immersive flags
        // apply only on KITKAT and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            welcomeBg.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Only result code 7 is handled. Its data is expected to carry "username" and
            // "password" extras. This screen finishes after forwarding them.
            case 7: {
                Intent intent = new Intent(WelcomeActivity.this, LoginLoginActivity.class);
                intent.putExtra("username", data.getStringExtra("username"));
                intent.putExtra("password", data.getStringExtra("password"));
                startActivity(intent);
                finish();
                break;
            }
        }
    }
}

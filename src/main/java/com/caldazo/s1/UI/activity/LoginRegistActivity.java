/*
 * Runs one screen for two flows, new-account registration and password reset, chosen in onCreate
 * from the intent's forgotPassword extra. The user picks an area code in a child activity, asks
 * for an SMS code, then submits the number, code and password. A successful SMS send starts a
 * 60-second countdown that keeps the send control disabled. The password is hashed with MD5Utils
 * before it is posted. On success the number and entered password go back to the caller with
 * result code 7, and the screen finishes. The isForgotPassword flag picks the SMS type, the
 * endpoint and the labels.
 */
package com.caldazo.s1.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.utils.LeancloudRegistUtils;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Its onClick only finishes the activity; onCreate passes this listener to addBackClick.
 */
public class LoginRegistActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tv_regist_phone_number)
    TextView tvLoginPhoneNumber;
    @Bind(R.id.ed_regist_phone_number)
    EditText edRegistPhoneNumber;
    @Bind(R.id.btn_regist_phone_number)
    RelativeLayout btnLoginPhoneNumber;
    @Bind(R.id.tv_regist_password)
    TextView tvLoginPassword;
    @Bind(R.id.ed_regist_password)
    EditText edRegistPassword;
    @Bind(R.id.btn_regist_password)
    RelativeLayout btnLoginPassword;
    @Bind(R.id.tv_regist_auth_code)
    TextView tvLoginAuthCode;
    @Bind(R.id.ed_regist_auth_code)
    EditText edRegistAuthCode;
    @Bind(R.id.btn_regist_auth_code)
    RelativeLayout btnLoginAuthCode;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;
    @Bind(R.id.btn_send_code)
    FrameLayout btnSendCode;
    @Bind(R.id.btn_regist)
    RelativeLayout btnRegist;
    @Bind(R.id.btn_text)
    TextView btnText;
    @Bind(R.id.btn_code)
    Button btnAreaCode;

    /**
     * Starts as false so the unboxing in click and sendCode never meets null; onCreate sets it
     * again from the intent.
     */
    private Boolean isForgotPassword = false;

    /**
     * Counts 60 seconds in 1-second steps. Only a successful SMS send starts it, and onDestroy
     * cancels it.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division: 45300 ms left displays 45.
            tvSendCode.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            // Undoes the disabling and greying from sendCode's success branch and restores the
            // original label.
            tvSendCode.setEnabled(true);
            btnSendCode.setEnabled(true);
            tvSendCode.setText(R.string.send_auth_code);
            tvSendCode.setTextColor(getResources().getColor(R.color.black));
        }
    };

    @OnClick({R.id.btn_code, R.id.btn_send_code, R.id.btn_regist})
    void click(View view) {
        // Dispatches on view id; the ids match those wired in the view binder.
        switch (view.getId()) {
            case R.id.btn_code:
                Intent i = new Intent(this, ChooseCountryCodeActivity.class);
                // The chosen code comes back through onActivityResult, which writes it into
                // btnAreaCode's text.
                startActivityForResult(i, Config.IntentCode.NOMOAL);
                break;
            case R.id.btn_send_code:
                String phone = edRegistPhoneNumber.getText().toString().trim();
                // The area code is the button's current label, so whatever it shows, including its
                // label before any choice, is sent as cid.
                String code = btnAreaCode.getText().toString();
                // Rejects empty or one-character numbers: "5" shows the phone_number toast, while
                // "55" goes on to sendCode.
                if (phone.isEmpty() || phone.length() <= 1) {
                    showToast(getString(R.string.phone_number));
                } else {
                    sendCode(phone, code);
                }
                break;
            case R.id.btn_regist:
                String phonet = edRegistPhoneNumber.getText().toString().trim();
                String verficode = edRegistAuthCode.getText().toString().trim();
                String paw = edRegistPassword.getText().toString().trim();
                String code1 = btnAreaCode.getText().toString();
                // Both checks are plain emptiness tests on trimmed text, since length <= 0 is the
                // same as isEmpty; the phone number is used as entered.
                if (verficode.isEmpty() || verficode.length() <= 0) {
                    showToast(getString(R.string.plz_input));
                    return;
                }
                if (paw.isEmpty() || paw.length() <= 0) {
                    showToast(getString(R.string.plz_input));
                    return;
                }
                // The loading dialog opened here is handled next by the request callbacks in
                // register or forgotPw.
                getDialog().onLoading(null);
                // Only register receives the area code; forgotPw posts none.
                if (isForgotPassword) {
                    forgotPw(phonet, verficode, paw);
                } else {
                    register(phonet, verficode, paw, code1);
                }
                break;
        }


    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    private void sendCode(String phone, String code) {
        getDialog().onLoading(null);
        Map<String, String> map = new HashMap<>();
        map.put("telnumber", phone);
        // Sends type 2 for password reset and type 1 for registration, following the flag set in
        // onCreate.
        if (isForgotPassword) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }
        map.put("cid", code);
        // The map entries telnumber, type and cid form the POST body.
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_sendSms, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                getDialog().onDismiss();
                // Only status 2000 counts as sent. It disables and greys both send controls and
                // starts the timer, whose onFinish turns them back on.
                if (2000 == code) {
                    showToast(getResources().getString(R.string.snack_send_code_to_your_phone));
                    tvSendCode.setEnabled(false);
                    btnSendCode.setEnabled(false);
                    tvSendCode.setTextColor(getResources().getColor(R.color.gray_btn_bg_pressed_color));
                    timer.start();
                } else {

                    // Any other status leaves the send controls enabled, so the user can try again
                    // at once.
                    getDialog().onErrorMessage(getString(R.string.snack_send_code_fail));
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onDismiss();
                getDialog().onErrorMessage(getString(R.string.snack_send_code_fail));
            }
        });
    }

    /**
     * 注册
     *
     * @param phone    手机号码
     * @param verify   验证码
     * @param password 密码
     */
    private void register(final String phone, String verify, final String password, String code) {

        // The value from MD5Utils.get16Md5 is what gets posted as password. The raw password stays
        // final for the LeanCloud call and the result intent.
        final String passwordMd = MD5Utils.get16Md5(password);
        LogUtils.d("register", "verify code received");
        Map<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("verify", verify);
        map.put("password", passwordMd);
        map.put("cid", code);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_register, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                // 2000 is success. 2001 shows snack_code_fail, and anything else shows
                // snack_regist_failed. Both error branches keep the activity open.
                if (2000 == code) {
                    // LeanCloud registration gets the unhashed password.
                    LeancloudRegistUtils.registLeanCloud(phone, password);
                    getDialog().onDismiss();
                    showToast(getResources().getString(R.string.snack_regist_succeed));

                    Intent intent = new Intent();
                    intent.putExtra("username", phone);
                    intent.putExtra("password", password);
                    // Hands the username and unhashed password back to the calling activity under
                    // result code 7, then closes.
                    setResult(7, intent);
                    finish();

                } else if (2001 == code) {
                    getDialog().onErrorMessage(getResources().getString(R.string.snack_code_fail));
                } else {
                    getDialog().onErrorMessage(getResources().getString(R.string.snack_regist_failed));
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onDismiss();
                // The transport error text is shown as is.
                showToast(error);
            }
        });

    }


    /**
     * 修改密码
     *
     * @param phone    电话
     * @param verify   验证码
     * @param password 密码
     */
    private void forgotPw(final String phone, String verify, final String password) {
        // Hashed the same way as in register; this request carries no cid.
        final String passwordMd = MD5Utils.get16Md5(password);
        LogUtils.d("register", "verify code received");
        Map<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("verify", verify);
        map.put("password", passwordMd);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_fotgotPassWord, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                if (2000 == code) {
                    getDialog().onDismiss();
                    showToast(getResources().getString(R.string.snack_reset_psd_succeed));

                    Intent intent = new Intent();
                    intent.putExtra("username", phone);
                    intent.putExtra("password", password);
                    setResult(7, intent);
                    finish();

                } else {
                    // The server's msg is appended to the failure text, so its reason is shown to
                    // the user.
                    getDialog().onErrorMessage(getResources().getString(R.string.snack_reset_psd_failed) + msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onDismiss();
                showToast(error);
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_login_regist);
        // A missing extra falls back to registration mode. Reset mode also changes the password
        // hint and the submit label.
        if (getIntent() != null && getIntent().getBooleanExtra("forgotPassword", false)) {
            this.isForgotPassword = true;
            setTitleText(R.string.reset_password);
            edRegistPassword.setHint(R.string.plz_input_new_password);
            btnText.setText(R.string.reset_password);
        } else {
            setTitleText(R.string.regist);
            this.isForgotPassword = false;
        }
        addBackClick(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Only CODE_RESULT_BACK updates the area code,
        // taken from the "code" extra.
        switch (resultCode) {
            case Config.IntentCode.CODE_RESULT_BACK:
                btnAreaCode.setText(data.getStringExtra("code"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Finishing here sets no result, so the caller receives Android's default of
        // RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onTick and onFinish stop updating this activity's views once it
        // is destroyed.
        timer.cancel();
    }


}

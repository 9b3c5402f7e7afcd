/*
 * Login screen that validates the typed phone number and password, then hands the phone and a
 * hashed password to LoginUtils.login. The forgot-password link opens LoginRegistActivity for a
 * result, and a returned result code of 7 fills both fields with the username and password carried
 * back. The fields can also be prefilled from the launching intent's extras.
 */
package com.caldazo.s1.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.utils.LoginUtils;
import com.caldazo.s1.utils.MD5Utils;

public class LoginLoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ed_login_phone_number)
    EditText edLoginPhoneNumber;
    @Bind(R.id.btn_login_phone_number)
    RelativeLayout btnLoginPhoneNumber;
    @Bind(R.id.ed_login_password)
    EditText edLoginPassword;
    @Bind(R.id.btn_login_password)
    RelativeLayout btnLoginPassword;
    @Bind(R.id.btn_login)
    RelativeLayout btnLogin;
    @Bind(R.id.forget_password)
    TextView forgetPassword;

    /**
     * All four ids route here; the phone-number and password rows have empty cases, so tapping
     * them does nothing.
     */
    @OnClick({R.id.btn_login, R.id.btn_login_phone_number, R.id.btn_login_password,R.id.forget_password})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String phone = edLoginPhoneNumber.getText().toString();
                String pw = edLoginPassword.getText().toString();
                // The phone number is checked first, so with both fields blank only the phone
                // prompt shows and login is not attempted.
                if (phone.isEmpty()||phone.length()<=0) {
                    showToast(getString(R.string.plz_input_phone_number));
                } else if (pw.isEmpty()||pw.length()<=0) {
                    showToast(getString(R.string.plz_input_password));
                } else {
                    login(phone, pw);
                }
                break;
            case R.id.btn_login_phone_number:
                break;
            case R.id.btn_login_password:
                break;
            case R.id.forget_password:
                Intent intent = new Intent(this,LoginRegistActivity.class);
                // Sets the boolean extra forgotPassword to true for LoginRegistActivity to read.
                intent.putExtra("forgotPassword",true);
                startActivityForResult(intent, Config.IntentCode.NOMOAL);
                break;
        }
    }

    private void login(String phone,String paw) {
        // The password goes through MD5Utils.get16Md5 before reaching LoginUtils, so the typed
        // text itself is not passed on from here.
        LoginUtils.login(this,phone, MD5Utils.get16Md5(paw),true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_login_login);
        setTitleText(R.string.login);
        // The back control is wired to this activity's onClick, which finishes the screen.
        addBackClick(this);
        if(getIntent()!=null){
            edLoginPhoneNumber.setText(getIntent().getStringExtra("username"));
            edLoginPassword.setText(getIntent().getStringExtra("password"));
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 7 is handled, reading username and password from data; any other code
        // leaves the fields as they are.
        switch (resultCode){
            case 7:
                edLoginPhoneNumber.setText(data.getStringExtra("username"));
                edLoginPassword.setText(data.getStringExtra("password"));
                break;
        }
    }
}

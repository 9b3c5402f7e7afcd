/*
 * Shows the signed-in user's account panel and a change-password panel, swapping them inside one
 * content container. On creation it asks the server for the nickname, and only when that reply
 * succeeds does it build the account panel, which shows the user name and an editable nickname
 * whose commit button posts the new name. The password panel sets isFixPW, so the back click
 * rebuilds the account panel instead of closing the screen. Passwords are hashed with
 * MD5Utils.get16Md5 before sending, and a successful change logs the user in again with the new
 * hashed password.
 */
package com.caldazo.s1.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.utils.LoginUtils;
import com.caldazo.s1.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAcountActivity extends BaseActivity {

    @Bind(R.id.contentlayout)
    LinearLayout mLinearLayout;


    /**
     * True while the password panel is shown; the back click reads it to return to the account
     * panel rather than finish the activity.
     */
    private Boolean isFixPW = false;
    /**
     * Nickname fetched by getNickName; empty until that request succeeds, and addMyAcout copies it
     * into the edit field each time the panel is rebuilt.
     */
    private String nickName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_my_acount);

        initView();


    }


    /**
     * The account panel is not added here: getNickName builds it from its callback, so if that
     * request fails or returns a code other than 2000 the container stays empty.
     */
    private void initView() {
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFixPW) {
                    addMyAcout();
                } else {
                    finish();
                }
            }
        });
        //添加我的账号
        getNickName();
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs; it swaps
     * the container over to the password panel.
     */
    public void onNextFix(View view) {
        addFixPassword();
    }


    /**
     * Rebuilds the account panel from scratch each time, both after the first nickname reply and
     * when leaving the password panel, and clears isFixPW so the next back click finishes.
     */
    private void addMyAcout() {
        setTitleText(R.string.menu_account);
        isFixPW = false;
        // Both removals run so the old panel is gone before the new one is added, keeping only one
        // panel in the container.
        mLinearLayout.removeAllViews();
        mLinearLayout.removeAllViewsInLayout();
        View setView = getLayoutInflater().inflate(R.layout.my_acount_phonelayout, null);
        TextView username_tv = setView.findViewById(R.id.set_my_phone);

        final EditText nickName_tv = setView.findViewById(R.id.set_my_nickname);

        final Button commit = setView.findViewById(R.id.set_my_commit);
        nickName_tv.setText(nickName);
        // The user name is shown only when a current user exists and the name is non-empty;
        // otherwise the layout's default text stays.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            String username = MyApplication.getInstance().getCurrentUser().userName;
            if (username != null && username.length() > 0) {
                username_tv.setText(username);
            }
        }

        // Gaining focus reveals the commit button; pressing commit hides it again and turns focus
        // off.
        nickName_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    commit.setVisibility(View.VISIBLE);
                }
            }
        });
        // Clicking the field re-enables focus, because commit makes the field unfocusable after
        // each save.
        nickName_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickName_tv.setFocusable(true);
                nickName_tv.setFocusableInTouchMode(true);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickName_tv.setFocusable(false);
                nickName_tv.setFocusableInTouchMode(false);
                commit.setVisibility(View.GONE);
                // The trimmed text is sent as is, so an empty or whitespace-only entry posts an
                // empty nickname.
                String name = nickName_tv.getText().toString().trim();
                setNickName(name);
            }
        });
        mLinearLayout.addView(setView);
    }


    /**
     * Posts the current user's name and, on code 2000, parses the reply; optString gives an empty
     * string if "nickname" is absent, and the panel is still built.
     */
    private void getNickName() {
        Map<String, String> map = new HashMap<>();
        map.put("username", MyApplication.getInstance().getCurrentUser().userName);

        MyHttpUtils.getInstance().onPostData(UrlConfig.url_getNickName, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                // 2000 is the success code every callback in this activity checks; any other code
                // shows the server message.
                if (2000 == code) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        nickName = jsonObject.optString("nickname");
                        addMyAcout();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getDialog().onErrorMessage(e.toString());
                    }
                } else {
                    getDialog().onErrorMessage(msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onErrorMessage(error);
            }
        });
    }

    /**
     * The parameter hides the field of the same name, so on success only the current user's
     * nickName is updated; the field keeps the value from getNickName.
     */
    private void setNickName(final String nickName) {
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickName);
        map.put("username", MyApplication.getInstance().getCurrentUser().userName);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_setNickName, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                if (2000 == code) {
                    getDialog().onSuccessMessage(getString(R.string.set_success));
                    MyApplication.getInstance().getCurrentUser().nickName = nickName;
                } else {
                    getDialog().onErrorMessage(msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onErrorMessage(error);
            }
        });
    }


    /**
     * Sets isFixPW first so the back click returns to the account panel, then replaces the
     * container content with the password form.
     */
    private void addFixPassword() {
        //修改密码
        isFixPW = true;
        mLinearLayout.removeAllViews();
        mLinearLayout.removeAllViewsInLayout();
        View setView = getLayoutInflater().inflate(R.layout.set_acout_password_layout, null);
        final EditText oldpw = setView.findViewById(R.id.ed_old_psd);
        final EditText newpw = setView.findViewById(R.id.ed_new_psd);
        final EditText newconfrmpw = setView.findViewById(R.id.ed_new_psd2);

        setView.findViewById(R.id.save_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldp = oldpw.getText().toString();
                String newp = newpw.getText().toString();
                String comfnew = newconfrmpw.getText().toString();
                // All three fields must be non-empty and the confirmation must equal the new
                // password; both failures show the same R.string.input toast.
                if (oldp.length() > 0 && newp.length() > 0 && comfnew.length() > 0) {
                    if (comfnew.equals(newp)) {

                        resetPw(oldp, newp);


                    } else {
                        //两次输入的密码不对
                        showToast(getString(R.string.input));
                    }
                } else {
                    showToast(getString(R.string.input));
                }
            }
        });


        mLinearLayout.addView(setView);
        setTitleText(R.string.change_password);

    }

    /**
     * Both passwords are hashed before sending; with no current user or an empty user name it
     * shows the failure toast and sends nothing.
     */
    private void resetPw(String oldp, String newp) {
        oldp = MD5Utils.get16Md5(oldp);
        newp = MD5Utils.get16Md5(newp);

        String username = null;
        if (MyApplication.getInstance().getCurrentUser() != null) {
            username = MyApplication.getInstance().getCurrentUser().userName;
        }

        if (username == null || username.isEmpty()) {
            showToast(getResources().getString(R.string.snack_reset_psd_failed));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("username", username);

            map.put("oldpassword", oldp);
            map.put("newpassword", newp);
            // Final copies are needed for the anonymous callback because newp and username are
            // reassigned above and so cannot be captured directly.
            final String finalNewp = newp;
            final String finalUsername = username;
            MyHttpUtils.getInstance().onPostData(UrlConfig.url_resetPassWord, map, new MyHttpUtils.OnHttpCallBackData() {
                @Override
                public void onResult(String result, String msg, int code) {
                    if (2000 == code) {
                        // Logs in again with the user name and the already hashed new password, so
                        // the session uses the changed credentials.
                        login(finalUsername, finalNewp);
                    } else {
                        getDialog().onErrorMessage(getResources().getString(R.string.snack_reset_psd_failed) + msg);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    showToast(error);
                }
            });
        }
    }

    /**
     * Passes the credentials straight to LoginUtils.login with this activity as the first
     * argument.
     */
    private void login(String phone, String paw) {
        LoginUtils.login(this, phone, paw, false);
    }

}

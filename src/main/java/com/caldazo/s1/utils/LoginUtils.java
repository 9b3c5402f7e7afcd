/*
 * Signs a user in by posting phone, password and app version to the login endpoint, then stores
 * the returned token and a User in MyApplication and in saved config before finishing the calling
 * activity. A follow-up request fetches the country code, which overwrites the default of 86 and
 * saves the user again. Failures show a message in the activity's dialog and, on WelcomeActivity,
 * bring back its login form. A transport error also switches UrlConfig's IP for later requests.
 */
package com.caldazo.s1.utils;

import android.content.Intent;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.WelcomeActivity;
import com.caldazo.s1.UI.activity.BaseActivity;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    /**
     * isToMainActivity only decides whether MainActivity is started; the caller is finished on
     * success either way. The loading dialog opened here is either dismissed on success or
     * replaced by an error message.
     */
    public static void login(final BaseActivity activity, final String phone, final String pw, final Boolean isToMainActivity) {
        activity.getDialog().onLoading(null);
        Map<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("version_android", AppUtils.getVersionName(activity));
        map.put("password", pw);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_login, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                // 2000 counts as success. 2001 and 2002 get specific messages below, and any other
                // code gets the generic login-failed text.
                if (2000 == code) {
                    activity.getDialog().onDismiss();
                    String nickName = null;
                    String tokenid;
                    try {
                        JSONObject jso = new JSONObject(result);
                        tokenid = jso.optString("tokenId");
                        nickName = jso.optString("nickname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tokenid = null;
                    }
                    User user = new User();
                    // Default country code, kept until getUsrInfo's response replaces it with the
                    // server's cid.
                    user.countryCode = "86";
                    user.userName = phone;
                    user.passWord = pw;
                    user.nickName = nickName;
                    MyApplication.getInstance().setmTokenId(tokenid);
                    MyApplication.getInstance().setUser(user);
                    // The user must be set on MyApplication before getUsrInfo runs, because it
                    // reads getCurrentUser().userName to build its request.
                    Config.SaveConfig.setUser(user);
                    // Not awaited: the activity is finished right away and the country code
                    // arrives later.
                    LoginUtils.getUsrInfo();
                    if (isToMainActivity) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                } else {
                    switch (code) {
                        case 2001:
                            activity.getDialog().onErrorMessage(activity.getResources().getString(R.string.snack_login_no_user));
                            break;
                        case 2002:
                            activity.getDialog().onErrorMessage(activity.getResources().getString(R.string.snack_login_pw_error));
                            break;
                        default:
                            activity.getDialog().onErrorMessage(activity.getResources().getString(R.string.snack_login_failed));
                            break;
                    }
                    // Only WelcomeActivity has showLogin, so other callers just see the error
                    // message.
                    if (activity instanceof WelcomeActivity) {
                        try {
                            WelcomeActivity activityw = (WelcomeActivity) activity;
                            if (activityw != null) {
                                activityw.showLogin();
                            }
                        } catch (Error error) {
                            error.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int errCode, String error) {
                // Calls changeIP before reporting, so later requests use the address UrlConfig
                // switches to, which is logged here through getNowIp.
                UrlConfig.changeIP();
                LogUtils.e("HttpServerError", "启动备用IP：" + UrlConfig.getNowIp());
                try {
                    if (activity instanceof WelcomeActivity) {
                        WelcomeActivity activityw = (WelcomeActivity) activity;
                        activityw.showLogin();
                    }
                } catch (Error error1) {
                    error1.printStackTrace();
                }
                activity.getDialog().onErrorMessage(error);
            }
        });
    }

    /**
     * Fetches the account's cid, stores it as the current user's country code and saves the config
     * again. Failures are only logged and leave the previous code in place.
     */
    private static void getUsrInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("username", MyApplication.getInstance().getCurrentUser().userName);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_getNickName, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                if (2000 == code) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String cid = jsonObject.optString("cid");
                        MyApplication.getInstance().getCurrentUser().countryCode = cid;
                        Config.SaveConfig.setUser(MyApplication.getInstance().getCurrentUser());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.d("onError", e.toString());
                    }

                } else {
                    LogUtils.d("onError", msg);
                }
            }

            @Override
            public void onError(int errCode, String error) {
                LogUtils.d("onError", error);
            }
        });
    }
}

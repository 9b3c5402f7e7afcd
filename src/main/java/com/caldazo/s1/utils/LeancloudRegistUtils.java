package com.caldazo.s1.utils;

import leancloud.LeanCloudUsers;

public class LeancloudRegistUtils {

    /**
     * Signs the newly registered user up with the LeanCloud sign-in service as well.
     */
    public static void registLeanCloud(String phone, String password) {
        boolean signedUp = LeanCloudUsers.signUp(phone, password);
        LogUtils.d("registLeanCloud", phone + (signedUp ? " signed up" : " already signed up"));
    }
}

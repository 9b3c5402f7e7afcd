package com.caldazo.s1;

import com.caldazo.s1.UI.WelcomeActivity;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AutoLoginTest extends JobTestBase {

    @Test
    public void savedUserIsLoggedInAndReachesMain() throws Exception {
        register("13900000101", "secret1");
        User saved = new User();
        saved.userName = "13900000101";
        // The saved password is the 16-character MD5, as the app stores it.
        saved.passWord = MD5Utils.get16Md5("secret1");
        Config.SaveConfig.setUser(saved);
        // onCreate runs again so the application reads the user saved above.
        MyApplication.getInstance().onCreate();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Lets 2000 ms of queued work on the welcome screen run before waiting for it to finish.
        idle(2000);
        waitFor(welcome::isFinishing);
        // Saved credentials skip the login form entirely.
        assertFalse(shown(welcome.findViewById(R.id.login_login)));
        next(welcome, MainActivity.class);
        // A token on the server account proves a real login request was made.
        assertNotNull(server.account("13900000101").tokenId);
    }
}

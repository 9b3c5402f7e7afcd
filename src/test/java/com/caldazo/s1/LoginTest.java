/*
 * Logs in from the welcome screen against a freshly registered account. An unknown number and a
 * wrong password each raise their own alert text. The right pair finishes the login screen, starts
 * main, gives the account a token on the server and saves the user with the get16Md5 form of the
 * password.
 */
package com.caldazo.s1;

import com.caldazo.s1.UI.WelcomeActivity;
import com.caldazo.s1.UI.activity.LoginLoginActivity;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends JobTestBase {

    @Test
    public void unknownUserAndWrongPasswordGetTheirMessagesThenLoginReachesMain() throws Exception {
        register("13900000201", "secret1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(2000);
        welcome.findViewById(R.id.login_login).performClick();
        LoginLoginActivity login = next(welcome, LoginLoginActivity.class);

        assertEquals("No such user", submit(login, "13900000299", "secret1"));
        assertEquals("Wrong password", submit(login, "13900000201", "secret2"));
        submit(login, "13900000201", "secret1");
        assertTrue(login.isFinishing());
        next(login, MainActivity.class);
        assertNotNull(server.account("13900000201").tokenId);
        assertEquals(MD5Utils.get16Md5("secret1"), Config.SaveConfig.getUser().passWord);
    }

    private static String submit(LoginLoginActivity login, String phone, String password) throws Exception {
        setText(login, R.id.ed_login_phone_number, phone);
        setText(login, R.id.ed_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Waits until either the login screen finishes or an alert with non-empty text is showing.
        // On success the returned alert text carries no meaning, so the third call's result goes
        // unchecked.
        waitFor(() -> login.isFinishing() || alertText() != null && !alertText().isEmpty());
        return alertText();
    }
}

/*
 * Checks the launch path. The application class must be MyApplication, and the package's launcher
 * intent must resolve to WelcomeActivity. With no saved user, the welcome screen shows its login
 * and register buttons only after the looper has run for two seconds of simulated time.
 */
package com.caldazo.s1;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.caldazo.s1.UI.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends JobTestBase {

    @Test
    public void launcherWithoutSavedUserShowsLoginAndRegister() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(WelcomeActivity.class.getName(), launcher.activityInfo.name);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Right after setup the login button is not yet shown; only the 2 s idle that follows
        // reveals it.
        assertFalse(shown(welcome.findViewById(R.id.login_login)));
        idle(2000);
        assertTrue(shown(welcome.findViewById(R.id.login_login)));
        assertTrue(shown(welcome.findViewById(R.id.login_regist)));
    }
}

package com.caldazo.s1;

import android.content.Intent;

import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.UI.dialog.DownDialog;
import com.caldazo.s1.moudle.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppUpdateTest extends JobTestBase {

    @Test
    public void newerAppVersionIsPromptedDownloadedAndInstalled() throws Exception {
        byte[] apk = "apk version 2".getBytes();
        server.setVersion("android", 2, "1.1", "Bug fixes", "cowa_updata.apk", apk);
        User user = new User();
        user.userName = "13900000019";
        MyApplication.getInstance().setUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity mainShadow = Shadows.shadowOf(main);
        waitFor(() -> mainShadow.peekNextStartedActivityForResult() != null);
        DialogBleActivity prompt = next(main, DialogBleActivity.class);
        assertEquals("V1.1\nBug fixes", text(prompt, R.id.tv_item_name));
        prompt.findViewById(R.id.btn_right_enter).performClick();
        ShadowActivity promptShadow = Shadows.shadowOf(prompt);
        assertEquals(10, promptShadow.getResultCode());
        mainShadow.receiveResult(prompt.getIntent(), 10, promptShadow.getResultIntent());
        DownDialog down = next(main, DownDialog.class);
        ShadowActivity downShadow = Shadows.shadowOf(down);
        waitFor(down::isFinishing);
        Intent install = downShadow.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}

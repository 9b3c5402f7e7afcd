/*
 * Checks the app-update path from the main screen. A newer server version makes MainActivity start
 * the prompt for a result; accepting it opens DownDialog, which downloads the APK and starts an
 * install intent pointing at the saved file. A version equal to the installed one starts nothing,
 * and a download that fails keeps DownDialog open against the back key.
 */
package com.caldazo.s1;

import android.content.Intent;

import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.UI.dialog.DownDialog;
import com.caldazo.s1.utils.UpdateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class AppUpdateTest extends JobTestBase {

    @Test
    public void newerAppVersionIsPromptedDownloadedAndInstalled() throws Exception {
        byte[] apk = "apk version 2".getBytes();
        server.setVersion("android", 2, "1.1", "Bug fixes", "cowa_updata.apk", apk);
        MainActivity main = main();
        ShadowActivity mainShadow = Shadows.shadowOf(main);
        // The prompt is started for a result, so the test waits until the shadow records that
        // start.
        waitFor(() -> mainShadow.peekNextStartedActivityForResult() != null);
        DialogBleActivity prompt = next(main, DialogBleActivity.class);
        // The prompt text is V, the version name, a newline, then the release notes.
        assertEquals("V1.1\nBug fixes", text(prompt, R.id.tv_item_name));
        prompt.findViewById(R.id.btn_right_enter).performClick();
        // Passes the prompt's result back to main, which then opens the download screen.
        result(prompt, main);
        DownDialog down = next(main, DownDialog.class);
        waitFor(down::isFinishing);
        Intent install = Shadows.shadowOf(down).getNextStartedActivity();
        // The APK MIME type plus file data is what makes Android treat the intent as a package
        // install.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void sameVersionIsNotPromptedAndAFailedDownloadStaysOpen() throws Exception {
        // Same version 1 as the app, so no prompt is expected.
        server.setVersion("android", 1, "1.0", "Current", "cowa_updata.apk", new byte[1]);
        MainActivity main = main();
        List<UpdateUtils.UpdaterInfo> answers = new ArrayList<>();
        // The answer is recorded and still forwarded to main, so the check below sees main's real
        // reaction.
        UpdateUtils.setOnScanUpdaterCallBack(info -> {
            answers.add(info);
            main.onQueryUpdater(info);
        });
        // Waits for the android-type answer, since other update types can arrive through the same
        // callback.
        waitFor(() -> answers.stream().anyMatch(info -> info.type == UpdateUtils.TYPE_ANDROID));
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // The URL names a file the test server does not have, so the download fails.
        Intent missing = new Intent(main, DownDialog.class).putExtra("url", System.getProperty("s1.server") + "files/none.apk")
                .putExtra("type", 1).putExtra("UPDTAER_KEY", 1);
        DownDialog down = Robolectric.buildActivity(DownDialog.class, missing).setup().get();
        waitFor(() -> "下载失败".equals(text(down, R.id.tv_show)));
        down.onBackPressed();
        // While showing the failure, back does not close the dialog.
        assertFalse(down.isFinishing());
    }

    private static MainActivity main() {
        return signedInMain("13900000019");
    }
}

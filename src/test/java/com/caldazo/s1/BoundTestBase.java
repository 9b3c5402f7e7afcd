package com.caldazo.s1;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.widget.ListView;
import android.widget.TextView;

import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.UI.activity.blue.BlueDeviceSelectActivity;
import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.moudle.server.DeviceUserListSynService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.suitcase.Suitcase;

import static org.robolectric.Shadows.shadowOf;

/** A logged-in main screen and the suitcase stand-in, connected the way the user does it. */
public abstract class BoundTestBase extends JobTestBase {

    protected static final String MAC = "C0:FA:00:00:00:01";
    protected static final String IMEI = "864123456789012";

    protected Suitcase box;
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;

    /** Installs the suitcase, logs phone in (as a saved user) and opens the main screen. */
    protected MainActivity openMain(String phone) {
        box = Suitcase.install(MAC, "COWA_S1");
        User user = new User();
        user.userName = phone;
        MyApplication.getInstance().setUser(user);
        // Robolectric binds no service by itself: the app's sync service answers its bindService.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceUserListSynService.class),
                Robolectric.buildService(DeviceUserListSynService.class).create().get().onBind(null));
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        return main;
    }

    /** Main screen "add new bag", pick the first listed suitcase, confirm: the app connects. */
    protected BlueDeviceSelectActivity connect() {
        main.findViewById(R.id.btn_add_new_bag).performClick();
        mainController.pause();
        BlueDeviceSelectActivity select = next(main, BlueDeviceSelectActivity.class);
        idle(1000);
        ListView list = select.findViewById(R.id.devices_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        back(select);
        mainController.pause();
        DialogBleActivity confirm = next(main, DialogBleActivity.class);
        confirm.findViewById(R.id.btn_right_enter).performClick();
        back(confirm);
        return select;
    }

    /** A suitcase already bound to phone (box and server): connecting reaches the lock screen by itself. */
    protected MainActivity bound(String phone) throws Exception {
        openMain(phone);
        box.setHost(phone).bonded();
        server.device(IMEI).host = phone;
        connect();
        waitFor(() -> shown(main.findViewById(R.id.iv_big_lock)));
        return main;
    }

    /** Hands the finished screen's result to the main screen, which then resumes. */
    protected void back(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        shadowOf(main).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        mainController.resume();
    }

    /** Whether a dialog (SweetAlert) with this content text has been shown. */
    protected static boolean dialogShown(String content) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.content_text);
            if (text != null && content.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}

package com.caldazo.s1.moudle.uipresenter;

import com.caldazo.s1.JobTestBase;
import com.caldazo.s1.MyApplication;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.DeviceUserBean;
import com.caldazo.s1.moudle.bean.StateBean;
import com.caldazo.s1.moudle.bean.User;
import com.caldazo.s1.moudle.callback.CommandCallBack;
import com.caldazo.s1.utils.PreferencesUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Checks two handshake parts without a box. The first is how NewBlueCommandPresent.analysisData
 * turns Host, Imei, Auth and AddUser replies into onNewActionResult calls. The second is how
 * DeviceUserDataSynPredent decides, from a stored DeviceUserBean, whether the current user keeps
 * permission. The got list collects every callback in order.
 */
public class HandshakeRulesTest extends JobTestBase {

    private static final String IMEI = "864123456789012", PHONE = "13800000099";
    private final List<String> got = new ArrayList<>();

    @Test
    public void boxRepliesAreReportedByKindAndWhetherTheyCarryAValue() {
        NewBlueCommandPresent.getInstance().addCallBack(new CommandCallBack() {
            @Override
            public void onStateResult(StateBean stateBean) {
            }

            @Override
            public void onNewActionResult(String type, Boolean isFinish, String data) {
                got.add(type + isFinish + data);
            }

            @Override
            public void isOldDeviceBox() {
            }
        });
        // Each kind comes once with a value and once without. The type keeps its colon, and
        // isFinish says whether a value followed. The space and line ending are trimmed, so
        // "AddUser: OK" is reported as AddUser:, true, OK.
        for (String reply : new String[]{"Host:13800000001\r\n", "Host:", "Imei:" + IMEI, "Imei:",
                "Auth:OK", "Auth:", "AddUser: OK", "AddUser:"}) {
            NewBlueCommandPresent.getInstance().analysisData(reply, reply.getBytes());
        }
        assertEquals(Arrays.asList("Host:true13800000001", "Host:false", "Imei:true" + IMEI, "Imei:false",
                "Auth:trueOK", "Auth:false", "AddUser:trueOK", "AddUser:false"), got);
    }

    @Test
    public void userListGivesTheHostOnFirstSyncAndLosesAuthWhenItLacksTheUserOrIsOver24HoursOld() {
        User user = new User();
        user.userName = PHONE;
        MyApplication.getInstance().setUser(user);
        Config.curImeiNumber = IMEI;
        DeviceUserDataSynPredent sync = DeviceUserDataSynPredent.getInstance();
        DeviceUserDataSynPredent.setOnUserLostAuthCallBack(new DeviceUserDataSynPredent.OnUserLostAuthCallBack() {
            @Override
            public void onLostAuth() {
                got.add("lost");
            }

            @Override
            public void onisNeedVerlfHost(boolean isSyn, String host) {
                got.add(isSyn + host);
            }
        });
        // 24 h 59 min still counts as not over 24 hours, while 25 h does, as the expectations
        // show. Sync 1 finishing reports true with host 13800000001, and the later error on 2 adds
        // nothing.
        long hour = 3600 * 1000;
        stored(24 * hour + 59 * 60 * 1000, PHONE);
        sync.onTimeSpaceing();
        sync.onSynFinish(1, PreferencesUtils.getUserPhone(MyApplication.getInstance(), IMEI));
        sync.onSynError(2, "later errors are ignored");
        assertTrue(sync.isAuthEffective());
        assertEquals(Arrays.asList("true13800000001"), got);

        stored(25 * hour, PHONE);
        sync.onTimeSpaceing();
        // At 25 h the check deletes the stored entry and reports lost.
        assertNull(PreferencesUtils.getUserPhone(MyApplication.getInstance(), IMEI));
        assertFalse(sync.isAuthEffective());
        sync.onTimeSpaceing();
        stored(0, "13800000002");
        sync.onSynFinish(2, null);
        sync.onSynError(1, "no network");
        // The repeated check, an entry lacking this user and sync 2 finishing add one more lost
        // and then "false". That means isSyn is false and the host is empty, since a null host
        // would print "falsenull".
        assertFalse(sync.isAuthEffective());
        assertEquals(Arrays.asList("true13800000001", "lost", "lost", "false"), got);

        // A stored entry without a user list grants nothing and loses the permission.
        stored(0, null);
        assertFalse(sync.isAuthEffective());
        sync.onSynFinish(2, null);
        assertEquals("lost", got.get(got.size() - 1));
    }

    /**
     * Saves a bean for IMEI with the fixed host, a time that lies age milliseconds in the past,
     * and host plus user as the user list (no list when user is null). It then makes the sync
     * object reload it.
     */
    private static void stored(long age, String user) {
        DeviceUserBean bean = new DeviceUserBean();
        bean.setHostPhone("13800000001");
        bean.setTime(String.valueOf(System.currentTimeMillis() - age));
        bean.setUserList(user == null ? null : Arrays.asList("13800000001", user));
        PreferencesUtils.saveUserPhoneString(MyApplication.getInstance(), IMEI, bean);
        DeviceUserDataSynPredent.getInstance().loadLocalData(MyApplication.getInstance(), IMEI);
    }
}

/*
 * Wires NewBlueCommandPresent to a box through BlueToothHandler for tests that need no screen. A
 * callback registered before each test collects state beans, RSSI distances and the old-box flag
 * into the fields. connect() installs and bonds the box, opens a bare Activity and connects. It
 * then asks for a status word on connect and sends every notification to analysisData. Subclasses
 * call connect() before sending commands and read the results from states, distances and oldBox.
 */
package com.caldazo.s1;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.caldazo.s1.moudle.bean.StateBean;
import com.caldazo.s1.moudle.blue.BlueCallBack;
import com.caldazo.s1.moudle.blue.BlueToothHandler;
import com.caldazo.s1.moudle.callback.CommandCallBack;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubs.suitcase.Suitcase;

/**
 * NewBlueCommandPresent linked to the suitcase stand-in as the main screen links them, without the
 * screen. One link per JVM: the BLE library keeps its queue in a singleton.
 */
public abstract class SuitcaseLinkTestBase extends JobTestBase {

    protected final NewBlueCommandPresent present = NewBlueCommandPresent.getInstance();
    protected final List<StateBean> states = new ArrayList<>();
    protected final List<Double> distances = new ArrayList<>();
    protected boolean oldBox;
    protected Suitcase box;
    protected Activity activity;

    @Before
    public void listen() {
        // onNewActionResult stays empty because these tests read only states, distances and the
        // old-box flag.
        present.addCallBack(new CommandCallBack() {
            @Override
            public void onStateResult(StateBean bean) {
                states.add(bean);
            }

            @Override
            public void onNewActionResult(String type, Boolean isFinish, String data) {
            }

            @Override
            public void isOldDeviceBox() {
                oldBox = true;
            }

            @Override
            public void onRssiResult(double distance) {
                distances.add(distance);
            }
        });
    }

    /** Connects, then asks the box for its first status (both locks closed). */
    protected void connect() throws Exception {
        box = Suitcase.install("C0:FA:00:00:00:01", "COWA_S1").bonded();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlueToothHandler handler = new BlueToothHandler();
        // addBlueCallBack is static, so the callback belongs to the class and not to this handler.
        // Its onConnect status request is what fills states.
        BlueToothHandler.addBlueCallBack(new BlueCallBack() {
            @Override
            public void onConnect(BluetoothDevice device, String msg, int state) {
                handler.writeStateCommand();
            }

            @Override
            public void onDataNotification(String msg, int state, byte[] data) {
                present.analysisData(msg, data);
            }
        });
        handler.connectBlueTooth(box.getDevice(), activity);
        // connect() returns only after the first status has been parsed, so tests start from that
        // reported state.
        waitFor(() -> !states.isEmpty());
    }
}

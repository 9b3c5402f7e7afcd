/*
 * Starts Bluetooth pairing by calling createBond through reflection on the given class. Lookup and
 * invocation errors are thrown to the caller, and the method's Boolean result is returned.
 */
package com.caldazo.s1.moudle.blue;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

public class ClsUtils {

    /**
     * Starts pairing through the device class's createBond method.
     */
    public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }
}

/*
 * Wraps one shared BluetoothLe instance to scan for, bond with, connect to and exchange data with
 * a device, and forwards scan, connection and notification events to a single BlueCallBack. All
 * state is static, so the library instance, callback, bonding target, connected device and
 * discovered characteristics are shared by every instance. A handler must be constructed before
 * its instance methods are used, since the constructor sets the library instance they call.
 * connectBlueTooth connects at once to bonded devices and starts bonding for others, after which
 * ParingReceived connects on BOND_BONDED. onServicesDiscovered then stores the characteristics,
 * and the write methods use them but do nothing before that.
 */
package com.caldazo.s1.moudle.blue;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caldazo.s1.R;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.RequestPermissionsUtils;
import com.caldazo.s1.utils.ToastUtil;
import com.qindachang.bluetoothle.BluetoothConfig;
import com.qindachang.bluetoothle.BluetoothLe;
import com.qindachang.bluetoothle.OnLeConnectListener;
import com.qindachang.bluetoothle.OnLeNotificationListener;
import com.qindachang.bluetoothle.OnLeReadCharacteristicListener;
import com.qindachang.bluetoothle.OnLeReadRssiListener;
import com.qindachang.bluetoothle.OnLeScanListener;
import com.qindachang.bluetoothle.OnLeWriteCharacteristicListener;
import com.qindachang.bluetoothle.exception.BleException;
import com.qindachang.bluetoothle.exception.ConnBleException;
import com.qindachang.bluetoothle.exception.ReadBleException;
import com.qindachang.bluetoothle.exception.ScanBleException;
import com.qindachang.bluetoothle.exception.WriteBleException;
import com.qindachang.bluetoothle.scanner.ScanRecord;
import com.qindachang.bluetoothle.scanner.ScanResult;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BlueToothHandler {
    private static final String TAG = BlueToothHandler.class.getSimpleName();
    private static LogUtils log = new LogUtils(TAG);

    /**
     * Called by the listeners without a null check, so addBlueCallBack must run before any scan,
     * connection or notification event arrives; each call replaces the earlier callback.
     */
    private static BlueCallBack mCallBack;
    /**
     * Set by the first constructor call, and every instance method calls through it.
     */
    private static BluetoothLe mBluetoothLe;
    private static BluetoothDevice autoBluetoothDevice; //自动重连的蓝牙
    private static BluetoothDevice bondBluetoothDevice; // the device connectBlueTooth was last asked for
    private static BroadcastReceiver mParingReceiver;
    /**
     * Bound to the main thread; the only work posted to it is the delayed success report in
     * onServicesDiscovered, which onDeviceDisconnected removes.
     */
    private static final Handler mConnectHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onServicesDiscovered: read and write come from the luggage data service, command
     * write comes from the command data service through cmdService; each stays null when its UUID
     * is not found.
     */
    public static BluetoothGattCharacteristic mWriteCharacteristic, mReadCharacteristic, mCMDWriteCharacteristic; //读、写


    /**
     * Only the first instance registers its scan, connect and notification listeners with the
     * shared library; later instances leave the registered listeners as they are.
     */
    public BlueToothHandler() {
        if (mBluetoothLe == null) {
            mBluetoothLe = BluetoothLe.getDefault();
            mBluetoothLe.setOnScanListener(myOnLeScanListener);
            mBluetoothLe.setOnConnectListener(myOnLeConnectListener);
            mBluetoothLe.setOnNotificationListener(myOnLeNotificationListener);
        }

    }

    public static void addBlueCallBack(BlueCallBack blueCallBack) {
        mCallBack = blueCallBack;
    }

    /**
     * Non-null only after a connection's delayed success report, and reset to null on disconnect,
     * connect failure or a missing write characteristic.
     */
    public static BluetoothDevice getAutoBluetoothDevice(){
        return  autoBluetoothDevice;
    }

    //扫描监听
    private OnLeScanListener myOnLeScanListener = new OnLeScanListener() {
        @Override
        public void onScanResult(final BluetoothDevice bluetoothDevice, int rssi, ScanRecord scanRecord) {
            log.i("Scan_onScanResult:" + bluetoothDevice.getName());
            // Scan status codes sent to the callback: SCANING for each device found, SCAN_COMPLETED
            // when the scan completes, Error_Failed for a failure with the error text.
            mCallBack.onScanBlueDevice(bluetoothDevice, rssi, BlueCallBcakType.ScanDevice.SCANING, null);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> list) {
            // Batch results are logged here but not forwarded to the callback.
            log.i("Scan_onBatchScanResults:" + list.size());
        }

        @Override
        public void onScanCompleted() {
            log.i("Scan_onScanCompleted");
            mCallBack.onScanBlueDevice(null, -1, BlueCallBcakType.ScanDevice.SCAN_COMPLETED, null);
        }

        @Override
        public void onScanFailed(ScanBleException e) {
            log.i("Scan_onScanFailed");
            mCallBack.onScanBlueDevice(null, -1, BlueCallBcakType.Error.Error_Failed, e.toString());
        }
    };

    //连接状态监听
    private OnLeConnectListener myOnLeConnectListener = new OnLeConnectListener() {
        @Override
        public void onDeviceConnecting() {
            log.i("onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected() {
            log.i("onDeviceConnected");
        }

        @Override
        public void onDeviceDisconnected() {
            log.i("onDeviceDisconnected");
            // Cleared before reporting, so the callback gets a null device with state Error_Failed and
            // getAutoBluetoothDevice returns null.
            autoBluetoothDevice = null;
            // A connection still waiting for its delayed success report is over, so it reports none.
            mConnectHandler.removeCallbacksAndMessages(null);
            mCallBack.onConnect(autoBluetoothDevice,"onDeviceDisconnected", BlueCallBcakType.Error.Error_Failed);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt) {
            log.i("onServicesDiscovered-发现服务");
            // Characteristics of an earlier connection are dropped, so only this gatt's count.
            mWriteCharacteristic = mReadCharacteristic = mCMDWriteCharacteristic = null;
            // Runs before the data service lookup, so the command characteristic is stored even
            // when the data service is missing.
            cmdService(gatt);
            List<BluetoothGattCharacteristic> characteristics = getCharacteristic(gatt);
            // Null means the gatt has no luggage data service, so the connection is reported as
            // failed.
            if (characteristics == null) {
                log.i("characteristics is null");
                  mCallBack.onConnect(autoBluetoothDevice,"Characteristic is null", BlueCallBcakType.Error.Error_Failed);
            } else {
                // If several characteristics share one of these UUIDs, the last one in the list is
                // kept.
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    if (characteristic.getUuid().equals(BlueConfig.MyUUID.CHARACTERISTIC_UUID_LUGGAGE_DATA_READ)) {
                        mReadCharacteristic = characteristic;
                    } else if (characteristic.getUuid().equals(BlueConfig.MyUUID.CHARACTERISTIC_UUID_LUGGAGE_DATA_WRITE)) {
                        mWriteCharacteristic = characteristic;
                    }
                }
                // The write characteristic alone decides between failure and the delayed success
                // report.
                if (mWriteCharacteristic == null) {
                    log.i("onServicesDiscovered:mWriteCharacteristic is null");
                    autoBluetoothDevice = null;
                    mCallBack.onConnect(autoBluetoothDevice,"Characteristic is null", BlueCallBcakType.Error.Error_Failed);
                } else {
                    // On the main Looper, the device is recorded, notifications are enabled and
                    // success (state SUCCESS) is reported only after this 1000 ms delay, so
                    // getAutoBluetoothDevice stays null until then. A disconnect cancels it.
                    mConnectHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoBluetoothDevice = gatt.getDevice();
                            enableNotification(mReadCharacteristic.getService().getUuid(), mReadCharacteristic.getUuid());
                            log.i("onServicesDiscovered-连接服务成功");
                            mCallBack.onConnect(autoBluetoothDevice,"onDeviceConnected", BlueCallBcakType.SUCCESS);
                        }
                    }, 1000);
                }
            }
        }

        @Override
        public void onDeviceConnectFail(ConnBleException e) {
            log.i("onDeviceConnectFail:" + e.toString());
            autoBluetoothDevice = null;
            mCallBack.onConnect(autoBluetoothDevice,e.toString(), BlueCallBcakType.Error.Error_Failed);
        }
    };

    //数据通知监听
    private OnLeNotificationListener myOnLeNotificationListener = new OnLeNotificationListener() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            try {
                //认为数据全部是转成AscII类型
                String getString = new String(characteristic.getValue(), "UTF-8");
                // Status SUCCESS carries text and bytes. Status Error_Failed carries the error text and null bytes.
                mCallBack.onDataNotification(getString, BlueCallBcakType.SUCCESS,characteristic.getValue());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                log.e(e.toString());
                mCallBack.onDataNotification(e.toString(),BlueCallBcakType.Error.Error_Failed,null);
            }
        }

        @Override
        public void onFailed(BleException e) {
            log.i("Notification_onFaileds");
            mCallBack.onDataNotification(e.toString(),BlueCallBcakType.Error.Error_Failed,null);
        }
    };

    //写入监听
    private OnLeWriteCharacteristicListener myOnLeWriteCharacteristicListener = new OnLeWriteCharacteristicListener() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            // Decoded with the platform default charset, unlike the UTF-8 used for notifications.
            String getString = new String(characteristic.getValue());
            log.i("Write_onSuccess:" + getString);
        }

        @Override
        public void onFailed(WriteBleException e) {
            log.i("Write_onFaileds");
        }
    };

    //读取监听
    private OnLeReadCharacteristicListener myOnLeReadCharacteristicListener = new OnLeReadCharacteristicListener() {
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            log.i("Read_onSuccess");
        }

        @Override
        public void onFailure(ReadBleException e) {
            log.i("Read_onFailure");
        }
    };

    /**
     * One receiver, registered on the application context by the first connectBlueTooth call,
     * serves every later call.
     */
    private void registerParingReceiver(Activity activity) {
        if (mParingReceiver != null) return;
        mParingReceiver = new ParingReceived();
        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Registered on the application context rather than the activity passed in.
        activity.getApplicationContext().registerReceiver(mParingReceiver, intentFilter);
    }

    /**
     * Returns true only when Bluetooth is supported and already on. If it is unsupported, a toast
     * is shown and false is returned; if it is off, errorCode is passed to the library's
     * enableBluetooth and false is still returned, so callers must check again later.
     */
    public static Boolean isBluetoothOpen(Activity activity, int errorCode) {
        log.e("isBluetoothOpen");
        Boolean isopne = false;
        if (!BluetoothLe.getDefault().isSupportBluetooth())
            new ToastUtil().Short(activity, activity.getString(R.string.not_resetdevice_name)).setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
        else if (!BluetoothLe.getDefault().isBluetoothOpen()) {
            BluetoothLe.getDefault().enableBluetooth(activity, errorCode);
        } else
            isopne = true;
        return isopne;
    }

    public static void initBlue(Context context) {
        // Configures the same default BluetoothLe instance that the constructor later picks up.
        BluetoothConfig config = new BluetoothConfig.Builder().enableQueueInterval(true).setQueueIntervalTime(-1).build();
        BluetoothLe.getDefault().init(context, config);
    }

    /**
     * Stops any earlier scan first, then scans for 5000 ms with results going to the registered
     * scan listener; an exception from any step is logged and swallowed, so the caller sees no
     * failure.
     */
    public void startScanBlue(Activity activity) {
        try {
            stopScan();
            RequestPermissionsUtils.validatePermission(activity);
            mBluetoothLe.setScanPeriod(5000).setReportDelay(0).startScan(activity);
        } catch (Exception e) {
            e.printStackTrace();
            log.d(e.toString());
        }
    }

    /**
     * A null or empty address returns without scanning. Otherwise the scan runs for 20000 ms
     * filtered to that address and reports to leScanListener. It starts only if isBluetoothOpen
     * returns true, and exceptions are swallowed.
     */
    public void scanDeviceAutoConnect(Activity activity,String device,int errorCode,OnLeScanListener leScanListener) {
        try {
           if (device ==null||device.length() <= 0)
                return;
            RequestPermissionsUtils.validatePermission(activity);
            if(isBluetoothOpen(activity, errorCode))
            mBluetoothLe.setScanPeriod(20000).setScanWithDeviceAddress(device).setReportDelay(0).startScan(activity,leScanListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopScan() {
        mBluetoothLe.stopScan();
    }

    /**
     * Registering the receiver and recording bondBluetoothDevice before bonding starts means the
     * bond-state broadcast for this device is both received and matched. A bonded device is
     * connected at once; any other starts bonding, and a createBond exception is only logged, so
     * no connection follows.
     */
    public void connectBlueTooth(BluetoothDevice mBluetoothDevice, Activity activity) {
        registerParingReceiver(activity);
        bondBluetoothDevice = mBluetoothDevice;
        if (isConnectBoundDevice(mBluetoothDevice)) {
            mBluetoothLe.startConnect(mBluetoothDevice);
        } else {
            try {
                ClsUtils.createBond(mBluetoothDevice.getClass(), mBluetoothDevice);
            } catch (Exception e) {
                log.e("ClsUtils createBond error:" + e.toString());
            }
        }
    }

    public void disconnect() {
        mBluetoothLe.disconnect();
    }

    public void close() {
        mBluetoothLe.close();
    }

    public void clearList() {
        mBluetoothLe.clearQueue();
    }


    /**
     * The listener is registered under the tag readRssi, with a 1000 ms interval; stopReadRssi
     * cancels by the same tag, so the two strings must stay equal.
     */
    public void readRssi(OnLeReadRssiListener myOnLeReadRssiListener) {
        mBluetoothLe.setReadRssiInterval(1000);
        mBluetoothLe.setOnReadRssiListener("readRssi", myOnLeReadRssiListener);
    }

    public void stopReadRssi() {
        mBluetoothLe.stopReadRssi();
        mBluetoothLe.cancelTag("readRssi");
    }

    public void onDestroy() {
        mBluetoothLe.destroy();
    }

    public void enableNotification(UUID service,UUID NOTIFICATION_UUID) {
        mBluetoothLe.enableNotification(true, service, NOTIFICATION_UUID);
    }

    /**
     * String.getBytes uses the platform default charset.
     */
    public void writeDataToCharacteristic(String bytes,UUID SERVICE_UUID,UUID WRITE_UUID) {
        mBluetoothLe.writeDataToCharacteristic(bytes.getBytes(), SERVICE_UUID,WRITE_UUID);
    }

    /**
     * The string is hex text, two characters per byte; for example "A1FF" is sent as the bytes
     * 0xA1 and 0xFF.
     */
    public void writeDataTo16Characteristic(String bytes,UUID SERVICE_UUID,UUID WRITE_UUID) {
        mBluetoothLe.writeDataToCharacteristic(getHexBytes(bytes), SERVICE_UUID,WRITE_UUID);
    }

	public void writeByteToCharacteristic(byte[] bytes, UUID SERVICE_UUID, UUID WRITE_UUID) {
        mBluetoothLe.writeDataToCharacteristic(bytes, SERVICE_UUID, WRITE_UUID);
    }

    // 将十六进制字符串按每两个字符转换为一个字节
    private byte[] getHexBytes(String message) {
        // Integer division halves the length, so an odd last character is dropped: "ABC" gives the
        // single byte 0xAB, and an empty string gives an empty array. A pair that is not hex makes
        // Integer.parseInt throw NumberFormatException. Pairs above 7F wrap in the cast, so "FF"
        // parses to 255 and is stored as -1.
        int len = message.length() / 2;
        char[] chars = message.toCharArray();
        String[] hexStr = new String[len];
        byte[] bytes = new byte[len];
        for (int i = 0, j = 0; j < len; i += 2, j++) {
            hexStr[j] = "" + chars[i] + chars[i + 1];
            bytes[j] = (byte) Integer.parseInt(hexStr[j], 16);
        }

        return bytes;
    }



    /**
     * Does nothing until the write characteristic has been stored. CR LF is appended, so "ABC" is
     * sent as the bytes of "ABC\r\n".
     */
    public void writeCommand(String bytes) {
        if (mWriteCharacteristic != null) {
            log.d("writeCommand:" + bytes);
            writeDataToCharacteristic(bytes + "\r\n", mWriteCharacteristic.getService().getUuid(),mWriteCharacteristic.getUuid());
        }
    }

    /**
     * Uses the same target as writeCommand but sends the text without the CR LF terminator.
     */
    public void writeNolineCommand(String bytes){
        if (mWriteCharacteristic != null) {
            log.d("writeCommand:" + bytes);
            writeDataToCharacteristic(bytes, mWriteCharacteristic.getService().getUuid(),mWriteCharacteristic.getUuid());
        }
    }

    /**
     * The bytes are sent unchanged on the data write characteristic, and nothing is sent before it
     * has been found.
     */
    public void writeByteCommand(byte[] bytes) {
        if (mWriteCharacteristic != null) {
            log.d("bytesLength:" + bytes.length);
            writeByteToCharacteristic(bytes, mWriteCharacteristic.getService().getUuid(), mWriteCharacteristic.getUuid());
        }
    }

    /**
     * Returns true only when the command characteristic exists and the write was handed to the
     * library; it does not tell whether the device accepted it.
     */
    public Boolean writeSetDevivceName(String bytes) {
        Boolean isWrite = false;
        if (mCMDWriteCharacteristic != null) {
            log.d("writeCommand:" + bytes);
            writeDataToCharacteristic(bytes, mCMDWriteCharacteristic.getService().getUuid(),mCMDWriteCharacteristic.getUuid());
            isWrite = true;
        }else
            log.d("mCMDWriteCharacteristic:null");
        return isWrite;
    }

    /**
     * Sends "AC+STATE\r\n" on the data write characteristic, and does nothing before it has been
     * found.
     */
    public void writeStateCommand() {
        if (mWriteCharacteristic != null) {
            String bytes = NewBlueCommand.MODBUS;
            bytes += "\r\n";
            writeDataToCharacteristic(bytes, mWriteCharacteristic.getService().getUuid(),mWriteCharacteristic.getUuid());
        }
    }

    //找到读 写 uuid 实例
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private List<BluetoothGattCharacteristic> getCharacteristic(BluetoothGatt gatt) {
        // Returns all characteristics of the first service whose UUID is the luggage data service,
        // or null when no service matches; the log line looks up the read characteristic only to
        // print it.
        List<BluetoothGattCharacteristic> characteristics = null;
        List<BluetoothGattService> services = gatt.getServices();   //gatt 通道 --> 想象成一根水管，services]是这根水管的节点。每个节点上 有不同的开关，这些称为 “characteristic”
        for (BluetoothGattService service : services) {
            if (BlueConfig.MyUUID.SERVICE_UUID_LUGGAGE_DATA.equals(service.getUuid())) {
                log.i("Characteristic:" + service.getCharacteristic(BlueConfig.MyUUID.CHARACTERISTIC_UUID_LUGGAGE_DATA_READ));
                characteristics = service.getCharacteristics();
                break;
            }
        }

        return characteristics;
    }

    /**
     * Compares devices by address, not by object; an empty bonded set returns false.
     */
    private Boolean isConnectBoundDevice(BluetoothDevice nowDevice) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                Log.d("isConnectBoundDevice", "已配对Device:" + device.getName() + "--devices.size:" + devices.size());
                if (nowDevice.getAddress().equals(device.getAddress())) {
                    Log.d("isConnectBoundDevice", "当前Device:" + nowDevice.getName());
                    return true;
                }
            }
        } else {
            System.out.println("还没有已配对的远程蓝牙设备！");
            return false;
        }
        return false;
    }

    /**
     * Stores the first characteristic of the command data service that matches the command write
     * UUID; if none matches, the field keeps the null that onServicesDiscovered set.
     */
    private void cmdService(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BlueConfig.MyUUID.DATA_SERVICE_UUID_LUGGAGE_DATA);
        // Without the command data service there is no command characteristic to find.
        if (service == null) return;
        log.i("service:" + service.getCharacteristics().size() + "--:" + service.getUuid());
        for(BluetoothGattCharacteristic characteristics: service.getCharacteristics()){
            log.i("characteristics000:" + characteristics.getUuid());
            if(characteristics.getUuid().equals(BlueConfig.MyUUID.DATA_CHARACTERISTIC_UUID_LUGGAGE_DATA_WRITE)){
                log.i("characteristics1111:" + characteristics.getUuid());
                mCMDWriteCharacteristic = characteristics;
                break;
            }
        }

    }

    /**
     * Completes the bonding path that connectBlueTooth starts for unbonded devices by connecting
     * once BOND_BONDED arrives.
     */
    private class ParingReceived extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("ParingReceived", "action:" + action);
            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only the device that connectBlueTooth was asked for is bonded or connected here.
                if (!device.equals(bondBluetoothDevice)) return;
                String name = device.getName();
                Log.d("ParingReceived", "device name: " + name);
                // A missing extra yields -1, which matches no case, so the broadcast is ignored.
                int theconnectState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                switch (theconnectState) {
                    // A removed bond requests bonding again at once. A declined or failed bonding
                    // (from BOND_BONDING) ends here.
                    case BluetoothDevice.BOND_NONE:
                        Log.d("ParingReceived", "BOND_NONE 删除配对");
                        if (intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1) == BluetoothDevice.BOND_BONDING)
                            break;
                        try {
                            ClsUtils.createBond(device.getClass(), device);
                        } catch (Exception e) {
                            log.e("ClsUtils createBond error:" + e.toString());
                        }
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.d("ParingReceived", "BOND_BONDING 正在配对");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d("ParingReceived", "BOND_BONDED 配对成功");
                        mBluetoothLe.startConnect(device);
                        break;
                }
            }
        }
    }
}

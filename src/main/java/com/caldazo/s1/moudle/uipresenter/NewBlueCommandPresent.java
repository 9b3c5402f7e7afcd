/*
 * Drives a Bluetooth device through one shared presenter. Requests to lock, unlock, change the
 * LED, power off or manage users become text commands written through BlueToothHandler.
 * analysisData parses each reply line and passes the results to every registered CommandCallBack.
 * Lock, LED and power requests all edit one command word, mCmdStatusValue, which is sent as eight
 * hex digits after MODBUS and re-sent by the timed poll that startState begins. STATE replies
 * refresh mDeviceStatusValue and mStateBean, which the lock setters and the RSSI-driven auto-lock
 * read. A firmware update stops the poll and routes every reply to an Xmodem until it reports that
 * it has finished or failed.
 */
package com.caldazo.s1.moudle.uipresenter;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.LogBean;
import com.caldazo.s1.moudle.bean.StateBean;
import com.caldazo.s1.moudle.blue.BlueToothHandler;
import com.caldazo.s1.moudle.blue.DeviceStatusListenner;
import com.caldazo.s1.moudle.blue.NewBlueCommand;
import com.caldazo.s1.moudle.blue.deviceUpdate.Xmodem;
import com.caldazo.s1.moudle.callback.CommandCallBack;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.ServiceDeviceUtils;
import com.caldazo.s1.utils.ToastUtil;
import com.qindachang.bluetoothle.OnLeReadRssiListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the Xmodem callback so that transfer progress, finish and error come back here and
 * are passed on to the single OnUpdaterFileCallBcak set by the UI.
 */
public class NewBlueCommandPresent implements Xmodem.OnUpdaterFileCallBcak {

    /**
     * Lazily created with no synchronization. The constructor builds Handlers bound to the calling
     * thread's Looper, so the first getInstance call must come from a thread that has one, usually
     * the main thread.
     */
    private static NewBlueCommandPresent mNewBlueCommandPresent;
    /**
     * Set to true by the first STATE reply. This class never sets it back to false.
     */
    public static Boolean isConnetDevice = false;
    private LogUtils log = new LogUtils(getClass().getSimpleName());

    private BlueToothHandler mBlueToothHandler;
    private List<CommandCallBack> mCommandCallBack = new ArrayList<>();

    /**
     * Command word that the device receives. Each setter changes only its own bits here, so
     * earlier LED, lock and power bits stay in place and are re-sent with every later command and
     * poll.
     */
    private Long mCmdStatusValue = 0L;
    /**
     * Last status word parsed from a STATE reply. It stays 0 until the first one arrives, so
     * before then the lock setters treat both locks as closed.
     */
    private Long mDeviceStatusValue = 0L;

    /**
     * Poll interval in seconds. The poll reschedules itself with mStateTime * 1000 ms.
     */
    private int mStateTime = 1;
    private Handler mTimeHandler;
    private final int STATE_CODE = 1;
    //固件升级功能:
    private Xmodem mXmodem;
    private Boolean isUpdaterDeviceFinish = false;//控制升级初始化 debug模式
    private boolean isFristGetHostCallBack = false;//第一次系统监听 读取HOST的重连机会
    private int fristReSendHostCallBackCount = 0;//重连计数
    public boolean isUpdaterAuth = false;//开始升级 进行权限获取 屏蔽其他蓝牙通信

    private OnUpdaterFileCallBcak mOnUpdaterFileCallBcak;

    /**
     * Armed by onInitSate. Each flag lets initLock copy a closed lock into the command word once,
     * on the next status reply.
     */
    private boolean isInitbigLock = true;
    private boolean isInitsmallLock = true;

    /**
     * Replaced on each parsed STATE reply. distanceLockBlueData reads it and does nothing while it
     * is null.
     */
    private StateBean mStateBean;

    private OnLeReadRssiListener myOnLeReadRssiListener;
    /**
     * Held only so ledAlarm can show its toast, and set by readRssi.
     */
    private Activity AlarmActivity;
    private Vibrator vibrator;

    public static NewBlueCommandPresent getInstance() {
        if (mNewBlueCommandPresent == null) {
            mNewBlueCommandPresent = new NewBlueCommandPresent();
        }
        return mNewBlueCommandPresent;
    }

    /**
     * Creates the handler, the RSSI listener and the poll Handler. Nothing is sent until
     * startState or another command is called.
     */
    private NewBlueCommandPresent() {
        mBlueToothHandler = new BlueToothHandler();
        myOnLeReadRssiListener = new OnLeReadRssiListener() {
            @Override
            public void onSuccess(int rssi, int cm) {
                // Each RSSI reading is turned into a distance once, and the same value then feeds
                // the alarm, the auto-lock and the callbacks, in that order.
                double dis = getDistance(rssi);
                log.i("ReadRssi,rssi:" + rssi + "-cm:" + cm + "--dis:" + dis);
                ledAlarm(dis);
                distanceLockBlueData(dis);
                sendRssiData(dis);
            }
        };
        // Poll loop: each STATE_CODE message sends the current command word and queues the next
        // message, so the loop runs until stopState removes it. Each extra startState call starts
        // another chain.
        mTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case STATE_CODE:
                        if (mCmdStatusValue == null) {
                            mBlueToothHandler.writeStateCommand();
                            LogUtils.d("mCmdStatusValue", " null");
                        } else {
                            // Formats the long as at least eight lowercase hex digits with leading
                            // zeros, e.g. 0x200 becomes "00000200".
                            String action = String.format("%08x", mCmdStatusValue);
                            sendAction(action);
                        }
                        mTimeHandler.sendEmptyMessageDelayed(STATE_CODE, mStateTime * 1000);
                        break;
                }
            }
        };
    }

    public void startState() {
        mTimeHandler.sendEmptyMessage(STATE_CODE);
    }

    public void sendUpdateInfoData(String data) {
        mBlueToothHandler.writeNolineCommand(data);
    }

    //发送升级命令
    public void startXmodemUpdate() {
        // Stops the poll and clears the handler's queue, so no pending MODBUS write is mixed into
        // the update. isUpdaterAuth then makes analysisData ignore normal replies.
        stopState();
        mBlueToothHandler.clearList();
        isUpdaterAuth = true;
        //不是盒子 不做删除
        if (Config.curHostNumber != null && Config.curHostNumber.length() > 0)
            deleteUser(MyApplication.getInstance().getCurrentUser().userName);
        // After a one-second delay, sends UPDATER and creates the Xmodem. Creating the Xmodem is
        // what routes later replies into the transfer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlueToothHandler.writeCommand(NewBlueCommand.UPDATER);
                mXmodem = new Xmodem();
                mXmodem.setOnUpdaterFileCallBcak(NewBlueCommandPresent.this);
                isUpdaterDeviceFinish = false;
            }
        }, 1000);
    }

    public void sendUpdateByte(byte[] data) {
        mBlueToothHandler.writeByteCommand(data);
    }

    public void sendUpdateByte(String data) {
        mBlueToothHandler.writeNolineCommand(data);
    }

    public void stopState() {
        mTimeHandler.removeMessages(STATE_CODE);
    }

    /**
     * Sends HOST and checks one second later whether a HOST reply set isFristGetHostCallBack. If
     * not, it resends. The counter goes 0 to 5 over five resends, and the sixth check sees 5 > 4,
     * resets the counter and disconnects, so at most six HOST commands go out. The flag is only
     * ever set to true in this class.
     */
    public void getHostPhone() {
        this.mBlueToothHandler.writeCommand(NewBlueCommand.HOST);
        LogUtils.outFileLog(new LogBean("getHostPhone", "this.mBlueToothHandler.writeCommand(NewBlueCommand.HOST):" + fristReSendHostCallBackCount, "imei is null"));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFristGetHostCallBack) {
                    if (fristReSendHostCallBackCount > 4) {
                        fristReSendHostCallBackCount = 0;
                        mBlueToothHandler.disconnect();
                    } else {
                        getHostPhone();
                        fristReSendHostCallBackCount++;
                    }
                }
            }
        }, 1000);
    }

    public void getImei() {
        this.mBlueToothHandler.writeCommand(NewBlueCommand.IMEI);
    }

    public void getVersion() {
        this.mBlueToothHandler.writeCommand(NewBlueCommand.VERSION);
    }

    public void reSet() {
        this.mBlueToothHandler.writeCommand(NewBlueCommand.RESET);
    }

    /**
     * 添加授权用户
     *
     * @param userphone 手机号
     */
    public void addUser(String userphone) {
        // The phone number is appended right after the command prefix with no separator.
        // deleteUser and AuthUser build their commands the same way.
        this.mBlueToothHandler.writeCommand(NewBlueCommand.ADDUSER + userphone);
    }

    public void deleteUser(String userphone) {
        this.mBlueToothHandler.writeCommand(NewBlueCommand.DELUSER + userphone);
    }

    public BluetoothDevice getNowDevice() {
        return BlueToothHandler.getAutoBluetoothDevice();
    }

    /**
     * Returns whatever the handler reports for the name write. No reply parsing is involved.
     */
    public boolean setDeviceName(String name) {
        return mBlueToothHandler.writeSetDevivceName(NewBlueCommand.SET_DEVICE_NAME + name);
    }

    public void onPowerOFFDevice() {
        //关机
        mCmdStatusValue |= Config.CMD.COWACMD_POWEROFF_MASK;
        String action = String.format("%08x", mCmdStatusValue);
        sendAction(action);
    }

    public void setLedColor(String color) {
        Log.d("setLedColor", color);
        // Only the bits of COWACMD_LED__BLUE_MASK are cleared first. LedLight.CLOSE and any unmatched
        // string leave them cleared, and the command is still sent.
        mCmdStatusValue = mCmdStatusValue & ~Config.CMD.COWACMD_LED__BLUE_MASK;
        switch (color) {
            case Config.LedLight.GREEN:
                mCmdStatusValue |= Config.CMD.COWACMD_LED__GREEN_MASK;
                break;
            case Config.LedLight.RED:
                mCmdStatusValue |= Config.CMD.COWACMD_LED__RED_MASK;
                break;
            case Config.LedLight.BLUE:
                mCmdStatusValue |= Config.CMD.COWACMD_LED__BLUE_MASK;
                break;
            case Config.LedLight.CLOSE:
                break;
        }
        String action = String.format("%08x", mCmdStatusValue);
        sendAction(action);
        // Passes the requested color string on unchanged, including CLOSE or an unmatched value.
        ServiceDeviceUtils.setServiceDevice(color);
    }

    public void AuthUser(String host) {
        this.mBlueToothHandler.writeCommand(NewBlueCommand.AUTH + host);
    }

    /**
     * 设置大锁开关
     *
     * @param isOpen 是否打开
     */
    public void setBigLock(boolean isOpen) {
        // Closing sets the MELOCK command bit only when the last status shows the lock open.
        // Opening clears it only when the status shows the lock closed. In either case the whole
        // command word is sent.
        if (!isOpen) {
            if (((mDeviceStatusValue & Config.STATE.COWACMD_MELOCK_MASK_OPEN) >> 9) == 1L) {
                LogUtils.d("action1", "关锁");
                mCmdStatusValue = mCmdStatusValue | Config.CMD.COWACMD_MELOCK_MASK;
            }
        } else {
            if (((mDeviceStatusValue & Config.STATE.COWACMD_MELOCK_MASK_OPEN) >> 9) == 0L) {
                LogUtils.d("action2", "开锁");
                mCmdStatusValue = mCmdStatusValue & ~Config.CMD.COWACMD_MELOCK_MASK;
            }
        }
        String action = String.format("%08x", mCmdStatusValue);
        sendAction(action);
    }

    public void setSmallLock(boolean isOpen) {
        // Same rules as setBigLock, but with the FELOCK masks and the status bit shifted by 12.
        if (!isOpen) {
            if (((mDeviceStatusValue & Config.STATE.COWACMD_FELOCK_MASK_OPEN) >> 12) == 1L) {
                LogUtils.d("action1", "关锁");
                mCmdStatusValue = mCmdStatusValue | Config.CMD.COWACMD_FELOCK_MASK;
            }
        } else {
            if (((mDeviceStatusValue & Config.STATE.COWACMD_FELOCK_MASK_OPEN) >> 12) == 0L) {
                LogUtils.d("action2", "开锁");
                mCmdStatusValue = mCmdStatusValue & ~Config.CMD.COWACMD_FELOCK_MASK;
            }
        }
        String action = String.format("%08x", mCmdStatusValue);
        sendAction(action);
    }

    /**
     * The only path for the command word. Every write is MODBUS followed by the hex string.
     */
    private void sendAction(String action) {
        log.i("sendAction:" + action);
        this.mBlueToothHandler.writeCommand(NewBlueCommand.MODBUS + action);
    }

    /**
     * Strips all whitespace first, then takes the first matching branch. Update traffic comes
     * first, then the update block, then the reply prefixes in a fixed order.
     */
    public void analysisData(String data, byte[] value) {
        String result = replaceBlank(data);
        log.i("analysisData:" + result);
        //进入升级模式
        if (mXmodem != null) {

            if (result.equals("DebugMode")) {
                log.i("start:" + result);
                if (isUpdaterDeviceFinish) {
                    mXmodem.resetDeviceFileName();
                    isUpdaterAuth = false;
                } else {
                    mXmodem.startUpdte();
                }
            } else
                mXmodem.receviceData(result, value);
        }
        //正在升级中不处理其他的
        else if (isUpdaterAuth) {
            log.i("升级授权中:不做其他处理");
        }
        //状态数据
        else if (result.startsWith(NewBlueCommand.STATE)) {
            isConnetDevice = true;
            String str = result.substring(NewBlueCommand.STATE.length(), result.length());
            log.i("statusValuelen:" + str.length());
            if (str.endsWith("OK")) {
                log.i("status:箱子老版本 old");
                sendIsOldDevice();
            } else {
                mDeviceStatusValue = Long.valueOf(str, 16);
                readStatusValue(mDeviceStatusValue);
            }
        } else if (result.startsWith(NewBlueCommand.AUTH)) {
            String str = result.substring(NewBlueCommand.AUTH.length(), result.length());
            log.i(str);
            // substring never returns null, so success here just means the text after the prefix
            // is not empty. The DELUSER, ADDUSER and HOST branches use the same test.
            if (str != null && str.length() > 0) {
                sendActionData(NewBlueCommand.AUTH, true, str);
            } else {
                sendActionData(NewBlueCommand.AUTH, false, str);
            }
        } else if (result.startsWith(NewBlueCommand.DELUSER)) {
            String str = result.substring(NewBlueCommand.DELUSER.length(), result.length());
            log.i(str);
            if (str != null && str.length() > 0) {
                sendActionData(NewBlueCommand.DELUSER, true, str);
            } else {
                sendActionData(NewBlueCommand.DELUSER, false, str);
            }
        } else if (result.startsWith(NewBlueCommand.ADDUSER)) {
            String str = result.substring(NewBlueCommand.ADDUSER.length(), result.length());
            log.i(str);
            if (str != null && str.length() > 0) {
                sendActionData(NewBlueCommand.ADDUSER, true, str);
            } else {
                sendActionData(NewBlueCommand.ADDUSER, false, str);
            }
        } else if (result.startsWith(NewBlueCommand.IMEI)) {
            String str = result.substring(NewBlueCommand.IMEI.length(), result.length());
            log.i(str);
            // An empty IMEI disconnects before the failure is reported, so callbacks see the
            // failure after the disconnect has been requested.
            if (str != null && str.length() > 0) {
                sendActionData(NewBlueCommand.IMEI, true, str);
            } else {
                LogUtils.outFileLog(new LogBean("IMEI", "IMEI is null", "imei is null"));
                this.mBlueToothHandler.disconnect();
                sendActionData(NewBlueCommand.IMEI, false, str);
            }
        } else if (result.startsWith(NewBlueCommand.HOST)) {
            // Set before the payload is checked, so an empty HOST reply also stops the retries in
            // getHostPhone.
            isFristGetHostCallBack = true;
            String str = result.substring(NewBlueCommand.HOST.length(), result.length());
            log.i(str);
            if (str != null && str.length() > 0) {
                sendActionData(NewBlueCommand.HOST, true, str);
            } else {
                sendActionData(NewBlueCommand.HOST, false, str);
            }
        } else if (result.startsWith(NewBlueCommand.VERSION)) {
            log.i("VERSION:" + result);
            String[] versionArrar = result.substring(NewBlueCommand.VERSION.length() + 1, result.length()).split("\\.");
            String deviceNowVersion = null;
            if (versionArrar != null && versionArrar.length > 0) {
                try {
                    Config.curDeviceProductLine = Integer.parseInt(versionArrar[0]);
                    deviceNowVersion = versionArrar[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            log.i("deviceNowVersion:" + deviceNowVersion);
            sendActionData(NewBlueCommand.VERSION, true, deviceNowVersion);
        }
    }

    /**
     * Re-arms the one-time lock sync in initLock for the next status reply.
     */
    public void onInitSate() {
        isInitbigLock = true;
        isInitsmallLock = true;
    }

    /**
     * A lock reported closed while its flag is armed sets the close bit in the command word and
     * disarms the flag. This makes the repeated poll carry close for that lock until a setter
     * changes it.
     */
    private void initLock(boolean big, boolean small) {
        if (!big && isInitbigLock) {
            isInitbigLock = false;
            mCmdStatusValue = mCmdStatusValue | Config.CMD.COWACMD_MELOCK_MASK;
        }
        if (!small && isInitsmallLock) {
            isInitsmallLock = false;
            mCmdStatusValue = mCmdStatusValue | Config.CMD.COWACMD_FELOCK_MASK;
        }
    }

    /**
     * 解析返回值
     *
     * @param statusValue
     */
    private void readStatusValue(long statusValue) {
        //1，监听
        DeviceStatusListenner.addStatus(statusValue);
        // A new bean is built for each reply, so callbacks that keep an earlier bean never see it
        // change.
        mStateBean = new StateBean();
        // battery
        long batteryNum = statusValue & Config.STATE.COWASTATE_POWERPERCETN_MASK;
        mStateBean.battery = batteryNum;
        // Each flag is true only when the masked status, shifted down by the stated bit count,
        // equals exactly 1.
        Boolean bigLockOpen = ((Config.STATE.COWACMD_MELOCK_MASK_OPEN & statusValue) >> 9) == 1;
        Boolean bigPwLockOpen = ((Config.STATE.COWACMD_MELOCK_MASK_PW_OPEN & statusValue) >> 10) == 1;

        Boolean smallLockOpen = ((Config.STATE.COWACMD_FELOCK_MASK_OPEN & statusValue) >> 12) == 1;
        Boolean smallPwLockOpen = ((Config.STATE.COWACMD_FELOCK_MASK_PW_OPEN & statusValue) >> 13) == 1;

        initLock(bigLockOpen, smallLockOpen);

        // Together with the next test, this sets bigLockOpen to the OR of the normal and password
        // open bits.
        if (bigLockOpen | bigPwLockOpen) {
            mStateBean.bigLockOpen = true;
        }
        if (!bigLockOpen && !bigPwLockOpen) {
            mStateBean.bigLockOpen = false;
        }
        mStateBean.deviceBigPasswordLockIsOpen = bigPwLockOpen;
        if (smallLockOpen | smallPwLockOpen) {
            mStateBean.smallLockOpen = true;
        }
        if (!smallLockOpen && !smallPwLockOpen) {
            mStateBean.smallLockOpen = false;
        }
        mStateBean.deviceSmallPasswordLockIsOpen = smallPwLockOpen;
        // auth
        Boolean isAuth = ((Config.STATE.COWASTATE_AUTHED_MASK & statusValue) >> 14) == 1;
        // android
        Boolean isAndroidconenct = ((Config.STATE.COWASTATE_ANDROID_CONNECTED_MASK & statusValue) >> 15) == 1;

        mStateBean.isAUTH = isAuth;
        mStateBean.isBoxAndroidConnect = isAndroidconenct;

        log.i(mStateBean.toString());
        sendStateData(mStateBean);
    }

    /**
     * Must run before RSSI results arrive, because ledAlarm uses the vibrator without a null
     * check.
     */
    public void readRssi(Activity activity) {
        AlarmActivity = activity;
        vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        this.mBlueToothHandler.readRssi(myOnLeReadRssiListener);
    }

    public void stopReadRssi() {
        this.mBlueToothHandler.stopReadRssi();
    }

    //替换空格
    public static String replaceBlank(String str) {
        // The pattern matches any run of whitespace, so all spaces, tabs and line breaks are
        // removed. For example, "STATE 0a\r\n" becomes "STATE0a". A null input gives "".
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 添加协议或者蓝牙返回监听实现
     */
    public void addCallBack(CommandCallBack commandCallBack) {
        // Ignores null and duplicate listeners. Listeners are kept for the life of the singleton,
        // and results reach them in the order they were added.
        if (commandCallBack != null && !mCommandCallBack.contains(commandCallBack)) {
            mCommandCallBack.add(commandCallBack);
        }
    }

    public void onDisconnect() {
        this.mBlueToothHandler.disconnect();
    }

    /**
     * The same bean instance goes to every listener in turn.
     */
    public void sendStateData(StateBean bean) {
        for (CommandCallBack commandCallBack : mCommandCallBack) {
            commandCallBack.onStateResult(bean);
        }
    }

    public void sendIsOldDevice() {
        for (CommandCallBack commandCallBack : mCommandCallBack) {
            commandCallBack.isOldDeviceBox();
        }
    }

    public void sendRssiData(double dis) {
        for (CommandCallBack commandCallBack : mCommandCallBack) {
            commandCallBack.onRssiResult(dis);
        }
    }


    public void sendActionData(String type, Boolean isFinish, String data) {
        for (CommandCallBack commandCallBack : mCommandCallBack) {
            commandCallBack.onNewActionResult(type, isFinish, data);
        }
    }

    /**
     * 计算距离
     *
     * @return 距离
     */
    public double getDistance(int rssi) {
        // Converts RSSI to distance as 10^((|rssi| - 59) / 20). For example, -59 gives 1.0 and -79
        // gives 10.0, and the value grows tenfold for each 20 dB.
        return Math.pow(10, (Math.abs(rssi) - 59) / 20.0);
    }

    private int alarmCount = 0;
    private int closealarmCount = 0;
    private boolean isOpenLedAlarm = true;

    /**
     * Three readings in a row above ALARM_DISTANCE vibrate. If the alarm is not already on, they
     * also show a toast and turn the LED red. Three in a row below CLOSE_OPEN_DISTANCE restore the
     * saved color. A reading from CLOSE_OPEN_DISTANCE to ALARM_DISTANCE resets both counts. The
     * flag starts true, so the first toast needs a near run first.
     */
    private void ledAlarm(double dis) {
        if (Config.SaveConfig.getIsOpenLedAlarm()) {
            if (dis > Config.ALARM_DISTANCE) {
                alarmCount++;
            } else {
                alarmCount = 0;
            }
            if (alarmCount > 2) {
                // Waits 100 ms, vibrates for 1000 ms, and does not repeat, since the repeat index
                // is -1.
                vibrator.vibrate(new long[]{100, 1000}, -1);
                alarmCount = 0;
                if (AlarmActivity != null && !isOpenLedAlarm) {
                    isOpenLedAlarm = true;
                    new ToastUtil().Long(AlarmActivity, AlarmActivity.getString(R.string.bag_too_far)).setToastBackground(Color.WHITE, R.drawable.toast_radius).show();
                    setLedColor(Config.LedLight.RED);
                }
            }


            // The near count runs separately from the far count, so a reading can advance one
            // while resetting the other.
            if (dis < Config.CLOSE_OPEN_DISTANCE) {
                closealarmCount++;
            } else {
                closealarmCount = 0;
            }

            if (closealarmCount > 2) {
                closealarmCount = 0;
                if (isOpenLedAlarm) {
                    isOpenLedAlarm = false;
                    setLedColor(Config.SaveConfig.getNowLedLightColor());
                }
            }
        }
    }


    private int lockMaxDistanceCount = 0;
    private int lockMinDistanceCount = 0;

    /**
     * Three readings in a row above MAX_LOCK_DISTANCE close any open lock, and three below
     * MIN_LOCK_DISTANCE open any closed lock. This uses the last parsed state and does nothing
     * before the first status.
     */
    private void distanceLockBlueData(double distance) {
        if (Config.SaveConfig.getAutoLockAlarm()) {
            if (distance > Config.MAX_LOCK_DISTANCE) {
                lockMaxDistanceCount++;
            } else {
                lockMaxDistanceCount = 0;
            }
            if (lockMaxDistanceCount > 2) {
                lockMaxDistanceCount = 0;
                // The lock decisions use the last parsed state, so a close sent here is repeated
                // on each far run until a new STATE reply shows the lock closed.
                if (mStateBean != null) {
                    if (mStateBean.bigLockOpen) {
                        setBigLock(false);
                    }
                    if (mStateBean.smallLockOpen) {
                        setSmallLock(false);
                    }
                }
            }

            if (distance < Config.MIN_LOCK_DISTANCE) {
                lockMinDistanceCount++;
            } else {
                lockMinDistanceCount = 0;
            }

            if (lockMinDistanceCount > 2) {
                lockMinDistanceCount = 0;
                if (mStateBean != null) {
                    if (!mStateBean.bigLockOpen) {
                        setBigLock(true);
                    }
                    if (!mStateBean.smallLockOpen) {
                        setSmallLock(true);
                    }
                }
            }
        }
    }


    @Override
    public void onUpdaterProcess(long cru, long size) {
        // Progress is truncated to whole percent. For example, 512 of 2048 gives 0.25 and then 25.
        // A size of 0 makes the ratio infinite or NaN, and BigDecimal rejects that with
        // NumberFormatException.
        double pro = (double) cru / size;
        BigDecimal bigDecimal = new BigDecimal(pro * 100);
        int process = bigDecimal.intValue();
        log.i("onUpdaterProcess-cru:" + cru + "-size:" + size + "-process:" + process + "-pro:" + pro);
        if (mOnUpdaterFileCallBcak != null) {
            mOnUpdaterFileCallBcak.onUpdaterProcess(process);
        }
    }

    @Override
    public void onUpdaterFinish(Boolean isResetName) {
        // false means the file transfer ended, so UPDATER is sent again and the next "DebugMode"
        // leads to the name reset. true means the reset is done, so the Xmodem is dropped and the
        // UI is told that the update finished.
        if (!isResetName) {
            mBlueToothHandler.clearList();
            isUpdaterDeviceFinish = true;
            mBlueToothHandler.writeCommand(NewBlueCommand.UPDATER);
        } else {
            mXmodem = null;
            if (mOnUpdaterFileCallBcak != null)
                mOnUpdaterFileCallBcak.onUpdaterFinish();
        }

    }

    @Override
    public void onUpdaterError(String error) {
        // Dropping the Xmodem sends later replies back to the normal branches of analysisData,
        // unless isUpdaterAuth is still true.
        mXmodem = null;
        if (mOnUpdaterFileCallBcak != null)
            mOnUpdaterFileCallBcak.onUpdaterError(error);
    }

    /**
     * Holds a single listener. A new call replaces the old one, and null turns off the notices.
     */
    public void setOnUpdaterFileCallBcak(OnUpdaterFileCallBcak onUpdaterFileCallBcak) {
        mOnUpdaterFileCallBcak = onUpdaterFileCallBcak;
    }

    /**
     * 固件升级回调接口
     */
    public interface OnUpdaterFileCallBcak {
        void onUpdaterProcess(int process);

        void onUpdaterFinish();

        void onUpdaterError(String errorMsg);
    }
}

/*
 * Holds the current device's user list in memory and decides whether the logged-in user still has
 * permission. The first getInstance call registers the singleton as the sync service's listener,
 * so sync results reach it only after that. After each successful sync the service refreshes
 * curDeviceUserBean through loadLocalData. Each finished sync checks whether the current user's
 * name is in the list, and each timer tick checks the list's age. Loss of permission, and the
 * first round's host phone, are reported to the static OnUserLostAuthCallBack, which must be set
 * before any result arrives because both send methods call it directly.
 */
package com.caldazo.s1.moudle.uipresenter;

import android.content.Context;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.DeviceUserBean;
import com.caldazo.s1.moudle.server.DeviceUserListSynService;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.PreferencesUtils;
import com.caldazo.s1.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*检验用户权限
 * */
public class DeviceUserDataSynPredent implements DeviceUserListSynService.ServiceDataSynCallBack {

    private static DeviceUserDataSynPredent deviceUserDataSynPredent;
    private LogUtils log = new LogUtils(getClass().getSimpleName());


    private static OnUserLostAuthCallBack mOnUserLostAuthCallBack;
    private DeviceUserBean curDeviceUserBean;

    /**
     * Created lazily on first call. Creation is what hooks this object into
     * DeviceUserListSynService.
     */
    public static DeviceUserDataSynPredent getInstance() {
        if (deviceUserDataSynPredent == null) {
            deviceUserDataSynPredent = new DeviceUserDataSynPredent();
        }
        return deviceUserDataSynPredent;
    }

    private DeviceUserDataSynPredent() {
        DeviceUserListSynService.setServiceDataSynCallBack(this);
    }

    /**
     * True only when a list is loaded, is non-empty and contains the current user's userName. With
     * no loaded list it returns false.
     */
    public boolean isAuthEffective() {
        boolean isAuth = false;
        if (curDeviceUserBean != null) {
            List<String> phone = curDeviceUserBean.getUserList();
            log.d("is:" + (phone != null && phone.contains(MyApplication.getInstance().getCurrentUser().userName)));
            if (phone != null && phone.size() > 0 && phone.contains(MyApplication.getInstance().getCurrentUser().userName)) {
                isAuth = true;
            }

        }
        return isAuth;
    }

    /**
     * If nothing is loaded, starts a new list for the current IMEI stamped with the current time.
     * A phone already present is skipped and nothing is saved.
     */
    public void addUser(String userPhone) {
        if (curDeviceUserBean == null) {
            log.d("curDeviceUserBean is null: 新建列表");
            curDeviceUserBean = new DeviceUserBean();
            curDeviceUserBean.setImei(Config.curImeiNumber);
            curDeviceUserBean.setUserList(new ArrayList<String>());
            curDeviceUserBean.setTime(String.valueOf(System.currentTimeMillis()));
        }
        if (!curDeviceUserBean.getUserList().contains(userPhone)) {
            log.d("adduser:" + userPhone);
            curDeviceUserBean.getUserList().add(userPhone);
            PreferencesUtils.saveUserPhoneString(MyApplication.getInstance(), Config.curImeiNumber, curDeviceUserBean);
        }
    }

    /**
     * Replaces the cached bean with the stored one for this IMEI. Afterwards it may be null, for
     * example after the stored list was cleared.
     */
    public void loadLocalData(Context context, String imei) {
        log.d("imei:" + imei);
        curDeviceUserBean = PreferencesUtils.getUserPhone(context, imei);

        if (curDeviceUserBean == null) {
            log.d("imei-load:error");
        }
    }

    @Override
    public void onSynFinish(int synCount, DeviceUserBean deviceUserBean) {
        // Only the first round reports the host phone, or "" when there is no bean. The membership
        // check below runs after every finish.
        if (synCount == 1) {  //首次同步
            if (deviceUserBean != null) {
                sendDataSynFinishMsg(true, deviceUserBean.getHostPhone());
            } else {
                sendDataSynFinishMsg(true, "");
            }
        }
        onVerificationAuth(false);
    }

    @Override
    public void onSynError(int synCount, String error) {
        if (synCount == 1) {  //首次同步
            sendDataSynFinishMsg(false, "");
        }
    }

    @Override
    public void onTimeSpaceing() {
        onVerificationAuth(true);
    }

    /**
     * Does nothing while no list is loaded. false means a sync just finished, true means a timer
     * tick.
     */
    private void onVerificationAuth(Boolean timeSpaceing) {
        if (curDeviceUserBean != null) {
            if (!timeSpaceing) {  //用户数据更新完成
                List<String> phoneList = curDeviceUserBean.getUserList();
                // After an update, a current user who is not in the list, or finds no list, loses
                // permission.
                if (phoneList == null || !phoneList.contains(MyApplication.getInstance().getCurrentUser().userName)) {
                    sendCallBackMsg();
                }
            } else {  //验证时间间隔
                // Time is stored as a millisecond count in a string, as written by
                // String.valueOf(System.currentTimeMillis()).
                long oldTime = Long.parseLong(curDeviceUserBean.getTime());
                // A list older than 24 hours is cleared, in store and in memory, and treated as lost
                // permission.
                if (isAuthTimeOut(oldTime)) {
                    PreferencesUtils.clearUserPhoneString(MyApplication.getInstance(), Config.curImeiNumber);
                    curDeviceUserBean = null;
                    sendCallBackMsg();

                }
            }
        }
    }

    /**
     * Hours come from integer division, so partial hours are dropped. A gap of 24 h 59 min gives
     * 24 and is not a timeout, while 25 h gives 25 and is.
     */
    private boolean isAuthTimeOut(long time) {
        boolean isOut = false;
        Date oldTime = new Date(time);
        Date newTime = new Date(System.currentTimeMillis());
        long diff = newTime.getTime() - oldTime.getTime();
        long hours = diff / (1000 * 60 * 60);
        log.d("diff-hours:" + hours);
        if (hours > 24) {    //列表更新超过24小时
            isOut = true;
        }
        return isOut;
    }

    private void sendCallBackMsg() {
        // The toast appears only while a device is connected, but the listener is told in every
        // case.
        if (NewBlueCommandPresent.isConnetDevice) {
            new ToastUtil().Long(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.lost_permissions)).show();
        }
        log.e("失去权限");
        mOnUserLostAuthCallBack.onLostAuth();
    }

    private void sendDataSynFinishMsg(boolean isSyn, String host) {
        log.e("sendDataSynFinishMsg");
        mOnUserLostAuthCallBack.onisNeedVerlfHost(isSyn, host);
    }

    public static void setOnUserLostAuthCallBack(OnUserLostAuthCallBack onUserLostAuthCallBack) {
        mOnUserLostAuthCallBack = onUserLostAuthCallBack;
    }

    public interface OnUserLostAuthCallBack {
        void onLostAuth();

        void onisNeedVerlfHost(boolean isSyn, String host);
    }
}

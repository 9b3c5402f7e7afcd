/*
 * Every three minutes, fetches the server's user list for the current device IMEI, saves it
 * locally and reports the outcome to one static listener. startSyn posts message 0 to mSynHandler.
 * The handler sends one request, calls onTimeSpaceing and posts itself again after mSynTime, for
 * as long as Config.curImeiNumber is non-empty. Each response either saves the parsed list and
 * reloads the presenter's cached copy, clears the stored list on code 2002, or reports an error.
 * Each callback carries synCount, which the presenter uses to single out the first round.
 */
package com.caldazo.s1.moudle.server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.DeviceUserBean;
import com.caldazo.s1.moudle.bean.LogBean;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.moudle.uipresenter.DeviceUserDataSynPredent;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *设备用户列表同步
 */
public class DeviceUserListSynService extends Service {
    private LogUtils log = new LogUtils(getClass().getSimpleName());
    private LocalBinder localBinder = new LocalBinder();
    /**
     * 3 * 60 * 1000 = 180000 ms, the delay between the end of one handler run and the next. The
     * first run is not delayed.
     */
    private static final int mSynTime = 3 * 60 * 1000;//每三分钟同步一次
    /**
     * Incremented at the start of every request, so callbacks from the first request after
     * startSyn see 1.
     */
    private int synCount = 0; //同步计数器,记录当前第几次同步 重启服务会清零
    /**
     * Static, so every service instance reports to the same listener. DeviceUserDataSynPredent
     * sets itself here in its constructor.
     */
    private static ServiceDataSynCallBack mServiceDataSynCallBack;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    public class LocalBinder extends Binder {
        /**
         * Lets a bound client reach this instance and call startSyn directly.
         */
        public DeviceUserListSynService deviceUserListSynService() {
            return DeviceUserListSynService.this;
        }
    }

    public void startSyn() {

        mSynHandler.sendEmptyMessage(0);
        // When startSyn runs on the handler's thread, the posted message is handled only after
        // this reset, so the next request still counts as 1.
        this.synCount = 0;
        witeLog("onStartCommand开始数据同步");
    }

    /**
     * Posts the IMEI to the user-list endpoint. The response is handled in the anonymous callback,
     * which both stores the data and calls the static listener.
     */
    private void getServiceUserList() {
        synCount++;
        log.d("getServiceUserList-imei:" + Config.curImeiNumber);
        Map<String, String> map = new HashMap<>();
        map.put("imei", Config.curImeiNumber);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_getDeviceUserList, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                // On 2000, result must be a JSON array of objects, each with string fields
                // "username" and "is_Host". A missing field makes getString throw, which ends up
                // in the JSONException branch.
                if (2000 == code) {   //请求数据成功，解析数据
                    try {

                        JSONArray jsonArray = new JSONArray(result);
                        List<String> mUserPhoeList = new ArrayList<>();
                        String user = "";
                        String hostPhone = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String phone = json.getString("username");
                            // If several entries are marked "1", the last one wins. If none is,
                            // hostPhone stays "".
                            if (json.getString("is_Host").equals("1")) { //保存主机可以已备需要主机验证
                                hostPhone = phone;
                            }
                            // Used only for the log line. For users a and b it becomes "a,b," with
                            // a trailing comma.
                            user += phone + ",";
                            mUserPhoeList.add(phone);
                        }
                        // An empty array leaves the previously stored list untouched and reports a
                        // finish with no bean.
                        if (mUserPhoeList.size() == 0) {
                            witeLog("getServiceDataJSONException:List is null");
                            if(mServiceDataSynCallBack!=null){
                                mServiceDataSynCallBack.onSynFinish(synCount,null);
                            }
                            return;
                        }
                        DeviceUserBean deviceUserBean = new DeviceUserBean();
                        deviceUserBean.setImei(Config.curImeiNumber);
                        deviceUserBean.setHostPhone(hostPhone); //保存主机可以已备需要主机验证
                        // This timestamp is what the presenter's 24-hour age check later measures
                        // against.
                        deviceUserBean.setTime(String.valueOf(System.currentTimeMillis()));
                        deviceUserBean.setUserList(mUserPhoeList);
                        // Saving must come before the reload on the next line, and both before
                        // onSynFinish. The presenter then checks membership against the new list
                        // rather than the old one.
                        PreferencesUtils.saveUserPhoneString(DeviceUserListSynService.this, Config.curImeiNumber, deviceUserBean);
                        DeviceUserDataSynPredent.getInstance().loadLocalData(DeviceUserListSynService.this, Config.curImeiNumber);//重新加载一下用户数据

                        if(mServiceDataSynCallBack!=null){
                            mServiceDataSynCallBack.onSynFinish(synCount,deviceUserBean);
                        }
                        witeLog("synCount:"+synCount+",user:"+user);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        witeLog("getServiceDataJSONException:" + e.toString());
                        if(mServiceDataSynCallBack!=null){
                            mServiceDataSynCallBack.onSynError(synCount,e.toString());
                        }
                    }
                } else {
                    witeLog("getServiceDataFile:" + msg);
                    // 2002 is the no-users reply. The stored list is removed and the presenter
                    // reloads, so its copy matches what is now stored.
                    if (2002 == code) {
                        log.e("没有用户");
                        PreferencesUtils.clearUserPhoneString(DeviceUserListSynService.this, Config.curImeiNumber);
                        DeviceUserDataSynPredent.getInstance().loadLocalData(DeviceUserListSynService.this, Config.curImeiNumber);

                    }
                    // Reached for 2002 and for every other non-2000 code, and both report a finish
                    // with no bean.
                    if(mServiceDataSynCallBack!=null){
                        mServiceDataSynCallBack.onSynFinish(synCount,null);
                    }

                }
            }

            @Override
            public void onError(int code, String error) {
                // A transport error leaves the stored list and the presenter's copy as they were.
                witeLog("synCount:"+synCount+",getServiceDataError:" + error);
                if(mServiceDataSynCallBack!=null){
                    mServiceDataSynCallBack.onSynError(synCount,""+error);
                }
            }
        });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log.d("onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * service销毁
     */
    @Override
    public void onDestroy() {
        log.d("Service is invoke Destroyed");
        // Removing message 0 stops the three-minute chain.
        mSynHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service.
     */
    private Handler mSynHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no IMEI, nothing is sent and nothing is rescheduled, so the chain stops until
            // startSyn is called again.
            if (Config.curImeiNumber != null && Config.curImeiNumber.length() > 0) {
                getServiceUserList();
                if(mServiceDataSynCallBack!=null){
                    // Fires right after the request is sent, before its response arrives. The
                    // presenter uses it to run the age check on the currently loaded list.
                    mServiceDataSynCallBack.onTimeSpaceing();
                }
                mSynHandler.sendEmptyMessageDelayed(0, mSynTime);
            }
        }
    };

    //写服务运行日志
    private void witeLog(String log) {
        // Writes to the file log under the "SynServerUser" tag, stamped with the current IMEI.
        LogUtils.outFileLog(new LogBean("SynServerUser", log, Config.curImeiNumber));
    }

    public interface ServiceDataSynCallBack {
        void onSynError(int synCount, String error);
        void onSynFinish(int synCount, DeviceUserBean deviceUserBean);
        void onTimeSpaceing();
    }

    public static void setServiceDataSynCallBack(ServiceDataSynCallBack serviceDataSynCallBack) {
        mServiceDataSynCallBack = serviceDataSynCallBack;
    }

}

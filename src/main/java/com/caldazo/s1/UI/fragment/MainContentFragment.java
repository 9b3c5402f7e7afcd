/*
 * Runs the home screen for a Bluetooth lock box by swapping one of three layouts into
 * mContentLayout: not connected, connected but not bound, and bound with lock and battery
 * controls. Connection events arrive through callBack, registered in onResume. A successful
 * connect starts a chain: state and host are requested, the host reply asks for the IMEI, and the
 * IMEI reply starts the server user-list sync service. Replies from the shared
 * NewBlueCommandPresent arrive in commandCallBack, where the flags isHostSynDevice,
 * isLoadDeviceData, isAUTOAuth and isReconnectAUTH choose the next box command or server request.
 * Server calls through MyHttpUtils (apply for a code, verify a code, query permission, register
 * the bind) finish in addUIBound or addUIConnect. mHost and mImei are filled from box replies and
 * must be set before those server calls, which otherwise return early or show a bind error.
 */
package com.caldazo.s1.UI.fragment;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.activity.MainActivity;
import com.caldazo.s1.UI.activity.blue.BlueDeviceSelectActivity;
import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.UI.dialog.DialogUtils;
import com.caldazo.s1.UI.dialog.DownDialog;
import com.caldazo.s1.UI.widget.ResetDeviceNamePopupwindow;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.StateBean;
import com.caldazo.s1.moudle.blue.BlueCallBack;
import com.caldazo.s1.moudle.blue.BlueCallBcakType;
import com.caldazo.s1.moudle.blue.BlueReConnectHandler;
import com.caldazo.s1.moudle.blue.BlueToothHandler;
import com.caldazo.s1.moudle.blue.NewBlueCommand;
import com.caldazo.s1.moudle.blue.deviceUpdate.Xmodem;
import com.caldazo.s1.moudle.callback.CommandCallBack;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.moudle.server.DeviceUserListSynService;
import com.caldazo.s1.moudle.uipresenter.DeviceUserDataSynPredent;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;
import com.caldazo.s1.utils.ButtonUtils;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.ScreenUtils;
import com.caldazo.s1.utils.UpdateUtils;
import com.caldazo.s1.utils.ValidateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页布局
 */

public class MainContentFragment extends BaseFragment {

    private LogUtils log = new LogUtils(this.getClass().getSimpleName());

    /**
     * Kept from addCreateView. Every layout swap inflates through it, so no swap method may run
     * before the view is created.
     */
    private LayoutInflater mInflater;

    @Bind(R.id.addcontentlayout)
    LinearLayout mContentLayout;
    @Bind(R.id.contentlayout_bg)
    View mBg;
    /**
     * Set by setBg. While true, taps on the add-box button are ignored.
     */
    private Boolean isOpenAuto = false;//是否打开自动蓝牙连接

    /**
     * Connects, sends the state command and disconnects. It is released in onDestroy and in
     * isOldDeviceBox.
     */
    private BlueToothHandler mBlueToothHandler = new BlueToothHandler();

    private TextView deviceBattey;
    private ImageView deviceBatteyIv;
    /**
     * Last battery value shown. onStateResult redraws only when a report differs from it, so a
     * first report of 0 causes no redraw.
     */
    private long battey = 0;

    /**
     * Filled only when the server sync reports a host that differs from mHost. The DELUSER and
     * ADDUSER replies of the host sync then use it.
     */
    private String mServerHost;//获取到的服务器端的host主号码
    private String mHost;//盒子上的主号码
    private String mImei;//盒子的IMEI号码

    private FrameLayout smallLayout;
    private FrameLayout bigLayout;
    /**
     * True after a state report says the box is not authorized. An AUTH success then skips the
     * addUser step; startAuthBlueDevice clears it again.
     */
    private Boolean isReconnectAUTH = false;

    private ImageView bigLock_iv;
    private TextView bigLocktip_tv;
    private ImageView smallLock_iv;
    private TextView smallLocktip_tv;
    /**
     * Latest state report. The lock buttons read it to warn when a password lock is open.
     */
    private StateBean mStateBean;
    /**
     * Also set by sendServerBound when the server host differs. The following ADDUSER reply only
     * clears it and goes no further.
     */
    private boolean isLoadDeviceData = false;//是否已经启动了服务器同步
    //是否获取authcode后进行的初次验证
    private boolean isAUTOAuth = false;
    private DialogUtils mDialogUtils; // 用于加载提示框

    /**
     * 请求获取同步服务器的主号码
     */
    private boolean isHostSynDevice = false;

    /**
     * Reset to true one second after each connect. The first unauthorized state report after that
     * only clears it, so AuthUser is sent from the second such report on.
     */
    private boolean isStateInitStatus = true;
    /**
     * Limits the version query to once per connected screen. It is set by addUIConnect(true) and
     * addUIBound and cleared by addUIConnect(false); VERSION replies ask the activity for a
     * version check only while it is true.
     */
    private boolean isShowUpdaterTip = false;

    private TextView smalltip;

    @Override
    protected View addCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated with a null parent, so layout_ attributes on the root are not applied to the
        // returned view.
        View view = inflater.inflate(R.layout.main_content_fragment_layout, null);
        // Created here because the callbacks and every later screen use this dialog helper for
        // loading and error messages.
        mDialogUtils = new DialogUtils(getActivity());
        return view;
    }

    @Override
    protected void onViewCreateFinish(View view, @Nullable Bundle savedInstanceState) {
        // Always starts on the add-box screen, then registers for command replies so box answers
        // reach this fragment.
        addUIunConnect();
        NewBlueCommandPresent.getInstance().addCallBack(commandCallBack);
    }

    /**
     * Registered with BlueToothHandler in onResume. It handles connect and disconnect and forwards
     * raw notifications for parsing.
     */
    private BlueCallBack callBack = new BlueCallBack() {
        @Override
        public void onConnect(BluetoothDevice device, String msg, int state) {
            switch (state) {
                case BlueCallBcakType.SUCCESS:
                    //连接成功 开始轮询状态

                    BlueReConnectHandler.autoAddress = device.getAddress();
                    // Waits 1000 ms after connecting before asking for state and host. The HOST
                    // reply then requests the IMEI, and the IMEI reply starts the server sync.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isStateInitStatus = true;
                            mBlueToothHandler.writeStateCommand();
                            NewBlueCommandPresent.getInstance().getHostPhone();
                        }
                    }, 1000);

                    // The current device may be null here, so its name is stored only when one is
                    // present.
                    if (NewBlueCommandPresent.getInstance().getNowDevice() != null) {
                        Config.curDeviceName = NewBlueCommandPresent.getInstance().getNowDevice().getName();
                    }

                    break;
                // On disconnect: stop the sync service and state polling, reset the presenter and
                // return to the add-box screen.
                case BlueCallBcakType.Error.Error_Failed:
                    //断开连接
                    stopServiceDataSyn();
                    NewBlueCommandPresent.getInstance().stopState();

                    NewBlueCommandPresent.getInstance().onInitSate();//连接断开回到初始状态
                    // Cleared so that initCommand starts state polling again on the next bound
                    // screen.
                    isInitState = false;
                    mDialogUtils.onDismiss();
                    showToast(getString(R.string.disconnected_device));
                    NewBlueCommandPresent.isConnetDevice = false;
                    addUIunConnect();
                    // After 15 * 1000 = 15000 ms it tries to reconnect the remembered device. The
                    // cast expects the host activity to be MainActivity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BlueReConnectHandler.onRestartConnetAutoDevice((MainActivity) getActivity(), mDialogUtils);
                        }
                    }, 15 * 1000);

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDataNotification(String msg, int state, byte[] value) {
            // Only successful notifications are parsed. Their results come back through
            // commandCallBack.
            if (BlueCallBcakType.SUCCESS == state) {
                NewBlueCommandPresent.getInstance().analysisData(msg, value);

            }

        }
    };

    private CommandCallBack commandCallBack = new CommandCallBack() {

        // Stores the state and then posts the view updates to the UI thread with runOnUiThread.
        @Override
        public void onStateResult(final StateBean bean) {
            mStateBean = bean;
            // Box not authorized: the first report after a connect returns before any UI update,
            // and later reports resend AuthUser with the logged-in user's name.
            if (!bean.isAUTH) {
                isReconnectAUTH = true;
                if (isStateInitStatus) {
                    isStateInitStatus = false;
                    return;
                } else {
                    NewBlueCommandPresent.getInstance().AuthUser(MyApplication.getInstance().getCurrentUser().userName);
                }

            } else {
                isReconnectAUTH = false;
            }
            //设置蓝牙状态信息
            getActivity().runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    // These views are null until addUIBound has inflated the bound layout, so
                    // reports that arrive earlier only update mStateBean.
                    if (deviceBattey != null) {
                        if (battey != bean.battery) {
                            battey = bean.battery;
                            setDeviceBattey();
                        }

                    }
                    if (smallLock_iv != null) {
                        // The tag mirrors the lock state so that a tap can send the opposite
                        // value. The text shows blue ON or red OFF.
                        if (bean.smallLockOpen) {
                            smallLock_iv.setTag(true);
                            smallLocktip_tv.setText("ON");
                            smallLocktip_tv.setTextColor(getResources().getColor(R.color.light_blue));
                            smallLock_iv.setImageResource(R.mipmap.bg_btn_small_unlock);
                        } else {
                            smallLock_iv.setTag(false);
                            smallLocktip_tv.setText("OFF");
                            smallLocktip_tv.setTextColor(getResources().getColor(R.color.light_red));
                            smallLock_iv.setImageResource(R.mipmap.bg_btn_small_lock);
                        }
                    }
                    if (bigLock_iv != null) {
                        if (bean.bigLockOpen) {
                            bigLock_iv.setTag(true);
                            bigLocktip_tv.setText("ON");
                            bigLocktip_tv.setTextColor(getResources().getColor(R.color.light_blue));
                            bigLock_iv.setImageResource(R.mipmap.bg_btn_big_unlock);
                        } else {
                            bigLock_iv.setTag(false);
                            bigLocktip_tv.setText("OFF");
                            bigLocktip_tv.setTextColor(getResources().getColor(R.color.light_red));
                            bigLock_iv.setImageResource(R.mipmap.bg_btn_big_lock);
                        }
                    }
                }
            });

        }

        @Override
        public void onNewActionResult(String action, Boolean isFinish, String result) {
            // Every reply is logged under its action name before it is routed by action.
            witeLog("dev-" + action, result);
            switch (action) {
                // ADDUSER reply: the flags pick one path in this order: host sync, server host
                // re-sync, authorization after startAuthBlueDevice, or a first bind sent to the
                // server.
                case NewBlueCommand.ADDUSER:
                    //增加host回复
                    if (isFinish) {
                        // Host sync: the server host has just been written to the box, so
                        // verification continues with it.
                        if (isHostSynDevice) {
                            isHostSynDevice = false;
                            //走验证流程
                            gotoNextVerlf(mServerHost);

                        } else if (isLoadDeviceData) {//服务器同步后 更换了host需要走的流程
                            isLoadDeviceData = false;


                        } else {
                            // isAUTOAuth is set by startAuthBlueDevice, so an authorized user goes
                            // straight to the bound screen. Any other success registers the bind
                            // with the server.
                            if (isAUTOAuth) {
                                isAUTOAuth = false;
                                addUIBound();

                            } else {
                                sendServerBound();

                            }
                        }

                    } else {
                        mDialogUtils.onErrorMessage(getString(R.string.bind_failed));

                    }
                    break;
                case NewBlueCommand.AUTH:
                    // During a host sync, any AUTH reply, success or not, starts the
                    // delete-then-add sequence in onHostSyn.
                    if (isHostSynDevice) {
                        isHostSynDevice = false;
                        //同步服务器上的host

                        onHostSyn();
                    } else {

                        if (isFinish) {

                            if (mHost == null || mHost.length() <= 0) {
                                //本地host为空 取登陆的手机号则为主机
                                mHost = MyApplication.getInstance().getCurrentUser().userName;
                            }
                            // The chosen host is published globally, for example the user's own
                            // number when the box had none.
                            Config.curHostNumber = mHost;
                            if (isReconnectAUTH) {
                                //手动重新连接的情况下
                                log.i("isReconnectAUTH:" + String.valueOf(isReconnectAUTH));
                            } else {//第一次连接进行添加操作
                                // First connection: add the current user to the box. The ADDUSER
                                // reply then goes to addUIBound or sendServerBound.
                                NewBlueCommandPresent.getInstance().addUser(MyApplication.getInstance().getCurrentUser().userName);
                            }
                        } else {
                            // Authorization failed: retry with the box's host number if one is
                            // known; otherwise show the bind failure.
                            if (mHost != null && mHost.length() > 0) {
                                NewBlueCommandPresent.getInstance().AuthUser(mHost);

                            } else {

                                mDialogUtils.onErrorMessage(getString(R.string.bind_failed));
                            }

                        }
                    }

                    break;
                case NewBlueCommand.DELUSER:

                    // Host sync: once the old host is deleted, add the server host, whose ADDUSER
                    // reply calls gotoNextVerlf. With no server host, verification continues at
                    // once with that empty value.
                    if (isHostSynDevice) {
                        if (mServerHost != null && mServerHost.length() > 0) {
                            NewBlueCommandPresent.getInstance().addUser(mServerHost);
                        } else {
                            gotoNextVerlf(mServerHost);
                        }


                    } else {
                        //删除同步host命令回复
                        stopServiceDataSyn();
                        // Outside a host sync, a delete reply ends access: sync and polling stop,
                        // and the screen depends on whether this user is the box host.
                        NewBlueCommandPresent.getInstance().stopState();
                        if (MyApplication.getInstance().getCurrentUser().userName.equals(mHost)) {

                            addUIConnect(true);

                        } else {
                            addUIConnect(false);

                        }
                    }


                    break;

                case NewBlueCommand.IMEI:
                    // Only a non-empty IMEI starts the server sync. An empty reply leaves the
                    // connect chain stopped here.
                    if (isFinish) {
                        //获取盒子imei命令到返回
                        if (result != null && result.length() > 0) {
                            mImei = result;
                            Config.curImeiNumber = result;
                            startServiceDataSyn();
                        }

                    }
                    break;

                case NewBlueCommand.HOST:
                    //获取host命令回复
                    //保存上次连接蓝牙的主号码
                    mHost = result;
                    // The host reply is stored as received, even if it is empty, and the IMEI is
                    // requested next in the chain.
                    NewBlueCommandPresent.getInstance().getImei();

                    break;
                case NewBlueCommand.VERSION:
                    // The reply must be an integer. For "12", setS1Lite runs and
                    // checkDeviveVerison(12) is called if the tip flag is set; non-numeric text
                    // throws and is caught, so neither step happens.
                    if (result != null && result.length() > 0) {
                        try {
                            int vision = Integer.parseInt(result);
                            setS1Lite();
                            if (isShowUpdaterTip) {
                                MainActivity activity = (MainActivity) getActivity();
                                activity.checkDeviveVerison(vision);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void isOldDeviceBox() {
            //提示用户盒子版本过低 更新APK
            mBlueToothHandler.disconnect();
            mBlueToothHandler.onDestroy();
            mDialogUtils.onAlertDialog("注意！", "当前APP并不是配套产品，请您使用配套APP。是否前去下载？更新完成后请重启蓝牙使用。", "立即下载", "暂时不用", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Confirm opens DownDialog with a download url, the Android type and the url
                    // updater mode; cancel only closes the dialog.
                    Intent downIntent = new Intent(getActivity(), DownDialog.class);
                    downIntent.putExtra("url", "https://www.app-downloads.example/app.apk");
                    downIntent.putExtra("type", UpdateUtils.TYPE_ANDROID);
                    downIntent.putExtra(DownDialog.UPDTAER_KEY, DownDialog.UPDTAER_TYPE_URL);
                    startActivity(downIntent);
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                }
            });

        }
    };

    /**
     * Replaces the content with the add-box layout. Both remove calls run before the new view is
     * added so that only one screen is ever shown.
     */
    public void addUIunConnect() {
        mContentLayout.removeAllViews();
        mContentLayout.removeAllViewsInLayout();
        View unConnectView = mInflater.inflate(R.layout.main_addbox_layout, null);
        RelativeLayout addBound = unConnectView.findViewById(R.id.btn_add_new_bag);
        addBound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while the auto-connect overlay is shown. The device picker
                // opens with request code 1, and only after the Bluetooth check (called with code
                // 101) passes.
                if (!isOpenAuto) {

                    if (BlueToothHandler.isBluetoothOpen(getActivity(), 101)) {
                        Intent intent = new Intent(getActivity(), BlueDeviceSelectActivity.class);

                        startActivityForResult(intent, 1);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                }

            }
        });
        mContentLayout.addView(unConnectView);

    }

    /**
     * Connected-but-not-bound screen. isAuth true means the button authorizes directly; false
     * means the button leads to applying for a code. The bound flag and polling guard are cleared.
     */
    public void addUIConnect(final Boolean isAuth) {
        MainActivity.isBoundDevice = false;
        isInitState = false;
        mDialogUtils.onDismiss();
        mContentLayout.removeAllViews();
        mContentLayout.removeAllViewsInLayout();
        View connecteView = mInflater.inflate(R.layout.fragment_boundlayout, null);
        Button bound = connecteView.findViewById(R.id.please_bound);
        if (!isAuth) {
            isShowUpdaterTip = false;
            bound.setText(R.string.please_auth_bound);
        } else {
            // Asks for the box version at most once until addUIConnect(false) clears the flag.
            if (!isShowUpdaterTip) {
                isShowUpdaterTip = true;
                NewBlueCommandPresent.getInstance().getVersion();
            }
        }
        bound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loading is shown before both paths. Later replies or dialogs dismiss it.
                mDialogUtils.onLoading(null);
                if (isAuth) {
                    //已经授权 返回应用首界面进行授权
                    startAuthBlueDevice();
                    isAUTOAuth = false;
                } else {
                    //返回首界面进行申请授权码
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        showAuthTip(activity);
                    }

                }

            }
        });

        mContentLayout.addView(connecteView);
    }

    /**
     * Marks the run as a direct authorization: the AUTH success will send addUser (isReconnectAUTH
     * false), and the ADDUSER reply will end at addUIBound (isAUTOAuth true).
     */
    private void startAuthBlueDevice() {
        isReconnectAUTH = false;
        isAUTOAuth = true;
        NewBlueCommandPresent.getInstance().AuthUser(MyApplication.getInstance().getCurrentUser().userName);


    }

    private void showAuthTip(final MainActivity activity) {
        // Only a known host gets the prompt, with "###" replaced by the host number as formatted
        // by ValidateUtil; without a host nothing is shown here.
        if (mHost != null && mHost.length() > 0) {

            //当前盒子有主号码 建议通过主联系人以及验证码（如果过期）授权 也可以补申请
            String textshow = getString(R.string.tip_unapply_auto_show).replace("###", ValidateUtil.phoneFixNumber(mHost));
            activity.mDialogUtils.onAlertDialog("",
                    textshow,
                    getString(R.string.please_auth_bound), getString(R.string.Cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            activity.mDialogUtils.onDismiss();
                            // Confirm dismisses the prompt and asks the server to text a code to
                            // the host.
                            applyServerAuthCode();
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            activity.mDialogUtils.onDismiss();
                            mDialogUtils.onDismiss();
                        }
                    });
        }
    }

    public void applyServerAuthCode() {
        //用户申请授权验证码
        //上传服务器 发送短信给host
        if (mImei != null && mImei.length() > 0) {
            final MainActivity activity = (MainActivity) getActivity();
            Map<String, String> map = new HashMap<>();
            map.put("telnumber", MyApplication.getInstance().getCurrentUser().userName);
            map.put("type", "4");
            map.put("imei", mImei);
            MyHttpUtils.getInstance().onPostData(UrlConfig.url_sendSms, map, new MyHttpUtils.OnHttpCallBackData() {
                @Override
                public void onResult(String result, String msg, int code) {
                    mDialogUtils.onDismiss();
                    activity.mDialogUtils.onDismiss();
                    if (2000 == code) {
                        activity.mDialogUtils.onSuccessMessage(getString(R.string.code_send_ok));
                        activity.addApplyAuth(mHost, MainContentFragment.this);
                    } else {
                        activity.mDialogUtils.onErrorMessage(getString(R.string.snack_send_code_fail));
                    }
                }

                @Override
                public void onError(int code, String error) {
                    mDialogUtils.onDismiss();
                    activity.mDialogUtils.onErrorMessage(error);
                }
            });
        }
    }

    public void verlfServerAuth(String verify) {
        // Needs a non-empty IMEI and host; otherwise it returns without showing anything.
        if (mImei == null || mImei.length() <= 0 || mHost == null || mHost.length() <= 0) {
            return;
        } else {
            final MainActivity activity = (MainActivity) getActivity();
            activity.mDialogUtils.onLoading(null);
            //用户验证自己的验证码是否正确
            Map<String, String> map = new HashMap<>();
            map.put("telnumber", MyApplication.getInstance().getCurrentUser().userName);
            map.put("type", "6");
            map.put("host_tel", mHost);
            map.put("imei", mImei);
            map.put("verify", verify);
            // Posts type "6" with the entered code. Code 2000 adds the user to the sync presenter
            // and authorizes on the box; code 2001 reports a wrong code; any other code shows a
            // server data error.
            MyHttpUtils.getInstance().onPostData(UrlConfig.url_DevicePermissions, map, new MyHttpUtils.OnHttpCallBackData() {
                @Override
                public void onResult(String result, String msg, int code) {
                    activity.mDialogUtils.onDismiss();

                    if (2000 == code) {

                        DeviceUserDataSynPredent.getInstance().addUser(MyApplication.getInstance().getCurrentUser().userName);
                        //验证成功 走授权流程

                        startAuthBlueDevice();
                    } else if (2001 == code) {
                        //验证码有误
                        activity.mDialogUtils.onErrorMessage(getString(R.string.snack_code_fail));
                    } else {
                        activity.mDialogUtils.onErrorMessage(getString(R.string.server_data_error));
                    }

                }

                @Override
                public void onError(int code, String error) {
                    activity.mDialogUtils.onErrorMessage(error);
                }
            });
        }
    }

    public void queryServerAuth() {

        // Only null values are rejected here, so empty strings are still sent to the server.
        if (mImei == null | mHost == null) {
            return;
        } else {
            final MainActivity activity = (MainActivity) getActivity();
            activity.mDialogUtils.onLoading(null);
            //用户验证自己是否有权限
            Map<String, String> map = new HashMap<>();
            map.put("telnumber", MyApplication.getInstance().getCurrentUser().userName);
            map.put("type", "5");
            map.put("host_tel", mHost);
            map.put("imei", mImei);
            // Posts type "5". Codes 2000 and 2002 add and authorize the user; 2003 shows the apply
            // screen and a bound-by-other message; 2004 shows the direct screen; other codes show
            // the server message. A network error also disconnects the box.
            MyHttpUtils.getInstance().onPostData(UrlConfig.url_DevicePermissions, map, new MyHttpUtils.OnHttpCallBackData() {
                @Override
                public void onResult(String result, String msg, int code) {

                    activity.mDialogUtils.onDismiss();
                    if (2000 == code || code == 2002) {
                        //验证成功 走授权流程

                        DeviceUserDataSynPredent.getInstance().addUser(MyApplication.getInstance().getCurrentUser().userName);
                        startAuthBlueDevice();

                    } else if (code == 2003) {
                        //对方已经是主机
                        //请求用户使用自动授权
                        addUIConnect(false);
                        mDialogUtils.onErrorMessage(getString(R.string.bound_other));
                    } else if (code == 2004) {
                        //该设备没有申请过 显示申请
                        addUIConnect(true);
                    } else {
                        activity.mDialogUtils.onErrorMessage(msg);
                    }
                }

                @Override
                public void onError(int code, String error) {
                    activity.mDialogUtils.onErrorMessage(error);
                    NewBlueCommandPresent.getInstance().onDisconnect();
                }
            });
        }
    }

    /**
     * 如果是S1Lite产品
     */
    private void setS1Lite() {
        LogUtils.e("curDeviceProductLine", "curDeviceProductLine:" + Config.curDeviceProductLine);
        if (smallLayout != null && smalltip != null && bigLayout != null) {
            if (Config.curDeviceProductLine == 6) {
                smallLayout.setVisibility(View.GONE);
                smalltip.setVisibility(View.GONE);
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) bigLayout.getLayoutParams();
                ll.width = ScreenUtils.getScreenWidth(getContext()) - 300;
                ll.height = ScreenUtils.getScreenWidth(getContext()) - 300;
                bigLayout.setLayoutParams(ll);
            }
        }
    }


    /**
     * Bound screen: sets the bound flag, dismisses both dialog helpers and inflates the lock
     * layout. The views are cached for onStateResult, taps are wired, polling starts once and the
     * version is requested.
     */
    public void addUIBound() {
        MainActivity.isBoundDevice = true;
        mDialogUtils.onDismiss();
        MainActivity activity = (MainActivity) getActivity();
        activity.mDialogUtils.onDismiss();
        Log.d("addUIBound","addUIBound");
        mContentLayout.removeAllViews();
        mContentLayout.removeAllViewsInLayout();

        // Declared final because the name-tap listener passes this view to the rename popup.
        final View connecteView = mInflater.inflate(R.layout.main_connected_layout, null);
        smallLayout = connecteView.findViewById(R.id.contro_small_lock);
        bigLayout = connecteView.findViewById(R.id.contro_big_lock);
        smalltip = connecteView.findViewById(R.id.small_tip);
        TextView deviceName = connecteView.findViewById(R.id.tv_bag_name);
        deviceBattey = connecteView.findViewById(R.id.tv_bag_battey);
        deviceBatteyIv = connecteView.findViewById(R.id.btv_bag_battey_iv);

        //显示蓝牙设备名称
        if (BlueToothHandler.getAutoBluetoothDevice() != null) {
            deviceName.setText(BlueToothHandler.getAutoBluetoothDevice().getName());
            // Renaming is offered only when an auto-connect device is known; otherwise the name
            // view has no tap action.
            deviceName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResetDeviceNamePopupwindow.showWindow(getActivity(), connecteView, mDialogUtils);
                }
            });
        }


        bigLock_iv = connecteView.findViewById(R.id.iv_big_lock);
        smallLock_iv = connecteView.findViewById(R.id.iv_small_lock);
        bigLocktip_tv = connecteView.findViewById(R.id.tip_biglock);
        smallLocktip_tv = connecteView.findViewById(R.id.tip_smolllock);

        bigLock_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the saved auto-lock alarm setting is on. Quick repeated
                // taps show a toast instead of sending a command.
                if (!Config.SaveConfig.getAutoLockAlarm()) {
                    if (ButtonUtils.isFastDoubleClick()) {
                        showToast(getString(R.string.btn_to_fast));
                    } else {
                        LogUtils.d("DeviceStatusListenner", "go_big");
                        if (mStateBean != null) {
                            // An open password lock only triggers a tip; the lock command below is
                            // still sent.
                            if (mStateBean.deviceBigPasswordLockIsOpen) {
                                mDialogUtils.onMessageTip(getString(R.string.PwdAvoid));

                            }

                        }

                        // Sends the inverse of the tag. The tag starts false and later follows
                        // each state report.
                        Boolean isOpne = !(Boolean) bigLock_iv.getTag();
                        NewBlueCommandPresent.getInstance().setBigLock(isOpne);
                    }
                }
            }
        });

        smallLock_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Config.SaveConfig.getAutoLockAlarm()){
                    if (ButtonUtils.isFastDoubleClick()) {
                        showToast(getString(R.string.btn_to_fast));
                    } else {
                        LogUtils.d("DeviceStatusListenner", "go_small");

                        if (mStateBean != null) {
                            if (mStateBean.deviceSmallPasswordLockIsOpen) {
                                mDialogUtils.onMessageTip(getString(R.string.PwdAvoid));

                            }

                        }
                        Boolean isOpne = !(Boolean) smallLock_iv.getTag();
                        NewBlueCommandPresent.getInstance().setSmallLock(isOpne);
                    }
                }

            }
        });

        // Both locks start as closed, so a tap before any state report sends an open command.
        // Setting the tag here also means the unboxing in the tap handlers always finds a Boolean.
        bigLock_iv.setTag(false);
        smallLock_iv.setTag(false);

        // Shows the current battey value, for example 0% with the empty icon until a report
        // arrives.
        setDeviceBattey();
        initCommand();
        mContentLayout.addView(connecteView);

        // When the host user reaches this screen while the tip flag is clear, the flag is set and
        // Xmodem.isNeedHostAuth is turned on.
        if (mHost.equals(MyApplication.getInstance().getCurrentUser().userName) && !isShowUpdaterTip) {
            isShowUpdaterTip = true;
            Xmodem.isNeedHostAuth = true;
        }

        //设备版本版本获取
        NewBlueCommandPresent.getInstance().getVersion();


    }


    private void setDeviceBattey() {
        // Thresholds: 0 or below shows empty, 1-25 one bar, 26-50 two, 51-75 three, and above 75
        // full. For example, 30 gives the two-bar icon.
        deviceBattey.setText(battey + "%");
        if (battey <= 0) {
            deviceBatteyIv.setImageResource(R.mipmap.ic_betty_emtey);


        } else if (battey > 0 && battey <= 25) {
            deviceBatteyIv.setImageResource(R.mipmap.ic_betty_one);

        } else if (battey > 25 && battey <= 50) {
            deviceBatteyIv.setImageResource(R.mipmap.ic_betty_two);

        } else if (battey > 50 && battey <= 75) {
            deviceBatteyIv.setImageResource(R.mipmap.ic_betty_there);

        } else {
            deviceBatteyIv.setImageResource(R.mipmap.ic_betty_all);

        }
    }

    /**
     * Guards initCommand so polling starts once per bound session. Disconnects and addUIConnect
     * clear it.
     */
    private boolean isInitState = false;

    private void initCommand() {
        if (!isInitState) {
            isInitState = true;
            NewBlueCommandPresent.getInstance().startState();
            // After 2000 ms the saved LED color is reapplied, but only if one is saved and the
            // fragment is still attached to an activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    MainActivity activity = (MainActivity) getActivity();
                    if (Config.SaveConfig.getNowLedLightColor() != null && activity != null) {
                        activity.setLedColor(Config.SaveConfig.getNowLedLightColor());
                        log.d("修改灯:" + Config.SaveConfig.getNowLedLightColor());
                    }


                }
            }, 2000);


        }

    }

    /**
     * Shows or hides the focusable overlay that blocks the screen during auto-connect. Showing it
     * also reads the RSSI and makes the add-box button ignore taps.
     */
    public void setBg(Boolean isShow) {
        isOpenAuto = isShow;
        if (isShow) {

            NewBlueCommandPresent.getInstance().readRssi(getActivity());
            mBg.setVisibility(View.VISIBLE);
            mBg.setFocusable(true);
            mBg.setFocusableInTouchMode(true);
        } else {
            mBg.setVisibility(View.GONE);
            mBg.setFocusable(false);
            mBg.setFocusableInTouchMode(false);
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code rather than the request code, so each child activity is
        // told apart by the code it returns.
        switch (resultCode) {
            case Config.IntentCode.FIND_DEVICE:
                String deviceMac = data.getStringExtra("Mac");
                // A non-empty MAC opens the found-device dialog with request code 2. Its result
                // comes back here as CONNECT_DEVICE.
                if (!deviceMac.isEmpty()) {
                    Intent intent = new Intent(getActivity(), DialogBleActivity.class);
                    intent.putExtra("item", Config.dialogCode.dialog_FOUND_DEVICE);
                    intent.putExtra("mac", deviceMac);
                    startActivityForResult(intent, 2);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                break;
            case Config.IntentCode.CONNECT_DEVICE:
                if (data.getBooleanExtra("result", false)) {
                    String mac = data.getStringExtra("mac");
                    mDialogUtils.onLoading(null);

                    if (Config.Blue.nowConnectBluetoothDevice != null) {
                        // Reconnects only when the returned MAC matches the remembered device;
                        // otherwise no connect is started from here.
                        if (Config.Blue.nowConnectBluetoothDevice.getAddress().equals(mac)) {
                            //重连操作
                            mBlueToothHandler.connectBlueTooth(Config.Blue.nowConnectBluetoothDevice, getActivity());
                            return;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds callBack on every resume, so connection events reach this fragment once it is
        // visible.
        BlueToothHandler.addBlueCallBack(callBack);
    }

    private void sendServerBound() {
        // A bind needs both the IMEI and a non-empty host; otherwise it fails right away with the
        // bind error.
        if (mImei == null || mImei.isEmpty()) {
            mDialogUtils.onErrorMessage(getString(R.string.bind_failed));

        } else {
            if (mHost.isEmpty()) {
                mDialogUtils.onErrorMessage(getString(R.string.bind_failed));

            } else {
                MainActivity activity = (MainActivity) getActivity();
                //请求服务器更新盒子信息
                activity.queryBoxUpdater();
                String phone = MyApplication.getInstance().getCurrentUser().userName;
                String name = NewBlueCommandPresent.getInstance().getNowDevice().getName();
                Map<String, String> map = new HashMap<>();
                map.put("telnumber", phone);
                map.put("imei", mImei);
                map.put("type", "1");
                map.put("box_name", name);
                //发送普通添加申请
                MyHttpUtils.getInstance().onPostData(UrlConfig.url_DevicePermissions, map, new MyHttpUtils.OnHttpCallBackData() {
                    @Override
                    public void onResult(String result, String msg, int code) {
                        witeLog("Ser-Bound", "result:" + result + ",msg:" + msg);

                        if (2000 == code) {
                            addUIBound();
                            mDialogUtils.onSuccessMessage(getString(R.string.authorized_success));
                        } else if (code == 2002) {
                            //验证成功
                            addUIBound();
                            mDialogUtils.onSuccessMessage(getString(R.string.authorized_success));

                        } else if (code == 2003) {
                            //对方已经是主机
                            //请求用户使用自动授权
                            addUIConnect(false);
                            showToast(getString(R.string.bound_other));

                            JSONObject json = null;
                            try {
                                json = new JSONObject(result);
                                // A missing host key gives an empty string, which differs from the
                                // non-empty mHost and still takes the branch below.
                                String host = json.optString("host");
                                if (!mHost.equals(host)) {
                                    //服务器上有主号码 如果本地缓存中的不一致
                                    //删除本地的盒子信息 同步服务器上的
                                    isLoadDeviceData = true;
                                    mHost = host;
                                    NewBlueCommandPresent.getInstance().deleteUser(MyApplication.getInstance().getCurrentUser().userName);
                                    NewBlueCommandPresent.getInstance().addUser(mHost);
                                    isReconnectAUTH = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            showToast(msg);
                        }

                    }

                    @Override
                    public void onError(int code, String error) {
                        witeLog("Ser-BoundError", error);
                        // On a network error, the user added to the box is removed only when the
                        // host is empty.
                        if (mHost == null | mHost.length() == 0) {
                            //服务器返回异常 删除上传的数据
                            NewBlueCommandPresent.getInstance().deleteUser(MyApplication.getInstance().getCurrentUser().userName);
                        }

                    }
                });
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Bluetooth handler and unbinds the sync service when the fragment is
        // destroyed.
        mBlueToothHandler.onDestroy();
        stopServiceDataSyn();
    }

    /**
     * When the service binds, its local binder gives the service instance and the user-list sync
     * starts. Results come back through the callbacks set in startServiceDataSyn.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            log.d("Connected the DeviceUserListSynService");
            DeviceUserListSynService.LocalBinder synServiceBind = (DeviceUserListSynService.LocalBinder) service;
            DeviceUserListSynService deviceUserListSynService = synServiceBind.deviceUserListSynService();
            //开启服务发送同步请求
            deviceUserListSynService.startSyn();


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            log.d("Disconnected the DeviceUserListSynService");
        }
    };

    private void startServiceDataSyn() {
        log.d("imei:" + Config.curImeiNumber);
        // Loads the locally stored users for this IMEI. The callbacks are installed before
        // binding, so they are in place when onServiceConnected starts the sync.
        DeviceUserDataSynPredent.getInstance().loadLocalData(getActivity(), Config.curImeiNumber);
        DeviceUserDataSynPredent.setOnUserLostAuthCallBack(new DeviceUserDataSynPredent.OnUserLostAuthCallBack() {
            @Override
            public void onLostAuth() {
                witeLog("onLostAuth", "用户失去权限");
                // Lost access: stop polling and show the connected screen. Its mode depends on
                // whether this user is the box host.
                NewBlueCommandPresent.getInstance().stopState();
                //用户失去权限
                if (MyApplication.getInstance().getCurrentUser().userName.equals(mHost)) {

                    addUIConnect(true);

                } else {
                    addUIConnect(false);
                }

            }

            @Override
            public void onisNeedVerlfHost(boolean isVerlf, String host) {


                log.d("mHost:" + mHost + ",host:" + host + ",isVerlf:" + isVerlf);
                // Same host: go straight to gotoNextVerlf. Different host: store the server host,
                // flag the sync and authorize with the old host; the AUTH reply then deletes it,
                // the DELUSER reply adds the server host, and the ADDUSER reply calls
                // gotoNextVerlf.
                if (isVerlf) {

                    if (mHost.equals(host)) {
                        //主手机号码一致不需要验证
                        log.d("host一致， 不需要验证");
                        gotoNextVerlf(mHost);


                    } else {
                        log.d("本地host和后台host不一致");
                        mServerHost = host;
                        isHostSynDevice = true;
                        //本地host和后台host不一致
                        NewBlueCommandPresent.getInstance().AuthUser(mHost);
                    }

                } else {
                    //走验证流程
                    gotoNextVerlf(mHost);
                }
            }
        });


        Intent intent = new Intent(getActivity(), DeviceUserListSynService.class);

        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone starts it.
        getActivity().bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    //同步服务器上的host数据

    private void onHostSyn() {

        //当前使用的是本地的host 并与远程服务器host不一致
        isHostSynDevice = true;
        //先删除本地host 再同步服务端host到本地

        if (mHost != null && mHost.length() > 0) {
            // The old host is removed first, and the DELUSER reply adds mServerHost. With no local
            // host, the server host is added at once and its ADDUSER reply continues verification.
            NewBlueCommandPresent.getInstance().deleteUser(mHost);
        } else {
            NewBlueCommandPresent.getInstance().addUser(mServerHost);
        }
    }


    private void gotoNextVerlf(String host) {
        // Stores the host and ends any host sync, then chooses the next step.
        mHost = host;
        isHostSynDevice = false;
        // Still-valid authorization with a known host: authorize on the box directly. Otherwise, a
        // host that is not this user goes to the server query; the user's own host re-authorizes;
        // no host shows the bind screen.
        if (DeviceUserDataSynPredent.getInstance().isAuthEffective() && host != null && host.length() > 0) {
            //重连或者开机情况下走验证
            startAuthBlueDevice();
            witeLog("autoAuthBlueDevice", "startAuthBlueDevice");
        } else {
            if ((host != null && host.length() > 0) && !MyApplication.getInstance().getCurrentUser().userName.equals(host)) {
                //授权失效重新更换手机号码 走流程申请是否需要成为该盒子的新的主人
                queryServerAuth();
            } else if (host != null && host.length() > 0) {
                //更新授权时间
                startAuthBlueDevice();

            } else {
                //盒子的host主号码为空 没有被绑定 走绑定逻辑
                addUIConnect(true);
            }


        }
    }

    private void stopServiceDataSyn() {
        // Unbinding a service that was never bound throws, so the catch lets disconnect and
        // destroy call this whether or not the sync started.
        try {
            getActivity().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}

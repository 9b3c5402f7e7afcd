/*
 * Lists the devices bound to the current user and lets the user unbind them. onCreate sets the
 * title and back button, requests the list from url_getDeviceList by the user's phone number, and
 * builds a RecyclerView adapter over mlist, which refreshes through setData after each change.
 * Deleting a connected row posts an unbind request at once; deleting an unconnected host row opens
 * a confirmation dialog, then an in-layout panel where the user asks for an SMS code and submits
 * it. clickIndex and mClickBean carry the chosen row across these asynchronous steps.
 */
package com.caldazo.s1.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.adapter.RecyclerDeviceViewAdapter;
import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.DeviceBean;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.moudle.uipresenter.JpushPresent;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListActivity extends BaseActivity {

    /**
     * Both bound fields are assigned directly by the generated ViewBinder, so they cannot be
     * private.
     */
    @Bind(R.id.view_List)
    RecyclerView rvList;
    @Bind(R.id.edit)
    TextView editDevice;
    /**
     * Assigned only in initDisBound; the timer and sendCode callbacks write to it, so they rely on
     * the panel having been set up first.
     */
    private TextView getPhoneCodeshow;
    /**
     * Replaced with the current user's userName in initDisBound when a user exists, and then sent
     * with both the code request and the confirmation.
     */
    private String phoneStr = "111";
    /**
     * Found once in onCreate; shown only from onActivityResult and hidden by the panel's cancel or
     * submit buttons.
     */
    private View dismissBoundView;
    private String imeiNumber = "";
    private RecyclerDeviceViewAdapter mMyBoundDeviceAdapter;
    /**
     * The same list object is passed to the adapter's constructor and to every setData call, and
     * getData clears and refills it.
     */
    private List<DeviceBean> mlist = new ArrayList<DeviceBean>();
    /**
     * Row awaiting SMS-verified unbinding. It is set only in the host branch of onDelete, -1 when
     * no row is chosen.
     */
    private int clickIndex =-1;
    /**
     * Set on each delete tap and read later by onActivityResult and onDisBound, so it names the
     * last row tapped for deletion.
     */
    private DeviceBean mClickBean;
    private String cn_codestr;
    private boolean isEdit = false;
    /**
     * Counts down 60 seconds in one-second ticks, showing whole seconds left, so 59,500 ms
     * remaining shows 59; at the end it re-enables the code button and restores its label and
     * colour. It is started only after a code was sent.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {  //倒计时
        public void onTick(long millisUntilFinished) {
            getPhoneCodeshow.setText(millisUntilFinished / 1000 + "");
        }
        public void onFinish() {
            getPhoneCodeshow.setEnabled(true);
            getPhoneCodeshow.setText(R.string.send_auth_code);
            getPhoneCodeshow.setTextColor(getResources().getColor(R.color.white));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_device_list);

        setTitleText(R.string.menu_device);
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dismissBoundView = this.findViewById(R.id.dismissbound);
        getData();
        initListView();
    }

    /**
     * Does nothing until initListView has created the adapter; each call flips isEdit, passes it
     * to the adapter and switches the label between Cancel and edit.
     */
    public void onEdit(View view) {
        if (mMyBoundDeviceAdapter != null) {
            isEdit = !isEdit;
            mMyBoundDeviceAdapter.onEdit(isEdit);
            if (isEdit) {
                editDevice.setText(getString(R.string.Cancel));
            } else {
                editDevice.setText(getString(R.string.edit));
            }
        }
    }

    private void getData() {

        // Only takes Config.curImeiNumber when NewBlueCommandPresent has a current device; rows
        // with that imei are then marked connected.
        String nowName = "";
        if (NewBlueCommandPresent.getInstance().getNowDevice() != null) {
            nowName = Config.curImeiNumber;
        }

        getDialog().onLoading(null);
        Map<String, String> map = new HashMap<>();
        map.put("telnumber", MyApplication.getInstance().getCurrentUser().userName);
        // Copied into a final local because nowName is reassigned and an anonymous class may
        // capture only final or effectively final locals.
        final String finalNowName = nowName;
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_getDeviceList, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                getDialog().onDismiss();
                // 2000 means success, and the device array arrives in result, not msg.
                if (2000 == code) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Clearing before the loop keeps repeated loads from duplicating rows.
                        mlist.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DeviceBean deviceBean = new DeviceBean();
                            JSONObject item = jsonArray.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which the
                            // catch below logs without refreshing the adapter.
                            deviceBean.bagName = item.getString("bagName");
                            deviceBean.imei = item.getString("imei");
                            // Kept as a string; onDelete compares it with "1" to tell host rows
                            // apart.
                            deviceBean.isHost = item.getString("isHost");
                            if (finalNowName.equals(deviceBean.imei)) {
                                deviceBean.isConnect = true;
                            }
                            mlist.add(deviceBean);
                        }
                        mMyBoundDeviceAdapter.setData(mlist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.d("onResult", "" + e.toString());
                    }
                } else {
                    LogUtils.d("onResult", "" + msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onErrorMessage("Error:" + error);
            }
        });
    }


    private void initListView() {
        rvList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLayoutManager);
        mMyBoundDeviceAdapter = new RecyclerDeviceViewAdapter(this, mlist);
        rvList.setAdapter(mMyBoundDeviceAdapter);
        // Opens the same confirmation dialog, with request DISMISS_DEVICE, that the host delete path
        // uses. It chooses no row, so confirming it opens no unbinding.
        mMyBoundDeviceAdapter.setToggleCallBack(new RecyclerDeviceViewAdapter.ToggleCallBack() {
            @Override
            public void onToggleChange(Boolean on) {
                // Resetting here makes onActivityResult's clickIndex >= 0 check fail even if a
                // host row was chosen earlier.
                clickIndex = -1;
                Intent intent = new Intent(DeviceListActivity.this, DialogBleActivity.class);
                intent.putExtra("item", Config.dialogCode.dialog_Bound_dismiss);
                startActivityForResult(intent, Config.IntentCode.DISMISS_DEVICE);
            }

            @Override
            public void onClickNext(View view, DeviceBean bean) {
                LogUtils.d("onClickNext", "id:" + bean.imei);
                Intent intent = new Intent(DeviceListActivity.this, MyAUTHListActivity.class);
                // The object overload of putExtra requires DeviceBean to be Serializable or
                // Parcelable.
                intent.putExtra("deviceBean", bean);
                startActivity(intent);
            }
        });

        mMyBoundDeviceAdapter.setOnDeleteCallBack(new RecyclerDeviceViewAdapter.OnDeleteCallBack() {
                                                      @Override
                                                      public void onDelete(View view, int index) {

                                                          // mClickBean is recorded before branching so the
                                                          // later asynchronous steps know which row was
                                                          // tapped.
                                                          mClickBean = mlist.get(index);
                                                          if(mClickBean !=null)
                                                          {
                                                           // Three outcomes: a connected row is unbound at once
                                                           // without a dialog, an unconnected host row with
                                                           // isHost equal to "1" goes to the SMS flow, and any
                                                           // other row only shows the disbound_tip message.
                                                           if(mClickBean.isConnect)
                                                           {
                                                                 sendServerDeleteBound(index);
                                                           } else {

                                                               if(mClickBean.isHost.equals("1"))
                                                               {
                                                                   // Recording the index arms the check in
                                                                   // onActivityResult.
                                                                   clickIndex = index;
                                                                   Intent intent = new Intent(DeviceListActivity.this, DialogBleActivity.class);
                                                                   intent.putExtra("item", Config.dialogCode.dialog_Bound_dismiss);
                                                                   startActivityForResult(intent, Config.IntentCode.DISMISS_DEVICE);
                                                                   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                               } else {
                                                                   getDialog().onMessageTip(getResources().getString(R.string.disbound_tip));
                                                               }

                                                           }
                                                          }
                                                      }
                                                  }

        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests resultCode rather than requestCode, so the dialog must finish with DISMISS_DEVICE to
        // confirm. It relies on mClickBean from the preceding host delete tap.
        if (resultCode == Config.IntentCode.DISMISS_DEVICE && clickIndex >= 0) {
            dismissBoundView.setVisibility(View.VISIBLE);
            // initDisBound reattaches every listener with setOnClickListener, so repeated
            // confirmations replace the handlers instead of stacking them.
            initDisBound(mClickBean.imei);
        }
    }

    private void initDisBound(String imei) {
        ImageView cancel = dismissBoundView.findViewById(R.id.btn_delete);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBoundView.setVisibility(View.GONE);
            }
        });
        TextView tv_Phone = dismissBoundView.findViewById(R.id.tv_item_tip);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            phoneStr = MyApplication.getInstance().getCurrentUser().userName;
        }
        // Replaces the ### placeholder in the view's own text with the formatted phone, so after
        // the first call no placeholder remains and later calls leave the text unchanged.
        String textshow = tv_Phone.getText().toString().replace("###", ValidateUtil.phoneFixNumber(phoneStr));
        tv_Phone.setText(textshow);
        final EditText phone_code = dismissBoundView.findViewById(R.id.bound_code);
        getPhoneCodeshow = dismissBoundView.findViewById(R.id.tv_get_code);
        getPhoneCodeshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so extra taps cannot send again; sendCode re-enables
                // it on failure, otherwise the timer's onFinish does.
                getPhoneCodeshow.setEnabled(false);
                sendCode(phoneStr,imei);
            }
        });

        LinearLayout center_commit = dismissBoundView.findViewById(R.id.btn_enter);
        center_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonecode = phone_code.getText().toString().trim();
                // Accepts codes of two or more characters after trimming, so " 7 " is rejected and
                // "74" is accepted.
                if (phonecode != null && phonecode.length() > 1) {
                    // Hidden before the request, so after a failed confirmation the user has to
                    // tap delete and confirm the dialog again to reopen it.
                    dismissBoundView.setVisibility(View.GONE);
                    onDisBound(phonecode, phoneStr);
                } else {
                    showToast(getResources().getString(R.string.plz_input_phone_4_code));
                }

            }
        });
    }

    /**
     * Asks url_server_unbound to send a code for this imei to the phone; only a 2000 reply starts
     * the countdown, and any failure re-enables the button at once.
     */
    private void sendCode(String phone, String imei) {
        LogUtils.d("sendCode", "phone:" + phone);
        getDialog().onLoading(null);
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("telnumber", phone);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_server_unbound, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                if (2000 == code) {

                    timer.start();
                    getPhoneCodeshow.setTextColor(getResources().getColor(R.color.button_text_gray));
                    getDialog().onSuccessMessage(getResources().getString(R.string.snack_send_code_to_your_phone));

                } else {
                    getPhoneCodeshow.setEnabled(true);
                    getDialog().onErrorMessage(getResources().getString(R.string.snack_send_code_fail));
                }
            }

            @Override
            public void onError(int code, String error) {
                getPhoneCodeshow.setEnabled(true);
                getDialog().onErrorMessage(error);
            }
        });
    }

    /**
     * Confirms the unbind with the entered code, the phone and mClickBean's imei; 2000 updates the
     * list and sends a push, 2001 shows the snack_code_fail message, and anything else the
     * unbound_failed message.
     */
    private void onDisBound(String verify, String phone) {
        getDialog().onLoading(null);
        Map<String, String> map = new HashMap<>();
        map.put("verify", verify);
        map.put("telnumber", phone);
        map.put("imei", mClickBean.imei);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_server_unbound_confrom, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                getDialog().onDismiss();
                if (2000 == code) {
                    // Removes the row whose imei was unbound, wherever it now stands.
                    mlist.remove(mClickBean);
                    mMyBoundDeviceAdapter.setData(mlist);
                    getDialog().onSuccessMessage(getResources().getString(R.string.device_dissmiss_ing));
                    // The push goes out with the unbound imei and the string "2" after the local
                    // list is refreshed.
                    JpushPresent.sendJpush(mClickBean.imei,"2");
                }else if(code ==2001)
                {
                    getDialog().onErrorMessage(getResources().getString(R.string.snack_code_fail));
                }
                else {
                    getDialog().onErrorMessage(getResources().getString(R.string.unbound_failed));
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onErrorMessage(error);
            }
        });
    }

    /**
     * Posts Config.curImeiNumber rather than the row's own imei; this path runs only for rows
     * marked connected, which getData sets when the row's imei equals Config.curImeiNumber.
     */
    private void sendServerDeleteBound(final int index) {

        // Requires a non-empty host number and a non-null, non-empty current imei; otherwise it
        // shows the failure message without a request.
        if (!Config.curHostNumber.isEmpty() && Config.curImeiNumber != null && !Config.curImeiNumber.isEmpty()) {
            String phone = MyApplication.getInstance().getCurrentUser().userName;
            getDialog().onLoading(null);
            Map<String, String> map = new HashMap<>();
            map.put("telnumber", phone);
            map.put("imei", Config.curImeiNumber);
            map.put("host_tel", Config.curHostNumber);
            map.put("type", "2");
            MyHttpUtils.getInstance().onPostData(UrlConfig.url_DevicePermissions, map, new MyHttpUtils.OnHttpCallBackData() {
                @Override
                public void onResult(String result, String msg, int code) {


                    if (2000 == code) {
                        // remove(int) drops the entry at the tapped position, unlike onDisBound,
                        // which removes by object.
                        mlist.remove(index);
                        mMyBoundDeviceAdapter.setData(mlist);
                        NewBlueCommandPresent.getInstance().deleteUser(MyApplication.getInstance().getCurrentUser().userName);
                        getDialog().onSuccessMessage(getString(R.string.unbound_ok));
                    } else {
                        getDialog().onErrorMessage(getString(R.string.unbound_failed));
                    }
                }

                @Override
                public void onError(int code, String error) {
                    getDialog().onErrorMessage(error);
                }
            });
        } else {
            getDialog().onErrorMessage(getString(R.string.unbound_failed));
        }
    }

}

/*
 * Lists the phone numbers granted access to one device and lets the current user grant or revoke
 * that access. onCreate reads the device from the launching intent, requests the list, and builds
 * the RecyclerView adapter over the shared mlist. The adapter reports delete and add actions
 * through OnDeleteCallBack. Delete posts a revoke request; add opens the input panel, whose enter
 * button posts a grant request. Each successful reply changes mlist locally and hands it to the
 * adapter again instead of refetching the list.
 */
package com.caldazo.s1.UI.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.adapter.RecyclerViewAdapter;
import com.caldazo.s1.moudle.bean.DeviceBean;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAUTHListActivity extends BaseActivity {
    /**
     * Holds the authorised phone numbers the adapter shows; every change is followed by setData so
     * the list redraws.
     */
    private List<String> mlist = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    @Bind(R.id.addfriendlayout)
    LinearLayout addFrindLauot;
    @Bind(R.id.bound_code)
    EditText friendEdit;
    @Bind(R.id.rv_listview)
    RecyclerView listview;
    @Bind(R.id.device_name)
    TextView deviceName;
    @Bind(R.id.edit)
    TextView editDevice;
    /**
     * Set in initData from the intent; its imei goes with every request, so add and delete depend
     * on it.
     */
    private DeviceBean deviceBean;
    /**
     * Whether the adapter is in edit mode; while it is true the edit label shows the Cancel
     * string.
     */
    private boolean isEdit=false;

    @OnClick({R.id.edit, R.id.btn_enter, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                // Edit mode is toggled only once the adapter exists.
                if (mAdapter != null) {
                    isEdit = !isEdit;
                    mAdapter.onEdit(isEdit);
                    if (isEdit) {
                        editDevice.setText(getString(R.string.Cancel));
                    } else {
                        editDevice.setText(getString(R.string.edit));
                    }
                }
                break;
            case R.id.btn_delete:
                // The delete button closes the add panel; it does not remove an entry.
                addFrindLauot.setVisibility(View.GONE);
                break;
            case R.id.btn_enter:
                String phone = friendEdit.getText().toString();
                // Empty input is ignored without a message.
                if (phone != null && phone.length() > 0) {
                    addAuthFriend(phone);
                }
                break;
        }
    }

    private void addAuthFriend(final String phone) {
        // A grant to the user's own number is refused before any request is sent.
        if (MyApplication.getInstance().getCurrentUser().userName.equals(phone)) {
            getDialog().onErrorMessage(getString(R.string.plz_input));
            return;
        }
        getDialog().onLoading(null);
        Map<String, String> map = new HashMap<>();
        map.put("telnumber", phone);
        map.put("imei", deviceBean.imei);
        map.put("host_tel", MyApplication.getInstance().getCurrentUser().userName);
        // Type "3" grants access here, while deleteAuthFriend sends "4" to the same endpoint to
        // revoke it.
        map.put("type", "3");
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_DevicePermissions, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                if (2000 == code) {
                    addFrindLauot.setVisibility(View.GONE);
                    getDialog().onSuccessMessage(getString(R.string.add_friend_ok));
                    // On success the number is appended locally rather than reloading the list.
                    mlist.add(phone);
                    mAdapter.setData(mlist);
                } else {
                    getDialog().onErrorMessage(msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onErrorMessage(error);
            }
        });
    }

    /**
     * index is the adapter position from onDelete; mlist loses that entry only after a 2000 reply,
     * so a failed request leaves the list as it was.
     */
    private void deleteAuthFriend(String phone, final int index) {
        getDialog().onLoading(null);
        Map<String, String> map = new HashMap<>();
        map.put("telnumber", phone);
        map.put("imei", deviceBean.imei);
        map.put("host_tel", MyApplication.getInstance().getCurrentUser().userName);
        map.put("type", "4");
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_DevicePermissions, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                if (2000 == code) {
                    getDialog().onSuccessMessage(getString(R.string.delete_success));
                    mlist.remove(index);
                    mAdapter.setData(mlist);
                } else {
                    getDialog().onErrorMessage(msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onErrorMessage(error);
            }
        });
    }

    private void initData() {
        // The device comes from the "deviceBean" extra, and its bagName labels the screen.
        if (getIntent() != null) {
            deviceBean = (DeviceBean) getIntent().getSerializableExtra("deviceBean");
            deviceName.setText(deviceBean.bagName);
        } else {
            finish();
            return;
        }

        getDialog().onLoading(null);
        Map<String, String> map = new HashMap<>();
        map.put("telnumber", MyApplication.getInstance().getCurrentUser().userName);
        map.put("imei", deviceBean.imei);
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_getDeviceAuthList, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                // The loading dialog is dismissed on every reply, before success or failure is
                // shown.
                getDialog().onDismiss();
                if (2000 == code) {
                    try {
                        JSONArray array = new JSONArray(result);
                        // Clearing first makes each reply replace the list rather than append to
                        // it.
                        mlist.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String phone = object.getString("userPhone");
                            mlist.add(phone);
                        }
                        mAdapter.setData(mlist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply shows a fixed JsonError message and leaves mlist as
                        // far as parsing got, without calling setData.
                        getDialog().onErrorMessage("JsonError");
                    }

                } else {
                    getDialog().onErrorMessage(msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                getDialog().onErrorMessage(error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_my_authlist);
        setTitleText(R.string.my_tuth_device);
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initData starts the request first; initRecyclerView then creates mAdapter over the same
        // mlist.
        initData();
        initRecyclerView();
    }

    private void initRecyclerView() {
        listview.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        listview.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerViewAdapter(this, mlist);
        listview.setAdapter(mAdapter);
        // Delete forwards the adapter position to deleteAuthFriend. Add only opens the input
        // panel, and the grant request starts from the enter button.
        mAdapter.setOnDeleteCallBack(new RecyclerViewAdapter.OnDeleteCallBack() {
            @Override
            public void onDelete(View view, String phone, int position) {
                deleteAuthFriend(phone, position);
            }

            @Override
            public void onAdd(View view, int pos) {
                addFrindLauot.setVisibility(View.VISIBLE);
            }
        });
    }
}

/*
 * Main screen of the app: a sliding-menu activity whose tiles open settings screens for a
 * Bluetooth box. Their answers come back through onActivityResult to update the tiles, the saved
 * settings and the shared NewBlueCommandPresent instance. onCreate binds the views, attaches the
 * left menu fragment and registers for update results; it starts the box update query at once and
 * the app update query two seconds later. Most tiles require NewBlueCommandPresent.isConnetDevice
 * and then isBoundDevice, and show an error dialog otherwise. A box update result is held until
 * checkDeviveVerison receives the box's current version.
 */
package com.caldazo.s1.UI.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.UI.dialog.DialogBleActivity;
import com.caldazo.s1.UI.dialog.DialogUtils;
import com.caldazo.s1.UI.dialog.DownDialog;
import com.caldazo.s1.UI.fragment.MainContentFragment;
import com.caldazo.s1.UI.fragment.MainLeftMenuFragment;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;
import com.caldazo.s1.utils.AppUtils;
import com.caldazo.s1.utils.JPushUtils;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.ScreenUtils;
import com.caldazo.s1.utils.UpdateUtils;
import com.caldazo.s1.utils.ValidateUtil;
import com.caldazo.s1.utils.YouMentUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends SlidingFragmentActivity implements UpdateUtils.OnScanUpdaterCallBack {
    @Bind(R.id.info_weather_text)
    TextView mEyes_tv;
    @Bind(R.id.info_battery_text)
    TextView mAlarm_tv;
    @Bind(R.id.info_gps_text)
    TextView mLocation_tv;
    @Bind(R.id.autolock_tv)
    TextView mAutolock_tv;
    @Bind(R.id.info_plan)
    TextView mMore_tv;

    @Bind(R.id.title_bind)
    ImageView mBound_iv;
    @Bind(R.id.autolock_iv)
    ImageView mAutoLock_iv;
    @Bind(R.id.auth_applylayout)
    LinearLayout mApplyAuthLayout;

    @Bind(R.id.menu_linearLayout)
    LinearLayout mMenuLayout;


    /**
     * Current auto-lock state, starting from the saved setting. It is flipped only after a
     * successful toggle in onClick, and it decides which image setAutoLanguageImg shows.
     */
    private Boolean isOpenAutoLock = Config.SaveConfig.getAutoLockAlarm();//自动上锁

    private Boolean isBounds = false;//搜索结果
    /**
     * Last answer from the alarm dialog. It starts false, is sent back into that dialog as "open",
     * and changes only in the SET_DISTANCE_ALARM case.
     */
    private Boolean isOpenAlarm = false;//进入范围外报警
    /**
     * Last answer from the flight-mode dialog. It starts false, is sent back into that dialog as
     * "open", and changes only in the FLY_APP case.
     */
    private Boolean isOpenFly = false; //飞行模式


    /**
     * Assigned in initLeftMenu, so it is null until initView has run.
     */
    private SlidingMenu menu;
    //Fragment
    private MainContentFragment mainContentFragment;
    /**
     * Created in initView. Every error tip in this class goes through it, so it must exist before
     * any click or result is handled.
     */
    public DialogUtils mDialogUtils;

    /**
     * Static, so one value is shared across instances. This class only reads it, to gate the box
     * tiles.
     */
    public static boolean isBoundDevice=false;

    /**
     * Holds the last update result whose type is not TYPE_ANDROID, so checkDeviveVerison can
     * compare it once the box reports its version. It stays null until such a result arrives.
     */
    private UpdateUtils.UpdaterInfo deviceUpdaterInfo=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        YouMentUtils.onProfileSignIn();
        setMenuHeight();
        setJpushTag();
    }

    /**
     * Tags push messages with the current user's userName, so a current user must already be set
     * when onCreate runs.
     */
    private void setJpushTag(){
        JPushUtils.setJPushInterface(MyApplication.getInstance().getCurrentUser().userName);
    }


    /**
     * 设置菜单尾部 高度 适配虚拟键盘手机
     */
    private void setMenuHeight() {
        // Lifts the menu footer above a navigation bar. The bottom margin is the bar height plus
        // 40, so a 96-pixel bar gives 136; without a bar it is 40. The cast requires mMenuLayout's
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMenuLayout.getLayoutParams();
        if (ScreenUtils.checkDeviceHasNavigationBar(this)) {
            int height = ScreenUtils.getBottomStatusHeight(this) + 40;
            LogUtils.d("setMenuHeight", "有虚拟键盘:" + height);
            layoutParams.bottomMargin = height;

        } else {
            LogUtils.d("setMenuHeight", "无 虚拟");
            layoutParams.bottomMargin =40;
        }
        mMenuLayout.setLayoutParams(layoutParams);
    }


    /**
     * Rebuilds the authorisation panel from scratch, so repeated calls never stack panels. The tip
     * text has each "###" replaced with netID as formatted by ValidateUtil.phoneFixNumber. A
     * non-empty code is passed to fragment.verlfServerAuth and the panel hides. An empty code
     * shows the input tip and leaves the panel open. The delete button hides the panel without
     * submitting.
     */
    public void addApplyAuth(String netID, final MainContentFragment fragment) {
        mApplyAuthLayout.removeAllViews();
        mApplyAuthLayout.removeAllViewsInLayout();
        View view = getLayoutInflater().inflate(R.layout.autoserverlayout, null);
        ImageView back = view.findViewById(R.id.btn_delete);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApplyAuthLayout.setVisibility(View.GONE);
            }
        });
        final EditText verfCode = view.findViewById(R.id.bound_code);
        TextView showTv = view.findViewById(R.id.tv_item_tip);
        String textshow = showTv.getText().toString().replace("###", ValidateUtil.phoneFixNumber(netID));
        showTv.setText(textshow);

        LinearLayout commit = view.findViewById(R.id.btn_enter);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = verfCode.getText().toString();
                if (code != null && code.length() > 0) {
                    fragment.verlfServerAuth(code);
                    mApplyAuthLayout.setVisibility(View.GONE);
                } else mDialogUtils.onMessageTip(getString(R.string.input));

            }
        });
        mApplyAuthLayout.addView(view);
        mApplyAuthLayout.setVisibility(View.VISIBLE);
    }

    private void initView() {

        // Looked up before binding; onClick later uses it to switch the auto-lock background.
        mainContentFragment = (MainContentFragment) getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // Binding has to happen before setAutoLanguageImg below and before setMenuHeight in
        // onCreate, because both use bound views.
        ButterKnife.bind(this);


        MyApplication.addActivity(this);
        initLeftMenu();
        mDialogUtils = new DialogUtils(this);
        // Registers this activity for update results before either query starts, so onQueryUpdater
        // receives both the box reply and the app reply.
        UpdateUtils.setOnScanUpdaterCallBack(this);

                /*
        查询App升级
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread two seconds after startup. The logger is tied to the
                // current user's name before the app update query begins.
                LogUtils.initLogger(MainActivity.this,MyApplication.getInstance().getCurrentUser().userName);
                UpdateUtils.queryUpdater(UpdateUtils.TYPE_ANDROID);
            }
        }, 2000);
        // Starts with the auto-lock image matching the saved setting.
        setAutoLanguageImg(isOpenAutoLock, mAutoLock_iv);

        // The box query starts without the two-second delay, so its result can arrive before the
        // app query's result.
        queryBoxUpdater();

    }

    /**
     * Results arrive in onQueryUpdater. There, any type other than TYPE_ANDROID is stored for
     * checkDeviveVerison.
     */
    public void queryBoxUpdater(){
        UpdateUtils.queryUpdater(UpdateUtils.TYPE_BOX);
    }


    /**
     * The behind view is set before the fragment transaction, so id_sliding_menu_left exists when
     * MainLeftMenuFragment is placed into it. Margin touch mode lets the menu be dragged open only
     * from the screen edge. The behind offset sets how much of the content stays visible while the
     * menu is open.
     */
    private void initLeftMenu() {
        Fragment mLeftMenuFragment = new MainLeftMenuFragment();

        setBehindContentView(R.layout.sliding_menu_left);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_sliding_menu_left, mLeftMenuFragment).commit();

        menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setFadeDegree(0.35f);
        menu.setShadowDrawable(R.drawable.left_menu_shandow);
        menu.setShadowWidthRes(R.dimen.left_menu_shandow_width);
        menu.setBehindOffsetRes(R.dimen.main_left_menu_width);

    }

    /**
     * Returns null if initView has not run yet.
     */
    public SlidingMenu getMenu() {
        return menu;
    }

    /**
     * Dispatches every bound click by view id. title_back and info_gps_text act unconditionally.
     * The other ids need a connected device and then a bound box, and each missing step shows its
     * own error.
     */
    @OnClick({R.id.title_back, R.id.autolock_iv, R.id.info_weather_text, R.id.info_battery_text, R.id.info_plan, R.id.info_gps_text,
            R.id.title_bind})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_back:
                menu.toggle(true);
                break;
            case R.id.autolock_iv://自动上下锁

                if (NewBlueCommandPresent.isConnetDevice) {
                    if(isBoundDevice){
                        // Turning auto-lock off stops RSSI reading only if the saved alarm flag is
                        // also off. Turning it on always starts reading.
                        if(isOpenAutoLock){//关闭
                            setAutoLanguageImg(false, mAutoLock_iv);
                            mainContentFragment.setBg(false);
                            Config.SaveConfig.setAutoLockAlarm(false);//保存关闭
                            //如果  拾起不报警 -> 停止读取rssi
                            if(!Config.SaveConfig.getIsOpenLedAlarm()) NewBlueCommandPresent.getInstance().stopReadRssi();
                        }else{//打开
                            setAutoLanguageImg(true, mAutoLock_iv);
                            mainContentFragment.setBg(true);
                            Config.SaveConfig.setAutoLockAlarm(true);//保存打开
                            NewBlueCommandPresent.getInstance().readRssi(this);//打开可以 直接，打开读取rssi
                        }
                        // Flipped after both branches have read the old value and saved the new
                        // one, so the next tap takes the other branch.
                        isOpenAutoLock = !isOpenAutoLock;
                    } else {
                        mDialogUtils.onErrorMessage(getString(R.string.please_bound_box));
                    }
                } else {
                    mDialogUtils.onErrorMessage(getString(R.string.please_pipei_box));
                }
                break;
            case R.id.info_weather_text://led 灯光设置
                if (NewBlueCommandPresent.isConnetDevice) {
                    if(isBoundDevice){
                        Intent intent = new Intent(this, SetLightActivity.class);
                        // Any colour change from this screen is handled only by the result-code
                        // switch in onActivityResult, not by this request code.
                        startActivityForResult(intent, Config.IntentCode.NOMOAL);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }else{
                        mDialogUtils.onErrorMessage(getString(R.string.please_bound_box));
                    }

                } else {
                    mDialogUtils.onErrorMessage(getString(R.string.please_pipei_box));
                }
                break;

            case R.id.info_battery_text://报警
                if (NewBlueCommandPresent.isConnetDevice) {
                    if(isBoundDevice){
                        Intent intent = new Intent(this, DialogBleActivity.class);
                        // The current isOpenAlarm is sent as "open", so the dialog starts from the
                        // present state. Its answer is handled by the SET_DISTANCE_ALARM case.
                        intent.putExtra("item", Config.dialogCode.dialog_MAIN_ALARM);
                        intent.putExtra("open", isOpenAlarm);
                        startActivityForResult(intent, Config.IntentCode.NOMOAL);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }else{
                        mDialogUtils.onErrorMessage(getString(R.string.please_bound_box));
                    }
                } else {
                    mDialogUtils.onErrorMessage(getString(R.string.please_pipei_box));
                }
                break;
            case R.id.info_gps_text://进入地图
                // The map opens without the connection and binding checks, and no result is
                // expected from it.
                Intent intent = new Intent(this, MapActivity.class);
                startActivity(intent);
                break;
            case R.id.info_plan://飞行模式
                if (NewBlueCommandPresent.isConnetDevice) {
                    if(isBoundDevice){
                        Intent intentplan = new Intent(this, DialogBleActivity.class);
                        intentplan.putExtra("item", Config.dialogCode.dialog_AIR_MODE);//飞行模式
                        intentplan.putExtra("open", isOpenFly);
                        // Here FLY_APP only labels the request. The FLY_APP case in
                        // onActivityResult is chosen by the result code.
                        startActivityForResult(intentplan, Config.IntentCode.FLY_APP);
                    }else{
                        mDialogUtils.onErrorMessage(getString(R.string.please_bound_box));
                    }
                } else {
                    mDialogUtils.onErrorMessage(getString(R.string.please_pipei_box));
                }
                break;
        }
    }


    /**
     * Picks the auto or manual lock image by language. "zh", "en" and "ko" each have their own
     * pair, and any other language uses the English pair. For example, "ko" with isOpen false
     * shows manual_kr. isOpen is unboxed, so it must not be null.
     */
    private void setAutoLanguageImg(Boolean isOpen, ImageView imageView) {
        LogUtils.d("getLanguageType", "" + Config.getLanguageType());
        switch (Config.getLanguageType()) {
            case "zh":


                if (isOpen) imageView.setImageResource(R.mipmap.icon_autolock);
                else imageView.setImageResource(R.mipmap.icon_unautolock);

                break;
            case "en":
                if (isOpen) imageView.setImageResource(R.mipmap.auto);
                else imageView.setImageResource(R.mipmap.manual);
                break;
            case "ko":
                if (isOpen) imageView.setImageResource(R.mipmap.auto_kr);
                else imageView.setImageResource(R.mipmap.manual_kr);
                break;
            default:
                if (isOpen) imageView.setImageResource(R.mipmap.auto);
                else imageView.setImageResource(R.mipmap.manual);
                break;
        }
    }

    // 升级盒子
    private void updaterDevice(){
        // Opens the box upgrade screen; it is reached from the UPDATER_LINUX result case.
        Intent intent = new Intent(this, BoxUpdaterActivity.class);
        startActivityForResult(intent, Config.IntentCode.NOMOAL);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code the child activity sets, not on the request code. Every case
        // except UPDATER_LINUX and UPDATER_FINISH_BACK reads extras from data.
        switch (resultCode) {
            case Config.IntentCode.FLY_APP://飞行模式
                // Turning flight mode on powers off the current device, and only when a device
                // exists. Turning it off sends nothing.
                isOpenFly = data.getBooleanExtra("result", false);
                if (isOpenFly && NewBlueCommandPresent.getInstance().getNowDevice() != null) {
                    NewBlueCommandPresent.getInstance().onPowerOFFDevice();
                }
                break;
            case Config.IntentCode.EXIT_APP://退出
                // true ends the app through MyApplication.exitAPP. false only moves the task to
                // the background, which keeps this activity alive.
                Boolean exit = data.getBooleanExtra("result", false);
                if (exit) {
                    MyApplication.exitAPP();
                } else moveTaskToBack(true);
                break;
            case Config.IntentCode.SET_DISTANCE_ALARM://拾起设置

                // The answer is stored in isOpenAlarm even when no device exists. It is saved,
                // shown on the tile and applied to RSSI reading only when a device is present.
                isOpenAlarm = data.getBooleanExtra("result", false);
                if (NewBlueCommandPresent.getInstance().getNowDevice() != null) {
                    Config.SaveConfig.setIsOpenLedAlarm(isOpenAlarm);
                    if (isOpenAlarm) {
                        setDrawaPadingBg(mAlarm_tv, R.mipmap.icon_menu_arm_ok);
                        mAlarm_tv.setTextColor(getResources().getColor(R.color.light_blue));
                        NewBlueCommandPresent.getInstance().readRssi(this);//打开可以 直接，打开读取rssi
                    } else {
                        setDrawaPadingBg(mAlarm_tv, R.mipmap.icon_menu_arm);
                        mAlarm_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        //如果  自动上锁关闭 -> 停止读取rssi
                        if(!Config.SaveConfig.getAutoLockAlarm()) NewBlueCommandPresent.getInstance().stopReadRssi();
                    }
                } else {
                    mDialogUtils.onErrorMessage(getString(R.string.no_connect_device));
                }
                LogUtils.d("isOpenAlarm", "" + isOpenAlarm);
                break;
            case Config.IntentCode.UPDATER_FINISH_BACK: //解绑
                // The disconnect is posted to run one second after this result rather than during
                // onActivityResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewBlueCommandPresent.getInstance().onDisconnect();
                    }
                }, 1000);

                break;
            case Config.IntentCode.COLOR_RESULT_BACK:
                // Sends the colour to the device, restyles the tile, then saves it. Any colour
                // other than CLOSE marks the LED as on, so RED saves on and CLOSE saves off.
                String color = data.getStringExtra("color");
                setLedColor(color);
                Config.SaveConfig.setNowLedLightColor(color);
                Config.SaveConfig.setIsOpenLed(!Config.LedLight.CLOSE.equals(color));
                break;

            case Config.IntentCode.UPDATER_APP: //点击升级 dialog   红色按钮
                // Forwards url and type from the update dialog into DownDialog in URL mode. type
                // falls back to -1 when it is absent. The request code 105 is not inspected when
                // the result returns.
                Intent downIntent = new Intent(this, DownDialog.class);
                downIntent.putExtra("url", data.getStringExtra("url"));
                downIntent.putExtra("type", data.getIntExtra("type", -1));
                downIntent.putExtra(DownDialog.UPDTAER_KEY, DownDialog.UPDTAER_TYPE_URL);
                startActivityForResult(downIntent, 105);
                break;
            case Config.IntentCode.UPDATER_LINUX://进入盒子升级页面
                updaterDevice();
                break;
        }
    }


    ///led 切换颜色
    public void setLedColor(String color) {
        // Sends the colour first and then restyles the tile. Each known colour has its own icon
        // and text colour, and CLOSE shows the plain icon in grey. An unrecognised string still
        // goes to the device but leaves the tile unchanged. A null string throws at the switch.
        NewBlueCommandPresent.getInstance().setLedColor(color);
        switch (color) {
            case Config.LedLight.RED:
                setDrawaPadingBg(mEyes_tv, R.mipmap.icon_menu_eyes_red);
                mEyes_tv.setTextColor(getResources().getColor(R.color.light_red));
                break;
            case Config.LedLight.GREEN:
                setDrawaPadingBg(mEyes_tv, R.mipmap.icon_menu_eyes_green);
                mEyes_tv.setTextColor(getResources().getColor(R.color.light_green));
                break;
            case Config.LedLight.BLUE:
                setDrawaPadingBg(mEyes_tv, R.mipmap.icon_menu_eyes_blue);
                mEyes_tv.setTextColor(getResources().getColor(R.color.light_blue));
                break;
            case Config.LedLight.CLOSE:
                setDrawaPadingBg(mEyes_tv, R.mipmap.icon_menu_eyes);
                mEyes_tv.setTextColor(getResources().getColor(R.color.text_gray));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. It opens the DIALOG_APP_CHOOSE_SEVICE_RUN
        // dialog, and the exit or background choice comes back through onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, DialogBleActivity.class);
        intent.putExtra("item", Config.dialogCode.DIALOG_APP_CHOOSE_SEVICE_RUN);
        startActivityForResult(intent, Config.IntentCode.NOMOAL);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void setDrawaPadingBg(TextView tv, int id) {
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing
        // for a drawable without bounds. Passing null for the other sides also removes any left,
        // right or bottom drawables.
        Drawable topDrawable = getResources().getDrawable(id);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, topDrawable, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for session tracking.
        MobclickAgent.onResume(this);
        //有设备时按设置决定是否读取rssi
        if (NewBlueCommandPresent.getInstance().getNowDevice() != null) {
            if (Config.SaveConfig.getAutoLockAlarm() | Config.SaveConfig.getIsOpenLedAlarm())
                NewBlueCommandPresent.getInstance().readRssi(this);
            else NewBlueCommandPresent.getInstance().stopReadRssi();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with MyApplication.addActivity in initView.
        MyApplication.removeActivity(this);
    }


    //app升级
    @Override
    public void onQueryUpdater(UpdateUtils.UpdaterInfo updaterInfo) {
        // When the tip setting is off, every result is dropped, box results included, so
        // deviceUpdaterInfo keeps its earlier value.
        if (!Config.isShowUpdaterTip) {
            Log.d("UpdateUtils", "不提示");
            return;
        }
        Intent intent = new Intent(this, DialogBleActivity.class);
        // TYPE_ANDROID is compared against the installed versionCode. For example, 12 against 11
        // prompts, while 11 against 11 does nothing. Any other type is stored for the later box
        // check.
        if (updaterInfo.type == UpdateUtils.TYPE_ANDROID) {
            int versionCode = AppUtils.getVersionCode(this);
            Log.d("UpdateUtils", "updaterInfo.versionName:" + updaterInfo.versionCode + "--getVersion():" + versionCode);
            if (updaterInfo.versionCode > versionCode) {
                intent.putExtra("item", Config.dialogCode.dialog_NeedUpdater);//是否升级
                intent.putExtra("url", updaterInfo.url);
                intent.putExtra("type", updaterInfo.type);
                intent.putExtra("text", "V" + updaterInfo.versionName + "\n" + updaterInfo.versionDescribe);
                // The UPDATER_APP case in onActivityResult reads the same url and type extras to
                // start the download.
                startActivityForResult(intent, 105);
            }
        }
        else{
            deviceUpdaterInfo = updaterInfo;
        }

    }

    /**
     * Does nothing until a box update result has been stored. After that it offers an upgrade only
     * when the stored versionCode is strictly higher: 5 against 4 shows the dialog, while 4
     * against 4 does not. Cancelling only dismisses the dialog.
     */
    public void checkDeviveVerison(int deviceNowVersion){
        if(deviceUpdaterInfo!=null){
            if(deviceUpdaterInfo.versionCode > deviceNowVersion){
                //弹出Dialog
                mDialogUtils.onAlertDialog(getString(R.string.new_version), getString(R.string.new_version_devie)
                        , getString(R.string.new_version_updater), getString(R.string.new_version_cancel), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                //立即升级
                                Intent downIntent = new Intent(MainActivity.this, DownDialog.class);
                                // deviceUpdaterInfo is read when the button is pressed, so if a
                                // newer result was stored while the dialog was open, that newer
                                // one is downloaded.
                                downIntent.putExtra("url", deviceUpdaterInfo.url );
                                downIntent.putExtra("type", deviceUpdaterInfo.type);
                                downIntent.putExtra(DownDialog.UPDTAER_KEY, DownDialog.UPDTAER_TYPE_URL);
                                startActivityForResult(downIntent, 105);
                            }
                        }, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
            }
        }
    }


}

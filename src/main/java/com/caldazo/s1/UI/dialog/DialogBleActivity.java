/*
 * Shows one of several dialog-style screens, chosen by the int extra "item", and reports the
 * user's choice through setResult with a result code specific to that screen. onCreate sets the
 * layout, then whatDialog reads the code into dialogCode and shows, hides and labels the bound
 * views for that case. click runs later and reads the same dialogCode to decide which result code
 * and extras to send before closing. Every close goes through the finish override, so each one
 * fades out.
 */
package com.caldazo.s1.UI.dialog;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldazo.s1.R;
import com.caldazo.s1.UI.activity.BaseActivity;
import com.caldazo.s1.UI.widget.AutoTextView;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.utils.LogUtils;

public class DialogBleActivity extends BaseActivity {
    @Bind(R.id.head_padding)
    RelativeLayout headPadding;
    @Bind(R.id.bg_main)
    LinearLayout bgMain;
    @Bind(R.id.iv_dialog_bg)
    ImageView ivDialogBg;
    @Bind(R.id.btn_delete)
    ImageView btnDelete;
    @Bind(R.id.tv_icon)
    AutoTextView tvIcon;
    @Bind(R.id.icon_or_pic)
    FrameLayout iconOrPic;
    @Bind(R.id.tv_item_name)
    TextView tvItemName;
    @Bind(R.id.tv_item_status)
    TextView tvItemStatus;
    @Bind(R.id.tv_item_tip)
    TextView tvItemTip;
    @Bind(R.id.btn_enter)
    LinearLayout btnEnter;
    @Bind(R.id.btn_left_cancel)
    LinearLayout btnLeftCancel;
    @Bind(R.id.btn_right_enter)
    LinearLayout btnRightEnter;
    @Bind(R.id.btn_enter_two)
    LinearLayout btnEnterTwo;
    @Bind(R.id.tv_btn_text) TextView tvBtnText;
    @Bind(R.id.iv_icon) ImageView ivIcon;
    @Bind(R.id.btn_right_enter_text) TextView btnRightEnterText;
    @Bind(R.id.btn_left_cancel_text) TextView btnLeftCancelText;
    /**
     * Read once in whatDialog and consulted again on every click. It stays 0 until onCreate has
     * run.
     */
    private int dialogCode = 0;

    /**
     * Holds the "open" extra in air mode. btn_enter flips it and returns the new value, so an
     * incoming open=true comes back as result=false.
     */
    private Boolean isOpenFly = false;
    /**
     * Same pattern for the alarm screen. An incoming open=false comes back as result=true.
     */
    private Boolean isOpenDistance = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before whatDialog, because every branch there reads or writes the
        // bound views.
        setContentView(R.layout.activity_dialog_ble);
        whatDialog();
    }

    private void whatDialog(){
        // A missing extra defaults to dialog_ERROR, which only shows the "Error" toast; the
        // activity stays open.
        dialogCode = getIntent().getIntExtra("item",Config.dialogCode.dialog_ERROR);
        // Air mode uses the single-button row: the title is empty and the button shows whether the
        // mode is on. Both branches set the same tip.
        if(Config.dialogCode.dialog_AIR_MODE == dialogCode){
            isOpenFly = getIntent().getBooleanExtra("open",false);
            tvIcon.setText(R.string.icon_plane);
            tvIcon.setTypeface(Config.Text.iconFontTypeface);
            if(isOpenFly){
                setMenuUI("",getString(R.string.opened));
                tvItemTip.setText(R.string.fly_tip);
            }else{
                setMenuUI("",getString(R.string.no_open));
                tvItemTip.setText(R.string.fly_tip);
            }
            // Needed because setMenuUI hides the tip. Without this line the tip set above would
            // stay invisible.
            tvItemTip.setVisibility(View.VISIBLE);
        }else if(Config.dialogCode.dialog_MAIN_ALARM == dialogCode){
            isOpenDistance = getIntent().getBooleanExtra("open",false);
            LogUtils.d("isOpenAlarm",isOpenDistance+"");
            // The glyph text is cleared so that only the drawable, placed in the bottom compound
            // slot, shows for the alarm icon.
            tvIcon.setText("");
            tvIcon.setTextSize(40);
            Drawable drawable= getResources().getDrawable(R.mipmap.icon_menu_arm);
            tvIcon.setCompoundDrawablesWithIntrinsicBounds(null,null,null, drawable);
            if(isOpenDistance){
                // The title states the action the button will take, for example "close alarm" when
                // the alarm is open. The single button carries the confirm label.
                setMenuUI(getString(R.string.btn_text_enter_close_alarm),getString(R.string.btn_text_enter));
            }else{
                setMenuUI(getString(R.string.btn_text_enter_open_alarm),getString(R.string.btn_text_enter));
            }
            // As in air mode, the tip is re-shown after setMenuUI has hidden it.
            tvItemTip.setVisibility(View.VISIBLE);
            tvItemTip.setText(getString(R.string.set_tip_represent));
        }else if(Config.dialogCode.dialog_MAIN_BLE == dialogCode){
            tvIcon.setText(R.string.ble);
            // A non-empty btnText keeps the single-button row, labelled with the keep-open text.
            // This screen sets no result code in click.
            setUI(getString(R.string.title_bluetooth),getString(R.string.btn_text_now_open), getString(R.string.tip_we_need_open_bluetooth_connect_bags),getString(R.string.btn_text_keep_open));
        }else if(Config.dialogCode.dialog_FOUND_DEVICE == dialogCode){
            tvIcon.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            // The "mac" extra is shown as the status line and is sent back on confirm. If the
            // extra is missing, the concatenation shows "Mac:null".
            String address = getIntent().getStringExtra("mac");
            setUI(getString(R.string.title_found_bags),"Mac:"+address, getString(R.string.tip_affirmed_cant_scan_for_other_phone),"");
            btnEnter.setVisibility(View.GONE);
            btnEnterTwo.setVisibility(View.VISIBLE);

        }else if(Config.dialogCode.dialog_LOGOUT == dialogCode){
            // These confirm screens swap the font glyph for an image and switch to the two-button
            // row. setPadding is in pixels, leaving 100 px below the title.
            tvIcon.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.icon_logout_3);
            tvItemName.setText(R.string.title_are_you_sure_exit_this_account);
            tvItemName.setPadding(0,0,0,100);
            tvItemTip.setVisibility(View.GONE);
            tvItemStatus.setVisibility(View.GONE);
            btnEnter.setVisibility(View.GONE);
            btnEnterTwo.setVisibility(View.VISIBLE);
            btnRightEnterText.setText(R.string.btn_text_enter);
        }else if(Config.dialogCode.dialog_ERROR == dialogCode){
            showToast("Error");
        }else if(Config.dialogCode.DIALOG_APP_CHOOSE_SEVICE_RUN == dialogCode){
            tvIcon.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.icon_logout_3);
            tvItemName.setText(R.string.title_are_you_sure_exit_this_app);
            // setTextSize takes scaled pixels, so this title renders at 12sp, smaller than in the
            // other cases.
            tvItemName.setTextSize(12);
            tvItemName.setPadding(0,0,0,100);
            tvItemTip.setVisibility(View.GONE);
            tvItemStatus.setVisibility(View.GONE);
            btnEnter.setVisibility(View.GONE);
            btnEnterTwo.setVisibility(View.VISIBLE);
            // These labels replace the default confirm and cancel texts; the result code is
            // EXIT_APP either way.
            btnRightEnterText.setText(R.string.title_are_you_sure_exit_app);
            btnLeftCancelText.setText(R.string.title_are_you_dis_exit_app);
        } else if(Config.dialogCode.dialog_Bound_dismiss == dialogCode){
            tvIcon.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.icon_disbound);
            tvItemName.setText(R.string.title_are_you_sure_disbound_this_phone);
            tvItemName.setPadding(0,0,0,100);
            tvItemTip.setVisibility(View.GONE);
            tvItemStatus.setVisibility(View.GONE);
            btnEnter.setVisibility(View.GONE);
            btnEnterTwo.setVisibility(View.VISIBLE);
            btnRightEnterText.setText(R.string.btn_text_enter);
            btnLeftCancelText.setText(R.string.btn_text_cancel);
        }else if(Config.dialogCode.dialog_NeedUpdater == dialogCode){
            tvIcon.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.icon_disbound);
            // The title text comes from the "text" extra. The "url" and "type" extras are read
            // only when the user confirms.
            tvItemName.setText(getIntent().getStringExtra("text"));
            tvItemName.setPadding(0,0,0,100);
            tvItemTip.setVisibility(View.GONE);
            tvItemStatus.setVisibility(View.GONE);
            btnEnter.setVisibility(View.GONE);
            btnEnterTwo.setVisibility(View.VISIBLE);
            btnRightEnterText.setText(R.string.new_version_updater);
            btnLeftCancelText.setText(R.string.new_version_cancel);
        }else if(Config.dialogCode.dialog_UnNeedUpdater == dialogCode){
            tvIcon.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.icon_disbound);
            tvItemName.setText(R.string.new_version_now);
            tvItemName.setPadding(0,0,0,100);
            tvItemTip.setVisibility(View.GONE);
            tvItemStatus.setVisibility(View.GONE);
            btnEnter.setVisibility(View.GONE);
            btnEnterTwo.setVisibility(View.VISIBLE);
            btnRightEnterText.setText(R.string.btn_text_enter);
            btnLeftCancelText.setText(R.string.btn_text_cancel);
        }
    }

    /**
     * The first argument goes to the title view and the second to the single button's label.
     * It hides the status and the tip.
     */
    private void setMenuUI(String titleText,String btnText){
        tvItemName.setText(titleText);
        tvItemStatus.setVisibility(View.GONE);
        tvItemTip.setVisibility(View.GONE);
        tvBtnText.setText(btnText);
    }

    /**
     * Shows the status and the tip. An empty btnText swaps to the two-button row; any other
     * value, null included, becomes the single button's label.
     */
    private void setUI(String titleText,String statusText,String tipText,String btnText){
        tvItemStatus.setVisibility(View.VISIBLE);
        tvItemTip.setVisibility(View.VISIBLE);
        tvItemName.setText(titleText);
        tvItemStatus.setText(statusText);
        tvItemTip.setText(tipText);
        if("".equals(btnText)){
            btnEnter.setVisibility(View.GONE);
            btnEnterTwo.setVisibility(View.VISIBLE);
        }else{
            tvBtnText.setText(btnText);
        }
    }

    /**
     * The same four ids get listeners in the binder, so this is the only click path for them.
     */
    @OnClick({R.id.btn_delete,R.id.btn_enter,R.id.btn_right_enter,R.id.btn_left_cancel})
    void click(View v){
        switch (v.getId()){
            // Closes without calling setResult, so the caller receives the Activity default,
            // RESULT_CANCELED.
            case R.id.btn_delete:
                finish();
                break;
            // Only the air-mode and alarm screens return a result here. With any other code the
            // screen just closes.
            case R.id.btn_enter:
                if(Config.dialogCode.dialog_AIR_MODE == dialogCode){
                    isOpenFly = !isOpenFly;
                    Intent intent = new Intent();
                    intent.putExtra("result",isOpenFly);
                    // The custom codes FLY_APP and SET_DISTANCE_ALARM are not RESULT_OK, so callers
                    // must compare against these codes.
                    setResult(Config.IntentCode.FLY_APP,intent);
                }else if(Config.dialogCode.dialog_MAIN_ALARM == dialogCode){
                    isOpenDistance = !isOpenDistance;
                    Intent intent = new Intent();
                    intent.putExtra("result",isOpenDistance);
                    setResult(Config.IntentCode.SET_DISTANCE_ALARM,intent);
                }
                finish();
                break;
            // Only the found-device and exit-app screens report a refusal, as result=false. Other
            // codes close with no result.
            case R.id.btn_left_cancel:
                if(Config.dialogCode.dialog_FOUND_DEVICE == dialogCode){
                    Intent intent = new Intent();
                    intent.putExtra("result",false);
                    setResult(Config.IntentCode.CONNECT_DEVICE,intent);
                }
                else if(Config.dialogCode.DIALOG_APP_CHOOSE_SEVICE_RUN == dialogCode){
                    Intent intent = new Intent();
                    intent.putExtra("result",false);
                    setResult(Config.IntentCode.EXIT_APP,intent);
                }
                finish();
                break;
            // On the found-device screen the "mac" extra is copied back so the caller knows which
            // device was accepted.
            case R.id.btn_right_enter:
                if(Config.dialogCode.dialog_FOUND_DEVICE == dialogCode){
                    Intent intent = new Intent();
                    intent.putExtra("result",true);
                    intent.putExtra("mac",getIntent().getStringExtra("mac"));
                    setResult(Config.IntentCode.CONNECT_DEVICE,intent);
                }else if(Config.dialogCode.DIALOG_APP_CHOOSE_SEVICE_RUN == dialogCode){
                    Intent intent = new Intent();
                    intent.putExtra("result",true);
                    setResult(Config.IntentCode.EXIT_APP,intent);
                }else if(Config.dialogCode.dialog_LOGOUT == dialogCode){
                    // dialog_LOGOUT shares EXIT_APP with DIALOG_APP_CHOOSE_SEVICE_RUN but sends no
                    // intent. dialog_UnNeedUpdater has no branch and sets no result.
                    setResult(Config.IntentCode.EXIT_APP);
                } else if(Config.dialogCode.dialog_Bound_dismiss == dialogCode){
                    setResult(Config.IntentCode.DISMISS_DEVICE);
                }else if(Config.dialogCode.dialog_NeedUpdater == dialogCode){
                    Intent intent = new Intent();
                    intent.putExtra("url",getIntent().getStringExtra("url"));
                    // The "type" extra falls back to -1 when it is absent.
                    intent.putExtra("type",getIntent().getIntExtra("type",-1));
                    setResult(Config.IntentCode.UPDATER_APP,intent);
                }
                finish();
                break;
        }
    }

    /**
     * overridePendingTransition has to follow super.finish() so the fade replaces the default exit
     * animation on every close path above.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
}

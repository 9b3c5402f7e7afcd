/*
 * Lets the user pick an LED colour among red, green, blue and close, marks the choice with a
 * checked icon, and returns it to the caller. onCreate sets the layout, and init shows the colour
 * saved in Config.SaveConfig. Each row click goes through setLedColor, which records mNowColor and
 * swaps the four indicator images. Commit hands mNowColor back through setResult and finish, and
 * SettingActivity then stores and applies it. setRotateAnimation spins an indicator and, when the
 * spin ends, applies and saves a colour itself.
 */
package com.caldazo.s1.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.utils.LogUtils;
import com.suke.widget.SwitchButton;

/***
 * 快闪设置界面
 */

public class SetLightActivity extends BaseActivity {

    @Bind(R.id.btn_light_switch)
    SwitchButton btnLightSwitch;
    @Bind(R.id.iv_select_red)
    ImageView ivSelectRed;
    @Bind(R.id.iv_select_green)
    ImageView ivSelectGreen;
    @Bind(R.id.iv_select_blue)
    ImageView ivSelectBlue;
    @Bind(R.id.iv_select_close)
    ImageView ivSelectClose;

    private LogUtils log = new LogUtils(getClass().getSimpleName());
    /**
     * Stays empty until a colour is applied. If nothing was saved and no row is clicked, commit
     * returns this empty string.
     */
    private String mNowColor = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the indicators through the @Bind fields, which refer to views in this layout,
        // so the layout is set first.
        setContentView(R.layout.activity_set_light);
        init();
    }

    private void init() {
        setLedColor(Config.SaveConfig.getNowLedLightColor());
    }


    /**
     * Null or empty input leaves mNowColor and the icons unchanged. A value that matches none of
     * the four Config.LedLight constants is still stored in mNowColor but changes no icon. Each
     * matched case sets option_true on one indicator and opotion_false on the other three, so
     * after any matched case exactly one colour looks selected.
     */
    private void setLedColor(String color) {
        if (color == null || color.isEmpty())
            return;
        mNowColor = color;
        // Switching on a String compares with equals and would throw on null, which the check
        // above rules out.
        switch (mNowColor) {
            case Config.LedLight.RED:
                ivSelectRed.setImageResource(R.mipmap.option_true);
                ivSelectGreen.setImageResource(R.mipmap.opotion_false);
                ivSelectBlue.setImageResource(R.mipmap.opotion_false);
                ivSelectClose.setImageResource(R.mipmap.opotion_false);
                break;
            case Config.LedLight.GREEN:
                ivSelectGreen.setImageResource(R.mipmap.option_true);
                ivSelectRed.setImageResource(R.mipmap.opotion_false);
                ivSelectBlue.setImageResource(R.mipmap.opotion_false);
                ivSelectClose.setImageResource(R.mipmap.opotion_false);
                break;
            case Config.LedLight.BLUE:
                ivSelectBlue.setImageResource(R.mipmap.option_true);
                ivSelectRed.setImageResource(R.mipmap.opotion_false);
                ivSelectGreen.setImageResource(R.mipmap.opotion_false);
                ivSelectClose.setImageResource(R.mipmap.opotion_false);
                break;
            case Config.LedLight.CLOSE:
                ivSelectBlue.setImageResource(R.mipmap.opotion_false);
                ivSelectRed.setImageResource(R.mipmap.opotion_false);
                ivSelectGreen.setImageResource(R.mipmap.opotion_false);
                ivSelectClose.setImageResource(R.mipmap.option_true);
                break;
        }

    }

    @OnClick({R.id.set_color_red,R.id.set_color_close,R.id.set_color_green,R.id.set_color_blue,R.id.commit, R.id.cancle})
    public void click(View view) {
        // Colour clicks only change the choice on screen and in mNowColor. Nothing is saved to
        // Config.SaveConfig here.
        switch (view.getId()) {
            case R.id.set_color_red:
                setLedColor(Config.LedLight.RED);
                break;
            case R.id.set_color_green:
                setLedColor(Config.LedLight.GREEN);
                break;
            case R.id.set_color_blue:
                setLedColor(Config.LedLight.BLUE);
                break;
            case R.id.set_color_close:
                setLedColor(Config.LedLight.CLOSE);
                break;
            // Only commit hands the choice back, as COLOR_RESULT_BACK with the "color" extra.
            // Cancel returns no data.
            case R.id.commit:
                Intent intent = new Intent();
                intent.putExtra("color",mNowColor);
                setResult(Config.IntentCode.COLOR_RESULT_BACK,intent);
                finish();

                break;
            case R.id.cancle:
                finish();
                break;
        }
    }

    /**
     * Shows the in-progress icon on the given indicator, then spins it with a 1000 ms pass. The
     * colour is applied only when the animation ends.
     */
    private void initIvAnima(ImageView ivColor,String color) {
        ivColor.setImageResource(R.mipmap.opotion_ing);
        setRotateAnimation(ivColor,1000,color);
    }


    /**
     * 设置旋转动画
     */
    public void setRotateAnimation(ImageView view,int time,String color) {
        // Rotates from 360 down to 0 degrees, which is counter-clockwise. The pivot sits at 0.5 of
        // the view's own width and height, which is its centre.
        RotateAnimation myAnimation_Rotate = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // With a repeat count of 1 the rotation plays twice. A time of 1000 therefore gives two
        // turns over about 2000 ms before onAnimationEnd runs.
        myAnimation_Rotate.setDuration(time);
        myAnimation_Rotate.setInterpolator(new LinearInterpolator());
        //以上三步用来设置旋转的速度 还有模式
        myAnimation_Rotate.setRepeatCount(1);//设置旋转几次
        myAnimation_Rotate.setFillAfter(true);//是否保留动画完成之后的状态
        myAnimation_Rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Runs once after both passes. It marks the colour on the indicators and persists it
            // in Config.SaveConfig, whereas the commit path leaves saving to the caller.
            @Override
            public void onAnimationEnd(Animation animation) {
                setLedColor(color);
                Config.SaveConfig.setNowLedLightColor(color);
            }
        });
        view.startAnimation(myAnimation_Rotate);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade pair replaces the default exit transition. This
        // applies to every finish, including commit and cancle.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
}

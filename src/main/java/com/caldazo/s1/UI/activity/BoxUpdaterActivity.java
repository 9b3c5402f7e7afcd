/*
 * Upgrades the connected box through NewBlueCommandPresent. Tapping commit disables the button,
 * starts an XMODEM transfer and registers a callback. Progress moves the bar. Finishing sets
 * UPDATER_FINISH_BACK as the result and closes the screen. An error shows its text and restores
 * the button. onDestroy removes the callback so the presenter no longer points at this screen.
 */
package com.caldazo.s1.UI.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.uipresenter.NewBlueCommandPresent;

import java.math.BigDecimal;

/**
 * 升级盒子Activity
 */
public class BoxUpdaterActivity extends BaseActivity {

    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.commit)
    Button commit;
    @Bind(R.id.show)
    TextView show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_updater);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Disabled while the upgrade runs so a second tap cannot start another transfer. An
                // error enables it again.
                commit.setEnabled(false);
                // The gray background marks the button as busy until onUpdaterError restores the
                // light blue one.
                commit.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                fixLinux();
                commit.setText("Upgrade...");
                break;
        }
    }

    /**
     * Back is ignored while the upgrade runs, so the screen cannot be left during it.
     */
    @Override
    public void onBackPressed() {
        if (commit.isEnabled()) super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback so later updater events do not reach views of a destroyed activity.
        NewBlueCommandPresent.getInstance().setOnUpdaterFileCallBcak(null);
    }

    private void fixLinux() {
        NewBlueCommandPresent.getInstance().startXmodemUpdate();
        NewBlueCommandPresent.getInstance().setOnUpdaterFileCallBcak(new NewBlueCommandPresent.OnUpdaterFileCallBcak() {
            @Override
            public void onUpdaterProcess(final int process) {
                // The bar is updated inside runOnUiThread, since views may only be changed on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // process is an int, so rounding half up to zero decimals returns the same
                        // whole number; 57 stays 57 and sets the bar to 57.
                        BigDecimal newNumber = new BigDecimal(process).setScale(0, BigDecimal.ROUND_HALF_UP);
                        mProgressBar.setProgress(newNumber.intValue());
                    }
                });
            }

            @Override
            public void onUpdaterFinish() {
                // The bar is forced to 100 whatever the last reported progress was.
                mProgressBar.setProgress(100);
                showToast("升级完成，重启中");
                // UPDATER_FINISH_BACK is what the caller receives in onActivityResult.
                setResult(Config.IntentCode.UPDATER_FINISH_BACK);
                finish();
            }

            @Override
            public void onUpdaterError(String error) {
                // Shows the error text and puts the button back to its start_update label and
                // colour, so the user can try again.
                show.setText(error);
                commit.setEnabled(true);
                commit.setBackgroundColor(getResources().getColor(R.color.light_blue));
                commit.setText(R.string.start_update);
            }
        });
    }
}

/*
 * Full-screen activity that downloads an update file and shows its progress. init checks the
 * UPDTAER_KEY extra. For UPDTAER_TYPE_URL it registers this activity as UpdateUtils' static
 * callback and, 200 ms later, starts downFile with the "url" and "type" extras. Progress and
 * finish callbacks update the bar and text through runOnUiThread. On finish the "type" extra
 * decides whether to open the file or return UPDATER_LINUX. Back is swallowed, so the screen
 * closes only through its close button or when the download finishes.
 */
package com.caldazo.s1.UI.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.s1.R;
import com.caldazo.s1.UI.activity.BaseActivity;
import com.caldazo.s1.UI.widget.FlikerProgressBar;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.utils.LogUtils;
import com.caldazo.s1.utils.UpdateUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;


public class DownDialog extends BaseActivity implements UpdateUtils.OnDownUpdaterCallBack {

    private FlikerProgressBar mDownBar;
    private TextView showTv;

    public static final String UPDTAER_KEY = "UPDTAER_KEY";
    public static final int UPDTAER_TYPE_URL = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_dialog);
        init();
    }

    /**
     * The empty body blocks the back key for the whole download.
     */
    @Override
    public void onBackPressed() {
    }

    private void init(){
        mDownBar = findViewById(R.id.downview);
        showTv = findViewById(R.id.tv_show);
        ImageView back = findViewById(R.id.btn_delete);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent() != null) {
            // With the default 0, or any other value, the screen stays open and nothing is
            // downloaded.
            if (getIntent().getIntExtra(UPDTAER_KEY, 0) == UPDTAER_TYPE_URL) {
                fixURL();
            }
        } else {
            finish();
        }
    }


    private void fixURL() {
        UpdateUtils.setOnDownUpdaterCallBack(this);
        // The Handler is created on the main thread during onCreate, so startDown runs there 200
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                startDown();
            }
        }, 200);

    }

    private void startDown() {
        String url = getIntent().getStringExtra("url");
        // An empty url skips the download and leaves the screen showing.
        if (!url.isEmpty()) {
            int type = getIntent().getIntExtra("type", -1);
            UpdateUtils.downFile(url, type);
        }
    }


    @Override
    public void onDowning(long total, final float current) {
        // current is scaled to a whole percent, rounding half up. For example, 0.456 gives 45.6,
        // which rounds to 46.
        final BigDecimal newNumber = new BigDecimal(current * 100).setScale(0, BigDecimal.ROUND_HALF_UP);
        LogUtils.d("onDowning", "newNumber.intValue():" + newNumber.intValue() + "--current:" + current * 100);
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mDownBar.setProgress(newNumber.intValue());
                // Reaching 100 after rounding switches the bar to its finished state. At 0.995
                // this happens before the final callback arrives.
                if (newNumber.intValue() >= 100){
                    mDownBar.finishLoad();
                }
            }
        });
        // current * 100 / 100 * total is current * total in floats. With current 0.5 and total
        // 2097152 this shows "1.00MB/2.00MB".
        setShowTv(FormetFileSize(current * 100 / 100 * total) + "/" + FormetFileSize(total));
    }

    @Override
    public void onDownFinish(File file) {
        // The completion text is shown, then the type decides what to do with the file before the
        // screen closes.
        setShowTv("下载完成");
        int type = getIntent().getIntExtra("type", -1);
        // TYPE_ANDROID opens the file, TYPE_BOX returns UPDATER_LINUX, and any other type just
        // closes.
        if (type == UpdateUtils.TYPE_ANDROID) {
            UpdateUtils.openFile(this, file);
        } else if (type == UpdateUtils.TYPE_BOX) {
            setResult(Config.IntentCode.UPDATER_LINUX);
        }
        finish();
    }

    @Override
    public void onError(String error) {
        // Shows failure text and leaves the screen open. The close button is the only way out.
        setShowTv("下载失败");
    }

    private void setShowTv(final String text) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                showTv.setText(text);
            }
        });
    }


    /**
     * Divides by 1024, 1024² or 1024³ depending on the size and formats to two decimals. For
     * example, 1536 is below 1048576 and gives "1.50KB". Exactly 0 returns "0B".
     */
    private static String FormetFileSize(float fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";
        if (fileS == 0){
            return fileSizeString;
        }
        if (fileS < 1024) {
            fileSizeString = df.format(fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}

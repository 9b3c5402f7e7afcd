/*
 * Collects a feedback description and a category from the user, then sends them to the server in
 * two steps. A commit click first uploads the local log file when it exists, then posts the
 * feedback with the returned file id attached. If the file is missing, the upload fails or no id
 * comes back, the feedback is still posted without an id. The selected radio button sets feedType,
 * which commitFeedBack reads when it builds the request.
 */
package com.caldazo.s1.UI.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.caldazo.s1.MyApplication;
import com.caldazo.s1.R;
import com.caldazo.s1.moudle.http.MyHttpUtils;
import com.caldazo.s1.moudle.http.UrlConfig;
import com.caldazo.s1.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private LogUtils log = new LogUtils(getClass().getSimpleName());
    @Bind(R.id.input)
    EditText mInput;
    @Bind(R.id.rg)
    RadioGroup mRadioGroup;
    /**
     * Category code sent as the "type" field; it starts at "1" to match the r1 option before any
     * selection change.
     */
    private String feedType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_feed_back);
        setTitleText(getString(R.string.feedback));
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // mRadioGroup must already be bound at this point, otherwise this call throws.
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    public void onCommitClick(View view){
         final String content = mInput.getText().toString();
        // Requires at least two characters: "a" shows the please-input error, while "ab" goes on
        // to the upload.
        if(content!=null&&content.length()>1) {
          //先上传日志文件再提交问题
            uploadFile(content);
        }else{
            getDialog().onErrorMessage(getString(R.string.plz_input));
        }
    }

    private void uploadFile(final String content) {
        File file = new File(LogUtils.getLogFilePath());
        getDialog().onLoading("");
        if (file.exists()) {
            MyHttpUtils.getInstance().onPostFile(UrlConfig.url_uploadfile, file, new MyHttpUtils.OnHttpCallBackData() {
                @Override
                public void onResult(String result, String msg, int code) {
                    log.e("result:"+result+",msg:"+msg);
                    getDialog().onDismiss();
                    String id = null;
                    // The id is parsed and the log cleared only when code is 2000; any other code
                    // still posts the feedback, with a null id.
                    if(code == 2000 ){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // If the response lacks "id" or is not valid JSON, the exception is
                            // raised before clearLogFile runs, so the log is kept and id stays
                            // null.
                            id = jsonObject.getString("id");
                            //清空日志文件
                            LogUtils.clearLogFile(FeedBackActivity.this, MyApplication.getInstance().getCurrentUser().userName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every onResult outcome, so the feedback is posted whether or not a
                    // file id was obtained.
                    commitFeedBack(content,id);
                }

                @Override
                public void onError(int code, String error) {
                    log.e(error);
                    //上传失败，仍然提交问题。
                    commitFeedBack(content,null);
                }
            });
        } else {
            log.e("日志文件不存在");
           //日志文件不存在，提交问题
            commitFeedBack(content, null);
        }
    }

    private void commitFeedBack(
                                String content,String id) {
        // Request body: the current user's userName as telnumber, the selected category as type,
        // and the typed text as description.
        Map<String, String> map = new HashMap<>();
        map.put("telnumber", MyApplication.getInstance().getCurrentUser().userName);
        map.put("type", this.feedType);
        map.put("description",content);

        // The id key is added only for a non-null, non-empty id, so a failed or skipped upload
        // posts the feedback without it.
        if(id!=null&&id.length()>0){
            log.e("添加文件："+id);
            map.put("id",id);
        }
        MyHttpUtils.getInstance().onPostData(UrlConfig.url_FeedBack, map, new MyHttpUtils.OnHttpCallBackData() {
            @Override
            public void onResult(String result, String msg, int code) {
                log.d(result);
                if (code == 2000) {
                    getDialog().onSuccessMessage(getString(R.string.commit_success));
                    // The input is cleared only on code 2000, so a rejected submission keeps the
                    // text for another try.
                    mInput.setText("");
                } else {
                    getDialog().onErrorMessage(msg);
                }
            }

            @Override
            public void onError(int code, String error) {
                log.e(error);
                getDialog().onErrorMessage(getString(R.string.commit_failed));
            }
        }
        );
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than r1 to r4 leave feedType unchanged.
        switch (checkedId){
            case R.id.r1:
                log.d("蓝牙问题");
                feedType="1";
                break;
            case R.id.r2:
                log.d("绑定问题");
                feedType="2";
                break;
            case R.id.r3:
                log.d("智能锁问题");
                feedType="3";
                break;
            case R.id.r4:
                log.d("箱体问题");
                feedType="4";
                break;
        }
    }
}

/*
 * Shows the area codes read from the CountryCode.plist asset and returns the one the user taps.
 * onCreate sets the layout, wires the row click listener, title and back button, then loadData
 * passes the asset stream to XMLPullUtils with this activity as the callback. onSuccess keeps the
 * parsed list and attaches an adapter that reads it by position. A row tap puts that entry's code
 * into the result and closes the activity.
 */
package com.caldazo.s1.UI.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;
import com.caldazo.s1.moudle.bean.AreaCodeBean;
import com.caldazo.s1.utils.XMLPullUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ChooseCountryCodeActivity extends BaseActivity implements XMLPullUtils.OnXMLParseCall, AdapterView.OnItemClickListener {

    /**
     * Set directly by the generated ViewBinder, which is why it is package-visible rather than
     * private.
     */
    @Bind(R.id.listview)
    ListView listview;
    /**
     * Null until onSuccess runs; the adapter and onItemClick both index into it by list position.
     */
    private List<AreaCodeBean> mAreaCodeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_choose_country_code);
        init();
        loadData();
    }

    private void init() {
        listview.setOnItemClickListener(this);
        setTitleText(R.string.tv_regist_choose);
        addBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        InputStream is = null;
        // Opening and parsing sit in separate try blocks so each failure is logged under its own
        // message prefix.
        try {
            is = getAssets().open("CountryCode.plist");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Exception", "1Exception:" + e.toString());
        }
        try {
            XMLPullUtils.getInstance().onStartParse(is, this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "2Exception:" + e.toString());
        }
    }


    @Override
    public void onSuccess(List<AreaCodeBean> list) {
        // A new adapter is attached on each callback and reads this field on every call, so the
        // rows shown come from the latest list delivered.
        this.mAreaCodeList = list;
        listview.setAdapter(new ListViewAdaput());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position equals the list index because the adapter maps row i straight to
        // mAreaCodeList.get(i).
        AreaCodeBean areaCodeBean = mAreaCodeList.get(position);
        if (areaCodeBean != null) {
            Intent back = new Intent();
            back.putExtra("code", areaCodeBean.mCode);
            // The result code and the extra key "code" must match what the calling activity checks
            // in onActivityResult.
            setResult(Config.IntentCode.CODE_RESULT_BACK, back);
            finish();
        }
    }

    class ListViewAdaput extends BaseAdapter {

        @Override
        public int getCount() {
            return mAreaCodeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean, so code that needs the entry reads
            // mAreaCodeList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolde viewHolde;
            // Inflates and caches the two text views only for new rows; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                viewHolde = new ViewHolde();
                convertView = getLayoutInflater().inflate(R.layout.adapter_code_item, null);
                viewHolde.key = convertView.findViewById(R.id.m_key);
                viewHolde.value = convertView.findViewById(R.id.m_value);
                convertView.setTag(viewHolde);
            } else {
                viewHolde = (ViewHolde) convertView.getTag();
            }
            AreaCodeBean areaCodeBean = mAreaCodeList.get(position);
            if (areaCodeBean != null) {
                viewHolde.key.setText(areaCodeBean.mArea);
                viewHolde.value.setText(areaCodeBean.mCode);
            }
            return convertView;

        }
    }

    private static class ViewHolde {
        TextView key;
        TextView value;
    }
}

/*
 * Shows product images bundled in the app's assets as a list, with two tabs switching between the
 * product/box and product/app asset folders. Each tab decodes every image in its folder at half
 * size into mShowList and records each asset path in mShowListPath at the same index. Tapping a
 * row reopens that path and decodes it at full size into a PhotoView overlay; tapping the photo
 * clears and hides it. The box folder is loaded first.
 */
package com.caldazo.s1.UI.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.caldazo.s1.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ProductActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.listview)
    ListView mListView;

    @Bind(R.id.appshow)
    TextView mAPPshow;
    @Bind(R.id.boxshow)
    TextView mBoxShow;

    @Bind(R.id.big)
    PhotoView mPhotoView;

    /**
     * mShowList and mShowListPath are filled together by getAssetsImage, so index i in both refers
     * to the same asset; onItemClick relies on that.
     */
    private List<Bitmap> mShowList;
    private List<String> mShowListPath;

    private String mAppshowPath = "product/app";
    private String mBoxshowPath = "product/box";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        initBox();

        mPhotoView.setEnabled(true);
        // Tapping the enlarged photo drops its bitmap and hides the overlay, returning to the
        // list.
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                mPhotoView.setImageDrawable(null);
                mPhotoView.setVisibility(View.GONE);
            }
        });
        mListView.setOnItemClickListener(this);
    }

    public void onBack(View view) {
        finish();
    }

    private void initAPP() {
        mShowList = getAssetsImage(mAppshowPath);
        mListView.setAdapter(new Adaputer(mShowList));
    }

    private void initBox() {
        mShowList = getAssetsImage(mBoxshowPath);
        mListView.setAdapter(new Adaputer(mShowList));
    }

    /**
     * Tab handler called from the layout: highlights the box tab, greys out the app tab and
     * reloads the list from the box folder.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClickBox(View view) {
        TextView textView = (TextView) view;
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.shape_qa_black_left);
        mAPPshow.setTextColor(getResources().getColor(R.color.black));
        mAPPshow.setBackgroundResource(R.drawable.shape_qa_gray_right);
        initBox();
    }

    /**
     * Mirror of onClickBox for the app tab, using the right-hand and left-hand shapes the other
     * way round.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onClickApp(View view) {
        TextView textView = (TextView) view;
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.shape_qa_black_right);
        mBoxShow.setTextColor(getResources().getColor(R.color.black));
        mBoxShow.setBackgroundResource(R.drawable.shape_qa_gray_left);
        initAPP();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            InputStream is = getAssets().open(mShowListPath.get(position));
            mPhotoView.setImageBitmap(readSingleBitMap(is));
            is.close();
            mPhotoView.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * getItem returns the position rather than the bitmap, so callers must not expect a Bitmap
     * from it.
     */
    class Adaputer extends BaseAdapter {
        private List<Bitmap> mList;

        public Adaputer(List<Bitmap> array) {
            mList = array;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Row views are recycled: a new row stores its ImageView in a holder tag, and reused
            // rows fetch it back instead of searching again.
            if (convertView == null) {
                viewHoder = new ViewHoder();

                convertView = getLayoutInflater().inflate(R.layout.product_itemlayout, null);
                viewHoder.mShow = convertView.findViewById(R.id.show_iv);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            viewHoder.mShow.setImageBitmap(mList.get(position));
            return convertView;
        }

        class ViewHoder {
            ImageView mShow;
        }
    }

    /**
     * Replaces mShowListPath before listing, so paths from the previous tab are dropped; on an
     * IOException it returns whatever was read so far.
     */
    private List<Bitmap> getAssetsImage(String filepath) {
        List<Bitmap> list = new ArrayList<>();
        mShowListPath = new ArrayList<>();
        try {
            String[] list_image = getAssets().list(filepath);
            if (list_image != null && list_image.length > 0) {
                for (String path : list_image) {
                    InputStream is = getAssets().open(filepath + "/" + path);
                    // The path is recorded before decoding, so even a bitmap that decodes to null
                    // keeps both lists the same length.
                    mShowListPath.add(filepath + "/" + path);
                    list.add(readBitMap(is));
                    is.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 以最省内存的方式读取本地资源的图片
    public Bitmap readBitMap(InputStream is) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        opt.inJustDecodeBounds = false;
        // A sample size of 2 halves each side: a 1200x800 image decodes to 600x400, and at 2 bytes
        // per RGB_565 pixel that is 480,000 bytes.
        opt.inSampleSize = 2;
        return BitmapFactory.decodeStream(is, null, opt);
    }

    // 以最省内存的方式读取本地资源的图片
    public Bitmap readSingleBitMap(InputStream is) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return BitmapFactory.decodeStream(is, null, opt);
    }


}

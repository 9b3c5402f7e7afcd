// Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map), not served: a plain View drawing
// its BaiduMap's markers as dots labelled with their titles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDot;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDot = 6 * density;
        mDotPaint.setColor(Color.BLUE);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF5F3F0);
        // Plain projection: 256 px per degree at zoom 0, doubling with each zoom level.
        double scale = 256 * Math.pow(2, mMap.zoom) / 360;
        for (MarkerOptions marker : mMap.markers) {
            float x = (float) (getWidth() / 2 + (marker.position.longitude - mMap.target.longitude) * scale);
            float y = (float) (getHeight() / 2 - (marker.position.latitude - mMap.target.latitude) * scale);
            canvas.drawCircle(x, y, mDot, mDotPaint);
            if (marker.title != null) canvas.drawText(marker.title, x, y - 2 * mDot, mTextPaint);
        }
    }
}

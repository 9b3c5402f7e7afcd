// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps), not served on the support library
// and drawn by Play services elsewhere: a plain View that keeps the markers and the camera and draws
// each marker as a dot (its title above it while its info window shows). A tap on a dot or a title
// reaches the marker and info window listeners.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap extends View {
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    private boolean mMyLocationEnabled;
    private OnMarkerClickListener mMarkerClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDot;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    GoogleMap(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mDot = 6 * density;
        mDotPaint.setColor(Color.RED);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        invalidate();
        return marker;
    }

    public void clear() {
        mMarkers.clear();
        invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        mTarget = update.target;
        mZoom = update.zoom;
        invalidate();
    }

    /** Kept only: the stand-in has no location layer. */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    /** Plain projection: 256 px per degree at zoom 0, doubling with each zoom level. */
    private PointF toScreen(LatLng latLng) {
        double scale = 256 * Math.pow(2, mZoom) / 360;
        return new PointF((float) (getWidth() / 2 + (latLng.longitude - mTarget.longitude) * scale),
                (float) (getHeight() / 2 - (latLng.latitude - mTarget.latitude) * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE5E3DF);
        for (Marker marker : mMarkers) {
            PointF p = toScreen(marker.getPosition());
            canvas.drawCircle(p.x, p.y, mDot, mDotPaint);
            if (marker.isInfoWindowShown() && marker.getTitle() != null)
                canvas.drawText(marker.getTitle(), p.x, p.y - 2 * mDot, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            PointF p = toScreen(marker.getPosition());
            float dx = event.getX() - p.x, dy = event.getY() - p.y;
            if (marker.isInfoWindowShown() && dy < -mDot && dy > -6 * mDot && Math.abs(dx) < 8 * mDot) {
                if (mInfoWindowClickListener != null) mInfoWindowClickListener.onInfoWindowClick(marker);
                return true;
            }
            if (Math.abs(dx) < 2 * mDot && Math.abs(dy) < 2 * mDot) {
                // As on the real map, false lets the default run: the marker's info window opens.
                if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker))
                    marker.showInfoWindow();
                return true;
            }
        }
        return true;
    }
}

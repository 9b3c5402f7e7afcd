// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), not served: a FrameLayout with the
// behind menu under the content; toggle() slides the content aside to show the menu, and back.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    private View mContent;
    private View mMenu;
    private boolean mMenuShowing;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadow;
    // Kept only: the menu opens and closes at once (no sliding by hand or animation), so nothing fades.
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private float mFadeDegree;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View view) {
        mContent = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        mMenu = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        place();
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setShadowDrawable(int resId) {
        mShadow = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    /** The width of content left in view while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void toggle(boolean animate) {
        mMenuShowing = !mMenuShowing;
        place();
    }

    private void place() {
        if (mMenu != null) mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
        if (mContent != null) mContent.setTranslationX(mMenuShowing ? getWidth() - mBehindOffset : 0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The menu spans the width the moved content leaves free.
        if (mMenu != null) ((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mMenuShowing && mShadow != null && mContent != null) {
            int x = mContent.getLeft() + (int) mContent.getTranslationX();
            mShadow.setBounds(x - mShadowWidth, 0, x, getHeight());
            mShadow.draw(canvas);
        }
    }
}

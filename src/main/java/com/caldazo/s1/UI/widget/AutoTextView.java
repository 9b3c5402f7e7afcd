/*
 * A TextView that applies one of three shared typefaces from Config.Text, chosen by an integer
 * type code. The code is read from the autoTextType XML attribute in the two-argument constructor.
 * init() applies the typeface after construction and again after each setAutoText call.
 */
package com.caldazo.s1.UI.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.Config;

/**
 * * 一般文本 1 粗体字 2 图标字体 3 根据不同的type设置字体，不用每次都在外面设置了
 */

public class AutoTextView extends TextView {
	
	/**
	 * These are the accepted values of autoTextType; any other value, including the default 0,
	 * keeps the inherited typeface.
	 */
	private final int REGULAR = 1, BOLD = 2, ICON_FONT = 3;
	private int mTextType;


	public AutoTextView(Context context) {
		super(context);
		init();
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.mTextView, 0, 0);
		try {
			// The default 0 matches no type, so init() keeps the default typeface.
			mTextType = typedArray.getInt(R.styleable.mTextView_autoTextType, 0);
		} finally {
			typedArray.recycle();
		}

		init();
	}

	public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// This constructor reads no attributes, so mTextType stays 0 and init() changes nothing.
		init();
	}

	public void setAutoText(String text) {
		super.setText(text);
		init();
	}

	public void setAutoText(int reid) {
		super.setText(reid);
		init();
	}

	private void init() {
		// Skipped in the layout editor preview. At runtime the Config.Text fields must already be
		// loaded by initTypeface.
		if (!isInEditMode()) {
			if (REGULAR == mTextType) {
				this.setTypeface(Config.Text.RegularTypeface);
			} else if (BOLD == mTextType) {
				this.setTypeface(Config.Text.BoldTypeface);
			} else if (ICON_FONT == mTextType) {
				this.setTypeface(Config.Text.iconFontTypeface);
			}
		}
	}
}

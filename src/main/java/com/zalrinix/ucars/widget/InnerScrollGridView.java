package com.zalrinix.ucars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures to the full height of all its rows and never scrolls itself, for use
 * inside a ScrollView or a list row.
 */
public class InnerScrollGridView extends GridView {

	public InnerScrollGridView(Context context) {
		super(context);
	}

	public InnerScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// AT_MOST with the largest size a spec can hold makes GridView measure every row
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

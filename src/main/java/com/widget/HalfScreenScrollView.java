/*
 * A `ScrollView` whose height is capped at half the screen height by replacing the parent's height
 * spec before measuring.
 */
package com.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class HalfScreenScrollView extends ScrollView{
	private Context context;
	public HalfScreenScrollView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
	}
	public HalfScreenScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
	}

	public HalfScreenScrollView(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		try {
			// If the context is not an `Activity`, the cast throws, the catch below runs, and the
			// parent's spec is used unchanged.
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			int screenHeight = dm.heightPixels;
			// For a 1920-pixel screen the spec becomes `AT_MOST` 960, so shorter content wraps and
			// taller content scrolls within 960 pixels.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenHeight/2, MeasureSpec.AT_MOST);
			
		} catch (Exception e) {
			// keep the given height spec if the screen size cannot be read
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

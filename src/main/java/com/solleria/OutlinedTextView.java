/*
 * Draws text with a dark outline by pairing the view with a second TextView whose paint strokes
 * glyph edges instead of filling them. Measure copies the current text into that companion and
 * measures it with the same specs. Layout gives it the same bounds, and draw paints it before the
 * normal text so the fill lands on top of the stroke. Layout params are forwarded too, so both
 * views are sized from the same params.
 */
package com.solleria;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class OutlinedTextView extends TextView {
		  
	  /**
	   * Built from the same context, attributes and style as this view, so it starts with the same
	   * text size and typeface as the visible text.
	   */
	  private TextView strokeView; 
	  public OutlinedTextView(Context context) { 
	    super(context); 
	    strokeView = new TextView(context); 
	    init(); 
	  } 
	  
	  public OutlinedTextView(Context context, AttributeSet attrs) { 
	    super(context, attrs); 
	    strokeView = new TextView(context, attrs); 
	    init(); 
	  } 
	  
	  public OutlinedTextView(Context context, AttributeSet attrs, int defStyle) { 
	    super(context, attrs, defStyle); 
	    strokeView = new TextView(context, attrs, defStyle); 
	    init(); 
	  } 
	  
	  public void init() { 
	    TextPaint strokePaint = strokeView.getPaint(); 
	    // Outline thickness is a stroke width of 2 pixels on the companion's paint.
	    strokePaint.setStrokeWidth(2); 
	    strokePaint.setStyle(Paint.Style.STROKE); 
	    strokeView.setTextColor(Color.BLACK); 
	    // Gravity is copied only once, at construction, so later gravity changes on this view are
	    // not mirrored onto the outline.
	    strokeView.setGravity(getGravity()); 
	  } 
	  
	  @Override 
	  public void onDraw(Canvas canvas) { 
	    strokeView.draw(canvas); 
	    super.onDraw(canvas); 
	  } 
	  
	  @Override 
	  public void onLayout(boolean changed, int left, int top, int right, int bottom) { 
	    super.onLayout(changed, left, top, right, bottom); 
	    strokeView.layout(left, top, right, bottom); 
	  } 
	  
	  @Override 
	  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	    CharSequence strokeViewText = strokeView.getText(); 	    
	    // Text is re-synced on every measure pass; when it differs, postInvalidate schedules a
	    // redraw so the outline matches the new text.
	    if (strokeViewText == null || !strokeViewText.equals(getText())) { 
	      strokeView.setText(getText()); 
	      postInvalidate(); 
	    } 
	    strokeView.measure(widthMeasureSpec, heightMeasureSpec); 
	  } 
	  
	  @Override 
	  public void setLayoutParams(ViewGroup.LayoutParams params) { 
	    super.setLayoutParams(params); 
	    strokeView.setLayoutParams(params); 
	  } 
	}

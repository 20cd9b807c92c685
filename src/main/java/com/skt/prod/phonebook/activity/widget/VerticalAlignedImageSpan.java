/*
 * Image span that draws its drawable at a y computed from the line's font metrics and a resource
 * pixel offset, not on the baseline. The constructor reads the offset, then setDrawable sizes the
 * drawable to its intrinsic bounds. draw translates the canvas and paints it. Layout size comes
 * from DynamicDrawableSpan through getDrawable.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.skt.prod.phonebook.R;

/**
 * Dynamic image span for specific y position
 */
public final class VerticalAlignedImageSpan extends DynamicDrawableSpan {
	Drawable drawable;

	private int logoAdjustmentY = 0;
	
	public VerticalAlignedImageSpan(Context context, Drawable d) {
		super(DynamicDrawableSpan.ALIGN_BASELINE);
		logoAdjustmentY = context.getResources().getInteger(R.integer.t114_profile_logo_adjustment_y_pixel);
		setDrawable(context, d);
	}

	public final void setDrawable(Context context, Drawable d) {
		drawable = d;
		
		//getDrawable doesn't have a size by default (0)
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		 
		// Drawables without an intrinsic size report -1, so negative sizes become 0.
		if (width <= 0) width = 0;
		if (height <= 0) height = 0;
		
		drawable.setBounds(0, 0, width, height);
	}

	@Override
	public final Drawable getDrawable() {
		return drawable;
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int buttom, int y, Paint paint) {
		Drawable b = drawable;
		canvas.save();

		int transY = 0;
		int drawableHeight = b.getIntrinsicHeight() / 2;
		int centerLine = (paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top) / 2;
		// Example: with baseline y 100, bounds bottom 30, font top -40, font bottom 10 and offset
		// 0, centerLine is 25 and half the height is 15, so transY = 100 - 30 - 10 = 60.
		transY = y - b.getBounds().bottom - (centerLine - drawableHeight) - logoAdjustmentY;

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}

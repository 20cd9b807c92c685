/*
 * A TextView that widens its measured width after normal measuring; the shorter constructors chain
 * down with the platform textViewStyle, so it is styled like a plain TextView.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * 폰트 클리핑을 막기 위해 측정된 width에 1dp를 더하는 TextView.
 */
public class CustomMesureTextView extends TextView
{
	public CustomMesureTextView(Context context)
	{
		this(context, null);
	}

	public CustomMesureTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public CustomMesureTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The base measure must run first so getMeasuredWidth holds the text width; only the width
		// grows, the measured height is kept as is.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    setMeasuredDimension(getMeasuredWidth() + PhoneBookUtils.getDpToPixel(1.0F), getMeasuredHeight());
	}
}

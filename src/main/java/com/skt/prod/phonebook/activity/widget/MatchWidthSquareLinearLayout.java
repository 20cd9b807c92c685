package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Measured with the width spec for both dimensions, so under an exact width its height equals its
 * width.
 */
public class MatchWidthSquareLinearLayout extends LinearLayout
{

	public MatchWidthSquareLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MatchWidthSquareLinearLayout(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The width spec is used for both dimensions to keep the layout square
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}

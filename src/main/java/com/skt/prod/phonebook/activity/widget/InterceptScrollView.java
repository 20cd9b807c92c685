/*
 * Scroll view with its over-scroll shadow removed that takes every touch for itself instead of
 * passing it to its children.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.skt.prod.phonebook.util.PhoneBookUtils;

public class InterceptScrollView extends ScrollView
{
	public InterceptScrollView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView();
	}
	public void initView()
	{
		PhoneBookUtils.removeOverScrollShadow(this);
	}

	 @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev){
	        // Returning true routes all events to this view's own scrolling.
	        return true;
	}
}

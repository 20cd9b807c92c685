package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 자식 뷰로 포커스가 이동되는 것을 막기 위한 ScrollView.
 *
 */
public class FixedFocusScrollView extends ScrollView {
	public FixedFocusScrollView(Context context) {
		super(context);
	}
	
	public FixedFocusScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FixedFocusScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		return true;
	}
}

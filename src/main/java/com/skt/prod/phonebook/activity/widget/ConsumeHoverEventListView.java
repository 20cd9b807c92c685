/*
 * A ListView that swallows all hover events: dispatch reports each one as handled without passing
 * it to the list or its rows, so no hover handling or feedback reaches them.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ConsumeHoverEventListView extends ListView {
	
	public ConsumeHoverEventListView(Context context) {
		super(context);
	}
	
	public ConsumeHoverEventListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ConsumeHoverEventListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    @Override
	protected boolean dispatchHoverEvent(MotionEvent event) {
		return true;
	}
}

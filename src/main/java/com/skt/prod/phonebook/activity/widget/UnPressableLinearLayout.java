/*
 * LinearLayout that ignores every setPressed call while pressable is false, which is its starting
 * value. Pressed drawables therefore stay unchanged until setPressable(true) is called.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * pressable 이 false 이면 pressed 상태 변경을 무시하는 LinearLayout
 */
public class UnPressableLinearLayout extends LinearLayout {
	private boolean pressable = false;
	
	public UnPressableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UnPressableLinearLayout(Context context) {
		super(context);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		if (pressable) super.setPressed(pressed);
	}
	
	public void setPressable(boolean bool) {
		pressable = bool;
	}
}

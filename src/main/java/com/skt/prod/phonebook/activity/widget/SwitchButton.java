/*
 * Frame layout that inflates the settings switch layout into itself. It shows on or off through
 * the inner text's selected flag, its on or off string, and the layout gravity. Every constructor
 * runs bindViews, so the inner views exist before setChecked. checked starts false, but the
 * inflated views keep their layout defaults until setChecked is first called.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

/**
 * On/Off 버튼
 */
public class SwitchButton extends FrameLayout {
	private boolean checked = false;
	
	private LinearLayout	switchLayout;
	private TextView 		switchText;
	
	/**
	 * Like the other constructors this one calls bindViews, so switchLayout and
	 * switchText are set here.
	 */
	public SwitchButton(Context context) {
		super(context);
		bindViews(context);
	}
	
	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindViews(context);
	}


	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindViews(context);
	}
	
	
	/**
	 * 레이아웃을 inflate 하고 뷰를 바인딩
	 * @param context
	 */
	private void bindViews(Context context) {
		// With attachToRoot true, the layout becomes children of this view and the returned root
		// is this view, so the lookups search those children.
		View root = LayoutInflater.from(context).inflate(R.layout.settings_common_switch_button, this, true);
		
		switchLayout = (LinearLayout)root.findViewById(R.id.llSwitchButton);
		switchText = (TextView)root.findViewById(R.id.switchText);

		// This makes the frame take taps, but nothing here flips checked; callers must call
		// setChecked.
		setClickable(true);
		setEnabled(true);
	}
	
	public boolean isChecked() {
		return checked;
	}

	/**
	 * On marks the text selected and pushes it right; off pushes it left. The gravity of
	 * llSwitchButton places its child.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		
		if(checked) {
			switchText.setSelected(true);
			switchText.setText(getResources().getString(R.string.on));
			switchLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);	
		} else {
			switchText.setSelected(false);
			switchText.setText(getResources().getString(R.string.off));
			switchLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);	
		}
	}
}

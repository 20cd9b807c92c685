/*
 * Shows an image view that acts as a check box by switching between two icons. Each constructor
 * loads the checked and unchecked icons once. setChecked then stores the flag and swaps the shown
 * image to match, so isChecked and the picture agree after construction.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.skt.prod.phonebook.R;

/**
 * Image based check box which switches between a checked and an unchecked icon.
 */
public class CheckBox extends ImageView {
	private Drawable checkedDrawable = null;
	private Drawable uncheckedDrawable = null;
	private boolean checked = false;

	public CheckBox(Context context) {
		super(context);
		loadDrawables(context);
	}

	public CheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawables(context);
	}

	public CheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables(context);
	}

	private void loadDrawables(Context context) {
		checkedDrawable = context.getResources().getDrawable(R.drawable.contacts_icon_check_s);
		uncheckedDrawable = context.getResources().getDrawable(R.drawable.contacts_icon_check);

		// Runs after both drawables are loaded, because setChecked reads those fields; a new box
		// starts unchecked with the unchecked icon shown.
		setChecked(false);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;

		if (this.checked) {
			setImageDrawable(checkedDrawable);
		} else {
			setImageDrawable(uncheckedDrawable);
		}
	}
}

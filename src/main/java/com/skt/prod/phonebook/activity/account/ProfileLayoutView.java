/*
 * Inflates the profile layout into itself and keeps the owner's scroll view at its bottom when the
 * view shrinks. On each measure pass that offers less height than the current height, it posts a
 * ScrollToBottomTask to the owner's scrollView. Posting defers the scroll until the current
 * measure and layout pass is done.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.skt.prod.phonebook.R;

public final class ProfileLayoutView extends LinearLayout {
	final CreateMyProfileActivity owner;

	public ProfileLayoutView(CreateMyProfileActivity activity, Context context,
			AttributeSet attrs) {
		super(context, attrs);
		owner = activity;
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.create_myprofile_layout, this);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/*
		 * Scroll to the bottom when the measured height is smaller than the current height
		 */
		final int actHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (getHeight() > actHeight) {
			owner.scrollView.post(new ScrollToBottomTask(this));
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}

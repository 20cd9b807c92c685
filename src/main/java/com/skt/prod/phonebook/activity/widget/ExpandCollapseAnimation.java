/*
 * Animation that resizes a view by writing the width and height of its LayoutParams on each frame
 * and requesting layout, rather than applying a transformation matrix. EXPAND grows linearly from
 * the start size to the end size. COLLAPSE runs from the end size back to the start size, using
 * the same start and end arguments. The constructor sets the view to the start size at once, and
 * setType can switch direction afterwards.
 */
package com.skt.prod.phonebook.activity.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandCollapseAnimation extends Animation {

	public static final int EXPAND 	 = 0;
	public static final int COLLAPSE = 1;
	
	private int type;

	private float startWidth;
	private float startHeight;

	private float endWidth;
	private float endHeight;

	private float widthDelta;
	private float heightDelta;

	private ViewGroup.LayoutParams layoutParams;
	private View target;

	private boolean firstFrame = true;
	
	public ExpandCollapseAnimation(View mTarget, float startWidth, float endWidth, float startHeight, float endHeight, int duration, int sAnimationType) {
		setDuration(duration);
		
		target = mTarget;
		this.startWidth  = startWidth;
		this.startHeight = startHeight;
		this.endWidth    = endWidth;
		this.endHeight   = endHeight;
		widthDelta  = endWidth - startWidth;
		heightDelta = endHeight - startHeight;
		type = sAnimationType;

		try {
			layoutParams = target.getLayoutParams();
		} catch(Exception e) {}

		// firstFrame starts true for every instance, so this block always runs once and resizes
		// the view before the animation begins.
		if(firstFrame) {
			layoutParams.width = (int)this.startWidth;
			layoutParams.height = (int)this.startHeight;
			firstFrame = false;
			target.setLayoutParams(layoutParams);
		}
	}

	public final void setType(int sType) {
		type = sType;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if(interpolatedTime < 1.0f) {
			if(type == EXPAND) {
				// Expand example: start 100 and end 300 at time 0.5 give 200 × 0.5 + 100 = 200;
				// each part is truncated to int separately.
				layoutParams.width  = (int) (widthDelta * interpolatedTime) + (int) startWidth;
				layoutParams.height = (int) (heightDelta * interpolatedTime) + (int) startHeight;
			} else {
				// Collapse runs with 1 - time: start 100 and end 300 at time 0.25 give 200 × 0.75
				// + 100 = 250, and at time 0 the view is at the end size.
				layoutParams.width  = (int) (widthDelta * (1.0f - interpolatedTime)) + (int) startWidth;
				layoutParams.height = (int) (heightDelta * (1.0f - interpolatedTime)) + (int) startHeight;
			}
			target.requestLayout();
		} else {
			// The last frame writes exact sizes so truncation leaves no gap: EXPAND ends at the
			// end size, COLLAPSE at the start size.
			if(type == EXPAND) {
				layoutParams.width  = (int) endWidth;
				layoutParams.height = (int) endHeight;
				target.requestLayout();
			} else {
				layoutParams.width  = (int) startWidth;
				layoutParams.height = (int) startHeight;
				target.requestLayout();
			}
		}
	}
}

package com.skt.prod.phonebook.activity.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * UI 위치를 바꿀 때 사용하는 애니메이션 작업
 *
 */

public final class MarginAnimation extends Animation {

	private Rect startRect;

	private float leftDelta;
	private float topDelta;

	private ViewGroup.MarginLayoutParams layoutParams;
	private View target;

	private boolean firstFrame = true;
	
	/**
	 * UI 위치 변경애니메이션 생성자
	 * 
	 * @param target 위치변경할 대상 뷰
	 * @param start 이동 전 rect 값
	 * @param end 이동 후 rect 값
	 * @param duration animation 지속시간
	 */
	public MarginAnimation(View target, Rect start, Rect end, int duration) {
		setDuration(duration);
		
		this.target = target;

		startRect = start;
		leftDelta = end.left - start.left;
		topDelta = end.top - start.top;

		try {
			layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
		} catch(Exception e) {}

		// firstFrame is always true here, so the start margins are applied when the animation is
		// built.
		if(firstFrame) {
			layoutParams.topMargin = startRect.top;
			layoutParams.leftMargin = startRect.left;
			firstFrame = false;
			this.target.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if(interpolatedTime < 1.0f) {
			// Example: top 100 to 40 gives delta -60; at time 0.5 the top margin is -30 + 100 =
			// 70.
			layoutParams.topMargin = (int) (topDelta  * (interpolatedTime)) + startRect.top;
			layoutParams.leftMargin = (int) (leftDelta * (interpolatedTime)) + startRect.left;
		}
		else {
			// The last frame lands exactly on end.left and end.top.
			layoutParams.topMargin = (int) topDelta + startRect.top;
			layoutParams.leftMargin = (int) leftDelta + startRect.left;
		}
		target.requestLayout();
	}
}

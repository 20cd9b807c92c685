/*
 * ViewPager with two switches for user paging. With touchSwipeEnabled off it neither intercepts
 * nor handles touches, so drags never turn pages. With edgeSwipeEnabled off it refuses to
 * intercept a drag that would pull past the first or last page.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.skt.prod.comm.lib.common.BaseViewPager;

/**
 * Swipe 등 터치 이벤트에 의해 페이지가 넘어가지 않는 ViewPager
 * @see BaseViewPager
 */
public class NoSwipeableViewPager extends BaseViewPager {
	private float lastTouchX;
	private boolean touchSwipeEnabled = true;
	private boolean edgeSwipeEnabled = true;

	public void setTouchSwipeEnabled(boolean enabled) {
		this.touchSwipeEnabled = enabled;
	}
	
	public void setEdgeSwipeEnabled(boolean enabled) {
		this.edgeSwipeEnabled = enabled;
	}

	public NoSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoSwipeableViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		
		if (!edgeSwipeEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// The drag direction compares against the x of the last ACTION_DOWN; on page 0, a
				// growing x drags toward a page that does not exist.
				if (getCurrentItem() == 0 && ev.getX() > lastTouchX) {
					return false;
				}
				// getAdapter() must be set here, since its count decides the last page.
				if (getCurrentItem() == (getAdapter().getCount() - 1) && ev.getX() < lastTouchX) {
					return false;
				}
				break;
			}
		}

		if (touchSwipeEnabled) {
            intercept = super.onInterceptTouchEvent(ev);
        }

        return intercept;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchSwipeEnabled) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}
}

/*
 * A view pager that lets an optional GestureDetector see every touch event before the normal pager
 * dispatch. The detector's result is ignored, so it observes gestures without consuming them or
 * changing how the pager handles touches.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.skt.prod.comm.lib.common.BaseViewPager;

public class GestureViewPager extends BaseViewPager {
	GestureDetector gestureDetector = null;
    public GestureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);    
    }

    public GestureViewPager(Context context) {
        super(context);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	if (gestureDetector != null) {
    		gestureDetector.onTouchEvent(event);
    	}
    	
        return super.dispatchTouchEvent(event);
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (gestureDetector != null) {
			gestureDetector = null;
		}
	}

	/**
	 * A null detector is refused: the method returns false and the detector already set stays;
	 * otherwise it is stored and true is returned.
	 */
	public boolean setGestureDetector(GestureDetector gestureDetector) {
		boolean retVal = false;

		if (gestureDetector != null) {
			this.gestureDetector = gestureDetector;
			retVal = true;
		}
		return retVal;
	}
}

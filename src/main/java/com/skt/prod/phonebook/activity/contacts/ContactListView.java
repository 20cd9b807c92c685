/*
 * A ListView that can overlay a section index bar, draw it above the rows and give it first claim
 * on touches. Headers and footers are tracked in local lists so all of them can be removed when
 * the adapter is cleared. Each touch also passes through a fling gesture detector. The bar must be
 * set with setIndexScroller before setAdapter for it to receive the adapter.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.activity.multicheck.CheckableListAdapter;
import com.skt.prod.phonebook.activity.widget.OnScrollSectionListener;
import com.skt.prod.phonebook.activity.widget.SectionIndexBar;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

public class ContactListView extends ListView {
	
	/** 스크롤 바 객체(FlyingBar) */
	private SectionIndexBar mIndexScroller = null;

	/** 스크롤 바 자동 숨기기 */
	private boolean mAutoHideIndexScroller = true;
	
	/**
	 * Set by a DOWN inside the visible bar and cleared by UP or CANCEL, so the rest of that
	 * gesture is kept away from the list.
	 */
	private boolean mIndexTouched;
	
	/** Header view 객체 목록 */
	private ArrayList<View> mHeaderViews = new ArrayList<View>();
	
	/** Footer view 객체 목록 */
	private ArrayList<View> mFooterViews = new ArrayList<View>();
	
	/** Gesture point - Fling(튕김 - 빠른 스크롤)인지 판단 */
	private GestureDetector mGestureDetector = null;
	
	public ContactListView(Context context) {
		super(context);
		initView();
	}

	public ContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ContactListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Removes dividers and the overscroll shadow, then builds the detector with a listener that
	 * holds this view.
	 */
	private void initView() {
		PhoneBookUtils.removeListViewOverScrollShadow(this);
		setDividerHeight(0);
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
		mGestureDetector = new GestureDetector(getContext(), new ContactFlingListener(this));

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored, so it only observes and normal list scrolling still
		// runs.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The bar is drawn after super so it paints on top of the rows.
		super.draw(canvas);

		if (isIndexable()) {
			mIndexScroller.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(mIndexScroller != null) {
			mIndexScroller.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	public SectionIndexBar getIndexScroller() {
		return mIndexScroller;
	}
	
	/**
	 * Links the bar back to this list and applies the auto-hide flag before the listener. Passing
	 * null turns off index drawing and touch handling.
	 */
	public void setIndexScroller(SectionIndexBar scroller, OnScrollSectionListener listener) {
		mIndexScroller = scroller;
		if (mIndexScroller != null) {
			mIndexScroller.setAutoHide(mAutoHideIndexScroller);
			mIndexScroller.setListView(this);
			mIndexScroller.setShowIndexContainer(true);
			mIndexScroller.setListener(listener);
		}
	}
	
	public void setIndexScrollerVisibile(boolean visible) {
		// Does nothing when no bar is set or its view visibility is not VISIBLE.
		if (mIndexScroller != null && mIndexScroller.getVisibility() == View.VISIBLE) {
			if (visible) {
				mIndexScroller.show();
			} else {
				mIndexScroller.hide();
			}
		}
	}
	
	// NOTE: super.setAdapter 한 이후에 index scroller 에 adapter 정보를 설정함.
	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter also strips every tracked header and footer.
		if(adapter == null) {
			removeAllHeaderViews();
			removeAllFooterViews();
		}
		super.setAdapter(adapter);
		if (mIndexScroller != null) {
			mIndexScroller.setAdapter(adapter);
			// A parent id is set only for adapters that are not SectionIndexers: 1 for
			// BaseContactAdapter, 2 for CheckableListAdapter, otherwise left unchanged.
			if(!(adapter instanceof SectionIndexer)) {
				if(adapter instanceof BaseContactAdapter) {
					mIndexScroller.setParentId(1);
				} else if(adapter instanceof CheckableListAdapter) {
					mIndexScroller.setParentId(2);
				}
			}
		}
	}
	
	public void removeAllHeaderViews() {
		if(mHeaderViews != null && mHeaderViews.size() > 0) {
			// removeHeaderView shrinks mHeaderViews, so i-- keeps the index on the slot that just
			// shifted down; the loop ends once the list is empty.
			for(int i = 0; i < mHeaderViews.size(); i++) {
				View header = mHeaderViews.get(i);
				if(header != null) {
					removeHeaderView(header);
					i--;
				}
			}
		}
	}
	
	public void removeAllFooterViews() {
		if(mFooterViews != null && mFooterViews.size() > 0) {
			// Same shrink-and-step-back loop as for headers.
			for(int i = 0; i < mFooterViews.size(); i++) {
				View footer = mFooterViews.get(i);
				if(footer != null) {
					removeFooterView(footer);
					i--;
				}
			}
		}
	}
	
	@Override
	public void addHeaderView(View v) {
		if (v != null) {
			// Tracked before super so removeAllHeaderViews can find it; null views are ignored.
			mHeaderViews.add(v);
			super.addHeaderView(v);
		}
	};
	
	@Override
	public boolean removeHeaderView(View v) {
		if(v == null) return false;
		
		// Dropped from the tracked list whatever super returns.
		mHeaderViews.remove(v);
		return super.removeHeaderView(v);
	}

	@Override
	public void addFooterView(View v) {
		if (v != null) {
			mFooterViews.add(v);
			super.addFooterView(v);
		}
	};
	
	@Override
	public boolean removeFooterView(View v) {
		if(v == null) return false;
		
		mFooterViews.remove(v);
		return super.removeFooterView(v);
	} 
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		
		// Only a DOWN inside a visible bar marks the gesture as an index touch.
		if (isIndexable() && mIndexScroller.contains(ev.getX(), ev.getY()) && action == MotionEvent.ACTION_DOWN) {
			mIndexTouched = true;
		} else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mIndexTouched = false;
		}
		
		if (isIndexable()) {
			// When the bar consumes the event, a reset broadcast is sent and the list never sees
			// it.
			if (mIndexScroller.onTouchEvent(ev)) {
				Intent intent = new Intent("com.skt.prod.phonebook.RESET_FLYINGBAR");
				BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
				return true;
			}

			// A gesture that began on the bar is swallowed even when the bar declines an event.
			if(mIndexTouched) {
				return true;
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	public boolean isIndexable() {
		return mIndexScroller != null && mIndexScroller.getVisibility() == View.VISIBLE;
	}

}

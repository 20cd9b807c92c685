/*
 * A row layout that lays its visible children left to right, each centred vertically, and gives
 * the first child only the width the others leave over. onMeasure measures every later child at
 * its natural size first, then the first child, and if the row would be too wide it measures the
 * first child again with an exact, smaller width so a TextView there can shorten with an ellipsis.
 * onLayout then places children in order from a start offset that depends on the gravity read from
 * the android:gravity attribute or set through setGravity. Children must carry MarginLayoutParams,
 * which both generate methods supply.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * <br/><b>기능</b>: 첫번째 뷰가 말줄임표현을 적용한다.
 * <br/><b>설명</b>: 첫번째 뷰(TextView)가 말줄임을 필요로 할때를 위한 레이아웃
 */
public class FirstEllipseLayout extends ViewGroup {
	
	/**
	 * Only Gravity.LEFT starts the row at the left edge; any other value centres the whole row
	 * horizontally.
	 */
	private int gravity = Gravity.LEFT;
	
	private static String emptyString = "";
	
	public FirstEllipseLayout(Context context) {
		super(context);
		
		loadGravity(null);
	}

	public FirstEllipseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		loadGravity(attrs);
	}

	public FirstEllipseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		loadGravity(attrs);
	}
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
	  return new MarginLayoutParams(getContext(), attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int availiableWidth = MeasureSpec.getSize(widthMeasureSpec);
		int totalWidgetWidth = 0;
		int totalHeight = 0;
		
		int childCount = getChildCount();
		// The first child is the one to be shortened and at least one other child must follow it,
		// so fewer than two children is an error.
		if (childCount < 2) throw new IllegalStateException();
		
		View firstView = getChildAt(0);
		
		// layoutParams 저장.(profile)  개인 마진값을 저장하기 위해서..
		MarginLayoutParams firstViewLayoutParam = (MarginLayoutParams) firstView.getLayoutParams();
		
		// check invisible children
		boolean isEmpty = true;
		// isEmpty stays true when every child after the first is GONE; then only the first child
		// is measured and it may use the full width.
		for (int i = 1; i < childCount; ++i) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				isEmpty = false;
				break;
			}
		}
		
		if (isEmpty == false) {
			//	start(profile) view 를 제외하고
			for (int i = 1; i < childCount; ++i) {
				View childView = getChildAt(i);
				if (childView.getVisibility() == View.GONE) {
					continue;
				}
				
				// Later children are measured with no limit, so each keeps its natural size and
				// their sum, margins included, is the width the first child must leave free.
				measureChildWithMargins(childView, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);

				MarginLayoutParams subLayoutParams = (MarginLayoutParams) childView.getLayoutParams();

				int wholeWidth = childView.getMeasuredWidth();
				wholeWidth += subLayoutParams.leftMargin + subLayoutParams.rightMargin;
				totalWidgetWidth += wholeWidth;
				
				int wholeHeight = childView.getMeasuredHeight();
				wholeHeight += subLayoutParams.topMargin;
				wholeHeight += subLayoutParams.bottomMargin;
				totalHeight = Math.max(totalHeight, wholeHeight);
			}
		}
		
		if (firstView.getVisibility() != View.GONE) {
			measureChildWithMargins(firstView, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, 
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
			
			int firstViewWidth = firstView.getMeasuredWidth();
			firstViewWidth += firstViewLayoutParam.leftMargin + firstViewLayoutParam.rightMargin;
			
			// Example: 300 px available, other children 120 px, first child wants 250 px; 370 >
			// 300, so it is measured again with an exact 180 px spec, from which
			// measureChildWithMargins still takes the first child's own margins.
			if (firstViewWidth + totalWidgetWidth > availiableWidth) {
				// 이 뷰의 최대 사이즈를 정한다.
				measureChildWithMargins(firstView, 
						MeasureSpec.makeMeasureSpec(availiableWidth - totalWidgetWidth, MeasureSpec.EXACTLY), 0, 
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
			}
			
			int wholeHeight = firstView.getMeasuredHeight();
			wholeHeight = wholeHeight + firstViewLayoutParam.topMargin + firstViewLayoutParam.bottomMargin;
			
			totalHeight = Math.max(totalHeight, wholeHeight);
		}

		// The width is the spec size whatever the spec mode; the height is the tallest visible
		// child plus its vertical margins.
		setMeasuredDimension(availiableWidth, totalHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		
		// 모든 자식의 길이를 구한다.
		int widgetWidth = 0;
		int startX = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == View.GONE) continue;
			
			MarginLayoutParams layoutParam = (MarginLayoutParams) childView.getLayoutParams();
			int wholeWidth = childView.getMeasuredWidth();
			wholeWidth += layoutParam.leftMargin;
			wholeWidth += layoutParam.rightMargin;
			
			widgetWidth += wholeWidth;
		}
		if (gravity != Gravity.LEFT) {
			// Example: width 300 and children totalling 200 give startX 50, so the row is centred;
			// when the children are wider than the layout, min() makes the offset 0.
			startX = (width - Math.min(width, widgetWidth)) / 2;
		}
		
		for (int i = 0; i < childCount; ++i) {
			
			View childView = getChildAt(i);
			if (childView.getVisibility() == View.GONE) continue;
			
			MarginLayoutParams layoutParam = (MarginLayoutParams) childView.getLayoutParams();
			int w = 0;
			int h = 0;
			int vh = 0;
			w += startX + layoutParam.leftMargin;		//	시작 마진 왼쪽
			
			h = childView.getMeasuredHeight();
			h = h + layoutParam.topMargin + layoutParam.bottomMargin;
			
			// Each child is centred within the layout height, counting its top and bottom margins,
			// then moved down by its top margin.
			vh = (height - h) / 2;  // 뷰의 총높이 / 2
			vh += layoutParam.topMargin;
			
			childView.layout(w, vh, w + childView.getMeasuredWidth(), vh + childView.getMeasuredHeight());
			
			w += childView.getMeasuredWidth();
			
			startX = w;
		}
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	
	/**
	 * Reads android:gravity from the XML attributes; any exception from obtainStyledAttributes is
	 * ignored and leaves ta null, so the default LEFT is kept.
	 */
	private void loadGravity(AttributeSet attrs) {
		TypedArray ta = null;
		try {
			ta = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.gravity }, 0, 0);
		} catch (Exception e) {
			// 아무일도 안한다.
		}
		
		if (ta != null) {
			// -1 is the default for a missing attribute; a negative value leaves the current
			// gravity unchanged.
			int gr = ta.getInt(0, -1);
			if (gr >= 0) this.setGravity(gr);
			ta.recycle();
		}
	}
}

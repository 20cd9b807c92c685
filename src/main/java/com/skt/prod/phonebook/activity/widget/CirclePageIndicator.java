/*
 * Draws one outlined circle per page of a bound ViewPager, with a filled dot that slides between
 * them, and lets touches on the strip move the pager. setViewPager registers this view as the
 * pager's page-change listener. The scroll callbacks then update currentPage and positionOffset
 * and invalidate, and onDraw places the dot from those two values. A touch either fake-drags the
 * pager once it travels past the paging touch slop, or, as a tap outside the middle third, steps
 * one page back or forward. Page callbacks are passed on to a listener set through
 * setOnPageChangeListener after this view's own update, and the current page is kept across state
 * saving through SavedState.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.skt.prod.phonebook.R;

public class CirclePageIndicator extends View implements PageIndicator
{
	/** Drawing stroke. */
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Drawing fill. */
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Null until setViewPager is called. Drawing, touch and measuring check it first, and
	 * setCurrentItem throws without it.
	 */
	private ViewPager viewPager;
	/**
	 * Receives each page callback after this view handles it, since this view takes the pager's
	 * listener slot.
	 */
	private ViewPager.OnPageChangeListener pageListener;
	/** The radius of the circle. */
	private float radius;
	/** The radius of the inner circle. */
	private float innerRadius;
	/** The gap between two circles. */
	private float gap;
	/** Currently used page. */
	private int currentPage;
	/**
	 * Fraction, from onPageScrolled, of the way from currentPage to the next page; it is added to
	 * currentPage when placing the dot.
	 */
	private float positionOffset;
	/**
	 * Last scroll state. onPageSelected moves the dot only when this is idle, leaving moves during
	 * a scroll to onPageScrolled.
	 */
	private int scrollState;
	/**
	 * Set once a move passes touchSlop. From then on, moves fake-drag the pager and the release is
	 * not treated as a tap.
	 */
	private boolean dragging;
	/**
	 * X of the active pointer at the last handled event, or -1 before any touch.
	 */
	private float lastMotionX = -1;
	/**
	 * Id of the pointer whose motion drags the pager; -1 after a release.
	 */
	private int activePointerId = -1;
	/**
	 * Paging slop in pixels. It stays 0 in edit mode, like the sizes read in the constructor.
	 */
	private int touchSlop;

	public CirclePageIndicator(final Context context)
	{
		this(context, null);
	}

	public CirclePageIndicator(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CirclePageIndicator(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		// In the layout editor no resources are read, so the paints keep their defaults and
		// radius, gap and touchSlop stay 0.
		if (!isInEditMode())
		{
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(context.getResources().getColor(R.color.page_indicator_color));
			strokePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.page_indicator_stroke_width));
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(context.getResources().getColor(R.color.page_indicator_color));
			radius = context.getResources().getDimension(R.dimen.page_indicator_radius);
			innerRadius = context.getResources().getDimension(R.dimen.page_indicator_inner_radius);
			gap = context.getResources().getDimension(R.dimen.page_indicator_space);
			final ViewConfiguration configuration = ViewConfiguration.get(context);
			touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		}
	}

	/**
	 * Set the color of the indicator circle, both stroke and fill are set to the same value.
	 *
	 * @param color The color of the circle.
	 */
	public void setCircleIndicatorColor(final int color)
	{
		strokePaint.setColor(color);
		fillPaint.setColor(color);
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		if (viewPager == null)
		{
			return;
		}

		// setViewPager rejects a pager without an adapter, so the adapter is read here without a
		// null check.
		final int cnt = viewPager.getAdapter().getCount();
		if (cnt == 0)
		{
			return;
		}

		// A page index past the end, for example after items were removed, is clamped by moving to
		// the last page; the redraw that setCurrentItem requests draws the corrected state.
		if (currentPage >= cnt)
		{
			setCurrentItem(cnt - 1);
			return;
		}

		final int width = getWidth();
		final int left = getPaddingLeft();
		final int right = getPaddingRight();
		final int top = getPaddingTop();

		// Distance between the centres of neighbouring circles: one diameter plus the gap.
		final float tripleRadius = radius * 2 + gap;
		final float x = left + radius;
		final float y = top + radius;

		// Centres the row, whose width is cnt * tripleRadius - gap. Example: content width 100, 3
		// pages, radius 4, gap 6 gives a row of 36, an offset of 32, and centres at 36, 50 and 64
		// from the left padding.
		final float shortOffset = (width - left - right - (cnt * tripleRadius - gap)) / 2;
		final float startPosition = x + shortOffset;
		for (int i = 0; i < cnt; ++i)
		{
			final float position = startPosition + (i * tripleRadius);
			canvas.drawCircle(position, y, radius, strokePaint);
		}
		// With currentPage 1 and positionOffset 0.5, the dot sits 1.5 * tripleRadius past the
		// first centre, halfway between circles 1 and 2.
		final float fillPosition = (currentPage + positionOffset) * tripleRadius;
		canvas.drawCircle(startPosition + fillPosition, y, innerRadius, fillPaint);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev)
	{
		if (super.onTouchEvent(ev))
		{
			return true;
		}
		if (viewPager == null || viewPager.getAdapter().getCount() == 0)
		{
			return false;
		}

		// Masking drops the pointer index bits, so multi-touch actions match their plain action
		// codes.
		final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				activePointerId = MotionEventCompat.getPointerId(ev, 0);
				lastMotionX = ev.getX();
				break;

			case MotionEvent.ACTION_MOVE:
			{
				final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
				final float x = MotionEventCompat.getX(ev, activePointerIndex);
				final float deltaX = x - lastMotionX;

				if (!dragging)
				{
					// Dragging starts only after horizontal travel beyond touchSlop, so small
					// jitter still counts as a tap.
					if (Math.abs(deltaX) > touchSlop)
					{
						dragging = true;
					}
				}

				if (dragging)
				{
					// lastMotionX moves forward only while dragging, so before the slop is passed,
					// deltaX is measured from the down position.
					lastMotionX = x;
					// Starts a fake drag on first use; if the pager refuses it, the move is
					// dropped.
					if (viewPager.isFakeDragging() || viewPager.beginFakeDrag())
					{
						viewPager.fakeDragBy(deltaX);
					}
				}

				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A release without dragging is a tap. Left of the middle third goes back one
				// page, right of it goes forward one page, and CANCEL only skips the page change.
				// Example: with width 300, taps below x 100 or above x 200 count.
				if (!dragging)
				{
					final int count = viewPager.getAdapter().getCount();
					final int width = getWidth();
					final float halfWidth = width / 2f;
					final float sixthWidth = width / 6f;

					if ((currentPage > 0) && (ev.getX() < halfWidth - sixthWidth))
					{
						if (action != MotionEvent.ACTION_CANCEL)
						{
							viewPager.setCurrentItem(currentPage - 1);
						}

						break;
					}
					else if ((currentPage < count - 1) && (ev.getX() > halfWidth + sixthWidth))
					{
						if (action != MotionEvent.ACTION_CANCEL)
						{
							viewPager.setCurrentItem(currentPage + 1);
						}
						break;
					}

				}

				// End of the gesture: clear the drag state and finish any fake drag so the pager
				// settles on a page.
				dragging = false;
				activePointerId = -1;
				if (viewPager.isFakeDragging())
				{
					viewPager.endFakeDrag();
				}
				break;

			// A new finger becomes the active pointer, so the drag follows the latest finger down.
			case MotionEventCompat.ACTION_POINTER_DOWN:
			{
				final int index = MotionEventCompat.getActionIndex(ev);
				lastMotionX = MotionEventCompat.getX(ev, index);
				activePointerId = MotionEventCompat.getPointerId(ev, index);
				break;
			}

			case MotionEventCompat.ACTION_POINTER_UP:
			{
				final int pointerIndex = MotionEventCompat.getActionIndex(ev);
				final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
				if (pointerId == activePointerId)
				{
					// When the active finger lifts, the other one at index 1 or 0 takes over.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
				}
				// Sets lastMotionX to the active pointer's current X, so the next move's delta
				// starts there and the hand-over causes no jump.
				lastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
				break;
			}
			default:
				break;
		}
		// Every event that reaches this point is consumed, so the rest of the gesture keeps coming
		// to this view.
		return true;
	}

	@Override
	public void setViewPager(final ViewPager view)
	{
		// Binding the same pager again does nothing. A previous pager loses this view as its
		// listener before the new pager's adapter is checked.
		if (viewPager == view)
		{
			return;
		}
		if (viewPager != null)
		{
			viewPager.setOnPageChangeListener(null);
		}
		// Drawing, touch and measuring read the adapter's count without a null check, so an
		// adapter is required here.
		if (view.getAdapter() == null)
		{
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(final ViewPager view, final int initialPosition)
	{
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(final int item)
	{
		if (viewPager == null)
		{
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		// Set here as well as through the callbacks, so the dot is placed correctly even before
		// the pager reports the change.
		currentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Only redraws; onDraw reads the page count from the adapter again.
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(final int state)
	{
		scrollState = state;

		if (pageListener != null)
		{
			pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
	{
		// Scroll progress sets both values that the dot position depends on.
		currentPage = position;
		this.positionOffset = positionOffset;
		invalidate();

		if (pageListener != null)
		{
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(final int position)
	{
		if (scrollState == ViewPager.SCROLL_STATE_IDLE)
		{
			currentPage = position;
			invalidate();
		}

		if (pageListener != null)
		{
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener)
	{
		pageListener = listener;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// The layout without EXACTLY restriction.
		final int widthMeasure = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int measuredWidth;
		// An exact width, or no bound pager, takes the given size as it is.
		if ((widthMeasure == MeasureSpec.EXACTLY) || (viewPager == null))
		{
			measuredWidth = widthSize;
		}
		else
		{
			final int adapterCount = viewPager.getAdapter().getCount();
			final float partWidth = getPaddingRight() + getPaddingLeft() + (adapterCount * 2 * radius);
			// Width is pages times diameter, plus (pages - 1) * gap, plus padding, plus 1
			// against truncation. With 3 pages, radius 4 and gap 6: 24 + 12 + 1 = 37.
			measuredWidth = (int) (partWidth + (adapterCount - 1) * gap + 1);

			// AT_MOST caps the wanted width at the parent's limit; UNSPECIFIED keeps it.
			if (widthMeasure == MeasureSpec.AT_MOST)
			{
				measuredWidth = Math.min(measuredWidth, widthSize);
			}
		}

		// Boundary restriction, the height.
		int measuredHeight;
		final int heightSpec = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightSpec == MeasureSpec.EXACTLY)
		{
			measuredHeight = heightSize;
		}
		else
		{
			// One diameter plus vertical padding, plus 1 against truncation, as for the width.
			measuredHeight = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
			if (heightSpec == MeasureSpec.AT_MOST)
			{
				measuredHeight = Math.min(measuredHeight, heightSize);
			}
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state)
	{
		// Expects the SavedState made by onSaveInstanceState; after restoring the page it requests
		// a new layout.
		final SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState savedState = new SavedState(superState);
		// Only currentPage is saved; positionOffset and the pager binding are not.
		savedState.currentPage = currentPage;
		return savedState;
	}
}

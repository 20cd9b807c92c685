/*
 * Lets the user reorder list rows by long-pressing one and dragging it. A gesture detector, fed
 * from both the intercept and the touch handler, spots the long press. startDrag then takes a
 * picture of the row and dims the row. While dragging, every touch comes to onTouchEvent, which
 * moves the picture and auto-scrolls the list; dispatchDraw paints the picture over the rows.
 * Release, cancel or detaching from the window ends the drag through stopDrag, which restores the
 * rows, frees the picture and, on release only, reports the positions.
 */
package com.skt.prod.phonebook.activity.widget.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be reordered by dragging.
 * <p>
 * A long press on a row lifts it: a picture of the row follows the finger, the row itself is
 * dimmed, and the list scrolls when the finger nears its top or bottom. On release the drop
 * listener gets the row's old and new adapter positions, headers not counted; the listener moves
 * the data and refreshes the adapter. Header and footer rows cannot be dragged.
 */
public class DragSortListView extends ListView {
	private static final float DRAGGED_ROW_ALPHA = 0.3f;
	/**
	 * Paint alpha on the 0 to 255 scale, so the floating picture is drawn about 78% opaque (200 /
	 * 255).
	 */
	private static final int FLOAT_ALPHA = 200;

	private DragSortListener dropListener;
	private final GestureDetector gestureDetector;
	private final Paint floatPaint = new Paint();

	private boolean dragging = false;
	private Bitmap floatBitmap;
	/**
	 * Top of the floating picture in list coordinates: the finger's y minus touchOffsetY.
	 */
	private int floatTop;
	/**
	 * Keeps the picture at the same spot under the finger: with the row top at 100 and a touch at
	 * 130 the offset is 30, so a finger at 250 puts the picture's top at 220.
	 */
	private int touchOffsetY;
	private int lastY;
	/** Adapter position of the lifted row, headers counted. */
	private int dragPosition = INVALID_POSITION;
	/**
	 * The row view that was dimmed; it is kept so stopDrag can restore its alpha.
	 */
	private View draggedView;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, new LongPressListener());
		gestureDetector.setIsLongpressEnabled(true);
		floatPaint.setAlpha(FLOAT_ALPHA);
	}

	public void setDropListener(DragSortListener listener) {
		dropListener = listener;
	}

	/**
	 * With 1 header, 1 footer and an adapter count of 12 (headers and footers included), positions
	 * 1 to 10 can be dragged.
	 */
	private boolean isDraggablePosition(int position) {
		if (position == INVALID_POSITION || getAdapter() == null) {
			return false;
		}
		int first = getHeaderViewsCount();
		int last = getAdapter().getCount() - getFooterViewsCount() - 1;
		return position >= first && position <= last;
	}

	private final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			startDrag((int) e.getX(), (int) e.getY());
		}
	}

	private void startDrag(int x, int y) {
		// A second long press during a drag is ignored, and with no listener a drop could not be
		// reported, so no drag starts.
		if (dragging || dropListener == null) {
			return;
		}
		int position = pointToPosition(x, y);
		if (!isDraggablePosition(position)) {
			return;
		}
		// Children are indexed from the first visible position, not from the adapter's start.
		View row = getChildAt(position - getFirstVisiblePosition());
		// Bitmap.createBitmap rejects a zero width or height, so unlaid-out rows are skipped.
		if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
			return;
		}

		// The picture is drawn before the row is dimmed.
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));

		floatBitmap = bitmap;
		dragPosition = position;
		draggedView = row;
		draggedView.setAlpha(DRAGGED_ROW_ALPHA);
		touchOffsetY = y - row.getTop();
		floatTop = row.getTop();
		lastY = y;
		dragging = true;

		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		// From here on the parent may not take the moves away from the drag.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector also sees events here, before any child handles them, so a long press over
		// a child that consumes touches still starts a drag.
		gestureDetector.onTouchEvent(ev);
		if (dragging) {
			// Once dragging, every later event is taken from the children and comes to
			// onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			gestureDetector.onTouchEvent(ev);
			if (!dragging) {
				return super.onTouchEvent(ev);
			}
			// The long press has just lifted a row: the list's own touch handling stops here.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			lastY = (int) ev.getY();
			// The picture follows the finger at the same offset it was grabbed at.
			floatTop = lastY - touchOffsetY;
			// Auto-scroll runs only on move events, so a finger held still at an edge does not
			// keep scrolling.
			autoScroll(lastY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			stopDrag((int) ev.getX(), (int) ev.getY(), true);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel ends the drag without reporting a drop.
			stopDrag((int) ev.getX(), (int) ev.getY(), false);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Near the top or bottom sixth of the list, the list scrolls towards that end, faster the
	 * closer the finger is to the edge.
	 */
	private void autoScroll(int y) {
		int height = getHeight();
		// With a height of 600 the zone is 100. At y = 40 the step is -(60 / 3) = -20; at y = 590
		// it is (90 / 3) = 30. At y = 99 it rounds to 0 and becomes -1, so the list still moves.
		int zone = height / 6;
		if (zone <= 0) {
			return;
		}
		int delta = 0;
		if (y < zone) {
			delta = -Math.max(1, (zone - y) / 3);
		} else if (y > height - zone) {
			delta = Math.max(1, (y - (height - zone)) / 3);
		}
		if (delta != 0) {
			smoothScrollBy(delta, 0);
		}
	}

	private void stopDrag(int x, int y, boolean drop) {
		// Both positions are read before the drag state is cleared below.
		int from = dragPosition;
		int to = targetPosition(x, y);

		// The dimmed row may have been recycled for another row while the list scrolled, so every
		// row is restored.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setAlpha(1.0f);
		}
		if (draggedView != null) {
			draggedView.setAlpha(1.0f);
		}
		draggedView = null;
		dragging = false;
		dragPosition = INVALID_POSITION;
		if (floatBitmap != null) {
			floatBitmap.recycle();
			floatBitmap = null;
		}
		invalidate();

		// A cancel, a drop on the starting row or an invalid position reports nothing.
		if (drop && from != INVALID_POSITION && to != INVALID_POSITION && from != to && dropListener != null) {
			int headers = getHeaderViewsCount();
			// With 2 headers, a move from position 3 to 7 is reported as drop(1, 5).
			dropListener.drop(from - headers, to - headers);
		}
	}

	/**
	 * The row under the finger; above the first draggable row it is that row, below the last it
	 * is the last.
	 */
	private int targetPosition(int x, int y) {
		if (getAdapter() == null) {
			return INVALID_POSITION;
		}
		int first = getHeaderViewsCount();
		int last = getAdapter().getCount() - getFooterViewsCount() - 1;
		if (last < first) {
			return INVALID_POSITION;
		}
		// The x value is pulled inside the list, so a finger beside the list still hits a row.
		int position = pointToPosition(Math.max(0, Math.min(x, getWidth() - 1)), y);
		if (position == INVALID_POSITION) {
			// A finger over no row counts as the first visible row in the upper half and the last
			// visible row in the lower half. The clamp below then moves a header or footer result
			// onto the nearest draggable row.
			position = (y < getHeight() / 2) ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		return Math.max(first, Math.min(last, position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The picture is drawn after the children, so it lies on top of them.
		super.dispatchDraw(canvas);
		if (dragging && floatBitmap != null) {
			// At least half the picture stays inside the list: with a picture 80 high and a list
			// 600 high, its top stays between -40 and 560.
			int top = Math.max(-floatBitmap.getHeight() / 2, Math.min(floatTop, getHeight() - floatBitmap.getHeight() / 2));
			canvas.drawBitmap(floatBitmap, 0, top, floatPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (dragging) {
			// Detaching during a drag ends it without a drop and frees the picture.
			stopDrag(0, 0, false);
		}
	}
}

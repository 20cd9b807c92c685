/*
 * Moves a panel between open and closed through a single offset. A touch passes through
 * dispatchTouchEvent, then onInterceptTouchEvent and onTouchEvent, and moveTo shifts the panel
 * with every drag step. On release the finger speed becomes a velocity for startAnimation.
 * startAnimation posts MSG_ANIMATE messages that DrawerMessageHandler turns into doAnimation steps
 * until the panel reaches an end. finishOpen and finishClose then set expanded, make the handle
 * clickable or not, and call the listeners. onMeasure puts the offset back at the matching end
 * whenever the panel is not moving.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A drawer that slides in from the left edge over the screen below it.
 * <p>
 * It takes two children: the first is the handle, which fills the drawer's whole area behind the
 * content (the owner gives it a dim colour while the drawer is open, and a tap on it toggles the
 * drawer), the second is the content panel that slides. While closed, only a strip at the left edge
 * takes touches; everything else falls through to the views below, so the drawer can sit on top of
 * the main screen in a FrameLayout.
 * <p>
 * Listeners: opened and closed after a move ends, scroll while the panel moves (position from 0
 * when closed up to the panel width when open), and click when the handle toggles the drawer.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
	/** Message what that DrawerMessageHandler turns into one animation step. */
	static final int MSG_ANIMATE = 1000;

	/**
	 * 16 ms between steps, about sixty steps per second.
	 */
	private static final int ANIMATION_FRAME_DURATION = 16;
	/** Panel speed in dp per second for a move without a fling. */
	private static final float ANIMATION_VELOCITY_DP = 1500f;
	/**
	 * Example: at density 2 a closed drawer accepts a down only within 40 px of its left edge.
	 */
	private static final float EDGE_WIDTH_DP = 20f;
	/** Space left free to the right of a MATCH_PARENT panel. */
	private static final float OPEN_MARGIN_DP = 56f;

	/** A locked drawer ignores clicks and drags. */
	boolean locked = false;
	/** A handle click animates the move; otherwise the drawer jumps. */
	boolean animateOnClick = true;

	/**
	 * Child 0 and child 1, set in onFinishInflate; measuring and layout assume both are set.
	 */
	private View handle;
	private View content;

	/** Panel offset from its open place: 0 is open, -panel width is closed. */
	private int offset;
	/**
	 * Changed only by finishOpen and finishClose.
	 */
	private boolean expanded = false;
	private boolean tracking = false;
	private boolean animating = false;
	/**
	 * A down was seen, but the drag direction is not yet decided.
	 */
	private boolean dragCandidate = false;

	private float downX;
	private float downY;
	/**
	 * The panel follows the finger as downOffset plus the finger's x distance from downX.
	 */
	private int downOffset;
	private VelocityTracker velocityTracker;

	/**
	 * Kept as a float so that steps smaller than a pixel add up, since moveTo takes whole pixels.
	 */
	private float animationPosition;
	private float animatedVelocity;
	private long animationLastTime;

	private final int touchSlop;
	private final int minFlingVelocity;
	private final float density;

	private final DrawerMessageHandler handler = new DrawerMessageHandler(this);

	private DrawerOpenedListener openedListener;
	private DrawerClosedListener closedListener;
	private ScrollListener scrollListener;
	private DrawerClickListener clickListener;

	public MultiDirectionSlidingDrawer(Context context) {
		this(context, null);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		density = context.getResources().getDisplayMetrics().density;
		setAlwaysDrawnWithCacheEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children after the second are never measured or laid out.
		if (getChildCount() < 2) {
			throw new IllegalStateException("MultiDirectionSlidingDrawer needs a handle and a content child");
		}
		handle = getChildAt(0);
		content = getChildAt(1);
		handle.setOnClickListener(new DrawerToggleClickListener(this));
		// The handle starts unclickable and becomes clickable only once the drawer is open.
		handle.setClickable(false);
		// Touches on blank parts of the panel stay in the panel instead of reaching the handle
		// behind it.
		content.setClickable(true);
	}

	// ---------------------------------------------------------------------------------------
	// listeners

	public void setOnDrawerOpenListener(DrawerOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnDrawerCloseListener(DrawerClosedListener listener) {
		closedListener = listener;
	}

	public void setOnDrawerScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnDrawerClickListener(DrawerClickListener listener) {
		clickListener = listener;
	}

	// ---------------------------------------------------------------------------------------
	// state

	public boolean isOpened() {
		return expanded;
	}

	/** True while the panel is dragged or animated. */
	public boolean isMoving() {
		return tracking || animating;
	}

	// ---------------------------------------------------------------------------------------
	// commands

	public void open() {
		// Stopping first keeps a pending animation step from moving the panel after the jump; the
		// opened listener fires only if the drawer was closed.
		stopAnimation();
		moveTo(0);
		finishOpen();
	}

	public void close() {
		stopAnimation();
		moveTo(closedOffset());
		finishClose();
	}

	public void toggle() {
		// The click listener is told even when toggle is called from code.
		notifyClick();
		if (expanded) {
			close();
		} else {
			open();
		}
	}

	public void animateOpen() {
		// A positive velocity moves toward offset 0, that is, open; at density 3 this is 4500 px
		// per second.
		startAnimation(ANIMATION_VELOCITY_DP * density);
	}

	public void animateClose() {
		startAnimation(-ANIMATION_VELOCITY_DP * density);
	}

	public void animateToggle() {
		notifyClick();
		if (expanded) {
			animateClose();
		} else {
			animateOpen();
		}
	}

	// ---------------------------------------------------------------------------------------
	// measure and layout

	private int closedOffset() {
		// 0 before the content child exists.
		return content == null ? 0 : -content.getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		handle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		LayoutParams lp = content.getLayoutParams();
		int contentWidth;
		// Example at density 3 on a 1080 px width: lp.width 300 gives 300; MATCH_PARENT or
		// WRAP_CONTENT gives 1080 - 168 = 912.
		if (lp != null && lp.width > 0) {
			contentWidth = Math.min(lp.width, width);
		} else {
			contentWidth = Math.max(0, width - (int) (OPEN_MARGIN_DP * density));
		}
		content.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		setMeasuredDimension(width, height);

		if (!isMoving()) {
			// Snapping only while still keeps a new measure pass, such as after rotation, from
			// cutting into a drag or animation.
			offset = expanded ? 0 : -contentWidth;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		handle.layout(0, 0, r - l, b - t);
		content.layout(offset, 0, offset + content.getMeasuredWidth(), b - t);
		handle.setClickable(expanded);
	}

	private void moveTo(int newOffset) {
		int closed = closedOffset();
		// The offset is clamped to the range from closed to 0. Example with a 912 px panel: 50
		// becomes 0, -1000 becomes -912.
		if (newOffset > 0) {
			newOffset = 0;
		} else if (newOffset < closed) {
			newOffset = closed;
		}
		int dx = newOffset - offset;
		offset = newOffset;
		if (dx != 0) {
			content.offsetLeftAndRight(dx);
			invalidate();
		}
		if (scrollListener != null && content.getMeasuredWidth() > 0) {
			// The listener is called even when the panel did not move; -456 of a 912 px panel
			// reports 456 of 912.
			scrollListener.onScroll(offset - closed, content.getMeasuredWidth());
		}
	}

	// ---------------------------------------------------------------------------------------
	// touch

	private boolean isInEdge(float x) {
		return x <= EDGE_WIDTH_DP * density;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Closed and still, the drawer only takes touches that start on the left edge strip.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !expanded && !isMoving() && !isInEdge(ev.getX())) {
			// Refusing the down hands the whole gesture to the views below.
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (locked) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			dragCandidate = true;
			// Tracking starts at once, so the panel is caught where it stands.
			if (animating) {
				// A touch during the animation catches the panel.
				stopAnimation();
				beginTracking(ev);
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (dragCandidate) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				// Example with a slop of 24: dx 30 and dy 10 may start a drag, while dx 30 and dy
				// 40 leaves the candidate open.
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					// Closed, only a drag to the right opens; open, only a drag to the left closes.
					if ((!expanded && dx > 0) || (expanded && dx < 0)) {
						beginTracking(ev);
						return true;
					}
					// A horizontal move in the wrong direction ends the candidate for the rest of
					// this gesture.
					dragCandidate = false;
				}
			}
			return false;
		default:
			// An up, cancel or other action ends any drag candidate.
			dragCandidate = false;
			return false;
		}
	}

	private void beginTracking(MotionEvent ev) {
		tracking = true;
		// Resetting downX to the current x keeps the panel from jumping by the slop distance once
		// tracking starts.
		downX = ev.getX();
		downOffset = offset;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.clear();
		velocityTracker.addMovement(ev);
		if (getParent() != null) {
			// Ancestors are stopped from taking the rest of the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (scrollListener != null) {
			scrollListener.onScrollStarted();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (locked) {
			return false;
		}
		if (!tracking) {
			// A down on the edge strip with no child to take it starts a possible drag.
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
				dragCandidate = true;
				return true;
			}
			// Here a move past the slop in either direction starts tracking; moveTo's clamp keeps
			// the panel in range.
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragCandidate
				&& Math.abs(ev.getX() - downX) > touchSlop) {
				beginTracking(ev);
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragCandidate) {
				// A tap on the edge strip works like a click on the handle.
				dragCandidate = false;
				// The toggle runs through the handle's own click listener.
				new DrawerToggleClickListener(this).onClick(this);
				return true;
			} else {
				// Returning true while a candidate is open keeps the later events of the gesture
				// coming here.
				return dragCandidate;
			}
		}

		// Tracking is only set by beginTracking, which has already obtained the tracker.
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Example: downOffset -912 and a finger 300 px to the right gives -612.
			moveTo(downOffset + (int) (ev.getX() - downX));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			tracking = false;
			dragCandidate = false;
			float speed = ANIMATION_VELOCITY_DP * density;
			// Example with a 912 px panel: a slow release at -300 lies right of -456 and opens. A
			// fling slower than the default speed is raised to that speed in its own direction,
			// and a faster one keeps its speed.
			if (Math.abs(velocity) < minFlingVelocity) {
				// Without a fling the panel goes to the nearer end.
				velocity = (offset > closedOffset() / 2) ? speed : -speed;
			} else if (Math.abs(velocity) < speed) {
				velocity = velocity > 0 ? speed : -speed;
			}
			startAnimation(velocity);
			break;
		}
		default:
			break;
		}
		return true;
	}

	// ---------------------------------------------------------------------------------------
	// animation

	private void startAnimation(float velocity) {
		if (content == null) {
			return;
		}
		// Scroll start is announced here only when neither a drag nor a running animation has
		// announced it already.
		if (!tracking && !animating && scrollListener != null) {
			scrollListener.onScrollStarted();
		}
		animating = true;
		animatedVelocity = velocity;
		animationPosition = offset;
		animationLastTime = SystemClock.uptimeMillis();
		// Pending steps are removed so that only one chain of steps runs.
		handler.removeMessages(MSG_ANIMATE);
		handler.sendMessageAtTime(handler.obtainMessage(MSG_ANIMATE), animationLastTime + ANIMATION_FRAME_DURATION);
	}

	private void stopAnimation() {
		handler.removeMessages(MSG_ANIMATE);
		animating = false;
	}

	/**
	 * One animation step, run by DrawerMessageHandler. The panel moves at a constant speed and the
	 * move ends at either end of its path.
	 */
	final void doAnimation() {
		// A step still queued after stopAnimation is ignored.
		if (!animating) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		float elapsed = (now - animationLastTime) / 1000f;
		animationLastTime = now;
		// Example: 4500 px per second over 16 ms moves the panel 72 px.
		animationPosition += animatedVelocity * elapsed;

		int closed = closedOffset();
		if (animationPosition >= 0) {
			animating = false;
			moveTo(0);
			finishOpen();
		} else if (animationPosition <= closed) {
			animating = false;
			moveTo(closed);
			finishClose();
		} else {
			moveTo((int) animationPosition);
			Message message = handler.obtainMessage(MSG_ANIMATE);
			handler.sendMessageAtTime(message, now + ANIMATION_FRAME_DURATION);
		}
	}

	private void finishOpen() {
		// The scroll end is always reported, but the opened listener only on a real change; open()
		// on an open drawer fires none.
		boolean changed = !expanded;
		expanded = true;
		handle.setClickable(true);
		if (scrollListener != null) {
			scrollListener.onScrollEnded();
		}
		if (changed && openedListener != null) {
			openedListener.onDrawerOpened();
		}
	}

	private void finishClose() {
		// Like finishOpen, the closed listener fires only when the drawer was open.
		boolean changed = expanded;
		expanded = false;
		handle.setClickable(false);
		if (scrollListener != null) {
			scrollListener.onScrollEnded();
		}
		if (changed && closedListener != null) {
			closedListener.onDrawerClosed();
		}
	}

	private void notifyClick() {
		if (clickListener != null) {
			clickListener.onDrawerClick();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
		// The tracker is released here; beginTracking obtains a new one if the view is used again.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}

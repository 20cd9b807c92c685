/*
 * Shows an image that can be pinched, double-tapped and panned. baseMatrix places the image by the
 * display type, and suppMatrix holds the user's zoom and pan on top of it; their product is set as
 * the image matrix. Touches go to a scale detector (pinch) and to a gesture detector (double tap,
 * pan, click). A double tap runs ZoomRunnable, which animates over frames. Every change clamps the
 * pan so no gap appears beside an image larger than the view. A new image, a new view size or a
 * new display type resets to 1x. The listener hears a pre-change call when a gesture starts and a
 * settled state when it ends.
 */
package com.skt.prod.phonebook.activity.widget.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that can be zoomed with a pinch or a double tap and panned while zoomed.
 * <p>
 * The image is first placed by the display type (fit to screen by default). User zoom runs from
 * 1x (that placement) up to MAX_SCALE. The scale state listener hears NO_SCALE / SCALE_UP changes,
 * which a pager uses to stop paging while an image is zoomed.
 */
public class ImageViewTouch extends ImageView {
	/**
	 * Upper limit of the user zoom, applied on top of the base placement.
	 */
	private static final float MAX_SCALE = 4.0f;
	private static final float DOUBLE_TAP_SCALE = 2.5f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array reused by getScale, so reading the scale allocates nothing.
	 */
	private final float[] matrixValues = new float[9];

	private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
	/**
	 * Length of the double-tap zoom animation in milliseconds; 0 makes the zoom jump.
	 */
	private int doubleTapDuration = 300;
	private ScaleStateListener scaleListener;
	private ScaleState scaleState = ScaleState.NO_SCALE;

	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	private ZoomRunnable zoomRunnable;
	/**
	 * Set when a second finger lands and cleared on the next first touch; while it is set, a
	 * single tap does not click.
	 */
	private boolean multiTouch;

	public ImageViewTouch(Context context) {
		this(context, null);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The image matrix set in applyMatrix only takes effect with the MATRIX scale type.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new PinchListener());
		gestureDetector = new GestureDetector(context, new TapListener());
	}

	public void setDisplayType(DisplayType type) {
		if (type != null && type != displayType) {
			displayType = type;
			resetDisplay();
		}
	}

	public void setDoubleTapZoomInOutAniDuration(int duration) {
		// A negative duration is stored as 0, which turns the animation off.
		doubleTapDuration = Math.max(0, duration);
	}

	public void setScaleUpListener(ScaleStateListener listener) {
		scaleListener = listener;
	}

	/** The user zoom on top of the display placement; 1 is unzoomed. */
	public float getScale() {
		// Reading only the x scale is enough because suppMatrix only ever gets uniform scales and
		// translations. Pinch steps of 1.5 and then 2 read back as 3.
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetDisplay();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		resetDisplay();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetDisplay();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetDisplay();
	}

	/**
	 * Places the image by the display type and drops any user zoom.
	 */
	private void resetDisplay() {
		// ImageView's constructor can set an image before this class's fields exist.
		if (suppMatrix == null) {
			return;
		}
		// A running double-tap animation would keep zooming the new image, so it is stopped.
		if (zoomRunnable != null) {
			removeCallbacks(zoomRunnable);
			zoomRunnable = null;
		}
		suppMatrix.reset();
		computeBaseMatrix();
		applyMatrix();
		// The listener hears this only if the state was SCALE_UP before.
		updateScaleState(ScaleState.NO_SCALE);
	}

	private void computeBaseMatrix() {
		baseMatrix.reset();
		Drawable drawable = getDrawable();
		// The image is fitted inside the padding.
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int imageWidth = drawable.getIntrinsicWidth();
		int imageHeight = drawable.getIntrinsicHeight();
		if (imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		// A 2000x1000 image in a 1080x1920 view gets min(0.54, 1.92) = 0.54, so it is 1080x540 and
		// moved down by (1920 - 540) / 2 = 690. With NONE, a 500x400 image would get 2.16, which
		// is capped at 1, so it keeps its size, centred.
		float scale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
		if (displayType == DisplayType.NONE) {
			scale = Math.min(scale, 1.0f);
		}
		baseMatrix.postScale(scale, scale);
		// The translation comes after the scale, so it is in view pixels.
		baseMatrix.postTranslate(getPaddingLeft() + (viewWidth - imageWidth * scale) / 2f,
			getPaddingTop() + (viewHeight - imageHeight * scale) / 2f);
	}

	private void applyMatrix() {
		displayMatrix.set(baseMatrix);
		// The user matrix comes after the base, so it works in view coordinates and pinch focus
		// points can be used as they are.
		displayMatrix.postConcat(suppMatrix);
		setImageMatrix(displayMatrix);
	}

	private RectF getDisplayRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		// Maps the image's own bounds through both matrices, giving where it lies in the view
		// right now.
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		displayMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * Keeps the zoomed image over the view: centred on an axis where it is smaller than the view,
	 * with no gap at the edges where it is larger.
	 */
	private void clampTranslation() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float width = getWidth();
		float height = getHeight();
		float dx = 0;
		float dy = 0;
		// In a 1000-wide view, an image 800 wide with its left edge at 50 gets dx = 100 - 50 = 50,
		// which centres it. One 2000 wide with its left edge at 30 gets dx = -30, which closes the
		// gap.
		if (rect.width() <= width) {
			dx = (width - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		// The correction goes into the user matrix, so the base placement stays as computed.
		suppMatrix.postTranslate(dx, dy);
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// The factor is relative to the current zoom: at 2x, a request for 6x is clamped to 4 and
		// gives a factor of 2.
		scale = Math.max(1.0f, Math.min(MAX_SCALE, scale));
		float factor = scale / getScale();
		// Scaling about the focus keeps the point under the fingers or the tap where it is.
		suppMatrix.postScale(factor, factor, focusX, focusY);
		// Clamped before applying, so a frame is never drawn with a gap.
		clampTranslation();
		applyMatrix();
	}

	private void updateScaleState(ScaleState state) {
		if (state != scaleState) {
			scaleState = state;
			if (scaleListener != null) {
				scaleListener.onScaleStateChanged(state);
			}
		}
	}

	private void notifyPreScale(ScaleState target) {
		if (scaleListener != null) {
			scaleListener.onPreScaleStateChange(target);
		}
	}

	private void settleScaleState() {
		// Zooms up to 1.01 count as unzoomed.
		updateScaleState(getScale() > 1.01f ? ScaleState.SCALE_UP : ScaleState.NO_SCALE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			// Without an image, touches get the plain ImageView handling.
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			multiTouch = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			multiTouch = true;
		}
		scaleDetector.onTouchEvent(event);
		// The gesture detector sees no events while a pinch is running, so pinch moves are not
		// taken as a pan or a tap.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}

		int action = event.getActionMasked();
		// Only while zoomed does the parent lose the touches; at 1x a pager can still take swipes.
		if (scaleState == ScaleState.SCALE_UP && getParent() != null) {
			// A zoomed image keeps its touches for panning.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// While an animation runs it settles the state itself when it ends.
			if (zoomRunnable == null) {
				settleScaleState();
			}
		}
		// Always consumes the touch so the rest of the gesture keeps arriving.
		return true;
	}

	private final class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Announced as SCALE_UP at the start of every pinch, even one that ends at 1x.
			notifyPreScale(ScaleState.SCALE_UP);
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The detector's factor is relative to the last step, so it multiplies the current
			// zoom.
			zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			settleScaleState();
		}
	}

	private final class TapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A tap after a multi-finger gesture, or on a long-clickable view, does not click.
			if (!multiTouch && !isLongClickable()) {
				performClick();
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Zoomed in, a double tap goes back to 1x; otherwise it zooms in at the tap.
			float target = (getScale() > 1.01f) ? 1.0f : DOUBLE_TAP_SCALE;
			// The listener learns where the zoom is heading before the animation starts.
			notifyPreScale(target > 1.0f ? ScaleState.SCALE_UP : ScaleState.NO_SCALE);
			startZoomAnimation(target, e.getX(), e.getY());
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// At 1x there is nothing to pan, so the scroll is left unhandled.
			if (getScale() <= 1.01f) {
				return false;
			}
			// The distances are old position minus new, so they are negated to move the image with
			// the finger.
			suppMatrix.postTranslate(-distanceX, -distanceY);
			clampTranslation();
			applyMatrix();
			return true;
		}
	}

	private void startZoomAnimation(float targetScale, float focusX, float focusY) {
		// A running animation is replaced; the new one starts from the zoom reached so far.
		if (zoomRunnable != null) {
			removeCallbacks(zoomRunnable);
		}
		if (doubleTapDuration == 0) {
			zoomTo(targetScale, focusX, focusY);
			zoomRunnable = null;
			settleScaleState();
			return;
		}
		// The animation starts from the current zoom, not from 1x.
		zoomRunnable = new ZoomRunnable(getScale(), targetScale, focusX, focusY);
		post(zoomRunnable);
	}

	/**
	 * One frame of the double-tap zoom; it posts itself until the duration has passed.
	 */
	private final class ZoomRunnable implements Runnable {
		private final float fromScale;
		private final float toScale;
		private final float focusX;
		private final float focusY;
		private final long startTime = SystemClock.uptimeMillis();

		ZoomRunnable(float fromScale, float toScale, float focusX, float focusY) {
			this.fromScale = fromScale;
			this.toScale = toScale;
			this.focusX = focusX;
			this.focusY = focusY;
		}

		@Override
		public void run() {
			// With 300 ms and 150 ms gone, t = 0.5 and the eased value is 0.75, so a zoom from 1
			// to 2.5 shows 1 + 1.5 * 0.75 = 2.125.
			float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) doubleTapDuration);
			// Ease out: fast start, slow end.
			float eased = 1f - (1f - t) * (1f - t);
			// zoomTo takes an absolute zoom and turns it into a factor, so each frame lands on its
			// own value whatever the last frame reached.
			zoomTo(fromScale + (toScale - fromScale) * eased, focusX, focusY);
			if (t < 1f) {
				// The next step runs on the next display frame.
				postOnAnimation(this);
			} else {
				// Cleared before settling, so later touch-ups settle the state themselves again.
				zoomRunnable = null;
				settleScaleState();
			}
		}
	}
}

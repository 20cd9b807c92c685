package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.skt.prod.phonebook.R;

/**
 * Customized ImageView class. 
 * 
 * In Phonebook, this class perform cropping the ImageView to circle type.
 * The profile image is represented by circle.
 */
final public class CircleImageView extends ImageView {
	/**
	 * Defaults to true, so resource and bitmap content is wrapped in CircleBitmapDrawable unless
	 * setRoundCrop(false) is called before setting the image.
	 */
	private boolean roundCrop = true;
	private boolean shadow = false;
	private Rect bounds;

	/**
	 * Constructor.
	 * @param context The context based instance.
	 */
	public CircleImageView(Context context) {
		super(context);
		bounds = new Rect();
	}

	/**
	 * Constructor.
	 * @param context The context based instance.
	 * @param attrs The Attribute set.
	 */
	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		bounds = new Rect();
	}

	/**
	 * Constructor.
	 * @param context The context based instance.
	 * @param attrs The Attribute set.
	 * @param defStyle The default style.
	 */
	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.main_CircleImageView, defStyle, 0);

		// Attribute index 0 of R.styleable.main_CircleImageView is the shadow flag, false when
		// absent. The array is recycled right after because TypedArray instances are pooled.
		shadow = a.getBoolean(0, false);
		
		a.recycle();
		
		bounds = new Rect();
	}

	/**
	 * Specify whether is cropping profile image or not.
	 * 
	 * @param crop Flag to specify whether is cropping profile image or not.
	 */
	public final void setRoundCrop(boolean crop) {
		roundCrop = crop;
	}

	/**
	 * Sets a drawable as the content of the ImageView and specify if is cropping to circle or not.
	 * @param resid The resource id.
	 * @param remain The crop flag.
	 */
	public final void setImageResource(int resid, boolean remain) {
		// The flag persists, so it also governs later setImageResource and setImageBitmap calls.
		roundCrop = remain;
		super.setImageResource(resid);
	}

	/**
	 * Sets a drawable as the content of the ImageView.
	 * @param resid The resource id.
	 */
	@Override
	public final void setImageResource(int resid) {
		if (roundCrop) {
			final Resources res = getResources();
			final Drawable res_drawable = res.getDrawable(resid);
			// Only bitmap resources are wrapped. Shape, vector or state list drawables fall
			// through to the plain resource and are not cropped.
			if (res_drawable != null && res_drawable instanceof BitmapDrawable) {
				final BitmapDrawable bitmap_contact = (BitmapDrawable) res_drawable;
				final Bitmap bitmap = bitmap_contact.getBitmap();
				final CircleBitmapDrawable drawable = new CircleBitmapDrawable(res, bitmap);
				setImageDrawable(drawable);
				return;
			}
		}
		// Set the resource.
		super.setImageResource(resid);
	}

	/**
	 * Sets a Bitmap as the content of the ImageView.
	 * @param bmp The bitmap instance.
	 */
	@Override
	public final void setImageBitmap(Bitmap bmp) {
		// A null bitmap always goes to the superclass, which clears the image.
		if (roundCrop && bmp != null) {
			CircleBitmapDrawable res_drawable = new CircleBitmapDrawable(getResources(), bmp);
			setImageDrawable(res_drawable);
		} else {
			super.setImageBitmap(bmp);
		}
	}

	/**
	 * Perform the drawing operation to the canvas.
	 * @param canvas The canvas instance.
	 */
	@Override
	final protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}

		// Without shadow, or for state lists, normal ImageView drawing applies. With shadow, only
		// bitmap content is drawn by hand, and anything else draws nothing.
		if ((drawable instanceof StateListDrawable) || !shadow) {
			super.onDraw(canvas);
			return;
		}

		if (!(drawable instanceof BitmapDrawable)) {
			return;
		}

		int width = getWidth();
		int height = getHeight();

		// Width and height are zero before layout, and creating a bitmap of zero size throws.
		if ( width == 0 || height == 0 ) {
			return;
		}

		// The content area inside padding. For example, a 100x100 view with padding 10 gives an
		// 80x80 box at (10, 10).
		bounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());

		// A new bitmap is built on every draw.
		Bitmap cropped = getRoundBitmap(drawable, bounds.width(), bounds.height(), shadow);

		if ( cropped != null ) {
			canvas.drawBitmap(cropped, bounds.left, bounds.top, null);
		}
	}

	/**
	 * Create the user defined bitmap instance with safe memory handling. 
	 * If it failed to allocate memory, simply return NULL.
	 * @param width The width of the bitmap.
	 * @param height The height of the bitmap.
	 * @param config The configuration of the color model of the bitmap.
 	 * @return Return the Bitmap instance. If failed to allocate memory, return NULL.
	 */
	private static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
		// Catches Error as well, which includes OutOfMemoryError, so a failed allocation yields
		// null and the frame is skipped.
		Bitmap bmp = null;
		try {
			bmp = Bitmap.createBitmap(width, height, config);
		} catch (Exception e) {
		} catch (Error e) {
		}
		return bmp;
	}

	/**
	 * Retrieve the bitmap from the drawable and convert it to circle.
	 * If there is no drawable or drawable instance is not instance of bitmap, simply return NULL.
	 * @param drawable The drawable instance to be retrieved bitmap instance.
	 * @param width The width of the output bitmap.
	 * @param height The height of the output bitmap.
	 * @param isCircleShadow Whether to darken the lower part of the image.
 	 * @return Return the Bitmap instance. If failed to allocate memory, return NULL.
	 */
	public static Bitmap getRoundBitmap(Drawable drawable, int width, int height, boolean isCircleShadow){
		if ( drawable == null || !(drawable instanceof BitmapDrawable) ) {
			return null;
		}

		final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		final Bitmap roundedContact = bitmapDrawable.getBitmap();

		if (roundedContact == null) {
			return null;
		}
		/* Copy bitmap to the new bitmap for round contact as circle.*/
		final Bitmap tempBitmap = roundedContact.copy(Bitmap.Config.RGB_565, true);

		Bitmap output = null; 	// The bitmap which is used to make the circle image.

		try {
			output = createBitmapSafe(width, height, Bitmap.Config.ARGB_8888);
		} catch (Exception e) { }

		if (output == null) {
			return null;
		}

		final Canvas canvas = new Canvas(output);	// The Canvas instance to draw instance.
		final Paint paint = new Paint();			// The paint instance to put the color.
		final Rect src = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());	/** The source of size.*/
		final Rect dst = new Rect(0, 0, width, height);	/** The rect instance to store the source and output size of the image.*/

		// Set the paint configuration.
		paint.setAntiAlias(true);	// Draw with antialiasing.
		paint.setFilterBitmap(true); // Draw with filtering.
		paint.setDither(true); 		// Draw with dithering.

		// Clears to transparent so everything outside the circle stays see-through.
		canvas.drawARGB(0, 0, 0, 0); // draw transparent bitmap.

		if(isCircleShadow){
			final Canvas canvasForShadow = new Canvas(tempBitmap);
			paint.setColor(Color.parseColor("#86000000"));
			// Darkens the bottom quarter. For a height of 200, rows 150 to 200 are covered.
			final int shadowPosition = (int)(tempBitmap.getHeight() - (tempBitmap.getHeight() * 0.25));
			final Rect shaow = new Rect(0, shadowPosition, tempBitmap.getWidth(), tempBitmap.getHeight());
			canvasForShadow.drawRect(shaow, paint);
		}
		paint.setColor(Color.parseColor("#BAB399"));

		// Draw the bitmap to circle of width of the size is an integer divided by two.
		canvas.drawCircle(width / 2, height / 2, width / 2 - 1, paint);
		// SRC_IN keeps bitmap pixels only where the circle was painted, so the circle must be
		// drawn before the xfermode is set.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole source is scaled into the output size, ignoring aspect ratio.
		canvas.drawBitmap(tempBitmap, src, dst, paint);

		return output;
	}

}

/*
 * Draws a bitmap clipped to a circle. A matrix scales the bitmap to fill the drawable's bounds, a
 * shader carries it, and drawCircle paints it with half the shorter side as the radius. The shader
 * and matrix are rebuilt lazily in draw only when the dirty flag is set; the flag starts true and
 * is set again whenever the bounds change. Alpha is copied onto the paint used for drawing.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public final class CircleBitmapDrawable extends BitmapDrawable {
    private final Matrix matrix = new Matrix();
    private final RectF  viewRect = new RectF();
    private final RectF  drawRect = new RectF();
    private final Paint  paint = new Paint();
    /**
     * True until the next draw rebuilds the shader; onBoundsChange sets it so a resize is picked
     * up.
     */
    private boolean      dirty = true;

    // Overridden constructors
    @SuppressWarnings("deprecation")
    @Deprecated public CircleBitmapDrawable() { super(); }
    public CircleBitmapDrawable(final Resources res) { super(res); }
    public CircleBitmapDrawable(final Resources res, final Bitmap bitmap) { super(res, bitmap); }
    public CircleBitmapDrawable(final Resources res, final InputStream is) { super(res, is); }
    public CircleBitmapDrawable(final Resources res, final String filepath) { super(res, filepath); }
    @SuppressWarnings("deprecation")
    @Deprecated public CircleBitmapDrawable(final Bitmap bitmap) { super(bitmap); }
    @SuppressWarnings("deprecation")
    @Deprecated public CircleBitmapDrawable(final InputStream is) { super(is); }
    @SuppressWarnings("deprecation")
    @Deprecated public CircleBitmapDrawable(final String filepath) { super(filepath); }

    @Override
    protected final void onBoundsChange(final Rect bounds) {
        this.dirty = true;
        super.onBoundsChange(bounds);
    }

    @Override
    public final void setAlpha(final int alpha) {
        super.setAlpha(alpha);
        // drawCircle uses this paint, not the BitmapDrawable's own, so alpha must be copied here
        // to take effect.
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void draw(final Canvas canvas) {
        if (this.dirty)
        {
            this.paint.setAntiAlias(true);
            this.viewRect.set(0, 0, this.getIntrinsicWidth(), this.getIntrinsicHeight());
            this.drawRect.set(this.getBounds());
            // FILL scales width and height independently, so a non-square bitmap is stretched
            // rather than cropped: a 100x50 bitmap in 80x80 bounds scales by 0.8 and 1.6.
            this.matrix.setRectToRect(this.viewRect, this.drawRect, Matrix.ScaleToFit.FILL);

            // Without a bitmap the paint keeps whatever shader it had, and dirty is still cleared.
            if (this.getBitmap() != null) {
                final BitmapShader shader = new BitmapShader(this.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(this.matrix);
                this.paint.setShader(shader);
            }
            this.dirty = false;
        }

        // Centre of the bounds, radius half the shorter side: bounds 0,0,120,80 give centre
        // (60,40) and radius 40, leaving the wider sides blank.
        canvas.drawCircle(drawRect.left + drawRect.width() / 2, drawRect.top + drawRect.height() / 2, Math.min(drawRect.width() / 2, drawRect.height() / 2), this.paint);
    }
}

/*
 * Shows an image fitted and centred in the view and lets the user drag a crop rectangle over it,
 * then reports that rectangle in the image's own pixel coordinates. Whenever an image is set or
 * the layout changes, updateCropBounds computes the image scale, the displayed image bounds and an
 * initial crop rectangle, all in view coordinates. onTouch picks a drag mode on ACTION_DOWN and
 * reshapes the crop from a snapshot of its bounds on each ACTION_MOVE. onDraw paints the dimmed
 * surroundings, the border and the handles from the same fields. A ratio of -1 allows free
 * resizing by the corners; any other ratio keeps width over height fixed and resizes from the four
 * edge midpoints. setRatioXY must be called before the image is set or laid out, since only
 * updateCropBounds applies the ratio to the initial crop, and setImageSize must be given the
 * source size before getCropRect is used.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;

public class ImageEditCropImageView extends ImageView implements View.OnTouchListener
{
    
    /**
     * Fills the area outside the crop rectangle with half-transparent black.
     */
    private Paint mCropMaskPaint;
	/**
	 * Shades the optional top and bottom bands inside the crop, sized by paddingRatio.
	 */
	private Paint mPaddingPaint;
	/**
	 * Draws the crop border and the free-ratio corner brackets; its stroke width comes from a
	 * dimension resource.
	 */
	private Paint mBorderPaint;
	
	/**
	 * View size in pixels, read in updateCropBounds and used by onDraw to cover the whole view
	 * with the mask.
	 */
	private float viewWidth;
	private float viewHeight;
	/**
	 * Source image size as given to setImageSize, with width and height already swapped for a 90
	 * or 270 degree rotation; getCropRect scales the crop into this space.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Bounds of the displayed, scaled image in view coordinates; every drag is clamped to these.
	 */
	private float imageLeft;
	private float imageTop;
	private float imageRight;
	private float imageBottom;
	
	/**
	 * Current crop rectangle in view coordinates, drawn by onDraw and converted by getCropRect.
	 */
	private float cropLeft;
	private float cropTop;
	private float cropRight;
	private float cropBottom;
	/**
	 * Crop rectangle captured on ACTION_DOWN; each ACTION_MOVE rebuilds the crop from this
	 * snapshot plus the total finger offset, so clamping never accumulates across move events.
	 */
	private float downCropLeft;
	private float downCropTop;
	private float downCropRight;
	private float downCropBottom;
	
	/**
	 * Crop aspect as width divided by height; -1 selects free resizing by the corners, and any
	 * other value keeps that aspect and uses edge handles.
	 */
	private float ratio = -1;
	/**
	 * Static, so each constructor call rescales both values for every instance. A touch counts as
	 * hitting a handle within this many pixels of it, and the crop may not shrink below
	 * minCropSize on either side.
	 */
	private static int handleTouchRadius = 35;    
	private static int minCropSize = 70;	// (handleTouchRadius * 2);
	// 0: none, 1-4: corners (free ratio), 5: move, 6-9: left/top/right/bottom handles (fixed ratio)
	private int dragMode = 0;
	/**
	 * Finger position at ACTION_DOWN; move deltas are measured from here.
	 */
	private PointF touchDownPoint = new PointF();
	
	/**
	 * The horizontal handle sits on the left and right edges and the vertical handle on the top
	 * and bottom edges; both are drawn only in fixed-ratio mode.
	 */
	private Drawable horizontalHandle = null;
	private Drawable verticalHandle = null;

	
	public ImageEditCropImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        try
        {
            // Scales the 35 px radius by screen density relative to 240 dpi, so 480 dpi gives a
            // radius of 70 and a minimum crop of 140; if the lookup throws, the previous static
            // values are kept.
            float density	= TpdApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
            handleTouchRadius = (int)(35f * (density / 240));
            minCropSize	= (handleTouchRadius * 2);
        }
        catch (Exception e) {}
        
        
        mCropMaskPaint = new Paint();
        mCropMaskPaint.setColor(0x7F000000);
        
        mPaddingPaint = new Paint();
        mPaddingPaint.setColor(0x66000000);
        
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.crop_area_stroke_width));
        
        
        setOnTouchListener(this);
        // The matrix scale type lets updateCropBounds place the image through setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        
        horizontalHandle = getResources().getDrawable(R.drawable.btn_crop_horizontal_selector);
        verticalHandle = getResources().getDrawable(R.drawable.btn_crop_vertical_selector);
        // Bounds start at the origin; onDraw translates the canvas to place each handle instead of
        // changing these bounds.
        horizontalHandle.setBounds(0,0, horizontalHandle.getIntrinsicWidth(), horizontalHandle.getIntrinsicHeight());
        verticalHandle.setBounds(0,0, verticalHandle.getIntrinsicWidth(), verticalHandle.getIntrinsicHeight());
    }
	public ImageEditCropImageView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public ImageEditCropImageView(Context context) { this(context, null); }
	
	
	@Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // With no drawable, nothing beyond the base image drawing happens. The four mask
        // rectangles below tile the view around the crop: a full-width band above it, the strips
        // to its left and right, and a full-width band below it.
        if(getDrawable() == null) return;
        
        //DIMMED
        canvas.drawRect(0,      0, viewWidth, cropTop, mCropMaskPaint);
        canvas.drawRect(0,      cropTop, cropLeft, cropBottom,     mCropMaskPaint);
        canvas.drawRect(cropRight, cropTop, viewWidth, cropBottom,     mCropMaskPaint);
        canvas.drawRect(0,      cropBottom, viewWidth, viewHeight, mCropMaskPaint);
        
        //PADDING
        if(paddingRatio > 0)
        {
            // Padding bands are a fraction of the crop height taken from the top and the bottom,
            // so a 400 px crop with paddingRatio 0.1 gets a 40 px band at each end.
            float paddingSize   = (cropBottom - cropTop) * paddingRatio;
            float paddingTop    = cropTop + paddingSize;
            float paddingBottom = cropBottom - paddingSize;
            
            canvas.drawRect(cropLeft, cropTop,  cropRight, paddingTop, mPaddingPaint);
            canvas.drawRect(cropLeft, paddingBottom, cropRight, cropBottom, mPaddingPaint);
        }
        
        //BORDER
        canvas.drawLine(cropLeft,  cropTop,    cropRight, cropTop,     mBorderPaint);
        canvas.drawLine(cropRight, cropTop,    cropRight, cropBottom,  mBorderPaint);
        canvas.drawLine(cropLeft,  cropTop,    cropLeft,  cropBottom,  mBorderPaint);
        canvas.drawLine(cropLeft,  cropBottom, cropRight, cropBottom,  mBorderPaint);
        
        
        // Free ratio draws eight 20 by 6 px bars that form an L-shaped bracket at each corner,
        // over the border lines just drawn.
        if(ratio == -1)
        {
            canvas.drawRect(cropLeft,      cropTop,         cropLeft  + 20,      cropTop     + 6,    mBorderPaint);
            canvas.drawRect(cropRight -20, cropTop,         cropRight,           cropTop     + 6,    mBorderPaint);
            canvas.drawRect(cropRight - 6, cropTop,         cropRight,           cropTop     + 20,   mBorderPaint);
            canvas.drawRect(cropRight - 6, cropBottom - 20, cropRight,           cropBottom,         mBorderPaint);
            canvas.drawRect(cropLeft,      cropTop,         cropLeft + 6,        cropTop     + 20,   mBorderPaint);
            canvas.drawRect(cropLeft,      cropBottom - 20, cropLeft + 6,        cropBottom,         mBorderPaint);
            canvas.drawRect(cropLeft,      cropBottom-6,    cropLeft + 20,       cropBottom,         mBorderPaint);
            canvas.drawRect(cropRight - 20,cropBottom - 6,  cropRight,           cropBottom,         mBorderPaint);
        }
        else
        {
            // In fixed ratio, each handle is centred on its edge's midpoint and shown pressed
            // while its drag mode is active (7 top, 6 left, 9 bottom, 8 right). The vertical
            // drawable serves both top and bottom, so its state is set again before each draw.
            if(dragMode == 7)
            {
                verticalHandle.setState(new int[]{android.R.attr.state_pressed});
            }
            else
            {
                verticalHandle.setState(new int[]{android.R.attr.state_empty});
            }
            
            // save and restore undo the translation, so each handle is placed relative to the
            // untranslated canvas.
            canvas.save();
            canvas.translate((cropLeft + cropRight - verticalHandle.getIntrinsicWidth()) / 2.f, cropTop - verticalHandle.getIntrinsicHeight() / 2);
            verticalHandle.draw(canvas);
            canvas.restore();
            
            if(dragMode == 6)
            {
                horizontalHandle.setState(new int[]{android.R.attr.state_pressed});
            }
            else
            {
                horizontalHandle.setState(new int[]{android.R.attr.state_empty});
            }
                
            canvas.save();
            canvas.translate(cropLeft - horizontalHandle.getIntrinsicWidth() / 2, (cropTop + cropBottom - horizontalHandle.getIntrinsicHeight()) / 2.f);
            horizontalHandle.draw(canvas);
            canvas.restore();

            if(dragMode == 9)
            {
                verticalHandle.setState(new int[]{android.R.attr.state_pressed});
            }
            else
            {
                verticalHandle.setState(new int[]{android.R.attr.state_empty});
            }
                
            canvas.save();
            canvas.translate((cropLeft + cropRight - verticalHandle.getIntrinsicWidth()) / 2.f, cropBottom - verticalHandle.getIntrinsicHeight() / 2);
            verticalHandle.draw(canvas);
            canvas.restore();

            if(dragMode == 8)
            {
                horizontalHandle.setState(new int[]{android.R.attr.state_pressed});
            }
            else
            {
                horizontalHandle.setState(new int[]{android.R.attr.state_empty});
            }
                
            canvas.save();
            canvas.translate(cropRight - horizontalHandle.getIntrinsicWidth() / 2, (cropTop + cropBottom - horizontalHandle.getIntrinsicHeight()) / 2.f);
            horizontalHandle.draw(canvas);
            canvas.restore();
        }
	}
	
	
	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{	
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes only on a real size change, which also resets the crop to its initial
        // rectangle.
        if(changed)
        {
            updateCropBounds();
        }
    }
	
	
	@Override public void setImageBitmap(Bitmap bm)
	{	
	    super.setImageBitmap(bm);
	    // Every image setter recentres the image and resets the crop.
	    updateCropBounds();
	}

	/**
	 * Only records sizes for getCropRect; it neither redraws nor changes the crop. For a 90 or 270
	 * rotation, width and height trade places so they match the rotated image on screen.
	 */
	public void setImageSize(int imageWidth, int imageHeight, int imageRotation)
    {
        this.imageWidth  = imageWidth;
        this.imageHeight = imageHeight;
        
        if (imageRotation == 90 || imageRotation == 270 ) 
        {
            this.imageWidth  = imageHeight;
            this.imageHeight = imageWidth;
        }
    }
    
    @Override public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        updateCropBounds();
    }
    
    @Override public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        updateCropBounds();
    }
    

    /**
     * Fits the drawable inside the view with 6 px to spare, centres it and sets an initial crop.
     * Example: a 600 by 800 view and a 1000 by 500 landscape image first scale by height to
     * 794/500. That gives a width of 1588, which is more than 594, so the scale drops to 594/1000
     * = 0.594, for a 594 by 297 image at left 3, top 251.5.
     */
    private void updateCropBounds()
    {
        // A fresh identity matrix supplies the base values; scale and translation are then
        // overwritten.
        float[] m = new float[9];
        Matrix matrix = new Matrix();
        matrix.getValues(m);
        
        // View size is stored before the drawable check, so onDraw's mask covers the current size
        // even without an image.
        viewWidth  = getWidth();
        viewHeight = getHeight();
        Drawable d = getDrawable();
        if(d == null)   return;
        
        int width  = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        
        
        m[Matrix.MTRANS_X] = 0;
        m[Matrix.MTRANS_Y] = 0;
        
        // Landscape images are first fitted to the height and others to the width; the checks
        // below then shrink the scale if the other side still overflows.
        boolean isLandscape = (width > height) ? true : false;
        if (isLandscape == false) 	m[Matrix.MSCALE_Y] = m[Matrix.MSCALE_X] = ((float)viewWidth - 6) / width;
        if (isLandscape == true) 	m[Matrix.MSCALE_Y] = m[Matrix.MSCALE_X] = ((float)viewHeight - 6) / height;

        int scaledWidth = (int)(width * m[Matrix.MSCALE_X]);
        int scaledHeight = (int)(height * m[Matrix.MSCALE_Y]);

        if (scaledWidth > (float)viewWidth - 6) 	m[Matrix.MSCALE_Y] = m[Matrix.MSCALE_X] = ((float)viewWidth-6) / width;
        if (scaledHeight > (float)viewHeight - 6) 	m[Matrix.MSCALE_Y] = m[Matrix.MSCALE_X] = ((float)viewHeight-6) / height;

        scaledWidth = (int)(width * m[Matrix.MSCALE_X]);
        scaledHeight = (int)(height * m[Matrix.MSCALE_Y]);

        // The translation centres the scaled image; the image bounds below describe the same
        // placement.
        m[Matrix.MTRANS_X] = (float)(viewWidth / 2) - scaledWidth / 2f;
        m[Matrix.MTRANS_Y] = (float)(viewHeight / 2) - scaledHeight / 2f;

        matrix.setValues(m);
        setImageMatrix(matrix);

        imageLeft   = ((float)viewWidth - scaledWidth) / 2;
        imageRight  = imageLeft + scaledWidth;
        imageTop    = ((float)viewHeight - scaledHeight) / 2;
        imageBottom = imageTop + scaledHeight;
        
        float  cropWidth;
        float  cropHeight;
        
        // Free ratio starts with the crop covering the whole image. Otherwise the crop takes three
        // quarters of the limiting side, using integer division: with ratio 1 and a 594 by 297
        // image, 594 is not below 297, so the height is 297*3/4 = 222 and the width is 222.
        if (ratio == -1)
        {
            cropWidth  = scaledWidth;
            cropHeight = scaledHeight;
        }
        else
        {
            if((float)scaledWidth / ratio < (float)scaledHeight)
            {
                cropWidth  = (float)(scaledWidth * 3 / 4);
                cropHeight = cropWidth / ratio;
            }
            else
            {
                cropHeight = (float)(scaledHeight * 3 / 4);
                cropWidth  = cropHeight * ratio;
            }
        }
        
        // The image and the crop are both centred on the view centre, so the initial crop lies
        // inside the image.
        cropLeft   = ((float)viewWidth - cropWidth) / 2;
        cropRight  = cropLeft + cropWidth;
        cropTop    = ((float)viewHeight - cropHeight) / 2;
        cropBottom = cropTop + cropHeight;
    }
    
    
    @Override public boolean onTouch(View v, MotionEvent ev)
    {
        // Stays true on every path, so every event that reaches this listener is reported as
        // consumed.
        boolean handled = true;
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Snapshot for the move handling below.
                downCropLeft   = cropLeft;
                downCropTop    = cropTop;
                downCropRight  = cropRight;
                downCropBottom = cropBottom;
                touchDownPoint.set(ev.getX(), ev.getY());
                
                dragMode = 0;
                // In free ratio, a touch inside a 2*handleTouchRadius square around a corner picks
                // that corner (1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right). Ranges
                // include the lower bound and exclude the upper one. The left band is tested
                // before the right, so a point in both goes to a left corner.
                if(ratio == -1)
                {
                    if(ev.getX() < cropLeft + handleTouchRadius && ev.getX() >= cropLeft - handleTouchRadius)
                    {
                        if(ev.getY() < cropTop + handleTouchRadius && ev.getY() >= cropTop - handleTouchRadius)
                        {
                            dragMode = 1;
                        }
                        else if(ev.getY() < cropBottom + handleTouchRadius && ev.getY() >= cropBottom - handleTouchRadius)
                        {
                            dragMode = 3;
                        }
                    }
                    else if(ev.getX() < cropRight + handleTouchRadius && ev.getX() >= cropRight - handleTouchRadius)
                    {
                        if(ev.getY() < cropTop + handleTouchRadius && ev.getY() >= cropTop - handleTouchRadius)
                        {
                            dragMode = 2;
                        }
                        else if(ev.getY() < cropBottom + handleTouchRadius && ev.getY() >= cropBottom - handleTouchRadius)
                        {
                            dragMode = 4;
                        }
                    }
                }
                else
                {
                    // In fixed ratio, the top or bottom handle zone is a square around that edge's
                    // midpoint and is tested first (7 top, 9 bottom); otherwise the left or right
                    // midpoint zone is tested (6 left, 8 right).
                    if (ev.getX() >= (cropLeft + cropRight) / 2f - handleTouchRadius && ev.getX() < (cropLeft + cropRight) / 2f + handleTouchRadius)
                    {
                        if (ev.getY() < cropTop + handleTouchRadius && ev.getY() >= cropTop - handleTouchRadius)
                        {
                            dragMode = 7;
                        }
                        else if (ev.getY() < cropBottom + handleTouchRadius && ev.getY() >= cropBottom - handleTouchRadius)
                        {
                            dragMode = 9;
                        }
                    }
                    else if (ev.getY() >= (cropTop + cropBottom) / 2f - handleTouchRadius && ev.getY() < (cropTop + cropBottom) / 2f + handleTouchRadius)
                    {
                        if (ev.getX() < cropLeft + handleTouchRadius && ev.getX() >= cropLeft - handleTouchRadius)
                        {
                            dragMode = 6;
                        }
                        else if (ev.getX() < cropRight + handleTouchRadius && ev.getX() >= cropRight - handleTouchRadius)
                        {
                            dragMode = 8;
                        }
                    }
                }
                // A touch strictly inside the crop that hit no handle moves the whole rectangle;
                // any other touch leaves mode 0, and later moves are ignored.
                if(dragMode == 0 && ev.getX() > cropLeft && ev.getX() < cropRight && ev.getY() > cropTop && ev.getY() < cropBottom)
                {
                    dragMode = 5;
                }
                
                if(dragMode == 0)
                {
                    mBorderPaint.setColor(Color.WHITE);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // Touches that missed the crop leave it unchanged.
                if(dragMode == 0)
                {
                    handled = true;
                    break;
                }
                
                float xDiff = ev.getX() - touchDownPoint.x;
                float yDiff = ev.getY() - touchDownPoint.y;
                
                // Move mode clamps the offset so the rectangle keeps its size and stays inside the
                // image: with imageLeft 3 and downCropLeft 50, a drag of -100 becomes -47 and the
                // left edge lands on 3.
                if (dragMode == 5)
                {
                    if(((float)downCropLeft + xDiff) < imageLeft)
                    {
                        xDiff = imageLeft - downCropLeft;
                    }
                    else if(((float)downCropLeft + xDiff) > imageRight - (downCropRight - downCropLeft))
                    {
                        xDiff = imageRight - (downCropRight - downCropLeft) - downCropLeft;
                    }
                    if(((float)downCropTop + yDiff) < imageTop)
                    {
                        yDiff = imageTop - downCropTop;
                    }
                    else if(((float)downCropTop + yDiff) > imageBottom - (downCropBottom - downCropTop))
                    {
                        yDiff = imageBottom - (downCropBottom - downCropTop) - downCropTop;
                    }
                    
                    cropLeft   = downCropLeft   + xDiff;
                    cropTop    = downCropTop    + yDiff;
                    cropRight  = downCropRight  + xDiff;
                    cropBottom = downCropBottom + yDiff;
                }
                else
                {
                    if(ratio == -1)
                    {
                        // Corner modes move the two edges that meet at that corner independently.
                        // Each edge is held within the image and at least minCropSize from the
                        // opposite edge of the snapshot.
                        switch (dragMode)
                        {
                            case 1:
                                if(((float)downCropLeft + xDiff) < imageLeft)
                                {
                                    cropLeft = imageLeft;
                                }
                                else if(((float)downCropLeft + xDiff) > downCropRight - minCropSize)
                                {
                                    cropLeft = downCropRight - minCropSize;
                                }
                                else
                                {
                                    cropLeft = downCropLeft + xDiff;
                                }
                                
                                if(((float)downCropTop + yDiff) < imageTop)
                                {
                                    cropTop = imageTop;
                                }
                                else if(((float)downCropTop + yDiff) > downCropBottom - minCropSize)
                                {
                                    cropTop = downCropBottom - minCropSize;
                                }
                                else
                                {
                                    cropTop = downCropTop + yDiff;
                                }
                                break;
                            case 2:
                                if(downCropRight + xDiff > imageRight)
                                {
                                    cropRight = imageRight;
                                }
                                else if(downCropRight + xDiff < downCropLeft + minCropSize)
                                {
                                    cropRight = downCropLeft + minCropSize;
                                }
                                else
                                {
                                    cropRight = downCropRight + xDiff;
                                }
                                
                                if(downCropTop + yDiff < imageTop)
                                {
                                    cropTop = imageTop;
                                }
                                else if(downCropTop + yDiff > downCropBottom - minCropSize)
                                {
                                    cropTop = downCropBottom - minCropSize;
                                }
                                else
                                {
                                    cropTop = downCropTop + yDiff;
                                }
                                break;
                            case 3:
                                if(downCropLeft + xDiff < imageLeft)
                                {
                                    cropLeft = imageLeft;
                                }
                                else if(downCropLeft + xDiff > downCropRight - minCropSize)
                                {
                                    cropLeft = downCropRight - minCropSize;
                                }
                                else
                                {
                                    cropLeft = downCropLeft + xDiff;
                                }
                                
                                if(downCropBottom + yDiff > imageBottom)
                                {
                                    cropBottom = imageBottom;
                                }
                                else if(downCropBottom + yDiff < downCropTop + minCropSize)
                                {
                                    cropBottom = downCropTop + minCropSize;
                                }
                                else
                                {
                                    cropBottom = downCropBottom + yDiff;
                                }
                                break;
                            case 4:
                                if(downCropRight + xDiff > imageRight)
                                {
                                    cropRight = imageRight;
                                }
                                else if(downCropRight + xDiff < downCropLeft + minCropSize)
                                {
                                    cropRight = downCropLeft + minCropSize;
                                }
                                else
                                {
                                    cropRight = downCropRight + xDiff;
                                }
                                
                                if(downCropBottom + yDiff > imageBottom)
                                {
                                    cropBottom = imageBottom;
                                }
                                else if(downCropBottom + yDiff < downCropTop + minCropSize)
                                {
                                    cropBottom = downCropTop + minCropSize;
                                }
                                else
                                {
                                    cropBottom = downCropBottom + yDiff;
                                }
                                break;
                            default:
                                break;
                        }
                        
                    }
                    else
                    {
                        switch (dragMode)
                        {
                            // Left handle: the horizontal offset is clamped like a corner edge.
                            // The height then changes by xDiff/ratio, split equally above and
                            // below (heightDiff per side), so the aspect holds. Example with ratio
                            // 1, an image spanning 0..600 both ways and a snapshot of 200..400:
                            // xDiff -100 gives heightDiff 50, so the crop becomes left 100, top
                            // 150, bottom 450.
                            case 6:
                            {
                                
                                if(((float)downCropLeft + xDiff) < imageLeft)
                                {
                                    xDiff = imageLeft - downCropLeft;
                                }
                                else if(((float)downCropLeft + xDiff) > downCropRight - minCropSize)
                                {
                                    xDiff = downCropRight - minCropSize - downCropLeft;
                                }
                                
                                float heightDiff = -xDiff/ratio / 2f;
                                float offsetY = 0f;
                                // If the grown top would cross the image top, the crop is shifted
                                // down by offsetY instead. If that shift then pushes the bottom
                                // past the image bottom, heightDiff is cut by half the overflow so
                                // both ends fit. Example: a snapshot with top 20 and bottom 220
                                // and a heightDiff of 50 gives offsetY 30, top 0 and bottom 300.
                                if((float)downCropTop + 0f - heightDiff < imageTop)
                                {
                                    offsetY = imageTop - (float)downCropTop + heightDiff;
                                    if((float)downCropBottom + offsetY + heightDiff > imageBottom)
                                    {
                                        heightDiff = heightDiff - ((float)downCropBottom + offsetY + heightDiff - imageBottom) / 2;
                                        offsetY = imageTop - (float)downCropTop + heightDiff;
                                    }
                                }
                                else
                                {
                                    // Shrinking is capped so the height stays at least
                                    // minCropSize.
                                    if((float)downCropTop - heightDiff > downCropBottom - minCropSize)
                                    {
                                        heightDiff = ((float)downCropTop - (downCropBottom - minCropSize));
                                        offsetY = 0f;
                                    }
                                }
                                
                                // The same handling is mirrored for the bottom edge, shifting the
                                // crop up when the bottom would pass the image bottom.
                                if((float)downCropBottom + offsetY + heightDiff > imageBottom)
                                {
                                    offsetY = imageBottom - (float)downCropBottom - heightDiff;
                                    if((float)downCropTop + offsetY - heightDiff < imageTop)
                                    {
                                        heightDiff = heightDiff - (imageTop - ((float)downCropTop + offsetY - heightDiff)) / 2;
                                        offsetY = imageBottom - (float)downCropBottom - heightDiff;
                                    }
                                }
                                else
                                {
                                    if((float)downCropBottom + heightDiff < (float)downCropTop + minCropSize)
                                    {
                                        heightDiff = ((float)downCropTop + minCropSize) - (float)downCropBottom;
                                    }
                                }
                                
                                // Width is rebuilt from the final heightDiff rather than from
                                // xDiff, so any cut made above for the vertical limits still keeps
                                // the width equal to the height times ratio; cropRight stays put.
                                cropLeft   = downCropLeft + (-1f * heightDiff * ratio * 2f);
                                cropTop    = downCropTop +  (-1f * heightDiff) + offsetY;
                                cropBottom = downCropBottom + (1f * heightDiff) + offsetY;
                                break;
                            }
                            // Top handle: mirrors the left handle with the axes swapped. The width
                            // changes by -yDiff*ratio, split equally left and right as widthDiff,
                            // and offsetX shifts the crop sideways when one side would leave the
                            // image.
                            case 7:
                                if(((float)downCropTop + yDiff) < imageTop)
                                {
                                    yDiff = imageTop - downCropTop;
                                }
                                else if(((float)downCropTop + yDiff) > downCropBottom - minCropSize)
                                {
                                    yDiff = downCropBottom - minCropSize - downCropTop;
                                }
                                
                                float widthDiff = -yDiff * ratio / 2f;
                                float offsetX = 0f;
                                
                                if((float)downCropLeft + 0f - widthDiff < imageLeft)
                                {
                                    offsetX = imageLeft - (float)downCropLeft + widthDiff;
                                    if((float)downCropRight + offsetX + widthDiff > imageRight)
                                    {
                                        widthDiff = widthDiff - ((float)downCropRight + offsetX + widthDiff - imageRight) / 2;
                                        offsetX = imageLeft - (float)downCropLeft + widthDiff;
                                    }
                                }
                                else
                                {
                                    if((float)downCropLeft - widthDiff > downCropRight - minCropSize)
                                    {
                                        widthDiff = (float)downCropLeft - (downCropRight - minCropSize);
                                    }
                                }
                                
                                if((float)downCropRight + offsetX + widthDiff > imageRight)
                                {
                                    offsetX = imageRight - (float)downCropRight - widthDiff;
                                    if((float)downCropLeft + offsetX - widthDiff < imageLeft)
                                    {
                                        widthDiff = widthDiff - (imageLeft - ((float)downCropLeft + offsetX - widthDiff)) / 2;
                                        offsetX = imageRight - (float)downCropRight - widthDiff;
                                    }
                                }
                                else
                                {
                                    if((float)downCropRight + widthDiff < (float)downCropLeft + minCropSize)
                                    {
                                        widthDiff = ((float)downCropLeft + minCropSize) - (float)downCropRight;
                                    }
                                }
                                
                                // Top is rebuilt from the final widthDiff, so the height stays the
                                // width divided by ratio; the bottom edge stays put.
                                cropLeft   = downCropLeft + (-1f * widthDiff) + offsetX;
                                cropTop    = downCropTop + ((-1f * widthDiff) / ratio * 2);
                                cropRight  = downCropRight + (1f * widthDiff) + offsetX;
                                break;
                            // Right handle: works like the left handle with the sign of xDiff
                            // reversed, so dragging right grows the crop; the left edge stays put.
                            case 8:
                            {
                                if(downCropRight + xDiff > imageRight)
                                {
                                    xDiff = imageRight - downCropRight;
                                }
                                else if(downCropRight + xDiff < downCropLeft + minCropSize)
                                {
                                    xDiff = downCropLeft + minCropSize - downCropRight;
                                }
                                
                                float heightDiff = xDiff / ratio / 2f;
                                float offsetY = 0f;
                                if((float)downCropTop + 0f - heightDiff < imageTop)
                                {
                                    offsetY = imageTop - (float)downCropTop + heightDiff;
                                    if((float)downCropBottom + offsetY + heightDiff > imageBottom)
                                    {
                                        heightDiff = heightDiff - ((float)downCropBottom + offsetY + heightDiff - imageBottom) / 2;
                                        offsetY = imageTop - (float)downCropTop + heightDiff;
                                    }
                                }
                                else
                                {
                                    if((float)downCropTop - heightDiff > downCropBottom - minCropSize)
                                    {
                                        heightDiff = (float)downCropTop - (downCropBottom - minCropSize);
                                    }
                                }
                                
                                if((float)downCropBottom + offsetY + heightDiff > imageBottom)
                                {
                                    offsetY = imageBottom - (float)downCropBottom - heightDiff;
                                    if((float)downCropTop + offsetY - heightDiff < imageTop)
                                    {
                                        heightDiff = heightDiff - (imageTop - ((float)downCropTop + offsetY - heightDiff)) / 2;
                                        offsetY = imageBottom - (float)downCropBottom - heightDiff;
                                    }
                                }
                                else
                                {
                                    if((float)downCropBottom + heightDiff < (float)downCropTop + minCropSize)
                                    {
                                        heightDiff = ((float)downCropTop + minCropSize) - (float)downCropBottom;
                                    }
                                }
                                
                                cropRight  = downCropRight + (heightDiff * ratio * 2f);
                                cropTop    = downCropTop +  (-1f * heightDiff) + offsetY;
                                cropBottom = downCropBottom + (1f * heightDiff) + offsetY;
                                break;
                            }
                            // Bottom handle: works like the top handle with the sign reversed.
                            // widthDiff and offsetX are the locals declared under case 7, still in
                            // scope here, and both are assigned before use.
                            case 9:
                                if(downCropBottom + yDiff > imageBottom)
                                {
                                    yDiff = imageBottom - downCropBottom;
                                }
                                else if(downCropBottom + yDiff < downCropTop + minCropSize)
                                {
                                    yDiff = downCropTop + minCropSize - downCropBottom;
                                }
                                
                                widthDiff = ratio * yDiff / 2f;
                                offsetX = 0f;
                                if((float)downCropLeft + 0f - widthDiff < imageLeft)
                                {
                                    offsetX = imageLeft - (float)downCropLeft + widthDiff;
                                    if((float)downCropRight + offsetX + widthDiff > imageRight)
                                    {
                                        widthDiff = widthDiff - ((float)downCropRight + offsetX + widthDiff - imageRight) / 2;
                                        offsetX = imageLeft - (float)downCropLeft + widthDiff;
                                    }
                                }
                                else
                                {
                                    if((float)downCropLeft - widthDiff > downCropRight - minCropSize)
                                    {
                                        widthDiff = (float)downCropLeft - (downCropRight - minCropSize);
                                    }
                                }
                                
                                if((float)downCropRight + offsetX + widthDiff > imageRight)
                                {
                                    offsetX = imageRight - (float)downCropRight - widthDiff;
                                    if((float)downCropLeft + offsetX - widthDiff < imageLeft)
                                    {
                                        widthDiff = widthDiff - (imageLeft - ((float)downCropLeft + offsetX - widthDiff)) / 2;
                                        offsetX = imageRight - (float)downCropRight - widthDiff;
                                    }
                                }
                                else
                                {
                                    if((float)downCropRight + widthDiff < (float)downCropLeft + minCropSize)
                                    {
                                        widthDiff = ((float)downCropLeft + minCropSize) - (float)downCropRight;
                                    }
                                }
                                
                                cropLeft   = downCropLeft + (-1f * widthDiff) + offsetX;
                                // Bottom is rebuilt from the final widthDiff so the aspect holds;
                                // the top edge stays put.
                                cropBottom = downCropBottom + ((widthDiff) / ratio * 2);
                                cropRight  = downCropRight + (1f * widthDiff) + offsetX;
                                
                                break;
                            default:
                                break;
                        }
                    }
                }
                
                invalidate();
                handled = true;
                break;
            }
            case MotionEvent.ACTION_UP:
                // Clears the drag mode so onDraw shows every handle unpressed again.
                dragMode = 0;
                mBorderPaint.setColor(Color.WHITE);
                invalidate();
                handled = true;
                break;
            default:
                break;
        }
        
        return handled;
    }
    
    public Rect getCropRect()
    {
        // This local ratio is the view-to-source scale, not the aspect field: source width over
        // displayed width. For example, 2000 / 594 ≈ 3.37, so a crop starting 100 px right of the
        // image edge maps to x 336.
        float ratio = this.imageWidth / (imageRight - imageLeft);
        
        // A crop whose scaled size equals the whole source image yields an all-zero Rect rather
        // than the full bounds.
        if(((cropRight - cropLeft) * ratio == this.imageWidth) && ((cropBottom - cropTop) * ratio == this.imageHeight))
        {
            return new Rect(0, 0, 0, 0);
        }
        else
        {
            // Offsets from the image's top-left corner are scaled and truncated to ints.
            return new Rect((int)((cropLeft - imageLeft) * ratio) ,
                (int)((cropTop - imageTop) * ratio) ,
                (int)((cropRight - imageLeft) * ratio),
                (int)((cropBottom - imageTop) * ratio));
        }
    }
    
    public void setRatioXY(float x, float y)
    {
        // Stores x/y, so 3 and 4 give 0.75; the crop is not recomputed until the next image set or
        // layout change.
        this.ratio = (float)x / (float)y;
    }
    
    private float paddingRatio = 0;
    /**
     * Sets the fraction of the crop height that onDraw shades at the top and bottom. Only values
     * above 0 draw anything, and nothing is redrawn here.
     */
    public void setPaddingRatio(float ratio)
    {
        paddingRatio = ratio;
    }
}

/*
 * Draws a bitmap snapshot of a source view at a moving position while a drag is active.
 * startDragDropMode sets the source and shows the view; drawDragViewAt moves the snapshot and
 * redraws; stopDragDropMode hides the view and frees the bitmap.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.skt.prod.phonebook.util.ViewShotUtils;

public class DragDrawingView extends View {
	private Bitmap dragBitmap;
	private View dragSourceView;
	private Paint paint = new Paint();
	private float dragX;
	private float dragY;
	
	public DragDrawingView(Context context) {
		this(context, null, 0);
	}
	
	public DragDrawingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DragDrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dragSourceView == null) {
			return;
		}
		
		// The snapshot is taken lazily on the first draw after start, and again if it was
		// recycled. start recycles any old bitmap so a new target gets captured.
		if(dragBitmap == null || dragBitmap.isRecycled()) {
			dragBitmap = ViewShotUtils.getViewShotImage(dragSourceView);
		}
		// dragX and dragY mark the bitmap's top-left corner.
		canvas.drawBitmap(dragBitmap, dragX, dragY, paint);
	}
	
	public void startDragDropMode(View target) {
		dragSourceView = target;
		setVisibility(View.VISIBLE);
		recycleBitmap();
	}
	
	public void stopDragDropMode() {
		dragSourceView = null;
		setVisibility(View.GONE);
		recycleBitmap();
	}
	
	public void drawDragViewAt(float x, float y) {
		dragX = x;
		dragY = y;
		invalidate();
	}
	
	private void recycleBitmap() {
		if(dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}
}

/*
 * A dialog with no title bar and a transparent background that cancels itself when a touch starts
 * outside its main_layout view; otherwise it behaves like its base dialog.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.skt.prod.phonebook.R;

/**
 * 외부 영역 터치시 cancel 되는 Dialog 구현체
 * 
 */
public final class CancelOnOutsideTouchDialog extends BaseDialog
 implements DialogInterface {
    public CancelOnOutsideTouchDialog(Context context) {
        super(context);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fully transparent, so only the inflated layout is drawn; the window feature request has
        // to come before any content is set.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Default Context Menu 의 outside touch 로직
        final Rect rect = new Rect();
        View rootView = this.getWindow().getDecorView().findViewById(R.id.main_layout);
        
        // If the window has no main_layout view, touches never cancel the dialog.
        if (rootView != null) {
            rootView.getHitRect(rect);
            // The hit rect is in the parent's coordinates and the event is in window coordinates.
            // Only an ACTION_DOWN outside the rect cancels, and the event is still passed on to
            // super.
            final boolean inside = rect.contains((int) ev.getX(), (int) ev.getY());
            if (!inside && ev.getAction() == MotionEvent.ACTION_DOWN) {
                cancel();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

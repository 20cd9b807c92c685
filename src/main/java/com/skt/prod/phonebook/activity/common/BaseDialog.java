/*
 * Dialog base that calls PhoneBookUtils.enableSplitTouchIfEdge on its window in every constructor.
 * It also lets one caller-supplied listener hear when the dialog leaves its window. MessageDialog
 * builds on it.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.skt.prod.phonebook.util.PhoneBookUtils;

public class BaseDialog extends Dialog {
	
	/**
	 * Only one listener is kept; setting another replaces it, and setting null turns the callback
	 * off.
	 */
	private OnDetachedListener detachedListener;
	
	public BaseDialog(Context context) {
		super(context);
		PhoneBookUtils.enableSplitTouchIfEdge(getWindow());
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		PhoneBookUtils.enableSplitTouchIfEdge(getWindow());
	}

	public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		PhoneBookUtils.enableSplitTouchIfEdge(getWindow());
	}
	
	public void setOnDetachedFromWindowListener(OnDetachedListener listener) {
		this.detachedListener = listener;
	}

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The listener runs only after the framework's own detach handling has finished.
        if (detachedListener != null) {
        	detachedListener.onDetached();
        }
    }

}

package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.skt.prod.comm.lib.utils.CommonUtils;
import com.skt.prod.comm.lib.utils.ScreenUtils;
import com.skt.prod.phonebook.activity.common.BaseDialog;

/**
 * Common Option Menu
 * 
 */
public final class MenuDialog extends BaseDialog implements
		DialogInterface {
	
	/** The owner. */
	private Activity owner;
	
	/**
	 * Instantiates a new menu dialog.
	 *
	 * @param context the context
	 */
	public MenuDialog(Context context) {
		super(context);
		// The context must be an Activity; any other Context throws ClassCastException here.
		this.owner = (Activity) context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key closes the dialog and is consumed, so it does not also reach the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#dismiss()
	 */
	@Override
	public final void dismiss() {
		// Every dismissal goes through here, so the owner's options menu is closed together with
		// the dialog.
		this.owner.closeOptionsMenu();
		super.dismiss();
	}
	
	/**
	 * Sets the gravity and margin.
	 *
	 * @param gravity dialog gravity
	 * @param x the dialog margin left
	 * @param y the dialog margin top
	 * @param width the dialog width
	 */
	public final void setPosition(int gravity, float x, float y, float width) {
		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.gravity = gravity;
		params.x = CommonUtils.getDpToPixel(x);
		params.y = CommonUtils.getDpToPixel(y);
		
		// x, y and width are in dp. A width of zero or less means the full screen width.
		if (width <= 0) {
			params.width = ScreenUtils.getScreenWidth(getContext());
		} else {
			params.width = CommonUtils.getDpToPixel(width);
		}
		
		getWindow().setAttributes(params);
	}
}

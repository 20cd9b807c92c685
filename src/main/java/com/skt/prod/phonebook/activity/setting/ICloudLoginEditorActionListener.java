/*
 * Keyboard action listener for the iCloud login form. The Done action starts login only when the
 * activity reports that the input is valid.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ICloudLoginEditorActionListener
implements TextView.OnEditorActionListener {

    final ICloudLoginActivity activity;

    
    ICloudLoginEditorActionListener(ICloudLoginActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            if (activity.isInputValid()) {
            	ICloudLoginActivity.startLogin(activity);
            }
        }
        
        // Returns true for every action id, so every editor action counts as consumed, even when
        // no login starts.
        return true;
    }
    
};

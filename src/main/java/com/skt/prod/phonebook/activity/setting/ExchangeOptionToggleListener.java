/*
 * Click listener that flips the clicked view's selected state, so selection works as an on/off
 * flag for the view it is attached to.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

final class ExchangeOptionToggleListener
implements View.OnClickListener {

    final ExchangeServerActivity activity;
    
    ExchangeOptionToggleListener(ExchangeServerActivity activity) {
		this.activity = activity;
	}

	
	@Override
    public final void onClick(View v) {
        v.setSelected(!v.isSelected());
    }
};

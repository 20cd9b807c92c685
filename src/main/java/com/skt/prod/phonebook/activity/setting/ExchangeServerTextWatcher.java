package com.skt.prod.phonebook.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only onTextChanged reacts. It calls updateConfirmButton on every text change in a watched field.
 */
final class ExchangeServerTextWatcher
implements TextWatcher {
	
	final ExchangeServerActivity activity;
	
	ExchangeServerTextWatcher(ExchangeServerActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void afterTextChanged(Editable edit) {
	}
	
	
	@Override
	public final void beforeTextChanged(CharSequence string, int start,int count, int after) {
	}
	
	
	@Override
	public final void onTextChanged(CharSequence cs, int start, int before, int count) {
		activity.updateConfirmButton();
	}
};

/*
 * Validates the typed email when next is clicked, then either reports an error code through
 * ApiErrorHandler or starts CreateUserTask with the email.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class CreateNamedEmailSubmitClickListener extends SingleClickListener {
	final CreateNamedEmailActivity activity;
	
	CreateNamedEmailSubmitClickListener(CreateNamedEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSingleClick(View v) {
		// performClick from the Done key reaches this method even when the button is disabled, so
		// this check stops a disabled button from submitting.
		if (activity.nextButton.isEnabled()) {
			// The text is stored on the activity because CreateUserTask and
			// EmailAuthenticationTask read emailText from there later.
			activity.emailText = activity.emailInput.getText().toString();
			if (TextUtils2.isTrimEmpty(activity.emailText)) {						
				ApiErrorHandler.handleApiError(activity, 100001);
			} else {
				boolean isEmailAddress = TextUtils2.isEmailAddress(activity.emailText);
				if (!isEmailAddress) {						
					if (TextUtils2.isContains(activity.emailText, " ")) {
						ApiErrorHandler.handleApiError(activity, 100015);
					} else {
						ApiErrorHandler.handleApiError(activity, 100003);
					}
				} else {
					new CreateUserTask(activity, activity.emailText).execute();
				}
			}	      
		}
	}
}

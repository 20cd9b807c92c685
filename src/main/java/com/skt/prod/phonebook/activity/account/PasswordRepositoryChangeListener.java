package com.skt.prod.phonebook.activity.account;

import android.app.Activity;

import com.skt.prod.phonebook.business.task.TaskListener;

/**
 * Closes the password screen with RESULT_OK once the repository change finishes, whatever its
 * result object.
 */
final class PasswordRepositoryChangeListener extends TaskListener
{
	final ChangePasswordActivity activity;

	PasswordRepositoryChangeListener(ChangePasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onTaskFinished(Object result)
	{
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}

/*
 * Completes CreateOAuthUserTask once ChangeRepositoryTask reports back: the task's activity gets
 * RESULT_OK and finishes, whatever result object is passed.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;

import com.skt.prod.phonebook.business.task.TaskListener;

final class RepositoryChangeCallback extends TaskListener
{
	final CreateOAuthUserTask task;

	RepositoryChangeCallback(CreateOAuthUserTask task)
	{
		this.task = task;
	}

	@Override
	public final void onTaskFinished(Object result)
	{
		this.task.activity.setResult(Activity.RESULT_OK);
		this.task.activity.finish();
	}
}

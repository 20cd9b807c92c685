/*
 * Finishes the LoginActivity held by the given OAuthCreateUserTask with RESULT_OK once
 * ChangeRepositoryTask reports it has finished, whatever result data it passes.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;

import com.skt.prod.phonebook.business.task.TaskListener;

final class RepositorySyncCallback extends TaskListener {

    final OAuthCreateUserTask createUserTask;
    
    RepositorySyncCallback(OAuthCreateUserTask createUserTask) {
        this.createUserTask = createUserTask;
    }

    @Override
    public final void onTaskFinished(Object resultData) {
        this.createUserTask.activity.setResult(Activity.RESULT_OK);
        this.createUserTask.activity.finish();        
    }

}

/*
 * Dialog button handler that starts a call-log deletion task for the stored items, reporting to
 * the stored task listener.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.task.DeleteCallLogTask;
import com.skt.prod.phonebook.business.task.TaskListener;

import java.util.List;

/**
 * 삭제 확인 버튼을 누르면 삭제 작업을 실행하는 리스너
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final List items;
    /** The task listener. */
    final TaskListener taskListener;

    DeleteConfirmListener(List items, TaskListener taskListener) {
        this.items = items;
        this.taskListener = taskListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each click builds and runs a fresh task, whichever button index was pressed.
        new DeleteCallLogTask(items, taskListener).execute();
    }

}

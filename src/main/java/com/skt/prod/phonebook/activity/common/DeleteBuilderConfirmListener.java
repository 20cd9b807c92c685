package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.task.DeleteContactTask;

/**
 * 삭제 확인 버튼을 누르면 연락처 삭제 작업을 실행하는 리스너
 */
final class DeleteBuilderConfirmListener implements DialogInterface.OnClickListener {

    /** The builder. */
    final DeleteDialogBuilder builder;

    /**
     * Instantiates a new delete builder confirm listener.
     *
     * @param builder the builder
     */
    DeleteBuilderConfirmListener(DeleteDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * On click.
     *
     * @param dialog the dialog
     * @param which the which
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Builder fields are read at click time, so checkbox changes made while the dialog is open
        // are included.
        if (builder.singleMode) {
            new DeleteContactTask(builder.activity, builder.contactsModel, builder.profileConnectedChecked, builder.taskListener, builder.actionType).execute();
        } else if (builder.multiMode) {
            // The list overload of DeleteContactTask is used for multi mode.
            new DeleteContactTask(builder.activity, builder.contactsModelList, builder.profileConnectedChecked, builder.taskListener, builder.actionType).execute();
        }
    }

}

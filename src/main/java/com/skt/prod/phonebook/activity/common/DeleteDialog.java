package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.app.Dialog;

import com.skt.prod.phonebook.business.task.TaskListener;
import com.skt.prod.phonebook.database.model.ContactData;

import java.util.List;

/**
 * 지정한 퍼사드로 손쉽게 작업을 진행하기 위한 간단한 Dialog wrapper 클래스로 DeleteDialogBuilder를 이용하여 객체를 생성한다.
 */
public final class DeleteDialog {

    /** The dialog. */
    private Dialog dialog;

    /**
     * Instantiates a new delete dialog.
     *
     * @param dialog the dialog
     */
    DeleteDialog(Dialog dialog) {
        // dialog is null when the builder had neither a single entry nor a list, so show then does
        // nothing.
        this.dialog = dialog;
    }

    /**
     * 단일 항목 삭제를 위한 다이얼로그 객체의 생성이 필요할 경우 사용한다.
     *
     * @param activity the activity
     * @param message the message
     * @param contactsModel the contacts model
     * @param taskListener the task listener
     * @param deleteActionType the delete action type
     * @return the instance for single delete
     */
    public static DeleteDialog getInstanceForSingleDelete(Activity activity, String message,
            ContactData contactsModel, TaskListener taskListener, int deleteActionType) {
        // Only the single model is set, so the builder is in single mode.
        return new DeleteDialogBuilder(activity).setMessage(message).setContactsModel(contactsModel)
                .setDeleteActionType(deleteActionType).setTaskListener(taskListener).create();
    }

    /**
     * 다중 항목 삭제를 위한 다이얼로그 객체의 생성이 필요할 경우 사용한다.
     *
     * @param activity the activity
     * @param message the message
     * @param contactsModels the contacts models
     * @param taskListener the task listener
     * @param deleteActionType the delete action type
     * @return the instance for multiple delete
     */
    public static DeleteDialog getInstanceForMultipleDelete(Activity activity, String message,
            List<ContactData> contactsModels, TaskListener taskListener, int deleteActionType) {
        // The list setter always switches the builder to multi mode.
        return new DeleteDialogBuilder(activity).setMessage(message).setContactsModelList(contactsModels)
                .setDeleteActionType(deleteActionType).setTaskListener(taskListener).create();
    }

    /**
     * 다이얼로그를 화면에 보여준다.
     */
    public void show() {
        // The null check covers a builder that produced no dialog.
        if (dialog != null)
            dialog.show();
    }

}

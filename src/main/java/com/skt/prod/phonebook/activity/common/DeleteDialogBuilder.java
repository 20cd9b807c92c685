package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.task.TaskListener;
import com.skt.prod.phonebook.database.model.ContactData;

import java.util.ArrayList;
import java.util.List;

/**
 * 연락처 삭제를 위한 다이얼로그 빌더 클래스<br>
 * 삭제할 정보, 작업 타입 설정후 다이얼로그 객체 생성 파라미터 전달
 */
public final class DeleteDialogBuilder {

    /** The activity. */
    Activity activity;
    /** The message. */
    private String message;
    /** The contacts model. */
    ContactData contactsModel;
    /** The contacts model list. */
    List<ContactData> contactsModelList;
    /** The task listener. */
    TaskListener taskListener;
    /** The negative listener. */
    private DialogInterface.OnClickListener negativeListener;
    /** The on cancel listener. */
    private DialogInterface.OnCancelListener cancelListener;
    /** The action type. */
    int actionType;

    /** The single mode. */
    boolean singleMode;
    /** The multi mode. */
    boolean multiMode;
    /** The profile connected checked. */
    boolean profileConnectedChecked;

    /**
     * Instantiates a new delete dialog builder.
     *
     * @param activity the activity
     */
    public DeleteDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 본문 메시지를 지정한다.
     *
     * @param message the message
     * @return the delete dialog builder
     */
    public DeleteDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 삭제 작업에 대한 task listener
     *
     * @param taskListener the task listener
     * @return the delete dialog builder
     */
    public DeleteDialogBuilder setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
        return this;
    }

    /**
     * 다중건 삭제일 경우 삭제할 contacts model list
     *
     * @param contactsModelList the contacts model list
     * @return the delete dialog builder
     */
    public DeleteDialogBuilder setContactsModelList(List<ContactData> contactsModelList) {
        // A list always wins: this forces multi mode whatever was set before.
        this.contactsModelList = contactsModelList;
        this.singleMode = false;
        this.multiMode = true;
        return this;
    }

    /**
     * 단일건 삭제일 경우 삭제할 contacts model
     *
     * @param contactsModel the contacts model
     * @return the delete dialog builder
     */
    public DeleteDialogBuilder setContactsModel(ContactData contactsModel) {
        this.contactsModel = contactsModel;
        // Single mode applies only if no list was set earlier. Setting a model after a list keeps
        // multi mode.
        if (this.contactsModelList == null) {
            this.singleMode = true;
            this.multiMode = false;
        }
        return this;
    }

    /**
     * 삭제시 삭제 타입을 지정하는 작업.<br>
     * - com.skt.prod.phonebook.business.task.DeleteContactTask에 사용되는 삭제 타입을 의미<br>
     *
     * @param actionType the action type
     * @return the delete dialog builder
     */
    public DeleteDialogBuilder setDeleteActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    /**
     * 삭제를 위한 다이얼로그를 생성한다.
     *
     * @return the delete dialog
     */
    public DeleteDialog create() {
        // The wrapped dialog is null when no mode was chosen.
        MessageDialog dialog = buildDialog();
        return new DeleteDialog(dialog);
    }

    /**
     * 다이얼로그를 표시한다.
     *
     * @return the delete dialog
     */
    public DeleteDialog show() {
        DeleteDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * 취소 버튼 클릭 이벤트 리스너를 설정한다.
     *
     * @param negativeListener the negative listener
     * @return the delete dialog builder
     */
    public DeleteDialogBuilder setNegativeButtonListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * 다이얼로그 취소 이벤트 리스너를 설정한다.
     *
     * @param onCancelListener the on cancel listener
     * @return the delete dialog builder
     */
    public DeleteDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
        return this;
    }

    /**
     * Builds the dialog.
     *
     * @return the dialog
     */
    private MessageDialog buildDialog() {
        List<ContactData> contactsModels;
        // With neither mode set, no dialog is built and null is returned.
        if (singleMode) {
            contactsModels = new ArrayList<ContactData>();
            contactsModels.add(contactsModel);
        } else if (multiMode)
            contactsModels = contactsModelList;
        else
            return null;

        // The delete listener holds the builder, so it reads the mode, contacts and profile flag
        // when clicked, not now.
        CommonDialogBuilder builder = new CommonDialogBuilder(activity).setDialogType(100).setTitle(R.string.multi_contactdel).setMessage(message).setNegativeButton(R.string.cancel, negativeListener).setPositiveButton(R.string.delete, new DeleteBuilderConfirmListener(DeleteDialogBuilder.this)).setCancelable(true).setOnCancelListener(cancelListener);

        boolean checkFooter = false;
        for (ContactData contactsModel : contactsModels) {
            // The footer appears if any contact is profile-connected to a profile other than the
            // user's own. The loop stops at the first match.
            if (contactsModel.isProfileConnected() && AccountPreferences.getInstance().getMyProfileId() != contactsModel.getProfileId()) {
                checkFooter = true;
                break;
            }
        }

        if (checkFooter) {
            // The option starts on, matching the selected checkbox. Nothing in this method sets it
            // back to false.
            profileConnectedChecked = true;
            View footer = builder.setFooterView(R.layout.multicheck_profile_disconnect);
            final View checkBox = footer.findViewById(R.id.delete_check_box);
            // The checkbox's selected state mirrors profileConnectedChecked, and the click
            // listener keeps them in step.
            checkBox.setSelected(true);
            checkBox.setOnClickListener(new ProfileCheckClickListener(DeleteDialogBuilder.this, checkBox));
            builder.setMessageSub(R.string.user_delete_confirm_for_profile_connected);
            builder.setMessageSubTextSize(activity.getResources().getInteger(R.integer.delete_dialog_message_sub_text_size_dp));
        }

        return builder.create();

    }
}

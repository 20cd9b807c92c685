/*
 * Shows a screen where the user picks a source and a target contacts account, then copies or moves
 * contacts from one to the other. Each resume starts a background load of the account lists,
 * unless one is already running. Results from the pickers set the source item. refreshViews then
 * rebuilds visibility and button states from the two lists, the two selections and the ready flag.
 * showTransferConfirmDialog builds the prompt, and startTransfer checks again that both selections
 * are still in the loaded lists before it runs the shared static transfer task. When an account
 * comes in the intent, the screen is move-only.
 */
package com.skt.prod.phonebook.activity.setting;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;

public class CopyMoveAccountActivity extends MandatoryPermissionActivity {
	private static String TAG = "";

    /**
     * Returns without opening the screen when SyncStateHelper reports a running sync and shows its
     * dialog. The given account travels as the "ACCOUNT" extra and becomes preselectedAccount in
     * onCreateAfterPermission.
     */
    public static void invokeActivity(Activity activity, Account account) {
        if (SyncStateHelper.showDialogIfAnySyncIsDoing(activity))
            return;

        // The intent is built on the application context but started from the calling activity.
        Intent i = new Intent(TpdApplication.getInstance().getApplicationContext(), CopyMoveAccountActivity.class);
        i.putExtra("ACCOUNT", account);
        activity.startActivity(i);
    }

    /**
     * Static, so one task is shared by every instance and outlives a recreated activity.
     * onCreateAfterPermission cancels any task left over, and onBackPressed refuses to close while
     * it is RUNNING.
     */
    static ChangeRepositoryTask transferTask = null;

    private CommonTopMenu topMenu;
    private TextView topGuide;
    private View accountLayout;
    private View emptyLayout;
    private TextView emptyDesc;
    private TextView emptyDescSub;

    CopyMoveAccountLinearLayout fromLayout;
    CopyMoveAccountLinearLayout toLayout;
    View copyButton;
    View moveButton;

    /**
     * fromItems and toItems are the loaded candidate lists. canTransfer checks membership with
     * contains, which relies on CopyMoveAccountItem.equals, so an iCloud item matches any other
     * iCloud item.
     */
    ArrayList<CopyMoveAccountItem> fromItems = null;
    ArrayList<CopyMoveAccountItem> toItems = null;
    /**
     * The current selections. They are saved and restored through the instance state, and null
     * means nothing is chosen yet.
     */
    CopyMoveAccountItem fromItem = null;
    CopyMoveAccountItem toItem = null;
    /**
     * Picks the dialog title, the footer text and the failure toast between move and copy.
     */
    boolean isMove = false;

    /**
     * Non-null while a load is in flight, which keeps loadAccounts from starting a second one.
     * clearLoadTask sets it back to null.
     */
    LoadAccountsTask loadTask = null;
    LinearLayout progressLayout;
    TextView progressType;
    TextView changeTotalNum;
    TextView changeProgressNum;
    /**
     * hasAccounts also requires this flag, so while it is false the empty layout shows even when
     * both lists are filled.
     */
    boolean ready = true;

    ImageView fromAccountIcon;
    ImageView toAccountIcon;

    private View bottomButtons;
    Account preselectedAccount = null; //각 계정에서 직접 이동으로 들어온 경우에만 해당계정 정보를 넘겨줌. 없을경우 NULL로 생성자를 기대에서 만들어지는경우.

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);

        setContentView(R.layout.settings_copy_move_account_layout);

        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            preselectedAccount = (Account) extras.getParcelable("ACCOUNT");
        }

        // Restores the selections written by onSaveInstanceStateAfterPermission under the same
        // keys.
        if (savedInstanceState != null) {
            fromItem = savedInstanceState.getParcelable("FROM_ACCOUNT");
            toItem = savedInstanceState.getParcelable("TO_ACCOUNT");
        }

        topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        topMenu.setLeftButtonListener(new FinishActivityClickListener(this));

        progressLayout = (LinearLayout) findViewById(R.id.llProgressMain);
        progressType = (TextView)findViewById(R.id.tvProgressType);

        fromAccountIcon = (ImageView)findViewById(R.id.iv_from_account);
        toAccountIcon = (ImageView)findViewById(R.id.iv_to_account);

        topGuide = (TextView) findViewById(R.id.tvTopGuide);

        accountLayout = findViewById(R.id.llAccount);

        emptyLayout = findViewById(R.id.llEmpty);
        emptyDesc = (TextView) findViewById(R.id.tvEmptyDesc);
        emptyDescSub = (TextView)findViewById(R.id.tvEmptyDescSub);

        fromLayout = (CopyMoveAccountLinearLayout) findViewById(R.id.llFrom);
        fromLayout.setTitle(getString(R.string.setting_copy_move_from_title));
        fromLayout.setOnClickListener(new AccountPickerClickHandler(this));

        toLayout = (CopyMoveAccountLinearLayout) findViewById(R.id.llTo);
        toLayout.setTitle(getString(R.string.setting_copy_move_to_title));
        // The target row starts disabled. refreshViews enables it only once the source has at
        // least one contact.
        toLayout.setEnabled(false);
        toLayout.setOnClickListener(new TargetAccountClickHandler(this));

        changeProgressNum = (TextView)findViewById(R.id.tvChangeProgressNum);
        changeProgressNum.setTextColor(getResources().getColor(R.color.color_e1400f));
        changeTotalNum = (TextView)findViewById(R.id.tvChangeTotalNum);

        bottomButtons = findViewById(R.id.llBottomButton);

        copyButton = findViewById(R.id.llCopyButton);
        copyButton.setOnClickListener(new CopyModeClickHandler(this));
        // Copy and move stay disabled until refreshViews finds both a source and a target with a
        // non-zero source count.
        copyButton.setEnabled(false);

        moveButton = findViewById(R.id.llMoveButton);
        moveButton.setOnClickListener(new MoveModeClickHandler(this));
        moveButton.setEnabled(false);

        // Entry from a specific account is move-only: the move title and texts are used and the
        // copy button is removed from the layout.
        if(preselectedAccount!=null) {
            topMenu.setTitle(getResources().getString(R.string.setting_move_account_title));
            topGuide.setText(Html.fromHtml(getResources().getString(R.string.setting_copy_move_account_move_guide)));

            emptyDesc.setText(Html.fromHtml(getResources().getString(R.string.setting_move_empty_desc1)));
            emptyDescSub.setText(getResources().getString(R.string.setting_copy_move_empty_desc3));
            copyButton.setVisibility(View.GONE);
        } else {
            topMenu.setTitle(getResources().getString(R.string.setting_copy_move_account_title));
            topGuide.setText(Html.fromHtml(getResources().getString(R.string.setting_copy_move_account_guide)));

            emptyDesc.setText(Html.fromHtml(getResources().getString(R.string.setting_copy_move_empty_desc1)));
            emptyDescSub.setText(getResources().getString(R.string.setting_copy_move_empty_desc2));
        }

        // Cancels a transfer task left in the static field by an earlier instance.
        if (transferTask != null) {
            transferTask.cancel();
        }
    }

    @Override
    protected void onSaveInstanceStateAfterPermission(Bundle outState) {
        super.onSaveInstanceStateAfterPermission(outState);

        outState.putParcelable("FROM_ACCOUNT", fromItem);
        outState.putParcelable("TO_ACCOUNT", toItem);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
    }

    /**
     * Reloads the accounts on every resume so that accounts added or removed elsewhere are picked
     * up. loadAccounts ignores the call while a load is already running.
     */
    @Override
    protected final void onResumeAfterPermission() {
        super.onResumeAfterPermission();

        loadAccounts();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a transfer is running. Otherwise finish() also plays the exit
        // animation.
        if (transferTask == null || transferTask.getStatus() != AsyncTask.Status.RUNNING) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This result makes the source an iCloud item with a null account and a count from
        // CONTACT_COUNT, which defaults to 0. With a count of 0 the target row and both buttons
        // stay disabled.
        if (requestCode == 404
                && resultCode == 21) {
        	
        	int cottactNum = data.getIntExtra("CONTACT_COUNT", 0);
        	
            fromItem = new CopyMoveAccountItem(null, cottactNum, true, true);
        } else if (requestCode == 6
                && resultCode == 22) {

            // This result carries an account and the ids of the chosen contacts. A missing list
            // returns before refreshing, and the old selection is kept.
            Account localContact = data.getParcelableExtra("with_account");
            ArrayList<Long> selectedContactIdList = (ArrayList<Long>)data.getSerializableExtra("SELECTED_CONTACT_LIST");
            if(selectedContactIdList==null) return;

            fromItem = new CopyMoveAccountItem(localContact, selectedContactIdList.size(), true);
            fromItem.setSelectedContactIdList(selectedContactIdList);
            // Clears the target when it is the same account as the new source, so source and
            // target never stay equal.
            if (toItem != null && toItem.getAccount().equals(fromItem.getAccount())) {
                toItem = null;
            }
        } else {
            // Any other result leaves the selections and views untouched.
            return;
        }

        refreshViews();
    }

    final void loadAccounts() {
        if (loadTask == null) {
            loadTask = new LoadAccountsTask(this);
            loadTask.execute();
        }
    }

    /**
     * Both selections must still be in the last loaded lists. For example, an account removed
     * while the dialog was open makes this false.
     */
    final boolean canTransfer(CopyMoveAccountItem from, CopyMoveAccountItem to) {
        boolean existsInFrom = fromItems.contains(from);
        boolean existsInTo = toItems.contains(to);

        return existsInFrom && existsInTo;
    }

    /**
     * Resets the shared static task and always returns null.
     */
    static ChangeRepositoryTask clearTransferTask() {
        transferTask = null;
        return null;
    }

    /**
     * Drops the activity's load task so the next loadAccounts call can start a fresh one. Always
     * returns null.
     */
    static LoadAccountsTask clearLoadTask(CopyMoveAccountActivity activity) {
        activity.loadTask = null;
        return null;
    }

    // Asks the user to confirm copying or moving contacts between the selected accounts.
    static void showTransferConfirmDialog(CopyMoveAccountActivity activity) {
        // Needs both fromItem and toItem to be non-null. refreshViews enables the buttons only in
        // that case.
        Pair<String, String> fromName = activity.fromItem.getAccountName();
        Pair<String, String> toName = activity.toItem.getAccountName();

        CommonDialogBuilder builder = new CommonDialogBuilder(activity);
        builder.setDialogType(101);
        if (activity.isMove) {
            builder.setTitle(R.string.setting_copy_move_move_dialog_title);
        } else {
            builder.setTitle(R.string.setting_copy_move_copy_dialog_title);
        }
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, new ConfirmDialogListener(activity));
        builder.setCancelable(true);

        // The left icon comes from the item itself, which knows about iCloud. The right icon is
        // looked up from the target account type, with the phone icon as fallback.
        View body = builder.setBodyView(R.layout.settings_change_repository_move_dialog_body);
        ((ImageView) body.findViewById(R.id.ivLeftAccountIcon)).setImageDrawable(activity.fromItem.getAccountIcon());
        ((ImageView) body.findViewById(R.id.ivRightAccountIcon))
                .setImageDrawable(PhoneBookUtils.getAccountIcon(activity.toItem.getAccount().type,
                R.drawable.setting_icon_myphone));
        ((TextView) body.findViewById(R.id.ivLeftAccountTitle)).setText(fromName.first);
        ((TextView) body.findViewById(R.id.ivRightAccountTitle)).setText(toName.first);

        View footer = builder.setFooterView(R.layout.settings_change_repository_move_dialog_footer);
        if (activity.isMove) {
            ((TextView) footer.findViewById(R.id.tvDesc))
                    .setText(activity.getResources().getString(R.string.setting_copy_move_alert_move));
        } else {
            ((TextView) footer.findViewById(R.id.tvDesc))
                    .setText(activity.getResources().getString(R.string.setting_copy_move_alert_copy));
        }
        builder.create().show();
    }

    // Starts the transfer if both selected accounts still exist; otherwise resets the selection.
    static void startTransfer(CopyMoveAccountActivity activity) {
        // The new task is stored in the static field before it executes, so onBackPressed and
        // onCreateAfterPermission can see it.
        if (activity.canTransfer(activity.fromItem, activity.toItem)) {
            (transferTask = new ChangeRepositoryTask(activity)).execute();
        } else {
            if (activity.isMove) {
                MessageToast.showToastMessage(activity,
                        activity.getString(R.string.cancel_move_delete_account), Toast.LENGTH_SHORT);
            } else {
                MessageToast.showToastMessage(activity,
                        activity.getString(R.string.cancel_copy_delete_account), Toast.LENGTH_SHORT);
            }
            // Clearing both selections makes refreshViews show empty rows and disable both
            // buttons.
            activity.fromItem = null;
            activity.toItem = null;
            activity.refreshViews();
        }
    }

    /**
     * Rebuilds every view state from fields alone, so it can be called again at any time. For
     * example, an iCloud source with 5 contacts and a chosen target enables copy only. A source
     * with 0 contacts disables the target row and both buttons.
     */
    final void refreshViews() {
        if (!hasAccounts()) {
            emptyLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
        }

        if(preselectedAccount!=null) { //각 계정에서 들어온 이동.
            fromLayout.setClickable(false); //from을 다시 선택할 수 없음.
            fromLayout.setAccountItem(fromItem);
        } else {
            fromLayout.setClickable(true);
            fromLayout.setAccountItem(fromItem);
        }

        // The target can be picked only after a source with at least one contact exists.
        toLayout.setEnabled(fromItem != null && fromItem.getCount() > 0);
        toLayout.setAccountItem(toItem);

        if (!hasAccounts()) {
            bottomButtons.setVisibility(View.GONE);
        } else {
            bottomButtons.setVisibility(View.VISIBLE);
        }

        if (toItem == null || fromItem == null || fromItem.getCount() == 0) {
            copyButton.setEnabled(false);
            moveButton.setEnabled(false);
        } else {
            //from이 icloud이면 복사만 가능하도록.
            if(fromItem.isIcloudItem()) {
                copyButton.setEnabled(true);
                moveButton.setEnabled(false);
            } else {
                copyButton.setEnabled(true);
                moveButton.setEnabled(true);
            }
        }
    }

    /**
     * True only when both lists are non-null and non-empty and ready is set. Otherwise the empty
     * layout replaces the account area and the bottom buttons are hidden.
     */
    private boolean hasAccounts() {
        return toItems != null && fromItems != null && toItems.size() > 0 && fromItems.size() > 0 && ready;
    }
}

/*
 * Settings screen for choosing which writable account stores the contacts. On each resume it
 * starts a MoveDataTask unless one is held. loadAccounts builds one entry per writable account
 * with its icon, contact count and check mark, and updateAccountList binds the entries and enables
 * the bottom button only for a selection that differs from the current account.
 * startChangeRepository runs a ChangeAccountTask unless a sync is active, and back presses are
 * ignored while that task is running. The two clear helpers drop task references so a later resume
 * or change can start fresh tasks.
 */
package com.skt.prod.phonebook.activity.setting;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.profile.AccountContactsCopier;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.List;

public class ChangeRepositoryActivity extends MandatoryPermissionActivity {
    
    private static String TAG = "";
    
    /**
     * Rebuilt from scratch on every loadAccounts call; null until the first call.
     */
    ArrayList<AccountEntry> accountItems = null;
    List<Account> writableAccounts = null;
    
    private CommonTopMenu topMenu;
    
    ListView accountListView;
    
    private TextView guideText;
    
    AccountListAdapter adapter;
    
    View bottomButton;
    
    Account currentAccount = null;
    
    /**
     * Compared against the writable accounts on reload, so a choice that disappears falls back to
     * the current account for the check mark.
     */
    Account selectedAccount = null;
    
    /**
     * Null when no change task is held; onBackPressed reads its status to decide whether leaving
     * is allowed.
     */
    ChangeAccountTask repositoryChangeTask = null;
    
    MoveDataTask accountLoadTask = null;

    static void startChangeRepository(ChangeRepositoryActivity activity) {
        // No task is created while a sync runs, so repositoryChangeTask stays as it was.
        if (!SyncStateHelper.showDialogIfAnySyncIsDoing(activity)) {
            activity.repositoryChangeTask = new ChangeAccountTask(activity);
            activity.repositoryChangeTask.execute();
        }
    }

    static void loadAccounts(ChangeRepositoryActivity activity) {
        activity.writableAccounts = TAccountHelper.getWritableAccountList();
        activity.accountItems = new ArrayList<>();
        activity.currentAccount = TAccountHelper.getCurrentAccount();
        // a still available user selection wins over the current repository
        Account checkedAccount = activity.selectedAccount != null && activity.writableAccounts.contains(activity.selectedAccount)
                ? activity.selectedAccount : activity.currentAccount;
        // Null accounts in the writable list are skipped and get no entry.
        for (int i = 0; i < activity.writableAccounts.size(); i++) {
            Account account = activity.writableAccounts.get(i);
            if (account != null) {
                AccountEntry entry = new AccountEntry(PhoneBookUtils.getAccountIcon(account.type,
                        R.drawable.setting_icon_myphone), account);
                AccountContactsCopier accountDao = new AccountContactsCopier();
                try {
                    entry.setCount(accountDao.getAccountContactsCount(account));
                } catch (Exception e) {
                    // the count stays unset when it cannot be read
                }
                // Only the entry equal to checkedAccount is marked; if both the selection and the
                // current account are null, no entry is checked.
                if (entry.getAccount().equals(checkedAccount)) {
                    entry.setChecked(true);
                }
                // the T account is always listed first
                if (TAccountHelper.getTAccount().equals(account)) {
                    // Inserting at index 0 moves the T account to the top; for loaded entries [A,
                    // B] followed by the T account, the list becomes [T, A, B].
                    activity.accountItems.add(0, entry);
                } else {
                    activity.accountItems.add(entry);
                }
            }
        }
    }

    static void updateAccountList(ChangeRepositoryActivity activity) {
        // A null or empty list falls to the placeholder branch, so the list view always has at
        // least one row.
        if (activity.accountItems != null && activity.accountItems.size() != 0) {
            activity.adapter = new AccountListAdapter(activity, R.layout.settings_change_repository_item, activity.accountItems);
            activity.accountListView.setAdapter(activity.adapter);
        } else {
            // a single empty entry stands in for an empty account list
            ArrayList<AccountEntry> emptyItems = new ArrayList<>();
            emptyItems.add(new AccountEntry(null, null));
            activity.adapter = new AccountListAdapter(activity, R.layout.settings_change_repository_item, emptyItems);
            activity.accountListView.setAdapter(activity.adapter);
        }
        // Enabled only for a selection that differs from the current account. currentAccount may
        // be null.
        activity.bottomButton.setEnabled(activity.selectedAccount != null && !activity.selectedAccount.equals(activity.currentAccount));
    }

    static MoveDataTask clearAccountLoadTask(ChangeRepositoryActivity activity) {
        // Always returns null after clearing, matching clearRepositoryChangeTask below.
        activity.accountLoadTask = null;
        return null;
    }

    static ChangeAccountTask clearRepositoryChangeTask(ChangeRepositoryActivity activity) {
        activity.repositoryChangeTask = null;
        return null;
    }
    
    public static void invokeActivityForResult(Activity from, int requestCode) {
        // The screen starts only when showDialogIfAnySyncIsDoing returns false.
        if (SyncStateHelper.showDialogIfAnySyncIsDoing(from) == false) {
            Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ChangeRepositoryActivity.class);
            from.startActivityForResult(intent, requestCode);
        }
    }
    
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);
        overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);
        setContentView(R.layout.settings_change_repository_layout);
        
        topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        topMenu.setLeftButtonListener(new CloseClickListener(this));
        
        accountListView = (ListView) findViewById(R.id.listView);
        accountListView.setOnItemClickListener(new AccountItemClickListener2(this));
        
        guideText = (TextView) findViewById(R.id.tvTopGuide);
        guideText.setText(Html.fromHtml(getResources().getString(R.string.setting_change_repository_desc)));
        
        bottomButton = (View) findViewById(R.id.llBottomButton);
        bottomButton.setOnClickListener(new ShowChangeDialogClickListener(this));
        // Starts disabled; only updateAccountList enables it, once a different account is
        // selected.
        bottomButton.setEnabled(false);
        
        PhoneBookUtils.setOverscrollForMotorolaListView(accountListView);

        topMenu.setTitle(getResources().getString(R.string.setting_repository));
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
    }
    
    @Override
    protected final void onResumeAfterPermission() {
        super.onResumeAfterPermission();
        // Reuses a held load task instead of starting another on each resume.
        if (accountLoadTask == null) {
            accountLoadTask = new MoveDataTask(this);
            accountLoadTask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen unless the change task is actually RUNNING; a task that is
        // pending or finished does not block leaving.
        if (repositoryChangeTask == null || repositoryChangeTask.getStatus() != AsyncTask.Status.RUNNING) {
            finish();
        }
    }
}

/*
 * Manages the app's own T contacts account and the user's chosen contact account. It lists device
 * accounts that have a contacts sync adapter, plus a detected OEM phone account. It creates the
 * fixed T account through AccountManager and destroys it after marking its raw contacts and groups
 * deleted. Removal is coordinated through destroyLock and accountState: destroyAccount sets the
 * state, AccountRemovedCallback resets it to IDLE and notifies, and createAccount waits for that.
 * The current account is cached in a static field backed by AccountPreferences, and reading or
 * changing it calls requestSync, which runs SetContactAccountNameTask and shares accountSyncStatus
 * and retryDelay with it.
 */
package com.skt.prod.phonebook.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.Settings;

import com.skt.prod.comm.lib.database.calllog.RawContactDao;
import com.skt.prod.comm.lib.database.calllog.RawGroupStore;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.business.ContactBackup;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TAccountHelper implements CacheClearable {
    /**************************************************************
     * Constants
     **************************************************************/

    public static final String T_ACCOUNT_NAME = "TContacts";
    public static final String T_ACCOUNT_TYPE = "com.skt.prod";

    /**
     * The one Account object returned by getTAccount; Account equality compares name and type, so
     * equals checks match any account named TContacts of type com.skt.prod.
     */
    private static final Account tAccount = new Account(T_ACCOUNT_NAME, T_ACCOUNT_TYPE);
    private static String defaultKey = "";

    /**************************************************************
     * Account List
     **************************************************************/

    public static List<Account> getAccountList() {
        // The readable list takes every account served by a contacts sync adapter, whether or not
        // that adapter uploads.
        return findAccounts(true);
    }

    public static List<Account> getWritableAccountList() {
        // The writable list keeps only accounts whose contacts adapter supports uploading, plus
        // the OEM phone account.
        return findAccounts(false);
    }

    /**
     *
     * @param includingAllAccount : 모든 계정 포함(readable)
     */
    private static List<Account> findAccounts(boolean includingAllAccount) {
        // Collects accounts of every type that has a sync adapter for the contacts authority, then
        // appends the OEM phone account; the order is adapter order followed by the OEM account.
        List<Account> accountList = new ArrayList<Account>();
        AccountManager am = AccountManager.get(TpdApplication.getInstance().getApplicationContext());
        if (am != null) {
            SyncAdapterType[] syncSpecis = null;
            try {
                // If listing adapter types fails, syncSpecis stays null and the list holds at most
                // the OEM account.
                syncSpecis = ContentResolver.getSyncAdapterTypes();
            } catch (Exception e) {}
            if(syncSpecis != null) {
                Account[] accounts;
                for (SyncAdapterType spec : syncSpecis) {
                    if (ContactsContract.AUTHORITY.equals(spec.authority)) {
                        if (!includingAllAccount && !spec.supportsUploading() /* writable account */)
                            continue;
                        accounts = am.getAccountsByType(spec.accountType);
                        for (Account a : accounts)
                            accountList.add(a);
                    }
                }
            }
        }

        // 폰북 앱이 읽었던 유심 계정 포함
        if (AccountPreferences.getInstance().getOemAccountChecked()) {
            // Once OEM detection has been recorded, the stored name and type are reused, and the
            // account is added only when both are non-empty and not already listed; otherwise
            // ensureOemAccount runs the detection.
            String accountName = AccountPreferences.getInstance().getOemAccountName();
            String accountType = AccountPreferences.getInstance().getOemAccountType();
            if (!TextUtils2.isEmpty(accountName) && !TextUtils2.isEmpty(accountType)) {
                Account oemAccount = new Account(accountName, accountType);
                if (!accountList.contains(oemAccount))
                    accountList.add(oemAccount);
            }
        } else {
            // 기본(Phone) 계정을 찾아 목록에 추가
            ensureOemAccount(accountList);
        }
        return accountList;
    }
    /**
     * ALL Account in device
     */
    public static ArrayList<String> getAllAccountNameList() {
        // Returns distinct names of all device accounts, of any type, that look like email
        // addresses; the same address registered under two account types appears once.
        ArrayList<String> accountList = new ArrayList<String>();
        AccountManager am = AccountManager.get(TpdApplication.getInstance().getApplicationContext());
        Account[] allAccountList = am.getAccounts();
        for (Account a : allAccountList) {
            // 이메일 포멧의 계정만 가져옴.
            if(TextUtils2.isEmailAddress(a.name)) {
                if(!accountList.contains(a.name)) {
                    accountList.add(a.name);
                }
            }
        }
        return accountList;
    }
    /**
     * 기본(Phone) 계정이 목록에 없다면 목록에 추가하고 OEM 기본 계정으로 저장함.
     * @param accountList 계정 list
     */
    private static void ensureOemAccount(List<Account> accountList) {
        // Detects the device's default phone account and records it with setOemDefaultAccount. It
        // first inserts a raw contact with no account and reads back which account the provider
        // assigned to it. If that gives no non-empty name and type, it takes the first group whose
        // account name contains "phone". The detected account is appended to accountList unless
        // already present.
        Context context = TpdApplication.getInstance().getApplicationContext();
        Account rawAccount = null;

        boolean accountInfoExist = false;

        {

            Cursor c = null;

            /**	가상 Raw 콘택트로 phone 계정 정보 획득 */
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            // A temporary raw contact inserted with a null account name and type; any account the
            // provider fills in reveals its default account.
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_NAME, null)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .build());

            ContentProviderResult[] result = null;
            try {
                // If the batch fails, result stays null, the probe is skipped, and the group scan
                // below runs because accountInfoExist stays false.
                result = AccountContactStore.executeApplyBatchReturnResult(ops);
            } catch (Exception e) {
            } finally {
                ops.clear();
            }

            if (result != null) {
                Uri rawContactUri = null;
                long rawContactId = 0;
                // The batch holds a single insert, so this takes the ID from that one result's
                // URI.
                for (ContentProviderResult res : result) {
                    rawContactUri = res.uri;
                    rawContactId = ContentUris.parseId(rawContactUri);
                }

                try {
                    // Reads the account columns of the probe row and then deletes it within the
                    // same try block.
                    c = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                            new String[]{RawContacts.ACCOUNT_TYPE, RawContacts.ACCOUNT_NAME},
                            BaseColumns._ID + "=?", new String[]{String.valueOf(rawContactId)}, null);

                    String accountName = null;
                    String accountType = null;
                    if (c != null && c.moveToFirst() && !c.isAfterLast()) {
                        accountType = c.getString(c.getColumnIndex(RawContacts.ACCOUNT_TYPE));
                        accountName = c.getString(c.getColumnIndex(RawContacts.ACCOUNT_NAME));
                    }

                    // Name and type must both be non-empty; either one missing leads to the group
                    // scan.
                    if (TextUtils2.isEmpty(accountName)) {
                        accountInfoExist = false;
                        rawAccount = null;
                    } else if (TextUtils2.isEmpty(accountType)) {
                        accountInfoExist = false;
                        rawAccount = null;
                    } else {
                        accountInfoExist = true;

                        rawAccount = new Account(accountName, accountType);
                        // An account already in the list is not added again and leaves rawAccount
                        // null. accountInfoExist stays true, so the group scan is skipped and the
                        // preferences are set to null.
                        if (accountList.contains(rawAccount)) {
                            rawAccount = null;
                        }
                    }

                    // 가상 Raw 콘택트 제거
                    context.getContentResolver().delete(rawContactUri, null, null);

                } catch (Exception e) {

                } finally {
                    if (c != null)
                        c.close();
                }

            }

        }

        // Fallback scan over all contact groups for an account whose name contains "phone".
        if (!accountInfoExist) {
            Cursor c = null;
            try {
                //	계정명에 "Phone"이 들어가는 Group이 존재하는 Account를 찾는다.
                c = context.getContentResolver().query(
                        ContactsContract.Groups.CONTENT_URI,
                        new String[] {Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE}, null, null, null);

                String accountName = null;
                String accountType = null;
                if( c != null && c.moveToFirst() ){
                    do{
                        accountName = c.getString(c.getColumnIndex(Groups.ACCOUNT_NAME));
                        accountType = c.getString(c.getColumnIndex(Groups.ACCOUNT_TYPE));
                        // The match ignores case under the default locale, so "Phone" and
                        // "myphone" both match; the scan stops at the first match even when that
                        // account is already listed.
                        if (accountName != null && accountName.toLowerCase(Locale.getDefault()).contains("phone")) {
                            rawAccount = new Account(accountName, accountType);
                            if (accountList.contains(rawAccount)) {
                                rawAccount = null;
                            }
                            break;
                        }
                    } while( c.moveToNext() );
                }

            } catch (Exception e) {
            } finally {
                if (c != null) {
                    c.close();
                }
            }


        }

        // The preferences are always written: the new account, or null name and type when none was
        // added.
        if (rawAccount != null) {
            accountList.add(rawAccount);
            AccountPreferences.getInstance().setOemDefaultAccount(rawAccount.name, rawAccount.type);
        } else {
            AccountPreferences.getInstance().setOemDefaultAccount(null, null);
        }
    }

    /**
     * Splits a "name:type" key and compares both parts with the T account; a null, empty or blank
     * string also returns true. For example, "TContacts:com.skt.prod" gives true and "Phone:local"
     * gives false.
     */
    public static boolean isTAccount(String account) {
        boolean isTAccount = true;
        if (!TextUtils2.isTrimEmpty(account)) {
            String[] s = account.split(":");
            if (!T_ACCOUNT_NAME.equals(s[0]) || !T_ACCOUNT_TYPE.equals(s[1])) {
                isTAccount = false;
            }
        }
        return isTAccount;
    }

    /**************************************************************
     * Account singleton
     **************************************************************/

    public static TAccountHelper getInstance() {
        // The holder class is initialized on first access, and JVM class initialization makes that
        // creation happen once.
        return TAccountHelperHolder.INSTANCE;
    }

    /**	매번 타계정인지 여부 따져보지 않기 위해 사용해서 일시적으로 쓰임*/
    static Account currentAccount = null;
    /**
     * Makes writing the preference and the cached field in setCurrentAccount one step, and guards
     * the lazy load in getCurrentAccount.
     */
    private static final Object currentAccountLock = new Object();

    private TAccountHelper(){}

    private static class TAccountHelperHolder {
        static final TAccountHelper INSTANCE = new TAccountHelper();
    }

    @Override
    public final void clearCache() {
        // Dropping the cache makes the next getCurrentAccount rebuild the account from
        // AccountPreferences.
        currentAccount = null;
    }

    /**************************************************************
     * Account destroy synchronized
     **************************************************************/

    final static Object destroyLock = new Object();
    /**
     * Read and written only while holding destroyLock; a state other than IDLE means a removal is
     * in progress until AccountRemovedCallback resets it.
     */
    static AccountState accountState = AccountState.IDLE;

    /**************************************************************
     * Account create & sync
     **************************************************************/

    static int accountSyncStatus = -1; //-1(none), 0(progress), 1(synced)
    /**
     * Backoff delay in ms for the next failed account-name upload, doubled by
     * SetContactAccountNameTask on each failure and reset to 5000 on success.
     */
    static long retryDelay = 5000;

    public static boolean createAccount() {
        // Adding the account while a removal is still pending would race with the removal, so this
        // blocks until the state is IDLE.
        waitUntilAccountDestroyFinishedIfNotDone();
        isExistTAccount();
        boolean succeed = false;
        if (!isExistTAccount()) {
            AccountManager am = AccountManager.get(TpdApplication.getInstance().getApplicationContext());
            succeed = am.addAccountExplicitly(getTAccount(), null, null);
            int failcount = 0;
            // Up to four attempts in total, the first plus three retries 500 ms apart, so about
            // 1.5 seconds before giving up.
            while (!succeed && failcount < 3) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                succeed = am.addAccountExplicitly(getTAccount(), null, null);
                failcount++;
            }
            if (succeed) {
                // make t-account visible in group
                try {
                    // A Settings row with UNGROUPED_VISIBLE = 1 makes this account's contacts that
                    // belong to no group visible; a failure here does not change the result.
                    ContentValues cv = new ContentValues();
                    cv.put(Settings.ACCOUNT_NAME, T_ACCOUNT_NAME);
                    cv.put(Settings.ACCOUNT_TYPE, T_ACCOUNT_TYPE);
                    cv.put(Settings.UNGROUPED_VISIBLE, 1);
                    TpdApplication.getInstance().getApplicationContext().getContentResolver().insert(
                            Settings.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
                            cv
                    );
                } catch (Exception ignored) {
                }
                AccountPreferences.getInstance().setCreateOemAccountCompleted(true);
            }
        } else {
            // An already existing T account counts as success without touching Settings or
            // preferences.
            succeed = true;
        }
        return succeed;
    }

    /**
     * 계정 삭제 과정이 끝나고 필요한 작업을 진행해야 할 경우,
     * 그 작업을 계정 삭제가 끝나기 전에 하면 오동작하게 된다.
     * 이 때 삭제 처리가 끝날 때 까지 대기할 수 있도록 기다리게 만듦.
     */
    public static void waitUntilAccountDestroyFinishedIfNotDone() {
        synchronized (destroyLock) {
            // The loop rechecks the state after each wake-up, because notifyAll and spurious
            // wake-ups can both return before removal ends; isDestroyingAccount re-enters the
            // monitor this thread already holds.
            while(isDestroyingAccount()) {
                try {
                    destroyLock.wait();
                } catch (Exception e) {}
            }
        }
    }

    /**************************************************************
     * Account inform
     **************************************************************/

    public static Account getTAccount() {
        return tAccount;
    }

    /**
     * Loads the account from AccountPreferences on first use or after clearCache. Every call also
     * makes an unforced requestSync, which starts an upload only while accountSyncStatus is -1.
     */
    public static Account getCurrentAccount() {
        if (currentAccount == null) {
            synchronized (currentAccountLock) {
                String accountType = AccountPreferences.getInstance().getCurrentAccountType();
                String accountName = AccountPreferences.getInstance().getCurrentAccountName();
                currentAccount = new Account(accountName, accountType);
            }
        }
        requestSync(currentAccount, false);
        return currentAccount;
    }

    public static void setCurrentAccount(Account account) {
        synchronized (currentAccountLock) {
            // The preference is written before the field, so a later clearCache reload returns the
            // same account.
            AccountPreferences.getInstance().setCurrentAccount(account.name, account.type);
            currentAccount = account;
        }
        // Notify
        BroadcastUtil.sendLocalBroadcast("com.skt.prod.phonebook.REPOSITORY_CHANGED");

        // Forced so the server is told of the change even when an upload is already in progress.
        requestSync(currentAccount, true);
    }

    public static void uploadCurrentAccount() {
        //현재 계정 sync server 알림
        requestSync(getCurrentAccount(), true);
    }

    /**
     * Synchronized on the class, so the check and the switch to 0 happen together. For example,
     * with status 0 an unforced call does nothing while a forced call starts another task; with no
     * network, or a user ID of -1, neither call does anything.
     */
    static synchronized void requestSync(Account account, boolean forceSync) {
        if( (accountSyncStatus == -1 || forceSync) // forceSync 일때는 sync progress 여부와 관계없이 실행되어야함.
                && TelephonyUtils.isAnyNetworkAvailable()  // 네트워크 정상 일때만 sync
                && AccountPreferences.getInstance().getUserId() != -1 ) { // 회원 가입 유저 일때만
            // Set before the thread starts, so parallel unforced calls see an upload in progress
            // and skip.
            accountSyncStatus = 0;
            (new Thread(new SetContactAccountNameTask(account.name, account.type, forceSync))).start();
        }
    }

    /**************************************************************
     * Account check
     **************************************************************/

    public static boolean isCurrentAccountTContact() {
        // True only when the current account has the T account's name and type.
        return getTAccount().equals(getCurrentAccount());
    }

    /**
     * Scans every account AccountManager reports and compares each one by name and type with the T
     * account.
     */
    public static boolean isExistTAccount() {
        boolean isExist = false;
        AccountManager am = AccountManager.get(TpdApplication.getInstance().getApplicationContext());
        if (am != null) {
            Account[] accountList = am.getAccounts();
            if (accountList != null && accountList.length > 0) {
                for (Account acc : accountList) {
                    if (getTAccount().equals(acc)) {
                        isExist = true;
                        break;
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * Checks first against the accounts AccountManager reports, then against the recorded OEM
     * phone account, which may not be among them.
     */
    public static boolean isExistCurrentAccount() {
        boolean isExist = false;
        AccountManager am = AccountManager.get(TpdApplication.getInstance().getApplicationContext());
        if (am != null) {
            Account[] accountList = am.getAccounts();
            if (accountList != null && accountList.length > 0) {
                for (Account acc : accountList) {
                    if (getCurrentAccount().equals(acc)) {
                        isExist = true;
                        break;
                    }
                }
            }
        }

        //check oem account
        if (!isExist) {
            // Detection already recorded: compare with the stored OEM account only.
            if (AccountPreferences.getInstance().getOemAccountChecked()) {
                String accountName = AccountPreferences.getInstance().getOemAccountName();
                String accountType = AccountPreferences.getInstance().getOemAccountType();
                if (!TextUtils2.isEmpty(accountName) && !TextUtils2.isEmpty(accountType)) {
                    Account oemAccount = new Account(accountName, accountType);
                    if (oemAccount.equals(getCurrentAccount())) {
                        isExist = true;
                    }
                }
            } else {
                getWritableAccountList();//워래 있는 함수가 ensureOemAccount()가 getAccountsByType()랑 구분되어 있어서 3rd 필드를 채우려면 꼭 호출해줘야한다...
                String accountName = AccountPreferences.getInstance().getOemAccountName();
                String accountType = AccountPreferences.getInstance().getOemAccountType();
                if (!TextUtils2.isEmpty(accountName) && !TextUtils2.isEmpty(accountType)) {
                    Account oemAccount = new Account(accountName, accountType);
                    if (oemAccount.equals(getCurrentAccount())) {
                        isExist = true;
                    }
                }
            }
        }
        return isExist;
    }

    /*
     * 계정 삭제는 시간이 걸리기 때문에 Raw 쪽을 먼저 처리하고, 계정 삭제를 진행한다.
     */

    public static void destroyAccount(final boolean waitIfExist) {
        // Removal runs in two parts. Under destroyLock it returns if no T account exists or a
        // plain removal is running, and it sets the state. Outside the lock it optionally backs
        // up, marks rows deleted and calls AccountManager.removeAccount.
        int waitCount = 0;
        synchronized (destroyLock) {
            if (!isExistTAccount())
                return;

            if (accountState==AccountState.DESTROY_ACCOUNT)
                return;

            // A caller arriving during a removal with backup blocks until the next notifyAll on
            // destroyLock, normally from AccountRemovedCallback, and then returns without removing
            // anything itself.
            if (accountState==AccountState.DESTROY_ACCOUNT_WITH_BACKUP) {
                try {
                    destroyLock.wait();
                } catch (Exception e) {
                }
                return;
            }
            if(waitIfExist){
                accountState = AccountState.DESTROY_ACCOUNT_WITH_BACKUP;
            } else {
                accountState = AccountState.DESTROY_ACCOUNT;
            }
        }

        Account account = getTAccount();

        if(waitIfExist) {
            try {
                // An interrupted backup is ignored and removal continues.
                ContactBackup.getInstance().backup();
            } catch (InterruptedException e1) {

            }
        }

        // Raw contacts and groups are flagged deleted before the account is removed;
        // DeletedContactsCleaner later purges such flagged rows.
        new RawContactDao(account).setRawContactDeleted(null);
        new RawGroupStore(account).setRawGroupDeleted(null);

        OemSyncManager.syncBypass = false;

        //##remove t-account
        AccountManagerCallback<Boolean> callback = new AccountRemovedCallback();
        AccountManager am = AccountManager.get(TpdApplication.getInstance().getApplicationContext());

        // Stays true while the removal runs; AccountRemovedCallback sets it back to false.
        OemSyncManager.syncBypass = true;
        am.removeAccount(account, callback, null);

        //##계정 삭제가 완료될 때까지 짧은 시간 동안 기다려 본다.
        while (isDestroyingAccount()) {
            // Polls at most 10 times at 100 ms, about one second, then returns even if the
            // callback has not run; the state stays non-IDLE until it does.
            if (waitCount >= 10) break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            waitCount++;
        }
    }

    public static boolean isDestroyingAccount() {
        // Reads the state under destroyLock so that the state written by other threads is seen.
        synchronized (destroyLock) {
            return accountState==AccountState.DESTROY_ACCOUNT || accountState==AccountState.DESTROY_ACCOUNT_WITH_BACKUP;
        }
    }
    /**************************************************************
     * Deleted contacts data
     **************************************************************/

    private DeletedContactsCleaner clearThread = null;

    /**
     * Synchronized on the instance, so checking and replacing clearThread happen together and at
     * most one cleaner started here is alive. A null clearThread throws on getState, and catching
     * that leaves TERMINATED, which creates a new cleaner. A cleaner still running makes this a
     * no-op.
     */
    public final synchronized void clearDeletedContactsData() {
        try {
            Thread.State threadState = Thread.State.TERMINATED;
            try {
                threadState = clearThread.getState();
            } catch (Exception e) {
            }

            // A thread that was created but never started is started rather than replaced.
            if (threadState == Thread.State.NEW) {
                clearThread.start();
            } else if (threadState == Thread.State.TERMINATED) {
                clearThread = new DeletedContactsCleaner(this);
                clearThread.setPriority(Thread.MIN_PRIORITY);
                clearThread.start();
            }
        } catch (Exception e) {
        }
    }

}

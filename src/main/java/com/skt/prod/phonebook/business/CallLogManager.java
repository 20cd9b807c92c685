/*
 * Loads and caches the merged phone call and message log as a single shared instance, and answers
 * the log screens' questions about it. Outside changes come in through content observers,
 * broadcast receivers and public reload calls, which all become typed entries on a shared priority
 * refresh queue; a background worker started in the constructor consumes that queue. The cached
 * list is guarded by one lock, and readers can block until the first non-null list arrives. Each
 * log number is matched to a contact, or else enriched with spam, report and business data.
 * Numbers that still lack extra info collect in a pending list and are later sent to the server in
 * batches, throttled by a query date and a 30 second timer.
 */
package com.skt.prod.phonebook.business;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.Telephony;
import android.support.v4.util.LongSparseArray;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Pair;
import android.widget.ImageView;

import com.skt.prod.comm.lib.calllog.BaseCallLogLoader;
import com.skt.prod.comm.lib.calllog.CallLogType;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.database.calllog.CallLogQueries;
import com.skt.prod.comm.lib.database.model.CallLogEntry;
import com.skt.prod.comm.lib.database.model.GroupCallRoom;
import com.skt.prod.comm.lib.utils.CallLogSqlUtils;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.event.SmsCallLogListener;
import com.skt.prod.phonebook.business.event.SmsCallLogManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.database.model.ReportHistoryModel;
import com.skt.prod.phonebook.database.profile.BizcommCache;
import com.skt.prod.phonebook.database.profile.CallFilteringRule;
import com.skt.prod.phonebook.database.profile.CallLogRepository;
import com.skt.prod.phonebook.database.profile.CallLogDeleter;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.profile.RejectCallFilters;
import com.skt.prod.phonebook.database.profile.SpamCache;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.sync.server.api.bizcomm.BizcommDetailRequest;
import com.skt.prod.phonebook.sync.server.spam.SpamReportRequest;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Supplies the base loader's hooks with this app's repositories and caches, and holds the cache,
 * refresh and extra-info lookup state that those hooks share.
 */
public final class CallLogManager extends BaseCallLogLoader implements SmsCallLogListener, CacheClearable {

    private CallLogWorkerThread callLogWorker = null;
    private CallLogRefreshReceiver callLogReceiver = null;
    /**
     * Null until the first load finishes; a null value is what makes waitUntilFirstCallLogLoaded
     * block. Read and written only while holding lock.
     */
    private ArrayList<PhonebookEntry> callLogCache = null;

    private static String lastSmsLogKey = "";

    /**
     * Guards callLogCache and is also the monitor that waiting readers sleep on, so every cache
     * access and every notify must use this object.
     */
    private static final Object lock = new Object();

    // Pending refresh request types; the lowest value is taken first.
    static final PriorityBlockingQueue<Integer> refreshQueue = new PriorityBlockingQueue<>();
    /**
     * Raised by setUpdateContactsList and consumed once by checkCallLogUpdated, which clears it
     * whatever the date check returns.
     */
    private static boolean needUpdateContactsList = false;
    /**
     * Numbers still waiting for a business or spam lookup; filled without duplicates by
     * addLastInfoQueryNumberList and drained by requestInfoForPendingNumbers.
     */
    ArrayList<String> pendingInfoQueryNumbers = null;
    /**
     * Highest query date reported through setLastInfoQueryDate; it only grows until clearCache or
     * updateAddtionalInfoInBackground resets it to zero.
     */
    private long lastInfoQueryDate = 0;
    /**
     * Together with lastInfoCheckTime this throttles requestInfoForPendingNumbers: a run happens
     * only when the query date has changed since the last run or 30 seconds have passed.
     */
    static long lastCheckedInfoQueryDate = 0;
    private static long lastInfoCheckTime = 0;
    /**
     * Loaded by getSecurityCallSetting when the spam setting check passes. It is not cleared when
     * the check fails, so a map from an earlier call stays in use.
     */
    private HashMap<String, ReportHistoryModel> subscribeReportMap = null;

    CallLogSyncRunnable callLogObserver = null;

    /**
     * Read once in the constructor, so a later change to the system clock format is not picked up
     * here.
     */
    boolean is24HourFormat;

    /**
     * Reports true when the repository's last stored log date differs from what the loader last
     * saw, or when a contacts update was requested.
     */
    final boolean checkCallLogUpdated() {
        try {
            // The non-short-circuit | reads both operands. The finally block then resets the
            // contacts flag even if the date check throws, so one request triggers at most one
            // update.
            return isUpdatedLastCallLogDate(mContext, CallLogRepository.getLastDbLogDateId(), null)
                    | needUpdateContactsList;
        } finally {
            needUpdateContactsList = false;
        }
    }

    @Override
    protected final boolean isSmsQueryCondition() {
        // SMS rows are queried only when the message call log setting is on and the SMS permission
        // is granted; either one missing gives false.
        return !SmsCallLogManager.isMessageCallLogEnabled() ? false : PermissionUtils.isSmsPermissionGranted();
    }

    @Override
    protected final boolean isEnableCacheUpdateMode() {
        return false;
    }

    @Override
    protected final boolean isEnableInfoQueryUpdateMode() {
        return true;
    }

    @Override
    protected final void clearCallLogCountByPhoneNumber() {
        // do nothing
    }

    @Override
    protected final void addCallLogCountByPhoneNumber() {
        // do nothing
    }

    @Override
    protected final ArrayList<Long> getDbCallLogContainMessageIdList() {
        return CallLogRepository.getMessageIdList();
    }

    @Override
    protected final ArrayList<GroupCallRoom> getGroupCallList() {
        return TPhoneHelper.getGroupCallList(null);
    }

    @Override
    protected final ArrayList<GroupCallRoom> getGroupCallList(String roomSeq) {
        return TPhoneHelper.getGroupCallList(roomSeq);
    }

    @Override
    protected final Cursor getDbCallLogListCursor(ArrayList selectionArgs, long minSearchLimit) {
        return CallLogRepository.getCallLogListCursor(selectionArgs, minSearchLimit);
    }

    @Override
    protected final long getLastReadCallLogTime() {
        return 0;
    }

    @Override
    protected final void setLastCallLogViewType() {
        // do nothing
    }

    @Override
    public final void onSmsCallLogSettingChanged() {
        if (SmsCallLogManager.isMessageCallLogEnabled()) {
            registerSmsObserver(mContext, TpdApplication.getInstance().getMainHandler());
        }
    }

    @Override
    public final void clearCache() {
        setCallLogCache(null);
        // pendingInfoQueryNumbers is created in the constructor, so it is emptied here rather than
        // replaced.
        pendingInfoQueryNumbers.clear();
        lastInfoQueryDate = 0;
    }

    /**
     * Wakes a thread blocked in waitUntilFirstCallLogLoaded, but only when the cache goes from
     * null to non-null. Replacing one list with another, or clearing it to null, notifies no one.
     * notifyAll wakes every waiter.
     */
    final void setCallLogCache(ArrayList<PhonebookEntry> newCallLogCache) {
        synchronized (lock) {
            if (callLogCache == null && newCallLogCache != null) {
                synchronized (lock) {
                    try {
                        lock.notifyAll();
                    } catch (IllegalMonitorStateException ignored) {
                    }
                }
            }
            // The assignment happens inside the same synchronized block as the notify. Woken
            // waiters can only recheck after this block releases the lock, so they see the new
            // list.
            callLogCache = newCallLogCache;
        }
    }

    final boolean hasCallLogCache() {
        synchronized (lock) {
            return callLogCache != null;
        }
    }

    /**
     * True once the cache holds at least 20 entries; a null cache counts as not full.
     */
    final boolean isCallLogCacheFull() {
        synchronized (lock) {
            return callLogCache != null && callLogCache.size() >= 20;
        }
    }

    /**
     * Returns the shared list itself, not a copy; getCallLogList copies it before handing it out.
     */
    private ArrayList<PhonebookEntry> getCallLogCache() {
        synchronized (lock) {
            return callLogCache;
        }
    }

    /**
     * Has a side effect: when the spam setting query returns 3, it also refreshes
     * subscribeReportMap, which queryCallLogModel reads. Callers therefore call this before
     * mapping numbers.
     */
    @Override
    protected final boolean getSecurityCallSetting() {
        boolean isTPhoneSettingSpamOn = false;
        if (TPhoneHelper.isTPhoneSettingForSpamEnabled() == 3) {
            subscribeReportMap = TPhoneHelper.getSubscribeReportMap();
            isTPhoneSettingSpamOn = true;
        }
        return isTPhoneSettingSpamOn;
    }

    @Override
    protected final boolean getMessageLogSetting() {
        return SmsCallLogManager.isMessageCallLogEnabled();
    }

    /**
     * Each public reload variant only queues a type code; the worker decides what the code does.
     * Because refreshQueue is a priority queue, lower codes are handled first.
     */
    public final void reLoadCallLogCacheList() {
        enqueueRefresh(4);
    }

    public final void reLoadCallLogCacheListAndBizInfo() {
        enqueueRefresh(6);
    }

    public final void reLoadCallLogCacheListWithDelay() {
        enqueueRefresh(7);
    }

    /**
     * The contains check keeps at most one pending request of each type, and nothing is queued
     * while the account is not activated, so calls made in that state are dropped rather than
     * deferred.
     */
    static void enqueueRefresh(Integer type) {
        if (AuthResetManager.getInstance().isUserAccountActivated() && !refreshQueue.contains(type)) {
            refreshQueue.offer(type);
        }
    }

    /**
     * Lets the next lookup of extra info (business, spam) run at once: the 30 s throttle and the
     * remembered query date are reset, so the reload that follows queues the listed numbers again
     * and command 5 requests them.
     */
    static void updateAddtionalInfoInBackground() {
        lastCheckedInfoQueryDate = 0;
        lastInfoCheckTime = 0;
        // Touches the singleton, which forces it to be created (and its worker started) if this is
        // the first access.
        getInstance().lastInfoQueryDate = 0;
    }

    @Override
    protected final Object newCallLogModel() {
        return new PhonebookEntry();
    }

    @Override
    protected final Object newCallLogModel(Object src) {
        // This loader never copies models from a source object and always returns null here.
        return null;
    }

    /**
     * Only the contact-mapped entry is used; the second element of the pair is always null in this
     * class.
     */
    @Override
    protected final Pair<PhonebookEntry, String> getContactMappingCallLogModel(String number, boolean isSecuritySetting) {
        PhonebookEntry model = queryCallLogModel(number, isSecuritySetting);
        return new Pair<>(model, null);
    }

    /**
     * Lookup order: a saved contact whose number matches, then a contact whose profile number
     * matches, and only if both fail a fresh entry built from the spam, report and business
     * caches. In each case only the first matching contact is used.
     */
    private PhonebookEntry queryCallLogModel(String number, boolean isSecuritySetting) {
        PhonebookEntry tmp;

        tmp = null;
        List<ContactData> contactList = ContactCache.getInstance().getContactListByPhoneNumber(number);
        if (!PhoneBookUtils.isEmptyList(contactList)) {
            tmp = new PhonebookEntry(contactList.get(0));
        }
        if (tmp == null) {
            contactList = ContactCache.getInstance().getContactListByProfilePhoneNumber(number);
            if (!PhoneBookUtils.isEmptyList(contactList)) {
                tmp = new PhonebookEntry(contactList.get(0));
            }
            if (tmp == null) {
                // For unknown numbers the entry starts empty and is filled only with whatever the
                // three caches hold; each cache is checked on its own.
                tmp = new PhonebookEntry();
                if (SpamCache.getInstance().getSpam(number) != null) {
                    tmp.setSpamInfo(1);
                }
                // Report types apply only when the security setting is on and
                // getSecurityCallSetting has loaded the map.
                if (isSecuritySetting && subscribeReportMap != null) {
                    ReportHistoryModel reportHistory = subscribeReportMap.get(number);
                    if (reportHistory != null) {
                        tmp.setReportSecurityType(reportHistory.getType());
                    }
                }
                BizcommModel bizInfo = BizcommCache.getInstance().getBizcommByPhoneNumber(number);
                if (bizInfo != null) {
                    // Each business field is copied only when it is non-empty, so a blank name or
                    // photo value never overwrites the entry's default.
                    if (!TextUtils2.isEmpty(bizInfo.getName())) {
                        tmp.setT114Name(bizInfo.getName());
                    }
                    if (!TextUtils2.isEmpty(bizInfo.getProfilePhotoKey())) {
                        tmp.setT114PhotoKey(bizInfo.getProfilePhotoKey());
                    }
                    if (!TextUtils2.isEmpty(bizInfo.getProfilePhotoUrl())) {
                        tmp.setT114PhotoUrl(bizInfo.getProfilePhotoUrl());
                    }
                }
            }
        }
        return tmp;
    }

    @Override
    protected final void deleteGroupCall() {
        // do nothing
    }

    @Override
    protected final String getGroupCallDisplayName(String number) {
        return PhonebookContactLookup.getInstance().getDisplayName(number);
    }

    @Override
    protected final LongSparseArray<Boolean> getNewLogHistoryItemClearList() {
        return null;
    }

    @Override
    protected final LongSparseArray<PhonebookEntry> getNewLogHistoryItemList() {
        return null;
    }

    @Override
    protected final void setNeedUpdateCallLogNotification() {
        // do nothing
    }

    @Override
    protected final void setLastInfoQueryDate(long savedDate) {
        // Keeps the maximum. For example, saved dates 500, then 300, then 800 leave 500, then 500,
        // then 800.
        if (savedDate > lastInfoQueryDate) {
            lastInfoQueryDate = savedDate;
        }
    }

    @Override
    protected final long getLastCheckAddInfoCallLogTime() {
        return AccountPreferences.getInstance().getLastCheckAddInfoCallLogTime();
    }

    @Override
    protected final void addLastInfoQueryNumberList(String number) {
        // Linear contains check on an ArrayList; duplicates are ignored, so each number is
        // requested at most once per drain.
        if (!pendingInfoQueryNumbers.contains(number)) {
            pendingInfoQueryNumbers.add(number);
        }
    }

    @Override
    protected final Pair<Long, Long> getLastReadSMSCallLogDateId() {
        long lastReadSMSCallLogTime = AccountPreferences.getInstance().getLastReadSMSCallLogTime();
        long lastReadSMSCallLogId = AccountPreferences.getInstance().getLastReadSMSCallLogId();
        return new Pair<>(lastReadSMSCallLogTime, lastReadSMSCallLogId);
    }

    /**
     * Scans received SMS rows from the stored watermark onward and records call keeper notices as
     * log entries. Returns true only if at least one entry was inserted.
     */
    final boolean loadSmsCallLogs() {
        boolean result = false;
        if (isSmsQueryCondition()) {
            boolean isRoamingState = PhoneBookUtils.isRoamingState();
            Cursor cursor = null;
            try {
                cursor = CallLogQueries.getReceiveSMSMessageListCursor(mContext, mLastReceivedSMSLogDate);
                boolean needCommit = false;
                // Watermark rule, with stored date 1000 and id 7: a row dated 1200 is processed
                // and moves the date; a row dated 1000 with id 8 is processed; a row dated 1000
                // with id 5 is skipped as already seen.
                while (null != cursor && cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.TYPE));
                    long date = cursor.getLong(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.DATE));
                    long lastReceiveSMSLogId = cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID));
                    if (mLastReceivedSMSLogDate < date) {
                        mLastReceivedSMSLogDate = date;
                    } else if (lastReceiveSMSLogId > mLastReceivedSMSLogId) {
                        // Do nothing.
                    } else {
                        // Skipped rows still count as read, so the watermark is saved even when
                        // every row was already seen.
                        needCommit = true;
                        continue;
                    }
                    // The id is saved for processed rows of every type, not only incoming ones, so
                    // other rows also advance the watermark.
                    mLastReceivedSMSLogId = lastReceiveSMSLogId;
                    switch (type) {
                        case CallLog.Calls.INCOMING_TYPE:
                            CallLogEntry value = CallLogQueries.getParsingCallLogFromCursor(mContext, cursor, isRoamingState, false);
                            if (null != value) {
                                String address = cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.ADDRESS));
                                final boolean isBlocked = isBlockedNumber(address);
                                // Only incoming rows that parse as call_keeper or
                                // call_keeper_video are stored. The two calls differ only in the
                                // video flag, and both record whether the sender matches a reject
                                // filter.
                                if (TextUtils2.isSame(value.getType(), "call_keeper")) {
                                    CallLogRepository.insertCallKeeperLog(
                                            address,
                                            value.getDate(),
                                            value.getDescription(),
                                            isBlocked,
                                            false,
                                            lastReceiveSMSLogId);
                                    result = true;
                                } else if (TextUtils2.isSame(value.getType(), "call_keeper_video")) {
                                    CallLogRepository.insertCallKeeperLog(
                                            address,
                                            value.getDate(),
                                            value.getDescription(),
                                            isBlocked,
                                            true,
                                            lastReceiveSMSLogId);
                                    result = true;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    needCommit = true;
                }
                // Both values are saved together so that the date and id always describe the same
                // row for the next scan.
                if (needCommit) {
                    AccountPreferences.getInstance().setLastReadSMSCallLogTime(mLastReceivedSMSLogDate);
                    AccountPreferences.getInstance().setLastReadSMSCallLogId(mLastReceivedSMSLogId);
                }
            } catch (Exception exception) {
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    final boolean requestInfoForPendingNumbers() {
        boolean result = false;
        // Works on a snapshot, so numbers added during the network calls are not lost. The finally
        // block removes only the snapshot's numbers.
        ArrayList<String> checkingNumbers = new ArrayList<>(pendingInfoQueryNumbers);
        long curDate = lastInfoQueryDate;
        // Runs when the query date moved since the last check or 30 s have passed since it. Both
        // markers are stamped before the requests, so an attempt that fails still starts a new 30
        // s wait.
        if (lastCheckedInfoQueryDate != curDate || lastInfoCheckTime + 30000 <= System.currentTimeMillis()) {
            lastCheckedInfoQueryDate = curDate;
            lastInfoCheckTime = System.currentTimeMillis();
            boolean resultSuccess = true;
            try {
                ArrayList<String> bizInfoRequestNumbers = new ArrayList<>();
                ArrayList<String> spamRequestNumbers = new ArrayList<>();
                // Counts down to zero on the last number, which is what flushes the final partial
                // batches.
                int remainedCount = checkingNumbers.size();
                for (String number : checkingNumbers) {
                    if (!BizcommCache.getInstance().hasBizcommInfoRequestedToServer(number)) {
                        bizInfoRequestNumbers.add(number);
                    }
                    if (!SpamCache.getInstance().hasSpamInfoRequestedToServer(number)) {
                        spamRequestNumbers.add(number);
                    }
                    remainedCount--;
                    // Requests are sent in batches of 50 numbers, plus the remainder at the end.
                    if (bizInfoRequestNumbers.size() == 50
                            || (0 == remainedCount && bizInfoRequestNumbers.size() > 0)) {
                        BizcommDetailRequest task = new BizcommDetailRequest(bizInfoRequestNumbers);
                        task.run();
                        // resultSuccess stays true only if every batch of both kinds succeeded.
                        // result becomes true as soon as any batch changes the database.
                        if (resultSuccess) {
                            resultSuccess = task.isRequestSuccess();
                        }
                        if (!result) {
                            result = task.isDbUpdated();
                        }
                        bizInfoRequestNumbers.clear();
                    }
                    if (spamRequestNumbers.size() == 50
                            || (0 == remainedCount && spamRequestNumbers.size() > 0)) {
                        SpamReportRequest task = new SpamReportRequest(spamRequestNumbers);
                        task.run();
                        if (resultSuccess) {
                            resultSuccess = task.isRequestSuccess();
                        }
                        if (!result) {
                            result = task.isDbUpdated();
                        }
                        spamRequestNumbers.clear();
                    }
                }
                // The check time is saved only when all requests succeeded. An exception skips
                // this step, so those numbers are checked again by a later run.
                if (resultSuccess) {
                    AccountPreferences.getInstance().setLastCheckAddInfoCallLogTime(curDate);
                }
            } catch (Exception ignored) {
            } finally {
                pendingInfoQueryNumbers.removeAll(checkingNumbers);
            }
        }
        return result;
    }

    /**
     * True when the number matches any reject filter. A null or empty filter list, or a blank
     * number, gives false without checking anything.
     */
    public final boolean isBlockedNumber(String number) {
        ArrayList<CallFilteringRule> rejectFilterList = RejectCallFilters.getRejectCallFilteringList();
        if (null != rejectFilterList && rejectFilterList.size() != 0 && !TextUtils2.isTrimEmpty(number)) {
            // The number is stripped of dashes first. Only whole-number rules normalize the filter
            // value too; prefix and suffix rules compare against the filter value exactly as
            // stored.
            number = PhoneNumberHelper.getNormalNumberWithoutDash(number);
            for (CallFilteringRule filter : rejectFilterList) {
                if (!TextUtils2.isTrimEmpty(filter.getValue())) {
                    String matchingNumber = filter.getValue();
                    // Matching type: 0 whole number, 1 prefix, 2 suffix.
                    switch (filter.getMatchingType()) {
                        case 0:
                            if (TextUtils2.isSame(number, PhoneNumberHelper.getNormalNumberWithoutDash(matchingNumber))) {
                                return true;
                            }
                            break;
                        case 1:
                            if (number.startsWith(matchingNumber)) {
                                return true;
                            }
                            break;
                        case 2:
                            if (number.endsWith(matchingNumber)) {
                                return true;
                            }
                            break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Picks a label from the packed flags. Example: 0x2001 has direction 1 (incoming) and no
     * message nibble, and 0x2000 is set, so it gives the reject label; 0x4002 falls to the last
     * branch and gives the failed outgoing label.
     */
    public final String getCallLogTypeString(int logType) {
        int type = logType & 0xf;
        String name = "";
        // The message check comes first, so a message row never gets a missed, reject or request
        // label. Any direction other than incoming is labelled as an outgoing message.
        if ((logType & 0xf0) == 32) {
            if (type == CallLog.Calls.INCOMING_TYPE)
                name = mContext.getString(R.string.call_log_message_incoming);
            else
                name = mContext.getString(R.string.call_log_message_outgoing);
        } else if (type == CallLog.Calls.MISSED_TYPE) {
            name = mContext.getString(R.string.call_log_miss);
        } else if (type == 4) { // Request(Reverse Call)
            // For direction 4, a feature nibble other than 0x100, 0x200 or 0x300 leaves the label
            // empty.
            if ((logType & 0xf00) == 256) {
                name = mContext.getString(R.string.call_log_request_incom);
            } else if ((logType & 0xf00) == 768) {
                name = mContext.getString(R.string.call_log_alarm);
            } else if ((logType & 0xf00) == 512) {
                name = mContext.getString(R.string.call_log_request_outgo);
            }
        } else if (type == CallLog.Calls.INCOMING_TYPE) {
            if ((logType & 0x2000) != 0) {
                name = mContext.getString(R.string.call_log_reject);
            } else if ((logType & 0x1000) != 0) {
                name = mContext.getString(R.string.call_log_block);
            } else {
                name = mContext.getString(R.string.call_log_incom);
            }
        } else {
            if ((logType & 0x8000) != 0) {
                name = mContext.getString(R.string.call_log_call_me_free);
            } else if ((logType & 0x10000) != 0) {
                name = mContext.getString(R.string.call_log_message_call);
            } else {
                if ((logType & 0x4000) != 0) {
                    name = mContext.getString(R.string.call_log_outgo_fail);
                } else {
                    name = mContext.getString(R.string.call_log_outgo);
                }
            }
        }
        return name;
    }

    /**
     * Builds one sorted group key and calls the base loader directly, skipping the like-search
     * rewrite that the public getCallLogList override applies.
     */
    public final ArrayList<PhonebookEntry> getGroupCallLogList(String normalizedRecipientsNumberString, int limitResult, CallLogType callLogType) {
        ArrayList<String> checkingPhoneNumbers = new ArrayList<>();
        checkingPhoneNumbers.add(GroupCallRoom.makeSortedGroupCallNumber(normalizedRecipientsNumberString));
        return super.getCallLogList(checkingPhoneNumbers, limitResult, callLogType);
    }

    @Override
    public final ArrayList getCallLogList(ArrayList checkingPhoneNumbers, int limitResult, CallLogType callLogType) {
        // An empty or null number list returns a new empty list without touching the database.
        if (PhoneBookUtils.isEmptyList(checkingPhoneNumbers)) {
            return new ArrayList<>();
        }
        checkingPhoneNumbers = CallLogSqlUtils.getPhoneNumberListForLikeSearch(checkingPhoneNumbers);
        return super.getCallLogList(checkingPhoneNumbers, limitResult, callLogType);
    }

    /**
     * Never returns null and never blocks. With no cache it queues a full reload and returns an
     * empty list; otherwise it queues a refresh check and returns a shallow copy, so callers can
     * change the list without affecting the cache.
     */
    public final ArrayList<PhonebookEntry> getCallLogList() {
        ArrayList<PhonebookEntry> cache = getCallLogCache();
        ArrayList<PhonebookEntry> resultList;
        if (null == cache) {
            reLoadCallLogCacheList();
            resultList = new ArrayList<>();
        } else {
            refreshCallLogIfNeeded();
            resultList = new ArrayList<>(cache);
        }
        return resultList;
    }

    public final void deleteCallLogList(List<PhonebookEntry> deletingList) {
        // Reloads only when the deleter reports success; a failed delete leaves the cache as it
        // was.
        if (CallLogDeleter.deleteCallLogList(mContext, deletingList)) {
            reLoadCallLogCacheList();
        }
    }

    public final void refreshCallLogIfNeeded() {
        enqueueRefresh(3);
    }

    public final void setLogTypeResource(ImageView imageView, int logType) {
        // Low nibble holds the call direction; 0x20 in the next nibble marks a message.
        int type = logType & 0xf;
        // Only incoming messages get an icon. For outgoing messages and other directions the view
        // is cleared to no drawable.
        if ((logType & 0xf0) == 32) {
            if (type == CallLog.Calls.INCOMING_TYPE)
                imageView.setImageResource(R.drawable.contact_icon_receive_msg);
            else {
                imageView.setImageDrawable(null);
            }
        } else if (type == CallLog.Calls.MISSED_TYPE) {
            imageView.setImageResource(R.drawable.contact_icon_absence);
        } else if (type == CallLog.Calls.INCOMING_TYPE) {
            // 0x3000 covers both the reject bit 0x2000 and the block bit 0x1000, so either one
            // shows the refuse icon.
            if ((logType & 0x3000) != 0) {
                imageView.setImageResource(R.drawable.contact_icon_refuse);
            } else {
                imageView.setImageResource(R.drawable.contact_icon_receive);
            }
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Group calls win over every flag. Example: 0x102 has a zero middle nibble and feature 0x100
     * with none of 0x7000 set, so it shows the HD call icon. A feature such as 0x300 matches no
     * branch and leaves the view's current image in place.
     */
    public final void setCallTypeResource(ImageView imageView, PhonebookEntry model) {
        final int typeFlag = model.getLogTypeFlag();
        int feature = (typeFlag & 0xf00);
        if (model.isGroupCall()) {
            imageView.setImageResource(R.drawable.contact_icon_group_call_selector);

        } else if ((typeFlag & 0xf0) != 0 && (typeFlag & 0xf0) != 16) {
            if (model.isMessage()) {
                imageView.setImageResource(R.drawable.contact_icon_message_selector);
            } else {
                imageView.setImageResource(R.drawable.contact_icon_call_selector);
            }
        } else if (feature == 0) {
            imageView.setImageResource(R.drawable.contact_icon_call_selector);
        } else if (feature == 256) {
            if ((typeFlag & 0x7000) == 0) {
                imageView.setImageResource(R.drawable.history_icon_hdcall_selector);
            } else {
                imageView.setImageResource(R.drawable.contact_icon_call_selector);
            }
        } else if (feature == 512) {
            imageView.setImageResource(R.drawable.contact_icon_video_call_selector);
        }
    }

    /**
     * Builds "label | number" or just the number. Example: a blocked row with a non-blank display
     * name gives the block label, a separator and the display number. An unsaved number with mask
     * bit 2 set and no flags gives only the number.
     */
    public final String getCallDescription(PhonebookEntry model) {
        String name = null;
        if (model.isGroupCall()) {
            name = mContext.getString(R.string.call_log_group_call);
        } else {
            final int typeFlag = model.getLogTypeFlag();
            if ((typeFlag & 0x1000) != 0) {
                name = mContext.getString(R.string.call_log_block);
            } else if ((typeFlag & 0x8000) != 0) {
                name = mContext.getString(R.string.call_log_call_me_free);
            } else if ((typeFlag & 0x10000) != 0) {
                name = mContext.getString(R.string.call_log_message_call);
            } else if (!model.isSavedContact() && !TextUtils2.isEmpty(model.getPrimaryPhoneNumber())) {
                if ((model.getDisplayExceptionMask() & 2) == 0) {
                    name = mContext.getString(R.string.unknown_number);
                }
            }
            // The number is appended only when a display name exists, so a row with no name and no
            // label returns null.
            if (!TextUtils2.isTrimEmpty(model.getDisplayName(false))) {
                String phoneNumber = model.getDisplayPhoneNumber();
                if (name != null) {
                    name += " | " + phoneNumber;
                } else {
                    name = phoneNumber;
                }
            }
        }
        return name;
    }

    /**
     * Messages always get grey. Missed calls get red. Incoming calls get green unless rejected or
     * blocked, and other calls get green unless the 0x4000 failure bit is set.
     */
    public final int getProfileBackgroundResource(PhonebookEntry model) {
        int resId = R.drawable.contact_bg_thumb_grey;
        if (!model.isMessage()) {
            final int type = model.getLogTypeFlag();
            final int typeFlag = type & 0xf;
            if (typeFlag == CallLog.Calls.MISSED_TYPE) {
                resId = R.drawable.contact_bg_thumb_red;
            } else if (typeFlag == CallLog.Calls.INCOMING_TYPE) {
                if ((type & 0x3000) == 0) {
                    resId = R.drawable.contact_bg_thumb_green;
                }
            } else {
                if ((type & 0x4000) == 0) {
                    resId = R.drawable.contact_bg_thumb_green;
                }
            }
        }
        return resId;
    }

    /**
     * Saved contacts always get the added thumbnail, and urgent unsaved entries keep the urgent
     * default. Example: a call with flag 0x200000 in the top nibble gets the cellphone image;
     * 0x400000 keeps the urgent default; an unlisted value such as 0x100000 gets the telephone
     * image.
     */
    public final int getProfileThumbnailResource(PhonebookEntry model) {
        int resId = R.drawable.default_img_urgent;
        if (!model.isSavedContact()) {
            if (model.isGroupCall()) {
                resId = R.drawable.profile_img_circle_27;
            } else if (!model.isUrgent()) {
                if (model.isMessage()) {
                    if (model.isCbsMessage() || model.isNumberTypeLostCenter()) {
                        resId = R.drawable.default_img_urgent;
                    } else {
                        resId = R.drawable.profile_img_circle_26;
                    }
                } else {
                    int domesticFlag = (model.getLogTypeFlag() & 0xf00000);
                    if (domesticFlag == 0x800000) {
                        resId = R.drawable.default_img_none;
                    } else if (domesticFlag == 0x500000) {
                        resId = R.drawable.default_img_grobal;
                    } else if (domesticFlag == 0x200000) {
                        resId = R.drawable.default_img_cellphone;
                    } else if (domesticFlag != 0x400000) {
                        resId = R.drawable.default_img_telephone;
                    }
                }
            }
        } else {
            resId = R.drawable.history_thumb_added;
        }
        return resId;
    }

    /**
     * The caller's own entry is always first, even when loading the profile fails. The input must
     * hold at least six characters, or substring throws.
     */
    public final ArrayList<CallerInfo> getGroupCallMemberListFromPhoneNumbers(String normalizedRecipientsNumberString) {
        ArrayList<CallerInfo> rstList = new ArrayList<>();
        CallerInfo callerInfo = new CallerInfo(this);
        callerInfo.me = true;
        try {
            callerInfo.myProfileModel = ProfileDao.getMyProfile();
        } catch (Exception ignored) {
        }
        rstList.add(callerInfo);
        // Skip the 6-character group call prefix; members are separated by ':'.
        String[] phoneNumbers = normalizedRecipientsNumberString.substring(6).split(":");
        // Blank segments, such as those from a trailing ':', are skipped. Each member's contact
        // may be null when the number is not saved.
        for (String number : phoneNumbers) {
            if (!TextUtils2.isTrimEmpty(number)) {
                callerInfo = new CallerInfo(this);
                callerInfo.normalizedPhoneNumber = number;
                callerInfo.contactModel = ContactCache.getInstance().getContactByPhoneNumber(number);
                rstList.add(callerInfo);
            }
        }
        return rstList;
    }

    /**
     * Converts the numbers in the same two steps the other queries use, then reports whether at
     * least one matching row exists. Any failure, including a null cursor, returns false.
     */
    public final boolean hasValidCallLog(ArrayList<String> phoneNumbers) {
        phoneNumbers = CallLogSqlUtils.getPhoneNumberListForLikeSearch(phoneNumbers);
        phoneNumbers = CallLogSqlUtils.getPhoneNumberListForQuery(phoneNumbers);
        Cursor cursor = null;
        try {
            cursor = CallLogQueries.getValidCallLogListCursor(mContext, phoneNumbers);
            return cursor.moveToNext();
        } catch (Exception ignored) {
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
        return false;
    }

    public final void setUpdateContactsList() {
        needUpdateContactsList = true;
    }

    /**
     * Blocks the calling thread until the cache is non-null. The loop rechecks after every wake-up
     * and after interrupts, which are swallowed. lock.wait releases the monitor, so
     * setCallLogCache can run on another thread and notify.
     */
    public final void waitUntilFirstCallLogLoaded() {
        synchronized (lock) {
            while (!hasCallLogCache()) {
                try {
                    // Re-queues the reload on each pass. enqueueRefresh ignores duplicates, and it
                    // queues nothing while the account is inactive.
                    reLoadCallLogCacheList();
                    lock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Reads the security setting once for the whole list, which also refreshes the report map, and
     * then replaces each entry's contact model using the current caches.
     */
    public final void refreshContactsModels(List<PhonebookEntry> src) {
        if (!PhoneBookUtils.isEmptyList(src)) {
            boolean isSecuritySetting = getSecurityCallSetting();
            for (PhonebookEntry entry : src) {
                PhonebookEntry model = queryCallLogModel(entry.getPrimaryPhoneNumber(true), isSecuritySetting);
                entry.setContactModel(model);
            }
        }
    }

    /////////////////////////////////////////////////
    //////////////////// INNER CLASS ////////////////
    /////////////////////////////////////////////////

    private static final class CallLogSyncHolder {
        /**
         * The holder idiom defers construction, and so the worker thread and receivers, until the
         * first getInstance call, and the class loader makes that construction happen once.
         */
        private static final CallLogManager instance = new CallLogManager();
    }

    private CallLogManager() {
        mContext = TpdApplication.getInstance().getApplicationContext();
        // Worker.
        callLogWorker = new CallLogWorkerThread(this, (byte) 0);
        // The worker starts before pendingInfoQueryNumbers and the receivers are set up below.
        callLogWorker.start();
        pendingInfoQueryNumbers = new ArrayList<>();
        is24HourFormat = DateFormat.is24HourFormat(mContext);

        // Listening for setting changes lets onSmsCallLogSettingChanged register the SMS observer
        // when the message log is turned on later.
        SmsCallLogManager.addSmsCallLogSettingChangeListener(this);
        registerObserver(mContext, TpdApplication.getInstance().getMainHandler());

        callLogReceiver = new CallLogRefreshReceiver(this, (byte) 0);
        IntentFilter callLogFilter = new IntentFilter();
        // Phone state, time, locale and the external data refresh action all go to the same
        // receiver, which is registered for the process lifetime with no matching unregister here.
        callLogFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        callLogFilter.addAction(Intent.ACTION_TIME_CHANGED);
        callLogFilter.addAction("com.skt.prod.dialer.TDAILER_DATA_REFRESH");
        callLogFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        mContext.registerReceiver(callLogReceiver, callLogFilter);

        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
        // The internal contacts refresh action is received only through the local broadcast
        // manager, not through system broadcasts.
        BroadcastManager.getInstance(mContext).registerReceiver(callLogReceiver, localFilter);
    }

    // Holder 클래스에서 사용하는 생성자
    CallLogManager(byte unused) {
        this();
    }

    public static CallLogManager getInstance() {
        return CallLogSyncHolder.instance;
    }
    /////////////////////////////////////////////////
    //////////////////// OVERRIDE ///////////////////
    /////////////////////////////////////////////////

    @Override
    protected final void onChangedCallLogObserver() {
        // Call log provider changes use the same type 4 request as a full manual reload.
        reLoadCallLogCacheList();
    }

    @Override
    protected final void onChangedSmsObserver() {
        // SMS and MMS changes queue their own types 1 and 2, which sort ahead of the call log
        // types in the priority queue.
        enqueueRefresh(1);
    }

    @Override
    protected final void onChangedMmsObserver() {
        enqueueRefresh(2);
    }

    /**
     * Synchronized on this object, not on lock, so it serializes lookups without blocking cache
     * readers. Before the first cache exists it pulls in new SMS call keeper rows so they can
     * appear in the result.
     */
    @Override
    protected final synchronized ArrayList findCallLogList(boolean isLegacy, ArrayList phoneNumberList, int limitResult, CallLogType callLogType, boolean isSecuritySetting) {
        if (!hasCallLogCache()) {
            loadSmsCallLogs();
        }
        return super.findCallLogList(isLegacy, phoneNumberList, limitResult, callLogType, isSecuritySetting);
    }

}

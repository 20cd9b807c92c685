/*
 * Builds display lists of call and message logs by reading the platform call log and an app
 * database log through one MergedCursor, folding consecutive matching rows into one model and
 * attaching labels for special numbers, CNAP names and group calls. Subclasses supply the
 * settings, contact lookup, group-call rooms, the database cursor and the model objects. Load
 * passes run in update mode also record the newest dates and ids in fields that
 * isUpdatedLastCallLogDate later compares to decide whether a reload is needed. Content observers
 * call onDBChange, which runs an UnreadCountUpdater on its own worker thread, and mFuncState lets
 * another thread stop a running load.
 */
package com.skt.prod.comm.lib.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.util.LongSparseArray;
import android.text.format.DateUtils;
import android.util.Pair;

import com.skt.prod.comm.lib.StringResourceIds;
import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.database.calllog.CallLogQueries;
import com.skt.prod.comm.lib.database.model.CallLogEntry;
import com.skt.prod.comm.lib.database.model.CallLogEntry2;
import com.skt.prod.comm.lib.database.model.CallLogModel;
import com.skt.prod.comm.lib.database.model.GroupCallRoom;
import com.skt.prod.comm.lib.utils.CallLogSqlUtils;
import com.skt.prod.comm.lib.utils.CommonUtils;
import com.skt.prod.comm.lib.utils.CursorHolder;
import com.skt.prod.comm.lib.utils.LongSparseUtil;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.comm.lib.utils.MergedCursor;
import com.skt.prod.comm.lib.utils.MmsSmsObserver;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.comm.lib.utils.DBChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * T is cast to CallLogModel throughout loadCallLogList, so every model a subclass returns from
 * newCallLogModel or getContactMappingCallLogModel must be a CallLogModel, or the cast fails and
 * the load ends early.
 */
public abstract class BaseCallLogLoader<T> implements com.skt.prod.comm.lib.utils.DBChangeListener {
    /**
     * A CNAP name starting with this prefix makes loadCallLogList set the international-call label
     * and the 0x500000 number class on the new model.
     */
    public static final String PREFIX_LETTERING_INTERNATIONAL_CALL = "국제전화";
    /**
     * Source tags that are given to each CursorHolder and read back per row with
     * mergedCursor.getType(); the load loop only handles the OEM and DB tags and skips rows with
     * any other tag.
     */
    public static final int DATA_SOURCE_OEM_CALL_LOG = 1;
    public static final int DATA_SOURCE_DB_CALL_LOG = 2;
    public static final int DATA_SOURCE_SMS_LOG = 3;
    public static final int DATA_SOURCE_MMS_LOG = 4;

    /**
     * Another thread can stop a running load by setting INTERRUPTING; the load loop switches it
     * back to IDLE and returns null.
     */
    public static final int FUNC_STATE_IDLE = 1;
    public static final int FUNC_STATE_INTERRUPTING = 2;
    public static final int FUNC_STATE_RUNNING_FORCE = 3;
    public static final int FUNC_STATE_RUNNING = 4;

    private static String TAG = "";

    private UnreadCountUpdater mDbChangeTask;

    public Context mContext;

    protected AtomicInteger mFuncState = new AtomicInteger(FUNC_STATE_IDLE);

    // 오늘 조회한 날짜
    protected long mLastQueryDayStart = 0;
    // 최신 전화로그 날짜
    public long mLastCallLogDate = 0;
    // 전화로그 최신아이디
    protected long mLastCallLogId = 0;
    // sms최신아이디
    protected long mLastSmsLogId = 0;

    // 최신수신문자로그 날짜
    public long mLastReceivedSMSLogDate = 0;
    /**
     * Compared against CallLogQueries.getLastReceiveSMSDateId in isUpdatedLastCallLogDate together
     * with mLastReceivedSMSLogDate; nothing in this class assigns either field.
     */
    public long mLastReceivedSMSLogId = 0;

    // 가장최근에 조회한 전화로그번호
    protected String mLastCallLogNumber = null;

    /**
     * ISO country of the SIM; each row's countryIso is checked against it to decide whether the
     * row counts as a roaming call.
     */
    protected String mSimCountry = null;

    protected CallLogObserver mCallLogObserver = null;

    int mPendingChangeCount = 0;
    int mProcessedChangeCount = 0;

    private MmsSmsObserver mSmsObserver = null;
    private Thread mDbChangeThread = null;

    /**
     * Set by onDBChange; compareAndSet(false, true) leaves it true if it is already true, and
     * nothing in this class clears it.
     */
    AtomicBoolean mDbChangePending = new AtomicBoolean(false);

    /**
     * mContext is not set here, and loadCallLogList reads string resources through it, so it must
     * be assigned before any load.
     */
    public BaseCallLogLoader() {
        mSimCountry = TelephonyUtils.getSimOperatorCountry();
        // An empty or missing SIM country falls back to "KR", so the roaming check always has a
        // country to compare.
        if (TextUtils2.isEmpty(mSimCountry)) {
            mSimCountry = "KR";
        }
    }

    /**
     * Subclasses can return false to skip the received-SMS query and the SMS observer
     * registration.
     */
    protected boolean isSmsQueryCondition() {
        return true;
    }

    // 전화로그 날짜와 아이디가 업데이트 되었는지 검사한다.
    public final boolean isUpdatedLastCallLogDate(Context context, Pair<Long, Long> systemCallLogInfo, Pair<Long, Long> mmsCallLogInfo){
        // Returns false only when neither the OEM log nor the given system info is newer than the
        // tracked date and ids, and the local day has not changed since the last update-mode load.
        // A null info counts as "not newer".
        Pair<Long, Long> oemCallLogInfo = CallLogQueries.getLastCallLogDateId(context, getMessageLogSetting());

        Pair<Long, Long> dbTempCallLogInfo;
        if (isSmsQueryCondition()) {
            dbTempCallLogInfo = CallLogQueries.getLastReceiveSMSDateId(context);
        }
        else {
            // Every tracked value starts at 0 and this class never lowers one, so a zero pair
            // never triggers onDBChange below.
            dbTempCallLogInfo = new Pair<Long, Long>(0L, 0L);
        }

        boolean isUpdateLog = true;
        // The system pair's second value is compared with mLastSmsLogId, which the load loop
        // updates from DB-source ids, not from OEM ids.
        if ((oemCallLogInfo == null || mLastCallLogDate >= oemCallLogInfo.first && mLastCallLogId >= oemCallLogInfo.second)
               &&(systemCallLogInfo == null || mLastCallLogDate >= systemCallLogInfo.first &&  mLastSmsLogId >= systemCallLogInfo.second)){
            // Gets the UTC instant of local midnight. At +9h, 90,000,000 ms UTC becomes
            // 122,400,000 ms; subtracting 36,000,000 ms (the remainder past a whole day) and then
            // the offset gives 54,000,000 ms, which is local midnight. The raw offset ignores
            // daylight saving.
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis() + TimeZone.getDefault().getRawOffset();
            long lastQueryDayStart = currentTimeMillis - (currentTimeMillis % DateUtils.DAY_IN_MILLIS) - TimeZone.getDefault().getRawOffset();
            if(mLastQueryDayStart == lastQueryDayStart)
                isUpdateLog = false;
        }

        // A received SMS newer than the tracked date or id starts the background change task,
        // whatever this method returns.
        if (mLastReceivedSMSLogDate < dbTempCallLogInfo.first || mLastReceivedSMSLogId < dbTempCallLogInfo.second) {
            onDBChange();
        }

        return isUpdateLog;
    }

    // 지정한 번호들의 전화로그 리스트를 얻는다.
    public ArrayList<T> getCallLogList(ArrayList<String> numberList, int limitCount, CallLogType callLogType) {
        // Runs in reload mode, so tracking fields, mLastCallLogNumber and same-number grouping are
        // left alone.
        ArrayList<String> contactNumberList = CallLogSqlUtils.getPhoneNumberListForQuery(numberList);
        return findCallLogList(true, contactNumberList, limitCount, callLogType, false);
    }

    // 가장최근에 조회한 전화로그번호를 얻는다.
    public String getLastCallLogNumberForDial() {
        // Set by the latest non-reload load to the first row that is not a message, a 48-type
        // entry or a 0x800000-class number; it is null if no row qualified.
        return mLastCallLogNumber;
    }

    // 전화로그 리스트를 얻는다.
    protected synchronized ArrayList<T> findCallLogList(boolean isReload, ArrayList<String> contactNumberList, int limitCount, CallLogType callLogType, boolean updateCallLogCount) {
        // Both this method and loadCallLogList are synchronized on the loader, so loads never
        // overlap.
        return loadCallLogList(isReload, contactNumberList, limitCount, callLogType, updateCallLogCount);
    }

    /**************************private***********************************************************/
    private synchronized ArrayList<T> loadCallLogList(boolean isReload, ArrayList<String> contactNumberList, int limitCount, CallLogType callLogType, boolean updateCallLogCount) {
        ArrayList<T> callLogList = new ArrayList<T>();
        // Gets a copy of every newly created model, whatever the type filter; merged rows add
        // nothing here.
        ArrayList<T> newLogCheckList = new ArrayList<T>();
        boolean newLogCheckMode = false;
        // Group mode applies only when the list holds exactly one number and the text after its
        // first character is a group-call id; an empty string here would throw before the try
        // block.
        if (contactNumberList != null && contactNumberList.size() == 1) {
            String number = contactNumberList.get(0);
            if (PhoneNumberHelper.isGroupCall(number.substring(1)))
                newLogCheckMode = true;
        }
        MergedCursor mergedCursor = null;
        try {
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            long todayStartTimeInMillis = currentTimeMillis + TimeZone.getDefault().getRawOffset();
            // Same local-midnight calculation as in isUpdatedLastCallLogDate; it is stored only in
            // update mode.
            long currentDayStart = todayStartTimeInMillis - (todayStartTimeInMillis % DateUtils.DAY_IN_MILLIS) - TimeZone.getDefault().getRawOffset();
            boolean isSecurityCallSetting = getSecurityCallSetting();
            boolean isMessageLogSetting = getMessageLogSetting();

            // Group mode fetches only that group's rooms, and the other mode fetches all rooms; a
            // null list would throw inside the try and yield an empty result.
            ArrayList<GroupCallRoom> groupCallList = null;
            if (newLogCheckMode == true) {
                String number = contactNumberList.get(0);
                groupCallList = getGroupCallList(number.substring(1));
            } else
                groupCallList = getGroupCallList();

            // Rooms keyed by OEM call id; each matched row removes its room, so whatever is left
            // at the end had no matching row in this pass.
            LongSparseArray<GroupCallRoom> groupCallHashMap = new LongSparseArray<GroupCallRoom>();
            for (GroupCallRoom groupCallRoom : groupCallList) {
                groupCallHashMap.put(groupCallRoom.getOemCallId(), groupCallRoom);
            }

            // Group mode reads only the call-log rows of the rooms; the other mode filters by
            // number and passes the message-log setting to the query.
            Cursor systemCallLogCursor = null;
            if (newLogCheckMode == true) {
                systemCallLogCursor = CallLogQueries.getGroupCallLogListCursor(mContext, groupCallList);
            } else
                systemCallLogCursor = CallLogQueries.getCallLogListCursor(mContext, contactNumberList, isMessageLogSetting);

            // The app database log is not read in group mode; a null cursor simply leaves that
            // source out.
            Cursor dbCallLogCursor = null;
            if (newLogCheckMode == false)
                dbCallLogCursor = getDbCallLogListCursor(contactNumberList, currentTimeMillis);

            // Each source is tagged and paired with the name of its timestamp column, "date" for
            // OEM rows and "upt_ts" for DB rows.
            ArrayList<CursorHolder> cursorList = new ArrayList<>();
            if (systemCallLogCursor != null)
                cursorList.add(new CursorHolder(DATA_SOURCE_OEM_CALL_LOG, "date", systemCallLogCursor));
            if (dbCallLogCursor != null)
                cursorList.add(new CursorHolder(DATA_SOURCE_DB_CALL_LOG, "upt_ts", dbCallLogCursor));
            mergedCursor = new MergedCursor(cursorList, 2);

            int elapsedDays = 0;
            boolean isRoaming = false;
            boolean isUpdateMode;
            // Reload mode turns off both grouping and tracking. Update mode stores the day start
            // and tracks dates and ids, but groups rows only for the ALL list. Any other call does
            // neither.
            if (isReload == true) {
                updateCallLogCount = false;
                isUpdateMode = false;
            } else if (updateCallLogCount == true) {
                mLastQueryDayStart = currentDayStart;
                // 같은 번호의 로그 묶기는 전체 목록에서만 한다.
                if (callLogType != CallLogType.ALL)
                    updateCallLogCount = false;
                isUpdateMode = true;
            } else {
                isUpdateMode = false;
            }

            // Read only in update mode; rows newer than this time have their numbers queued for
            // extra info lookup.
            long lastCheckAddInfoCallLogTime = 0;
            if (isUpdateMode)
                lastCheckAddInfoCallLogTime = getLastCheckAddInfoCallLogTime();

            // Message ids already held in the DB log; OEM message rows with those ids are skipped
            // so they don't appear twice. The list stays null when message logs are off.
            ArrayList<Long> dbCallLogContainMessageIdList = null;
            if (isMessageLogSetting == true)
                dbCallLogContainMessageIdList = getDbCallLogContainMessageIdList();

            T prevcallLogModel = null;

            // Labels for call_keeper DB rows: cnapInfo "1", "2" and "3" map to these in order, and
            // any other non-empty code gets unknownName.
            String advertisementName = CommApplication.getInstance().getString(StringResourceIds.call_log_call_keeper_power_off);
            String distressCenter = CommApplication.getInstance().getString(StringResourceIds.call_log_call_keeper_power_call);
            String disqualificationCenter = CommApplication.getInstance().getString(StringResourceIds.call_log_call_keeper_power_dial);
            String unknownName = CommApplication.getInstance().getString(StringResourceIds.call_log_call_keeper_unknown);

            // Cleared only for non-reload loads, so the first qualifying row of this pass sets it
            // again.
            if (!isReload) {
                mLastCallLogNumber = null;
            }
            // State of the last kept, non-absorbed row; grouping compares each new row against
            // these values.
            long prevDate = 0;
            int prevType = 0;
            String prevNumber = "";
            String prevContactNumber = "";
            int prevLogTypeFlag = 0;
            int addedCount = 0;
            while (mergedCursor.moveToNext()) {
                int sourceType = mergedCursor.getType();

                long recordId;
                String logType;
                int logTypeFlag;
                long messageId = 0;
                String messageText = "";
                long messageDate = 0;
                long date;
                String number;
                String contactNumber;
                String countryIso;
                long duration = 0;
                String cnapInfo = "";

                String cnapName = "";
                String cdnipName = "";
                long videoDuration = 0;

                GroupCallRoom groupCallRoom = null;

                // OEM rows carry CNAP, CDNIP, video duration and message fields; DB rows leave
                // them empty or zero.
                if (sourceType == DATA_SOURCE_OEM_CALL_LOG) {
                    CallLogEntry2 callLogEntry = new CallLogEntry2();
                    callLogEntry.fillFromCursor(mergedCursor.getCursor());
                    recordId = callLogEntry.getId();
                    date = callLogEntry.getDate();
                    number = callLogEntry.getPhoneNumber();
                    duration = callLogEntry.getDuration();
                    logType = callLogEntry.getType();
                    boolean isRead = callLogEntry.isRead();
                    countryIso = callLogEntry.getCountryIso();
                    cnapName = callLogEntry.getCnapName();
                    cdnipName = callLogEntry.getCdnipName();
                    videoDuration = callLogEntry.getVideoDuration();
                    logTypeFlag = callLogEntry.getLogTypeFlag();
                    messageId = callLogEntry.getMessageId();
                    messageText = callLogEntry.getMessageText();
                    messageDate = callLogEntry.getMessageDate();

                    groupCallRoom = groupCallHashMap.get(recordId);

                    // A row matching a group room is taken out of the map. In reload mode outside
                    // group mode it is skipped; otherwise it shows the room's number and type
                    // 0x70, for example 0x0201 becomes (0x0201 & ~0xf0) | 0x70 = 0x0271.
                    if (groupCallRoom != null) {
                        groupCallHashMap.remove(recordId);
                        if (isReload == true && newLogCheckMode == false)
                            continue;

                        number = groupCallRoom.getGroupCallNumber();
                        // 그룹콜 로그 타입으로 바꾼다.
                        logTypeFlag = (logTypeFlag & ~0xf0) | 0x70;
                    }
                } else if (sourceType == DATA_SOURCE_DB_CALL_LOG) {
                    CallLogEntry callLogEntry = new CallLogEntry();
                    callLogEntry.fillFromCursor(mergedCursor.getCursor());
                    recordId = callLogEntry.getId();
                    date = callLogEntry.getDate();
                    number = callLogEntry.getPhoneNumber();

                    logType = callLogEntry.getType();
                    boolean isRead = callLogEntry.isRead();
                    countryIso = callLogEntry.getCountryIso();
                    cnapInfo = callLogEntry.getCnapInfo();

                    // Only call_keeper and call_keeper_video rows with a code get a label;
                    // cnapInfo for other DB rows passes through unchanged.
                    if ((TextUtils2.isSame(logType, "call_keeper_video") || TextUtils2.isSame(logType, "call_keeper"))  && !TextUtils2.isEmpty(cnapInfo)) {
                        if (TextUtils2.isSame("1", cnapInfo)) {
                            cnapInfo = advertisementName;
                        } else if (TextUtils2.isSame("2", cnapInfo)) {
                            cnapInfo = distressCenter;
                        } else if (TextUtils2.isSame("3", cnapInfo)) {
                            cnapInfo = disqualificationCenter;
                        } else {
                            cnapInfo = unknownName;
                        }
                    }

                    logTypeFlag = callLogEntry.getLogTypeFlag();
                } else {
                    // Rows from any other source are skipped before tracking or grouping.
                    continue;
                }

                // The newest date is shared by both sources, while the highest id is kept per
                // source: DB ids go to mLastSmsLogId and OEM ids to mLastCallLogId.
                if (isUpdateMode) {
                    if (date > mLastCallLogDate) {
                        mLastCallLogDate = date;
                    }
                    if (sourceType == DATA_SOURCE_DB_CALL_LOG) {
                        if (recordId > mLastSmsLogId) {
                            mLastSmsLogId = recordId;
                        }
                    } else if (sourceType == DATA_SOURCE_OEM_CALL_LOG) {
                        if (recordId > mLastCallLogId) {
                            mLastCallLogId = recordId;
                        }
                    }
                }

                // Bits 0xf0 give the entry's base type; 32 is the base type the MESSAGE filter
                // selects, and 112 (0x70) marks a group call.
                int baseType = logTypeFlag & 0xf0;
                int numberType = PhoneNumberHelper.getNumberType(number);
                // Message rows are dropped when message logs are off, when the filter is neither
                // ALL nor MESSAGE, when subtype 0x100 is already in the DB list, or when the
                // address is an email.
                if (baseType == 32) {
                    if (isMessageLogSetting == false)
                        continue;
                    if (callLogType != CallLogType.ALL && callLogType != CallLogType.MESSAGE)
                        continue;
                    if ((logTypeFlag & 0xf00) == 0x100 && dbCallLogContainMessageIdList != null && dbCallLogContainMessageIdList.contains(messageId))
                        continue;
                    if (TextUtils2.isEmailAddress(number))
                        continue;
                }
                // Only non-reload passes record a redial number; a group-call row records the
                // group's master number instead of the group number.
                if (isReload == false) {
                    if (mLastCallLogNumber == null) {
                        if (baseType != 32 && baseType != 48 && (numberType & 0xf00000) != 0x800000) {
                            if (baseType == 112) {
                                mLastCallLogNumber = PhoneNumberHelper.getGroupMasterPhoneNumber(number);
                            } else
                                mLastCallLogNumber = number;
                        }
                    }
                }

                boolean changeCountryName = false;
                // isRoaming starts false, so the first roaming row flags a change, as does each
                // later switch between roaming and home rows.
                boolean isRoamingLog = CallLogSqlUtils.isRoamingCallLog(countryIso, mSimCountry);
                if (isRoaming != isRoamingLog) {
                    changeCountryName = true;
                    isRoaming = isRoamingLog;
                }

                // 로밍 여부나 경과일이 바뀌면 이전 로그와 묶지 않는다.
                boolean changeElapsedDay = changeCountryName;
                // elapsedDays starts at 0, so the first row older than today also breaks grouping
                // with a prev that does not exist yet.
                int ret = CommonUtils.getElapsedDays(currentTimeMillis, date);
                if (elapsedDays != ret) {
                    changeElapsedDay = true;
                    elapsedDays = ret;
                }

                // Low nibble is the call direction. A row with zero voice plus video time is
                // marked 0x4000 unless it is a plain incoming call (type 1 with no 0x3000 bits);
                // for example 0x0002 with zero duration becomes 0x4002.
                int callLogType1 = logTypeFlag & 0xf;
                if (duration + videoDuration == 0)
                {
                    if (callLogType1 != 1 || ((logTypeFlag & 0x3000) != 0)) {
                        logTypeFlag |= 0x4000;
                    }
                }

                callLogType1 = logTypeFlag & 0xf;
                int callLogCallKeeperType = logTypeFlag & 0xf0;
                // The filter only decides whether a new model goes into the returned list;
                // filtered-out rows still take part in grouping, tracking and the prev state.
                boolean isAddFilterType = false;
                if (callLogType == CallLogType.ALL)
                    isAddFilterType = true;
                else if (callLogType == CallLogType.MISS) {
                    if (callLogType1 == 3)
                        isAddFilterType = true;
                } else if (callLogType == CallLogType.REJECT) {
                    if (callLogType1 == 1 && ((logTypeFlag & 0x3000) != 0))
                        isAddFilterType = true;
                } else if (callLogType == CallLogType.INCOM) {
                    if (callLogType1 == 1 && ((logTypeFlag & 0x3000) == 0))
                        isAddFilterType = true;
                } else if (callLogType == CallLogType.OUTGO) {
                    if (callLogType1 == 2 && duration != 0)
                        isAddFilterType = true;
                } else if (callLogType == CallLogType.GROUP_CALL) {
                    if (callLogCallKeeperType == 112)
                        isAddFilterType = true;
                } else if (callLogType == CallLogType.MESSAGE) {
                    if (callLogCallKeeperType == 32)
                        isAddFilterType = true;
                } else
                    isAddFilterType = true;

                boolean isContinue = false;

                // 같은 시각의 보류 통화 로그는 이전 로그에 숨김 로그로 합친다.
                if (sourceType == DATA_SOURCE_OEM_CALL_LOG && prevType == sourceType && prevcallLogModel != null && prevDate == date) {
                    if (DeviceInfo.getInstance().getManufacturerID() == 8192) {
                        if ((logTypeFlag & 0x40000) == 0x40000) {
                            if (((CallLogModel) prevcallLogModel).getDate() == date)
                            {
                                // For this id, a 0x200-subtype row moves its duration from the
                                // previous model's voice time to its video time.
                                if ((logTypeFlag & 0xf00) == 0x200) {
                                    ((CallLogModel) prevcallLogModel).setDuration(((CallLogModel) prevcallLogModel).getDuration() - duration);
                                    ((CallLogModel) prevcallLogModel).setVideoDuration(((CallLogModel) prevcallLogModel).getVideoDuration() + duration);
                                }
                            }
                            isContinue = true;
                        }
                    }
                    else if (DeviceInfo.getInstance().getManufacturerID() == 16384 || DeviceInfo.getInstance().getManufacturerID() == 28672) {
                        if ((logTypeFlag & 0x40000) == 0x40000) {
                            if (((CallLogModel) prevcallLogModel).getDate() == date)
                            {
                                // For these ids, the duration is added to video time for a base-0,
                                // 0x200-subtype row and to voice time otherwise, and the 0xf00
                                // bits are rewritten to match only if the previous model also
                                // carries 0x40000.
                                int mergedLogTypeFlag = ((CallLogModel) prevcallLogModel).getLogTypeFlag();
                                if (baseType == 0 && (logTypeFlag & 0xf00) == 0x200) {
                                    ((CallLogModel) prevcallLogModel).setVideoDuration(((CallLogModel) prevcallLogModel).getVideoDuration() + duration);
                                    mergedLogTypeFlag &= ~0x100;
                                    mergedLogTypeFlag |= 0x200;
                                } else {
                                    ((CallLogModel) prevcallLogModel).setDuration(((CallLogModel) prevcallLogModel).getDuration() + duration);
                                    mergedLogTypeFlag &= ~0x200;
                                    mergedLogTypeFlag |= 0x100;
                                }
                                if ((((CallLogModel) prevcallLogModel).getLogTypeFlag() & 0x40000) == 0x40000)
                                {
                                    ((CallLogModel) prevcallLogModel).setLogTypeFlag(mergedLogTypeFlag);
                                }
                            }
                            isContinue = true;
                        }
                    }
                }

                // An absorbed row adds only a hidden id and leaves the prev state unchanged, so
                // the next row is compared with the same previous row.
                if (isContinue) {
                    ((CallLogModel) prevcallLogModel).addHiddenCallLogId(recordId);
                    continue;
                }

                T callLogModel = null;
                T newLogModel = null;
                boolean mergeMode = false;
                // 하위 1비트는 OEM 전화로그 여부
                long callLogUid = (recordId << 1) + (sourceType == DATA_SOURCE_OEM_CALL_LOG ? 1 : 0);

                // Group rows use the room's sorted number as both the normalized number and the
                // contact number; when any of numberType's low three bits are set, the contact
                // number is the normalized form.
                String shortcutNumber = PhoneNumberHelper.getNormalNumber(number, numberType);

                if (groupCallRoom != null) {
                    contactNumber = groupCallRoom.getSortedGroupCallNumber();
                    shortcutNumber = contactNumber;
                } else
                    contactNumber = number;

                if ((numberType & 7) != 0) {
                    contactNumber = shortcutNumber;
                }

                // Grouping key that must equal the previous row's. The 0x3000 bits collapse to
                // 0x1000, base 64 keeps its subtype, and bases 0 and 112 keep 0x4000, so 0x4002
                // (key 0x4000) and 0x0002 (key 0) to one number stay apart.
                int mergeTypeFlag = logTypeFlag & 0xf0;
                if ((logTypeFlag & 0x3000) != 0)
                    mergeTypeFlag |= 0x1000;
                else if (mergeTypeFlag == 64)
                    mergeTypeFlag |= logTypeFlag & 0xf00;
                else if (mergeTypeFlag == 0 || mergeTypeFlag == 112) {
                    if ((logTypeFlag & 0x4000) != 0)
                        mergeTypeFlag |= 0x4000;
                }

                if ((numberType & 0xf18) != 0)
                    mergeTypeFlag |= numberType;
                if ((logTypeFlag & 0x18000) != 0)
                    mergeTypeFlag |= logTypeFlag & 0x18000;
                int mergeCallType;
                // Base-16 rows pass the source check against any previous source; every other row
                // must come from the same source as the previous row.
                if ((logTypeFlag & 0xf0) == 16) {
                    mergeCallType = sourceType;
                } else
                    mergeCallType = prevType;

                boolean contactCheck = false;
                // Checked only when grouping is on. Numbers in the 0x800000 class always pass;
                // others need the same normalized number, and when the previous model is not a
                // saved contact the contact numbers must match too.
                if (updateCallLogCount && prevcallLogModel != null) {
                    if ((numberType & 0xf00000) == 0x800000) {
                        contactCheck = true;
                    } else if (TextUtils2.isSame(shortcutNumber, prevNumber)) {
                        contactCheck = true;
                        if (!((CallLogModel) prevcallLogModel).isSavedContact() && !TextUtils2.isSame(contactNumber, prevContactNumber))
                            contactCheck = false;
                    }
                }
                if (isContinue) {
                    Logger.e(TAG, "tempCallLogModel is not null!");
                }

                // Besides the contact check, a row joins the previous model only if the grouping
                // key matches, the day and roaming state did not change, and the source check
                // passes.
                if (contactCheck && prevLogTypeFlag == mergeTypeFlag && changeElapsedDay == false && mergeCallType == sourceType && prevcallLogModel != null) {
                    mergeMode = true;
                    callLogModel = prevcallLogModel;
                } else {
                    int normalizeNumberType = numberType & 0xf00000;
                    // Numbers in the 0x800000 class skip the contact lookup and are labelled as an
                    // emergency alert (bit 0x20000) or by their CNAP name.
                    if (normalizeNumberType == 0x800000) {
                        callLogModel = newCallLogModel();
                        if ((logTypeFlag & 0x20000) != 0) {
                            ((CallLogModel) callLogModel).setDisplayName(mContext.getString(StringResourceIds.call_log_emergency_alert_message));
                            ((CallLogModel) callLogModel).addDisplayExceptionMask(2);
                        } else if (!TextUtils2.isEmpty(cnapName)) {
                            ((CallLogModel) callLogModel).setDisplayName(cnapName);
                            ((CallLogModel) callLogModel).addDisplayExceptionMask(2);
                        }
                    } else {
                        // The second value, when not null, replaces the number stored on the
                        // model.
                        Pair<T, String> objects = getContactMappingCallLogModel(shortcutNumber, isSecurityCallSetting);
                        callLogModel = objects.first;

                        // Number classes 0x300000 and 0x400000 get info labels; the two roaming
                        // numbers get names only when the number is not a saved contact.
                        if (normalizeNumberType == 0x300000) {
                            ((CallLogModel) callLogModel).setCnapInfo(mContext.getString(StringResourceIds.call_log_urgent_phonenumber));
                        } else if (normalizeNumberType == 0x400000) {
                            ((CallLogModel) callLogModel).addDisplayExceptionMask(1);
                            ((CallLogModel) callLogModel).setCnapInfo(mContext.getString(StringResourceIds.call_log_lost_phone_center_phonenumber));
                        } else if ((((CallLogModel) callLogModel).isSavedContact() == false) && PhoneNumberHelper.isSpecialRoamingNumber(number, "263439000") == true) {
                            ((CallLogModel) callLogModel).setDisplayName(mContext.getString(StringResourceIds.call_log_roaming_center_phonenumber));
                            ((CallLogModel) callLogModel).addDisplayExceptionMask(2);
                        } else if ((((CallLogModel) callLogModel).isSavedContact() == false) && PhoneNumberHelper.isSpecialRoamingNumber(number, "232100404") == true) {
                            ((CallLogModel) callLogModel).setDisplayName(mContext.getString(StringResourceIds.call_log_mofa_gov_phonenumber));
                            ((CallLogModel) callLogModel).addDisplayExceptionMask(2);
                        }

                        if (objects.second != null) {
                            number = objects.second;
                        }
                    }
                    // Base 80 labels depend on subtype 0x100; base 48 and number class 0x900000
                    // get display names, with a group-call name built from the number.
                    if (baseType == 80) {
                        if ((logTypeFlag & 0xf00) == 0x100) {
                            ((CallLogModel) callLogModel).setDisplayName(mContext.getString(StringResourceIds.call_log_lost_phone_owner_phonenumber));
                        } else {
                            ((CallLogModel) callLogModel).setCnapInfo(mContext.getString(StringResourceIds.call_log_lost_phone_center_phonenumber));
                            ((CallLogModel) callLogModel).addDisplayExceptionMask(1);
                        }
                    } else if (baseType == 48) {
                        ((CallLogModel) callLogModel).setDisplayName(mContext.getString(StringResourceIds.call_log_t_group_on));
                        ((CallLogModel) callLogModel).addDisplayExceptionMask(2);
                    } else if (normalizeNumberType == 0x900000) {
                        ((CallLogModel) callLogModel).setDisplayName(getGroupCallDisplayName(number));
                        ((CallLogModel) callLogModel).addDisplayExceptionMask(2);
                    }
                    ((CallLogModel) callLogModel).setCallLogUid(callLogUid);
                    ((CallLogModel) callLogModel).setType(logType);
                    // How duration is stored depends on the manufacturer id: 12288 keeps both
                    // fields, 16384 and 28672 send a base-0, 0x200-subtype duration to video time,
                    // and any other id stores voice time only.
                    if (DeviceInfo.getInstance().getManufacturerID() == 12288) {
                        ((CallLogModel) callLogModel).setDuration(duration);
                        ((CallLogModel) callLogModel).setVideoDuration(videoDuration);
                    } else if (DeviceInfo.getInstance().getManufacturerID() == 16384) {
                        if (baseType == 0 && (logTypeFlag & 0xf00) == 0x200) {
                            ((CallLogModel) callLogModel).setVideoDuration(duration);
                        } else {
                            ((CallLogModel) callLogModel).setDuration(duration);
                        }
                    } else if (DeviceInfo.getInstance().getManufacturerID() == 28672) {
                        if (baseType == 0 && (logTypeFlag & 0xf00) == 0x200) {
                            ((CallLogModel) callLogModel).setVideoDuration(duration);
                        } else {
                            ((CallLogModel) callLogModel).setDuration(duration);
                        }
                    } else
                        ((CallLogModel) callLogModel).setDuration(duration);
                    ((CallLogModel) callLogModel).setElapsedDays(elapsedDays);
                    ((CallLogModel) callLogModel).setDate(date);
                    // The roaming country is stored only while the current row is a roaming one.
                    if (isRoaming) {
                        ((CallLogModel) callLogModel).setRoamingCountry(countryIso);
                    }

                    ((CallLogModel) callLogModel).setNumber(number);
                    // The CNAP name is not stored for outgoing calls (type 2); the international
                    // prefix switches the number class to 0x500000 for the flag below.
                    if (TextUtils2.isEmpty(cnapName) == false && callLogType1 != 2) {
                        ((CallLogModel) callLogModel).setCnapName(cnapName);
                        if (cnapName.startsWith(PREFIX_LETTERING_INTERNATIONAL_CALL)) {
                            ((CallLogModel) callLogModel).setCnapInfo(mContext.getString(StringResourceIds.call_log_international_call));
                            normalizeNumberType = 0x500000;
                        }
                    }

                    // A call_keeper label from a DB row overrides any info label set above, since
                    // it is applied last.
                    if (!TextUtils2.isEmpty(cnapInfo))
                        ((CallLogModel) callLogModel).setCnapInfo(cnapInfo);
                    ((CallLogModel) callLogModel).setLogTypeFlag(logTypeFlag | normalizeNumberType);
                    if (baseType == 32)
                    {
                        ((CallLogModel) callLogModel).setMessageId(messageId);
                        ((CallLogModel) callLogModel).setMessageText(messageText);
                        ((CallLogModel) callLogModel).setMessageDate(messageDate);
                    }
                    if (!TextUtils2.isEmpty(cdnipName))
                        ((CallLogModel) callLogModel).setCdnipName(cdnipName);

                    if (groupCallRoom != null)
                        ((CallLogModel) callLogModel).setOldRoomId(groupCallRoom.getOldRoomId());

                    // The copy is made after every field is set but before any ids are added;
                    // lines below add the first id to both.
                    newLogModel = newCallLogModel(callLogModel);
                    newLogCheckList.add(newLogModel);

                    if (isAddFilterType)
                        callLogList.add(callLogModel);
                    // Queues lookups only for new models newer than the last check, with a
                    // non-empty number, outside the 0x800000 class.
                    if (isUpdateMode && date > lastCheckAddInfoCallLogTime && !TextUtils2.isEmpty(shortcutNumber)
                            && normalizeNumberType != 0x800000 && normalizeNumberType != 112) {
                        addLastInfoQueryNumberList(shortcutNumber);
                    }
                    prevcallLogModel = callLogModel;
                }

                ((CallLogModel) callLogModel).addCallLogId(recordId);
                ((CallLogModel) callLogModel).addCallLogUid(callLogUid);

                // newLogModel is null for merged rows, so later ids of a group go only to the
                // grouped model.
                if (newLogModel != null) {
                    ((CallLogModel) newLogModel).addCallLogId(recordId);
                    ((CallLogModel) newLogModel).addCallLogUid(callLogUid);
                }

                // Called with the date of every non-absorbed row in cursor order.
                if (isUpdateMode) {
                    setLastInfoQueryDate(date);
                }

                // limitCount of 0 or less means no limit. Only new models that pass the filter
                // count, so with limit 3 the loop stops after the third such entry, and merged
                // rows don't count.
                if (limitCount > 0 && isAddFilterType == true && mergeMode == false) {
                    addedCount++;
                    if (addedCount == limitCount)
                        break;
                }

                // An interrupted load returns null rather than a partial list and resets the state
                // to IDLE; callers must handle null.
                if (mFuncState.compareAndSet(FUNC_STATE_INTERRUPTING, FUNC_STATE_IDLE)) {
                    return null;
                }

                // Saved only for rows that reach here; a row that hits the limit breaks out first
                // and never becomes prev.
                prevDate = date;
                prevLogTypeFlag = mergeTypeFlag;
                prevNumber = shortcutNumber;
                prevContactNumber = contactNumber;
                prevType = sourceType;
            }

            // Leftover rooms are those with no OEM row in this full, unlimited, non-reload pass.
            if (callLogType == CallLogType.ALL && isReload == false && groupCallHashMap.size() > 0 && limitCount == 0) {
                LongSparseUtil.valuesFromLongSparseArray(groupCallHashMap);
            }
        } catch (Exception e) {
        } catch (Error e) {
        } finally {
            // Runs on every exit, including the null return on interrupt and caught failures.
            if (mergedCursor != null)
                mergedCursor.close();
        }

        // Any Exception or Error inside the loop ends it, and the rows built so far are returned.
        return callLogList;
    }

    public final void registerSmsObserver(Context context, Handler handler) {
        // Registers only once per loader; the observer watches the mms-sms URI and all
        // descendants, and the first registration also starts a ReadSmsLogLoader thread.
        if(mSmsObserver == null) {
            mSmsObserver = new MmsSmsObserver(handler);
            context.getContentResolver().registerContentObserver(Uri.parse("content://mms-sms"), true, mSmsObserver);
            mSmsObserver.addOnDBChangeListener(this);

            Thread t = new Thread(new ReadSmsLogLoader(this, context));
            t.start();
        }
    }

    public final void registerObserver(final Context context, Handler handler) {
        // The SMS observer is added only when isSmsQueryCondition allows it.
        mCallLogObserver = new CallLogObserver(this, handler);
        context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mCallLogObserver);

        if (isSmsQueryCondition()) {
            registerSmsObserver(context, handler);
        }
    }

    protected abstract boolean isEnableCacheUpdateMode();

    protected abstract boolean isEnableInfoQueryUpdateMode();

    @Override
    public final void onDBChange() {
        // Marks a pending change, creates the shared task on first use and starts a new worker
        // thread only if none has run or the last one has finished; while a worker is alive, only
        // the flag is set.
        mDbChangePending.compareAndSet(false, true);
        if (mDbChangeTask == null)
            mDbChangeTask = new UnreadCountUpdater(this);

        // Starts as TERMINATED, so the first call, or a failed state read, starts a thread.
        Thread.State state = Thread.State.TERMINATED;
        try {
            if (mDbChangeThread != null)
                state = mDbChangeThread.getState();
        } catch (Exception e) {
        }

        if (state == Thread.State.TERMINATED) {
            mDbChangeThread = new Thread(mDbChangeTask);
            mDbChangeThread.start();
        }
    }

    protected abstract boolean getSecurityCallSetting();

    protected abstract boolean getMessageLogSetting();

    protected abstract Pair<Long, Long> getLastReadSMSCallLogDateId();

    /**
     * Called for numbers of new models newer than getLastCheckAddInfoCallLogTime, only in update
     * mode.
     */
    protected abstract void addLastInfoQueryNumberList(String number);

    /**
     * Called in update mode with the date of each non-absorbed row.
     */
    protected abstract void setLastInfoQueryDate(long lastCallLogDate);

    /**
     * Must not return null; a null list makes the whole load return empty.
     */
    protected abstract ArrayList<GroupCallRoom> getGroupCallList();

    protected abstract ArrayList<GroupCallRoom> getGroupCallList(String groupId);

    /**
     * May return null, in which case only OEM rows are read.
     */
    protected abstract Cursor getDbCallLogListCursor(ArrayList<String> contactNumberList, long currentTimeMillis);

    protected abstract LongSparseArray<T> getNewLogHistoryItemList();

    protected abstract LongSparseArray<Boolean> getNewLogHistoryItemClearList();

    protected abstract String getGroupCallDisplayName(String number);

    /**
     * The first value must be a CallLogModel; the second, if not null, becomes the model's stored
     * number.
     */
    protected abstract Pair<T, String> getContactMappingCallLogModel(String number, boolean isSecurityCallSetting);

    protected abstract void setLastCallLogViewType();

    protected abstract void onChangedCallLogObserver();

    protected abstract void onChangedSmsObserver();

    protected abstract void onChangedMmsObserver();

    protected abstract long getLastReadCallLogTime();

    protected abstract void clearCallLogCountByPhoneNumber();

    /**
     * Ids matched against OEM message rows of subtype 0x100 so that those rows are skipped.
     */
    protected abstract ArrayList<Long> getDbCallLogContainMessageIdList();

    protected abstract T newCallLogModel();

    /**
     * Copy used for newLogCheckList; it is taken before ids are added to the original.
     */
    protected abstract T newCallLogModel(T callLogModel);

    protected abstract long getLastCheckAddInfoCallLogTime();

    protected abstract void setNeedUpdateCallLogNotification();
    protected abstract void deleteGroupCall();

    protected abstract void addCallLogCountByPhoneNumber();

}

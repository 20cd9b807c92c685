package com.skt.prod.phonebook.business.stat;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.business.statistics.model.StatLog;
import com.skt.prod.phonebook.business.statistics.model.StatisticsItem;
import com.skt.prod.phonebook.business.statistics.model.StatisticsPayload;
import com.skt.prod.phonebook.database.model.ApiEndpoint;
import com.skt.prod.phonebook.database.model.TypedJsonRecord;
import com.skt.prod.phonebook.database.profile.AccountContactsCopier;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 1. 주요기능 : 00s 정보수집 및 서버전송 기능
 *
 * </pre>
 **/
@SuppressLint("SimpleDateFormat")
public final class StatManager implements CacheClearable {

    /**
     * Keyed by activity simple name. A second start before a stop overwrites the first time, so
     * only the latest start is paired with a stop.
     */
    private HashMap<String, String> startTimes = new HashMap<String, String>();
    /**
     * Static so the upload task can read it as StatManager.statLog; it is the object the singleton
     * loaded or created.
     */
    static StatisticsPayload statLog;
    StatLog addInfoLog;

    /**
     * In the shown code, these two are read and changed only while holding lock.
     */
    final ArrayList<TypedJsonRecord> pendingAdClicks;
    final HashMap<String, ApiEndpoint> pendingAdTypes;
    /**
     * Filled from AdStatDao on the first PendingFlushTask run, then updated as endpoints change.
     */
    HashMap<String, ApiEndpoint> adTypeCache;

    /**
     * Null or TERMINATED means a new upload thread may start. The upload callbacks set it back to
     * null.
     */
    Thread sendLogThread = null;

    StatLog t114Log;
    Thread t114SendThread = null;

    Thread adClickThread = null;
    /**
     * Guards the pending ad collections and the adClickThread start check.
     */
    final Object lock = new Object();

    private static String					defaultText			= "";
	

    /**
     * StatisticsHolder is loaded on the first execution of
     * StatManager.getInstance() or the first access to StatisticsHolder.instance
     */
    private static class StatisticsHolder {
        /**
         * Built when the holder class is first initialized, so construction is lazy and happens
         * once.
         */
        private static final StatManager instance = new StatManager();
    }

    /**
     * <pre>
     * 1. 주요기능 : 생성자. 처음에 StatLog 를 파일에서 로딩한다.!!
     *
     * </pre>
     *
     */
    private StatManager() {
        // Each load may return null, and a failed load also rewrites its file with null. The
        // checks below replace null with empty objects, so later code uses these fields without
        // null checks.
        statLog = StatStorage.loadStatLog();
        addInfoLog = StatStorage.loadAddInfoLog();
        t114Log = StatStorage.loadT114Log();

        if (statLog == null) {
            statLog = new StatisticsPayload();
        }

        if (addInfoLog == null) {
            addInfoLog = new StatLog();
        }

        if (t114Log == null) {
            t114Log = new StatLog();
        }

        // Ad queues start empty on every launch. Unsent ad clicks outlive the process only through
        // AdStatDao.
        pendingAdClicks = new ArrayList<>();
        pendingAdTypes = new HashMap<>();
    }

    // Holder 클래스에서 사용하는 생성자
    StatManager(byte unused) {
        this();
    }

    /**
     * <pre>
     * 1. 주요기능 : getInstance()
     *
     * </pre>
     */
    public static StatManager getInstance() {
        return StatisticsHolder.instance;
    }

    /* (non-Javadoc)
     * @see com.skt.prod.phonebook.business.CacheClearable#clearCache()
     */
    @Override
	public void clearCache() {
        // Each log is saved right after clearing, so the empty state survives a restart.
        if (statLog != null) {
            statLog.stat.clear();
            StatStorage.saveStatLog(statLog);
        }

        if (addInfoLog != null) {
            addInfoLog.stat.clear();
            StatStorage.saveAddInfoLog(addInfoLog);
        }

        if (t114Log != null) {
            t114Log.stat.clear();
            StatStorage.saveT114Log(t114Log);
        }
    }

    /**
     * <pre>
     * 1. 주요기능 : Activity 별 시간측정 시작
     *
     * </pre>
     *
     * @param activity
     */
    public void startTime(Activity activity) {
        try {

            // The simple class name is the item ID, so activities with the same simple name in
            // different packages share one timer entry.
            recordStartTime(activity.getClass().getSimpleName());

        } catch (Exception e) {
            // Tombstone !!!
        }
    }

    /**
     * <pre>
     * 1. 주요기능 : Start Time 을 기록한다. Hashmap 기록
     *
     * </pre>
     *
     * @param itemID
     */
    private synchronized void recordStartTime(String itemID) {
        try {
            String t = DateUtils.getISO8601TimeStamp(0, true);
            startTimes.put(itemID, t);
        } catch (Exception e) {
            // Tombstone !!!
        }
    }

    /**
     * <pre>
     * 1. 주요기능 : Activity 별 시간측정 종료
     *
     * </pre>
     *
     * @param activity
     */
    public void stopTime(Activity activity) {
        try {
            recordEndTime(activity.getClass().getSimpleName());

        } catch (Exception e) {
            // Tombstone !!!
        }
    }

    /**
     * <pre>
     * 1. 주요기능 : End Time 을 기록한다
     *
     * </pre>
     *
     * @param itemID
     */
    private synchronized void recordEndTime(String itemID) {
        try {
            // The end time is taken first. A stop without a matching start records nothing.
            String endTime = DateUtils.getISO8601TimeStamp(0, true);
            if (startTimes.containsKey(itemID)) {
                fillDeviceInfo(statLog);

                String startTime = startTimes.get(itemID);
                // The start entry is removed even while roaming, so that session is dropped rather
                // than recorded later.
                startTimes.remove(itemID);

                if (!PhoneBookUtils.isRoamingState()) {
                    StatisticsItem item = new StatisticsItem();
                    item.itemID = itemID;
                    item.itemStartTM = startTime;
                    item.itemEndTM = endTime;

                    statLog.stat.add(item);
                }
            }

        } catch (Exception e) {
            // Tombstone !!!
        }
    }

    /**
     * <pre>
     * 1. 주요기능 : 메뉴클릭 기능
     *
     * </pre>
     *
     * @param itemID
     * @param clickType
     */
    public void addClickAction(String itemID, String clickType) {
        // Uses display code "00" when the caller gives none.
        addClickAction(itemID, clickType, "00");
    }

    /**
     * <pre>
     * 1. 주요기능 : 메뉴클릭 기능
     *
     * </pre>
     *
     * @param itemID
     * @param clickType
     * @param displayCode
     */
    public synchronized void addClickAction(String itemID, String clickType, String displayCode) {
        try {
            // Device and user fields are refreshed on every event, even while roaming, so an
            // upload sends the latest values.
            fillDeviceInfo(statLog);

            if (!PhoneBookUtils.isRoamingState()) {
                // A click has equal start and end times. The upload adds CLICK_TYPE and
                // DISPLAY_CODE only when clickType is non-empty.
                String time = DateUtils.getISO8601TimeStamp(0, true);
                StatisticsItem item = new StatisticsItem();
                item.itemID = itemID;
                item.itemStartTM = time;
                item.itemEndTM = time;
                item.clickType = clickType;
                item.displayCode = displayCode;

                statLog.stat.add(item);
            }
        } catch (Exception e) {

        }
    }

    /**
     * <pre>
     * 1. 주요기능 : 통계 로그에 단말/사용자 정보를 채운다.
     *
     * </pre>
     *
     * @param payload
     */
    private static void fillDeviceInfo(StatisticsPayload payload) {
        // Overwrites every header field that ClientStatUploadTask sends with each upload.
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        payload.deviceID = AccountPreferences.getInstance().getDeviceId();
        payload.deviceModelName = DeviceInfo.DEVICE_NAME;
        payload.osVer = deviceInfo.getSDKVersionName();
        payload.userID = AccountPreferences.getInstance().getUserId();
        payload.lineID = AccountPreferences.getInstance().getLineId();
        payload.clientVer = (String) AppVersion.current().getVersionInfo();
        payload.telcoName = TelephonyUtils.getSimOperatorName();
    }

    /**
     * <pre>
     * 1. 주요기능 : 00s 스케쥴 함수
     *
     * </pre>
     */
    
	public synchronized void sendLog() {
		// Starts an upload only for an activated account with no reset in progress. A live upload
		// thread is never replaced, so this method starts at most one at a time.
		if (AuthResetManager.getInstance().isUserAccountActivated() && !TpdApplication.getInstance().getIsStartResetProgress()) {
			
				if (sendLogThread == null || sendLogThread.getState() == Thread.State.TERMINATED) {
					sendLogThread = new Thread(new ClientStatUploadTask(this));
					sendLogThread.start();
				}
			
		}
	}
   
    /**
     * <pre>
     * 1. 주요기능 : 계정정보를 Json 형식으로 만든다. [ { N:D }, ... ]
     *
     * </pre>
     *
     */
    public void sendAddInfo_AccountsLog() {
        // Stays null if JSON building fails, and then nothing is queued. Shape:
        // {"ACCOUNTS":[{"ACCOUNT_NAME":..,"ACCOUNT_TYPE":..,"CONTACTS_COUNT":3}, ...]}.
        String contactsLog = null;
        try {
            JSONArray jsonLogList = new JSONArray();
            JSONObject jsonLogStat = new JSONObject();

            // 사용자의 모든계정에 대한 동기화 연락처 갯수
            List<Account> accounts = TAccountHelper.getWritableAccountList();

            AccountContactsCopier copy = new AccountContactsCopier();

            for (Account account : accounts) {
                JSONObject o = new JSONObject();
                o.put("ACCOUNT_NAME", account.name);
                o.put("ACCOUNT_TYPE", account.type);

                int count = copy.getAccountContactsCount(account);
                o.put("CONTACTS_COUNT", count);
                jsonLogList.put(o);
            }

            jsonLogStat.put("ACCOUNTS", jsonLogList);

            contactsLog = jsonLogStat.toString();

        } catch (JSONException je) {
            // is it a Tombstone !!!
        }

        // Each entry is saved right away. ClientStatUploadTask sends only the first queued
        // add-info entry per request.
        if (!TextUtils2.isTrimEmpty(contactsLog)) {
            addInfoLog.stat.add(contactsLog);

            // ClientStat 의 addInfo 정보도 파일로 저장해 둔다 !
            StatStorage.saveAddInfoLog(addInfoLog);
        }
    }

    /**
     * <pre>
     * 1. 주요기능 : 이교환 설정이 기본설정인지 커스텀설정인지 서버에 전송한다.
     *
     * </pre>
     */
    public void sendAddInfo_ExchangeSettingLog() {
        // Produces {"EXCHANGE_SERVER": value}; nothing is queued if building fails.
        String exchangeSettingLog = null;

        try {


            JSONObject jsonLogStat = new JSONObject();
            jsonLogStat.put("EXCHANGE_SERVER", AccountPreferences.getInstance().getExchangeServerAccountServer());

            exchangeSettingLog = jsonLogStat.toString();
        } catch (JSONException je) {

        }

        if (!TextUtils2.isTrimEmpty(exchangeSettingLog)) {
            addInfoLog.stat.add(exchangeSettingLog);

            // ClientStat 의 addInfo 정보도 파일로 저장해 둔다 !
            StatStorage.saveAddInfoLog(addInfoLog);
        }
    }

    /**
     *
     * <pre>
     * 1. 주요기능 : 유니콘 클릭 로그 전송
     *
     * {
     *                 QUERY_KEY   : 검색어 의미 .
     *                 YP_ID       :
     *                 ACTIVITY_ID :
     *                 CLICK_TYPE  :
     *                 DATE        : 클릭로그를 만든 시점.
     *         }
     *
     * </pre>
     *
     * @param queryKey
     * @param YP_ID
     * @param activityId
     * @param clickType
     */
    public void sendT114ClickLog(String queryKey, String YP_ID, String activityId, String clickType) {
        // Blank fields become "", so every entry has all five keys. A null result is treated as
        // blank and dropped.
        String t114ClickLog = buildClickJson(queryKey, YP_ID, activityId, clickType);
        if (!TextUtils2.isTrimEmpty(t114ClickLog)) {
            // Not written to file here. The T114 file is written when an upload finishes or the
            // cache is cleared.
            t114Log.stat.add(t114ClickLog);

            // 업로드 스레드 실행.
            scheduleT114Upload();
        }
    }

    /**
     * <pre>
     * 1. 주요기능 : T114 로그를 업로드 하는 쓰레드 실행
     *
     * </pre>
     */
	void scheduleT114Upload() {
		// Gated only on account activation. A thread that is still alive is left running.
		if (AuthResetManager.getInstance().isUserAccountActivated()) {

			if (t114SendThread == null || t114SendThread.getState() == Thread.State.TERMINATED) {
				t114SendThread = new Thread(new T114UploadTask(this));
				t114SendThread.start();
			}
		}
	}

    /**
     * <pre>
     * 1. 주요기능 : 클릭로그 json 만 만든다.
     *
     * </pre>
     *
     * @param queryKey
     * @param YP_ID
     * @param activityId
     * @param clickType
     */
    private static String buildClickJson(String queryKey, String YP_ID, String activityId, String clickType) {
        // Stays null if any put fails, which the caller treats as nothing to send.
        String result = null;
        JSONObject json = new JSONObject();
        try {
            json.put("QUERY_KEY", TextUtils2.isTrimEmpty(queryKey) ? "" : queryKey);
            json.put("YP_ID", TextUtils2.isTrimEmpty(YP_ID) ? "" : YP_ID);
            json.put("ACTIVITY_ID", TextUtils2.isTrimEmpty(activityId) ? "" : activityId);
            json.put("CLICK_TYPE", TextUtils2.isTrimEmpty(clickType) ? "" : clickType);
            json.put("DATE", DateUtils.getISO8601TimeStamp(0, true));
        } catch (JSONException je) {
            // Tombstone !!!
            return result;
        }
        result = json.toString();
        return result;
    }

    /**
     * <pre>
     * 1. 주요기능 : 광고 연동시 별도로 T114 전송로직
     *
     *          클릭 로그 만드는 함수와 별도임 으로 주의.
     * </pre>
     *
     * @param type
     * @param url
     * @param domain
     * @param api
     * @param adLog
     */
    public void sendT114AdClickLog(String type, String url, String domain, String api, String adLog) {


        // Blank ad logs are ignored and nothing is scheduled.
        if (!TextUtils2.isTrimEmpty(adLog)) {
            final ApiEndpoint adType = new ApiEndpoint();
            adType.setType(type);
            adType.setUrl(url);
            adType.setDomain(domain);
            adType.setApi(api);

            synchronized (lock) {
                // Keeps only the latest endpoint per type. PendingFlushTask writes changed ones to
                // the database.
                pendingAdTypes.put(type, adType);

                // The record is tagged with its type so AdClickUploadTask can pick out the records
                // for its endpoint.
                final TypedJsonRecord adLog1 = new TypedJsonRecord();
                adLog1.setType(type);
                adLog1.setJsonString(adLog);
                pendingAdClicks.add(adLog1);
                // 데이타를 업데이트 하는 스레드로직 실행
                scheduleAdUpload();
            }
        }
    }

    /**
     * <pre>
     * 1. 주요기능 : 광고 연동시 별도로 T114 전송로직 ( 스레드 실행부분 )
     *
     * </pre>
     */
    
	void scheduleAdUpload() {
		// The lock is reentrant, so callers that already hold it, as sendT114AdClickLog does, can
		// call this.
		if (AuthResetManager.getInstance().isUserAccountActivated()) {
			synchronized (lock) {
				if (adClickThread == null || adClickThread.getState() == Thread.State.TERMINATED) {
					adClickThread = new Thread(new PendingFlushTask(this));
					adClickThread.start();
				}
			}
		}
    }
}

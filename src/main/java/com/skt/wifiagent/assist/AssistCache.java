/*
 * Caches Wi-Fi location fixes in a SQLite database and answers later location requests by matching
 * the current scan against the access points stored with past fixes. A worker thread in run()
 * drives a small state machine under a ReentrantLock: another thread picks a state with setState,
 * then wakes the loop with signal, and each handled state reports back through
 * core.onCacheLocation or core.notifyCondition before returning to IDLE. STORE writes one TBL_FIX
 * row and one TBL_AP row per scanned AP, all under the same millisecond key, and also saves the
 * last good fix in preferences for LAST. CACHE looks up stored AP rows by encrypted BSSID within
 * ±5 RSSI, then picks the fix time matched most often. SQL is built by substituting quoted values
 * for #name# placeholders, and rows are mapped to beans through JSON and reflective setters.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.skt.wifiagent.common.CommonConstants;
import com.skt.wifiagent.common.Logger;

/**
 * 캐시 처리를 위한 클래스
 */
final class AssistCache extends SQLiteOpenHelper implements CommonConstants, Runnable {

	/**
	 * run() acts once on INIT, LAST, CACHE or STORE and then always moves to IDLE, where it blocks
	 * until signal() wakes it.
	 */
	public enum CacheState {
		INIT, LAST, CACHE, STORE, IDLE;
	}

	/**
	 * Each fix is keyed by fix_time, the milliseconds taken in STORE, and its coordinates are held
	 * as encrypted Base64 text; every #name# is replaced by a single-quoted value before
	 * execution.
	 */
	interface FixSql
	{
		static final String fixTableName = "TBL_FIX";

		static final String createFixSql = 
			"CREATE TABLE TBL_FIX (" +
			"fix_time INTEGER PRIMARY KEY," +
			" fix_type INTEGER," +
			" wifi_latitude TEXT," +
			" wifi_longitude TEXT," +
			" wifi_accuracy INTEGER" +
			" );";

		/**
		 * The insert names no columns, so the placeholders must stay in the column order of
		 * createFixSql.
		 */
		static final String insertFixSql = 
			"insert into TBL_FIX values ( #fix_time#, #fix_type#, #wifi_latitude#, #wifi_longitude#, #wifi_accuracy# );";

		static final String countFixSql = "select count(*) from TBL_FIX;";

		static final String deleteFixSql = "delete from TBL_FIX where fix_time = #fix_time#;";

		static final String selectAllFixSql = "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX order by fix_time desc;";

		static final String selectFixByTimeSql = "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX where fix_time = #fix_time# order by fix_time desc;";

		/**
		 * Used by the eviction in STORE and by deleteOldestFix to find the single oldest row.
		 */
		static final String selectOldestFixSql = "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX order by fix_time asc limit 1;";

		/**
		 * Returns up to five of the oldest rows, used by pruneOldFixes.
		 */
		static final String selectOldestFixesSql = "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX order by fix_time asc limit 5;";

		static final String selectNewestFixSql = "select fix_time, fix_type, wifi_latitude, wifi_longitude, wifi_accuracy from TBL_FIX order by fix_time desc limit 1;";
	}

	/**
	 * Each row records one AP seen with a fix; fix_time links it to TBL_FIX, so removing a fix
	 * also needs deleteApSql with the same fix_time.
	 */
	interface ApSql
	{
		static final String apTableName = "TBL_AP";

		static final String createApSql = 
			"CREATE TABLE TBL_AP (" +
			"fix_time INTEGER," +
			" bssid TEXT," +
			" rssi INTEGER," +
			" PRIMARY KEY (fix_time, bssid)" +
			");";

		static final String insertApSql = 
			"insert into TBL_AP values ( #fix_time#, #bssid#, #rssi# );";

		static final String countApSql = "select count(*) from TBL_AP;";

		static final String deleteApSql = "delete from TBL_AP where fix_time = #fix_time#;";

		static final String selectAllApsSql = "select fix_time, bssid, rssi from TBL_AP order by fix_time desc;";

		static final String selectApsByBssidSql = "select fix_time, bssid, rssi from TBL_AP where bssid = #bssid# order by fix_time desc;";

		/**
		 * CACHE fills rssi_1 and rssi_2 with rssi-5 and rssi+5, so a scan at -70 matches stored
		 * readings from -75 to -65 inclusive.
		 */
		static final String selectApsByBssidRssiSql = 
			"select fix_time, bssid, rssi from TBL_AP where bssid = #bssid# and (rssi >= #rssi_1# and rssi <= #rssi_2#);";

		static final String selectApsInRssiRangeSql = 
			"select fix_time, bssid, rssi from TBL_AP where bssid = #bssid# and (rssi >= #rssi_1# and rssi <= #rssi_2#);";
	}

	/**
	 * Pairs an encrypted BSSID with the fix times it matched in CACHE.
	 */
	public static final class BssidFixTimes {

		private String bssid;
		private List<Long> fixTimes = new ArrayList<Long>();

		/**
		 * Get the bssid value
		 * @return String
		 */
		private String getBssid() {
			return bssid;
		}
		/**
		 * Set the bssid value
		 * @param String bssid
		 */
		public final void setBssid(String bssid) {
			this.bssid = bssid;
		}
		/**
		 * Get the fixTimes value
		 * @return List<Long>
		 */
		private List<Long> getFixTimes() {
			return fixTimes;
		}
		/**
		 * Set the fixTimes value
		 * @param List<Long> fixTimes
		 */
		public final void setFixTimes(List<Long> fixTimes) {
			this.fixTimes = fixTimes;
		}
	}

	/**
	 * Holds a candidate fix time and its match count; compare orders by count in descending order,
	 * so Collections.sort puts the most-matched fix first, e.g. counts 1, 3, 2 become 3, 2, 1, and
	 * equal counts keep their order because the sort is stable.
	 */
	public static final class SortedAp implements Comparator {

		private long fixTime;
		private int count;

		// Class Lifecycle

		protected SortedAp() {
		}	

		/*
		 * (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public final int compare(Object first, Object second) {
			SortedAp sa1 = (SortedAp) first;
			SortedAp sa2 = (SortedAp) second;
			if (sa1.count < sa2.count) {
				return 1;
			}
			else if ( sa1.count > sa2.count ) {
				return -1;
			}
			else {
				return 0;
			}
		}

		// count 내림차순 비교
		private static int compareByCount(SortedAp sa1, SortedAp sa2) {
			// Gives the same descending-by-count ordering as compare.
			if (sa1.count < sa2.count) {
				return 1;
			}
			else if ( sa1.count > sa2.count ) {
				return -1;
			}
			else {
				return 0;
			}
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public final String toString(){
			return new String("SortedAp fixTime=" + this.fixTime + ", count=" + this.count);
		}

		/**
		 * Get the fixTime value
		 * @return long
		 */
		public final long getFixTime() {
			return fixTime;
		}

		/**
		 * Set the fixTime value
		 * @param long fixTime
		 */
		public final void setFixTime(long fixTime) {
			this.fixTime = fixTime;
		}

		/**
		 * Get the count value
		 * @return int
		 */
		private int getCount() {
			return count;
		}

		/**
		 * Set the count value
		 * @param int count
		 */
		public final void setCount(int count) {
			this.count = count;
		}
	}

	/**
	 * Flips the sign of the delegate's result, so the delegate's ascending order becomes
	 * descending.
	 */
	final class ReverseComparator<T> implements Comparator<T> {
		private Comparator<T> delegate;

		private ReverseComparator(final Comparator<T> delegate) {
			this.delegate = delegate;
		}

		@Override
		public final int compare(final T o1, final T o2) {
			return this.delegate.compare(o1, o2) * -1;
		}
	}

	/**
	 * Orders keys by their mapped values in ascending order and breaks ties with the keys
	 * themselves; every key compared must be present in the map with a non-null value.
	 */
	final class ValueComparator<K extends Comparable<K>, V extends Comparable<V>> implements Comparator<K> {

		private Map<K, V> map = null;

		/**
		 * Constructor
		 * @param Map<K, V> map
		 */
		private ValueComparator(final Map<K, V> map) {
			this.map = map;
		}

		private int compareByValue(final K key1, final K key2) {

			final int c = this.map.get(key1).compareTo(this.map.get(key2));

			if (c == 0) {
				return key1.compareTo(key2);
			}
			else {
				return c;
			}
		}

		@Override
		public final int compare(final K key1, final K key2) {
			return compareByValue(key1, key2);
		}
	}

	/**
	 * Shared instance; run() sets it back to null when the thread ends, so the next getInstance
	 * call builds a new helper.
	 */
	private static AssistCache INSTANCE = null;
	private SQLiteDatabase database = null;
	private final Context context;
	private final AssistCore core;
	private final Logger logger;
	/**
	 * Guards every state transition in run(); signal() must take the same lock before it can
	 * signal idleCondition.
	 */
	private final Lock lock;
	/**
	 * Created at the start of run(), so a signal() sent before the thread starts finds null and
	 * does nothing.
	 */
	private Condition idleCondition;
	private CacheState state;

	private static final String LOG_TAG = "HPS";
	private static final String DB_NAME = "cache.db";
	private static final int DB_VERSION = 1;
	private static final String LOG_PREFIX = "[cache] ";

	// 최대 기록 갯수
	private static final int MAX_FIX_COUNT = 100;

	/**
	 * Get the instance of AssistCache 
	 * @param AssistCore core
	 * @param Logger logger
	 * @return AssistCache
	 */
	public static AssistCache getInstance(AssistCore core, Logger logger) {
		// Returns the existing instance when there is one; the lock covers only the construction.
		if (INSTANCE == null) {
			synchronized (AssistCache.class) {
				INSTANCE = new AssistCache(core, logger);
			}
		}
		return INSTANCE;
	}

	/**
	 * Constructor
	 * @param core
	 * @param logger
	 */
	private AssistCache(AssistCore core, Logger logger) {
		// The SQLiteOpenHelper base opens cache.db at version 1 and calls onCreate or onUpgrade on
		// the first writable open.
		super(core.getContext(), DB_NAME, null, DB_VERSION);
		logger.logError("dev", "=====AssistCache=====");
		this.core = core;
		this.context = core.getContext();
		this.logger = logger;
		this.lock = new ReentrantLock();

		// INIT makes the first loop pass go straight to IDLE.
		state = CacheState.INIT;

		logger.logInfo(LOG_TAG, LOG_PREFIX + "created  [ OK ]");
	}

	/**
	 * 캐시 처리를 담당하는 쓰레드 수행 메서드
	 */
	@Override
	public final void run() {

		try {
			idleCondition = lock.newCondition();

			// Each pass takes the lock, handles one state and releases it in the finally block; an
			// interrupt during await throws InterruptedException, which ends the loop through the
			// outer catch.
			while (!Thread.currentThread().isInterrupted()) {
				logger.logDebug(LOG_TAG, LOG_PREFIX + "== "+state);
				try {
					lock.lock();

					switch (state) {
					case INIT: // 초기화 단계
						state = CacheState.IDLE;	
						break;
					case LAST: // 마지막 위치 정보 체크 상태
					{
						// Reads the "encLat,encLon,acc" string that STORE writes; when none is
						// saved, it reports zero coordinates with 0 as the second argument instead
						// of 1.
						String last = AssistPreference.getString2(context,
								PreferenceKey.LAST_FIX_VALUE);

						if (null == last) {
							logger.logDebug(LOG_TAG, LOG_PREFIX + "last location is null");
							CacheLocation cl = new CacheLocation(
									99, 0,
									"0", "0",
									0);

							core.onCacheLocation(cl);
						} else {
							// Relies on the three comma-separated parts written by STORE: index 0
							// and 1 are decrypted, and index 2 is parsed as an integer.
							final String[] values = last.split(",");

							String lat = values[0];
							String lon = values[1];
							String acc = values[2];

							CacheLocation cl = new CacheLocation(
									99, 1,
									AssistCrypto.decryptBase64(lat),
									AssistCrypto.decryptBase64(lon),
									Integer.parseInt(acc));

							core.onCacheLocation(cl);
						}

						state = CacheState.IDLE;
					}
					break;
					case CACHE: // 캐시에 대한 위치 정보 수신 상태
					{
						// This default is returned whenever no stored fix matches or the search
						// throws.
						CacheLocation cacheLocation = new CacheLocation(
								98, 0, "0",
								"0", 0);		// Create initial result with failure code

						List<A4Result.Result4Scan> scanResult = core.getScanResults();

						// A null scan list is treated as empty, which skips the search and returns
						// the default.
						if (scanResult == null) {
							scanResult = new ArrayList<A4Result.Result4Scan>();
						}

						// There are access point information available at the moment
						if (scanResult.size() > 0) {

							try {

								// First pass: for each scanned AP, fetch stored rows whose BSSID
								// equals the encrypted scan BSSID and whose RSSI lies within ±5;
								// the lookup compares encrypted text, so a row matches only when
								// encryptBase64 gives the stored string.
								List<A4Result.Result4Ap> bssidLists = new ArrayList<A4Result.Result4Ap>();

								Map<String, Object> paramMap = new HashMap<String, Object>();

								// Get all coordinates where the APs get identified
								for (A4Result.Result4Scan scan : scanResult) {

									String bssid = AssistCrypto.encryptBase64(scan.getBssid());

									int rssi = scan.getRssi();

									logger.logVerbose(LOG_TAG, LOG_PREFIX +
											"ssid:" + scan.getSsid() + ", bssid:" + bssid  + ", rssi:" + rssi);

									// paramMap is reused across iterations, so it is cleared
									// before each lookup.
									paramMap.clear();
									paramMap.put("bssid", bssid);
									paramMap.put("rssi_1", rssi - 5);	// Subtracting by 5
									paramMap.put("rssi_2", rssi + 5);	// Adding 5

									List<A4Result.Result4Ap> listAp = queryList(ApSql.selectApsByBssidRssiSql,
											paramMap, A4Result.Result4Ap.class);
									
									if (null != listAp) {
										bssidLists.addAll(listAp);
										logger.logVerbose(LOG_TAG, LOG_PREFIX +
												"bssid_list_size=" + listAp.size());
									}
								}			

								// Second pass: each scanned AP re-filters bssidLists with the same
								// BSSID and ±5 test, and every match adds its fix time to
								// allFixTime; a fix seen by three of the current APs therefore
								// appears three times.
								List<BssidFixTimes> apCounts = new ArrayList<BssidFixTimes>();
								List<Long> fixTimes = new ArrayList<Long>();
								List<Long> allFixTime = new ArrayList<Long>();

								// APs information
								BssidFixTimes bfs = new BssidFixTimes();

								// Populate all AP informations
								for (A4Result.Result4Scan scan : scanResult) {

									String bssid = AssistCrypto.encryptBase64(scan.getBssid());

									int rssi = scan.getRssi();

									fixTimes.clear();

									// Lookup each locations where the APs get identified
									for (A4Result.Result4Ap bl : bssidLists) {

										long fixTime = bl.getFixTime();

										if (bssid.equals(bl.getBssid()) &&
												((rssi + 5) >= bl.getRssi()) &&
												((rssi - 5) <= bl.getRssi())) {

											fixTimes.add(Long.valueOf(fixTime));
											allFixTime.add(Long.valueOf(fixTime));
										}
									}

									if (fixTimes.size() > 0) {
										bfs.setBssid(bssid);
										bfs.setFixTimes(fixTimes);

										// Add all findings
										apCounts.add(bfs);
									}
								}

								// apCounts is used below only to test whether any scanned AP
								// matched at all.
								logger.logInfo(LOG_TAG, LOG_PREFIX + "apCounts=" + apCounts.size());

								List<SortedAp> sapList = new ArrayList<SortedAp>();

								// Populate cache candidates
								if (apCounts.size() > 0) {

									// Each round takes the head of allFixTime, counts its later
									// duplicates, records a candidate and removes every copy, for
									// at most 128 rounds. Example: [A, B, A, A, C] gives A with
									// count 2 and leaves [B, C]; B gets count 0 and leaves [C];
									// the single C gets count 1 and the loop stops. Any fix times
									// still left after 128 rounds are ignored.
									int cnt = 0;

									// Loop until no entry or a single entry is left (at most 128 rounds)
									for (int cntLoopCnt = 0 ; cntLoopCnt != 128 ; ++cntLoopCnt) {

										logger.logVerbose(LOG_TAG, LOG_PREFIX + "cntLoopCnt=" + cntLoopCnt);
										logger.logVerbose(LOG_TAG, LOG_PREFIX + "fixTimes.size()=" + allFixTime.size());

										// Found no cache entries
										if (allFixTime.size() == 0) {

											logger.logError(LOG_TAG, LOG_PREFIX +
													"fixTimes.size() is zero");
											break;
										}
										// Found a single entry found
										else if (allFixTime.size() == 1) {

											logger.logVerbose(LOG_TAG, LOG_PREFIX + "fixTimes.size() is one");

											SortedAp sa = new SortedAp();

											sa.setFixTime(allFixTime.get(0).longValue());
											sa.setCount(1);

											sapList.add(sa);
											allFixTime.remove(allFixTime.get(0));

											break;
										}
										// Found multiple entries found
										else {

											logger.logVerbose(LOG_TAG, LOG_PREFIX + "fixTimes.size() is othrers");

											// cnt counts only the copies after index 0, so a fix
											// time seen three times gets count 2.
											cnt = 0;

											// Count the number of same cache entires
											for (int i = 1 ; i < allFixTime.size(); ++i) {
												if (allFixTime.get(0).equals(allFixTime.get(i))) {
													++cnt;
												}
											}

											// Create candidate for the search
											SortedAp sa = new SortedAp();

											// The removeAll below uses Long.equals, so it drops
											// every copy of this fix time, not just the first.
											sa.setFixTime(allFixTime.get(0).longValue());
											sa.setCount(cnt);

											// Add the new SortedAp candidate
											sapList.add(sa);

											// Remove every entry of the counted fix time
											allFixTime.removeAll(Collections.singletonList(allFixTime.get(0)));
										}
									}

									// Sort on count
									Collections.sort(sapList, new SortedAp());

									// Get the first highest matching cache candidate
									long fixTime = 0;
									// sapList is sorted by descending count above, so its first
									// entry is the best candidate; if sapList is empty, fixTime
									// stays 0 and the lookup normally finds no row, keeping the
									// default result.
									for (SortedAp sa : sapList) {

										fixTime = sa.getFixTime();

										// Extract and break
										break;
									}

									paramMap.clear();
									paramMap.put("fix_time", Long.valueOf(fixTime));

									// Get the cached location corresponding to the fix time extracted
									final A4Result.Result4Cache r4c = (A4Result.Result4Cache) queryOne(FixSql.selectFixByTimeSql,
											paramMap, A4Result.Result4Cache.class);

									// Add the result of current cache search
									if (r4c != null) {

										// On a hit, the default is switched to success values and
										// given the decrypted stored coordinates.
										cacheLocation.setFixedErrorCode();
										cacheLocation.setFixedAccuracy();
										cacheLocation.setFixedType();

										cacheLocation.setLat(AssistCrypto.decryptBase64(r4c.getWifiLatitude()));
										cacheLocation.setLon(AssistCrypto.decryptBase64(r4c.getWifiLongitude()));

										logger.logDebug(LOG_TAG, LOG_PREFIX + r4c.toString());
									}
								}
							} catch (Exception e) {
								logger.logErrorWithThrowable(LOG_TAG, LOG_PREFIX, e);
							}
						} else {
							logger.logWarn(LOG_TAG, LOG_PREFIX + "cache fail, becuase scanResult null or 0");
						}

						// A result is always delivered, either a hit or the default, before the
						// state returns to IDLE.
						core.onCacheLocation(cacheLocation);
						state = CacheState.IDLE;
					}
					break;
					case STORE: // 캐시에 위치 정보 저장 상태
					{
						// STORE saves the location that core currently holds, together with the
						// scan results it was computed from.
						final List<A4Result.Result4Scan> scanResult = core.getScanResults();
						final WifiLocation locInfo = core.getWifiLocation();

						logger.logInfo(LOG_TAG, LOG_PREFIX +
								"ecode="+locInfo.getErrorCode()+
								", fixType="+locInfo.getType()+
								", lat="+locInfo.getLat()+
								", lon="+locInfo.getLon()+
								", acc="+locInfo.getAccuracy());

						// 위치 정보 저장
						if (locInfo.getErrorCode() == 1 ) {

							// This runs only when the error code is 1; the last-fix string keeps
							// the coordinates encrypted and the accuracy in plain text, and LAST
							// reads it back.
							String temp = AssistCrypto.encryptBase64(locInfo.getLat())
									+ "," + AssistCrypto.encryptBase64(locInfo.getLon()) + ","
									+ locInfo.getAccuracy();

							// 마지막 위치 정보를 갱신한다.
							AssistPreference.setString(context,
									PreferenceKey.LAST_FIX_VALUE, temp);
						}

						// Fix and AP rows are written only when there are scan results and the fix
						// type is one of the four listed values.
						if (scanResult != null && scanResult.size() > 0 && locInfo != null
								&& (locInfo.getType() == 24 ||
								locInfo.getType() == 25 ||
								locInfo.getType() == 29 ||
								locInfo.getType() == 31)) {

							// regTime is the shared key that ties the fix row to all of its AP
							// rows.
							final long regTime = System.currentTimeMillis();
							long iResult = 0;
							long totCount = openDatabase().compileStatement(
									FixSql.countFixSql).simpleQueryForLong();
							long totApcount = openDatabase().compileStatement(
									ApSql.countApSql).simpleQueryForLong();

							// When the stored fix count is 100 or more, one oldest fix is deleted
							// before the insert, and its AP rows are deleted only after the fix
							// delete reports success.
							logger.logInfo(LOG_TAG, LOG_PREFIX + "totCount = " + totCount
									+ ", totApcount=" + totApcount);


							// 기록 갯수가 100개 이상인 경우 가장 오래된 위치 정보를 삭제한다.
							if (totCount >= MAX_FIX_COUNT) {

								// 가장 오래된 정보를 조회한다.
								final A4Result.Result4Cache old = (com.skt.wifiagent.assist.A4Result.Result4Cache) queryOne(
										FixSql.selectOldestFixSql, null,
										A4Result.Result4Cache.class);

								Map<String, Object> paramMap = new HashMap<String, Object>();

								if (old != null) {
									paramMap.clear();
									paramMap.put("fix_time", old.getFixTime());

									// executeAndClose returns 1 whenever execSQL completes, so
									// success here means the statement ran, even if it removed no
									// row.
									iResult = executeAndClose(FixSql.deleteFixSql,
											paramMap);
									if (iResult > 0) {
										logger.logInfo(LOG_TAG, LOG_PREFIX + "SQLFix.SQL_FIX_DELETE success ");

										iResult = executeAndClose(ApSql.deleteApSql,
												paramMap);

										if (iResult > 0) {
											logger.logInfo(LOG_TAG, LOG_PREFIX + "SQLAp.SQL_AP_DELETE success");
										} else {
											logger.logError(LOG_TAG, LOG_PREFIX + "SQLAp.SQL_AP_DELETE fail ");
										}
									} else {
										logger.logError(LOG_TAG, LOG_PREFIX + "SQLFix.SQL_FIX_DELETE fail ");
									}
								} else {
									logger.logError(LOG_TAG, LOG_PREFIX + "old is null ");
								}
							}

							// 위치 정보를 Fix 테이블에 저장한다.
							Map<String, Object> paramMap = new HashMap<String, Object>();
							paramMap.put("fix_time", Long.valueOf(regTime));
							paramMap.put("fix_type", locInfo.getType());
							paramMap.put("wifi_latitude", AssistCrypto.encryptBase64(locInfo.getLat()));
							paramMap.put("wifi_longitude", AssistCrypto.encryptBase64(locInfo.getLon()));
							paramMap.put("wifi_accuracy", locInfo.getAccuracy());

							// executeAndClose closes the database after the insert, so the AP step
							// below must open it again.
							iResult = executeAndClose(FixSql.insertFixSql,
									paramMap);

							logger.logInfo(LOG_TAG, LOG_PREFIX + "SQLFix.SQL_FIX_INSERT result: " + iResult);
							
							iResult = 0;

							// Ap 기록을 Ap 테이블에 저장한다.
							// 성공한 입력 건수를 합산한다.
							paramMap = new HashMap<String, Object>();
							// openDatabase stores its result in the database field and returns it,
							// so db and database are the same object here. execute() neither opens
							// nor closes the database, which keeps all AP inserts in this one
							// transaction.
							SQLiteDatabase db = openDatabase();
							db.beginTransaction();
							for (A4Result.Result4Scan scan : scanResult) {
								paramMap.clear();
								paramMap.put("fix_time", Long.valueOf(regTime));
								paramMap.put("bssid",
										AssistCrypto.encryptBase64(scan.getBssid()));
								paramMap.put("rssi", scan.getRssi());

								// A BSSID repeated in one scan breaks the (fix_time, bssid) key;
								// execSQL throws SQLException, execute returns 0, and the loop
								// goes on, so iResult counts only the rows that were inserted.
								iResult += execute(ApSql.insertApSql, paramMap);

							}
							// Commits the AP inserts, ends the transaction and closes the
							// database.
							database.setTransactionSuccessful();
							database.endTransaction();
							database.close();

							logger.logInfo(LOG_TAG, LOG_PREFIX + "SQLAp.SQL_AP_INSERT"+", scanResult:"+scanResult.size()+", iResult:" + iResult);							
						}

						// Returns the phase in core to IDLE and wakes whoever is waiting on core's
						// condition once storing is done.
						state = CacheState.IDLE;
						core.setPhase(Phase.IDLE);
						core.notifyCondition();
					}
					break;
					case IDLE: // 대기 상태
						// await releases the lock while it waits; a wakeup returns to the top of
						// the loop, which re-checks state under the lock.
						idleCondition.await();
						break;
					}

				} finally {
					lock.unlock();
				}
			}

		} catch (InterruptedException ie) {
			logger.logDebug(LOG_TAG, LOG_PREFIX + "interrupt occured.");

		} catch (Exception e) {
			logger.logErrorWithThrowable(LOG_TAG, LOG_PREFIX, e);

		} finally {

			// If the thread stops while a state is still pending, core gets null so the request is
			// answered, and INSTANCE is cleared for a fresh start.
			if (!state.equals(CacheState.IDLE)) {
				core.onCacheLocation(null);
			}
			database = null;
			INSTANCE = null;

			logger.logDebug(LOG_TAG, LOG_PREFIX + "Thread stop");
			logger.logInfo(LOG_TAG, LOG_PREFIX + "thread stop [OK]");
		}
	}

	/**
	 * 메시지 수신 대기 상태 스레드 작동을 위한 잠금/해제 처리
	 */
	protected final void signal() {

		// Wakes run() from IDLE; callers set the new state first so the woken loop handles it on
		// its next pass.
		try {
			lock.lock();
			if (idleCondition != null) {
				idleCondition.signal();
			}

		} catch (Exception e) {
			logger.logError(LOG_TAG, LOG_PREFIX + "lock Exception Happen "+e);

		} finally {
			if (lock != null)
				lock.unlock();
		}
	}


	/**
	 * AssistCache 내부 스레드의 현재 상태 코드 값을 반환
	 * 
	 * @return
	 */
	protected final CacheState getState() {
		// Returns the state field as it stands, read without taking the lock.
		return state;
	}

	/**
	 * AssistCache 내부 스레드의 상태 변경
	 */
	protected final void setState(CacheState state) {
		// Sets the state field without taking the lock; run() picks the new value up on its next
		// pass, typically after signal().
		this.state = state;
	}

	/**
	 * The helper calls this when cache.db is first created, and it builds both tables.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(FixSql.createFixSql);

		db.execSQL(ApSql.createApSql);

		logger.logInfo(LOG_TAG, LOG_PREFIX + "created table in " + DB_NAME);
	}

	/**
	 * Any version other than 1 drops both tables, discarding all cached fixes and APs, and then
	 * recreates them.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// changed database version
		if (oldVersion != DB_VERSION) {
			db.execSQL("DROP TABLE IF EXISTS " + ApSql.apTableName);
			db.execSQL("DROP TABLE IF EXISTS " + FixSql.fixTableName);

			logger.logInfo(LOG_TAG, LOG_PREFIX + "dropped table in " + DB_NAME);

			onCreate(db);
		}
	}

	/**
	 * DB에 저장된 Fix 정보 목록 확인
	 */
	private void logFixRows() {
		// Loads every fix row, newest first, through queryList with an empty parameter map.
		List<A4Result.Result4Cache> fixList = queryList(
				FixSql.selectAllFixSql, new HashMap<String, Object>(),
				A4Result.Result4Cache.class);

		if (fixList != null) {
			for (Object row : fixList) {
			}
		}
	}

	/**
	 * 캐시 DB의 저장된 위치 기록 갯수 확인
	 * @return
	 */
	@SuppressWarnings("unused")
	private long countFixes() {
		// Runs the count query on the open database, reopening it if a previous helper closed it.
		return openDatabase().compileStatement(
				FixSql.countFixSql).simpleQueryForLong();
	}

	/**
	 * 캐시 DB의 저장된 AP 기록 갯수 확인
	 * @return
	 */
	@SuppressWarnings("unused")
	private long countAps() {
		return openDatabase().compileStatement(
				ApSql.countApSql).simpleQueryForLong();
	}

	/**
	 * 캐시에 저장된 가장 오래된 위치 기록 하나를 삭제한다.
	 */
	@SuppressWarnings("unused")
	private void deleteOldestFix() {
		// 가장 오래된 정보를 조회한다.
		final A4Result.Result4Cache old = (com.skt.wifiagent.assist.A4Result.Result4Cache) queryOne(
				FixSql.selectOldestFixSql, null,
				A4Result.Result4Cache.class);

		// Performs the same oldest-fix eviction as STORE: the AP rows are deleted only after the
		// fix delete reports success.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		long iResult = 0;

		if (old != null) {
			paramMap.clear();
			paramMap.put("fix_time", old.getFixTime());

			iResult = executeAndClose(FixSql.deleteFixSql,
					paramMap);
			if (iResult > 0) {
				logger.logInfo(LOG_TAG, LOG_PREFIX + "SQLFix.SQL_FIX_DELETE success ");

				iResult = executeAndClose(ApSql.deleteApSql,
						paramMap);

				if (iResult > 0) {
					logger.logInfo(LOG_TAG, LOG_PREFIX + "SQLAp.SQL_AP_DELETE success");
				} else {
					logger.logError(LOG_TAG, LOG_PREFIX + "SQLAp.SQL_AP_DELETE fail ");
				}
			} else {
				logger.logError(LOG_TAG, LOG_PREFIX + "SQLFix.SQL_FIX_DELETE fail ");
			}
		} else {
			logger.logError(LOG_TAG, LOG_PREFIX + "old is null ");
		}
	}

	/**
	 * 가장 오래된 캐시 기록 5개를 제거한다.
	 */
	@SuppressWarnings("unused")
	private void pruneOldFixes() {

		// Deletes up to five of the oldest fixes together with their AP rows; each executeAndClose
		// call closes the database and the next call reopens it.
		logFixRows();

		List<A4Result.Result4Cache> oldList = queryList(
				FixSql.selectOldestFixesSql, null,
				A4Result.Result4Cache.class);

		long iResult = 0;

		if (oldList != null) {

			Map<String, Object> paramMap = new HashMap<String, Object>();

			for (A4Result.Result4Cache old : oldList) {
				if (old != null) {
					paramMap.clear();
					paramMap.put("fix_time", old.getFixTime());

					iResult = executeAndClose(FixSql.deleteFixSql,
							paramMap);
					if (iResult > 0) {
						logger.logInfo(LOG_TAG, LOG_PREFIX + "SQLFix.SQL_FIX_DELETE success ");

						iResult = executeAndClose(ApSql.deleteApSql,
								paramMap);

						if (iResult > 0) {
							logger.logInfo(LOG_TAG, LOG_PREFIX + "SQLAp.SQL_AP_DELETE success");
						} else {
							logger.logError(LOG_TAG, LOG_PREFIX + "SQLAp.SQL_AP_DELETE fail ");
						}
					} else {
						logger.logError(LOG_TAG, LOG_PREFIX + "SQLFix.SQL_FIX_DELETE fail ");
					}
				} else {
					logger.logError(LOG_TAG, LOG_PREFIX + "old is null ");
				}
			}
		} else {
			logger.logError(LOG_TAG, LOG_PREFIX + "oldList is null ");
		}

		logFixRows();
	}

	/**
	 * DB에서 Object 하나를 추출
	 * @param <T>
	 * @param sql
	 * @param parameter
	 * @param clz
	 * @return
	 */
	@SuppressWarnings({ "unchecked" })
	private <T> T queryOne(String sql, Map<String, Object> parameter,
			@SuppressWarnings("rawtypes") Class clz) {

		// Each parameter value is converted with toString, its single quotes are doubled, and it
		// is wrapped in quotes before replacing #key# (key lowercased); e.g. fix_time 12345
		// becomes '12345'. Any '#' left afterwards, including one inside a value, makes the method
		// return null.
		openDatabase();

		if (parameter != null) {
			Object v;
			String r;
			for (String k : parameter.keySet()) {
				v = parameter.get(k);
				r = "'" + v.toString().replace("'", "''") + "'";

				sql = sql.replaceAll("#" + k.toLowerCase() + "#", r);
			}
		}

		if (sql.indexOf('#') != -1) {
			database.close();
			Log.e(LOG_TAG, LOG_PREFIX + "undefined parameter");
			return null;
		}

		Cursor c = database.rawQuery(sql, null);
		List<T> list = new ArrayList<T>();

		if (c != null) {
			// Column names are turned into camelCase (fix_time becomes fixTime) to match bean
			// fields, and every value is read as a string; parseBean's JSON getters then convert
			// it to the field type.
			final String[] colNames = c.getColumnNames();

			List<String> colList = new ArrayList<String>();
			for (String cn : colNames) {
				colList.add(toCamelCase(cn));
			}

			@SuppressWarnings("rawtypes")
			Package bPackage = clz.getPackage();

			JSONObject json;
			T result;
			while (c.moveToNext()) {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				int j = 0;
				for (String col : colList) {
					dataMap.put(col, c.getString(j));
					j++;
				}

				json = new JSONObject(dataMap);

				// A failure mapping any row discards the whole query and returns null.
				try {
					result = (T) parseBean(json.toString(), clz,
							bPackage.getName());
					list.add(result);
				} catch (Exception e) {
					Log.d(LOG_TAG, LOG_PREFIX + e.toString());

					c.close();
					database.close();

					return null;
				}
			}

			// An empty result gives null; otherwise only the first row is returned and the others
			// are dropped.
			if (list.size() <= 0) {
				c.close();
				database.close();
				return null;
			}

			c.close();
			database.close();
			return list.get(0);
		} else {
			database.close();
		}

		return null;
	}

	/**
	 * DB에서 Object Array를 추출
	 * @param <T>
	 * @param sql
	 * @param parameter
	 * @param clz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> queryList(String sql,
			Map<String, Object> parameter, @SuppressWarnings("rawtypes") Class clz) {

		// Substitutes and maps rows exactly as queryOne does, but returns every row: an empty list
		// when nothing matches, and null on an unresolved placeholder or a mapping failure.
		openDatabase();

		if (parameter != null) {
			Object v;
			String r;
			for (String k : parameter.keySet()) {
				v = parameter.get(k);
				r = "'" + v.toString().replace("'", "''") + "'";

				sql = sql.replaceAll("#" + k.toLowerCase() + "#", r);
			}
		}

		if (sql.indexOf('#') != -1) {
			database.close();
			Log.e(LOG_TAG, LOG_PREFIX + "undefined parameter");
			return null;
		}

		Cursor c = database.rawQuery(sql, null);
		List<T> list = new ArrayList<T>();

		if (c != null) {
			final String[] colNames = c.getColumnNames();

			List<String> colList = new ArrayList<String>();
			for (String cn : colNames) {
				colList.add(toCamelCase(cn));
			}

			@SuppressWarnings("rawtypes")
			Package bPackage = clz.getPackage();

			JSONObject json;
			T result;
			while (c.moveToNext()) {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				int j = 0;
				for (String col : colList) {
					dataMap.put(col, c.getString(j));
					j++;
				}

				json = new JSONObject(dataMap);

				try {
					result = (T) parseBean(json.toString(), clz,
							bPackage.getName());

					list.add(result);
				} catch (Exception e) {
					Log.d(LOG_TAG, e.toString());

					c.close();
					database.close();

					return null;
				}
			}

			c.close();
			database.close();

			return list;
		} else {
			database.close();
		}

		return null;
	}

	/**
	 * @param json
	 * @param clazz
	 * @param packagename
	 * @return
	 * @throws ClassNotFoundException 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * @throws NoSuchMethodException 
	 * @throws InvocationTargetException 
	 * @throws JSONException 
	 */
	@SuppressWarnings({  "rawtypes", "unchecked" })
	private Object parseBean(String json, Class clazz, String packagename) 
			throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {

		// Creates clazz through its no-arg constructor, then for each declared field calls the
		// setter named set plus the capitalised field name, with the field's exact type; it
		// returns null when clazz is null or declares no fields.
		JSONObject JSON = new JSONObject(json);

		if (clazz == null) {
			Log.d(LOG_TAG, LOG_PREFIX + "Bean class is null");
			return null;
		}

		Field field[] = null;

		field = clazz.getDeclaredFields();

		if (null == field || field.length == 0) {
			Log.d(LOG_TAG, LOG_PREFIX + "Class"+clazz.getName()+" has no fields");
			return null;
		}

		Class[] parameters = null;

		Object childObject = clazz.newInstance();

		String fieldName;
		String fieldType;
		Method method;

		for (int i = 0; i < field.length; i++) {

			fieldName = field[i].getName();

			// Final값 Serial Version 값은 setter로직을 태우지 않는다.
			if (field[i].getModifiers() == 9) {
				// Modifiers exactly equal to 9 mean public and static (1 + 8), and such fields get
				// no setter call.
				continue;
			}

			fieldType = field[i].getType().getName();

			Class type = field[i].getType();

			// Handles int, long, String and double directly, then List or ArrayList of beans, then
			// types from the same package as nested beans; any other field type is skipped. A
			// missing setter throws NoSuchMethodException out of this method, while a missing JSON
			// key is only logged and leaves the field at its default.
			if (fieldType.equals("int")) {

				parameters = new Class[] { Integer.TYPE };

				method = clazz.getDeclaredMethod(
						toSetterName(fieldName), parameters);
				method.setAccessible(true);

				try {

					method.invoke(childObject, JSON.getInt(fieldName));

				} catch (Exception e) {
					Log.d(LOG_TAG, e.getMessage());
				}

			} else if (fieldType.equals("long")) {

				parameters = new Class[] { Long.TYPE };

				method = clazz.getDeclaredMethod(
						toSetterName(fieldName), parameters);
				method.setAccessible(true);

				try {

					method.invoke(childObject, JSON.getLong(fieldName));

				} catch (Exception e) {
					Log.d(LOG_TAG, LOG_PREFIX + e.getMessage());
				}

			} else if (fieldType.equals("java.lang.String")) {

				parameters = new Class[] { String.class };

				method = clazz.getDeclaredMethod(
						toSetterName(fieldName), parameters);
				method.setAccessible(true);

				try {

					method.invoke(childObject, JSON.getString(fieldName));

				} catch (Exception e) {
					Log.d(LOG_TAG, LOG_PREFIX + e.getMessage());
				}

			} else if (fieldType.equals("double")) {

				parameters = new Class[] { Double.TYPE };

				method = clazz.getDeclaredMethod(
						toSetterName(fieldName), parameters);
				method.setAccessible(true);

				try {

					method.invoke(childObject, JSON.getDouble(fieldName));

				} catch (Exception e) {
					Log.d(LOG_TAG, LOG_PREFIX + e.getMessage());
				}

				// List
			} else if (field[i].getType().getName().equals(List.class.getName())
					|| field[i].getType().getName()
					.equals(ArrayList.class.getName())) {
				// For a generic list the element class is taken from between the last '<' and '>',
				// loaded with Class.forName, and each array element is parsed recursively into it.
				String fieldGenericClassName = field[i].getGenericType()
						.toString(); // java.util.List<java.lang.String>

				if (fieldGenericClassName.indexOf("<") != -1) {

					// 제네릭 타입 추출.
					fieldGenericClassName = fieldGenericClassName.substring(
							fieldGenericClassName.lastIndexOf("<") + 1,
							fieldGenericClassName.lastIndexOf(">"));

					if (fieldGenericClassName != null) {

						JSONArray array = null;

						try {

							array = JSON.getJSONArray(fieldName);

						} catch (Exception e) {
							Log.d(LOG_TAG, e.getMessage());
						}
						if (array != null) {
							ArrayList<Object> list = new ArrayList<Object>();

							for (int j = 0; j < array.length(); j++) {
								list.add(parseBean(array.getJSONObject(j)
										.toString(), Class
										.forName(fieldGenericClassName),
										packagename));
							}

							parameters = new Class[] { type };
							method = clazz.getDeclaredMethod(
									toSetterName(fieldName), parameters);
							method.setAccessible(true);

							method.invoke(childObject, list);
						}
					}
				}

				// not Primitive
			} else if (fieldType.startsWith(packagename)) {

				// The field type starts with the package name passed down, so it is parsed as a
				// nested bean from the JSON object under the field's name; only JSONException is
				// caught here.
				parameters = new Class[] { type };
				method = clazz.getDeclaredMethod(
						toSetterName(fieldName), parameters);
				method.setAccessible(true);

				JSONObject tmp = null;

				try {

					tmp = JSON.getJSONObject(fieldName);

					if (tmp != null) {
						method.invoke(
								childObject,
								parseBean(
										tmp.toString(),
										type, packagename));
					}

				} catch (JSONException e) {
					Log.d(LOG_TAG, LOG_PREFIX + e.getMessage());
				}

			} else {
				Log.d(LOG_TAG, LOG_PREFIX + "Field " + fieldName + "#" + fieldType
						+ " is skip");

				continue;
			}

		}

		return childObject;
	}

	/**
	 * 트랜젝션 처리 없이 SQL을 실행한다.
	 * @param sql
	 * @param parameter
	 * @return
	 */
	private int executeAndClose(String sql, Map<String, Object> parameter) {
		// Opens the database, substitutes placeholders like queryOne, runs the statement and
		// closes the database; it returns 1 when execSQL completes and 0 on an unresolved
		// placeholder or SQLException, never the number of affected rows.
		openDatabase();

		Object v;
		String r;

		for (String k : parameter.keySet()) {
			v = parameter.get(k);
			r = "'" + v.toString().replace("'", "''") + "'";

			sql = sql.replaceAll("#" + k.toLowerCase() + "#", r);
		}

		if (sql.indexOf('#') != -1) {
			Log.e(LOG_TAG, LOG_PREFIX + "undefined parameter");
			database.close();
			return 0;
		}

		try {

			database.execSQL(sql);
			database.close();

			return 1;

		} catch (android.database.SQLException e) {
			return 0;
		}

	}

	/**
	 * 트랜젝션 관리 중인 DB에서 sql 쿼리를 실행한다.
	 * @param sql
	 * @param parameter
	 * @return
	 */
	private int execute(String sql, Map<String, Object> parameter) {

		// Requires database to be open already, because it neither opens nor closes it; STORE uses
		// it inside its AP-insert transaction.
		Object v;
		String r;

		for (String k : parameter.keySet()) {
			v = parameter.get(k);
			r = "'" + v.toString().replace("'", "''") + "'";

			sql = sql.replaceAll("#" + k.toLowerCase() + "#", r);
		}

		if (sql.indexOf('#') != -1) {
			Log.e(LOG_TAG, LOG_PREFIX + "undefined parameter");
			return 0;
		}

		try {

			database.execSQL(sql);

			return 1;

		} catch (android.database.SQLException e) {
			return 0;
		}

	}

	/**
	 *
	 * @param String fieldName
	 * @return String
	 */
	private static String toSetterName(String fieldName) {

		// Builds the setter name by capitalising the first letter: "fixTime" gives "setFixTime"
		// and "x" gives "setX"; null gives an empty name.
		if (null == fieldName || fieldName == "") {
			return "";
		}

		String setterName = "set";

		setterName += fieldName.substring(0, 1).toUpperCase();

		if (fieldName.length() != 1) {
			setterName += fieldName.substring(1);
		}

		return setterName;
	}

	/**
	 * 카멜케이스 변환
	 * @param String str
	 * @return String
	 */
	private static String toCamelCase(String str) {

		// The whole string is lowercased first, then each "_letter" becomes the uppercase letter,
		// so "WIFI_LATITUDE" gives "wifiLatitude"; an underscore followed by a digit is kept.
		Pattern p = Pattern.compile("_([a-z])");
		Matcher m = p.matcher(str.toLowerCase());

		StringBuffer sb = new StringBuffer(str.length());

		while (m.find()) {
			m.appendReplacement(sb, m.group(1).toUpperCase());
		}
		m.appendTail(sb);

		return sb.toString();
	}

	/**
	 * 쓰기 가능한 DB를 열어 반환한다.
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase openDatabase() {
		// Reuses the field while it is open and otherwise calls getWritableDatabase, which may
		// trigger onCreate or onUpgrade; the query helpers close the database after each call, so
		// most calls reopen it.
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}
}

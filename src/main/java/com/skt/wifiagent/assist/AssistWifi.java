/*
 * Runs a dedicated thread that turns Wi-Fi on when allowed, starts scans, collects sorted
 * access-point results for AssistCore, and afterwards turns Wi-Fi off if the agent forced it on.
 * The thread loops over a WifiState machine while holding a shared lock. PAUSE waits on the
 * condition, READY reuses injected results or starts a scan, SCAN polls until results arrive or
 * retries run out, SUCCESS and APZERO hand a list to the core, and OFF restores Wi-Fi and returns
 * the core to IDLE. setState followed by signal wakes a waiting loop so it acts on the new state.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.skt.wifiagent.common.CommonConstants;
import com.skt.wifiagent.common.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * this is wifi manager class, it controlling wifi. wifi on and off, scan wifi
 * ap,etc.
 */
final class AssistWifi extends Thread implements SharedPreferences.OnSharedPreferenceChangeListener, CommonConstants {
	private static final String LOG_PREFIX = "[wifi] ";

	private static final int MODE_NONE = 0;
	private static final int MODE_SCAN = 1;
	private static final int MODE_RETRY = 2;

	/**
	 * Singleton thread; cleared when run() ends, so the next getInstance starts a new thread.
	 */
	private static AssistWifi instance = null;

	// locker
	public final Lock lock;
	/**
	 * Created at the start of run(), so it stays null until the thread is running; signal skips it
	 * while null.
	 */
	private Condition condition;

	// agent resources and log
	private final AssistCore core;
	final Context context;
	final Logger logger;

	// state
	private WifiState state;

	// scan result
	private final List<A4Result.Result4Scan> results;

	// pref
	SharedPreferences prefs = null;

	// using wifi manager
	WifiManager wifiManager = null;

	// limit for scan
	private final int scanCountLimit;
	/**
	 * Number of empty-scan retries after which SCAN gives up with APZERO; every constructor branch
	 * sets it to 2.
	 */
	private final int retryLimit;
	/**
	 * Refreshed from WifiManager on API 18 and above. When true, scans start with Wi-Fi off, and
	 * SCAN and OFF never call setWifiEnabled.
	 */
	boolean scanAlwaysAvailable = false;
	// whether wifi was on just before the agent turned it on
	boolean wifiWasEnabled = false;
	/**
	 * Injected results; when non-empty, READY uses them instead of scanning, and useCachedResults
	 * clears them afterward.
	 */
	List<AssistScanResult> scanResults = null;

	// mode with run time count
	private int cycleCount;
	/**
	 * cycleCount counts SCAN passes and retryCount counts empty-result restarts; both go back to 0
	 * after SUCCESS or APZERO.
	 */
	private int retryCount;

	// maps each state to its case label in run()
	private static int[] stateSwitchMap;

	/**
	 * returns the one and only instance, creating it when there is none.
	 *
	 * @param core
	 *            a4 core
	 * @param logger
	 *            logger
	 * @return singleton instance.
	 */
	public static AssistWifi getInstance(AssistCore core, Logger logger) {
		if (instance == null) {
			synchronized (AssistWifi.class) {
				instance = new AssistWifi(core, logger);
			}
		}

		return instance;
	}

	/**
	 * Registers for preference changes and picks the scan cycle limit from Build.DEVICE: 3 for the
	 * first listed value, 1 for any other or an empty name. The thread is started last, after the
	 * lock and result list exist, because run() uses both.
	 */
	private AssistWifi(AssistCore core, Logger logger) {
		this.core = core;
		this.context = core.getContext();
		this.logger = logger;
		this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		this.prefs = AssistPreference.getPreferences(this.context);
		this.prefs.registerOnSharedPreferenceChangeListener(this);

		int tmpScancount = 1;

		if (!TextUtils.isEmpty(Build.DEVICE)) {
			if (Build.DEVICE.equals("SHW-M100S")) {
				tmpScancount = 3;
			} else if (Build.DEVICE.equals("SHW-M110S")) {
				tmpScancount = 1;
			} else if (Build.DEVICE.equals("SHW-M250S")) {
				tmpScancount = 1;
			}
		}

		this.scanCountLimit = tmpScancount;

		if (!TextUtils.isEmpty(Build.DEVICE)) {
			if (Build.DEVICE.equals("SHW-M100S") || Build.DEVICE.equals("SHW-M110S") || Build.DEVICE.equals("SHW-M250S")) {
				this.retryLimit = 2;
			} else {
				this.retryLimit = 2;
			}
		} else {
			this.retryLimit = 2;
		}

		this.lock = new ReentrantLock();
		this.results = new ArrayList<A4Result.Result4Scan>();

		// The machine begins in PAUSE, so the new thread's first pass hands Wi-Fi to
		// disableWifiAsync and then waits for a signal.
		this.state = WifiState.PAUSE;
		this.setPriority(Thread.NORM_PRIORITY);
		this.setName(AssistWifi.class.getSimpleName());

		this.start();
		
		this.logger.logInfo("HPS", LOG_PREFIX + "created " + " [ OK ]");
	}

	private void setScanResults(List<AssistScanResult> scanResults) {
		this.scanResults = scanResults;
	}

	private WifiState currentState() {
		return this.state;
	}

	/**
	 * Changing the state alone does not wake the loop; signal must follow so that a PAUSE wait or
	 * a timed wait ends early.
	 */
	protected final void setState(WifiState state) {
		this.state = state;
	}

	/**
	 * Wakes one waiter on the condition while holding the lock; before run() creates the condition
	 * the call does nothing.
	 */
	protected final void signal() {
		try {
			this.lock.lock();

			// send signal
			if (this.condition != null) {
				this.condition.signal();
			}
		} catch (final Exception e) {
			this.logger.logError("HPS", LOG_PREFIX + "lock Exception Happen " + e);
		} finally {
			if (this.lock != null) {
				this.lock.unlock();
			}
		}
	}

	/**
	 * The caller must hold lock, as Condition.await requires; returns after the timeout or after
	 * an earlier signal.
	 */
	private void awaitTimeout(long lMiliSeconds) throws InterruptedException {
		this.logger.logDebug("HPS", LOG_PREFIX + "await for (" + lMiliSeconds + ") miliseconds.");

		this.condition.await(lMiliSeconds, TimeUnit.MILLISECONDS);
	}

	/**
	 * Returns 0 when a scan was started, and 2 when Wi-Fi was off and the agent switched it on.
	 * Returns 1 when Wi-Fi is off, always-available scanning is off and WIFI_AUTO_CTRL is false.
	 */
	private int startWifiScan() {
		int retVal = 1;

		if (Build.VERSION.SDK_INT >= 18) {
			this.scanAlwaysAvailable = this.wifiManager.isScanAlwaysAvailable();
			this.logger.logError("HPS", "WiFi is ScanAlwaysAvailable On");
		}
		this.logger.logError("HPS", "ANDROID VERSION : "+Build.VERSION.SDK_INT+" , scanAvailable : "+this.scanAlwaysAvailable);
		
		if (!this.wifiManager.isWifiEnabled() && !this.scanAlwaysAvailable) {
			if (AssistPreference.getBoolean2(this.context, PreferenceKey.WIFI_AUTO_CTRL)) {
				this.logger.logDebug("HPS", LOG_PREFIX + "turn on");

				this.wifiWasEnabled = this.wifiManager.isWifiEnabled();
				// Switches Wi-Fi on and sets flags recording that the agent forced it on; OFF and
				// disableWifiAsync check the force-on flag before turning it off.
				this.wifiManager.setWifiEnabled(true);

				// SET FLAGS
				AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_FORCE_ON_FLAG, true);
				AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_SCANNING_FLAG, true);
				AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_ENFORCE_MOBILE_FLAG, true);

				retVal = 2;
			}
		} else {
			// wifi is on or scanning is always available
			this.logger.logInfo("HPS", LOG_PREFIX + "startScan");
			// wifiOnTime is the delay from the fix request's start time to this scan, and scanTime
			// stamps when the scan began.
			AssistCore.wifiOnTime = System.currentTimeMillis()
					- AssistCore.startTimeMillis;
			AssistCore.scanTime = System.currentTimeMillis();

			this.wifiManager.startScan();

			AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_SCANNING_FLAG, true);

			retVal = 0;
		}

		return retVal;
	}

	/**
	 * Called once per SCAN pass. The first pass only counts. Later passes restart the scan when
	 * results are empty, each restart raising retryCount, and they finish once cycleCount reaches
	 * scanCountLimit plus retryCount. With limit 1 and results present, pass 2 sees 1 >= 1 and
	 * ends in SUCCESS. With results always empty, passes 2 and 3 retry, and pass 4 finds
	 * retryCount 2 at retryLimit and ends in APZERO.
	 */
	private void doScanning() {
		if (this.retryCount != 0) {
			this.logger.logDebug("HPS", LOG_PREFIX + "retry=" + this.retryCount + "/" + this.retryLimit);
		}

		if (this.cycleCount != 0) {
			this.logger.logDebug("HPS", LOG_PREFIX + "cycle=" + this.cycleCount + "/" + (this.scanCountLimit + this.retryCount));

			if (this.retryCount >= this.retryLimit) {
				try
				{
					AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_SCANNING_FLAG, false);
				} catch (Exception e) {
					this.logger.logErrorWithThrowable("HPS", LOG_PREFIX + "doScanning error", e);
				}

				this.state = WifiState.APZERO;
			} else {
					try {
						if (this.wifiManager.getScanResults() == null || this.wifiManager.getScanResults() != null
								&& this.wifiManager.getScanResults().size() == 0) {
							
							// turn wifi on unless scanning is always available
							if (!this.scanAlwaysAvailable) {
								this.wifiManager.setWifiEnabled(true);
							}
							this.retryCount += 1;
							this.wifiManager.startScan();
							this.wifiManager.getWifiState();

							this.logger.logWarn("HPS", LOG_PREFIX + "scan result 0 or null?");
						}
					}
					catch (Exception e) {
						// ignore
					}

					// Each retry raises the required cycle count by one, so a restarted scan gets
					// another wait before its results are read.
					if (this.cycleCount >= this.scanCountLimit + this.retryCount) {
						List<ScanResult> scanRes = this.wifiManager.getScanResults();
						// Earlier results are cleared even when the new list is empty; in that
						// case SUCCESS delivers an empty list.
						this.results.clear();

						if (scanRes != null && scanRes.size() > 0) {
							for (final ScanResult newResult : scanRes) {
								this.results.add(new A4Result.Result4Scan(newResult.BSSID, newResult.SSID, newResult.level));
								this.logger.logError("HPS", "BSSID : "+newResult.BSSID+" , SSID : "+newResult.SSID+", level : "+newResult.level);
							}

							final A4Result.Result4Scan r = new A4Result.Result4Scan("desc");
							Collections.sort(this.results, r);
							
						}
						
						try {
							AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_SCANNING_FLAG, false);
						} catch (Exception e) {
							this.logger.logErrorWithThrowable("HPS", LOG_PREFIX + "doScanning error", e);;
						}
						
						this.state = WifiState.SUCCESS;
						
						this.state = WifiState.SUCCESS;
					} else {
						this.cycleCount += 1;
					}
			}

		} else {
			this.cycleCount += 1;
		}
	}

	
	@Override
	public final void run() {
		super.run();

		try {
			// Timed waits in READY and SCAN last 5000 ms for the listed Build.DEVICE values and
			// 10000 ms otherwise, including an empty device name.
			int awaitTime = 5000;

			this.condition = this.lock.newCondition();

			if (TextUtils.isEmpty(Build.DEVICE)) {
				awaitTime = 10000;
			} else {
				if (Build.DEVICE.equals("SHW-M100S") || Build.DEVICE.equals("SHW-M110S") || Build.DEVICE.equals("SHW-M250S")) {
					awaitTime = 5000;
				} else {
					awaitTime = 10000;
				}
			}

			// Loops until the thread is interrupted. An interrupt during any await throws
			// InterruptedException, which leaves the loop through the catch below.
			while (true) {
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
				
				this.logger.logDebug("HPS", LOG_PREFIX+"== " + this.state);

				try {
					// The lock is held for a whole state step and released by each await, so
					// signal from another thread gets in only while the loop waits or between
					// steps.
					this.lock.lock();

					// Maps the state to its case number through the lazily built table; a state
					// the table does not map reads 0 and falls to default.
					switch (getStateSwitchMap()[this.state.ordinal()]) {
					// PAUSE ends only when signal wakes the untimed wait. The loop then acts on
					// whatever state was set meanwhile, or runs PAUSE again.
					case 1: // pause
						// turn off wifi
						this.disableWifiAsync();

						// wait indefinitely
						this.condition.await();
						break;

					case 2: // ready
						if (scanResults != null && scanResults.size() != 0) {
							useCachedResults();
							
						} else {
							runScanStep(awaitTime);
						}
						break;
						
					case 3: // scan
						this.doScanning();
						if (this.state.equals(WifiState.SUCCESS)) {
							this.logger.logInfo("HPS", LOG_PREFIX+"scan success");
						} else if (this.state.equals(WifiState.APZERO)) {
							this.logger.logInfo("HPS", LOG_PREFIX+"scan ap zero");
						} else {
							// While doScanning leaves the state at SCAN, the loop waits awaitTime
							// or until signalled, then polls again.
							this.condition.await(awaitTime, TimeUnit.MILLISECONDS);
						}
						break;

					case 4: // success						
						// notify results
						this.retryCount = 0;
						this.cycleCount = 0;
						if (null != this.core) {
							this.core.onScanResults(this.results);
						}

						// Back in PAUSE, the next pass calls disableWifiAsync and waits for the
						// next request.
						this.state = WifiState.PAUSE;
						break;
					case 5: // apzero
						this.retryCount = 0;
						this.cycleCount = 0;
						// An empty list is delivered so the core still gets a reply when no access
						// points were found.
						this.results.clear();
						if (null != this.core) {
							this.core.onScanResults(this.results);
						}
						this.state = WifiState.PAUSE;
						break;

					case 6: // off
						// Wi-Fi is turned off only when the force-on flag is set; otherwise the
						// radio is left as it is.
						if (AssistPreference.getBoolean2(this.context, PreferenceKey.WIRELESS_FORCE_ON_FLAG)) {
							this.logger.logError("HPS", LOG_PREFIX+"@@ turning off...\t\t[OK]");

							int off = 0;

							try {
								// At most 5 attempts with a 1000 ms wait each, so this step takes
								// up to about 5 seconds. With always-available scanning, Wi-Fi is
								// never disabled and all 5 waits run.
								while (off < 5 && (this.wifiManager.isWifiEnabled() || this.scanAlwaysAvailable)) {
									this.logger.logDebug("HPS", LOG_PREFIX + "turn off count=" + off);
										if (!this.scanAlwaysAvailable) {
											this.wifiManager.setWifiEnabled(false);
										}

										off++;

										this.condition.await(1000, TimeUnit.MILLISECONDS);
								}
								this.logger.logInfo("HPS", LOG_PREFIX+ "turned off  [OK]");

								// Flags are cleared only once Wi-Fi is confirmed off, so a failed
								// turn-off keeps the force-on record.
								if (!this.wifiManager.isWifiEnabled()) {
									try
									{
										AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_FORCE_ON_FLAG, false);
										AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_SCANNING_FLAG, false);
										AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_ENFORCE_MOBILE_FLAG, false);
									} catch (Exception e) {
										this.logger.logErrorWithThrowable("HPS", "", e);
									}
								}
							} catch (final Exception e) {
								this.logger.logErrorWithThrowable("HPS", LOG_PREFIX + "turn off error", e);
							}
						}

						this.state = WifiState.PAUSE;

						// The core returns to IDLE and is woken; IDLE is one of the conditions
						// requestFix checks before accepting a new request.
						this.core.setPhase(Phase.IDLE);
						this.core.notifyCondition();
						break;
					default:
						break;
					}
				} finally {
					this.lock.unlock();
				}
			}

			this.logger.logInfo("HPS", LOG_PREFIX+"result state = " + this.state);
		} catch (final InterruptedException e) {
			this.logger.logDebug("HPS", LOG_PREFIX+"interrupt occured.");
		} catch (final Exception e) {
			this.logger.logErrorWithThrowable("HPS", LOG_PREFIX+"exception", e);
		} finally {
			// Cleanup runs on every exit: the listener is removed, the scanning flag is cleared,
			// Wi-Fi goes to disableWifiAsync, and the singleton is dropped.
			if (this.prefs != null) {
				this.prefs.unregisterOnSharedPreferenceChangeListener(this);
			}

			try {
				AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_SCANNING_FLAG, false);
				this.disableWifiAsync();
			} catch (Exception e) {
				this.logger.logErrorWithThrowable("HPS", LOG_PREFIX+"exception", e);
			}

			if (this != null) {
				this.interrupt();
			}

			instance = null;
			this.logger.logDebug("HPS", LOG_PREFIX+"Thread stop");
			this.logger.logInfo("HPS", LOG_PREFIX+"thread stop [OK]");
		}
	}

	/**
	 * Starts WifiShutdownTask on a separate thread named WiFiDisable, only when the force-on flag
	 * is set; the caller does not wait for it to finish.
	 */
	private void disableWifiAsync() {
		this.logger.logInfo("HPS", LOG_PREFIX+"into WIFI [OFF] Mode");
		if (AssistPreference.getBoolean2(this.context, PreferenceKey.WIRELESS_FORCE_ON_FLAG)) {
			final Thread t = new Thread(new WifiShutdownTask(this));
			t.setName("WiFiDisable");
			t.start();
		} else {
			this.logger.logError("HPS", LOG_PREFIX + "not force on [OK]");
		}
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences pref, String key) {
		if (key.equals(PreferenceKey.WIRELESS_FORCE_ON_FLAG.getKey())) {
			AssistPreference.getBoolean2(this.context, PreferenceKey.WIRELESS_FORCE_ON_FLAG);
			this.logger.logDebug("HPS", "WirelessForceOn changed:"
					+ pref.getBoolean(key, false));
		} else if (key.equals(PreferenceKey.WIRELESS_SCANNING_FLAG.getKey())) {
			AssistPreference.getBoolean2(this.context, PreferenceKey.WIRELESS_SCANNING_FLAG);
			this.logger.logDebug("HPS", "WirelessScanning changed:"
					+ pref.getBoolean(key, false));
		} else if (key.equals(PreferenceKey.WIRELESS_ENFORCE_MOBILE_FLAG.getKey())) {
			AssistPreference.getBoolean2(this.context, PreferenceKey.WIRELESS_ENFORCE_MOBILE_FLAG);
			this.logger.logDebug("HPS", "WirelessEnforceMobile changed:"
					+ pref.getBoolean(key, false));
		}
	}
	
	/**
	 * Converts the injected list into sorted results and then clears it, so a later READY pass
	 * does not reuse it.
	 */
	private void useCachedResults()
	{
		this.results.clear();

		if (this.scanResults != null) {
			for (AssistScanResult newResult : this.scanResults) {
				this.results.add(new A4Result.Result4Scan(newResult.bssid, newResult.ssid, newResult.level));
				this.logger.logError("HPS", "already DataBSSID : "+newResult.bssid+" , SSID : "+newResult.ssid+", level : "+newResult.level);
			}

			final A4Result.Result4Scan r = new A4Result.Result4Scan("desc");
			Collections.sort(this.results, r);
		}
		this.scanResults = null;

		this.state = WifiState.SUCCESS;
	}
	
	/**
	 * Repeats the steps of startWifiScan, then acts on the outcome. 0 moves to SCAN. 2 waits
	 * awaitTime for Wi-Fi to come up and stays in READY, so the next pass tries again. 1 pauses
	 * 500 ms and ends in APZERO.
	 */
	private void runScanStep(int awaitTime) throws InterruptedException { 

				int retVal = 1;

				if (Build.VERSION.SDK_INT >= 18) {
					this.scanAlwaysAvailable = this.wifiManager.isScanAlwaysAvailable();
					this.logger.logError("HPS", "WiFi is ScanAlwaysAvailable On");
				}
				this.logger.logError("HPS", "ANDROID VERSION : "+Build.VERSION.SDK_INT+" , scanAvailable : "+this.scanAlwaysAvailable);
				
				if (!this.wifiManager.isWifiEnabled() && !this.scanAlwaysAvailable) {
					if (AssistPreference.getBoolean2(this.context, PreferenceKey.WIFI_AUTO_CTRL)) {
						this.logger.logDebug("HPS", LOG_PREFIX + "turn on");

						this.wifiWasEnabled = this.wifiManager.isWifiEnabled();
						this.wifiManager.setWifiEnabled(true);

						// SET FLAGS
						AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_FORCE_ON_FLAG, true);
						AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_SCANNING_FLAG, true);
						AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_ENFORCE_MOBILE_FLAG, true);

						retVal = 2;
					}
				} else {
					// wifi is on or scanning is always available
					this.logger.logInfo("HPS", LOG_PREFIX + "startScan");
					AssistCore.wifiOnTime = System.currentTimeMillis() - AssistCore.startTimeMillis;
					AssistCore.scanTime = System.currentTimeMillis();
					this.wifiManager.startScan();
					AssistPreference.setBoolean(this.context, PreferenceKey.WIRELESS_SCANNING_FLAG, true);
					retVal = 0;
				}

				if (retVal == 0) {
					this.state = WifiState.SCAN;
				} else if (retVal == 2) {
					this.condition.await(awaitTime, TimeUnit.MILLISECONDS);
					
				} else {
					try {
						Thread.sleep(500);
					} catch (Exception e1) {
					}
					this.state = WifiState.APZERO;
				}

			}
	
	/**
	 * Builds on first call and caches a table from each WifiState ordinal to its case number in
	 * run(), for example SUCCESS to 4; any state left out reads 0.
	 */
	private static int[] getStateSwitchMap() {
		int[] tmp = stateSwitchMap;
		if (tmp == null) {
			tmp = new int[WifiState.values().length];
			try {
				tmp[WifiState.APZERO.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}

			try {
				tmp[WifiState.OFF.ordinal()] = 6;
			} catch (NoSuchFieldError e) {
			}

			try {
				tmp[WifiState.PAUSE.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				tmp[WifiState.READY.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			try {
				tmp[WifiState.SCAN.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
			try {
				tmp[WifiState.SUCCESS.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
			stateSwitchMap = tmp;
		}
		return tmp;
	}

}

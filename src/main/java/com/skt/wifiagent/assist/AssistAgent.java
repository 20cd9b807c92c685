/*
 * Serves as the single entry point that turns a caller's fix request into work for AssistCore and
 * reads or writes settings by key name. getInstance builds the agent once, and the constructor
 * sets up the logger, default preferences, an AssistSettingsStore and the core. setScanResults may
 * be called first to hand over a scan list. requestFix passes that list to the core along with the
 * location, filter level and listener, then moves the core phase to READY and wakes it. The
 * get/set methods route key names to the settings store, and shutdown stops the core and drops the
 * singleton.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.skt.wifiagent.common.CommonConstants;
import com.skt.wifiagent.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * agent. one and only.
 */
public class AssistAgent implements CommonConstants {
	private static final String LOG_TAG2 = "<AssistAgent> ";

	/**
	 * Shared instance; set by getInstance and cleared by shutdown when a core was present.
	 */
	private static AssistAgent instance = null;

	/**
	 * Core that runs fix sessions; once it is null, requestFix returns false.
	 */
	private AssistCore core = null;
	private AssistSettingsStore wifiMonitor;
	private Context context = null;
	private AssistLocationFilter fixListener = null;
	private Logger logger = null;
	/**
	 * Converted scan list that the next requestFix copies into the core; null means no list was
	 * given or it was empty.
	 */
	List<AssistScanResult> scanResults = null;

	/**
	 * returns the one and only instance, creating it when there is none.
	 *
	 * @param context
	 *            a4 context
	 * @return singleton instance
	 */
	public static AssistAgent getInstance(Context context) {
		// The constructor runs only when no instance exists; later calls return the same object
		// until shutdown clears it.
		if (instance == null) {
			synchronized (AssistAgent.class) {
				instance = new AssistAgent(context);
			}
		}

		return instance;
	}

	private AssistAgent(Context context) {
		// Any exception during setup is caught and logged, and the agent is still returned with
		// whatever fields were set before the failure.
		try {
			this.context = context;

			// init logger
			this.logger = Logger.getInstance(context);
			
			// init preference
			AssistPreference.initDefaults(this.context);
			this.logger.logVerbose("HPS", LOG_TAG2+"initPreference\t[ OK ]");

			// settings store
			wifiMonitor = new AssistSettingsStore(this.context, this.logger);

			// init core
			this.core = AssistCore.getInstance(this.context, this.logger);

			this.logger.logVerbose("HPS", LOG_TAG2+"created [OK]");
		} catch (Exception e) {
			this.logger.logErrorWithThrowable("HPS", LOG_TAG2+"init error", e);
		}
	}

	/**
	 * set scan results
	 * @param scanRes scan list
	 */
	public final void setScanResults(List<ScanResult> scanRes)
	{
		// A null list and an empty list both leave scanResults null, so the core receives no scan
		// data on the next request.
		if(scanRes == null)
		{
			this.scanResults = null;
		}
		else if(scanRes.size() <= 0)
		{
			this.scanResults = null;
		}
		else
		{
			// Builds a new list with one AssistScanResult per entry, holding BSSID, SSID, signal
			// level and frequency.
			this.scanResults = new ArrayList<AssistScanResult>();
			for (final ScanResult sr : scanRes) {
				this.scanResults.add(new AssistScanResult(sr.BSSID, sr.SSID, sr.level, sr.frequency));
			}
		}
	}

	/**
	 * request a4 fix. the result is delivered to the given
	 * <code>AssistLocationFilter</code>.
	 *
	 * @param c
	 *            callback
	 * @param init_loc
	 *            known location
	 * @param filterLevel
	 *            filter level
	 * @return result
	 */
	public final boolean requestFix(AssistLocationFilter c, Location init_loc,
			int filterLevel) {
		// Stays false unless every check passes; any exception, including an interrupt during the
		// sleep, is swallowed and also yields false.
		boolean result = false;
		try {
			Thread.sleep(500);
			this.logger.logError("HPS", LOG_TAG2+"onRequest");
			// The listener is stored before validation, so it is replaced even when the request is
			// then refused.
			this.fixListener = c;

			if (this.core == null || this.fixListener == null) {
				this.logger.logError("HPS", LOG_TAG2+"err #5 null instance " + ", core="
						+ this.core + ", assistFixListener="
						+ this.fixListener);
				return result;
			}

			if (this.core.getPhase() == null) {
				this.logger.logError("HPS", LOG_TAG2+"err, #1 core state is null ");
				return result;
			}

			if (this.core.cache == null) {
				this.logger.logError("HPS", LOG_TAG2+"err, #2 cache is null ");
				return result;
			}

			if (this.core.cache.getState() == null) {
				this.logger.logError("HPS", LOG_TAG2+"err, #3 cache state is null ");
				return result;
			}

			// A session starts only when both the core phase and the cache state are IDLE; a
			// request arriving while a session runs is refused.
			if (!this.core.getPhase().equals(Phase.IDLE)
					|| !this.core.cache.getState().equals(AssistCache.CacheState.IDLE)) {
				this.logger
						.logError("HPS", LOG_TAG2+"err, #4 invalid state , coreS="
								+ this.core.getPhase() + ", cacheS="
								+ this.core.cache.getState());
				return result;
			}

			// All inputs, including the start time that AssistWifi later uses for wifiOnTime, are
			// set before the phase becomes READY and notifyCondition wakes the core, so the woken
			// core sees a complete request.
			this.core.scanResultList = this.scanResults;
			this.core.setLocation(init_loc);
			this.core.setAccuracy(filterLevel);
			AssistCore.startTimeMillis = System.currentTimeMillis();
			this.core.setLocationListener(this.fixListener);
			this.core.setPhase(Phase.READY);
			this.core.notifyCondition();

			this.logger.logDebug("HPS", "onRequest success. start fix session");
			// success
			result = true;
		} catch (final Exception e) {
			// ignore
		}

		return result;
	}

	/**
	 * shutdown
	 */
	public final void shutdown() {
		try {
			this.logger.logInfo("HPS", LOG_TAG2+"shutdown ");

			// Does nothing when the core is already null, so a second shutdown call only logs.
			if (null != this.core) {
				this.logger.logError("HPS", "Core is not null , Interrupt happen!");

				// Removes the logger from the preference change listeners before the core is
				// stopped.
				AssistPreference.getPreferences(this.context)
						.unregisterOnSharedPreferenceChangeListener(this.logger);

				// The core is woken before it is interrupted. Then both the core reference and the
				// singleton are cleared, so getInstance creates a fresh agent.
				this.core.notifyCondition();
				this.core.interrupt();

				this.core = null;
				instance = null;
			}
		} catch (Exception e) {

			this.logger.logInfo("HPS", LOG_TAG2+"shutdown Exception ");

		}
	}

	/**
	 * Returns a boolean setting chosen by matching key against a PreferenceKey constant name; for
	 * example "CACHE_ENABLE" reads isCacheEnabled. An empty or unknown key gives false.
	 */
	public final boolean getCmd(String key) {
		this.logger.logInfo("HPS", LOG_TAG2+"getCmd, " + key);

		boolean result = false;

		if (!TextUtils.isEmpty(key)) {
			if (key.equals(PreferenceKey.LOG_DEBUG_FLAG.name())) {
				result = this.wifiMonitor.isDebugLogEnabled();
			} else if (key.equals(PreferenceKey.LOG_PRINT_FLAG.name())) {
				result = this.wifiMonitor.isPrintLogEnabled();
			} else if (key.equals(PreferenceKey.LOG_STORE_FLAG.name())) {
				result = this.wifiMonitor.isStoreLogEnabled();
			} else if (key.equals(PreferenceKey.PERIODIC_FLAG.name())) {
				result = this.wifiMonitor.isPeriodic();
			} else if (key.equals(PreferenceKey.NETWORK_DISABLE_FLAG.name())) {
				result = this.wifiMonitor.isNetworkDisabled();
			} else if (key.equals(PreferenceKey.CACHE_ENABLE.name())) {
				result = this.wifiMonitor.isCacheEnabled();
			} else if (key.equals(PreferenceKey.WIFI_AUTO_CTRL.name())) {
				result = this.wifiMonitor.isWifiAutoCtrl();
			} else if (key.equals(PreferenceKey.ALWAYS_FIX_FLAG.name())) {
				result = this.wifiMonitor.isAlwaysFix();
			}
		}

		return result;
	}

	/**
	 * Writes a boolean setting chosen the same way as getCmd and returns the store's result.
	 * magicKey is forwarded to every setter except those for CACHE_ENABLE and WIFI_AUTO_CTRL, and
	 * an empty or unknown key gives false.
	 */
	public final boolean setCmd(String key, boolean enable, String magicKey) {
		this.logger.logInfo("HPS", LOG_TAG2+"setCmd, " + key + "with " + enable);

		boolean result = false;

		if (!TextUtils.isEmpty(key)) {
			if (key.equals(PreferenceKey.LOG_DEBUG_FLAG.name())) {
				result = this.wifiMonitor.setDebugLogEnabled(enable, magicKey);
			} else if (key.equals(PreferenceKey.LOG_PRINT_FLAG.name())) {
				result = this.wifiMonitor.setPrintLogEnabled(enable, magicKey);
			} else if (key.equals(PreferenceKey.LOG_STORE_FLAG.name())) {
				result = this.wifiMonitor.setStoreLogEnabled(enable, magicKey);
			} else if (key.equals(PreferenceKey.PERIODIC_FLAG.name())) {
				result = this.wifiMonitor.setPeriodic(enable, magicKey);
			} else if (key.equals(PreferenceKey.NETWORK_DISABLE_FLAG.name())) {
				result = this.wifiMonitor.setNetworkDisabled(enable, magicKey);
			} else if (key.equals(PreferenceKey.CACHE_ENABLE.name())) {
				result = this.wifiMonitor.setCacheEnabled(enable);
			} else if (key.equals(PreferenceKey.WIFI_AUTO_CTRL.name())) {
				result = this.wifiMonitor.setWifiAutoCtrl(enable);
			} else if (key.equals(PreferenceKey.ALWAYS_FIX_FLAG.name())) {
				result = this.wifiMonitor.setAlwaysFix(enable, magicKey);
			}
		}

		return result;
	}

	/**
	 * Returns the stored SLP IP for the CONNECTION_SLP_IP key and Boolean false for an empty or
	 * other key, so callers must check the returned type.
	 */
	public final Object getPrefObj(String key) {
		this.logger.logInfo("HPS", LOG_TAG2+"getPrefObj, " + key);
		Object result = null;

		if (TextUtils.isEmpty(key)) {
			result = Boolean.valueOf(false);
		} else {
			if (key.equals(PreferenceKey.CONNECTION_SLP_IP.name())) {
				result = this.wifiMonitor.getSlpIp();
			} else if (key.equals(PreferenceKey.CONNECTION_SLP_IP.name())) {
				result = this.wifiMonitor.readSlpIp();
			} else {
				result = Boolean.valueOf(false);
			}
		}

		return result;
	}

	/**
	 * Stores value as the SLP IP for the CONNECTION_SLP_IP key and returns the store's result;
	 * other or empty keys give false. value is cast to String, so any other type throws
	 * ClassCastException.
	 */
	public final boolean setPrefObj(String key, Object value) {
		boolean result = false;

		this.logger.logInfo("HPS", LOG_TAG2+"setPrefObj, " + key + "with " + value);

		if (TextUtils.isEmpty(key)) {
			result = false;
		} else {
			if (key.equals(PreferenceKey.CONNECTION_SLP_IP.name())) {
				result = this.wifiMonitor.setSlpIp((String) value);
			} else if (key.equals(PreferenceKey.CONNECTION_SLP_IP.name())) {
				result = this.wifiMonitor.saveSlpIp((String) value);
			} else {
				result = false;
			}
		}

		return result;
	}

}

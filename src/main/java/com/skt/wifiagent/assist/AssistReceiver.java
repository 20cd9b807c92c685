/*
 * Handles Wi-Fi scan-result and Wi-Fi state-change broadcasts by waking the core's wifi component,
 * with each case gated by flags read through AssistPreference. Scan results signal it when the
 * scanning flag is set, and a disabled state signals it when the force-on flag is set. An enabled
 * state, with both flags set, resets the component to READY before signalling.
 */
package com.skt.wifiagent.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import com.skt.wifiagent.common.CommonConstants;
import com.skt.wifiagent.common.Logger;

/**
 * The Class AssistReceiver.
 */
final class AssistReceiver extends BroadcastReceiver implements CommonConstants {
	/** The Constant LOG_PREFIX. */
	private static final String LOG_PREFIX = "[br] ";
	
	/** The core. */
	private AssistCore core;
	
	/** The logger. */
	private Logger logger;

	/** The wifi manager. */
	private WifiManager wifiManager;

	/**
	 * Instantiates a new assist receiver.
	 * 
	 * @param core
	 *            the core
	 * @param logger
	 *            the logger
	 */
	public AssistReceiver(AssistCore core, Logger logger) {
		this.core = core;
		this.logger = logger;
		// The WifiManager is fetched once from the core's context, so the core must already hold a
		// context.
		wifiManager = (WifiManager) core.getContext().getSystemService(
				Context.WIFI_SERVICE);
		logger.logVerbose("HPS", LOG_PREFIX + "created  [ OK ]");
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts with a null action are ignored.
		if(action != null) {
			try {
				if(action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
					if(AssistPreference.getBoolean2(context, PreferenceKey.WIRELESS_SCANNING_FLAG)) {
						logger.logInfo("HPS", LOG_PREFIX + "rx action : scan result");
						if(core.wifi != null)
							core.wifi.signal();
					}
				} else if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
					// The state comes from WifiManager, not the intent; enabling, disabling and
					// unknown states take no action.
					if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
						if(AssistPreference.getBoolean2(context, PreferenceKey.WIRELESS_FORCE_ON_FLAG)) {
							logger.logInfo("HPS", LOG_PREFIX + "rx action : wifi state change => disabled");
							if(core.wifi != null)
								core.wifi.signal();
						}
					} else if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
						logger.logInfo("HPS", LOG_PREFIX + "rx action : wifi state change => enabled");
						if(AssistPreference.getBoolean2(context, PreferenceKey.WIRELESS_SCANNING_FLAG)) {
							// PreferenceKey defaults are scanning true and force_on false, and
							// getBoolean2 reads absent keys as false, so this path needs force_on
							// stored as true.
							if(AssistPreference.getBoolean2(context, PreferenceKey.WIRELESS_FORCE_ON_FLAG)) {
								if(core.wifi != null) {
									core.wifi.setState(WifiState.READY);
									core.wifi.signal();
								}
							}
						}
					}
				}
			} catch(Exception e) {
				// Exceptions are logged here and never leave onReceive.
				logger.logErrorWithThrowable("HPS","Exception : ", e);
			}
		}
	}
}

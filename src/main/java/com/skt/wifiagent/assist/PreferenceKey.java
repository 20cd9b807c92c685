package com.skt.wifiagent.assist;

/**
 * The Enum PreferenceKey.
 */
public enum PreferenceKey {
	/**
	 * The first argument is the name stored on disk, so renaming it orphans existing data. The
	 * boxed type of the default fixes the getter: 900L is read with getLong2 and 1000 with
	 * getInt2. A mismatched getter throws ClassCastException.
	 */
	INIT_FLAG("init", false), PERIODIC_DELAY("periodic_time", 900L),
	WIFI_AUTO_CTRL("wifi_auto_ctrl", false),
	LOG_DEBUG_FLAG("log_debug", false), LOG_PRINT_FLAG("log_print", false), LOG_STORE_FLAG("log_store", false),
	CACHE_ENABLE("cache_enable", false), 
	NETWORK_DISABLE_FLAG("network_disable", false), ALWAYS_FIX_FLAG("always_fix", true), PERIODIC_FLAG("periodic", false),
	WIRELESS_FORCE_ON_FLAG("force_on", false), WIRELESS_SCANNING_FLAG("scanning", true), WIRELESS_ENFORCE_MOBILE_FLAG("enforce_mobile", false),
	GPS_UPDATE_INTERVAL("gps_interval", 1000), GPS_UPDATE_DISTANCE("gps_distance", 2f), 
	/**
	 * The int defaults here are stored with putInt, and LAST_NW_FIX_TIME with putLong.
	 */
	CONNECTION_SLP_URL("slp_url", "slp.example"), CONNECTION_SLP_IP("slp_ip", "203.0.113.10"), CONNECTION_SLP_PORT("slp_port", 7277), CONNECTION_SLP_PROTOCOL("slp_protocol", 0x0104), CONNECTION_SLP_LOOKUP_TIME("slp_lookup", 0), LAST_NW_FIX_TIME("slp_period", 0L),
	/**
	 * A null default has no type, so initDefaults never writes this key.
	 */
	LAST_FIX_VALUE("last_fix_value", null);
	
	/**
	 * Instantiates a new preference key.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	PreferenceKey(String key, Object value) {
		this.setKey(key);
		this.setDefaultValue(value);
	}
	
	/** The key. */
	private String key;
	
	/** The default value. */
	private Object defaultValue;
	
	/**
	 * Gets the key.
	 * 
	 * @return the key
	 */
	public final String getKey() {
		return key;
	}
	
	/**
	 * Sets the key.
	 * 
	 * @param key
	 *            the new key
	 */
	private void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Gets the default value.
	 * 
	 * @return the default value
	 */
	public final Object getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * Sets the default value.
	 * 
	 * @param defaultValue
	 *            the new default value
	 */
	private void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}

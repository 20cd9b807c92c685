/*
 * Lazily created singleton that answers location requests by combining a recent GPS fix with an
 * assisted Wi-Fi fix. GpsAgent feeds fixes into lastLocation through GpsLocationListener.
 * requestLocationResult reports a still-valid last fix at once, then asks AssistAgent for a fix
 * whose result AssistResultListener forwards unless that early report happened. Settings such as
 * auto Wi-Fi control and caching are stored in AssistAgent as named boolean commands.
 * closeWifiAgent shuts both agents down and clears the singleton, and construction deletes
 * leftover log files from external storage.
 */
package com.skt.wifiagent;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Environment;

import com.skt.wifiagent.assist.AssistAgent;
import com.skt.wifiagent.assist.AssistLocationFilter;
import com.skt.wifiagent.assist.AssistSession;
import com.skt.wifiagent.common.CommonConstants;
import com.skt.wifiagent.common.Logger;
import com.skt.wifiagent.gps.Callback;
import com.skt.wifiagent.gps.GpsAgent;

import java.io.File;
import java.util.List;

public class WifiAgent extends IFace4Agent implements CommonConstants
{
	private final static String VERSION = "2.0.6.6.5";
	private final static String LOG_PREFIX = "<WifiAgent> ";

	private static WifiAgent instance = null;

	Context context;
	private boolean initialized = true;
	Logger logger;

	private GpsAgent gpsAgent;
	private AssistAgent assistAgent;

	/**
	 * Scan results for the next assisted fix; set by requestAlreadyWiFiLocationResult and cleared
	 * when an assisted result arrives.
	 */
	List<ScanResult> scanResults = null;
	Location lastLocation;
	int 	 lastSatelliteCount;
	boolean  gpsFirstReceived;
	/**
	 * Set when requestLocationResult reports the last GPS fix itself; AssistResultListener then
	 * drops the assisted result.
	 */
	boolean  locationReported;
	boolean	 autoWifiControl;
	private boolean cacheEnabled;
	WifiLocationListener gpsFirstListener;
	WifiLocationListener locationListener;

	public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private String[] dirNames;
	
	private WifiAgent(Context context) {
		dirNames = new String[]{"HPS", "choi", "WiFi"};
		this.logger = Logger.getInstance(context);
		this.assistAgent = AssistAgent.getInstance(context);
		// gpsListener is already non-null here, because field initializers run before the
		// constructor body even though they are declared further down.
		this.gpsAgent = new GpsAgent(context, gpsListener);
		
		this.context = context;
		this.autoWifiControl = true;
		cacheEnabled = false;

		// Remove leftover agent log files and old dated log folders from external storage
		try {
			try {
				File extDir = new File(externalStorageDir+"/");
				File[] files = extDir.listFiles();
				// listFiles returns null when the directory cannot be read; the resulting
				// exception is caught and only logged.
				for(File file:files) {
					if(file.getName().startsWith("agent_log")) {
						file.delete();
					}
				}
			}
			catch(Exception e) {
				logger.logDebug("HPS", "deleteTmapLibDir Exception");
			}

			for(int i=0; i<dirNames.length; i++) {
				cleanOldLogDirs(externalStorageDir + "/" + dirNames[i]);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isLocationValid(Location location, int numSatellites)
	{
		if (location == null) {
			logger.logDebug("HPS", "location null");
			return false;
		}
		
		final long  DEFAULT_TIME_MAX_ERROR = 20000; // 20 sec
		final float DEFAULT_ACCURACY_LIMIT = 200.0f; // 200m
		final int   DEFAULT_NUM_SATELLITES = 3;    // 3ea
		
		long diffTime = 0;
		
		
		// Age of the fix in milliseconds: a fix taken 25000 ms ago exceeds the limit and fails,
		// while exactly 20000 ms passes.
		diffTime = System.currentTimeMillis() - location.getTime();
		logger.logError("HPS", "#### diff time is " + diffTime);
		
		if (diffTime > DEFAULT_TIME_MAX_ERROR) {
			logger.logDebug("HPS", "too old , diff time is " + diffTime);
			return false;
		} 
		else
		{
			logger.logDebug("HPS", "diff time is " + diffTime);
		}
		
		// Checks run in the order age, satellites, accuracy, so a fresh fix with 2 satellites and
		// 500 m accuracy is rejected on satellites alone.
		if ( numSatellites < DEFAULT_NUM_SATELLITES ) {
			logger.logDebug("HPS", "numSat less than 3, " + numSatellites);
			return false;
		} 
		
		if ( location.getAccuracy() > DEFAULT_ACCURACY_LIMIT ) {
			logger.logDebug("HPS", "acc more than 200m, " + location.getAccuracy());
			return false;
		}

		logger.logDebug("HPS", "gps valid");
		return true;
	}
	
	boolean isLastLocationInvalid()
	{
		return (lastLocation == null || !isLocationValid(lastLocation, lastSatelliteCount));
	}
	
	public boolean requestAlreadyWiFiLocationResult(List<ScanResult> wifires, Location location, int numSatellite, WifiLocationListener callback) 
	{
		// A null list clears any scan results left from an earlier call.
		if (wifires != null){
			scanResults = wifires;
		} else {
			scanResults = null;
		}
		
		return requestLocationResult(location, numSatellite, callback);
	}
	
	@Override
	public boolean requestLocationResult(Location location, int numSatellite, WifiLocationListener callback) 
	{
		locationListener = callback;
		
		boolean req_result = false;
		
		// Reset per request so the assisted result can be forwarded unless the last-fix report
		// below sets it again.
		locationReported = false;
		
		logger.logError("HPS", "requestLocationResult----------------------------------------------------");
		AssistSession.start(context);
		logger.logInfo("HPS", "req wa=" + isEnabledAutoWifiControl() + 
									   ", ce=" + isEnabledCachedLocation() + 
									   ", af=" + getCommandValue("ALWAYS_FIX_FLAG") + 
									   ", " + this.getVersion());
		
		boolean bGPSValid = isLocationValid(location, numSatellite);
		logger.logInfo("HPS", "<input gps chk> = " + bGPSValid);
		boolean bLastGPSValid = isLocationValid(lastLocation, lastSatelliteCount);
		logger.logInfo("HPS", "<last gps chk> = " + bLastGPSValid);

		// An invalid input fix is replaced by the last valid fix, or by null with zero satellites,
		// before it goes to AssistAgent.
		if(!bGPSValid) {
			if (bLastGPSValid) {
				location = lastLocation;
				numSatellite = lastSatelliteCount;
			}else{
				location = null;
				numSatellite = 0;
			}
		}

		// This early report uses lastLocation even when the input fix is valid, and happens only
		// when lastLocation itself passes the checks.
		if(bLastGPSValid && locationListener != null) {
			locationReported = true;
			int lat = (int)(lastLocation.getLatitude() * 1000000.0);
			int lon = (int)(lastLocation.getLongitude() * 1000000.0);
			int acc = (int)lastLocation.getAccuracy();
			logger.logInfo("HPS", "<WifiAgent> GPS : lat=" + lat + ",lon=" + lon + ",acc=" + acc);
			locationListener.onLocationUpdate(1, lat, lon, acc, 1, "", -128, "", new Bundle());
		}

		if (assistAgent != null) {
			logger.logInfo("HPS", "<Reddy> = " + bGPSValid);
			assistAgent.setScanResults(scanResults);
			// The method returns whatever requestFix returns, or false when there is no assist
			// agent.
			req_result = assistAgent.requestFix(assistListener, location, numSatellite);
		}else{
			logger.logError("HPS", "==<WifiAgent is null>==");
		}

		return req_result;
	}
	

	@Override
	public void closeWifiAgent()
	{
		if (assistAgent != null) {
			assistAgent.shutdown();
		}
		
		if(gpsAgent != null){
			gpsAgent.shutdown();
		}

		AssistSession.stop();
		assistAgent = null;
		gpsAgent = null;
		// The next getInstance call constructs a fresh agent; this object keeps its context and
		// logger but no agents, so its command getters return false.
		instance = null;
		logger.logError("HPS", "CloseWiFiAgent");
	}
	
	@Override
	public void enableAutoWifiControl(boolean enable) 
	{
	   setCommandValue("WIFI_AUTO_CTRL", enable, null);
	}
	
	public boolean isEnabledAutoWifiControl()
	{
	   return getCommandValue("WIFI_AUTO_CTRL");
	}
	
	public void enableCachedLocation(boolean enable) 
	{
		setCommandValue("CACHE_ENABLE", enable, null);
	}
	
	public boolean isEnabledCachedLocation()
	{
	   return getCommandValue("CACHE_ENABLE");
	}

	/**
	 * Double-checked creation: the context is used only by the call that constructs the agent, and
	 * later calls return the existing agent whatever context they pass.
	 */
	public static WifiAgent getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (WifiAgent.class)
			{
				if (instance == null)
				{
					instance = new WifiAgent(context);
				}
			}
		}
		
		return instance;
	}
	
    private AssistLocationFilter assistListener = new AssistResultListener(this);
    
	private Callback gpsListener = new GpsLocationListener(this);
	
	
	public boolean getCommandValue(String command) 
	{
		return (assistAgent == null) ? false : assistAgent.getCmd(command);
	}
	
	public boolean setCommandValue(String command, boolean stat, String data) 
	{
		return (assistAgent == null) ? false : assistAgent.setCmd(command, stat, data);
	}
	
	private Object getCommandObject(String command) 
	{
		return (assistAgent == null) ? false : assistAgent.getPrefObj(command);
	}
	
	private boolean setCommandObject(String command, Object value) 
	{
		return (assistAgent == null) ? false : assistAgent.setPrefObj(command, value);
	}
	
	public String getVersion() 
	{
		return VERSION;		
	}

	/**
	 * Compares only the last path component, exactly and case-sensitively, against three fixed
	 * names.
	 */
	private static boolean isTargetFile(String directoryPath) {
		try {
			File file = new File(directoryPath);
			return file.getName().equals("HPS") || file.getName().equals("WIFI") || file.getName().equals("choi");
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	private static void deleteMatchingFiles(String directoryPath) {
		try {
			File directory = new File(directoryPath);
			File[] files = directory.listFiles();
			for (File file : files) {
				if (!file.isDirectory() && isTargetFile(file.getAbsolutePath())) {
					file.delete();
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each subfolder whose name starts with one of two fixed prefixes loses its plain files
	 * accepted by isTargetFile and is removed if that empties it; then the parent folder itself is
	 * removed if empty.
	 */
	private static void cleanOldLogDirs(String parentDirectoryPath) {
		try {
			File parentDirectory = new File(parentDirectoryPath);
			if (parentDirectory.isDirectory()) {
				File[] directories = parentDirectory.listFiles();
				for (File dir : directories) {
					if (dir.isDirectory() && (dir.getName().startsWith("2014_") || dir.getName().startsWith("2015_"))) {
						deleteMatchingFiles(dir.getAbsolutePath());
						if(dir.listFiles().length==0) dir.delete();
					}
				}
				if(parentDirectory.listFiles().length==0) parentDirectory.delete();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes files in the external storage root whose names start with agent_log, the same step
	 * the constructor performs inline.
	 */
	private void deleteAgentLogs() {
		try {
			File sdCardDir = new File(externalStorageDir + "/");
			File[] logFiles = sdCardDir.listFiles();
			for (File logFile : logFiles) {
				if (logFile.getName().startsWith("agent_log")) {
					logFile.delete();
				}
			}
		} catch (Exception e) {
			logger.logDebug("HPS", "deleteTmapLibDir Exception");
		}
		return;
	}
	
	
	
}

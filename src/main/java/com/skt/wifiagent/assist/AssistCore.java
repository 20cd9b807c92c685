/*
 * Runs one singleton worker thread that drives a location-fix cycle through the Phase states,
 * waiting on a condition of its lock between steps. In INIT, run() registers the scan receiver and
 * starts the AssistWifi and AssistCache workers. In READY, it checks whether the configured period
 * has passed: if so it starts a Wi-Fi scan with pressure sampling (SCAN), and if not it asks the
 * cache for its stored result (FIX with FixState.LAST). The callbacks onScanResults,
 * onCacheLocation and onWifiLocation store results and flags, pass results to the listener's
 * matches() and signal the condition; the loop re-reads those flags on its next pass to move FIX
 * along. An interrupt or EXIT ends the loop, stops the workers, receiver and sensor, and clears
 * the singleton.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.wifi.WifiManager;

import com.skt.wifiagent.assist.A4Result.Result4Scan;
import com.skt.wifiagent.common.CommonConstants;
import com.skt.wifiagent.common.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Assist core thread
 * 역할 : Config 파일의 Periodic Delay에 맞추어 Request Assist 요청
 * Cache & Wi-Fi 정보를 이용한 Assist Data Fix 
 */
final class AssistCore extends Thread implements CommonConstants
{
	private static final String LOG_PREFIX = "[core] ";
	/**
	 * Shared core returned by getInstance; run()'s cleanup sets it back to null, so a later
	 * getInstance builds and starts a fresh thread.
	 */
	private static AssistCore instance;

	private Context context;
	/**
	 * Guards run()'s state machine: run() holds it for each whole pass and releases it only inside
	 * condition.await, while callbacks take it just to signal. It is reentrant, so run() can call
	 * notifyCondition while already holding it.
	 */
	public final Lock lock;
	private Logger logger;
	/**
	 * Current step of run()'s state machine; written by run() and by callbacks such as
	 * onScanResults, and read at the top of every loop pass.
	 */
	private Phase phase;
	/**
	 * Sub-step used only while phase is FIX: INIT starts a fix, RUNNING waits for a cache or Wi-Fi
	 * result, and LAST asks the cache for its stored result without a scan.
	 */
	private FixState fixState;
	/**
	 * Passed to pressureThread.setGpsCount when a fix starts with the cache disabled.
	 */
	private int accuracy;
	private List<Result4Scan> scanResults;
	private AssistLocationFilter locationListener;
	/**
	 * Created by run() from lock, so it is null until the thread runs; notifyCondition skips
	 * signalling while it is null.
	 */
	private Condition condition;
	private AssistReceiver scanReceiver;
	private WifiLocation wifiLocation;
	private Location location;
	/**
	 * Handed to the Wi-Fi worker's scanResults at the start of each SCAN phase.
	 */
	List<AssistScanResult> scanResultList = null;
	
	SensorManager sensorManager = null;
	SensorEventListener sensorListener = null;
	Sensor pressureSensor = null;
	/**
	 * Latest 30-sample average written by PressureListener; read when a fix starts with the cache
	 * disabled.
	 */
	float pressure;
	/**
	 * Raw readings buffered by PressureListener until 30 are collected.
	 */
	ArrayList<Float> pressureSamples = null;
	
	AssistWifi wifi;

	// thread
	Thread cacheThread;

	AssistCache cache;
	public SlpConnectionThread pressureThread = null;
	
	/**
	 * Static timing values used only for logging; scanTime and connectRxTime hold a start stamp
	 * until the matching callback turns them into a duration.
	 */
	public static long startTimeMillis;
	public static long scanTime;
	public static long connectRxTime;
	public static long wifiOnTime;
	public static long wifiOffTime;
	
	/* Flags */
	private boolean cacheFound = false;
	/**
	 * Set by onWifiLocation and, like cacheFound, cleared in READY; FIX/RUNNING checks it to end
	 * the cycle.
	 */
	private boolean wifiFound = false;

	////////////////////////////////////////////
	// Thread 동작관련 method                 //
	////////////////////////////////////////////

	/**
	 * Constructor
	 * @param context
	 * @param logger
	 */
	private AssistCore(Context context, Logger logger)
	{
		this.context = context;
		this.logger = logger;
		this.lock = new ReentrantLock();
		this.phase = Phase.INIT;
		this.fixState = FixState.INIT;
		
		// startTimeMillis is static, so this resets the value shared with any earlier core.
		this.startTimeMillis = 0;

		this.setPriority(Thread.NORM_PRIORITY);
		this.setName(this.getClass().getSimpleName());
		// The thread starts before the sensor fields below are assigned; run() first uses them in
		// SCAN or FIX, which it reaches only after a later setPhase and signal.
		this.start();
		
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor returns null on a device without a pressure sensor.
		this.pressureSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		this.sensorListener = new PressureListener(this);
		
		this.pressureSamples = new ArrayList<Float>();

		logger.logVerbose("HPS", LOG_PREFIX + "created  [OK]");
	}

	/**
	 * 스캔이 종료되면 호출되는 callback함수로 스캔결과 리스트를 업데이트하고 fix시도
	 * @param scanResults
	 */
	public void onScanResults(List<Result4Scan> scanResults)
	{
		this.logger.logInfo("HPS", LOG_PREFIX + "<cb> update scanResult with cnt=" + scanResults.size());
		this.scanResults = scanResults;
		if (scanResults != null && scanResults.size() > 0)
		{
			for (Result4Scan tmpScanResult : scanResults)
			{
				this.logger.logDebug("HPS", tmpScanResult.toString());
			}
		}

		// scanTime must already hold the scan's start stamp; this turns it into the elapsed scan
		// time. For example, a start of 1000 and a current time of 4500 give 3500 ms.
		this.scanTime = System.currentTimeMillis() - this.scanTime;
		// Stored as an absolute time and logged as-is by onWifiLocation.
		this.wifiOffTime = System.currentTimeMillis();
		
		// FIX with fixState still INIT makes the next pass start the cache lookup or pressure
		// upload; the signal wakes the loop from WAIT.
		this.setPhase(Phase.FIX);
		this.notifyCondition();
	}

	/**
	 * Copies only type, error code, coordinates and accuracy; the 5-argument WifiLocation
	 * constructor gives the other fields their defaults.
	 */
	private static WifiLocation convertCacheLocation(CacheLocation cacheLocation) {
		WifiLocation wifiLocation = new WifiLocation(cacheLocation.getType(),
				cacheLocation.getErrorCode(),
				cacheLocation.getLat(),
				cacheLocation.getLon(),
				cacheLocation.getAccuracy());

		return wifiLocation;
	}

	public void onCacheLocation(CacheLocation cacheLocation) {
		this.logger.logInfo("HPS", LOG_PREFIX + "<cb> update cacheLocation");
		if (cacheLocation != null) {
			this.logger.logError("HPS", LOG_PREFIX + "<cb> " + cacheLocation.toString());
			this.cacheFound = true;
			
			// Scales degrees to whole millionths: the cast truncates degrees×10^7 to int, then
			// integer division by 10 drops one more digit. For example, "37.5665" gives 375665000
			// and then 37566500. Values up to 180 stay below the int limit, because 1.8e9 is less
			// than 2^31.
			int lat = (int) (Double.parseDouble(cacheLocation.getLat()) * 10000000) / 10;
			int lon = (int) (Double.parseDouble(cacheLocation.getLon()) * 10000000) / 10;
			// If startTimeMillis still holds the 0 set by the constructor, this is the full epoch
			// time rather than a span.
			long scanElapsed = System.currentTimeMillis() - this.startTimeMillis;
			
			this.logger.logDebug("CACHE", "CACHE,"
									+ cacheLocation.getErrorCode() + ","
									+ cacheLocation.getType() + ","
									+ (scanElapsed) + ","
									+ lat + ","
									+ lon);

			// The listener gets the result directly from this callback; the run loop only sees
			// cacheFound.
			if(this.locationListener != null)
			{
				this.locationListener.matches(new WifiLocation(cacheLocation.getType(),
																cacheLocation.getErrorCode(),
																cacheLocation.getLat(),
																cacheLocation.getLon(),
																cacheLocation.getAccuracy()));
			}
		} else {
			this.logger.logError("HPS", LOG_PREFIX + "<cb> location is null");
			// A missing cache result still counts as found, so the loop leaves RUNNING or LAST
			// instead of waiting. The listener receives zero coordinates with error code 4.
			this.cacheFound = true;
			if(this.locationListener != null)
			{
				this.locationListener.matches(new WifiLocation(0, 4, "0", "0", 0));
			}
		}
		
		// Setting RUNNING (unless a LAST request is pending) and signalling makes a loop waiting
		// in FIX re-check cacheFound on its next pass.
		if (this.fixState != FixState.LAST) this.fixState = FixState.RUNNING;
		this.notifyCondition();
	}

	public void onWifiLocation(WifiLocation wifiLocation)
	{
		// Same start-stamp-to-duration conversion as scanTime in onScanResults.
		this.connectRxTime = System.currentTimeMillis() - this.connectRxTime;
		long scanElapsed = System.currentTimeMillis() - this.startTimeMillis;
		this.logger.logInfo("HPS", LOG_PREFIX + "<cb> update wifiLocation");
		this.logger.logError("HPS", LOG_PREFIX + "<cb> " + wifiLocation.toString());
		this.logger.logError("HPS", "-----------------Part Time-----------------");
		this.logger.logError("HPS", LOG_PREFIX + "WiFiLocation Play Time Check :" + scanElapsed);
		this.logger.logError("HPS", LOG_PREFIX + "wifi_loc ~ wifi on Time : " + this.wifiOnTime);
		this.logger.logError("HPS", LOG_PREFIX + "wifiScan Time : " + this.scanTime);
		this.logger.logError("HPS", LOG_PREFIX + "wifi off ~ get action mobile : " + this.wifiOffTime);
		this.logger.logError("HPS", LOG_PREFIX + "connect ~ rx msg : " + this.connectRxTime);
		this.logger.logError("HPS", "-------------------------------------------");
		/**
		 * Wi-Fi Thread와 Cache Thread가 모두 같이 쓰는 값이기 때문에, 둘다 Lock이 생길 수 있음을 감안해야함.
		 * 그리고, phase를 최대한 활용해서 이 값을 사용해야하는 상태인지 다시한번 체크하고 사용함으로써, 2개가 Lock경쟁 하는 상황이 발생하지 않도록 한다.
		 */
		this.wifiFound = true;
		
		this.wifiLocation = wifiLocation;

		this.logger.logDebug("WIFI", "WIFI,"
								+ wifiLocation.getErrorCode() + ","
								+ wifiLocation.getType() + ","
								+ (scanElapsed) + ","
								+ wifiLocation.getLat() + ","
								+ wifiLocation.getLon());

		if(this.locationListener != null)
		{
			this.locationListener.matches(wifiLocation);
		}

		// Wakes the loop if it waits in FIX/RUNNING, so it sees wifiFound; with the cache enabled,
		// a cacheFound already set ends the cycle first.
		this.notifyCondition();
	}

	protected WifiLocation getWifiLocation() {
		return wifiLocation;
	}

	private Location getLocation()
	{
		return this.location;
	}

	private void setScanResultList(List<AssistScanResult> scanResultList)
	{
		this.scanResultList = scanResultList;
	}

	public void setLocation(Location locform)
	{
		this.location = locform;
	}

	private int getAccuracy()
	{
		return this.accuracy;
	}

	public void setAccuracy(int accuracy)
	{
		this.accuracy = accuracy;
	}

	/**
	 * Creates the core on first use, and its constructor starts the thread. Later calls return the
	 * existing core and ignore their arguments.
	 */
	protected static AssistCore getInstance(Context context, Logger logger)
	{
		if (instance == null)
		{
			synchronized (AssistCore.class)
			{
				instance = new AssistCore(context, logger);
			}
		}
		return instance;
	}

	/**
	 * Listens for scan results and Wi-Fi state changes; the receiver is created once and kept, so
	 * a second call only logs a warning.
	 */
	private void registerScanReceiver()
	{
		if (this.scanReceiver == null)
		{
			this.scanReceiver = new AssistReceiver(this, this.logger);

			IntentFilter filter = new IntentFilter();

			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.setPriority(998);
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			this.context.registerReceiver(this.scanReceiver, filter);
			this.logger.logVerbose("HPS", LOG_PREFIX + "register scan receiver\t[OK]");
		} else
		{
			this.logger.logWarn("HPS", LOG_PREFIX + "receiver already registered \t[NOK]");
		}
	}

	/**
	 * Errors from unregisterReceiver, such as a receiver that is not registered, are caught and
	 * logged so teardown continues.
	 */
	private void unregisterScanReceiver()
	{
		if (this.scanReceiver != null)
		{
			this.logger.logDebug("HPS", LOG_PREFIX + "unregister receiver");
			try
			{
				this.context.unregisterReceiver(this.scanReceiver);
			} catch (Exception e)
			{
				this.logger.logError("HPS", LOG_PREFIX + "unregister receiver fail");
			}
		}
	}

	private AssistLocationFilter getLocationListener()
	{
		return locationListener;
	}

	protected void setLocationListener(AssistLocationFilter locationListener)
	{
		this.locationListener = locationListener;
	}

	protected Context getContext()
	{
		return context;
	}

	protected List<Result4Scan> getScanResults()
	{
		return scanResults;
	}

	protected Phase getPhase()
	{
		return this.phase;
	}

	protected void setPhase(Phase phase)
	{
		this.phase = phase;
		this.logger.logDebug("HPS", LOG_PREFIX + "=> " + phase);
	}

	private FixState getFixState()
	{
		return fixState;
	}

	private void setFixState(FixState fixState)
	{
		this.fixState = fixState;
	}

	/**
	 * Wakes one thread waiting on condition. A signal sent before run() creates the condition, or
	 * while nobody waits, is lost, so the loop relies on re-reading phase and flags rather than
	 * counting signals.
	 */
	protected void notifyCondition()
	{
		try {
			this.lock.lock();
			if (condition != null) this.condition.signal();
		}
		catch (Exception e) {
			this.logger.logError("HPS", "[core] lock Exception Happen " + e);
		}
		finally {
			if (this.lock != null) {
				this.lock.unlock();
			}
		}
	}

	/**
	 * 스레드가 살아 있을 때 condition에 signal
	 */
	private void signalIfAlive()
	{
		if (this.isAlive())
		{
			lock.lock();
			condition.signal();
			lock.unlock();
		}
	}

	private void stopThread()
	{
		this.interrupt();
	}

	/**
	 * The caller must hold lock, as Condition.await requires; the wait ends early on a signal and
	 * throws if the thread is interrupted.
	 */
	private void awaitMillis(long millis) throws InterruptedException
	{
		this.logger.logInfo("HPS", LOG_PREFIX + "await for (" + millis + ") miliseconds.");
		condition.await(millis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Each pass takes the lock, handles the current phase once and releases it; a waiting phase
	 * calls condition.await, which gives up the lock until a signal or interrupt.
	 */
	public void run()
	{
		String tag = "HPS";
		try
		{
			// Created here rather than in the constructor, so notifyCondition drops any signal
			// sent before this point.
			this.condition = this.lock.newCondition();
			while (!Thread.currentThread().isInterrupted())
			{
				this.logger.logDebug(tag, LOG_PREFIX + "== " + this.phase);
				this.lock.lock();
				try
				{
					switch (this.phase)
					{
						case INIT:
						{
							/*
							 * (1) scan receiver 등록 
							 */
							registerScanReceiver();

							/*
							 * (2) AssistWifi Thread 생성
							 */
							if (this.wifi == null)
							{
								this.wifi = AssistWifi.getInstance(this, this.logger);
							}

							/*
							 * (3) AssistCache Thread 생성
							 */
							if (this.cacheThread == null) 
							{
								this.cache = AssistCache.getInstance(this, this.logger);
								
								this.cacheThread = new Thread(this.cache);
								this.cacheThread.setName(AssistCache.class.getSimpleName());
								this.cacheThread.setPriority(Thread.NORM_PRIORITY);
								this.cacheThread.start();
							}

							// IDLE waits until the phase is changed and the condition signalled;
							// run() itself never sets READY.
							this.setPhase(Phase.IDLE);
							break;
						}
						case READY:
						{			
							// Clearing both flags keeps a result from an earlier cycle from ending
							// this one.
							this.cacheFound = false;
							this.wifiFound = false;
							
							long periodMillis = AssistPreference.getLong2(this.context, PreferenceKey.PERIODIC_DELAY) * 1000;

							long lastFixTime = AssistPreference.getLong2(this.context, PreferenceKey.LAST_NW_FIX_TIME);
							// PERIODIC_DELAY is treated as seconds. For example, 600 gives 600000
							// ms, so a scan starts once 570 s have passed since LAST_NW_FIX_TIME;
							// otherwise the stored result is used unless ALWAYS_FIX_FLAG is set.
							long remainMillis = System.currentTimeMillis() - lastFixTime;
							this.logger.logDebug(tag, LOG_PREFIX + "remain FixTime=" + remainMillis / 1000 + "(" + periodMillis / 1000 + ") second.");

							/**
							 * 마지막 Assist Data Fix 시간으로부터 지정된 주기가 지났다면...
							 */
							if (remainMillis >= periodMillis - 30000)	// 30초의 tolerance를 준다.
							{
								//정해진 시간을 지났을 경우 (다시 새롭게 응답을 받아야 할 때)
								this.setPhase(Phase.SCAN);
							} 
							else 
							{
								boolean delayDisable = AssistPreference.getBoolean2(this.context, PreferenceKey.ALWAYS_FIX_FLAG);
								this.logger.logDebug(tag, LOG_PREFIX + "delayDisable:" + delayDisable);
								if(delayDisable) {
									this.setPhase(Phase.SCAN);
								} else {
									//아직 정해진 시간이 지나지 않았다면...
									this.fixState = FixState.LAST;
									// LAST makes FIX ask the cache for its stored result instead
									// of scanning.
									this.setPhase(Phase.FIX);
								}
							}
							break;
						}
						case SCAN:
						{
							// Pressure sampling runs from the scan until the cache-disabled branch
							// of FIX stops it and reads the average.
							this.registerSensor();
							
							// WAIT is set before the Wi-Fi worker is signalled, so onScanResults
							// switching to FIX is not overwritten afterwards.
							this.setPhase(Phase.WAIT);

							this.wifi.scanResults = this.scanResultList;
							this.wifi.setState(WifiState.READY);

							this.wifi.signal();

							break;
						}
						case FIX:
						{
							this.logger.logDebug(tag, LOG_PREFIX + "fix state=" + this.fixState);

							switch (this.fixState)
							{
								// 처음에 진입시 Assist Cache를 통한 정보를 제공하고, 니가 가고 있는 고도가 어디니 하는 정보를 전달함.
								case INIT:
								{
									// With the cache on, the cache worker is told to look up a
									// location, and the loop moves to RUNNING to wait for
									// onCacheLocation.
									if (AssistPreference.getBoolean2(context, PreferenceKey.CACHE_ENABLE))
									{
										this.cache.setState(AssistCache.CacheState.CACHE);

										this.cache.signal();

										this.fixState = FixState.RUNNING;

										notifyCondition();
										
										break;
									}
									
									this.logger.logDebug(tag, LOG_PREFIX + "cache flag disabed");
									
									this.unregisterSensor();
									
									// With the cache off, the pressure thread gets the location,
									// accuracy and averaged pressure, all set before start().
									this.pressureThread = SlpConnectionThread.getInstance(this, this.logger);

									this.pressureThread.setLocation(this.location);
									this.pressureThread.setGpsCount(this.accuracy);
									
									// Rounds to three decimals with the English locale so that
									// parseFloat sees a dot separator, then scales to an int of
									// thousandths. For example, 1000.5 becomes "1000.500" and then
									// 1000500.
									int p = (int) ((Float.parseFloat(String.format(Locale.ENGLISH, "%.3f", this.pressure))) * 1000);
									this.pressureThread.setElapsed(p);
									
									this.pressureThread.setName(SlpConnectionThread.class.getSimpleName());
									this.pressureThread.setPriority(Thread.NORM_PRIORITY);
									this.pressureThread.running = true;
									this.pressureThread.start();
									
									this.logger.logError(tag, "@@@ PRESSURE:" + String.format(Locale.ENGLISH, "%.3f", this.pressure));
									
									this.fixState = FixState.RUNNING;
									
									break;
								}
								case RUNNING:
								{
									// With the cache on, a cache result alone ends the cycle in
									// IDLE and resets the cache worker, even if Wi-Fi has also
									// answered.
									if (AssistPreference.getBoolean2(context, PreferenceKey.CACHE_ENABLE)) {
										if(this.cacheFound) {
											//Cache Update Finish
											this.fixState = FixState.INIT;
											this.setPhase(Phase.IDLE);
											
											this.cache.setState(AssistCache.CacheState.INIT);
											this.cache.signal();
											break;
										}
									}
									
									// A Wi-Fi result ends the cycle in WAIT with fixState reset,
									// and the Wi-Fi worker is set to OFF.
									if (this.wifiFound) {
										this.fixState = FixState.INIT;

										this.setPhase(Phase.WAIT);
										
										// WiFi가 잡혀서 작업이 끝났을 경우 다시 Cache도 Update 해주어야 하므로 Store를 한번 돌린다.
										this.cache.setState(AssistCache.CacheState.STORE);
										this.cache.signal();
										
										// Wi-Fi state Signal
										this.wifi.setState(WifiState.OFF);
										this.wifi.signal();
										
										break;
									}

									// No result yet: wait for a callback's signal, then re-check
									// on the next pass.
									this.condition.await();
									this.logger.logDebug(tag, "condition.await()");
									break;
								}
								case LAST:
								{
									// Asks the cache for its stored result and waits;
									// onCacheLocation keeps fixState LAST and sets cacheFound, so
									// the next pass ends in IDLE.
									if (!this.cacheFound) {
										this.cache.setState(AssistCache.CacheState.LAST);
										this.cache.signal();

										this.condition.await();
										this.logger.logDebug(tag, "condition.await()");
										
									} else
									{
										this.fixState = FixState.INIT;
										this.setPhase(Phase.IDLE);
									}
									break;
								}
							}
							break;
						}
						case WAIT:
						{
							// wait forever.
							this.logger.logDebug(tag, LOG_PREFIX + "wait forever.");
							this.condition.await();	// wakes up if interrupted. 
							this.logger.logDebug(tag, "condition.await()");
							break;
						}
						case IDLE:
						{
							this.condition.await();
							this.logger.logDebug(tag, "condition.await()");
							break;
						}
						case EXIT:
						{
							// EXIT leaves the loop the same way an interrupt does, through the
							// catch below and the cleanup in finally.
							throw new InterruptedException();
						}
						default:
						{
							this.logger.logError(tag, LOG_PREFIX + "invalid command");
							throw new InterruptedException();
						}
					} // switch의 끝
				} finally
				{
					lock.unlock();
				}
			}
			this.logger.logDebug(tag, LOG_PREFIX + "While is End.");
		} catch (InterruptedException e)
		{
			this.logger.logDebug(tag, LOG_PREFIX + "interrupt occured.");
		} catch (Exception e)
		{
			this.logger.logErrorWithThrowable(tag, LOG_PREFIX + "core run error", e);
		}
		finally
		{
			// Cleanup runs however the loop ends: it stops the pressure thread and closes its
			// socket, interrupts the workers, releases the sensor and receiver, and clears the
			// singleton.
			if(this.pressureThread != null) {
				try{
					this.logger.logError(tag, LOG_PREFIX + "====================connect is Null===================");
					this.pressureThread.running = false;
					this.pressureThread.closeSocket();
					this.pressureThread.interrupt();
					this.pressureThread = null;
				} catch (IOException e){
					e.printStackTrace();
				}
			}
			if (this.scanReceiver != null) unregisterScanReceiver();
			if (this.cacheThread != null) this.cacheThread.interrupt();
			if (this.wifi != null)
			{
				this.wifi.interrupt();
				this.logger.logVerbose(tag, "wireless thread Interrupt");
				this.logger.logError(tag, this.wifi.isAlive() ? "wireless is Alive" : " wireless is Died");
			}
			
			this.unregisterSensor();

			if(this.pressureSensor != null) this.pressureSensor = null;
			if(this.sensorListener != null) this.sensorListener = null;
			
			this.unregisterScanReceiver();

			this.cacheThread = null;
			this.wifi = null;
			instance = null;
			this.logger.logInfo(tag, LOG_PREFIX + "thread stop [OK]");
		}
	}

	private void registerSensor()
	{
		// Feeds pressure readings to PressureListener at SENSOR_DELAY_UI rate until
		// unregisterSensor is called.
		this.sensorManager.registerListener(this.sensorListener, this.pressureSensor, SensorManager.SENSOR_DELAY_UI);
	}
	
	private void unregisterSensor()
	{
		this.sensorManager.unregisterListener(this.sensorListener);
	}
}

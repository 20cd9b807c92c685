/*
 * Static Android helpers: dp-to-pixel conversion, MD5 hex digests of strings and files,
 * running-task checks, reflective reads of hidden system values, day-difference and duration text
 * for list headers, SQL IN-clause chunking and a cached roaming check. Most methods catch
 * exceptions and return null, false or 0 instead of throwing. Several rely on the application and
 * system-service singletons rather than a passed-in context. The only mutable state is the cached
 * roaming flag, which isRoamingState both reads and fills.
 */
package com.skt.prod.comm.lib.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

import com.skt.prod.comm.lib.StringResourceIds;
import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.calllog.SystemServices;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class CommonUtils {

	/**
	 * Cached roaming result: -1 means not yet computed, 0 means home network, 1 means roaming.
	 */
	private static int roamingState = -1;

	public static int getDpToPixel(Context context, float dp){
		// applyDimension returns a float and the cast truncates it, so 1.5 dp at density 1.5 (2.25
		// px) becomes 2.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	public static int getDpToPixel(float dp){
		return getDpToPixel(CommApplication.getInstance().getApplicationContext(), dp);
	}
	
	
	public static String getMD5HexString(String s) {
		String MD5 = "MD5";
		String hexString = null;
		try {
			MessageDigest md = MessageDigest.getInstance(MD5);
			byte[] array = md.digest(s.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				// OR-ing with 0x100 forces three hex digits and substring(1,3) keeps the last two,
				// which zero-pads each byte: 0x0A becomes 0x10A, then "10a", then "0a".
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			hexString = sb.toString();
		} catch (Exception ex) {
		}
		// Null when the digest cannot be produced; a null s also ends up here, because the
		// NullPointerException is caught.
		return hexString;
	}

	public static String getMD5HexStringFromFile(String path){

		String MD5 = "MD5";
		String hexString = null;
		InputStream is = null;

		try {
			MessageDigest md = MessageDigest.getInstance(MD5);
			is = new FileInputStream(path);
			byte[] buffer = new byte[4096];
			int read = 0;
			// Hashes in 4096-byte chunks, so a file is never loaded whole; read returns the number
			// of bytes actually filled, which may be fewer than the buffer size.
			while( (read = is.read(buffer, 0, 4096 )) != -1 ){
				md.update(buffer, 0, read);
			}

			byte[] mdbytes = md.digest();

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mdbytes.length; ++i) {
				sb.append(Integer.toHexString((mdbytes[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			hexString = sb.toString();

		} catch(Exception e){

		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					//Nothing to do
				}
			}
		}

		// Null if the file cannot be opened or read; the finally block closes the stream in either
		// case.
		return hexString;
	}

	public static String getRandomMD5HexString() {

		Random rand = null;
		// This fixed value is used only if creating the generator or drawing a number throws.
		int randomInt = 0x7FFFCFC6;
		try {
			rand = new Random(System.currentTimeMillis());
			randomInt = rand.nextInt(Integer.MAX_VALUE);
		} catch (Exception ex) {
		}

		// The number is hashed as its decimal string, so the result is 32 lowercase hex
		// characters.
		String randomStr = getMD5HexString(String.valueOf(randomInt));

		if (randomStr == null) {
			// This constant fallback means the method never returns null.
			randomStr = "4980ff5ccd1a4ebd4d45817861bf37fc";
		}

		return randomStr;
	}

	public static boolean isTopPackage(String packageName){

		// Index 0 is the most recent task; this compares the package of its top, visible activity.
		ComponentName cn = getComponentName(0);
		if(cn==null){
			return false;
		}

		return TextUtils2.isSame(cn.getPackageName(), packageName);
	}

	public static boolean isBaseActivity(String packageName){

		// Like isTopPackage, but it checks the activity that started the task instead of the one
		// on top.
		ComponentName cn = getBaseComponentName(0);
		if(cn==null){
			return false;
		}

		return TextUtils2.isSame(cn.getPackageName(), packageName);
	}

	public static ComponentName getComponentName(int index){
		ComponentName cn = null;
		try{

			// Requests index + 1 tasks so that the asked-for position can exist; if fewer come
			// back, get(index) throws and the catch returns null.
			List<ActivityManager.RunningTaskInfo> taskInfos = SystemServices.getInstance().getActivityManager().getRunningTasks(index + 1);

			if(taskInfos!=null&&!taskInfos.isEmpty()){
				ActivityManager.RunningTaskInfo taskInfo = taskInfos.get(index);
				cn = taskInfo==null?null:taskInfo.topActivity;
			}
		}catch(Exception ex){
		}
		return cn;
	}

	public static ComponentName getBaseComponentName(int index){
		ComponentName cn = null;
		try{

			List<ActivityManager.RunningTaskInfo> taskInfos = SystemServices.getInstance().getActivityManager().getRunningTasks(index + 1);

			if(taskInfos!=null&&!taskInfos.isEmpty()){
				ActivityManager.RunningTaskInfo taskInfo = taskInfos.get(index);
				cn = taskInfo==null?null:taskInfo.baseActivity;
			}
		}catch(Exception ex){
		}
		return cn;
	}

	private static String emptyString = "";

	public static String getSystemProperties(String key, String def){
		String value = null;
		try{
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			Method get = SystemProperties.getDeclaredMethod("get", String.class, String.class);
			get.setAccessible(true);
			// Returns null if any reflective step throws.
			value = (String)get.invoke(SystemProperties, key, def);
		}catch(Exception ex){
		}
		return value;
	}

	public static int getIntSystemProperties(String key, int def){
		int value = 0;
		try{
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			Method get = SystemProperties.getDeclaredMethod("getInt", String.class, int.class);
			get.setAccessible(true);
			value = (int)get.invoke(SystemProperties, key, def);
		}catch(Exception ex){
		}
		return value;
	}

	public static boolean isOwner(){
		return getUserId() == 0;
	}

	public static int getUserId(){
		int userId = 0;
		// Below API 17 (JELLY_BEAN_MR1), and on any reflection failure or non-Integer result, the
		// id is 0, which isOwner treats as the owner.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			userId = 0;
		}else{
			try {
				Class cl = Class.forName("android.os.UserHandle");
				Object result = cl.getMethod("myUserId").invoke(null);
				if(result instanceof Integer){
					userId = (int)result;
				}else{
					userId = 0;
				}
			} catch (Exception e) {
				userId = 0;
			}
		}
		return userId;
	}

	public static boolean isPowerSaveMode(){

		boolean value = false;

		// Below API 21 the method returns false; otherwise it invokes isPowerSaveMode on the
		// PowerManager instance, and a failed or non-Boolean result also gives false.
		if(DeviceInfo.SDK_VERSION >= 21){
			try {
				Class cl = Class.forName("android.os.PowerManager");
				Object result = cl.getMethod("isPowerSaveMode").invoke(SystemServices.getInstance().getPowerManager());
				if(result instanceof Boolean){
					value = (boolean)result;
				}
			} catch (Exception e) {
			}
		}

		return value;
	}

	/**
	 * 두 시각 사이의 날짜 차이 계산
	 * @param fromDate   		기준 시각
	 * @param toEndDate     	비교 시각
	 * @return           		두 date의 날짜 차이 값
	 */
	public static int getElapsedDays(long fromDate,long toEndDate){
		int m2 = 0;

		// Adds the zone's raw offset, cuts the value down to midnight and subtracts the offset
		// again, so toDate becomes the instant at which local midnight of fromDate's day began.
		long offsetTime = TimeZone.getDefault().getRawOffset();
		long toDate = fromDate + offsetTime; // milliseconds
		long toHour = (toDate % DateUtils.MILLIS_PER_DAY);
		toDate = toDate - toHour; // milliseconds
		toDate = toDate - offsetTime;

		long nextDate = toDate + DateUtils.MILLIS_PER_DAY - 1;

		// After fromDate's day, the result is whole days past midnight plus 2, so later instants
		// never give 0 or 1. Otherwise it counts days back: with offset 0 and fromDate at 15:00,
		// toEndDate at 09:00 the same day gives 15h/24h = 0, 09:00 the day before gives 39h/24h =
		// 1, and 09:00 the next day gives 33h/24h + 2 = 3.
		if (nextDate < toEndDate) {
			m2 = (int) ((toEndDate - toDate) / DateUtils.MILLIS_PER_DAY) + 2;
		} else {
			m2 = (int) ((toDate + DateUtils.MILLIS_PER_DAY - toEndDate) / DateUtils.MILLIS_PER_DAY);
		}

		return m2;
	}

	public static String getDisplaySectionIndexDate(long fromDate, String pattern, long toEndDate)
	{
		StringBuilder sb = new StringBuilder();
		// Only 0 (same day) and 1 (previous day) get a today or yesterday label with " / " in
		// front; every other value shows just the formatted date.
		int m = getElapsedDays(fromDate, toEndDate);
		switch (m)
		{
			case 0:
				sb.append(CommApplication.getInstance().getString(StringResourceIds.today));
				sb.append(" / ");
				break;
			case 1:
				sb.append(CommApplication.getInstance().getString(StringResourceIds.yesterday));
				sb.append(" / ");
				break;
		}

		sb.append(DateUtils.convertDateToString(new Date(toEndDate), pattern));
		return sb.toString();
	}

	public static String getDisplayDuration(long duration)
	{
		String result = emptyString;

		// The duration is in seconds: 3725 gives 01:02:05. Hours do not wrap, so 90000 gives
		// 25:00:00. Negative input returns the empty string.
		if (duration >= 0)
		{
			long hour, minute, second;
			second = duration % 60;
			minute = (duration / 60) % 60;
			hour = duration / (60 * 60);
			result = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
		}
		return result;
	}

	public static ArrayList<String> getInQueryParameter(List<Long> list, int maxSize)
	{
		int size = list.size();
		// Splits the ids into groups of at most maxSize, each written as " IN (a, b)". With 5 ids
		// and maxSize 2, n is 3 and the slices are [0,2), [2,4) and [4,5). When the size divides
		// evenly, the last slice is empty and the continue skips it, so an empty list gives an
		// empty result.
		int n = (size / maxSize) + 1;



		int start = 0;
		int end = 0;

		ArrayList<String> inList = new ArrayList();

		for(int i=1; i <= n; i++) {
			end = maxSize * i;

			if (end > size) {
				end = size;
			}

			StringBuilder sb = new StringBuilder();
			List<Long> subList = list.subList(start, end);
			if(subList.size()==0) continue;
			sb.append(subList.get(0));

			for(int j=1; j < subList.size(); j++) {
				sb.append(", ").append(subList.get(j));
			}
			inList.add(String.format(" IN (%s)", sb.toString()));

			start += maxSize;
		}
		return inList;
	}

	public static boolean isRoamingState(boolean isForce)
	{
		// Recomputes only on the first call or when isForce is set; otherwise it returns the
		// cached value.
		if(roamingState == -1 || isForce) {
			String networkOperator = TelephonyUtils.getNetworkOperator();
			String simOperator = TelephonyUtils.getSimOperator();

			if (!TextUtils2.isEmpty(networkOperator) && !TextUtils2.isEmpty(simOperator)) {
				// Roaming means the first three characters of the network and SIM operator codes
				// differ; if either code is empty, the device counts as not roaming.
				if (TextUtils2.isSame(networkOperator.substring(0, 3), simOperator.substring(0, 3))) {
					roamingState = 0;
				} else {
					roamingState = 1;
				}
			} else {
				roamingState = 0;
			}
		}

		return roamingState == 1;
	}

}

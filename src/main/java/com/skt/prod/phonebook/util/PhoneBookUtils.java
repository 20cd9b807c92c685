/*
 * Static helpers for the phonebook app, extending CommonUtils, that read device, package, account
 * and telephony state through the TpdApplication and CommApplication singletons and return plain
 * booleans, strings or reports. The store helpers check the intent with isIntentActivityAvailable
 * before starting any activity, so a missing handler gives false instead of an exception. The only
 * mutable shared state is the roaming cache, which isRoamingState fills lazily and
 * initRoamingStateCache refreshes. View and keyboard helpers act on the views passed in and belong
 * on the UI thread. Many helpers swallow exceptions and fall back to false, zero, an empty string
 * or a default resource.
 */
package com.skt.prod.phonebook.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.comm.lib.database.model.DeviceInfoReport;
import com.skt.prod.comm.lib.utils.CommonUtils;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.ServerConfig;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactProfile;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class PhoneBookUtils extends CommonUtils {

	
	/**
	 * Anchored pattern: the whole string must be one or more ASCII letters, digits or the listed
	 * punctuation, so a space or any non-ASCII character makes it fail.
	 */
	public static final Pattern sPatternAlPhaNumSpecial = Pattern.compile("^[a-zA-Z0-9~`!@#\\$%\\^&\\*\\(\\)_+=\\{\\}\\[\\]|\\\\;:'\"<>,.?/-]+$");
	/**
	 * Returned by the display-name helpers when nothing usable is found, so callers get "" rather
	 * than null.
	 */
	private static String sEmptyString = "";

	/**
	 * Account passwords must be 6 to 12 characters and match sPatternAlPhaNumSpecial; e.g.
	 * "abc12!" passes, "abc 12" fails on the space, and "abc12" fails on length.
	 */
	public static boolean isValidPasswordForAccount(String password) {
		return !TextUtils2.isEmpty(password)
				&& password.length() >= 6
				&& password.length() <= 12
				&& sPatternAlPhaNumSpecial.matcher(password).matches();
	}

	
	/**
	 * Unlike the account check, any characters are accepted here; only the 6-to-12 length is
	 * tested.
	 */
	public static boolean isValidPasswordForLogin(String password) {
		return !TextUtils2.isEmpty(password)
				&& password.length() >= 6
				&& password.length() <= 12;
	}

	/**
	 * Returns true only when a current extended SIM serial can be read and differs from the saved
	 * one; the saved value "UnInitialized" marks that nothing was stored yet and always yields
	 * false.
	 */
	public static boolean isSimSerialNumberExtendedChanged() {
		boolean simSerialChanged = false;
		String savedSerial = AccountPreferences.getInstance().getSimSerialNumberExtended();

		if( !TextUtils2.isSame("UnInitialized", savedSerial) ) {
			boolean isAirplaneMode = false;
			// A failed settings read is treated as airplane mode off.
			try {
				isAirplaneMode = android.provider.Settings.System.getInt(TpdApplication.getInstance().getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			}catch(Exception e) {
			}
			// The serial is read only with a telephony manager, airplane mode off and call
			// permission granted; otherwise no change is reported.
			if(  (SystemServices.getInstance().getTelephonyManager() != null) && ( isAirplaneMode == false) && (PermissionUtils.isCallPermissionGranted()) ) {
				String simSerialExtended = TelephonyUtils.getSimSerialNumberExtended();
				// An empty current serial is never a change, so an unreadable SIM gives false.
				if( !TextUtils2.isEmpty(simSerialExtended) ) {
					if( TextUtils2.isEmpty(savedSerial) ) {
						simSerialChanged = true;
					}else {
						if( savedSerial.equals(simSerialExtended) == false ) {
							// A saved value that merely contains the current one counts as
							// unchanged, e.g. saved "AB12CD" and current "12C" give false; only a
							// value not found inside the saved one gives true.
							if( savedSerial.contains(simSerialExtended) == false ) {
								simSerialChanged = true;
							}
						}
					}
				}
			}
		}

		return simSerialChanged;
	}

	/**
	 * True only when a line-1 number exists and is not blank after trimming.
	 */
	public static boolean hasPhoneNumber() {
		TelephonyManager mgr = SystemServices.getInstance().getTelephonyManager();
		return mgr != null && !TextUtils2.isTrimEmpty(mgr.getLine1Number());
	}

	/**
	 * Asks whether any activity handles a market details URI for this app's own package; nothing
	 * is started.
	 */
	public static boolean isMarketAvailable(Context context) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
		PackageManager packageManager = context.getPackageManager();
		ResolveInfo info = packageManager.resolveActivity(marketIntent, 0);
		return info != null;
	}

	/**
	 * Scans every installed application for a package name containing the given identifier; any
	 * exception during the query gives false.
	 */
	public static boolean isTStoreAvailable() {
		try {
			PackageManager pm = TpdApplication.getInstance().getApplicationContext().getPackageManager();
			List<ApplicationInfo> apks = pm.getInstalledApplications(0);
			for (int i = 0, size = apks.size(); i < size; i++) {
				String name = apks.get(i).packageName;
				if (name.indexOf("com.skt.skaf.A000Z00040") != -1)
					return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Resolves the market details URI with no package id, so it only tests whether some market
	 * handler exists.
	 */
	public static boolean isPlayStoreAvailable() {
	    final String MARKET_URL = "market://details?id=";
	    Intent queryIntent = new Intent(Intent.ACTION_VIEW);
	    queryIntent.setData(Uri.parse(MARKET_URL));

	    PackageManager pm = CommApplication.getInstance().getPackageManager();
	    ResolveInfo resolveInfo = pm.resolveActivity(queryIntent, 0);
	    return (resolveInfo != null);
	}

	/**
	 * Builds an explicit intent to the named store activity, carrying "PRODUCT_VIEW/<pkgName>" as
	 * bytes plus the requester app id, and starts it only when a target resolves; the return value
	 * says whether it started.
	 */
	public static boolean installPackageByTStore(Context context, String pkgName) {
		String assetCode = pkgName;
		String assetCall = String.format("PRODUCT_VIEW/%s", assetCode);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");

		intent.setAction("COLLAB_ACTION");

		intent.putExtra("com.skt.skaf.COL.URI",assetCall.getBytes());

		intent.putExtra("com.skt.skaf.COL.REQUESTER", ServerConfig.getPhoneBookAOMAppID());

		if(isIntentActivityAvailable(intent)) {
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Opens the market details page for pkgName in a new task; returns false without starting when
	 * no activity resolves the URI.
	 */
	public static boolean installPackageByGoogle(Context context, String pkgName) {
		boolean started = false;
		final String startMarketifce = "market://details?id=";
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.setData(Uri.parse(startMarketifce+pkgName));
		if(isIntentActivityAvailable(it)) {
			context.startActivity(it);
			started = true;
		}
		return started;
	}

	/**
	 * True when at least one activity resolves the intent; a null or empty result gives false.
	 */
	public static boolean isIntentActivityAvailable(Intent intent) {
		PackageManager mPackageManager = TpdApplication.getInstance().getPackageManager();
		List<ResolveInfo> list = mPackageManager.queryIntentActivities(intent, 0);
		return list != null && list.size() > 0;
	}

	/**
	 * Fills a DeviceInfoReport stamped with the given time; probes that can fail fall back to 0 or
	 * "unknown", so a report is always returned.
	 */
	public static DeviceInfoReport getDeviceInfo(String time) {

		Context context = TpdApplication.getInstance();

		DeviceInfoReport deviceinfo = new DeviceInfoReport();

		long deviceId = AccountPreferences.getInstance().getDeviceId();	
		String phoneNo = TelephonyUtils.getDevicePhoneNumber();
		String deviceModelName = DeviceInfo.MANUFACTURE_NAME + "__" + DeviceInfo.DEVICE_NAME;  
		String sdkVersion = DeviceInfo.getInstance().getSDKVersionName() + "__" + Build.DISPLAY; 

		String versionName; 
		int appSignatureHashCode = 0; 
		try { 
			String packageName = context.getPackageName(); 
			// GET_SIGNATURES is needed for pInfo.signatures to be filled; only the first
			// signature's hashCode is reported, 0 when there is none.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo (packageName, PackageManager.GET_SIGNATURES); 
			versionName = pInfo.versionName; 

			Signature[] sig = pInfo.signatures;
			if (sig.length > 0) {
				appSignatureHashCode = sig[0].hashCode();
			}

		} catch(PackageManager.NameNotFoundException e){ 
			versionName = "unknown"; 
		}

		// The reported version is versionName, a dot and a fixed suffix, e.g. "3.1" becomes
		// "3.1.120265"; a missing package gives "unknown.120265".
		String appVersion = versionName + "." + "120265";

		String marketType = ServerConfig.getAppStore();	
		String carrier = TelephonyUtils.getSimOperatorName(); 
		String netType = TelephonyUtils.getActiveNetworkTypeName(); 
		long nativeHeapTotal = 0;
		long nativeHeapAllocatedSize = 0;
		try { 
			nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize(); 
			nativeHeapTotal = Debug.getNativeHeapSize();
		} catch (Exception e) {
			nativeHeapAllocatedSize = 0;
		}

		long dalvikTotal = 0;
		long dalvikFree = 0;
		long dalvikLimit = 0;

		try {
			dalvikTotal = Runtime.getRuntime().totalMemory();
			dalvikFree = Runtime.getRuntime().freeMemory();
			dalvikLimit = Runtime.getRuntime().maxMemory();
		} catch (Exception e) {
			dalvikTotal = 0;
			dalvikFree = 0;
		}

		long internalStorageFree = 0;

		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			// Free internal space is available blocks times block size; blockSize is a long, so
			// the product is computed in long, e.g. 1000 blocks of 4096 bytes give 4096000.
			internalStorageFree = (stat.getAvailableBlocks() * blockSize);
		} catch (Exception e) {
		}

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		String buildMode = ServerConfig.getString();

		deviceinfo.mTimestamp = time;
		deviceinfo.mDeviceId = deviceId;
		deviceinfo.mPhoneNo = phoneNo;
		deviceinfo.mDeviceModelName = deviceModelName;
		deviceinfo.mSdkVersion = sdkVersion;
		deviceinfo.mAppVersion = appVersion;
		deviceinfo.mMarketType = marketType;
		deviceinfo.mCarrier = carrier;
		deviceinfo.mNetType = netType;
		deviceinfo.mDalvikLimit = dalvikLimit;
		deviceinfo.mDalvikTotal = dalvikTotal;
		deviceinfo.mDalvikFree = dalvikFree;
		deviceinfo.mNativeHeap = nativeHeapAllocatedSize;
		deviceinfo.mNativeHeapTotal = nativeHeapTotal;
		deviceinfo.mAppSignatureHash = appSignatureHashCode;
		deviceinfo.mDensityDpi = densityDpi;
		deviceinfo.mBuildMode = buildMode;
		deviceinfo.mInternalStorageFree = internalStorageFree;

		return deviceinfo;
	}

	/**
	 * Loads the icon of the authenticator registered for accountType from that authenticator's own
	 * package resources; the loop stops at the first type match, and no match or a failed load
	 * falls back to this app's resid_default drawable.
	 */
	public static Drawable getAccountIcon(String accountType, int resid_default) {

		Drawable icon = null;
		final AuthenticatorDescription[] accountTypes = AccountManager.get(TpdApplication.getInstance().getApplicationContext()).getAuthenticatorTypes();
		for (final AuthenticatorDescription acntType : accountTypes) {
			if(TextUtils2.isSame(acntType.type, accountType)) {
				try {

					Resources authResources = TpdApplication.getInstance().getPackageManager().getResourcesForApplication(acntType.packageName);
					icon = authResources.getDrawable(acntType.iconId);

				} catch (PackageManager.NameNotFoundException e) {
				} catch (Resources.NotFoundException e) {
				}
				break;
			}
		}

		if(icon == null) {
			return TpdApplication.getInstance().getResources().getDrawable(resid_default);
		}

		return icon;

	}

	/**
	 * Returns the pair (account type label, display account name); the label comes from the
	 * matching authenticator, and the name may be replaced as described below.
	 */
	public static Pair<String, String> getAccountTypeName(String account_type, String account_name) {

		String accountTypeDisplayName = null;

		final AuthenticatorDescription[] accountTypes = AccountManager.get(TpdApplication.getInstance().getApplicationContext()).getAuthenticatorTypes();
		for (final AuthenticatorDescription acntType : accountTypes) {
			if(TextUtils2.isSame(acntType.type, account_type)) {
				try {
					// A package context is needed because labelId is a resource id inside the
					// authenticator's package, not this app's.
					Context authContext = TpdApplication.getInstance().createPackageContext(acntType.packageName, 0);
					accountTypeDisplayName = authContext.getString(acntType.labelId);
				} catch (PackageManager.NameNotFoundException e) {
				}
				break;
			}
		}
		if(TextUtils2.isEmpty( accountTypeDisplayName )) {

			// With no label the type shows as the cellphone string and the name becomes the
			// formatted device number, or a placeholder string when that number is blank.
			accountTypeDisplayName = TpdApplication.getInstance().getString(R.string.cellphone);

			if(TextUtils2.isTrimEmpty( TelephonyUtils.getDevicePhoneNumber() ))
			{
				account_name = TpdApplication.getInstance().getString(R.string.account_second_name_phone);
			}
			else

				account_name = PhoneNumberHelper.formatNumber(PhoneNumberHelper.getNormalNumberWithoutDash( TelephonyUtils.getDevicePhoneNumber() ));
		}
		else {
			// Accounts compare by name and type, so only the exact account from
			// TAccountHelper.getTAccount() gets the fixed second name.
			if( TAccountHelper.getTAccount().equals( new Account(account_name, account_type) )) {
				account_name = TpdApplication.getInstance().getString(R.string.account_second_name_tcontacts);
			}
		}
		return Pair.create( accountTypeDisplayName, account_name );
	}

	/**
	 * Only for the one manufacturer ID tested and SDK 9 or later, clears the list's overscroll
	 * header and footer drawables by reflection; a missing method or failed call leaves the list
	 * unchanged.
	 */
	public static void setOverscrollForMotorolaListView(ListView listView) {

		if( DeviceInfo.getInstance().getManufacturerID() == 20480 ) {

			if(DeviceInfo.SDK_VERSION >= 9) {

				final String METHOD_SET_OVERSCROLL_FOOTER = "setOverscrollFooter";
				final String METHOD_SET_OVERSCROLL_HEADER = "setOverscrollHeader";

				Method setOverscrollHeaderMethod;
				Method setOverscrollFooterMethod;
				try {
					setOverscrollFooterMethod = ListView.class.getMethod(METHOD_SET_OVERSCROLL_FOOTER, Drawable.class);
					setOverscrollHeaderMethod = ListView.class.getMethod(METHOD_SET_OVERSCROLL_HEADER, Drawable.class);
					try {	
						setOverscrollFooterMethod.invoke(listView, (Drawable)null);
						setOverscrollHeaderMethod.invoke(listView, (Drawable)null);
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {
					}
				} catch (SecurityException e) {
				} catch (NoSuchMethodException e) {
				}
			}
		}
	}

	/**
	 * Picks the first non-blank of profile name, nickname and profile phone, in that order; null
	 * input or all blank gives "".
	 */
	public static String getProfileDisplayName(ContactDataSet2 dataSet) {

		if(dataSet == null)
			return sEmptyString;

		if(dataSet.getProfile() != null && !TextUtils2.isTrimEmpty(dataSet.getProfile().getName())) {
			return dataSet.getProfile().getName();
		}else if(dataSet.getNickNameData() != null && !TextUtils2.isTrimEmpty(dataSet.getNickNameData().getNickName())) {
			return dataSet.getNickNameData().getNickName();
		}else if(dataSet.getProfile() != null && !TextUtils2.isTrimEmpty(dataSet.getProfile().getPhone())) {
			return dataSet.getProfile().getPhone();
		}

		return sEmptyString;
	}
	
	/**
	 * Same order without the nickname: name, then phone, else "".
	 */
	public static String getProfileDisplayName(ContactProfile contact) {

		if(contact == null)
			return sEmptyString;

		if(!TextUtils2.isTrimEmpty(contact.getName())) {
			return contact.getName();
		}else if(!TextUtils2.isTrimEmpty(contact.getPhone())) {
			return contact.getPhone();
		}

		return sEmptyString;
	}
	
	/**
	 * Below 1024 prints "N MB"; otherwise picks the largest power of 1024, e.g. 1536 gives exp 1,
	 * prefix G, value 1.5 and "1.5 GB", while 102400 gives 100.0 and "100 GB" because values of
	 * 100 or more drop the decimal; the separator follows the default locale.
	 */
	public static String humanReadableMegaByteUnit(long megaByte) {
		String ret = "";
	    if (megaByte < 1024) return megaByte + " MB";
	    int exp = (int) (Math.log(megaByte) / Math.log(1024.0));
	    String pre = (new StringBuilder()).append("GTPE".charAt(exp-1)).toString();
	    double value = megaByte / Math.pow(1024.0, exp);
	    if( value >= 100.0 )
	    	ret = String.format(Locale.getDefault(), "%.0f %sB", value, pre);  
	    else
	    	ret = String.format(Locale.getDefault(), "%.1f %sB", value, pre);  
	    return ret;
	}

	/**
	 * 컨텐츠가 스크롤이 가능한 화면에서 이곳저곳을 TouchDown 할 때, 표시되는 그림자를 제거하는 함수
	 * @param view :	그림자 표시를 제거할 Layout
	 */
	public static void removeOverScrollShadow(View view) {
		// Exceptions are ignored, so a view that rejects the mode is left as it is.
		try {
			ViewCompat.setOverScrollMode( view, ViewCompat.OVER_SCROLL_NEVER );
		} catch( Exception ex ){
		}
	}

	/**
	 * ListView 에서 화면 이곳저곳 TouchDown 할 때 표시되는 그림자를 제거하는 함수
	 * @param listView : 그림자 표시를 제거할 ListView
	 */
	public static void removeListViewOverScrollShadow(ListView listView) {
		// Skipped for the device IDs and model checked here, whose lists keep their default
		// overscroll mode.
		if((DeviceInfo.getInstance().getDeviceID() == 16384 ) ||
				(DeviceInfo.getInstance().getDeviceID() == 16385 ) ||
				( DeviceInfo.getInstance().isSamsungGalaxyAce() == true ) )
			return;

		try {
			// Both the method and the OVER_SCROLL_NEVER constant are looked up by reflection;
			// where either is missing the exception is swallowed and nothing changes.
			Method m = ListView.class.getMethod("setOverScrollMode", int.class);
			m.invoke( listView, ListView.class.getField("OVER_SCROLL_NEVER").get(listView) );
		}catch( Exception ex ){
		}
	}	

	/**
	 * True once at least diff milliseconds have passed since millis; e.g. millis one minute ago
	 * with diff 30000 gives true, while a future millis gives a negative difference and false for
	 * any positive diff.
	 */
	public static boolean isValidTimeDiffFromNow(long millis, long diff) {
		if( (System.currentTimeMillis() - millis) >= diff ) {
			return true;
		}
		return false;
	}

	/**
	 * Surrounding whitespace is trimmed before lookup; a null or unknown package gives false.
	 */
	public static boolean isPackageInstalled(String packageName) {
		boolean ret = false;
		if(packageName != null) {
			final PackageManager manager = TpdApplication.getInstance().getPackageManager();	
			try{
				manager.getPackageInfo(packageName.trim(), PackageManager.GET_META_DATA);
				ret = true;	
			}catch(PackageManager.NameNotFoundException e) {
			}	
		}
		return ret;
	}

	/**
	 * Roaming cache: -1 not yet computed, 0 not roaming, 1 roaming.
	 */
	private static int sRoamingState = -1;

	/**
	 * Later calls return the stored value; only initRoamingStateCache recomputes it, so a network
	 * change is seen only after that call.
	 */
	public static boolean isRoamingState() {
		// cached after the first lookup
		if( sRoamingState == -1) {
			sRoamingState = computeRoamingState();
		}

		if( sRoamingState == 1 )
			return true;
		else
			return false;
	}

	/**
	 * Roaming means the first three characters of the network and SIM operator codes differ, e.g.
	 * "45005" against "31026" compares "450" with "310" and gives 1; if either code is empty the
	 * result is 0.
	 */
	private static int computeRoamingState() {
		int roamingState = 0; 

		String networkOperator = TelephonyUtils.getNetworkOperator();
		String simOperator = TelephonyUtils.getSimOperator();


		if(!TextUtils2.isEmpty(networkOperator) && !TextUtils2.isEmpty(simOperator)) {
			String netOperatorCountryCode = networkOperator.substring(0, 3);
			String simOperatorCountryCode = simOperator.substring(0, 3);
			if(!TextUtils2.isSame(netOperatorCountryCode, simOperatorCountryCode)) {
				roamingState = 1;
			}

		}

		return roamingState;
	}
	/**
	 * Always recomputes and stores the result, whether or not isRoamingState has run before.
	 */
	public static void initRoamingStateCache() {
		int roamingState = computeRoamingState(); 
		// changed
		if(sRoamingState != roamingState) {
			sRoamingState = roamingState;
		}
	}

	/**
	 * The id is the timestamp text followed directly by the device phone number, with no
	 * separator.
	 */
	public static String getTransactionId() {

		StringBuilder builder = new StringBuilder();
		builder.append(DateUtils.getFilenameWithTimeStamp(null));
		builder.append(TelephonyUtils.getDevicePhoneNumber());
		return builder.toString();
	}

	/**
	 * Counts as connected whenever a username is stored; the connection itself is not checked.
	 */
	public static boolean isExchangeServerConnected() {
		String userName = AccountPreferences.getInstance().getExchangeServerAccountUsername();
		return TextUtils2.isNotEmpty(userName);
	}
	
	public static boolean isExchangeServerConnectedAuthFail() {
		return AccountPreferences.getInstance().isExchangeAuthFail();
	}

	/**
	 * toView must not be null; fromView may be. Focus moves first so the keyboard is shown for the
	 * view that now holds it.
	 */
	public static void changeFocus(View fromView, View toView) {
		
		if( fromView != null ) {
			fromView.clearFocus();
		}
		
		if( !toView.hasFocus() ) {
			toView.requestFocus();
		}
		
		InputMethodManager imm = (InputMethodManager)toView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(toView, 0);
	}

	/**
	 * The layout params must be MarginLayoutParams or the cast throws; a running animation is
	 * cleared, then requestLayout makes the new top margin apply.
	 */
	public static void changeMarginTop(View view, int topMarign) {
		
		if( view != null ) {
			
			view.clearAnimation();
			
			ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			marginParam.topMargin = topMarign;
			view.requestLayout();
		}
		
	}
	
	public static <T> boolean isEmptyList(List<T> list) {
		if( list == null || list.size() == 0 )
			return true;
		
		return false;
	}
	
	/**
	 * True when every argument is null or empty, and also with no arguments; the first non-empty
	 * collection returns false.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isEmptyCollections(Collection... cols) {
		
		for( Collection col: cols ) {
			if( col != null && col.size() > 0 ) {
				return false;
			}
		}
		
		return true;
	}

	public static boolean isEmptyArray(final int[] array) {
		return array == null || array.length == 0;
	}
	
	public static boolean isEmptyArray(final Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmptyArray(final byte[] array) {
		return array == null || array.length == 0;
	}
	
	public static boolean isEmptyArray(final long[] array) {
		return array == null || array.length == 0;
	}
	
	public static void dismissDialog( DialogInterface dialog ) {
		if( dialog != null ) {
			try { dialog.dismiss(); } catch( Exception e ) {}
		}
	}
	
	public static void dismissPopup( PopupWindow popup ) {
		if( popup != null ) {
			try { popup.dismiss(); } catch( Exception e ) {}
		}
	}
	
	/**
	 * Deletes from the last occurrence of separator to the end, so it trims only a separator with
	 * nothing after it; e.g. "a,b," becomes "a,b", but "a,b,c" also becomes "a,b".
	 */
	public static void removeLastSeparator(StringBuilder builder, String separator) {
		int idx = builder.lastIndexOf(separator);
		
		if( idx != -1 ) {
			builder.delete(idx, builder.length());
		}
	}
	
	
	/**
	 * Compares against screen coordinates, so the point must be a raw screen position; the strict
	 * comparisons exclude the edges, e.g. a view at x 100 of width 50 contains only x strictly
	 * between 100 and 150.
	 */
	public static boolean isInViewBound(View target, float xPoint, float yPoint) {
		boolean isInBound = false;
		   
		if( target != null ) {
			
		   int[] arrXY = new int[2];
		   target.getLocationOnScreen( arrXY );
		   
		   if( (arrXY[0] + target.getWidth() > xPoint ) 
				   && (arrXY[1] + target.getHeight()) > yPoint 
				   && arrXY[0] < xPoint
				   && arrXY[1] < yPoint   ) {
			   isInBound = true;
		   }
		   
		}
		
		return isInBound;
	}
	
	/**
	 * Top of the window's visible display frame, which excludes space such as a status bar; 0 for
	 * a null activity.
	 */
	public static int getUsableWindowTop(Activity activity) {
		
		if( activity == null )
			return 0;
		
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		
		return rect.top;
	}
	
	public static String getCallerMethodName() {
		StackTraceElement[] arrST = Thread.currentThread().getStackTrace();
		
		if( arrST != null && arrST.length > 4 ) {
			// 0: VMStack, 1: Thread, 2: this method, 3: its caller, 4: the caller's caller
			return arrST[4].getMethodName();
		} else {
			return "";
		}
	}
	
	public static void printStackTrace() {
	}
	
	/**
	 * The view is marked pressed and a PressStateResetRunnable is posted to clear it after the
	 * system pressed-state duration.
	 */
	public static void performClickSelectorEffect(View v) {
		if( v != null ) {
			v.setPressed( true );
			v.postDelayed( new PressStateResetRunnable( v ), ViewConfiguration.getPressedStateDuration() );
		}
	}
	
	/**
	 * Reads applicationInfo.enabled; a null name, unknown package or any failure gives false.
	 */
	public static boolean isApplicationEnabled(String packageName) {
		
		boolean isEnable = false;
		
		if( packageName != null ) {
			final PackageManager manager = TpdApplication.getInstance().getPackageManager();	
			PackageInfo packageInfo;
			try{
				packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				if( packageInfo != null ) {
					if( packageInfo.applicationInfo != null ) {
						isEnable = packageInfo.applicationInfo.enabled;
					}
				}
			} catch( PackageManager.NameNotFoundException e ) {
			} catch( Exception e2 ) {
			}	
		}
		
		return isEnable;
	}
	
	/**
	 * Unlike isPackageInstalled, the name is neither trimmed nor null-checked.
	 */
	public static boolean isAppInstalled(String packageName) {
				
		try {
			TpdApplication.getInstance().getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch( PackageManager.NameNotFoundException nfex ) {
			return false;
		}
		
	}
	
	/**
	 * NEW_TASK lets a non-activity context start the system app-details screen; a null context or
	 * name does nothing.
	 */
	public static void invokeApplicationDetailSetting(Context context, String packageName) {
		if( context != null && packageName != null ) 
		{
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Converts dp to whole pixels with the app's display metrics, rounding to nearest, e.g. 2.5 dp
	 * at density 1.5 gives 3.75 and then 4.
	 */
	public static int getDpToPixel2(float dp) {
		return Math.round( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, TpdApplication.getInstance().getResources().getDisplayMetrics() ) );
	}
	
	/**
	 * Each item is followed by the separator and the last one removed, e.g. ["a","b"] with ", "
	 * builds "a, b, " and returns "a, b"; a null or empty list gives "".
	 */
	public static String getConcatenatedString(List<String> list, String separator) {
		
		if( PhoneBookUtils.isEmptyList(list) ) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		for( String item: list ) {
			builder.append(item).append(separator);
		}
		removeLastSeparator(builder, separator);
		return builder.toString();
	}
	
	/**
	 * Two nulls count as equal and one null as different; otherwise List.equals compares elements
	 * in order.
	 */
	public static <T> boolean isSameList(List<T> list, List<T> list2) {

		if( list == null && list2 == null ) {
			return true;
		} else if( list == null && list2 != null ) {
			return false;
		} else if( list != null && list2 == null ) {
			return false;
		} else {
			if( list.size() != list2.size() ) {
				return false;
			} else {
				return list.equals(list2);
			}
		}
	}
	
	/**
	 * HIDE_NOT_ALWAYS leaves a keyboard that the user explicitly opened.
	 */
	public static void hideKeyPad(View view) {
		
		if( view != null ) {
			InputMethodManager imm = SystemServices.getInstance().getInputMethodManager();
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Hides the soft keyboard shown for the activity's focused view (or its window).
	 */
	public static void hideKeyboard(Activity activity) {
		if( activity != null ) {
			View focused = activity.getCurrentFocus();
			// Falls back to the decor view, which holds the same window token, so the keyboard
			// hides even with nothing focused.
			hideKeyPad(focused != null ? focused : activity.getWindow().getDecorView());
		}
	}
	
	public static void showKeyPad(View view) {
		
		if( view != null ) {
			InputMethodManager imm = SystemServices.getInstance().getInputMethodManager();
			// SHOW_IMPLICIT is a soft request that the system may decline.
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	/**
	 * Adds the split-touch flag only for the one manufacturer ID tested and SDK 19 or later; a
	 * null window does nothing.
	 */
	public static void enableSplitTouchIfEdge(Window window) {

		if( window == null )
			return;

		if( (DeviceInfo.getInstance().getManufacturerID() == 8192) && (DeviceInfo.SDK_VERSION >= 19) ) {

			window.addFlags( WindowManager.LayoutParams.FLAG_SPLIT_TOUCH );
		}
	}
	
	public static void closeAssetFileDescriptor( AssetFileDescriptor afd ) {
		if( afd != null ) {
			try { afd.close(); } catch( IOException ioe ) {}
		}
	}
	
	/**
	 * Closes any Closeable, ignoring null and IOException, as closeAssetFileDescriptor does for
	 * descriptors.
	 */
	public static void closeCloseable( Closeable ca ) {
		if( ca != null ) {
			try { ca.close(); } catch( IOException ioe ) {}
		}
	}
	
	/**
	 * Builds "[1,2,3]" with no spaces by appending a comma after each value and removing the last;
	 * an empty array gives "[]", and a null array throws.
	 */
	public static String deepToString(int[] array) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for( int i : array ) {
			builder.append(i).append(",");
		}
		
		removeLastSeparator(builder, ",");
		builder.append("]");
		
		return builder.toString();
	}

}

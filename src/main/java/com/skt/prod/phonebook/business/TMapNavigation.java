package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Creates a single app-wide instance bound to the application context, not an activity.
 */
public final class TMapNavigation {
	private static String tag = "";

	private Context context;
	// T Map 인증 관리
	private com.a.a.bq skpMapAuthenticator; // app 실행시 1번만 인증받으면

	boolean tMapInvoking; // t맵 호출시 중복 방지에 사용 flag
	boolean tMapVerified; // t맵 인증 여부

	/** T Map provider */
	TMapNavigation() {
		context = TpdApplication.getInstance();
	}

	// Holder 클래스에서 사용하는 생성자
	TMapNavigation(byte unused) {
		this();
	}

	public static TMapNavigation getInstance() {
		return InstanceHolder.instance;
	}

	/** T navi 인증 (App에서 1번만 실행하면 된다.) */
	public final void authorizeTMap() {
		if (!isTMapVerified()) {
			try { // 처음한번만 호출 되지만 error처리 유저 막음,
				if (skpMapAuthenticator == null) {
					this.skpMapAuthenticator = new com.a.a.bq(context);
					skpMapAuthenticator.setOnAuthenticationListener(new MapApiKeyCallback(this));
				}
			} catch (Error e) {
				return;
			}

			this.skpMapAuthenticator.setSKPMapAuthentication("YOUR_TMAP_APP_KEY");

		}
	}

	/** Clears the running flag once the error dialog of a map app launch is dismissed. */
	final void refreshState() {
		tMapInvoking = false;
	}

	/** T Map 인증 여부 */
	public final boolean isTMapVerified() {
		// Returns false until an authenticator exists, whatever the flag holds.
		if (skpMapAuthenticator == null) {
			return false;
		}

		return this.tMapVerified;
	}

	/** T Map 실행 */
	public final void invokeTMapApplication(Activity activity, String fullAddr, float stopX, float stopY) {
		if (!tMapInvoking) {
			tMapInvoking = true;
			// T Map 인증 받은지 체크 한다.
			if (isTMapVerified()) {
				try {
					boolean isRoute = false;
					// T Map 인증 받았기 때문에 실행한다. 주소값, 위도, 경도 T map에 보내 준다.
					if (skpMapAuthenticator != null) {
						// stopY is passed before stopX.
						isRoute = this.skpMapAuthenticator.invokeRoute(fullAddr, stopY, stopX);
					}
					if (isRoute) {
						tMapInvoking = false;
					} else {
						MessageDialog.getNewMessageDialog(activity, R.string.navigation, R.string.tmap_running_error, new RefreshOnDismissListener2(this)).show();
					}
				} catch (Exception e) {
					MessageDialog.getNewMessageDialog(activity, R.string.navigation, R.string.tmap_running_error, new RefreshOnDismissListener3(this)).show();
				} catch (Error e) {
					MessageDialog.getNewMessageDialog(activity, R.string.navigation, R.string.tmap_running_error, new RefreshOnDismissListener4(this)).show();
				}
			} else {
				// skpMapAuthenticator 나화면 켜진걸 체크하고 있던 중이라면, 처음 행동을 Default로 돌려 놓는다.
				MessageDialog.getNewMessageDialog(activity, R.string.navigation, R.string.tmap_running_error, new RefreshOnDismissListener(this)).show();
			}
		}
	}

	/**
	 * T Map 다운로드 페이지 호출 (T Map이 설치 되어 있지 않다면, 다운 받을 수 있도록 한다.)
	 * 
	 * @return 다운로드 페이지 호출 성공 여부
	 */
	public final boolean installTMapApplication() {
		// Only the first URL is opened. Returns false when no URL is available.
		boolean ret = false;
		ArrayList<String> downloadUrls = new TmapDownloadUrlProvider(this, context).getTMapDownUrl();
		if (downloadUrls != null && downloadUrls.size() != 0) {
			String url = downloadUrls.get(0);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is required because the application context starts the activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);

			ret = true;
		}

		return ret;
	}

	/** T Map Application 설치 여부 */
	public final boolean isTMapApplicationInstalled() {
		return (new TmapDownloadUrlProvider(this, context)).isTmapApplicationInstalled();
	}

	/** T Map Application 활성화 여부 */
	public final boolean isTMapApplicationEnabled() {
		String tMapPackageName = TmapPackageResolver.getPackageName();

		// A device without a resolved package reports false.
		if (tMapPackageName == null) {
			return false;
		}

		return PhoneBookUtils.isApplicationEnabled(tMapPackageName);
	}

	/** T Map device의 package name */
	public final String getTMapPackageName() {
		return TmapPackageResolver.getPackageName();
	}

	/**
	 * Daum 지도 길찾기 사용가능 여부
	 */
	public final boolean availableDaumMapApplication() {
		final String _PACKAGE_NAME_OF_DAUM_MAP = "net.daum.android.map";
		boolean available = false;
		PackageManager pm = TpdApplication.getInstance().getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(_PACKAGE_NAME_OF_DAUM_MAP, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null && _PACKAGE_NAME_OF_DAUM_MAP.equals(packageInfo.packageName)) {
				available = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return available;
	}

	/**
	 * Daum 지도 길찾기 호출
	 * 
	 * @param x
	 *            the 목적지 x좌표(위도)
	 * @param y
	 *            the 목적지 y좌표(경도)
	 * @param routeType
	 *            the 0, 1, 2 중 1 (0:도보, 1:자동차, 2:대중교통)
	 */
	public final void invokeDaumSearchRoute(float x, float y, int routeType) {
		GeoLocation currentPosition = LastLocationManager.getInstance().getLocation();
		if (currentPosition == null) {
			currentPosition = LastLocationManager.getInstance().getLastLocation();
			if (currentPosition == null) {
				return;
			}
		}

		double latitude = currentPosition.getLatitude();
		double longitude = currentPosition.getLongitude();
		// ENGLISH keeps '.' as the decimal separator, and %f gives six decimals, so 37.5 becomes
		// "37.500000".
		String startPointValue = String.format(Locale.ENGLISH, "%f,%f", latitude, longitude);
		String endPointValue = String.format(Locale.ENGLISH, "%f,%f", x, y);
		// Any routeType other than 1 or 2 means walking.
		String byValue = "FOOT";
		if (routeType == 1) {
			byValue = "CAR";
		} else if (routeType == 2) {
			byValue = "PUBLICTRANSIT";
		}

		Uri.Builder builder = new Uri.Builder();
		builder.scheme("daummaps").authority("route").appendQueryParameter("sp", startPointValue).appendQueryParameter("ep", endPointValue).appendQueryParameter("by", byValue);

		final Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A failure to start the map, such as no app for the scheme, is swallowed.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/** 대중교통, 도보, 자동차 길찾기 view url */
	public final String getSearchRouteUrl(int routeType) {
		String url = "";
		String base = ServerConfig.getViewBaseServer();
		if (routeType == 1) {
			url = base + "/tpview/map/navi?route=car&startLoc=%s&endLoc=%s&sx=%f&sy=%f&ex=%f&ey=%f&service=SKTEL&inputCoordSystem=WGS84";
		} else if (routeType == 2) {
			url = base + "/tpview/map/navi?route=public&startLoc=%s&endLoc=%s&sx=%f&sy=%f&ex=%f&ey=%f&service=SKTEL&inputCoordSystem=WGS84";
		} else {
			url = base + "/tpview/map/navi?route=walk&startLoc=%s&endLoc=%s&sx=%f&sy=%f&ex=%f&ey=%f&service=SKTEL&inputCoordSystem=WGS84";
		}
		return url;
	}

	/** 연락처 지도 api */
	public final String getPoiMapUrl() {
		return ServerConfig.getViewBaseServer() + "/tpview/map/location";
	}

}

/*
 * Shows one business location on a web map inside a WebView, reading the BizcommDetailModel passed
 * under the intent extra "data" and finishing at once when it is absent. The map page comes from
 * TMapNavigation's POI map URL on resume, and the activity drives it by loading javascript: URLs
 * that call page functions such as load, zoomIn and moveCurrentLocation with coordinates.
 * currentLocation holds either a known location or the LocationTerms.NULL_LOCATION sentinel, and
 * that decides whether the current-location button is shown and whether route search can use the
 * browser. Navigation goes to TMap, with popups when it is missing or disabled. Route search first
 * checks network, location terms and permission, and a granted permission leads back into
 * showRouteOptions.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.comm.lib.calllog.LocationSource;
import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CancelOnOutsideTouchDialog;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.LastLocationManager;
import com.skt.prod.phonebook.business.LocationTerms;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.TMapNavigation;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.web.WebCookies;

import java.lang.reflect.Method;
import java.util.Locale;

public class ExpandMapViewActivity extends MandatoryPermissionActivity {
	private static String emptyString = "";

	/**
	 * 사업자정보 상세 정보
	 */
	BizcommDetailModel bizcommDetail;
	
	private TextView nameView;
	private TextView addressView;
	
	private FrameLayout mapContainer;
	private View currentLocationButton;
	
	/**
	 * POI 좌표정보
	 */
	GeoLocation bizLocation;
	
	/**
	 * 현재 위치 정보
	 */
	GeoLocation currentLocation;

	/**
	 * 확대 지도 웹
	 */
	WebView webView;
	
	/**
	 * ProgressBar
	 */
	ProgressBar progressBar;
	
	/**
	 * POI 지도 URL 이 로딩 됐는지 여부
	 */
	boolean poiMapLoaded = false;
	
	/**
	 * 네비게이션 요청 중인지 여부
	 */
	boolean navigationRequested = false;
	
	/**
	 * 길찾기 옵션 팝업!
	 */
	CancelOnOutsideTouchDialog routeDialog = null;
	
	/**
	 * 네비게이션 확인 팝업
	 */
	MessageDialog navigationDialog = null;

	/**
	 * TMap Launch Task
	 */
	ExpandMapTMapLaunchTask tmapTask = null;
	
	/**
	 * The model travels as a Parcelable extra; passing null makes onCreateAfterPermission find no
	 * model and finish. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of
	 * this screen in the task.
	 */
	public static void invokeActivity(Activity activity, BizcommDetailModel bizcommDetail) {
		final Intent intent = new Intent(activity, ExpandMapViewActivity.class);
		intent.putExtra("data", bizcommDetail);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
        // Intent Bundle 데이터가 있다면
		boolean validateIntent = false;
        final Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
        	bizcommDetail = intent.getExtras().getParcelable("data");
        	// The parcel stays in the intent, so a recreated activity can read it again.
            validateIntent = bizcommDetail != null;
        }

        // 유효하지 않는 Intent 처리
        if (validateIntent == false) {
        	// Returning before setContentView leaves every view and webView null, which is why
        	// loadPoiMap and onBackPressed test webView.
        	finish();
        	return;
        }
        
		setContentView(R.layout.activity_expand_mapview);

		// 현재 위치 정보 Setting
		bizLocation = new GeoLocation(bizcommDetail.getGeoLatitude(), bizcommDetail.getGeoLongitude(), SystemClock.elapsedRealtime(), LocationSource.OTHER);
		
		// Only with location terms and permission agreed is LastLocationManager asked, first for
		// its current fix and then for the last stored one; onDestroyAfterPermission stops it
		// under the same condition.
		if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
			currentLocation = LastLocationManager.getInstance().getLocation();
			if (currentLocation == null) {
				currentLocation = LastLocationManager.getInstance().getLastLocation();
			}
			// No location known yet: NULL_LOCATION makes updateCurrentLocationButton look one up.
			if (currentLocation == null) {
				currentLocation = LocationTerms.NULL_LOCATION;
			}
		} else {
			currentLocation = LocationTerms.NULL_LOCATION;
		}

		// 타이틀바 셋팅
		CommonTopMenu commonTopMenuView = (CommonTopMenu)findViewById(R.id.commonTopMenu);
		commonTopMenuView.setLeftButtonListener(new ExpandMapCloseClickListener(this));
		commonTopMenuView.setTitle(R.string.expand_map);
		
		nameView = (TextView) findViewById(R.id.name);
		addressView = (TextView) findViewById(R.id.address);
    	// mapClickListener is a field initialiser declared further down, but field initialisers
    	// run in the constructor, so it is already set here; one listener serves every map button.
    	findViewById(R.id.zoom_in).setOnClickListener(mapClickListener);
    	findViewById(R.id.zoom_out).setOnClickListener(mapClickListener);
    	
    	currentLocationButton = findViewById(R.id.move_current_location);
    	currentLocationButton.setOnClickListener(mapClickListener);
    	// Runs before the WebView exists; with no known location it hides the button and, when
    	// allowed, starts ExpandMapLocationTask.
    	updateCurrentLocationButton();
    	
    	findViewById(R.id.move_biz_location).setOnClickListener(mapClickListener);

    	findViewById(R.id.goto_navigation).setOnClickListener(mapClickListener);
    	findViewById(R.id.goto_search_route).setOnClickListener(mapClickListener);
    	
    	// WebView 셋팅
    	mapContainer = (FrameLayout) findViewById(R.id.mapview_container);
		progressBar = (ProgressBar)findViewById(R.id.map_progress);

		// Built in code rather than taken from the layout, and placed in mapContainer; this pair
		// is what WebCookies.destroyWebView receives in onDestroyAfterPermission.
		webView = new WebView(this);
		webView.setWebViewClient(new ExpandMapWebViewClient(this));
		webView.setWebChromeClient(new ExpandMapChromeClient(this));

		// 스크롤바 제거
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// WebView 설정
		final WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// 줌 컨트롤 숨김 (reflection 으로 호출)
		try {
			// setDisplayZoomControls is looked up by reflection so the call is made only where the
			// platform has it; on any failure the exception is dropped and the built-in zoom
			// controls stay visible.
			final Class WebSettingsClass = WebSettings.class;
			final Method method = WebSettingsClass.getMethod("setDisplayZoomControls", boolean.class);
			method.invoke(settings, false);
		} catch (Exception ignore) {
			;
		}

		// JavaScript must be on because every map action is sent as a javascript: URL.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		// A scale of 0 asks WebView for its default initial zoom.
		webView.setInitialScale(0);

		mapContainer.addView(webView);

    	// 내용 Update
    	onContentUpdate();
	}
	
	@Override
	protected final void onResumeAfterPermission() {
		super.onResumeAfterPermission();

		// Called on every resume, but the poiMapLoaded flag in loadPoiMap stops the page from
		// being loaded again once a load was issued.
		loadPoiMap();
	}

	@Override
	protected void onDestroyAfterPermission() {
		WebCookies.clearCookie();
		WebCookies.destroyWebView(webView, mapContainer);
		// After this, onBackPressed does nothing, since it acts only while webView is not null.
		webView = null;
		
		if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
			LastLocationManager.getInstance().stop();
		}
		
		super.onDestroyAfterPermission();
	}

	@Override
	public void onBackPressed() {
		if (webView != null) {
			// Back steps through the WebView's page history first and leaves the screen only when
			// there is none.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Content Update
	 */
	private void onContentUpdate() {
		// Name and address views are only written when the value is not blank, so otherwise the
		// layout's own text stays.
		if (bizcommDetail != null) {
			// 이름 업데이트
			if (TextUtils2.isTrimEmpty(bizcommDetail.getName()) == false) {
				nameView.setText(bizcommDetail.getName());
			}
			
			// 주소 업데이트
			String address = bizcommDetail.getAddress();
			// Example: address "Main St" with number "12" becomes "Main St 12"; a blank number
			// leaves the address alone, and the trim removes edge spaces.
			if (TextUtils2.isTrimEmpty(bizcommDetail.getAddressNumber()) == false) {
				address = address + " " + bizcommDetail.getAddressNumber();
			}
			address = address.trim();
			
			if (TextUtils2.isTrimEmpty(address) == false) {
				addressView.setText(address);
			}
		}
	}
	
	/**
	 * POI 지도 로딩
	 */
	private void loadPoiMap() {
		final String poiMapUrl = TMapNavigation.getInstance().getPoiMapUrl();
		// A blank URL leaves poiMapLoaded false, so a later resume tries the load again. A screen
		// that closed in onCreate for want of its data has no WebView.
		if (webView != null && poiMapLoaded == false && TextUtils2.isTrimEmpty(poiMapUrl) == false) {
			webView.loadUrl(poiMapUrl);
			// Set only after the load is issued, so each activity instance loads the POI page at
			// most once.
			poiMapLoaded = true;
		}
	}
	
	/**
	 * 현재 위치 버튼 업데이트
	 */
	final void updateCurrentLocationButton() {
		// 현재위치를 알 수 없는 경우
		if (LocationTerms.isSameLocation(currentLocation, LocationTerms.NULL_LOCATION)) {
			// The lookup runs only with terms and permission agreed; otherwise the button stays
			// hidden until a later call, such as the one after a granted permission in
			// onRequestPermissionsResult.
			if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
				// 현재 위치 획득!
				new ExpandMapLocationTask(this).execute();
			}
			// 현재위치 획득전에는 숨김처리...
			currentLocationButton.setVisibility(View.GONE);
		} else {
			// 현재위치 버튼 활성화
			currentLocationButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * JavaScript 문자열 리터럴에 넣을 값의 따옴표, 역슬래시, 줄바꿈을 escape 함.
	 */
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first; doing it later would double the backslashes just added
		// before quotes and line breaks. Example: it's becomes it\'s, and a\b becomes a\\b. A null
		// value comes back null and is then concatenated as the text null.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * 선택한 이동수단으로 길찾기 실행 (Daum 지도 앱이 없으면 브라우저로 실행)
	 */
	final void searchRoute(int routeType) {
		// The model is read once into a local. The Daum app path needs only the business
		// coordinates, cast to float; the browser path needs a known current location and a
		// non-blank URL template, and otherwise nothing happens.
		final BizcommDetailModel detail = bizcommDetail;
		if (detail != null) {
			StatManager.getInstance().addClickAction(ExpandMapViewActivity.class.getSimpleName(), "BPSR");
			if (TMapNavigation.getInstance().availableDaumMapApplication()) {
				TMapNavigation.getInstance().invokeDaumSearchRoute((float) detail.getGeoLatitude(), (float) detail.getGeoLongitude(), routeType);
			} else if (currentLocation != null && bizLocation != null
					&& LocationTerms.isSameLocation(currentLocation, LocationTerms.NULL_LOCATION) == false) {
				final String searchRouteUrl = TMapNavigation.getInstance().getSearchRouteUrl(routeType);
				if (TextUtils2.isTrimEmpty(searchRouteUrl) == false) {
					// The template gets, in order, the current-location label, the business name,
					// then longitude before latitude for the current location and then for the
					// business; Locale.ENGLISH fixes number formatting so decimals use a period
					// whatever the device locale.
					AppActivityHelper.getInstance().invokeBrowser(this,
							Uri.parse(String.format(Locale.ENGLISH, searchRouteUrl,
									getString(R.string.current_location), detail.getName(),
									currentLocation.getLongitude(), currentLocation.getLatitude(),
									bizLocation.getLongitude(), bizLocation.getLatitude())));
				}
			}
		}
	}
	
	final void loadWithCurrentPosition(GeoLocation firstLocation, GeoLocation secondLocation) {
		// Arguments reach the page as first latitude, first longitude, quoted name, second
		// latitude, second longitude; the name sits in single quotes, which is why it goes through
		// escapeJs.
		webView.loadUrl("javascript:loadWithCurrentPosition(" + firstLocation.getLatitude() + "," + firstLocation.getLongitude() + ",'"
				+ escapeJs(bizcommDetail.getName()) + "'," + secondLocation.getLatitude() + "," + secondLocation.getLongitude() + ")");
	}
	
	final void addCurrentPosition(GeoLocation location) {
		webView.loadUrl("javascript:addCurrentPosition(" + location.getLatitude() + "," + location.getLongitude() + ")");
	}
	
	final void loadMap(GeoLocation location) {
		// Like loadWithCurrentPosition, this dereferences webView and bizcommDetail, so it needs
		// onCreateAfterPermission to have completed.
		webView.loadUrl("javascript:load(" + location.getLatitude() + "," + location.getLongitude() + ",'"
				+ escapeJs(bizcommDetail.getName()) + "')");
	}
	
	/**
	 * 네트워크 오류 팝업
	 */
	final void showNetworkErrorDialog() {
		if (isFinishing() == false) {
			// Uses the same common message code 99 as the no-network branch of showRouteOptions.
			final String msg = ApiErrorHandler.getCommonMsg(this, 99, null);
			new CommonDialogBuilder(this).setDialogType(100).setTitle(R.string.notice)
					.setMessage(msg).setCancelable(true).setNeutralButton(R.string.confirm, null).show();
		}
	}
	
	final void zoomIn() {
		webView.loadUrl("javascript:zoomIn()");
	}
	
	final void zoomOut() {
		webView.loadUrl("javascript:zoomOut()");
	}
	
	final void moveCurrentLocation() {
		// Both move methods skip the call only on null; a NULL_LOCATION sentinel passes the check
		// and its coordinates are sent as they are.
		if (currentLocation != null) {
			webView.loadUrl("javascript:moveCurrentLocation(" + currentLocation.getLatitude() + ","
					+ currentLocation.getLongitude() + ")");
		}
	}
	
	final void moveBizLocation() {
		if (bizLocation != null) {
			webView.loadUrl("javascript:moveBizLocation(" + bizLocation.getLatitude() + ","
					+ bizLocation.getLongitude() + ")");
		}
	}
	
	/**
	 * TMap 네비게이션 실행 (미설치 / 비활성화 시 안내 팝업)
	 */
	final void launchNavigation() {
		// Three outcomes: TMap installed and enabled starts ExpandMapTMapLaunchTask, installed but
		// disabled offers the settings popup, and not installed offers the install popup.
		final BizcommDetailModel detail = bizcommDetail;
		if (detail != null) {
			StatManager.getInstance().addClickAction(ExpandMapViewActivity.class.getSimpleName(), "BPGN");
			if (TMapNavigation.getInstance().isTMapApplicationInstalled()) {
				if (TMapNavigation.getInstance().isTMapApplicationEnabled()) {
					// While tmapTask holds a task, repeated taps start no second launch.
					if (tmapTask == null) {
						tmapTask = new ExpandMapTMapLaunchTask(this, detail.getName(), (float) detail.getGeoLatitude(),
								(float) detail.getGeoLongitude());
						tmapTask.execute();
					}
				} else {
					// Any earlier navigation popup is dismissed first, so only the newest one
					// stays on screen.
					if (navigationDialog != null) {
						navigationDialog.dismiss();
						navigationDialog = null;
					}
					final CommonDialogBuilder builder = new CommonDialogBuilder(this, false);
					builder.setDialogType(100);
					builder.setPositiveButtonCheckedImage(true);
					builder.setTitle(getString(R.string.navigation));
					builder.setMessage(getString(R.string.tmap_enable_desc));
					builder.setPositiveButton(getString(R.string.confirm), new ExpandMapSettingsClickListener(this));
					builder.setNegativeButton(getString(R.string.cancel), new ExpandMapCancelClickListener(this));
					// A finishing or destroyed activity has no valid window for a dialog, so the
					// popup is created and shown only when neither holds.
					if (isFinishing() == false && mIsDestroyed == false) {
						navigationDialog = builder.create();
						navigationDialog.setCancelable(true);
						navigationDialog.show();
					}
				}
			} else {
				final CommonDialogBuilder builder = new CommonDialogBuilder(this, false);
				builder.setDialogType(100);
				builder.setPositiveButtonCheckedImage(true);
				builder.setTitle(getString(R.string.navigation));
				builder.setMessage(getString(R.string.tmap_download_desc_1));
				builder.setPositiveButton(getString(R.string.confirm), new TMapInstallClickListener(this));
				builder.setNegativeButton(getString(R.string.cancel), new ExpandMapDismissClickListener(this));
				if (isFinishing() == false && mIsDestroyed == false) {
					navigationDialog = builder.create();
					navigationDialog.setCancelable(true);
					navigationDialog.show();
				}
			}
		}
	}

	/**
	 * 길찾기 옵션 선택 Popup
	 */
	final void showRouteOptions() {
		
		// 사용자가 단말기에 의해 네트워크 비활성화 상태인지 확인...
		if (TelephonyUtils.isAnyNetworkAvailable() == false) {
			//- Title
			final String title = getString(R.string.notice);
			
			//- Message
			final String msg = ApiErrorHandler.getCommonMsg(this, 99, null);
			
			//- Dialog 생성!
			MessageDialog.getNewMessageDialog(this, title, msg, null).show();
		} else if (LocationTerms.isLocationTermAgreed() == false) {
			// 위치정보 이용약관 미동의 Case
			LocationTerms.showLocationTermsAgreePopup(this, new ExpandMapAgreementListener(this));
		} else if (PermissionUtils.isLocationPermissionGranted() == false) {
			// 이미 혹은 기타 이유로 위치정보 수집권한이 없는 경우
			PermissionUtils.requestPermissionIfNecessary(this, PermissionType.LOCATION);
		} else {
			
			// 1. 길찾기 버튼을 눌렀을 때 '자동차, 대중교통, 도보' 선택 창을 띄운다.
			
			// 길찾기 옵션 팝업 제거
			PhoneBookUtils.dismissDialog(routeDialog);

			// 팝업생성을 위한 PopupBuilder Instance 획득!
			final ListDialogBuilder listDialogBuilder = new ListDialogBuilder(this, 4);

			// 자동차 / 대중교통 / 도보 Menu
			listDialogBuilder.addData(R.string.bizcomm_search_route_popup_by_car, R.drawable.bizcomm_search_route_car_btn_selector);
			// The three options keep this order: car, public transit, walk.
			listDialogBuilder.addData(R.string.bizcomm_search_route_popup_by_public, R.drawable.bizcomm_search_route_public_btn_selector);
			listDialogBuilder.addData(R.string.bizcomm_search_route_popup_by_walk, R.drawable.bizcomm_search_route_walk_btn_selector);

			// Title
			listDialogBuilder.setTitle(R.string.bizcomm_search_route_popup_title);

			// Cancel Button
			listDialogBuilder.setNeutralButton(getString(R.string.cancel), null);

			// Item Click Listener
			listDialogBuilder.setOnDialogListItemClickListener(new ExpandMapChoiceListener(this));

			// The checks above run in order network, location terms, location permission, and a
			// granted permission brings control back here through onRequestPermissionsResult.
			// routeDialog is rebuilt on every call after the old one is dismissed, so only one
			// route popup exists.
			routeDialog = listDialogBuilder.create();
			routeDialog.setCancelable(true);
			
			// Popup Display!
			if (isFinishing() == false && routeDialog.isShowing() == false) {
				routeDialog.show();
			}
		}
	}
	
	/**
	 * Touch 이벤트
	 */
	private SingleClickListener mapClickListener = new ExpandMapButtonClickListener(this);

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// super runs first so the base class sees every result; empty arrays, as from a cancelled
		// request, are skipped.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// 입력 Parameter 유효성 검증
		if (PhoneBookUtils.isEmptyArray(permissions) == false && PhoneBookUtils.isEmptyArray(grantResults) == false) {

			final PermissionType permissionType = PermissionType.getPermissionTypeWithRequestCode(requestCode);
			
			// Only non-mandatory permission types are handled here.
			if (PermissionUtils.isMandatoryPermission(permissionType) == false) {
				// 요청한 권한 중에서 허가 받지 못한 권한들이 없는 경우
				if (PermissionUtils.isAllPermissionGranted(grantResults) == true) {
					// All granted: the button update can now start the location lookup, and the
					// route popup the user asked for is shown again.
					updateCurrentLocationButton();
					showRouteOptions();
				} else {
					// 미동의 권한이 모두 "다시 묻지 않기" 체크 되었다면 애플리케이션 설정 화면 유도 팝업 표시 (SET_BY_USER)
					if (PermissionUtils.hasHandleablePermission(this, permissions) == false) {
						PermissionUtils.showPermissionSettingGuidePopup(this, permissionType);
					}
				}
			}
		}
	}
}

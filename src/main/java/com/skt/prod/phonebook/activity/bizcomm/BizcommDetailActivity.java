/*
 * Shows the detail screen for one business listing: it takes the listing passed in the Intent,
 * loads its full detail, and fills a profile header with hours, delivery, parking, category,
 * homepage, addresses, a small map and a call-log count. Launch goes through invokeActivity, then
 * initParamData reads the Intent, onCreateAfterPermission builds the views and starts the load,
 * and bindDetails pushes the loaded bizcommModel into the views. Button clicks reach the
 * package-private action methods through BizcommDetailButtonClickListener, and helper tasks and
 * listeners hold this activity and call back into it. The map view, the refresh receiver and
 * location updates follow the lifecycle callbacks. Route search checks network, location terms and
 * permission in turn before offering travel modes.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.GeoLocation;
import com.skt.prod.comm.lib.calllog.LocationSource;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CancelOnOutsideTouchDialog;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.profile.NotSavedProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.ProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.ProfileDetailBaseActivity;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.activity.widget.PoiMapView;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AppActivityHelper;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.LastLocationManager;
import com.skt.prod.phonebook.business.LocationTerms;
import com.skt.prod.phonebook.business.TMapNavigation;
import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 비지컴(T114) 상세 화면
 *
 * <pre>
 * ▶ Intent 로 전달한 데이터
 *   - ENTRY_POINT: 진입경로 - ENTRY_POINT_SEARCH / ENTRY_POINT_PROFILE
 * </pre>
 *
 */
public class BizcommDetailActivity extends ProfileDetailBaseActivity {

    /**
     * Entry point values for the ENTRY_POINT extra; the one-argument invokeActivity passes 0,
     * which matches neither constant.
     */
    public static final int ENTRY_POINT_PROFILE = 2;
    public static final int ENTRY_POINT_SEARCH = 1;
    /**
     * Intent extra that carries the entry model from invokeActivity. It is read in initParamData,
     * and the Intent is kept when the activity is re-created.
     */
    private static final String EXTRA_ENTRY_MODEL = "ENTRY_MODEL";
    /**
     * Destination point built in bindDetails from the detail model's coordinates; searchRoute uses
     * it as the route end.
     */
    GeoLocation bizcommLocation;
    /**
     * User position set in bindDetails, or LocationTerms.NULL_LOCATION when terms or permission
     * are missing; searchRoute compares against that value before building a web route.
     */
    GeoLocation currentLocation;
    CancelOnOutsideTouchDialog routeDialog;
    /**
     * Full detail shown on screen, replaced on each load; null until the first load completes.
     */
    BizcommDetailModel bizcommModel = null;
    /**
     * Summary from the Intent; it supplies the id and query key for loading and is the fallback
     * for the name and for the roaming case.
     */
    BizcommModel entryModel = null;
    private LinearLayout businessHourLayout = null;
    private TextView businessHoursText = null;
    private TextView businessHoursDescText = null;
    private LinearLayout deliveryLayout = null;
    private TextView deliveryText = null;
    private LinearLayout parkingLayout = null;
    private TextView parkingText = null;
    private LinearLayout businessTypeLayout = null;
    private TextView businessTypeText2 = null;
    private LinearLayout homepageLayout = null;
    private TextView homepageText = null;
    private LinearLayout addressLayout = null;
    private TextView addressText2 = null;
    private LinearLayout roadAddressLayout = null;
    private TextView roadAddressText = null;
    private LinearLayout mapContainer = null;
    private FrameLayout mapContent = null;
    private PoiMapView mapView = null;
    private LinearLayout modifyInfoLayout = null;
    private FrameLayout etcFuncContainer = null;
    LinearLayout internetSearchButton = null;
    View etcFuncDivider = null;
    LinearLayout callLogCountButton = null;
    TextView callLogCountText = null;
    /**
     * Either ENTRY_POINT_SEARCH, ENTRY_POINT_PROFILE or 0 when the Intent had no value.
     */
    int entryPoint = 0;
    /**
     * Holds the latest dialog opened by modifyPublicInformation or startNavigation, so the next
     * one can dismiss it before opening.
     */
    MessageDialog currentDialog = null;
    private ActivityRefreshReceiver refreshReceiver = null;
    PhonebookEntry contactModel = null;
    /**
     * Set when a navigation task is started; while it is non-null, startNavigation starts no
     * second task.
     */
    TMapAuthorizeTask tmapNavigationTask = null;
    /**
     * Shared by every button wired in initView and handed to the base class in initParamData, so
     * all clicks on this screen pass through one listener.
     */
    private SingleClickListener clickListener = new BizcommDetailButtonClickListener(this);
    /**
     * Latest call-log load; refreshCallLog cancels it before replacing it.
     */
    CallLogLoadTask callLogTask;

    /**
     * Does nothing until a detail model has loaded; requestType is passed through unchanged to the
     * task.
     */
    void requestBizcomm(int requestType) {
        if (null != bizcommModel) {
            new BizcommDetailLocationTask(this, requestType).execute();
        }
    }

    /**
     * The click is logged before the null check, so it is counted even when no model is given.
     */
    void openHomepage(BizcommDetailModel model) {
        StatManager.getInstance().addClickAction(BizcommDetailActivity.class.getSimpleName(), "BPGH");

        if (null != model) {
            // Exceptions from parsing or from startActivity, such as no activity able to open the
            // URI, are swallowed, so a bad homepage value leaves the screen unchanged.
            try {
                Uri uri = Uri.parse(model.getHomepage());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        }
    }

    void expandMapView(BizcommDetailModel model) {
        // Asks for a fresh fix first, so the expanded map can show the user's position; skipped
        // when terms or permission are missing.
        if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
            LastLocationManager.getInstance().requestLocationIfNeeded();
        }

        StatManager.getInstance().addClickAction(BizcommDetailActivity.class.getSimpleName(), "BPEM");
        ExpandMapViewActivity.invokeActivity(this, model);
    }

    void searchInternet(BizcommDetailModel model) {
        StatManager.getInstance().addClickAction(BizcommDetailActivity.class.getSimpleName(), "BPSI");

        // The name is URL-encoded as UTF-8 and put into the query parameter, so a name like "A&B
        // Cafe" becomes "A%26B+Cafe" and cannot break the query string; any failure here is
        // swallowed.
        try {
            String query = URLEncoder.encode(model.getName(), "UTF-8");
            AppActivityHelper.getInstance().invokeBrowser(this,
                    Uri.parse(String.format("http://search.naver.com/search.naver?query=%s&ie=utf-8", query)));
        } catch (Exception e) {
        }
    }

    /**
     * Returns quietly without an entry model, because the edit screens need it.
     */
    void modifyPublicInformation() {
        if (null == entryModel) {
            return;
        }

        // 정보 수정 요청이 처리 중인 경우 안내 팝업 노출
        if (null != bizcommModel && 1 == bizcommModel.getStatus()) {
            // Closes any earlier dialog first, so repeated taps do not stack popups.
            PhoneBookUtils.dismissDialog(currentDialog);

            String message = getString(R.string.bizcomm_report_processing_content);
            String title = getString(R.string.bizcomm_report_edit_title);

            CommonDialogBuilder builder = new CommonDialogBuilder(this);
            builder.setDialogType(100);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNeutralButton(getString(R.string.confirm), null);
            currentDialog = builder.create();
            currentDialog.setCancelable(true);

            if (!isFinishing() && !currentDialog.isShowing()) {
                currentDialog.show();
            }
        } else {
            // Both edit screens use request code 1202; onActivityResult reloads the detail when
            // that request returns RESULT_OK.
            StatManager.getInstance().addClickAction(BizcommDetailActivity.class.getSimpleName(), "BIZR");

            if (TPhoneHelper.isTPhoneMode()) {
                GroupCallLauncher.invokeBizcommInfoEditActivityForResult(this, entryModel, 1202);
            } else {
                BizcommInfoEditActivity.invokeActivityForResult(this, entryModel, 1202);
            }
        }
    }

    /**
     * Opens the contact linked to this listing; without contactModel nothing happens.
     */
    void openContactProfile() {
        if (null == contactModel) {
            return;
        }

        // A raw contact id of 0 is treated as a number with no saved contact, so the
        // unsaved-profile screen opens; any other id opens the normal profile screen.
        if (0 == contactModel.getRawContactId()) {
            NotSavedProfileDetailActivity.invokeActivityWithFlag(this, contactModel,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            ProfileDetailActivity.invokeActivityWithFlag(this, ContactData.getInstance(contactModel),
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    void showSaveContactPopup() {
        if (null == bizcommModel) {
            return;
        }

        // The photo path is passed only when the listing has a non-blank photo key; otherwise null
        // goes to the add-contact popup.
        String photoFilePath = null;
        if (null != bizcommModel) {
            String profilePhotoKey = bizcommModel.getProfilePhotoKey();
            if (!TextUtils2.isTrimEmpty(profilePhotoKey)) {
                photoFilePath = PhotoLoader2.getBizcommPhotoFilePath(profilePhotoKey);
            }
        }

        StatManager.getInstance().addClickAction(BizcommDetailActivity.class.getSimpleName(), "SAVE");
        CommunicationLauncher.getInstance().commShowContactAddPopup(this, bizcommModel.getPhoneNumber(),
                bizcommModel.getName(), photoFilePath);
    }

    /**
     * A listing with a logo gets the logo popup; otherwise the plain image popup shows the detail
     * name, or getDisplayName's fallback when no detail exists.
     */
    void showProfileImagePopup() {
        if (null != bizcommModel && bizcommModel.hasLogo()) {
            showNonEditableSingleLogoPopup(bizcommModel.getName());
        } else {
            showNonEditableSingleImagePopup(null != bizcommModel ? bizcommModel.getName() : getDisplayName());
        }
    }

    /**
     * Sharing needs both a phone number and the user's own profile name; a missing number gives a
     * toast, a missing own name opens the prompt to fill it.
     */
    void sendContact() {
        if (null == bizcommModel) {
            return;
        }

        if (TextUtils2.isEmpty(bizcommModel.getPhoneNumber())) {
            showToast(R.string.profile_send_contact_nohave_num);
        } else if (ProfileDao.isMyProfileNameFilled()) {
            StatManager.getInstance().addClickAction(BizcommDetailActivity.class.getSimpleName(), "SNDC");
            CommunicationLauncher.getInstance().commShareNotSavedContacts(this, bizcommModel.getName(),
                    bizcommModel.getPhoneNumber());
        } else {
            ProfileMyEditActivity.showFillMyProfileNamePopup(this);
        }
    }

    public static void invokeActivity(Context context, BizcommModel entryModel) {
        invokeActivity(context, entryModel, 0);
    }

    /**
     * A null model or a bizcomm id of 0 opens nothing and shows the not-found toast instead.
     */
    public static void invokeActivity(final Context context, final BizcommModel entryModel,
            int entryPoint) {
        if (null != entryModel && 0 != entryModel.getBizcommId()) {
            // The application context is used for the Intent, so any Context, including a
            // non-activity one, can call this.
            Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(),
                    BizcommDetailActivity.class);

            // From a profile, CLEAR_TOP returns to an existing instance of this screen in the task
            // instead of stacking another.
            if (ENTRY_POINT_PROFILE == entryPoint) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // Carried in the Intent, so each instance keeps its own model, also when it is
            // re-created.
            intent.putExtra(EXTRA_ENTRY_MODEL, entryModel);
            intent.putExtra("ENTRY_POINT", entryPoint);

            context.startActivity(intent);
        } else {
            MessageToast.showToastMessage(context,
                    context.getString(R.string.bizcomm_detail_not_found_toast_title), Toast.LENGTH_SHORT);
        }
    }

    /**
     * initView must run before loadBizcommModel, because the roaming path of loadBizcommModel
     * calls bindDetails at once and that writes into the views found in initView.
     */
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        initView();
        loadBizcommModel();

        registerRefreshReceiver(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1202 is the request code used by modifyPublicInformation; reloading shows the edited
        // data. Other results go straight to the base class.
        if (requestCode == 1202 && resultCode == RESULT_OK) {
            loadBizcommModel();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void initParamData() {
        // The model comes from the Intent, which a re-created instance gets again.
        if (null != getIntent()) {
            // The extra is a Serializable, so the model survives process re-creation along with
            // the Intent.
            entryModel = (BizcommModel) getIntent().getSerializableExtra(EXTRA_ENTRY_MODEL);
            entryPoint = getIntent().getIntExtra("ENTRY_POINT", 0);
        } else {
            entryPoint = 0;
        }

        // Without an entry model there is nothing to show or load, so the screen closes; the click
        // listener is only handed over when a model exists.
        if (null == entryModel) {
            finish();
        } else {
            mSingleClickListener = clickListener;
        }
    }

    @Override
    protected void onDestroyAfterPermission() {
        // The map view exists only after bindDetails found coordinates, hence the null check in
        // each lifecycle method.
        if (null != mapView) {
            mapView.doOnDestroy();
        }

        registerRefreshReceiver(false);

        // Location updates are only stopped when they could have been started, which needs the
        // same terms-and-permission check used when requesting them.
        if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
            LastLocationManager.getInstance().stop();
        }

        super.onDestroyAfterPermission();
    }

    @Override
    protected final void onResumeAfterPermission() {
        if (null != mapView) {
            mapView.doOnResume();
        }

        // The flag makes the reload happen once; clearing it means later resumes skip the call-log
        // query.
        if (mIsNeedRefreshCallLog) {
            refreshCallLog();
            mIsNeedRefreshCallLog = false;
        }

        super.onResumeAfterPermission();

        // Asked after the base resume, and only with terms and permission, so a later bindDetails
        // or route search can use a recent position.
        if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
            LastLocationManager.getInstance().requestLocationIfNeeded();
        }
    }

    @Override
    protected void onPauseAfterPermission() {
        if (null != mapView) {
            mapView.doOnPause();
        }

        super.onPauseAfterPermission();
    }

    /**
     * Returns the bizcomm id, or 0 without an entry model; loadBizcommModel passes it to the
     * search task.
     */
    final long getScreenName() {
        return null != entryModel ? entryModel.getBizcommId() : 0;
    }

    /**
     * Returns the phone number when it is not blank after trimming, otherwise null; bindDetails
     * passes it to addPhoneInfoView.
     */
    final String hasBlockedNumber() {
        return null != bizcommModel && !TextUtils2.isTrimEmpty(bizcommModel.getPhoneNumber()) ? bizcommModel
                .getPhoneNumber() : null;
    }

    /**
     * The default background image is set now, so the header is not blank while the detail is
     * loading.
     */
    @Override
    protected final void initView() {
        mCommonTopMenu.setTitle(R.string.bizcomm_detail_title);

        DownQualityImages.setImageViewWithDownQualityInOOM(mImageBG, R.drawable.profile_img_default_t114_01);
        mSaveContactBtn.setVisibility(View.VISIBLE);

        View view = mProfileHeaderView;

        // Inflates the detail layout; the lookups below expect ids from that layout.
        setCustomDetailAreaView(R.layout.bizcomm_detail_view);
        businessHourLayout = (LinearLayout) view.findViewById(R.id.category_business_hour);
        businessHoursText = (TextView) view.findViewById(R.id.business_hours_text);
        businessHoursDescText = (TextView) view.findViewById(R.id.business_hours_desc_text);
        deliveryLayout = (LinearLayout) view.findViewById(R.id.category_delivery);
        deliveryText = (TextView) view.findViewById(R.id.delivery_text);
        parkingLayout = (LinearLayout) view.findViewById(R.id.category_parking);
        parkingText = (TextView) view.findViewById(R.id.parking_text);
        businessTypeLayout = (LinearLayout) view.findViewById(R.id.category_business_type);
        businessTypeText2 = (TextView) view.findViewById(R.id.business_type_text);
        homepageLayout = (LinearLayout) view.findViewById(R.id.category_homepage);
        homepageText = (TextView) view.findViewById(R.id.category_homepage_text);
        addressLayout = (LinearLayout) view.findViewById(R.id.category_address);
        addressText2 = (TextView) view.findViewById(R.id.address_text);
        roadAddressLayout = (LinearLayout) view.findViewById(R.id.road_address);
        roadAddressText = (TextView) view.findViewById(R.id.road_address_text);
        mapContainer = (LinearLayout) view.findViewById(R.id.mapview_container);
        mapContent = (FrameLayout) view.findViewById(R.id.mapview_content);
        modifyInfoLayout = (LinearLayout) view.findViewById(R.id.modify_public_information);
        etcFuncContainer = (FrameLayout) view.findViewById(R.id.etc_func_container);
        internetSearchButton = (LinearLayout) view.findViewById(R.id.internet_search_result_btn);
        etcFuncDivider = view.findViewById(R.id.etc_func_divider);
        callLogCountButton = (LinearLayout) view.findViewById(R.id.call_log_count_btn);
        callLogCountText = (TextView) view.findViewById(R.id.call_log_count_text);

        view.findViewById(R.id.mapview_expand_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.category_homepage_hyper_link_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.goto_search_route_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.goto_navigation_btn).setOnClickListener(clickListener);
        modifyInfoLayout.setOnClickListener(clickListener);
        modifyInfoLayout.setOnClickListener(clickListener);
        internetSearchButton.setOnClickListener(clickListener);
        callLogCountButton.setOnClickListener(clickListener);

        // The send and save buttons are made visible here, but their actions check bizcommModel,
        // so taps before a load has finished do nothing.
        mSendContactBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Every section is shown only when its values are non-blank after trimming, and hidden with
     * GONE otherwise, so a reload with less data also hides sections shown earlier.
     */
    final void bindDetails() {
        if (null != bizcommModel) {
            // The elapsedRealtime timestamp marks the point as built now; the source is OTHER
            // because the coordinates come from the listing data, not from a device fix.
            bizcommLocation = new GeoLocation(bizcommModel.getGeoLatitude(),
                    bizcommModel.getGeoLongitude(), SystemClock.elapsedRealtime(),
                    LocationSource.OTHER);

            if (LocationTerms.isLocationTermsAndPermissionAgreed()) {
                // Prefers the current position from the location manager and falls back to the
                // last known one, so route search can still work before a new fix arrives.
                GeoLocation agpsLocation = LastLocationManager.getInstance().getLocation();
                currentLocation =
                        null != agpsLocation ? agpsLocation : LastLocationManager.getInstance()
                                .getLastLocation();
            } else {
                currentLocation = LocationTerms.NULL_LOCATION;
            }
        }

        if (null != bizcommModel && bizcommModel.hasLogo()) {

            String bizcommPhotoUrl = bizcommModel.getProfilePhotoUrl();
            String bizcommPhotoKey = bizcommModel.getProfilePhotoKey();

            // The logo loads asynchronously; ProfileImageLoadedListener receives the bitmap later,
            // so the header can show the default image briefly.
            PhotoLoader2
                    .getInstance()
                    .loadBizcommImageBitmap(bizcommPhotoUrl,
                            bizcommPhotoKey, new ProfileImageLoadedListener(this));
        } else {
            DownQualityImages.setImageViewWithDownQualityInOOM(mImageBG,
                    R.drawable.profile_img_default_t114_01);
        }

        if (!TextUtils2.isTrimEmpty(getDisplayName())) {
            setDisplayName(getDisplayName(), true);
        }

        // The phone row is only added for a non-blank number, so a number of spaces adds no row.
        if (null != bizcommModel && !TextUtils2.isTrimEmpty(bizcommModel.getPhoneNumber())) {
            addPhoneInfoView(hasBlockedNumber(), true);
        }

        if (null != bizcommModel) {
            if (!TextUtils2.isTrimEmpty(bizcommModel.getHomepage())) {
                homepageText.setText(bizcommModel.getHomepage());
                homepageLayout.setVisibility(View.VISIBLE);
            } else {
                homepageLayout.setVisibility(View.GONE);
            }

            String fullAddress = bizcommModel.getFullAddress();

            if (!TextUtils2.isTrimEmpty(fullAddress)) {
                addressText2.setText(fullAddress);
                addressLayout.setVisibility(View.VISIBLE);
            } else {
                addressLayout.setVisibility(View.GONE);
            }

            if (!TextUtils2.isTrimEmpty(bizcommModel.getCategoryName())) {
                businessTypeText2.setText(bizcommModel.getCategoryName());
                businessTypeLayout.setVisibility(View.VISIBLE);
            } else {
                businessTypeLayout.setVisibility(View.GONE);
            }

            // The extra road address is appended only when the main one exists; for example "12
            // Main St" and "Bldg B" show as "12 Main St Bldg B", and an extra part alone shows
            // nothing.
            StringBuilder roadAddrText = new StringBuilder();

            if (!TextUtils2.isTrimEmpty(bizcommModel.getRoadAddr())) {
                roadAddrText.append(bizcommModel.getRoadAddr());

                if (!TextUtils2.isTrimEmpty(bizcommModel.getEtcRoadAddr())) {
                    roadAddrText.append(" " + bizcommModel.getEtcRoadAddr());
                }

                roadAddressText.setText(roadAddrText.toString().trim());
                roadAddressLayout.setVisibility(View.VISIBLE);
            } else {
                roadAddressLayout.setVisibility(View.GONE);
            }

            // Hours need both start and end; "09:00" and "18:00" show as "09:00 - 18:00". The
            // detail line only appears under a valid range.
            if (!TextUtils2.isTrimEmpty(bizcommModel.getBusinessStartTime())
                    && !TextUtils2.isTrimEmpty(bizcommModel.getBusinessEndTime())) {
                businessHoursText.setText(bizcommModel.getBusinessStartTime() + " - "
                        + bizcommModel.getBusinessEndTime());
                if (!TextUtils2.isTrimEmpty(bizcommModel.getBusinessDetailInfo())) {
                    businessHoursDescText.setText(bizcommModel.getBusinessDetailInfo());
                    businessHoursDescText.setVisibility(View.VISIBLE);
                } else {
                    businessHoursDescText.setVisibility(View.GONE);
                }

                businessHourLayout.setVisibility(View.VISIBLE);
            } else {
                businessHourLayout.setVisibility(View.GONE);
            }

            // Detail goes in parentheses after the main value; for example "Yes" and "20 cars"
            // show as "Yes (20 cars)". A detail with no main value is not shown.
            StringBuilder parkingInfo = new StringBuilder();

            if (!TextUtils2.isTrimEmpty(bizcommModel.getParkingAvailable())) {
                parkingInfo.append(bizcommModel.getParkingAvailable());

                if (!TextUtils2.isTrimEmpty(bizcommModel.getParkingDetailInfo())) {
                    parkingInfo.append(" (" + bizcommModel.getParkingDetailInfo() + ")");
                }

                parkingText.setText(parkingInfo.toString().trim());
                parkingLayout.setVisibility(View.VISIBLE);
            } else {
                parkingLayout.setVisibility(View.GONE);
            }

            StringBuilder deliveryInfo = new StringBuilder();

            if (!TextUtils2.isTrimEmpty(bizcommModel.getDeliveryAvailable())) {
                deliveryInfo.append(bizcommModel.getDeliveryAvailable());

                if (!TextUtils2.isTrimEmpty(bizcommModel.getDeliveryDetailInfo())) {
                    deliveryInfo.append(" (" + bizcommModel.getDeliveryDetailInfo() + ")");
                }

                deliveryText.setText(deliveryInfo.toString().trim());
                deliveryLayout.setVisibility(View.VISIBLE);
            } else {
                deliveryLayout.setVisibility(View.GONE);
            }

            // The edit and extra-function rows are shown for any loaded model, including the
            // locally built roaming one.
            modifyInfoLayout.setVisibility(View.VISIBLE);
            etcFuncContainer.setVisibility(View.VISIBLE);

            // A value of 0.0 on either axis counts as no position and hides the map, so a listing
            // exactly on the equator or prime meridian would also show no map.
            if (0.0 != bizcommModel.getGeoLatitude() && 0.0 != bizcommModel.getGeoLongitude()) {
                // The map view is made once and reused on later binds, such as after an edit
                // reload; the touch blocker keeps this small map from taking gestures, and
                // expandMapView opens the full map.
                if (null == mapView) {
                    mapView = new PoiMapView(this);
                    mapView.getMapView().setOnTouchListener(new BizcommDetailTouchBlocker(this));
                    mapContent.addView(mapView.getMapView());
                }

                // The coordinates are cast to float here, which keeps about seven significant
                // digits.
                mapView.setPoiInfo(bizcommModel.getName(), (float) bizcommModel.getGeoLatitude(),
                        (float) bizcommModel.getGeoLongitude());
                mapContainer.setVisibility(View.VISIBLE);
            } else {
                mapContainer.setVisibility(View.GONE);
            }
        }

        // The call log is refreshed and the header animated even when no detail model exists.
        refreshCallLog();
        bounceHeader(false);
    }

    private void refreshCallLog() {

        // The earlier load is cancelled first, so a quick second refresh does not leave two loads
        // running for the same count.
        if (null != callLogTask) {
            callLogTask.cancel(true);
        }

        callLogTask = new CallLogLoadTask(this);
        callLogTask.execute();
    }

    /**
     * Does nothing once the activity is finishing. finishIt goes to both the confirm and cancel
     * listeners, so either way of closing the dialog has the same effect on the screen.
     */
    final void showMessageDialog(String message, boolean finishIt) {
        if (isFinishing()) {
            return;
        }

        new CommonDialogBuilder(this).setDialogType(100)
                .setMessage(message).setCancelable(true)
                .setNeutralButton(R.string.confirm, new FinishOnClickListener(this, finishIt))
                .setOnCancelListener(new FinishOnCancelListener(this, finishIt)).show();
    }

    private void loadBizcommModel() {

        // When roaming, no request is sent; a detail model is copied from the entry summary and
        // bound right away, so only name, number, photo key, category and address fields can show.
        if (PhoneBookUtils.isRoamingState()) {
            final BizcommModel entryModel = this.entryModel;
            BizcommDetailModel detailModel = new BizcommDetailModel();
            if (entryModel != null) {
                detailModel.setAddress(entryModel.getAddress());
                detailModel.setAddressNumber(entryModel.getAddressNumber());
                detailModel.setAddressDetail(entryModel.getAddressDetail());
                detailModel.setName(entryModel.getName());
                detailModel.setPhoneNumber(entryModel.getPhoneNumber());
                detailModel.setProfilePhotoKey(entryModel.getProfilePhotoKey());
                detailModel.setCategoryName(entryModel.getCategoryName());
            }

            bizcommModel = detailModel;
            bindDetails();
        } else {
            // Needed here because finish() in initParamData does not stop the rest of creation
            // from running.
            if (null == entryModel) {
                finish();
                return;
            }

            // Non-roaming loads go through the search task with the bizcomm id and query key; the
            // task handles the result.
            new BizcommSearchTask(this, getScreenName(), entryModel.getQueryKey())
                    .execute();
        }
    }

    // 로컬 연락처 변경 브로드캐스팅 리시버
    private void registerRefreshReceiver(boolean isRegister) {
        // Registering stores the receiver so the unregister branch can remove it; clearing the
        // field makes a second unregister call do nothing.
        if (isRegister) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
            intentFilter.addAction("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB");

            refreshReceiver = new ActivityRefreshReceiver(this);

            BroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);

        } else {
            if (null != refreshReceiver) {
                BroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            }
        }
    }

    /**
     * Mandatory permission types and empty results are left to the base class handling above; only
     * the location request made in checkLocationAndSearchRoute continues here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] aPermissions, int[] aGrantResults) {
        super.onRequestPermissionsResult(requestCode, aPermissions, aGrantResults);

        if (PhoneBookUtils.isEmptyArray(aPermissions) || PhoneBookUtils.isEmptyArray(aGrantResults)
                || PermissionUtils.isMandatoryPermission(PermissionType.getPermissionTypeWithRequestCode(requestCode))) {
            return;
        }

        // Once granted, the route search runs again from the start, now passing the permission
        // check; if the system will not ask again, the settings guide is shown instead.
        if (PermissionUtils.isAllPermissionGranted(aGrantResults)) {
            checkLocationAndSearchRoute();
        } else if (!PermissionUtils.hasHandleablePermission(this, aPermissions)) {
            PermissionUtils.showPermissionSettingGuidePopup(this, PermissionType.LOCATION);
        }
    }

    /**
     * Each failed check opens its own prompt and ends the method; only when network, terms and
     * permission all pass is the travel-mode list shown.
     */
    final void checkLocationAndSearchRoute() {
        // 네트워크 체크
        if (!TelephonyUtils.isAnyNetworkAvailable()) {
            // Error code 99 is used for the no-network message here, the same as in
            // isAnyNetworkAvailableById.
            MessageDialog.getNewMessageDialog(this, getString(R.string.notice), ApiErrorHandler.getCommonMsg(this, 99, null), null).show();
            return;
        }

        // 위치정보 이용약관 동의 여부 체크.
        if (!LocationTerms.isLocationTermAgreed()) {

            LocationTerms.showLocationTermsAgreePopup(this, new BizcommDetailAgreementListener(this));
        } else if (!PermissionUtils.isLocationPermissionGranted()) {
            PermissionUtils.requestPermissionIfNecessary(this, PermissionType.LOCATION);
        } else {
            // An earlier route dialog is closed first, so a repeat call shows only one list.
            PhoneBookUtils.dismissDialog(routeDialog);

            // The list items are added in the order car, public transport, walking;
            // BizcommDetailChoiceListener receives the choice.
            ListDialogBuilder routeDialogBuilder = new ListDialogBuilder(this, 4);
            routeDialogBuilder.addData(R.string.bizcomm_search_route_popup_by_car,
                    R.drawable.bizcomm_search_route_car_btn_selector);
            routeDialogBuilder.addData(R.string.bizcomm_search_route_popup_by_public,
                    R.drawable.bizcomm_search_route_public_btn_selector);
            routeDialogBuilder.addData(R.string.bizcomm_search_route_popup_by_walk,
                    R.drawable.bizcomm_search_route_walk_btn_selector);
            routeDialogBuilder.setTitle(R.string.bizcomm_search_route_popup_title);
            routeDialogBuilder.setNeutralButton(getString(R.string.cancel), null);
            routeDialogBuilder.setOnDialogListItemClickListener(new BizcommDetailChoiceListener(this));
            routeDialog = routeDialogBuilder.create();
            routeDialog.setCancelable(true);

            if (!isFinishing() && !routeDialog.isShowing()) {
                routeDialog.show();
            }

        }
    }

    /**
     * The click log uses the entry model's query key and id, so a call from this screen is logged
     * against the listing before the base class places it.
     */
    @Override
    protected final void onCallPlusCallMenuSelected(String number) {
        StatManager.getInstance().sendT114ClickLog(entryModel.getQueryKey(), String.valueOf(entryModel.getBizcommId()),
                BizcommDetailActivity.class.getSimpleName(), "CALL");

        super.onCallPlusCallMenuSelected(number);
    }

    /**
     * Left empty, so this screen opens no more-menu popup.
     */
    @Override
    protected final void showMoreMenuPopup() {
    }

    /**
     * The detail name wins, then the entry name; null when both are blank, and bindDetails then
     * skips setting the name.
     */
    @Override
    protected final String getDisplayName() {
        if (null != bizcommModel && !TextUtils2.isTrimEmpty(bizcommModel.getName())) {
            return bizcommModel.getName();
        } else if (null != entryModel && !TextUtils2.isTrimEmpty(entryModel.getName())) {
            return entryModel.getName();
        } else {
            return null;
        }
    }

    /**
     * Only the six listed buttons need a network; for those, with no network, a dialog that keeps
     * the screen open is shown and false is returned. Every other id returns true.
     */
    public boolean isAnyNetworkAvailableById(int id) {
        boolean result = true;
        switch (id) {
            case R.id.category_homepage_hyper_link_btn:
            case R.id.mapview_expand_btn:
            case R.id.goto_search_route_btn:
            case R.id.goto_navigation_btn:
            case R.id.modify_public_information:
            case R.id.internet_search_result_btn:
                if (!TelephonyUtils.isAnyNetworkAvailable()) {
                    showMessageDialog(ApiErrorHandler.getCommonMsg(this, 99, null), false);
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * With the external map app available, only the destination coordinates and mode are passed.
     * Otherwise a web route is opened, but only with both points known and a real current
     * position.
     */
    void searchRoute(int routeType) {
        if (TMapNavigation.getInstance().availableDaumMapApplication()) {
            TMapNavigation.getInstance().invokeDaumSearchRoute((float) bizcommModel.getGeoLatitude(),
                    (float) bizcommModel.getGeoLongitude(), routeType);
        } else if (null != currentLocation && null != bizcommLocation
                && !LocationTerms.isSameLocation(currentLocation, LocationTerms.NULL_LOCATION)) {
            // An empty URL for the route type opens nothing.
            String searchRouteUrl = TMapNavigation.getInstance().getSearchRouteUrl(routeType);

            if (!TextUtils2.isTrimEmpty(searchRouteUrl)) {
                // Locale.ENGLISH keeps a '.' decimal separator, so 127.0276 is not written as
                // 127,0276 under a locale that uses commas. Longitude comes before latitude for
                // both points, after the two encoded labels.
                AppActivityHelper.getInstance().invokeBrowser(this,
                        Uri.parse(String.format(Locale.ENGLISH, searchRouteUrl,
                                Uri.encode(getString(R.string.current_location)),
                                Uri.encode(getDisplayName()), currentLocation.getLongitude(),
                                currentLocation.getLatitude(), bizcommLocation.getLongitude(),
                                bizcommLocation.getLatitude())));
            }
        }
    }

    /**
     * Three outcomes: app installed and enabled starts the authorize task, installed but disabled
     * offers app settings, and not installed offers installation.
     */
    void startNavigation(BizcommDetailModel model) {
        StatManager.getInstance().addClickAction(BizcommDetailActivity.class.getSimpleName(), "BPGN");

        if (TMapNavigation.getInstance().isTMapApplicationInstalled()) {
            if (TMapNavigation.getInstance().isTMapApplicationEnabled()) {
                if (null == tmapNavigationTask) {
                    tmapNavigationTask = new TMapAuthorizeTask(this, model.getName(),
                            (float) model.getGeoLatitude(), (float) model.getGeoLongitude());
                    tmapNavigationTask.execute();
                }
            } else {
                // Any open dialog is dismissed and the field cleared before building the settings
                // prompt.
                if (null != currentDialog) {
                    currentDialog.dismiss();
                    currentDialog = null;
                }

                CommonDialogBuilder builder = new CommonDialogBuilder(this, false);
                builder.setDialogType(100);
                builder.setPositiveButtonCheckedImage(true);
                builder.setTitle(getString(R.string.navigation));
                builder.setMessage(getString(R.string.tmap_enable_desc));
                builder.setPositiveButton(getString(R.string.confirm), new OpenAppSettingsClickListener(this));
                builder.setNegativeButton(getString(R.string.cancel), new CloseDialogClickListener(this));

                // The dialog is created and shown only while the activity is alive; otherwise
                // currentDialog keeps its previous value.
                if (!isFinishing() && !mIsDestroyed) {
                    currentDialog = builder.create();
                    currentDialog.setCancelable(true);
                    currentDialog.show();
                }
            }
        } else {
            // Unlike the disabled branch, an earlier currentDialog is not dismissed here before it
            // is replaced.
            CommonDialogBuilder builder = new CommonDialogBuilder(this, false);
            builder.setDialogType(100);
            builder.setPositiveButtonCheckedImage(true);
            builder.setTitle(getString(R.string.navigation));
            builder.setMessage(getString(R.string.tmap_download_desc_1));
            builder.setPositiveButton(getString(R.string.confirm), new InstallTMapClickListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new DismissClickListener(this));

            if (!isFinishing() && !mIsDestroyed) {
                currentDialog = builder.create();
                currentDialog.setCancelable(true);
                currentDialog.show();
            }
        }
    }
}

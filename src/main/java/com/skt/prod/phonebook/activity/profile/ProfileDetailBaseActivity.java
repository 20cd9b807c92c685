/*
 * Builds an abstract profile detail screen as one ListView: a single header holds the profile
 * image, name, action buttons and a vertical info area, and the list rows are call-log entries. In
 * onCreateAfterPermission, initParamData runs before any view is built and initView runs after, so
 * subclasses fill the info area from initView through the add* methods. Each info row is tagged
 * with R.id.key_field_type, and hasFieldOfType reads those tags. Every change to the info area or
 * the footers ends in adjustMemoAndButton, which throttles one layout update through the main
 * handler. Call logs load through a single reused PageLoadTask, and updateCallLogList swaps the
 * empty, more and spacer footers around the loaded list. Scroll callbacks move the header image at
 * a fraction of the list's speed and snap the header to a fixed offset once scrolling stops.
 */
package com.skt.prod.phonebook.activity.profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.calllog.CallLogType;
import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.database.model.ImageSource;
import com.skt.prod.comm.lib.database.model.Message2;
import com.skt.prod.comm.lib.utils.ScreenUtils;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.common.PhotoDialogBuilder;
import com.skt.prod.phonebook.activity.common.PhotoViewDialog;
import com.skt.prod.phonebook.activity.widget.VerticalAlignedImageSpan;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.business.CallerInfo;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.event.SmsCallLogManager;
import com.skt.prod.phonebook.business.photo.PhotoInfo;
import com.skt.prod.phonebook.business.photo.RawContactInfo;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.business.task.ImageRotateTask;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.database.model.UserReportModel;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.ImageFileHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;
import com.skt.prod.phonebook.util.ViewShotUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class ProfileDetailBaseActivity extends MandatoryPermissionActivity
        implements OnScrollListener {

    /**
     * Header heights converted from dp to pixels once, when the class is initialised, so they
     * follow the density of the device that first loads the class.
     */
    static final int maxHeaderPx = PhoneBookUtils
            .getDpToPixel(184);
    static final int minHeaderPx = PhoneBookUtils.getDpToPixel(160);

    // 스크롤 시 헤더 이미지의 이동 오프셋
    private static final int headerCollapseOffset = PhoneBookUtils
            .getDpToPixel(92);
    /**
     * Twice the 92 dp collapse offset, so 184 dp. bounceHeader snaps the header top to this
     * distance above the list top, and adjustTopGuideMarginTop measures the guide's overlap
     * against it.
     */
    private static final int headerOverlapPx = headerCollapseOffset * 2;
    /**
     * Divisor of the parallax ratio in onScroll: the image scroller moves headerCollapseOffset
     * pixels for every headerHeightPx pixels that the list header moves.
     */
    private static final int headerHeightPx = PhoneBookUtils.getDpToPixel(176);
    /**
     * Used only in onCreateAfterPermission, to derive headerScrollRatio from the header item
     * width.
     */
    private static final float itemWidthDp = 360;

    protected static String defaultText = "";

    /**
     * Set through setOnSingleClickListener. addT114Info binds whatever it holds at inflate time,
     * so it must be set before that call for the T114 buttons to respond.
     */
    public SingleClickListener mSingleClickListener;
    protected View bizcommDetailButton;
    protected TextView businessTypeText;
    protected TextView addressText;
    protected View categoryBusinessView;
    protected View addressView;
    public CommonTopMenu mCommonTopMenu;

    protected LayoutInflater layoutInflater = null;

    protected ListView listView;
    protected CallLogAdapter callLogAdapter;

    protected LinearLayout infoArea;
    View footerSpacerView;

    protected TextView t114InfoTitle;
    protected TextView t114EditButton;

    protected View primaryPhoneContainer;
    private View memoItemView;
    protected View memoUpperDivider;

    protected TextView memoLabel;
    protected TextView memoContents;
    protected TextView memoEditButton;
    protected TextView memoFoldButton;

    /**
     * Set once in onCreateAfterPermission as (width - headerHeight) / (2 * width). For example, at
     * 1 px per dp: (360 - 176) / 720 ≈ 0.256.
     */
    protected float headerScrollRatio;

    protected View messageFooterView;
    protected View emptyCallLogFooterView;
    protected View moreCallLogFooterView;
    protected View moreCallLogButton;
    /**
     * Non-null while a photo popup is showing. The popup methods return at once while it is set,
     * so only one photo dialog exists at a time.
     */
    protected PhotoViewDialog imageDialog;
    /**
     * File path of a captured camera photo. It survives recreation through the saved instance
     * state, so removeCapturedPhoto can still delete the file after a failed result.
     */
    protected String capturePhotoPath;
    /**
     * When true, the activity skips initParamData, initView, the blocked-number load on resume and
     * the loading-dialog dismissal on pause.
     */
    protected boolean skipInit;
    Dialog activeDialog;
    /**
     * Enables the pick-call-log menu item added by addPickCallLogMenuItem.
     */
    boolean hasCallLogs;
    private ScrollView imageScroller;
    /**
     * When true, onResumeAfterPermission never starts a BlockedNumbersLoadTask.
     */
    boolean skipBlockedNumbersLoad;
    /**
     * Single reused loader: loadCallLogs relaunches it while it exists instead of starting a
     * second task.
     */
    PageLoadTask pageLoadTask;
    BlockedNumbersLoadTask tphoneCheckTask;
    /**
     * Receives the icon type read from the SELECTED_ICON extra when request code 5 returns
     * RESULT_OK.
     */
    ProfileImageListener iconChangeListener;
    protected MenuDialog loadingDialog;

    /**
     * Registered in onCreateAfterPermission for the TPHONE_MODE_CHANGED action and unregistered in
     * onDestroyAfterPermission.
     */
    private BroadcastReceiver tphoneModeReceiver = new ProfileRefreshReceiver(this);

    private OnClickListener memoFoldClickListener = new ToggleExpandClickListener(this);
    private SingleClickListener commonClickListener = new ProfileClickListener2(this);

    /**
     * Stays null when the launching intent carries no CALL_LOG_ID_LIST extra, and is handed to the
     * adapter as is.
     */
    private HashSet<Long> highlightedCallLogIds;

    /**
     * Current call-log filter. It starts at ALL, and the filter dialog, PageLoadTask and the
     * delete screen all read it.
     */
    protected CallLogType callLogFilter = CallLogType.ALL;

    /**
     * Holds numbers normalized without dashes. Badge and menu checks compare against the
     * normalized form of each shown number, so entries in any other form never match.
     */
    protected List<String> blockedNumbers = new ArrayList<String>();
    protected List<PhonebookEntry> callLogList;// 현재 콜로그 리스트
    /**
     * Numbers of this profile. They feed getCallLogs, the block menu, toggleBlockReception and
     * getFirstPhoneNumber.
     */
    protected ArrayList<String> phoneNumbers;

    protected TextView spamLabel;
    protected TextView spamReportButton;
    protected View spamInfoContainer;
    protected TextView spamDescText;
    protected View spamDislikeDoneView;
    protected TextView spamDislikeText;
    protected View spamLikeDoneView;
    protected TextView spamLikeText;

    protected View spamItemView;

    protected View imageGuideView;

    protected ImageView lowPriorityImage;
    protected View favoriteButton;

    protected View connectedIconView;
    protected View groupCallSection;
    protected TextView groupCallNameText;
    protected TextView groupCallCountText;
    protected View groupCallButton;
    protected TextView callLogTitleText;

    /**
     * 상단 기본 헤더 이미지 레이아웃
     */
    protected View baseHeaderView;

    public View mProfileHeaderView = null;
    protected View imageContainerView;
    protected ImageView logoImageView = null;
    public ImageView mImageBG;
    protected View dataGiftButton = null;
    public View mSendContactBtn = null;
    protected View normalPrimarySection = null;
    private TextView contactNameText = null;
    protected TextView exchangeDomainText;
    public View mSaveContactBtn = null;
    private LinearLayout customDetailArea = null;

    /**
     * memoCollapsed tracks whether the memo is clamped to two lines. expandMemo and collapseMemo
     * keep it in step with the fold button text.
     */
    boolean memoCollapsed = true;
    boolean canShowMemo = true;
    protected boolean autoRefreshEnabled = true;
    /**
     * callNumber and sendMessage set this to true. requestCall, invokeInstantLettering and
     * selectGroupCallTarget instead clear autoRefreshEnabled.
     */
    public boolean mIsNeedRefreshCallLog = true;
    protected boolean loadEnabled = true;
    boolean addInfoShown;
    /**
     * Zero means not yet measured. getContentHeight computes it on first use and caches it.
     */
    int contentHeight;

    /**
     * Icon type chosen for the profile image. The image dialogs set it, and setIconType2
     * overwrites it.
     */
    protected int selectedIconType = 0;

    /**
     * The order of steps matters: initParamData runs before any view lookup, the header must be
     * added before setAdapter, and initView runs last, once every field it may touch is bound.
     */
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        overridePendingTransition(R.anim.start_enter_to_left,
                R.anim.start_exit_horizontal);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_profile_detail);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int viewItemWidth = PhoneBookUtils.getDpToPixel(itemWidthDp);
        float headerFadeLine = viewItemWidth - headerHeightPx;

        // Both terms scale with density, so the ratio stays near 184 / 720 ≈ 0.256 on every
        // screen, apart from rounding in the dp conversion.
        headerScrollRatio = (headerFadeLine) / ((float) (viewItemWidth * 2));

        Intent callLogHighlightResult = getIntent();
        if (callLogHighlightResult != null) {
            // Unchecked cast of a serializable extra. A missing extra yields null, which leaves
            // highlightedCallLogIds null.
            ArrayList<Long> callLogs = (ArrayList<Long>) callLogHighlightResult.getSerializableExtra("CALL_LOG_ID_LIST");
            if (callLogs != null) {
                highlightedCallLogIds = new HashSet<Long>(callLogs);
            }
        }

        IntentFilter tPhoneModeFilter = new IntentFilter("com.skt.prod.phonebook.TPHONE_MODE_CHANGED");
        BroadcastManager.getInstance(this).registerReceiver(tphoneModeReceiver, tPhoneModeFilter);

        if (!skipInit) {
            initParamData();
        }

        mCommonTopMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
        mCommonTopMenu.setLeftButtonListener(commonClickListener);
        mCommonTopMenu.setRightButtonListener(commonClickListener);

        mCommonTopMenu.setRightButtonVisible(View.INVISIBLE);

        // The header is inflated without attaching it. Every header widget is bound to a field
        // here, before the header is added to the list.
        baseHeaderView = layoutInflater.inflate(R.layout.activity_profile_detail_base_header, listView, false);

        imageContainerView = baseHeaderView.findViewById(R.id.imageContainer);
        mImageBG = (ImageView) baseHeaderView.findViewById(R.id.imageBG);
        mImageBG.setOnClickListener(commonClickListener);

        logoImageView = (ImageView) baseHeaderView.findViewById(R.id.logoImage);
        lowPriorityImage = (ImageView) baseHeaderView.findViewById(R.id.lowPriorityImg);
        lowPriorityImage.setOnClickListener(commonClickListener);

        normalPrimarySection = baseHeaderView.findViewById(R.id.normalPrimarySectionContainer);
        contactNameText = (TextView) baseHeaderView.findViewById(R.id.contactName);
        exchangeDomainText = (TextView) baseHeaderView.findViewById(R.id.exchangeDomain);

        favoriteButton = baseHeaderView.findViewById(R.id.favoriteBtn);
        favoriteButton.setOnClickListener(commonClickListener);

        dataGiftButton = baseHeaderView.findViewById(R.id.dataGiftBtn);
        dataGiftButton.setOnClickListener(commonClickListener);

        mSendContactBtn = baseHeaderView.findViewById(R.id.sendContactBtn);
        mSendContactBtn.setOnClickListener(commonClickListener);

        mSaveContactBtn = baseHeaderView.findViewById(R.id.saveContactsBtn);
        mSaveContactBtn.setOnClickListener(commonClickListener);

        groupCallSection = baseHeaderView.findViewById(R.id.groupCallPrimarySectionContainer);
        groupCallNameText = (TextView) baseHeaderView.findViewById(R.id.groupCallName);
        groupCallCountText = (TextView) baseHeaderView.findViewById(R.id.groupCallMemberCount);
        groupCallButton = baseHeaderView.findViewById(R.id.groupCallBtn);
        groupCallButton.setOnClickListener(commonClickListener);

        infoArea = (LinearLayout) baseHeaderView.findViewById(R.id.infoArea);

        customDetailArea = (LinearLayout) baseHeaderView.findViewById(R.id.llProfileCustomDetailArea);

        imageScroller = (ScrollView) baseHeaderView.findViewById(R.id.imageScroller);

        imageScroller.setVerticalFadingEdgeEnabled(false);
        imageScroller.setVerticalScrollBarEnabled(false);

        primaryPhoneContainer = baseHeaderView.findViewById(R.id.primaryPhoneContainer);

        connectedIconView = baseHeaderView.findViewById(R.id.profileConnectedIcon);

        callLogTitleText = (TextView) baseHeaderView.findViewById(R.id.callLogTitle);

        if (DeviceInfo.SDK_VERSION <= 10) {
            // SDK 10 이하에서는 ellipsize 를 해제한다.
            contactNameText.setEllipsize(null);
            groupCallNameText.setEllipsize(null);
        }

        mProfileHeaderView = baseHeaderView;

        listView = (ListView) findViewById(R.id.profile_list);

        // The header is added as a non-selectable item with this activity as its data object, so
        // list index 0 is always the header.
        listView.addHeaderView(mProfileHeaderView, this, false);
        listView.setFadingEdgeLength(0);

        PhoneBookUtils.removeListViewOverScrollShadow(listView);

        callLogAdapter = new CallLogAdapter(ProfileDetailBaseActivity.this, null);
        // Passes the highlighted id set, possibly null, to the adapter before the adapter is
        // attached.
        callLogAdapter.setHighlightedCallLogSet(highlightedCallLogIds);

        listView.setAdapter(callLogAdapter);
        // Routes list scrolling to onScroll and onScrollStateChanged, which drive the header
        // parallax and the snap.
        listView.setOnScrollListener(this);

        imageGuideView = findViewById(R.id.tv_profile_iamge_guide);
        // Hidden at start. onScroll repositions the guide only while it is visible.
        imageGuideView.setVisibility(View.GONE);

        // Footers are inflated once here. updateCallLogList and showAddInfoFooter attach and
        // detach the same instances.
        emptyCallLogFooterView = (View) layoutInflater.inflate(R.layout.profile_detail_calllog_empty_footer, listView, false);
        moreCallLogFooterView = (View) layoutInflater.inflate(R.layout.profile_detail_calllog_more_footer, listView, false);
        moreCallLogButton = moreCallLogFooterView.findViewById(R.id.btn);
        moreCallLogButton.setOnClickListener(commonClickListener);

        messageFooterView = (View) layoutInflater.inflate(R.layout.profile_detail_message_footer, listView, false);

        footerSpacerView = new View(ProfileDetailBaseActivity.this);

        // 목록 하단 여백용 footer
        listView.addFooterView(footerSpacerView, null, false);

        // A 5000 px spacer gives the list enough scroll range to move the header up by
        // headerOverlapPx even when there are few or no call-log rows.
        AbsListView.LayoutParams args = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000);
        footerSpacerView.setLayoutParams(args);

        // Snaps the header without animation. With a header top of 0, the list is positioned so
        // that the header starts headerOverlapPx above the list top.
        bounceHeader(false);

        if (!skipInit) {
            initView();
        }
    }

    /**
     * Asks CallLogManager for up to size entries of the given type for every number in
     * phoneNumbers.
     */
    protected List<PhonebookEntry> getCallLogs(CallLogType type, int size) {
        CallLogManager callLogManager = CallLogManager.getInstance();
        return callLogManager.getCallLogList(phoneNumbers, size, type);
    }

    @Override
    protected void onDestroyAfterPermission() {
        // Unregisters the mode receiver and ignores any exception, so a failed unregister cannot
        // stop the dialogs from being dismissed.
        try {
            BroadcastManager.getInstance(this).unregisterReceiver(tphoneModeReceiver);
        } catch (Exception e) {
        }
        PhoneBookUtils.dismissDialog(imageDialog);
        PhoneBookUtils.dismissDialog(activeDialog);

        // Requests a system GC after the photo dialogs are released.
        DeviceInfo.getInstance().launchSystemGC();

        super.onDestroyAfterPermission();
    }

    @Override
    protected void onStartAfterPermission() {
        super.onStartAfterPermission();

        if (skipInit) {
        }
    }

    @Override
    protected void onResumeAfterPermission() {
        super.onResumeAfterPermission();

        // The blocked-number task starts only while tphoneCheckTask is null. The task clears it
        // when it ends, so a resume during a load starts none.
        if (!skipInit) {
            if (!skipBlockedNumbersLoad) {
                if (TPhoneHelper.isAvailableTPhoneVer140()) {
                    if (tphoneCheckTask == null) {
                        tphoneCheckTask = new BlockedNumbersLoadTask(this);
                        tphoneCheckTask.execute();
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // The exit animation is set right after finish so that it replaces the default transition.
        super.finish();

        overridePendingTransition(R.anim.end_enter_horizontal,
                R.anim.end_exit_to_right);
    }

    /**
     * 번호목록에서 primary number 를 보이지 않게 한다
     */
    protected final void hidePrimaryPhone() {
        // Only hides the primary row. Its field-type tag stays set, so hasFieldOfType(PHONE) still
        // returns true afterwards.
        primaryPhoneContainer.setVisibility(View.GONE);

        adjustMemoAndButton();
    }

    /**
     * Disables the primary row's actions without hiding the number. The tag must be a
     * PhoneNumberViewHolder or null, and on null nothing happens.
     */
    protected final void clearPrimaryPhoneTag() {
        final PhoneNumberViewHolder viewHolder = (PhoneNumberViewHolder) primaryPhoneContainer.getTag();
        if (viewHolder != null) {
            viewHolder.callButton.setVisibility(View.GONE);
            viewHolder.messageButton.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.GONE);
            viewHolder.numberContainer.setOnClickListener(null);
        }
    }

    /**
     * 프로필 이미지의 로고 이미지를 비트맵으로 이미지를 설정한다.
     *
     * @param bitmap 로고 이미지
     */
    public final void setProfileLogoImage(Bitmap bitmap) {
        // A non-null bitmap shows the logo and resets the background to the default T114 image
        // through the down-quality helper. A null bitmap only hides the logo and leaves the
        // background as it is.
        if (logoImageView != null) {
            if (bitmap != null) {
                logoImageView.setVisibility(View.VISIBLE);
                logoImageView.setImageBitmap(bitmap);

                // 로고 이미지가 보여지는 경우에 default 이미지를 보여지게 만든다.
                DownQualityImages.setImageViewWithDownQualityInOOM(mImageBG, R.drawable.profile_img_default_t114_02);

            } else {
                logoImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 정보 영역을 모두 초기화 한다
     */
    protected final void resetInfoArea() {
        // Clears every info row and returns the header to its empty state, so it must run before
        // the add* methods rebuild the area.
        infoArea.removeAllViews();

        // Clearing this tag makes hasFieldOfType return false for PHONE until addPhoneInfo tags
        // the container again.
        primaryPhoneContainer.setTag(R.id.key_field_type, null);
        primaryPhoneContainer.setVisibility(View.GONE);

        if (addInfoShown) {
            hideAddInfoFooter();
        }

        // Restores the spacer to its full 5000 px height.
        footerSpacerView.getLayoutParams().height = 5000;
    }

    /**
     * 기본 정보 필드 값을 추가한다
     *
     * @param labelId 기본 정보 필드 라벨 리소스
     * @param value 기본 정보 필드 값
     * @param fieldType 기본 정보 필드 타입
     */
    private void addInfoItemById(int labelId, String value,
                                 ProfileItemType fieldType) {
        addGeneralInfo(getString(labelId), value, fieldType);
    }

    /**
     * 컨텍스트 메뉴를 생성하고 디스플레이 시킨다.
     *
     * @param targetView 컨텍스트 메뉴의 호출 기준 뷰
     */
    protected final void releaseViews(View targetView) {
        // Opens the contact action menu titled with the subclass's display name.
        showContactMenuDialog(targetView, getDisplayName());
    }

    protected final void showContactMenuDialog(final View targetView, final String displayName) {
        // Records a click under this screen's class name before the menu opens.
        StatManager.getInstance().addClickAction(getScreenName(), "PRCP");
        ListDialogBuilder builder = new ListDialogBuilder(this,
                4).setTitle(displayName);
        builder.setDisplayMenuItemCount(5);

        // Action ids are added in the order 10, 11, 12, 13, 15, 14. ContextMenuItemClickListener
        // receives the anchor view and the name used as the title.
        builder.addContactsActionData(10)
                .addContactsActionData(11)
                .addContactsActionData(12)
                .addContactsActionData(13)
                .addContactsActionData(15)
                .addContactsActionData(14);

        builder.setNeutralButton(R.string.cancel, null);

        builder.setOnDialogListItemClickListener(
                new ContextMenuItemClickListener(this, targetView, displayName)).show();
    }

    private String cachedClassName = null;

    /**
     * Caches the simple name of the runtime subclass. Statistics therefore report the concrete
     * screen, not this base class.
     */
    String getScreenName() {
        if (cachedClassName == null) {
            Class<?> cls = getClass();
            if (cls != null) {
                cachedClassName = cls.getSimpleName();
            }
        }

        return cachedClassName;
    }

    /**
     * 전화번호 클릭 이벤트 핸들러
     */
    protected void onCallPlusCallMenuSelected(String number) {
        callNumber(number);
    }

    /**
     * Marks the call log for refresh, then calls through T phone when T phone mode is on and
     * through the default call path otherwise.
     */
    final void callNumber(String number) {
        mIsNeedRefreshCallLog = true;

        if (TPhoneHelper.isTPhoneMode()) {
            CommunicationLauncher.getInstance().commVoiceCallViaTPhone(this, number);
        } else {
            CommunicationLauncher.getInstance().commVoiceCall(ProfileDetailBaseActivity.this, number);
        }
    }

    /**
     * Turns off auto refresh before handing the number and extra to GroupCallLauncher.
     * invokeInstantLettering and selectGroupCallTarget follow the same pattern.
     */
    void requestCall(String number, String extra) {
        autoRefreshEnabled = false;
        GroupCallLauncher.invokeRequestCall(this, number, extra);
    }

    void sendMessage(String number) {
        mIsNeedRefreshCallLog = true;
        CommunicationLauncher.getInstance().commMessage(this, number);
    }

    void invokeInstantLettering(String number, String extra) {
        autoRefreshEnabled = false;
        GroupCallLauncher.invokeInstantLettering(this, number, extra);
    }

    void selectGroupCallTarget(String number) {
        autoRefreshEnabled = false;
        GroupCallLauncher.invokeGroupCallTargetSelect(this, number);
    }

    void startVideoCall(String number) {
        // Starts a video call only when the launcher reports it is available, and otherwise shows
        // a notice dialog.
        if (CommunicationLauncher.getInstance().isAvailableVideoCall()) {
            CommunicationLauncher.getInstance().commVideoCall(this, number);
        } else {
            MessageDialog.getNewMessageDialog(this, R.string.notice,
                    R.string.profile_dialog_msg_video_call_not_available).show();
        }
    }

    void openDialer(String number) {
        // Logs the click, then opens the T dialer in T phone mode or the default dialer otherwise.
        StatManager.getInstance().addClickAction(getScreenName(), "CALL", "01");
        if (TPhoneHelper.isTPhoneMode()) {
            CommunicationLauncher.getInstance().invokeTDialer(this, number);
        } else {
            CommunicationLauncher.getInstance().invokeDefaultDialer(this, number);
        }
    }

    /**
     * spam 신고 정보를 보여 준다
     *
     * @param userReportModel 스팸신고 정보
     */
    protected final void showSpamInfo(UserReportModel userReportModel) {
        // A null model hides the whole spam block. Otherwise the title is set, and a blank
        // description falls back to a fixed message.
        if (userReportModel == null) {
            spamInfoContainer.setVisibility(View.GONE);
        } else {
            spamLabel.setText(R.string.profile_detail_spam_title);
            spamInfoContainer.setVisibility(View.VISIBLE);

            String userReportDesc = userReportModel.getUserReportDesc();
            if (TextUtils2.isTrimEmpty(userReportDesc)) {
                spamDescText.setText(R.string.profile_detail_spam_no_desc);
            } else {
                spamDescText.setText(userReportDesc);
            }

            // Counts above 999 are shown as "999+". For example, 1000 shows "999+", while 999
            // shows 999.
            if (userReportModel.getUserReportDislike() > 999) {
                spamDislikeText.setText(getString(R.string.profile_detail_spam_dislike, "999+"));
            } else {
                spamDislikeText.setText(getString(R.string.profile_detail_spam_dislike, userReportModel.getUserReportDislike()));
            }

            if (userReportModel.getUserReportLike() > 999) {
                spamLikeText.setText(getString(R.string.profile_detail_spam_like, "999+"));
            } else {
                spamLikeText.setText(getString(R.string.profile_detail_spam_like, userReportModel.getUserReportLike()));
            }
        }
    }

    /**
     * Switches the report button to its cancel form. Only REPORTED_AS_DISLIKE shows the dislike
     * mark, and every other state shows the like mark.
     */
    protected final void showSpamReportState(ReportStatus state) {
        spamReportButton.setVisibility(View.VISIBLE);

        spamReportButton.setText(R.string.profile_detail_spam_button_cancel_title);
        spamReportButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_profile_cancel_selector, 0, 0, 0);

        if (state == ReportStatus.REPORTED_AS_DISLIKE) {
            spamDislikeDoneView.setVisibility(View.VISIBLE);
            spamLikeDoneView.setVisibility(View.GONE);
        } else {
            spamDislikeDoneView.setVisibility(View.GONE);
            spamLikeDoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the plain report button and clears both done marks and the button icon.
     */
    protected final void showSpamReportButton() {
        spamReportButton.setVisibility(View.VISIBLE);

        spamReportButton.setText(R.string.profile_detail_spam_button_title);
        spamReportButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        spamDislikeDoneView.setVisibility(View.GONE);
        spamLikeDoneView.setVisibility(View.GONE);
    }

    protected final void hideSpamReportButton() {
        spamReportButton.setVisibility(View.GONE);
    }

    /**
     * Info Area 에 T114 정보를 보여준다.
     */
    protected final void showT114Info(boolean owned, String businessType, String addrText) {
        // Does nothing unless addT114Info has already placed a T114 row in the info area.
        if (!hasFieldOfType(ProfileItemType.T114)) {
            return;
        }

        if (owned) {
            t114InfoTitle.setText(R.string.bizcomm_report_info);
            t114EditButton.setText(R.string.bizcomm_report_btn_info_edit);

            bizcommDetailButton.setVisibility(View.VISIBLE);

            // An empty business type or address leaves that row's visibility unchanged, so only
            // non-empty values are revealed.
            if (!TextUtils2.isEmpty(businessType)) {
                categoryBusinessView.setVisibility(View.VISIBLE);
                businessTypeText.setText(businessType);
            }

            if (!TextUtils2.isEmpty(addrText)) {
                addressView.setVisibility(View.VISIBLE);
                addressText.setText(addrText);
            }

        } else {
            t114InfoTitle.setText(R.string.bizcomm_report_no_info);
            t114EditButton.setText(R.string.bizcomm_report_btn_info_register);

            bizcommDetailButton.setVisibility(View.GONE);
            categoryBusinessView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);

        }
    }

    /**
     * field 가 추가 되었는지 판단한다.
     *
     * @param type 추가 여부를 판단할 필드 타입
     * @return 필드 추가 여부에 따라 true 또는 false 반환
     */
    protected final boolean hasFieldOfType(ProfileItemType type) {
        // An empty info area combined with an untagged primary row answers false for every type.
        if (infoArea.getChildCount() == 0 && primaryPhoneContainer.getTag(R.id.key_field_type) == null)
            return false;

        // Non-phone types are found by scanning the direct children of infoArea. Enum constants
        // can be compared by identity.
        if (type != ProfileItemType.PHONE) {
            for (int i = 0; i < infoArea.getChildCount(); i++) {
                if (infoArea.getChildAt(i).getTag(R.id.key_field_type) == type)
                    return true;
            }

            return false;
        } else {
            // PHONE is answered only from the primary container's tag. Phone rows added to
            // infoArea are not consulted.
            return primaryPhoneContainer.getTag(R.id.key_field_type) != null;
        }
    }

    /**
     * 이메일 주소를 추가한다.
     *
     * @param email 이메일 정보
     */
    protected final void addEmailInfo(Email email) {
        String typeName;

        // Types 1 and 2 get fixed labels. Any other type uses the entry's own label, or a generic
        // label when that is blank.
        switch (email.getType()) {
            case 1:
                typeName = getString(R.string.profile_info_email_home);
                break;
            case 2:
                typeName = getString(R.string.profile_info_email_work);
                break;
            default:
                if (TextUtils2.isTrimEmpty(email.getLabel())) {
                    typeName = getString(R.string.profile_info_email_etc);
                } else {
                    typeName = email.getLabel();
                }
                break;
        }

        addGeneralInfo(typeName, email.getEmail(), ProfileItemType.EMAIL);
    }

    /**
     * 주소 정보를 추가한다.
     *
     * @param postalAddress 추가할 주소 정보
     */
    protected final void addAddressInfo(PostalAddress postalAddress) {
        String value = postalAddress.getAddress();

        // Addresses longer than 100 characters are cut. A 150-character address becomes its first
        // 100 characters plus "...", 103 in total.
        int maxAddressLength = 100;
        if (value.length() > maxAddressLength) {
            value = value.substring(0, maxAddressLength) + "...";
        }

        String typeName;
        switch (postalAddress.getType()) {
            case 1:
                typeName = getString(R.string.profile_info_address_home);
                break;
            case 2:
                typeName = getString(R.string.profile_info_address_company);
                break;
            case 3:
                typeName = getString(R.string.profile_info_address_other);
                break;
            default:
                // Types other than 1 to 3 use the stored label as is, even when it is null or
                // blank.
                typeName = postalAddress.getLabel();
        }

        addGeneralInfo(typeName, value, ProfileItemType.DEFAULT);
    }

    /**
     * 그룹 정보를 추가한다.
     *
     * @param value 그룹명
     */
    protected final void addGroupInfo(String value) {
        addInfoItemById(R.string.profile_info_group, value,
                ProfileItemType.DEFAULT);
    }

    /**
     * 회사 정보를 추가한다.
     *
     * @param value 회사 정보
     */
    protected final void addCompanyInfo(String value) {
        addInfoItemById(R.string.profile_info_company, value,
                ProfileItemType.DEFAULT);
    }

    /**
     * 기념일 정보를 추가한다.
     *
     * @param event 기념일 정보
     */
    protected final void addEventInfo(Event event) {
        String eventName;
        switch (event.getType()) {
            case 1:
                eventName = getString(R.string.profile_info_event_ann);
                break;
            case 2:
                eventName = getString(R.string.profile_info_event_other);
                break;
            case 3:
                eventName = getString(R.string.profile_info_event_birthday);
                break;
            default:
                eventName = event.getLabel();
        }

        // The shown value is the event date text followed by a calendar-kind suffix.
        String typeName = String.valueOf(event.getEventDate());

        // Date types 0, 1 and 2 add a suffix. Any other value leaves the bare date.
        switch (event.getEventDateType()) {
            case 0:
                typeName += getString(R.string.profile_info_event_date_solar_calendar);
                break;
            case 1:
                typeName += getString(R.string.profile_info_event_date_lunar_calendar);
                break;
            case 2:
                typeName += getString(R.string.profile_info_event_date_leap_calendar);
                break;
        }

        addGeneralInfo(eventName, typeName, ProfileItemType.DEFAULT);
    }

    /**
     * 닉네임 정보를 추가한다.
     *
     * @param value 닉네임
     */
    protected final void addNicknameInfo(String value) {
        addInfoItemById(R.string.profile_info_nickname, value, ProfileItemType.DEFAULT);
    }

    /**
     * 메모를 추가한다.
     *
     * @param content 메모 내용
     */
    protected final void addMemoInfo(String content) {
        // The memo row is inflated and bound only once per activity, and later calls reuse it.
        if (memoItemView == null) {
            memoItemView = layoutInflater.inflate(R.layout.profile_detail_memo_item, infoArea, false);
            memoItemView.setTag(R.id.key_field_type, ProfileItemType.MEMO);

            memoUpperDivider = memoItemView.findViewById(R.id.upper_divider);

            memoEditButton = (TextView) memoItemView.findViewById(R.id.editBtn);
            memoEditButton.setOnClickListener(commonClickListener);

            memoLabel = (TextView) memoItemView.findViewById(R.id.label);
            memoContents = (TextView) memoItemView.findViewById(R.id.contents);
            memoFoldButton = (TextView) memoItemView.findViewById(R.id.tvProfileMemoFoldButtonText);
            memoFoldButton.setOnClickListener(memoFoldClickListener);

            if (DeviceInfo.SDK_VERSION <= 10) {
                // SDK 10 이하에서는 ellipsize 를 해제한다.
                memoContents.setEllipsize(null);
            }
        }

        if (memoEditButton != null && memoLabel != null && memoContents != null) {
            if (TextUtils2.isTrimEmpty(content)) {
                memoEditButton.setText(R.string.profile_detail_memo_write_button_title);

                memoLabel.setText(R.string.profile_detail_memo_no_info);
                memoContents.setText("");
            } else {
                memoEditButton.setText(R.string.profile_detail_memo_edit_button_title);

                memoLabel.setText(R.string.profile_info_note);
                memoContents.setText(content);
            }

            // Removing the listener before adding it keeps exactly one registration, however many
            // times the memo is set.
            memoContents.getViewTreeObserver().removeGlobalOnLayoutListener(memoLayoutListener);
            memoContents.getViewTreeObserver().addOnGlobalLayoutListener(memoLayoutListener);

            adjustMemoAndButton();
        }

        // The divider above the memo shows only when a primary phone row is tagged.
        if (hasFieldOfType(ProfileItemType.PHONE)) {
            memoUpperDivider.setVisibility(View.VISIBLE);
        } else {
            memoUpperDivider.setVisibility(View.GONE);
        }

        // The reused memo view is appended again, so the info area must be cleared first.
        // ViewGroup.addView rejects a view that already has a parent.
        addInfoView(memoItemView);
    }

    void expandMemo() {
        // Lifts the line limit and flips the fold button to its fold text.
        memoContents.setMaxLines(Integer.MAX_VALUE);
        memoFoldButton.setText(R.string.profile_detail_memo_fold_button_title);
        memoCollapsed = false;
    }

    void collapseMemo() {
        // Clamps the memo to two lines and flips the button to its unfold text.
        memoContents.setMaxLines(2);
        memoFoldButton.setText(R.string.profile_detail_memo_unfold_button_title);
        memoCollapsed = true;
    }

    /**
     * 스팸신고를 위한 기본 화면을 추가한다.
     */
    protected final void addSpamInfo() {
        // Each call inflates a new spam row and rebinds every spam field to it.
        spamItemView = layoutInflater.inflate(R.layout.profile_detail_spam_item, infoArea, false);
        spamItemView.setTag(R.id.key_field_type, ProfileItemType.SPAM);

        spamLabel = (TextView) spamItemView.findViewById(R.id.label);
        spamReportButton = (TextView) spamItemView.findViewById(R.id.reportBtn);
        spamInfoContainer = spamItemView.findViewById(R.id.spamInfoContainer);
        spamDescText = (TextView) spamItemView.findViewById(R.id.spamDesc);
        spamDislikeText = (TextView) spamItemView.findViewById(R.id.spamDisLikeText);
        spamDislikeDoneView = spamItemView.findViewById(R.id.spamDislikeDoneText);
        spamLikeText = (TextView) spamItemView.findViewById(R.id.spamLikeText);
        spamLikeDoneView = spamItemView.findViewById(R.id.spamLikeDoneText);

        // The report button starts visible only when T phone 1.4.0 is available.
        if (TPhoneHelper.isAvailableTPhoneVer140()) {
            spamReportButton.setVisibility(View.VISIBLE);
        } else {
            // T phone 1.4.0 이상에서만 스팸 신고 버튼을 보여준다
            spamReportButton.setVisibility(View.GONE);
        }

        spamReportButton.setOnClickListener(commonClickListener);

        addInfoView(spamItemView);
    }

    /**
     * 기업인증 기본 화면을 추가한다.
     */
    protected final void addT114Info() {
        View t114Item = layoutInflater.inflate(R.layout.profile_detail_t114_item, infoArea, false);

        t114Item.setTag(R.id.key_field_type, ProfileItemType.T114);

        t114InfoTitle = (TextView) t114Item.findViewById(R.id.label);
        t114EditButton = (TextView) t114Item.findViewById(R.id.reportBtn);
        bizcommDetailButton = t114Item.findViewById(R.id.bizcommDetailBtn);

        categoryBusinessView = t114Item.findViewById(R.id.category_business_type);
        businessTypeText = (TextView) t114Item.findViewById(R.id.business_type_text);

        addressView = t114Item.findViewById(R.id.address);
        addressText = (TextView) t114Item.findViewById(R.id.address_text);

        // The T114 buttons take mSingleClickListener, not the shared click listener.
        t114EditButton.setOnClickListener(mSingleClickListener);
        bizcommDetailButton.setOnClickListener(mSingleClickListener);

        // The row starts in the not-owned state, with the detail, category and address rows
        // hidden.
        showT114Info(false, "", "");

        addInfoView(t114Item);
    }

    protected final void addT114MoreButton() {

        // Appends a row that holds only the detail button and makes that button the one
        // bizcommDetailButton refers to.
        View t114Item = layoutInflater.inflate(R.layout.profile_detail_t114_more_btn_item, infoArea, false);

        t114Item.setTag(R.id.key_field_type, ProfileItemType.T114_MORE_BTN);
        t114Item.setVisibility(View.VISIBLE);

        bizcommDetailButton = t114Item.findViewById(R.id.bizcommDetailBtn);
        bizcommDetailButton.setOnClickListener(commonClickListener);

        addInfoView(t114Item);

    }

    protected final void showT114MoreButton() {
        // The first call adds the row. Later calls, or calls after addT114Info has bound the
        // field, only make the button visible.
        if (bizcommDetailButton == null) {
            addT114MoreButton();
        } else {
            bizcommDetailButton.setVisibility(View.VISIBLE);
        }
    }

    protected final void hideT114MoreButton() {
        if (bizcommDetailButton != null) {
            bizcommDetailButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the plus image on the right of the top menu and routes its clicks to the shared
     * listener.
     */
    protected final void showAddRightButton() {
        mCommonTopMenu.setRightButtonImage(R.drawable.profile_icon_title_plus_selector);
        mCommonTopMenu.setRightButtonVisible(View.VISIBLE);
        mCommonTopMenu.setRightButtonListener(commonClickListener);
    }

    /**
     * 다자 통화 화면을 추가한다.
     *
     * @param callerInfo 다자 통화 멤버 정보
     */
    protected final void addGroupCallInfo(CallerInfo callerInfo) {
        // Each group call member gets its own row, tagged GROUP_CALL, with a ThumbnailViewHolder
        // as its plain tag.
        View groupCallNumberItem = layoutInflater.inflate(R.layout.profile_detail_group_call_item, infoArea, false);
        groupCallNumberItem.setTag(R.id.key_field_type, ProfileItemType.GROUP_CALL);

        ThumbnailViewHolder viewHolder = new ThumbnailViewHolder(groupCallNumberItem);
        groupCallNumberItem.setTag(viewHolder);

        // The user's own entry shows the "me" label and the user's profile thumbnail, with no
        // call, message or action buttons.
        if (callerInfo.isMe()) {
            viewHolder.nameText.setText(R.string.me);

            viewHolder.callButton.setVisibility(View.GONE);
            viewHolder.messageButton.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.GONE);

            PhotoImageHelper.setMyProfileThumbnailImage(viewHolder.thumbnailImage, callerInfo.getMyProfileModel());
        } else {
            viewHolder.nameText.setText(callerInfo.getName());

            // The plain tag stores the name, while bindPhoneButtons stores the number under a
            // keyed tag, so both can be read separately.
            viewHolder.actionButton.setTag(callerInfo.getName());

            bindPhoneButtons(viewHolder, callerInfo.getNormalizedPhoneNumber(), false);

            if (callerInfo.getContactModel() == null) {
                PhotoImageHelper.setDefaultRoundThumbnailCharacterIcon(viewHolder.thumbnailImage);
            } else {
                PhotoImageHelper.setRoundThumbnailImage(viewHolder.thumbnailImage, callerInfo.getContactModel());
            }
        }

        addInfoView(groupCallNumberItem);
    }

    /**
     * Fax numbers get only the fax button. Other numbers get call, message and action buttons,
     * each carrying the number under R.id.key_phone_number.
     */
    private void bindPhoneButtons(ContactButtonsHolder viewHolder, String phoneNumber, boolean isFaxNumber) {

        if (isFaxNumber) {
            viewHolder.callButton.setVisibility(View.GONE);
            viewHolder.messageButton.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.GONE);
            viewHolder.faxButton.setVisibility(View.VISIBLE);

            viewHolder.faxButton.setTag(R.id.key_phone_number, phoneNumber);
            viewHolder.faxButton.setOnClickListener(commonClickListener);
        } else {
            viewHolder.callButton.setVisibility(View.VISIBLE);
            viewHolder.messageButton.setVisibility(View.VISIBLE);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            // The non-fax path accepts a holder without a fax button, but the fax path needs one.
            if (viewHolder.faxButton != null) {
                viewHolder.faxButton.setVisibility(View.GONE);
            }

            // The action button shows the video image without T phone 1.4.0 and the plus image
            // with it.
            if (!TPhoneHelper.isAvailableTPhoneVer140()) {
                viewHolder.actionButton.setImageResource(R.drawable.profile_btn_video_selector);
            } else {
                viewHolder.actionButton.setImageResource(R.drawable.profile_btn_plus_selector);
            }

            viewHolder.callButton.setTag(R.id.key_phone_number, phoneNumber);
            viewHolder.callButton.setOnClickListener(commonClickListener);

            viewHolder.messageButton.setTag(R.id.key_phone_number, phoneNumber);
            viewHolder.messageButton.setOnClickListener(commonClickListener);

            viewHolder.actionButton.setTag(R.id.key_phone_number, phoneNumber);
            viewHolder.actionButton.setOnClickListener(commonClickListener);
        }

    }

    /**
     * 전화번호 정보를 추가한다.
     *
     * @param phoneNumber 전화번호
     * @param isPrimaryView primary 전화번호로써 추가했는지 여부
     */
    public final void addPhoneInfoView(String phoneNumber, boolean isPrimaryView) {
        // Blank numbers are ignored. Any other number is added as the primary row with type 0,
        // which takes the generic label.
        if (!TextUtils2.isTrimEmpty(phoneNumber)) {
            PhoneNumber e = new PhoneNumber();
            e.setPhoneNumber(phoneNumber);
            e.setType(0);

            addPhoneInfo(e, true);
        }
    }

    protected final void addPhoneInfo(PhoneNumber number, boolean isPrimaryView) {
        // Once any phone row exists, the memo divider is shown if the memo has been built.
        if (memoUpperDivider != null) {
            memoUpperDivider.setVisibility(View.VISIBLE);
        }

        String phoneNumberString = number.getPhoneNumber();
        View phoneNumberView;

        // The primary row reuses the header's fixed container. Other numbers inflate a new row
        // with a divider above it.
        if (isPrimaryView) {
            phoneNumberView = primaryPhoneContainer;
            phoneNumberView.setVisibility(View.VISIBLE);
        } else {
            phoneNumberView = layoutInflater.inflate(R.layout.profile_detail_phone_item_with_upper_divider, infoArea, false);
        }

        phoneNumberView.setTag(R.id.key_field_type, ProfileItemType.PHONE);

        // A new holder replaces the container's tag on every call, so the primary row always
        // reflects the latest number.
        PhoneNumberViewHolder viewHolder = new PhoneNumberViewHolder(phoneNumberView);

        phoneNumberView.setTag(viewHolder);

        viewHolder.numberText.setText(PhoneNumberHelper.formatNumber(phoneNumberString));
        viewHolder.numberText.setTag(R.id.key_phone_number, phoneNumberString);

        String typeName;

        // Types 1 to 3 get fixed labels. Other types use the stored label, or the generic phone
        // title when that is blank.
        switch (number.getType()) {
            case 1:
                typeName = getString(R.string.profile_info_phone_home);
                break;
            case 2:
                typeName = getString(R.string.profile_info_phone_cellphone);
                break;
            case 3:
                typeName = getString(R.string.profile_info_phone_work);
                break;
            default:
                typeName = number.getLabel();
                if (TextUtils2.isTrimEmpty(typeName)) {
                    typeName = getString(R.string.prfoile_detail_phone_number_title);
                }
                break;
        }

        viewHolder.labelText.setText(typeName);

        // The blocked icon shows only in T phone mode, and only when the number, normalized
        // without dashes, is in blockedNumbers.
        if (!TPhoneHelper.isTPhoneMode() || blockedNumbers == null || !blockedNumbers.contains(PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumberString))) {
            viewHolder.blockedIcon.setVisibility(View.GONE);
        } else {
            viewHolder.blockedIcon.setVisibility(View.VISIBLE);
        }

        viewHolder.numberContainer.setTag(R.id.key_phone_number, phoneNumberString);
        viewHolder.numberContainer.setOnClickListener(commonClickListener);

        // Fax is detected from the lowercased label. For example, "Work FAX" becomes "work fax",
        // which contains "fax", so only the fax button is shown.
        boolean isFaxNumber = false;
        String numberLabel = number.getLabel();
        if (numberLabel != null) {
            String label = numberLabel.toLowerCase();
            if (TextUtils2.isContains(label, "fax") || TextUtils2.isContains(label, "팩스")) {
                isFaxNumber = true;
            }
        }

        if (isFaxNumber) {
            bindPhoneButtons(viewHolder, phoneNumberString, true);
        } else {
            bindPhoneButtons(viewHolder, phoneNumberString, false);
        }

        // The primary row is already in the header, so it only triggers a layout update. Other
        // rows are appended, which triggers the update.
        if (isPrimaryView) {
            adjustMemoAndButton();
        } else {
            addInfoView(phoneNumberView);
        }
    }

    /**
     * primary 전화번호의 차단 표시를 보여준다.
     */
    protected final void showTPhoneBadge() {
        // Requires a primary row already bound by addPhoneInfo, because the tag must be a
        // PhoneNumberViewHolder.
        PhoneNumberViewHolder pnHolder = (PhoneNumberViewHolder) primaryPhoneContainer.getTag();
        pnHolder.blockedIcon.setVisibility(View.VISIBLE);
    }

    /**
     * field 에 대한 정보를 탭을 누르면 복사 되는 구조로 만들기 위해서 분리함
     *
     * @param label 필드 라벨
     * @param value 필드 값
     * @param fieldType 필드 타입
     */
    private void addGeneralInfo(String label, String value,
                                ProfileItemType fieldType) {
        // Builds a label and value row tagged with the field type and appends it to the info area.
        View infoItem = layoutInflater.inflate(R.layout.profile_detail_general_info_item, infoArea, false);
        infoItem.setTag(R.id.key_field_type, fieldType);
        ((TextView) infoItem.findViewById(R.id.label)).setText(label);

        TextView contentsView = ((TextView) infoItem.findViewById(R.id.contents));
        contentsView.setText(value);

        // Email 처리를 위해서 추가함.
        if (fieldType == ProfileItemType.EMAIL) {
            // Only email rows make their value clickable, with the address stored under
            // R.id.key_email.
            contentsView.setTag(R.id.key_email, value);
            contentsView.setOnClickListener(commonClickListener);
        }
        addInfoView(infoItem);
    }

    /**
     * 정보 영역을 추가한다.
     */
    private void addInfoView(View infoItem) {
        // Every row addition schedules the throttled header layout update.
        infoArea.addView(infoItem);

        adjustMemoAndButton();
    }

    /**
     * 커스텀 정보 영역을 설정한다.
     *
     * @param layoutId 설정하고자 하는 커스텀 정보 영역 레이아웃 ID
     */
    public final void setCustomDetailAreaView(int layoutId) {
        // Replaces the custom area's children with a newly inflated bizcomm detail layout, leaving
        // the area untouched if inflation yields null.
        View customDetailView = layoutInflater.inflate(R.layout.bizcomm_detail_view, null);
        if (customDetailView != null) {
            if (customDetailArea.getChildCount() > 0) {
                customDetailArea.removeAllViews();
            }

            customDetailArea.addView(customDetailView);
        }
    }

    public final void setOnSingleClickListener(SingleClickListener listener){
        mSingleClickListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Runs only while the header is the first visible item. At 1 px per dp, a header top of
        // -176 gives 92 * -176 / 176 = -92, so topGap is 0 and the image scrolls to 0. A header
        // top of 0 gives a topGap of 92.
        if (firstVisibleItem <= 0) {
            final int top = (headerCollapseOffset * mProfileHeaderView.getTop()) / headerHeightPx;
            final int topGap = headerCollapseOffset + top;

            // topGap is at least -92 whenever the header top is -352 or more (at 1 px per dp).
            // Smaller values leave the image where it is.
            if (topGap >= -headerCollapseOffset) {
                imageScroller.smoothScrollTo(0, topGap);
            }

            // The guide follows the header only while it is shown.
            if (imageGuideView != null && imageGuideView.getVisibility() == View.VISIBLE) {
                adjustTopGuideMarginTop(baseHeaderView.getTop());
            }
        }
    }

    private static final int guideMarginPx = PhoneBookUtils.getDpToPixel(10);

    public void adjustTopGuideMarginTop(int baseHeaderTop) {

        // The guide's top margin shrinks once the header has scrolled past headerOverlapPx. At 1
        // px per dp, a top of -200 gives an overlap of -16 and a margin of -6, while a top of -100
        // clamps to 0 and gives a margin of 10.
        int overlap = headerOverlapPx + baseHeaderTop;
        if (overlap > 0) {
            overlap = 0;
        }
        int top = guideMarginPx + overlap;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageGuideView.getLayoutParams();
        params.topMargin = top;

        imageGuideView.requestLayout();
    }

    /**
     * Last reported scroll state. bounceHeader acts only while it is idle.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private Runnable scrollIdleRunnable = new BounceHeaderRunnable(this);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The state is stored before the switch so that the posted bounce sees idle.
        this.scrollState = scrollState;
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                listView.setVerticalScrollBarEnabled(true);
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                listView.setVerticalScrollBarEnabled(true);
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Posting defers the snap until the list has finished its current scroll pass.
                listView.post(scrollIdleRunnable);
                break;
        }
    }

    public final void bounceHeader(boolean smooth) {
        // Snaps only when the list is idle at the top and the header top lies in
        // (-headerOverlapPx, 0]. At 1 px per dp, a top of -50 scrolls by 134 px over 500 ms, so
        // the top ends at -184.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && listView.getFirstVisiblePosition() == 0) {
            float top = mProfileHeaderView.getTop();
            if (top <= 0 && top + headerOverlapPx > 0) {
                if (smooth) {
                    listView.smoothScrollBy((int) (top + headerOverlapPx), 500);
                } else {
                    listView.setSelectionFromTop(0, -headerOverlapPx);
                }
            }
        }
    }

    protected final ListDialogBuilder createCallLogFilterDialog(CallLogType type, CallLogTypeListener listener) {
        // Entries in order are ALL, MISS, REJECT (with T phone 1.4.0), INCOM, OUTGO and MESSAGE
        // (when message logs are enabled). Each entry is checked when it equals the given type.
        ListDialogBuilder builder = new ListDialogBuilder(ProfileDetailBaseActivity.this, 2)
                .setTitle(R.string.profile_detail_pick_call_log_title)
                .addDataWithId(CallLogType.ALL.getString(this), type == CallLogType.ALL, CallLogType.ALL.getId())
                .addDataWithId(CallLogType.MISS.getString(this), type == CallLogType.MISS, CallLogType.MISS.getId());
        if (TPhoneHelper.isAvailableTPhoneVer140()) {
            builder.addDataWithId(CallLogType.REJECT.getString(this), type == CallLogType.REJECT, CallLogType.REJECT.getId());

        }

        builder.addDataWithId(CallLogType.INCOM.getString(this), type == CallLogType.INCOM, CallLogType.INCOM.getId())
                .addDataWithId(CallLogType.OUTGO.getString(this), type == CallLogType.OUTGO, CallLogType.OUTGO.getId());

        if (SmsCallLogManager.isMessageCallLogEnabled()) {
            builder.addDataWithId(CallLogType.MESSAGE.getString(this), type == CallLogType.MESSAGE, CallLogType.MESSAGE.getId());
        }

        // Item clicks are forwarded to the caller's listener, and cancel dismisses the dialog.
        builder.setOnDialogListItemClickListener(new CallLogTypeClickListener(this, listener))
                .setNeutralButton(R.string.cancel, new DismissDialogClickListener(this));

        return builder;
    }

    protected void showCallLogFilterDialog(CallLogType type, CallLogTypeListener listener) {
        createCallLogFilterDialog(type, listener).show();
    }

    /**
     * 기본 프로필 이미지를 확대 보기한다.
     *
     * @param name 이미지 표기를 위한 이름 정보
     */
    public final void showNonEditableSingleImagePopup(String name) {
        // Opens the current background image as a read-only popup.
        showImagePopup(name, false);
    }

    /**
     * 프로필 이미지를 확대 보기 한다.
     *
     * @param name 이미지 표기를 위한 이름 정보
     * @param selectable 이미지 선택 허용 여부
     */
    protected final void showImagePopup(String name, boolean selectable) {
        // Opens nothing while another photo dialog is up or while the background has no drawable.
        if (imageDialog == null) {
            BitmapDrawable imageDrawable = ((BitmapDrawable) mImageBG.getDrawable());
            if (imageDrawable != null) {
                showBitmapPopup(name, mImageBG, imageDrawable.getBitmap(), selectable);
            }
        }
    }

    /**
     * 로고 이미지를 확대 보기한다.
     *
     * @param name 이미지 표기를 위한 이름 정보
     */
    public final void showNonEditableSingleLogoPopup(String name) {
        // Shows a snapshot of the whole image container, so the logo and the background appear
        // together.
        if (imageDialog == null) {
            showBitmapPopup(name, imageContainerView, ViewShotUtils.getViewShotImage(imageContainerView), false);
        }
    }

    /**
     * 프로필 이미지를 확대 보기 한다.
     *
     * @param name 이미지 표기를 위한 이름 정보
     * @param imageView 확대 보기 할 ImageView
     * @param bitmap 확대 보기 할 Bitmap
     * @param selectable 이미지 선택 허용 여부
     */
    private void showBitmapPopup(String name, View imageView, Bitmap bitmap, boolean selectable) {
        // When a full sync is running, the sync dialog is shown and the popup is not.
        if (!SyncStateHelper.showDialogIfFullSyncIsDoing(ProfileDetailBaseActivity.this)) {
            PhotoDialogBuilder builder = new PhotoDialogBuilder(ProfileDetailBaseActivity.this)
                    .setImage(bitmap)
                    .setAnimationStartPivotView(imageView)
                    .setTopTitle(name)
                    .setOnDismissListener(new ClearDialogOnDismissListener(this))
                    .setOnCloseButtonListener(new FinishOnCloseListener(this, selectable))
                    .setHtmlFormatInfoMessage(R.string.not_saved_profile_photo_can_not_edit);

            // A selectable popup opens without animation and keeps itself open on action clicks.
            // Otherwise it animates in from the source view.
            if (selectable) {
                imageDialog = builder.setActionBtnClickCloseEnabled(false).show();
            } else {
                imageDialog = builder.showWithAnimation();
            }
        }
    }

    protected final void setIconType2(int i) {
        this.selectedIconType = i;
    }

    protected final PhotoDialogBuilder createProfileImageDialog(
            String name, ImageView imageView, boolean deleteEnabled, boolean useConfirmButton) {

        // A missing drawable leaves the dialog image null.
        BitmapDrawable imageDrawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap imageBitmap = null;
        if (imageDrawable != null) {
            imageBitmap = imageDrawable.getBitmap();
        }

        PhotoDialogBuilder builder = new PhotoDialogBuilder(ProfileDetailBaseActivity.this)
                .setImage(imageBitmap)
                .setAnimationStartPivotView(imageView)
                .setActionBtn2(R.string.profile_picture_take, R.drawable.icon_camera_selector, new ImageCropRetakeListener(this))
                .setActionBtn3(R.string.profile_picture_pick, R.drawable.icon_gallery_selector, new ImageCropClickListener(this))
                .setActionBtn4(R.string.profile_character_choose, R.drawable.icon_character_selector, new IconSelectClickListener(this))
                .setOnRemovePhotoButtonClickListener(new UserImageDeleteClickListener(this))
                .setHasSettingImage(deleteEnabled)
                .setTopTitle(name)
                .setOnCloseButtonListener(new CloseFinishListener(this, useConfirmButton))
                .setOnDismissListener(new ClearEditDialogOnDismissListener(this));

        // Action buttons do not close the dialog, so a crop or icon result can dismiss it later in
        // onActivityResult.
        builder.setActionBtnClickCloseEnabled(false);
        return builder;
    }

    protected final void showProfileImageChooser(String name,
                                                 ImageView imageView, List<PhotoInfo> images,
                                                 ImageSource representativeSource, int representativeIndex) {

        // Returns while another photo dialog is up or while a full sync shows its dialog.
        if (imageDialog != null)
            return;

        if (SyncStateHelper.showDialogIfFullSyncIsDoing(ProfileDetailBaseActivity.this)) {
            return;
        }

        // The icon type comes from the last image whose source is CONTACTS, if there is one.
        for (PhotoInfo image : images) {
            if (image.imageSource == ImageSource.CONTACTS) {
                selectedIconType = image.iconType;
            }
        }

        boolean allowImageDelete = false;
        // Only the first RawContactInfo decides whether deletion is allowed, through its photo
        // key.
        for (PhotoInfo image : images) {
            if (image instanceof RawContactInfo) {
                allowImageDelete = image.hasValidPhotoKey();
                break;
            }
        }

        // A deletable stored photo takes precedence over any icon, so the icon type is reset to 0.
        if (allowImageDelete) {
            selectedIconType = 0;
        }

        PhotoDialogBuilder builder = createProfileImageDialog(
                name, imageView, allowImageDelete, false
        ).setImages(images, representativeIndex)
                .setRepresentativeImageSource(representativeSource)
                .setOnRepresentativeImageChangeListener(new RepresentativeImageForwarder(this));

        // With more than one image, the dialog adds a note that the other photos cannot be edited.
        if (images.size() > 1) {
            builder.setHtmlFormatInfoMessage(R.string.other_profile_photo_can_not_edit);
        }

        imageDialog = builder.showWithAnimation();
    }

    /**
     * 프로필 이미지 변경 다이얼로그 화면을 보여준다.
     *
     * @param name 이미지 타이틀 또는 프로필/이벤트 이름
     * @param deleteEnabled 이미지 삭제 버튼 활성화 여부
     * @param type 프로필 기본 이미지 타입
     * @param useConfirmButton 확대 화면 하단의 확인 버튼 사용 여부
     */
    protected final void showProfileImageDialog(String name, boolean deleteEnabled, int type, boolean useConfirmButton) {
        // Shows the edit dialog for the background image with the given icon type preselected. The
        // confirm-button variant opens without animation.
        if (imageDialog != null)
            return;

        if (SyncStateHelper.showDialogIfFullSyncIsDoing(ProfileDetailBaseActivity.this)) {
            return;
        }

        selectedIconType = type;

        PhotoDialogBuilder builder = createProfileImageDialog(name, mImageBG, deleteEnabled, useConfirmButton);
        if (useConfirmButton) {
            imageDialog = builder.show();
        } else {
            imageDialog = builder.showWithAnimation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 with data rotates and saves the image through ImageRotateTask after closing
        // the photo dialog.
        if (requestCode == 3) {

            if (resultCode == RESULT_OK && data != null) {
                PhoneBookUtils.dismissDialog(imageDialog);
                new ImageRotateTask(data, new SaveTaskCallback(this)).execute();
            } else if (resultCode == 16) {
                // Result code 16 reports the failure and deletes the captured file.
                MessageToast.showToastMessage(ProfileDetailBaseActivity.this, R.string.image_change_failed, Toast
                        .LENGTH_SHORT);
                removeCapturedPhoto();
            }

        } else if (requestCode == 5) {
            // Request 5 forwards the chosen icon only when the extra is present and a listener is
            // set.
            if (resultCode == RESULT_OK && data != null) {
                PhoneBookUtils.dismissDialog(imageDialog);
                int iconType = data.getIntExtra("SELECTED_ICON", -1);
                if (iconType != -1 && iconChangeListener != null) {
                    iconChangeListener.onIconChanged(iconType);
                }
            }
        } else if (requestCode == 107) {
            // Request 107 reloads the call log in AUTO mode when the delete screen returns 17.
            if (resultCode == 17) {
                loadCallLogs(false, PageLoadMode.AUTO);
            }
        }
        // The superclass always sees the result, whichever branch ran.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 촬영한 카메라 이미지 파일을 삭제한다.
     */
    protected final void removeCapturedPhoto() {
        // Deletes the captured file at most once, because the path is cleared afterwards.
        if (!TextUtils2.isEmpty(capturePhotoPath)) {
            ImageFileHelper.deleteFile(capturePhotoPath);
            capturePhotoPath = null;
        }
    }

    @Override
    protected void onSaveInstanceStateAfterPermission(Bundle outState) {
        super.onSaveInstanceStateAfterPermission(outState);
        // Saves the capture path so that a result arriving after recreation can still find the
        // file.
        outState.putString("capturePhotoPath", this.capturePhotoPath);
    }

    @Override
    protected void onRestoreInstanceStateAfterPermission(Bundle savedInstanceState) {
        super.onRestoreInstanceStateAfterPermission(savedInstanceState);

        // Restores the path saved under the same key.
        this.capturePhotoPath = savedInstanceState.getString("capturePhotoPath");
    }

    /**
     * Memo layout listener, registered on the memo text each time addMemoInfo sets content.
     */
    private OnGlobalLayoutListener memoLayoutListener = new TextLayoutListener(this);

    /**
     * 메모를 수정하기 위한 입력 팝업을 띄운다.
     */
    @SuppressLint("InflateParams")
    protected final void showMemoEditDialog(final String memo, final NoteChangeListener listener) {
        // A null memo is edited as an empty string.
        final String enteredNote = (memo == null) ? "" : memo;
        if (SyncStateHelper.showDialogIfFullSyncIsDoing(ProfileDetailBaseActivity.this)) {
            return;
        }
        // Confirm starts disabled. MemoTextWatcher receives the original text and the builder so
        // it can control that button.
        final CommonDialogBuilder builder = new CommonDialogBuilder(ProfileDetailBaseActivity.this)
                .setDialogType(101)
                .setCancelable(true)
                .setTitle(R.string.additional_info_memo)
                .setPositiveButtonEnabled(false);

        final View view = layoutInflater.inflate(R.layout.memo_edit_custom, null);

        final EditText editText = (EditText) view.findViewById(R.id.et_custom_type);
        // Input is limited to 10000 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
        editText.setText(enteredNote);
        editText.setHint(R.string.additional_info_memo_hint);
        editText.setOnFocusChangeListener(new FocusCursorToEnd(this));
        editText.addTextChangedListener(new MemoTextWatcher(this, enteredNote, builder));

        builder.setBodyView(view);
        final MessageDialog dialog = builder
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new NoteSaveClickListener(this, listener, editText))
                .create();

        Window window = dialog.getWindow();
        // The keyboard is forced visible as soon as the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Registered only through registerCallLogReceiver, so subclasses choose whether to listen for
     * call-log refresh broadcasts.
     */
    private BroadcastReceiver callLogRefreshReceiver = new CallLogRefreshReceiver2(this);

    protected final void registerCallLogReceiver() {
        IntentFilter filter = new IntentFilter("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB");
        BroadcastManager.getInstance(this).registerReceiver(callLogRefreshReceiver, filter);
    }

    protected final void unregisterCallLogReceiver() {
        // Ignores any exception, so calling it with no registration does not stop the caller.
        try {
            BroadcastManager.getInstance(this).unregisterReceiver(callLogRefreshReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 콜로그 첫페이지 다시 로딩
     */
    protected final void reloadInitialPage() {
        // Reloads the first page without reloading the profile.
        loadCallLogs(false, PageLoadMode.INIT_PAGE);
    }

    void loadCallLogs(boolean profileReload, PageLoadMode loadMode) {
        // With a task in existence, the request is handed to relaunch, so two loads never run side
        // by side.
        if (pageLoadTask != null) {
            pageLoadTask.relaunch(profileReload, loadMode);
        } else {
            pageLoadTask = new PageLoadTask(this, callLogFilter, profileReload, loadMode);
            pageLoadTask.execute();
        }
    }

    /**
     * 로딩된 콜로그 목록으로 리스트와 footer 를 갱신한다.
     */
    void updateCallLogList(List<PhonebookEntry> list) {
        // Detaches the empty and more footers first so that each load starts from no call-log
        // footer.
        listView.removeFooterView(emptyCallLogFooterView);
        listView.removeFooterView(moreCallLogFooterView);
        // -1 as an ARGB color int is opaque white.
        footerSpacerView.setBackgroundColor(-1);
        // For an empty list, the spacer is removed and re-added so that it stays below the empty
        // footer.
        if (PhoneBookUtils.isEmptyList(list)) {
            callLogTitleText.setVisibility(View.GONE);
            listView.removeFooterView(footerSpacerView);
            listView.addFooterView(emptyCallLogFooterView, null, false);
            listView.addFooterView(footerSpacerView, null, false);
        } else {
            callLogTitleText.setVisibility(View.VISIBLE);
            // 한 페이지보다 더 많이 읽혔으면 더보기 footer 를 보여주고 초과분은 제거한다
            if (list.size() > pageIndex * 20) {
                moreCallLogButton.setEnabled(true);
                listView.addFooterView(moreCallLogFooterView, null, false);
                // The list passed in is changed in place. With pageIndex 2, 41 entries show the
                // more footer and are cut to 40, while exactly 40 show no footer.
                list.remove(list.size() - 1);
            }
        }
        // The trimmed list replaces the adapter's data before the layout update is scheduled.
        callLogAdapter.setCallLogList(list);
        callLogAdapter.notifyDataSetChanged();
        adjustMemoAndButton();
    }

    /**
     * 이전 목록의 메시지 정보를 새 목록의 같은 콜로그 항목에 옮긴다.
     */
    static void copySmsMmsModels(List<PhonebookEntry> oldList, List<PhonebookEntry> newList) {
        // Keeps already loaded message models when a list is reloaded. Nothing happens when either
        // list is empty.
        if (!PhoneBookUtils.isEmptyList(oldList) && !PhoneBookUtils.isEmptyList(newList)) {
            LongSparseArray<Message2> models = new LongSparseArray<Message2>();
            for (PhonebookEntry entry : oldList) {
                if (entry.isMessage()) {
                    Message2 smsMmsModel = entry.getSmsMmsModel();
                    if (smsMmsModel != null) {
                        // Keyed by call-log uid. If two old entries share a uid, the later one
                        // replaces the earlier.
                        models.append(entry.getCallLogUid(), smsMmsModel);
                    }
                }
            }
            for (PhonebookEntry entry : newList) {
                if (entry.isMessage()) {
                    // Only message entries whose uid was seen in the old list receive a model.
                    int index = models.indexOfKey(entry.getCallLogUid());
                    if (index >= 0) {
                        entry.setSmsMmsModel(models.valueAt(index));
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // D-pad keys go to the list so that focus moves through its rows.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (listView != null) {
                    return listView.dispatchKeyEvent(event);

                }
            // With no list, D-pad keys fall through to the default handling.
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each menu preparation shows the custom more menu, unless a full sync dialog is shown
        // instead.
        if (!SyncStateHelper.showDialogIfFullSyncIsDoing(ProfileDetailBaseActivity.this)) {
            showMoreMenuPopup();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private void updateBlockBadge(View viewUpdated) {
        // The view's tag must be a PhoneNumberViewHolder whose number text holds the raw number
        // under R.id.key_phone_number.
        PhoneNumberViewHolder viewHolder = (PhoneNumberViewHolder) viewUpdated.getTag();
        String phoneNumber = (String) viewHolder.numberText.getTag(R.id.key_phone_number);

        if (TPhoneHelper.isTPhoneMode() && blockedNumbers != null && blockedNumbers.contains(PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber))) {
            viewHolder.blockedIcon.setVisibility(View.VISIBLE);

        } else {
            viewHolder.blockedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 표시된 모든 전화번호의 차단 표시를 갱신한다.
     */
    void updatePhoneBlockBadges() {
        // Refreshes badges only when a primary row is tagged. It then updates that row and every
        // infoArea child tagged PHONE.
        if (hasFieldOfType(ProfileItemType.PHONE)) {
            updateBlockBadge(primaryPhoneContainer);
            for (int i = 0; i < infoArea.getChildCount(); i++) {
                View child = infoArea.getChildAt(i);
                if (child != null && child.getTag(R.id.key_field_type) == ProfileItemType.PHONE) {
                    updateBlockBadge(child);
                }
            }
        }
    }

    /**
     * Used as the title of the contact menu.
     */
    protected abstract String getDisplayName();

    /**
     * Called from onCreateAfterPermission unless skipInit is set, with initParamData before the
     * views are bound and initView after.
     */
    protected abstract void initView();
    protected abstract void initParamData();

    /**
     * Called from onPrepareOptionsMenu unless a full sync dialog is shown.
     */
    protected abstract void showMoreMenuPopup();

    protected final void showCallLogFilterPicker() {
        // Opens the filter dialog with the current filter checked.
        showCallLogFilterDialog(callLogFilter,
                new CallLogTypeChangeListener(this));
    }

    protected static void setMenuPosition(DropdownMenuBuilder builder) {
        builder.setPosition(Gravity.TOP | Gravity.RIGHT, 10f, 58f,
                167.5f);
    }

    protected final void addBlockMenuItem(DropdownMenuBuilder builder) {
        if (TPhoneHelper.isAvailableTPhoneVer140()) {
            // Added only with T phone 1.4.0. It is enabled when the profile has numbers, and its
            // title reads unblock in T phone mode when any number is blocked.
            boolean programEnabled = !PhoneBookUtils.isEmptyList(phoneNumbers);

            int blockMenuTitle = (TPhoneHelper.isTPhoneMode() && hasBlockedNumber())
                    ? R.string.profile_more_unblock_reception
                    : R.string.profile_more_block_reception;
            builder.addData(blockMenuTitle, R.drawable.icon_block_selector,
                    4, programEnabled);
        }
    }

    protected final void addPickCallLogMenuItem(DropdownMenuBuilder builder) {
        // Item id 5, enabled only when hasCallLogs is set.
        builder.addData(R.string.profile_more_pick_call_log,
                R.drawable.icon_call_log_selector, 5,
                hasCallLogs);
    }

    protected final void addDeleteCallLogMenuItem(DropdownMenuBuilder builder) {
        // Item id 6, enabled only when the current call-log list is not empty.
        builder.addData(R.string.profile_more_delete_call_log,
                R.drawable.icon_trash_can_selector, 6,
                !PhoneBookUtils.isEmptyList(callLogList));
    }

    private boolean hasBlockedNumber() {
        // Requires phoneNumbers to be non-null. It returns true on the first number whose
        // dash-free form is in blockedNumbers.
        for (String number : phoneNumbers) {
            String normalizedNumber = PhoneNumberHelper.getNormalNumberWithoutDash(number);
            if (blockedNumbers.contains(normalizedNumber)) {
                return true;
            }
        }
        return false;
    }

    protected final void toggleBlockReception() {
        // When the launcher reports that it sent the user to T phone, nothing else happens.
        // Otherwise, if any number is blocked, only the blocked ones are unblocked, and if none is
        // blocked, every number is blocked.
        if (!GroupCallLauncher.invokeTPhoneIfNotTPhoneMode(this)) {
            if (hasBlockedNumber()) {
                List<String> normalizedNumbers = new ArrayList<String>();
                for (String number : phoneNumbers) {
                    String normalizedNumber = PhoneNumberHelper.getNormalNumberWithoutDash(number);
                    if (blockedNumbers.contains(normalizedNumber)) {
                        normalizedNumbers.add(normalizedNumber);
                    }
                }

                CommunicationLauncher.getInstance().unblockReceptionAsync(normalizedNumbers, new WorkingTaskCallback(this));
            } else {
                List<String> normalizedNumbers = new ArrayList<String>();
                for (String number : phoneNumbers) {
                    String normalizedNumber = PhoneNumberHelper.getNormalNumberWithoutDash(number);
                    normalizedNumbers.add(normalizedNumber);
                }

                CommunicationLauncher.getInstance().blockReceptionAsync(normalizedNumbers, new BlockNumberTaskCallback(this));
            }
        }
    }

    /**
     * Toast helpers used by the block and unblock callbacks.
     */
    void showUnblockSuccessToast() {
        showToast(R.string.profile_dialog_msg_unblock_number_success);
    }

    void showBlockNotAvailableToast() {
        showToast(R.string.profile_toast_block_reception_not_available_number);
    }

    void showBlockFailToast() {
        showToast(R.string.profile_toast_block_reception_fail);
    }

    void showBlockSuccessToast() {
        showToast(R.string.profile_dialog_msg_block_number_success);
    }

    protected final String getFirstPhoneNumber() {
        // Returns null for a null or empty number list.
        if (PhoneBookUtils.isEmptyList(phoneNumbers)) {
            return null;
        }

        return phoneNumbers.get(0);
    }

    public final void setDisplayName(String displayName, boolean isT114) {
        // For T114, "* " is prepended and the '*' is drawn as the register icon. For "AB CD", the
        // text becomes "* AB CD": index 1 keeps a normal space and index 4 becomes a 6 dp spacer.
        if (isT114) {
            VerticalAlignedImageSpan drawable =
                    new VerticalAlignedImageSpan(ProfileDetailBaseActivity.this, getResources().getDrawable(R.drawable.contacts_t114_register));
            SpannableString spannable = new SpannableString("* " + displayName);
            spannable.setSpan(drawable, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (spannable.length() > 2) {
                for (int i = 2; i < spannable.length(); i++) {
                    if (spannable.charAt(i) == ' ') {
                        spannable.setSpan(new ImageSpan(ProfileDetailBaseActivity.this, R.drawable.empty_space_6dp), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            contactNameText.setTextColor(getResources().getColor(R.color.color_ff9600));
            contactNameText.setText(spannable);
        } else {
            // Without T114, every space becomes a 6 dp image spacer and the text is white.
            Spannable spannable = new SpannableString(displayName);

            for (int i = 0; i < spannable.length(); i++) {
                if (spannable.charAt(i) == ' ') {
                    spannable.setSpan(new ImageSpan(ProfileDetailBaseActivity.this, R.drawable.empty_space_6dp), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            contactNameText.setTextColor(getResources().getColor(R.color.white));
            contactNameText.setText(spannable);
        }

    }

    protected void openCallLogDelete() {
        // Opens the delete screen with the current filter and numbers under request code 107.
        ProfileCallLogDeleteActivity.invokeActivityForResult(ProfileDetailBaseActivity.this,
                callLogFilter, phoneNumbers, 107);
    }

    protected final void showAddInfoFooter() {
        // Sets the flag before attaching the message footer, and resetInfoArea checks the flag to
        // hide it again.
        addInfoShown = true;

        ((TextView) messageFooterView.findViewById(R.id.message)).setText(R.string.add_profile_info);
        listView.addFooterView(messageFooterView, null, false);

        // 여백 footer 가 항상 마지막에 오도록 다시 추가한다
        listView.removeFooterView(footerSpacerView);
        listView.addFooterView(footerSpacerView);


        adjustMemoAndButton();
    }

    protected final void hideAddInfoFooter() {
        // The flag clears only when the footer was really attached, so repeated hides are
        // harmless.
        if (listView.removeFooterView(messageFooterView)) {
            addInfoShown = false;

            adjustMemoAndButton();
        }
    }

    protected final void adjustMemoAndButton() {
        // Throttles layout updates. For example, five rows added in a row cause one
        // HeaderHeightUpdater run, 100 ms after the last call.
        mainHandler.removeCallbacks(layoutUpdateRunnable);
        mainHandler.postDelayed(layoutUpdateRunnable, 100);
    }

    /**
     * 상단 메뉴와 상태바를 제외한 화면 높이를 구한다.
     */
    int getContentHeight() {
        // Screen height minus the top menu and the status bar, computed once and cached while it
        // is non-zero.
        if (contentHeight == 0) {
            contentHeight = ScreenUtils.getScreenHeight(this) - mCommonTopMenu.getHeight()
                    - ScreenUtils.getStatusBarHeight(this);
            // 일부 기종은 높이를 보정한다
            switch (DeviceInfo.getInstance().getDeviceID()) {
                case 12294:
                case 12295:
                case 12296:
                    contentHeight += 6;
                    break;
                default:
                    break;
            }
        }
        return contentHeight;
    }

    /**
     * 화면에 보이는 콜로그 항목들의 높이 합을 구한다.
     */
    int getVisibleCallLogHeight() {
        // Indexes are relative to the first visible row. With one header, first visible 0 and last
        // visible 5, children 1 to 5 are summed, skipping the spacer.
        int index = listView.getFirstVisiblePosition() <= listView.getHeaderViewsCount() ? listView.getHeaderViewsCount() : 0;
        int lastIndex = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        int height = 0;
        for (; index <= lastIndex; index++) {
            View child = listView.getChildAt(index);
            if (child != null && child != footerSpacerView) {
                height += child.getMeasuredHeight();
            }
        }
        return height;
    }

    /**
     * Taken from the application at construction, so the application instance must already exist.
     */
    private Handler mainHandler = TpdApplication.getInstance().getMainHandler();

    /**
     * Page count compared with 20 rows per page in updateCallLogList.
     */
    int pageIndex = 0;

    /**
     * The runnable that adjustMemoAndButton posts and cancels.
     */
    private Runnable layoutUpdateRunnable = new HeaderHeightUpdater(this);

    @Override
    protected void onPauseAfterPermission() {
        super.onPauseAfterPermission();

        if (!skipInit) {
            // Closes any loading dialog when the screen leaves the foreground, except in skipInit
            // mode.
            PhoneBookUtils.dismissDialog(loadingDialog);
        }
    }

    @Override
    protected void onStopAfterPermission() {
        super.onStopAfterPermission();

        if (skipInit) {
        }
    }
}

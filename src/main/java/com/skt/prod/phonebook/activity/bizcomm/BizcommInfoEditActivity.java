/*
 * Shows a form for proposing changes to one business listing and sends them after the user
 * confirms. A caller starts it through one of the two static invoke methods, which put the summary
 * model in the Intent; onCreateAfterPermission binds the views, then either executes
 * BizcommInfoEditRequest or builds a detail model and fills the form through showBizcommInfo. The
 * form has a simple mode, which needs only a comment, and a detail mode with every field, and
 * updateEditModeLayout moves one shared comment view and one shared feedback view into the active
 * mode's containers. showBizcommInfo records each loaded value in the original* fields, and
 * onClick checks the form against them before a confirmation dialog whose positive listener
 * submits.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.widget.CheckBox;
import com.skt.prod.phonebook.activity.widget.ClearableDynamicLineEditText;
import com.skt.prod.phonebook.activity.widget.TimePickerLayout;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.model.BizcommDetailModel;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.Locale;

/**
 * 비즈커머스 정보 수정 Activity
 */
public class BizcommInfoEditActivity extends MandatoryPermissionActivity implements OnClickListener {

    /** 단순 업체 정보 */
    BizcommModel summaryModel;
    /** 상세 업체 정보 */
    BizcommDetailModel detailModel;
    /** 수정 요청 버튼 */
    private TextView bottomButtonText;
    /** 수정 요청 버튼 영역 */
    private View bottomButtonArea;
    /** 단순 수정 하기 버튼 */
    private View simpleEditButton;
    /** 상세 수정 하기 버튼 */
    private View detailEditButton;
    /** Top Menu */
    private CommonTopMenu topMenu;

    /** 업체명 */
    ClearableDynamicLineEditText nameEdit,
    /* 전화 번호 */
    phoneEdit,
    /* 홈페이지 */
    homepageEdit;

    /* 추가/상세 정보 */
    /** 상세 영역의 추가 정보 영역 */
    private LinearLayout detailEditArea;
    /** 주소 */
    ClearableDynamicLineEditText addressEdit;

    /** 의견 */
    ClearableDynamicLineEditText commentEdit;
    /** 오픈 타임 */
    TextView businessStartView;
    /** 종료 타임 */
    TextView businessEndView;

    /**
     * Free text for extra business-hour details, limited to 50 characters both by the edit box and
     * by the cut in showBizcommInfo.
     */
    ClearableDynamicLineEditText businessDetailEdit;

    /**
     * Parking details text, limited to 50 characters; it is compared with originalParkingInfo as
     * its own change check in detail mode.
     */
    ClearableDynamicLineEditText parkingDetailEdit;

    /** 주차 가능 */
    CheckBox parkingCheck;

    /**
     * Delivery details text, limited to 50 characters; it is compared with originalDeliveryInfo as
     * its own change check in detail mode.
     */
    ClearableDynamicLineEditText deliveryDetailEdit;
    /** 배달 가능 */
    CheckBox deliveryCheck;

    /* 의견/피드백 */
    /** 의견 */
    private LinearLayout detailCommentContainer, simpleCommentContainer;
    /** 피드백 */
    private LinearLayout detailFeedbackContainer, simpleFeedbackContainer;

    /** 의견 뷰를 담을 Layout 렌더링 여부 판단 대상 View */
    private LinearLayout detailCommentArea, simpleCommentArea;
    /** 등록 관련 설명 */
    private TextView registHintView;

    /** 공용 의견 입력 뷰 */
    private View commentView;
    /** 공용 피드백 뷰 */
    private View feedbackView;

    /** 피드백 뷰의 Layout */
    private View feedbackLayout;
    /** 단순 수정 항목 체크박스 및 피드백 뷰의 체크박스 */
    CheckBox simplePhoneCheck, simpleNameCheck, simpleAddressCheck, simpleEtcCheck, feedbackCheckBox;

    /* UI핸들링 */
    /** 중복 클릭 방지 */
    boolean clickLocked = false;

    /** Simple모드라면 true 아니면 Detail모드 */
    boolean simpleMode = true;

    /* 편집 내역이 어떻게 채워졌는지 보관하고있는 복제된 문자열 값들 */

    /** 변경되지 않은 원본값 확인을 위한 이름 */
    private String originalName;

    /** 변경되지 않은 원본값 확인을 위한 전화번호 */
    private String originalPhone;

    /** 변경되지 않은 원본값 확인을 위한 주소 */
    private String originalAddress;

    /** 변경되지 않은 원본값 확인을 위한 홈페이지 */
    private String originalHomepage;

    /** 변경되지 않은 원본값 확인을 위한 주차 상세정보 */
    private String originalParkingInfo;

    /** 변경되지 않은 원본값 확인을 위한 주차 가능 여부 */
    private boolean originalParkingAvailable;

    /** 변경되지 않은 원본값 확인을 위한 배달 상세정보 */
    private String originalDeliveryInfo;

    /** 변경되지 않은 원본값 확인을 위한 배달 가능 여부 */
    private boolean originalDeliveryAvailable;

    /** 변경되지 않은 원본값 확인을 위한 시작시간 */
    private String originalStartTime;

    /** 변경되지 않은 원본값 확인을 위한 종료시간 */
    private String originalEndTime;

    /** 변경되지 않은 원본값 확인을 위한 추가 영업정보 */
    private String originalBusinessInfo;

    /**
     * Saved comment text for mode switches, where the text leaving a mode is stored in the field
     * named for the other mode. Example: type "A" in simple mode and switch to detail, so
     * detailComment becomes "A". Type "B" and switch back, so simpleComment becomes "B" and the
     * box shows "A" again. Both stay null until the first save.
     */
    private String detailComment, simpleComment;

    /**
     * Intent extra that carries the summary model to the new instance. The Intent is kept when the
     * activity is re-created, so the model is read again there.
     */
    private static final String EXTRA_BIZCOMM_SUMMARY = "BIZCOMM_SUMMARY";

    /**
     * Static, so it is shared across instances. onCreateAfterPermission reads it once into
     * detailModel and then sets it to null, so each value is used by at most one created instance.
     */
    private static BizcommDetailModel pendingBizcommDetail;

    /**
     * 비즈 커머스 정보 수정 Activity Invoke 메소드
     * 
     * @param context
     *            Context
     * @param bizcommModel
     *            수정할 업체 정보
     */
    public static void invokeActivity(Context context, BizcommModel bizcommModel) {
        // An id of 0 is treated as "not found", and the activity does not start. The model travels
        // in the Intent to the new instance.
        if (bizcommModel != null && bizcommModel.getBizcommId() != 0) {
            // The Intent is built with the application context, but it is started from the
            // caller's context, so the new activity joins the caller's task.
            Context myContext = TpdApplication.getInstance().getApplicationContext();
            Intent intent = new Intent(myContext, BizcommInfoEditActivity.class);

            // The model is read back with getSerializableExtra in onCreateAfterPermission.
            intent.putExtra(EXTRA_BIZCOMM_SUMMARY, bizcommModel);
            context.startActivity(intent);
        } else {
            // A null model or an id of 0 only shows this toast; no activity is started.
            MessageToast.showToastMessage(context, context.getString(R.string.bizcomm_detail_not_found_toast_title),
                Toast.LENGTH_SHORT);
        }
    }

    /**
     * 비즈 커머스 정보 수정 Activity Invoke 메소드
     * 
     * @param activity
     *            activity
     * @param bizcommModel
     *            수정할 업체 정보
     * @param requestCode
     *            결과를 받을 requestCode
     */
    public static void invokeActivityForResult(Activity activity, BizcommModel bizcommModel, int requestCode) {
        // Same check as invokeActivity: a null model or an id of 0 shows the not-found toast
        // instead. On success the caller gets RESULT_OK through onEditComplete.
        if (bizcommModel != null && bizcommModel.getBizcommId() != 0) {
            Context myContext = TpdApplication.getInstance().getApplicationContext();
            Intent intent = new Intent(myContext, BizcommInfoEditActivity.class);
            intent.putExtra(EXTRA_BIZCOMM_SUMMARY, bizcommModel);
            // requestCode comes back unchanged in the caller's onActivityResult.
            activity.startActivityForResult(intent, requestCode);
        } else {
            MessageToast.showToastMessage(activity, activity.getString(R.string.bizcomm_detail_not_found_toast_title),
                Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        // The permission base class calls this in place of onCreate, so every view setup below
        // runs only after that step.
        super.onCreateAfterPermission(savedInstanceState);
        setContentView(R.layout.activity_bizcomm_info_edit);
        // On a re-created activity the same Intent is delivered again, so the summary is restored
        // here without saved state.
        summaryModel = (BizcommModel) getIntent().getSerializableExtra(EXTRA_BIZCOMM_SUMMARY);
        if (pendingBizcommDetail != null) {
            // If the static pending detail is null, any detailModel already set is left as it is.
            detailModel = pendingBizcommDetail;
        }
        // The pending detail is cleared right after being read. The summary stays in the Intent,
        // so a re-created activity reads it again.
        pendingBizcommDetail = null;

        // With neither model the screen cannot be filled, so it finishes at once and none of the
        // views are bound.
        if (detailModel != null || summaryModel != null) {
            topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
            // The activity itself handles the top menu's left button; onClick matches it as
            // R.id.ll_left and finishes.
            topMenu.setLeftButtonListener(this);
            topMenu.setRightButtonVisible(View.INVISIBLE);
            topMenu.setTitle(getString(R.string.bizcomm_report_edit_title));

            detailCommentContainer = (LinearLayout) findViewById(R.id.llBizcommCommentForDetail);
            simpleCommentContainer = (LinearLayout) findViewById(R.id.llBizcommCommentForSimple);
            detailFeedbackContainer = (LinearLayout) findViewById(R.id.llBizcommFeedbackForDetail);
            simpleFeedbackContainer = (LinearLayout) findViewById(R.id.llBizcommFeedbackForSimple);

            detailEditArea = (LinearLayout) findViewById(R.id.llBizcommEditDetailArea);
            detailCommentArea = (LinearLayout) findViewById(R.id.llBizcommEditDetailCommentArea);
            simpleCommentArea = (LinearLayout) findViewById(R.id.llBizcommEditSimpleCommentArea);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // Both shared views are inflated once with no parent, so updateEditModeLayout can move
            // them between the simple and detail containers.
            commentView = inflater.inflate(R.layout.bizcomm_info_comment_layout, null, false);
            feedbackView = inflater.inflate(R.layout.bizcomm_info_feedback_layout, null, false);

            feedbackLayout = feedbackView.findViewById(R.id.llBizcommFeedback);
            feedbackCheckBox = (CheckBox) feedbackView.findViewById(R.id.checkBizcommFeedback);
            // Feedback starts checked; a tap anywhere on feedbackLayout goes to
            // ToggleItemCheckBoxListener.
            feedbackCheckBox.setChecked(true);

            feedbackLayout.setOnClickListener(new ToggleItemCheckBoxListener(this));

            registHintView = (TextView) findViewById(R.id.tvBizcommDetailRegist);
            // The hint string is parsed as HTML, so markup inside the resource is rendered rather
            // than shown as text.
            registHintView.setText(Html.fromHtml(getString(R.string.bizcomm_report_detail_regist)));

            simpleEditButton = findViewById(R.id.llBizcommSimpleEdit);
            // Tapping the simple-mode tab goes to ShowKeypadClickListener, and tapping the
            // detail-mode tab goes to HideKeypadClickListener.
            simpleEditButton.setOnClickListener(new ShowKeypadClickListener(this));

            detailEditButton = findViewById(R.id.llBizcommDetailEdit);
            detailEditButton.setOnClickListener(new HideKeypadClickListener(this));

            nameEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommNameText);
            // Each text field gets its own BizcommInfoEditHintWatcher, which takes the field and
            // the id of its hint string.
            nameEdit.addTextChangedListener(new BizcommInfoEditHintWatcher(this, nameEdit,
                    R.string.bizcomm_report_name_hint));
            // Keep in step with the 40-character cut in showBizcommInfo.
            nameEdit.setMaxLength(40);
            nameEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length,
                    40));
            // Every edit box here turns off single-line input and dynamic line growth in the same
            // way.
            nameEdit.setSingleLine(false);
            nameEdit.setDynamicLineEnable(false);

            phoneEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommPhoneNumberText);
            // A phone input type opens the dial-pad keyboard for this field.
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneEdit.addTextChangedListener(new BizcommInfoEditHintWatcher(this, phoneEdit,
                    R.string.bizcomm_report_phone_hint));
            // Keep in step with the 20-character cut in showBizcommInfo.
            phoneEdit.setMaxLength(20);
            phoneEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length,
                    20));
            phoneEdit.setSingleLine(false);
            phoneEdit.setDynamicLineEnable(false);

            addressEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommAddressText);
            addressEdit.addTextChangedListener(new BizcommInfoEditHintWatcher(this, addressEdit,
                    R.string.bizcomm_report_address_hint));
            // Keep in step with the 50-character cut in showBizcommInfo.
            addressEdit.setMaxLength(50);
            addressEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length,
                    50));
            addressEdit.setSingleLine(false);
            addressEdit.setDynamicLineEnable(false);

            homepageEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommHomepageText);
            // A URI variation gives a keyboard suited to typing web addresses.
            homepageEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            homepageEdit.addTextChangedListener(new BizcommInfoEditHintWatcher(this, homepageEdit,
                    R.string.bizcomm_report_homepage_hint));
            // The 50-character limit matches the homepage cut in showBizcommInfo.
            homepageEdit.setMaxLength(50);
            homepageEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length,
                    50));
            homepageEdit.setSingleLine(false);
            homepageEdit.setDynamicLineEnable(false);

            // The comment box lives inside the shared commentView, not in the activity layout, so
            // it is looked up there; it allows up to 300 characters.
            commentEdit = (ClearableDynamicLineEditText) commentView.findViewById(R.id.tvBizcommCommentText);
            commentEdit.setSingleLine(false);
            commentEdit.setDynamicLineEnable(false);
            commentEdit.addTextChangedListener(new BizcommInfoEditHintWatcher(this, commentEdit,
                    R.string.bizcomm_report_comment_hint));
            commentEdit.setMaxLength(300);
            commentEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length,
                    300));

            businessStartView = (TextView) findViewById(R.id.tvBizcommExtraBusinessTimeStart);
            // The open and close time views are not edited by typing; a tap opens a picker through
            // their listeners.
            businessStartView.setOnClickListener(new OpenTimeClickListener(this));

            businessEndView = (TextView) findViewById(R.id.tvBizcommExtraBusinessTimeEnd);
            businessEndView.setOnClickListener(new CloseTimeClickListener(this));

            businessDetailEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommExtraBusinessTimeDesc);
            businessDetailEdit.addTextChangedListener(new BizcommInfoEditHintWatcher(this, businessDetailEdit,
                    R.string.bizcomm_report_input_extra_input_business_time_hint));
            // The 50-character limit matches the cut applied to the loaded business details.
            businessDetailEdit.setMaxLength(50);
            businessDetailEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length,
                    50));
            businessDetailEdit.setSingleLine(false);
            businessDetailEdit.setDynamicLineEnable(false);

            parkingDetailEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommExtraParkingDesc);
            parkingDetailEdit.addTextChangedListener(new BizcommInfoEditHintWatcher(this, parkingDetailEdit,
                    R.string.bizcomm_report_input_extra_input_parking_hint));
            parkingDetailEdit.setMaxLength(50);
            parkingDetailEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length,
                    50));
            parkingDetailEdit.setSingleLine(false);
            parkingDetailEdit.setDynamicLineEnable(false);

            deliveryDetailEdit = (ClearableDynamicLineEditText) findViewById(R.id.tvBizcommExtraDeliveryDesc);
            deliveryDetailEdit.addTextChangedListener(new BizcommInfoEditHintWatcher(this, deliveryDetailEdit,
                    R.string.bizcomm_report_input_extra_input_delivery_desc));
            deliveryDetailEdit.setMaxLength(50);
            deliveryDetailEdit.setOverMaxLengthMessage(getString(R.string.toast_message_edit_text_over_max_length,
                    50));
            deliveryDetailEdit.setSingleLine(false);
            deliveryDetailEdit.setDynamicLineEnable(false);

            parkingCheck = (CheckBox) findViewById(R.id.checkBizcommInfoExtraParking);
            // checkClickListener is declared below onCreateAfterPermission, but field initializers
            // run when the instance is built, so it is already set by the time this line runs.
            parkingCheck.setOnClickListener(checkClickListener);

            deliveryCheck = (CheckBox) findViewById(R.id.checkBizcommInfoExtraDelivery);
            deliveryCheck.setOnClickListener(checkClickListener);

            bottomButtonArea = findViewById(R.id.llBottombutton);
            bottomButtonText = (TextView) findViewById(R.id.bottombutton);
            bottomButtonText.setText(R.string.bizcomm_report_btn_edit);
            // The whole bottom area, not just its text, takes the click, and onClick matches it as
            // R.id.llBottombutton.
            bottomButtonArea.setOnClickListener(this);

            simplePhoneCheck = (CheckBox) findViewById(R.id.checkBizcommSimplePhone);
            simplePhoneCheck.setOnClickListener(checkClickListener);

            simpleNameCheck = (CheckBox) findViewById(R.id.checkBizcommSimpleName);
            simpleNameCheck.setOnClickListener(checkClickListener);

            simpleAddressCheck = (CheckBox) findViewById(R.id.checkBizcommSimpleAddress);
            simpleAddressCheck.setOnClickListener(checkClickListener);

            simpleEtcCheck = (CheckBox) findViewById(R.id.checkBizcommSimpleEtc);
            simpleEtcCheck.setOnClickListener(checkClickListener);

            // This call must come after every view above is bound, because it touches the
            // containers, the comment box and simplePhoneCheck.
            updateEditModeLayout();

            // The request is made only when not roaming and a summary exists; with no summary, a
            // pending detail is shown whatever the roaming state.
            if (!PhoneBookUtils.isRoamingState() || summaryModel == null) {
                if (summaryModel != null) {
                    // The request receives the summary's id and query key.
                    new BizcommInfoEditRequest(this, summaryModel.getBizcommId(), summaryModel.getQueryKey()).execute();
                } else if (detailModel != null) {
                    showBizcommInfo();
                }
            } else {
                BizcommModel bizcommModel = summaryModel;
                // While roaming, a detail model is built from the summary alone, so the form shows
                // only these fields and the rest stays empty.
                BizcommDetailModel model = new BizcommDetailModel();

                // summaryModel is always non-null on this branch, because the condition above
                // sends the null case elsewhere.
                if (bizcommModel != null) {
                    model.setAddress(bizcommModel.getAddress());
                    model.setAddressNumber(bizcommModel.getAddressNumber());
                    model.setAddressDetail(bizcommModel.getAddressDetail());
                    model.setName(bizcommModel.getName());
                    model.setPhoneNumber(bizcommModel.getPhoneNumber());
                    model.setProfilePhotoKey(bizcommModel.getProfilePhotoKey());
                    model.setCategoryName(bizcommModel.getCategoryName());
                }

                detailModel = model;
                showBizcommInfo();
            }

        } else {
            // Reached when the Intent had no summary and no pending detail was set.
            finish();
        }
    }

    /**
     * Shared by all six checkboxes: the two service checkboxes and the four simple-mode item
     * checkboxes.
     */
    private OnClickListener checkClickListener = new CheckBoxToggleClickListener(this);

    /**
     * 패턴별 영역 드로잉
     */
    final void updateEditModeLayout() {
        // Exactly one of the two mode tabs is shown as selected.
        simpleEditButton.setSelected(simpleMode);
        detailEditButton.setSelected(!simpleMode);

        // All four containers are emptied before any view is added, because a view can have only
        // one parent and adding a view that is still attached throws IllegalStateException.
        detailCommentContainer.removeAllViews();
        detailFeedbackContainer.removeAllViews();
        simpleCommentContainer.removeAllViews();
        simpleFeedbackContainer.removeAllViews();

        // simpleMode is read as it is now, so a caller changes it first and then calls this method
        // to redraw.
        if (simpleMode) {
            simpleCommentContainer.addView(commentView);
            simpleFeedbackContainer.addView(feedbackView);

            simpleCommentArea.setVisibility(View.VISIBLE);
            detailEditArea.setVisibility(View.GONE);
            detailCommentArea.setVisibility(View.GONE);

            // Text typed in the mode being left is stored here, then the text saved from the
            // simple mode is restored; see the trace on the comment fields.
            simpleComment = commentEdit.getText().toString();

            // The hint differs by mode: simple mode uses its own comment hint, and detail mode the
            // general one.
            commentEdit.setHint(getString(R.string.bizcomm_report_comment_hint_for_simple_edit));
            if (detailComment != null) {
                commentEdit.setText(detailComment);
                commentEdit.setSelection(detailComment.length());
            } else {
                // On the first switch nothing has been saved yet, so the box is cleared.
                commentEdit.setText("");
            }
        } else {
            detailCommentContainer.addView(commentView);
            detailFeedbackContainer.addView(feedbackView);

            simpleCommentArea.setVisibility(View.GONE);
            detailEditArea.setVisibility(View.VISIBLE);
            detailCommentArea.setVisibility(View.VISIBLE);

            // Mirror of the simple branch: the text leaving simple mode goes into detailComment,
            // and the text saved from detail mode is restored.
            detailComment = commentEdit.getText().toString();

            commentEdit.setHint(getString(R.string.bizcomm_report_comment_hint));
            if (simpleComment != null) {
                commentEdit.setText(simpleComment);
                commentEdit.setSelection(simpleComment.length());
            } else {
                commentEdit.setText("");
            }
        }
        // Focus moves to simplePhoneCheck, so neither the comment box nor any other edit field
        // keeps it after a redraw.
        simplePhoneCheck.setFocusable(true);
        simplePhoneCheck.setFocusableInTouchMode(true);
        simplePhoneCheck.requestFocus();
    }

    /**
     * 업체 정보를 입력 화면에 표시
     */
    final void showBizcommInfo() {
        // Both mode tabs become visible here, once there is data to show.
        simpleEditButton.setVisibility(View.VISIBLE);
        detailEditButton.setVisibility(View.VISIBLE);
        // The redraw swaps the shared comment text, so the typed text and both stored values are
        // kept across it.
        String typedComment = commentEdit.getText().toString();
        // updateEditModeLayout overwrites one saved comment and replaces the box text even when
        // the mode does not change. Copying all three first and restoring them afterwards leaves
        // the comment state as it was.
        String keptSimpleComment = simpleComment, keptDetailComment = detailComment;
        updateEditModeLayout();
        simpleComment = keptSimpleComment;
        detailComment = keptDetailComment;
        commentEdit.setText(typedComment);
        commentEdit.setSelection(typedComment.length());

        // type and title are reused as scratch strings for every field below.
        String type = null;
        /* 이름 텍스트 노출 */
        String title = detailModel != null && !TextUtils2.isTrimEmpty(detailModel.getName()) ? detailModel.getName() : null;

        if (!TextUtils2.isTrimEmpty(title)) {
            // Cut to 40 characters to match nameEdit's limit, so a longer loaded name still fits
            // the box and originalName equals what is shown.
            if (title.length() > 40) {
                title = title.substring(0, 40);
            }
            nameEdit.setText(title);
            nameEdit.setSelection(title.length());
            originalName = title;
        }

        /* 전화번호 텍스트 노출 */
        title = detailModel != null && !TextUtils2.isTrimEmpty(detailModel.getPhoneNumber()) ? detailModel.getPhoneNumber()
            : null;

        if (!TextUtils2.isTrimEmpty(title)) {
            // Cut to 20 characters, matching phoneEdit's limit, so originalPhone equals the shown
            // text.
            if (title.length() > 20) {
                title = title.substring(0, 20);
            }
            phoneEdit.setText(title);
            phoneEdit.setSelection(title.length());
            originalPhone = title;
        }

        /* 상세 정보 */
        if (detailModel != null) {

            /* 주소 텍스트 노출 */
            type = "";
            // The lot number and the detail are added only when the base address is not blank.
            // Example: "Main St", "12" and "2F" give "Main St 12 2F", while a blank base gives an
            // empty string even if the other two are set.
            if (!TextUtils2.isTrimEmpty(detailModel.getAddress())) {
                type += detailModel.getAddress();
                if (!TextUtils2.isTrimEmpty(detailModel.getAddressNumber())) {
                    type += " " + detailModel.getAddressNumber();
                }
                if (!TextUtils2.isTrimEmpty(detailModel.getAddressDetail())) {
                    type += " " + detailModel.getAddressDetail();
                }
            }
            // Trimming removes edge spaces, and the result is then cut to 50 characters to match
            // addressEdit.
            title = type.trim();

            if (!TextUtils2.isTrimEmpty(title)) {
                if (title.length() > 50) {
                    title = title.substring(0, 50);
                }
                addressEdit.setText(title);
                addressEdit.setSelection(title.length());
                // originalAddress stays null when no address was loaded; onClick compares against
                // "" in that case.
                originalAddress = title;
            }

            /* 홈페이지 노출 */
            title = detailModel.getHomepage();

            // Homepage text is cut to 50 characters, like the address.
            if (!TextUtils2.isTrimEmpty(title)) {
                if (title.length() > 50) {
                    title = title.substring(0, 50);
                }
                homepageEdit.setText(title);
                homepageEdit.setSelection(title.length());
                originalHomepage = title;
            }

            /* 오픈 타임 */
            type = detailModel.getBusinessStartTime();
            if (TextUtils2.isNotEmpty(type)) {
                // The stored time is parsed as "a hh:mm" with the Korean locale and shown in the
                // device's default locale with the same pattern. The raw stored value goes in the
                // view's tag, while originalStartTime holds the shown text, which is what onClick
                // compares.
                title = DateUtils.convertDateToString(
                    DateUtils.getDate("a hh:mm", detailModel.getBusinessStartTime(), Locale.KOREAN), "a hh:mm",
                    Locale.getDefault());
                businessStartView.setText(title);
                businessStartView.setTag(detailModel.getBusinessStartTime());
                originalStartTime = title;
            }

            /* 종료 타임 */
            type = detailModel.getBusinessEndTime();
            // Same conversion as the open time, with the raw value kept in the tag and the shown
            // text kept as the original.
            if (TextUtils2.isNotEmpty(detailModel.getBusinessEndTime())) {
                title = DateUtils.convertDateToString(DateUtils.getDate("a hh:mm", type, Locale.KOREAN), "a hh:mm",
                    Locale.getDefault());
                businessEndView.setText(title);
                businessEndView.setTag(detailModel.getBusinessEndTime());
                originalEndTime = title;
            }

            /* 추가 영업 정보 */
            if (TextUtils2.isNotEmpty(detailModel.getBusinessDetailInfo())) {
                title = detailModel.getBusinessDetailInfo();
                if (title.length() > 50) {
                    title = title.substring(0, 50);
                }
                businessDetailEdit.setText(title);
                businessDetailEdit.setSelection(title.length());
                originalBusinessInfo = title;
            }

            // The checkbox and the original value are set only when the model has a parking value;
            // otherwise both stay as they are, and originalParkingAvailable keeps its default of
            // false.
            if (TextUtils2.isNotEmpty(detailModel.getParkingAvailable())) {
                parkingCheck.setChecked(detailModel.isParkingAvailable());
                originalParkingAvailable = parkingCheck.isChecked();
            }

            // Parking details are cut to 50 characters, like the other detail texts.
            if (TextUtils2.isNotEmpty(detailModel.getParkingDetailInfo())) {
                title = detailModel.getParkingDetailInfo();
                if (title.length() > 50) {
                    title = title.substring(0, 50);
                }
                parkingDetailEdit.setText(title);
                parkingDetailEdit.setSelection(title.length());
                originalParkingInfo = title;
            }

            // Same rule as parking: with no delivery value, the checkbox and
            // originalDeliveryAvailable stay as they are.
            if (TextUtils2.isNotEmpty(detailModel.getDeliveryAvailable())) {
                deliveryCheck.setChecked(detailModel.isDeliveryAvailable());
                originalDeliveryAvailable = deliveryCheck.isChecked();
            }

            // Delivery details are cut to 50 characters, matching deliveryDetailEdit's limit.
            if (TextUtils2.isNotEmpty(detailModel.getDeliveryDetailInfo())) {
                title = detailModel.getDeliveryDetailInfo();
                if (title.length() > 50) {
                    title = title.substring(0, 50);
                }
                deliveryDetailEdit.setText(title);
                deliveryDetailEdit.setSelection(title.length());
                originalDeliveryInfo = title;
            }
        }
    }

    @Override
    public void onClick(View view) {

        // While locked, every click is dropped, including back and submit taps.
        if (clickLocked) {
            return;
        }

        // The lock is set before the switch, so it holds even when a case returns early. The task
        // posted 500 ms later on the clicked view receives this activity; nothing in this method
        // clears the lock.
        clickLocked = true;
        view.postDelayed(new InfoEditRefreshTask(this), 500);

        switch (view.getId()) {
        /* Top 좌측 버튼 */
        case R.id.ll_left:
            finish();
            break;
        case R.id.llBottombutton:
            // The checks stop at the first failure and show a single toast for it.
            boolean validFail = false;

            if (simpleMode) {
                // Simple mode requires only a comment that is not blank after trimming.
                if (TextUtils2.isTrimEmpty(commentEdit.getEditableText().toString())) {
                    showToast(R.string.bizcomm_report_not_acceptable_description);
                    validFail = true;
                }
            } else {
                // Detail mode checks name, then phone, then the business hours, in that order.
                if (TextUtils2.isTrimEmpty(nameEdit.getEditableText().toString())) {
                    showToast(R.string.bizcomm_report_not_acceptable_name);
                    validFail = true;
                } else if (TextUtils2.isTrimEmpty(phoneEdit.getEditableText().toString())) {
                    showToast(R.string.bizcomm_report_not_acceptable_phonenumber);
                    validFail = true;
                } else if (TextUtils2.isTrimEmpty(businessStartView.getText().toString())
                        ^ TextUtils2.isTrimEmpty(businessEndView.getText().toString())) {
                    showToast(R.string.bizcomm_report_not_acceptable_business_time);
                    validFail = true;
                }
            }

            /* 에러가 발생한 경우라면 로직을 진행하지 않음 */
            if (validFail) {
                // Leaves the switch without opening the confirmation dialog.
                break;
            }

            validFail = false;
            /* 변경된 값이 아무것도 없다면... 로직을 진행하지 않음 */
            if (!simpleMode) {
                // In detail mode, a request goes out only if at least one field differs from the
                // value loaded in showBizcommInfo. Simple mode skips this check and needs only a
                // non-empty comment.
                if (!TextUtils2.isSame(nameEdit.getEditableText().toString(), originalName)) {
                    /* 이름이 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (!TextUtils2.isSame(phoneEdit.getEditableText().toString(), originalPhone)) {
                    /* 전화번호가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (!TextUtils2.isSame(addressEdit.getEditableText().toString(),
                    originalAddress == null ? "" : originalAddress)) {
                    /* 주소가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (!TextUtils2.isSame(homepageEdit.getEditableText().toString(),
                    originalHomepage == null ? "" : originalHomepage)) {
                    /* 홈페이지가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (!TextUtils2.isSame(businessStartView.getText().toString(),
                    originalStartTime == null ? "" : originalStartTime)) {
                    /* 시작시간가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (!TextUtils2.isSame(businessEndView.getText().toString(),
                    originalEndTime == null ? "" : originalEndTime)) {
                    /* 종료시간가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (!TextUtils2.isSame(businessDetailEdit.getEditableText().toString(),
                    originalBusinessInfo == null ? "" : originalBusinessInfo)) {
                    /* 추가 영업 정보가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (parkingCheck.isChecked() != originalParkingAvailable) {
                    /* 주차 가능 상태가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (deliveryCheck.isChecked() != originalDeliveryAvailable) {
                    /* 배달 가능 상태가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (!TextUtils2.isSame(deliveryDetailEdit.getEditableText().toString(),
                    originalDeliveryInfo == null ? "" : originalDeliveryInfo)) {
                    /* 배달 상세 정보가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else if (!TextUtils2.isSame(parkingDetailEdit.getEditableText().toString(),
                    originalParkingInfo == null ? "" : originalParkingInfo)) {
                    /* 주차 가능 상세 정보가 변경되었다면, 수정 가능 */
                    validFail = false;
                } else {
                    // Reached only when all eleven comparisons match their originals. For the
                    // fields whose originals may be null, the null value is compared as "", so a
                    // field that loaded empty and is still empty counts as unchanged.
                    showToast(R.string.bizcomm_report_not_changed_any_value);
                    validFail = true;
                }
            }

            /* 에러발생시 로직 즉시 중단 */
            if (validFail) {
                // Returning here has the same effect as break, since nothing follows the switch.
                return;
            }
            String title = getString(R.string.bizcomm_report_edit_title);
            String message = getString(R.string.bizcomm_report_popup_edit);
            // The confirmation dialog's cancel button does nothing; only the confirm button hands
            // this activity to BizcommModifySubmitListener.
            CommonDialogBuilder dialog = new CommonDialogBuilder(this, true);

            dialog.setDialogType(100);
            dialog.setCancelable(true);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.setPositiveButton(getString(R.string.confirm), new BizcommModifySubmitListener(this));

            dialog.create().show();
            break;
        }
    }

    /**
     * 영업 시간 선택 팝업 노출
     */
    void showBusinessTimeDialog(TextView timeView, String title, String defaultTime) {
        // The shown time text wins; defaultTime is used only when the view is blank, and if both
        // are blank the picker keeps its own initial time.
        String currentTime = timeView.getText().toString();
        CommonDialogBuilder dialog = new CommonDialogBuilder(this);
        dialog.setDialogType(101);
        dialog.setTitle(title);
        TimePickerLayout timePicker = new TimePickerLayout(this);
        /* 이미 선택된 시간이 없으면 기본 시간으로 설정 */
        if (!TextUtils2.isTrimEmpty(currentTime)) {
            timePicker.setSaveTime(currentTime);
        } else if (!TextUtils2.isTrimEmpty(defaultTime)) {
            timePicker.setSaveTime(defaultTime);
        }
        dialog.setBodyView(timePicker);
        dialog.setCancelable(true);
        // BizcommTimeSetListener receives both the picker and the target view, so the chosen time
        // can be written back to the view that was tapped.
        dialog.setPositiveButton(getString(R.string.confirm), new BizcommTimeSetListener(this, timePicker, timeView));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.create().show();
    }

    /**
     * 안내 팝업 노출
     */
    void showNoticeDialog(String message, boolean completed) {
        // Used for notices that may close the screen: both the confirm button and the cancel path
        // receive the completed flag.
        CommonDialogBuilder dialog = new CommonDialogBuilder(this, true);
        dialog.setDialogType(100);
        dialog.setTitle(getString(R.string.notice));
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setNeutralButton(getString(R.string.confirm), new BizcommFinishOnClickListener(this, completed));
        // A cancel, such as the back key, goes to a separate listener that also receives the
        // completed flag.
        dialog.setOnCancelListener(new InfoEditCancelFinishListener(this, completed));
        dialog.create().show();
    }

    long getBizcommId() {
        // This reads summaryModel, which is set whenever the activity was started through one of
        // the two invoke methods.
        return summaryModel.getBizcommId();
    }

    /**
     * 수정 요청 완료 처리
     */
    void onEditComplete() {
        showToast(R.string.bizcomm_report_popup_edit_complete);
        // RESULT_OK reaches a caller that used invokeActivityForResult; for a plain start it is
        // ignored.
        setResult(RESULT_OK);
        finish();
    }
}

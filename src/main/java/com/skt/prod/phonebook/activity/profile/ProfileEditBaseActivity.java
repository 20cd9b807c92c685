/*
 * Provides the shared base for the profile and contact edit screens. After mandatory permissions
 * are granted it builds the edit layout, wires the name field, image and bottom button, and starts
 * a background load task; subclasses supply the data, the photo setup and the save rules through
 * abstract hooks. Static helpers that take the activity as a parameter open the type pickers,
 * custom-label dialogs, group selection, duplicate-contact prompts and the image menu. Two file
 * paths, capturePhotoPath and currentPhotoPath, track temporary photo files, which are deleted
 * when replaced. onActivityResult routes each returning screen, and photo results wait on waitLock
 * until isLoadComplete() is true and notifyReady() wakes them.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.CancelOnOutsideTouchDialog;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.group.GroupAddActivity;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthProvider;
import com.skt.prod.phonebook.activity.widget.TextViewClearImageButton;
import com.skt.prod.phonebook.business.task.ImageRotateTask;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.profile.SearchLogDao;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.image.PhotoLoader;
import com.skt.prod.phonebook.image.PhotoSource;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.ImageFileHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

    /**
     * Subclasses implement the ten abstract hooks at the end; onCreateAfterPermission calls
     * setupPhotoView before the load task is started and before initialized becomes true.
     */
    public abstract class ProfileEditBaseActivity
            extends MandatoryPermissionActivity {

        /**
         * Fallback for name when the restored bundle holds no "mName" string.
         */
        private static String emptyString = "";

        /**
         * Static monitor shared by waitUntilReady and notifyReady, so one lock serves every
         * instance of every subclass; wait and notifyAll are only legal while holding it.
         */
        static final Object waitLock = new Object();

        /**
         * Obtained in onCreateAfterPermission; the custom-type dialogs and the group dialog footer
         * inflate their views through it, so they must not run before onCreate.
         */
        LayoutInflater layoutInflater = null;

        /**
         * Row manager for the contact detail rows; no method here assigns it, and
         * addContactInfoItemToView, showAddInfoPopup and the add-menu result branch all skip their
         * work while it is null.
         */
        ContactInfoRowManager infoListView = null;

        protected CommonTopMenu topMenu;

        FrameLayout bottomButtonLayout;

        /**
         * Source of the names listed, in order, by showDuplicateContactChooser; the chooser's item
         * index refers back into this list.
         */
        protected ArrayList<ContactData> contactDataList;

        /**
         * Kept so showDuplicateContactsDialog can see a dialog that is still showing and not open
         * a second one.
         */
        protected TwoButtonDialog duplicateDialog;

        /**
         * Request code for ProfileAddMoreInfoActivity; its result selects which detail row or type
         * dialog onActivityResult opens.
         */
        protected static final int REQUEST_EXPORT_MENU_ADD = 301;

        /**
         * Only the keys are read here: a number present as a key counts as already checked and is
         * dropped before a duplicate search; the Boolean values are never read in this class.
         */
        HashMap<String, Boolean> phoneNumberExistsMap;

        /**
         * True while a real photo, not a character icon, is on screen; setProfileIcon clears it,
         * and it decides whether the image menu offers the delete entry.
         */
        boolean hasProfileImage = false;


        /**
         * Set only from the saved instance state, falling back to an empty string; this class
         * never reads it back.
         */
        protected String name = null;

        /**
         * Current detail rows; the custom-label dialogs read the label at a position from it,
         * launchCoEditActivity converts it to data rows, and it is written to the saved state.
         */
        protected ArrayList<ContactInfoItem> contactInfoItems = null;

        /**
         * List restored from the saved state, kept apart from contactInfoItems rather than
         * replacing it.
         */
        protected ArrayList<ContactInfoItem> savedContactInfoItems = null;

        /**
         * Group ids ticked in the group dialog; created empty in onCreateAfterPermission so the
         * dialog and its listeners never see null.
         */
        protected HashSet<Long> selectedGroupIds = null;

        /**
         * Snapshot of selectedGroupIds taken the first time the group dialog opens; the null check
         * means later openings do not overwrite it.
         */
        protected HashSet<Long> originalGroupIds = null;

        /**
         * When non-null, showGroupSelectDialog replaces the whole selection with these ids and
         * resets this to null; the group-creation result adds the new group's id here first.
         */
        protected HashSet<Long> pendingGroupIds = null;

        /**
         * Path of the newest photo file; saved and restored across recreation and passed as the
         * "PHOTO" extra to the co-edit screen.
         */
        protected String capturePhotoPath = null;

        /**
         * Path of the photo file currently shown; deletePickedPhoto removes that file and nulls
         * this path.
         */
        protected String currentPhotoPath = null;

        ImageView profileImageView = null;

        protected EditText nameEditText = null;

        /**
         * Overlay shown and hidden together with the progress dialog in the two overrides at the
         * end.
         */
        private View progressBackground;

        /**
         * Started at the end of onCreateAfterPermission and cancelled in onDestroyAfterPermission.
         */
        SafeAsyncTask<Void, Void, Boolean> loadTask;

        /**
         * 중복 연락처 선택 다이얼로그
         */
        protected CancelOnOutsideTouchDialog choiceDialog;

        /**
         * Looked up and hidden in onCreateAfterPermission; nothing else here touches it.
         */
        private LinearLayout phoneContentsLayout = null;

        // 항목별 선택 다이얼로그 사용시 사용하는 변수
        CancelOnOutsideTouchDialog currentDialog = null;

        MessageDialog unusedDialog;

        // 사용자 지정 타입 입력 다이얼로그
        MessageDialog customTypeDialog = null;

        /**
         * Becomes true only after all views are wired in onCreateAfterPermission; until then
         * updateSaveButtonState does nothing, so calls made during setupPhotoView neither mark the
         * photo changed nor enable the button.
         */
        private boolean initialized = false;

        /**
         * Set by updateSaveButtonState(true) on any image change; nothing here ever resets it to
         * false.
         */
        protected boolean photoChanged = false;

        /**
         * 화면의 전체 높이 대비 비율을 계산하기 위해 사용한다. 비율 = (전체 높이 - 부분 높이) / (전체 높이*2)
         */
        float thumbnailRatio = 0;

        /**
         * Character icon shown; 0 whenever a bitmap or reset icon replaces it, and sent as
         * "PROFILE_ICON_TYPE" to the co-edit screen.
         */
        protected int profileIconIndex = 0;

        /**
         * -1 means no id; setExchangeId stores it, and it is sent as "exchangeID" to the co-edit
         * screen.
         */
        protected long exchangeId = -1;

        /**
         * Becomes true once setExchangeId gets any value above -1 and is never set back to false
         * here.
         */
        protected boolean hasExchangeId = false;

        /**
         * Static bridge for listeners; returns the new row's position, or -1 while no row manager
         * exists.
         */
        static int addContactInfoItem(ProfileEditBaseActivity activity, ContactInfoItem item) {
            return activity.addContactInfoItemToView(item);
        }

        // 연관 그룹 id를 포함하는 그룹을 찾는다
        static GroupModel findGroupByRelatedId(ArrayList<GroupModel> list, long groupId) {
            for (GroupModel group : list) {
                if (group.containRelatedGroupId(groupId)) {
                    return group;
                }
            }
            return null;
        }

        /**
         * Delegates to PhoneBookUtils.dismissDialog.
         */
        static void closeDialog(Dialog dialog) {
            PhoneBookUtils.dismissDialog(dialog);
        }

        static void openPhoneTypeDialog(ProfileEditBaseActivity activity, int pos) {
            activity.showPhoneTypeDialog(pos);
        }

        /**
         * A photo replaces the character icon, so the icon index is reset to 0 and the save button
         * is re-evaluated with the image marked changed; the photo path fields are left as they
         * are.
         */
        static void setProfileBitmap(ProfileEditBaseActivity activity, Bitmap bitmap) {
            activity.profileImageView.setImageBitmap(bitmap);
            activity.hasProfileImage = true;
            activity.profileIconIndex = 0;
            activity.updateSaveButtonState(true);
        }

        /**
         * The login answer comes back through ProfileOAuthLoginCallback; onActivityResult forwards
         * request codes 2000 and 1 to the AuthType2.FACEBOOK and AuthType2.KAKAO providers.
         */
        static void loginOAuth(ProfileEditBaseActivity activity, AuthType2 authType) {
            OAuthManager.loginOAuth(activity, authType, new ProfileOAuthLoginCallback(activity, authType));
        }

        /**
         * Asks for the FULL image for imageKey, passing flag unchanged; PhotoDownloadCallback
         * receives the result.
         */
        static void requestProfileImage(ProfileEditBaseActivity activity, String imageKey, boolean flag) {
            PhotoLoader.getInstance()
                    .requestImage(imageKey, PhotoType.FULL, flag, new PhotoDownloadCallback(activity));
        }

        // 중복 연락처 안내 다이얼로그
        static void showDuplicateContactsDialog(ProfileEditBaseActivity activity, ArrayList list, boolean isSameType) {
            // Nothing is shown while the activity is finishing or a previous duplicate dialog is
            // still up. The upper button goes to ConfirmActionListener, and the lower button gets
            // isSameType and the list through AddInfoDialogListener.
            if (!activity.isFinishing() && (activity.duplicateDialog == null || !activity.duplicateDialog.isShowing())) {
                activity.duplicateDialog = new TwoButtonDialogBuilder(activity).setTitle(R.string.dialog_title_duplicate_contacts)
                        .setMessage(R.string.dialog_desc_duplicate_contacts)
                        .setUpperBtn(R.string.dialog_button_move_duplicate_contacts, new ConfirmActionListener(activity))
                        .setLowerBtn(R.string.dialog_button_ignore_duplicate_contacts,
                                new AddInfoDialogListener(activity, isSameType, list))
                        .setCanceledOnTouchOutside(true).show();
            }
        }

        // 아직 확인되지 않은 전화번호가 있는지 확인한다
        static boolean containsNewPhoneNumber(ProfileEditBaseActivity activity, ArrayList<String> list) {
            // Returns true at the first number with no key in phoneNumberExistsMap, and false for
            // an empty list. Example: keys {"111"} and list ["111","222"] give true at "222".
            for (String number : list) {
                if (!activity.phoneNumberExistsMap.containsKey(number)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Runs the duplicate check with isSameType false.
         */
        static void recheckDuplicateContacts(ProfileEditBaseActivity activity) {
            activity.checkDuplicateContacts(false);
        }

        static void openEmailTypeDialog(ProfileEditBaseActivity activity, int pos) {
            activity.showEmailTypeDialog(pos);
        }

        // 프로필 이미지 변경 메뉴 다이얼로그
        static void showProfileImageEditDialog(ProfileEditBaseActivity activity) {
            // Each entry carries an id from 20 to 25 that PhotoSourceListener receives when that
            // entry is tapped.
            ListDialogBuilder imageDialog = new ListDialogBuilder(activity, 4)
                    .setTitle(R.string.profile_image_edit_title);
            // The two social profile entries appear only on my own profile.
            if (activity.isMyProfile()) {
                imageDialog.addDataWithId(R.string.dialog_get_facebook_profile, R.drawable.popup_icon_facebook_selector, 20)
                        .addDataWithId(R.string.dialog_get_kakao_profile, R.drawable.popup_icon_kakao_selector, 21);
            }
            imageDialog.addDataWithId(R.string.profile_picture_take, R.drawable.popup_icon_camera_selector, 22)
                    .addDataWithId(R.string.profile_picture_pick, R.drawable.popup_icon_pic_selector, 23)
                    .addDataWithId(R.string.profile_character_choose, R.drawable.popup_icon_character_selector, 24);
            // Offered only while hasProfileImage is true, so a character icon cannot be deleted.
            if (activity.hasProfileImage) {
                imageDialog.addDataWithId(R.string.delete_pic, R.drawable.popup_icon_profile_delete_selector, 25);
            }
            imageDialog.setNeutralButton(R.string.cancel, null)
                    .setOnDialogListItemClickListener(new PhotoSourceListener(activity)).show();
        }

        // 전화번호 사용자 지정 타입 입력 다이얼로그
        static void showPhoneCustomTypeDialog(ProfileEditBaseActivity activity, int pos) {
            // Builds the custom phone label dialog. It prefills the label of the row at pos, keeps
            // the confirm button off while the text is blank, and hands the text and pos to
            // LabelSaveListener10 on confirm.
            CommonDialogBuilder builder = new CommonDialogBuilder(activity);
            builder.setDialogType(101);
            builder.setCancelable(true);
            builder.setTitle(activity.getString(R.string.additional_info_phone_custom));
            View view = activity.layoutInflater.inflate(R.layout.contact_add_custom_type, null);
            EditText typeEditText = (EditText) view.findViewById(R.id.et_custom_type);
            String label = "";
            // pos -1 means a new row with no existing label; any other value must be a valid
            // index, or get throws.
            if (pos != -1 && activity.contactInfoItems != null) {
                ContactInfoItem item = activity.contactInfoItems.get(pos);
                // Only a row whose category is exactly 10 prefills its label; a row with category
                // 11 at the same position leaves the field empty.
                if (item.getCategory() == 10) {
                    label = item.getLabel();
                }
            }
            // Initial state matches the text watcher's rule: a label of "  " is trim-empty, so
            // confirm starts disabled.
            if (!TextUtils2.isTrimEmpty(label)) {
                builder.setPositiveButtonEnabled(true);
            } else {
                builder.setPositiveButtonEnabled(false);
            }
            typeEditText.setText(label);
            // Puts the cursor after the prefilled label so typing appends to it.
            if (!TextUtils2.isTrimEmpty(label)) {
                typeEditText.setSelection(label.length());
            }
            typeEditText.setHint(activity.getString(R.string.profile_hint_input_number_type));
            typeEditText.addTextChangedListener(new PositiveButtonWatcher1(activity, builder));
            builder.setBodyView(view);
            builder.setNegativeButton(activity.getString(R.string.cancel), null);
            builder.setPositiveButton(activity.getString(R.string.confirm),
                    new LabelSaveListener10(activity, typeEditText, pos));
            // The reference is overwritten on each call; only the latest custom-type dialog is
            // tracked.
            activity.customTypeDialog = builder.create();
            // Requests the soft keyboard whenever the dialog window has focus.
            activity.customTypeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            activity.customTypeDialog.show();
            // Posting defers the keypad request until the inflated view is attached and laid out
            // in the shown dialog.
            view.findViewById(R.id.et_custom_type).post(new ShowKeyPadRunnable1(activity, view));
        }

        /**
         * isSameType false, so the group dialog opens without a preset selection index.
         */
        static void openGroupSelectDialog(ProfileEditBaseActivity activity) {
            activity.showGroupSelectDialog(false);
        }

        // 이메일 사용자 지정 타입 입력 다이얼로그
        static void showEmailCustomTypeDialog(ProfileEditBaseActivity activity, int pos) {
            // Same flow as the phone label dialog, for category 20, with PositiveButtonWatcher2
            // and LabelSaveListener20.
            CommonDialogBuilder builder = new CommonDialogBuilder(activity);
            builder.setDialogType(101);
            builder.setCancelable(true);
            builder.setTitle(activity.getString(R.string.additional_info_email_custom));
            View view = activity.layoutInflater.inflate(R.layout.contact_add_custom_type, null);
            EditText typeEditText = (EditText) view.findViewById(R.id.et_custom_type);
            String label = "";
            // Prefills only when the row at pos has category exactly 20; pos -1 leaves the field
            // empty.
            if (pos != -1 && activity.contactInfoItems != null) {
                ContactInfoItem item = activity.contactInfoItems.get(pos);
                if (item.getCategory() == 20) {
                    label = item.getLabel();
                }
            }
            if (!TextUtils2.isTrimEmpty(label)) {
                builder.setPositiveButtonEnabled(true);
            } else {
                builder.setPositiveButtonEnabled(false);
            }
            typeEditText.setText(label);
            if (!TextUtils2.isTrimEmpty(label)) {
                typeEditText.setSelection(label.length());
            }
            typeEditText.setHint(activity.getString(R.string.profile_hint_input_email_type));
            typeEditText.addTextChangedListener(new PositiveButtonWatcher2(activity, builder));
            builder.setBodyView(view);
            builder.setNegativeButton(activity.getString(R.string.cancel), null);
            builder.setPositiveButton(activity.getString(R.string.confirm),
                    new LabelSaveListener20(activity, typeEditText, pos));
            activity.customTypeDialog = builder.create();
            activity.customTypeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            activity.customTypeDialog.show();
            view.findViewById(R.id.et_custom_type).post(new ShowKeyPadRunnable2(activity, view));
        }

        // 기념일 사용자 지정 타입 입력 다이얼로그
        static void showEventCustomTypeDialog(ProfileEditBaseActivity activity, int pos) {
            // Same flow as the phone label dialog, for category 60, with PositiveButtonWatcher3
            // and LabelSaveListener60.
            CommonDialogBuilder builder = new CommonDialogBuilder(activity);
            builder.setDialogType(101);
            builder.setCancelable(true);
            builder.setTitle(activity.getString(R.string.additional_info_event_custom));
            View view = activity.layoutInflater.inflate(R.layout.contact_add_custom_type, null);
            EditText typeEditText = (EditText) view.findViewById(R.id.et_custom_type);
            String label = "";
            // Prefills only when the row at pos has category exactly 60; pos -1 leaves the field
            // empty.
            if (pos != -1 && activity.contactInfoItems != null) {
                ContactInfoItem item = activity.contactInfoItems.get(pos);
                if (item.getCategory() == 60) {
                    label = item.getLabel();
                }
            }
            if (!TextUtils2.isTrimEmpty(label)) {
                builder.setPositiveButtonEnabled(true);
            } else {
                builder.setPositiveButtonEnabled(false);
            }
            typeEditText.setText(label);
            if (!TextUtils2.isTrimEmpty(label)) {
                typeEditText.setSelection(label.length());
            }
            typeEditText.setHint(activity.getString(R.string.profile_hint_input_event_type));
            typeEditText.addTextChangedListener(new PositiveButtonWatcher3(activity, builder));
            builder.setBodyView(view);
            builder.setNegativeButton(activity.getString(R.string.cancel), null);
            builder.setPositiveButton(activity.getString(R.string.confirm),
                    new LabelSaveListener60(activity, typeEditText, pos));
            activity.customTypeDialog = builder.create();
            activity.customTypeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            activity.customTypeDialog.show();
            view.findViewById(R.id.et_custom_type).post(new ShowKeyPadRunnable3(activity, view));
        }

        static void startGroupAddActivity(ProfileEditBaseActivity activity) {
            // Request code 200; its result adds the new group id to pendingGroupIds and reopens
            // the group dialog with isSameType true.
            GroupAddActivity.invokeActivityForResultWithNoAni(activity, 200);
        }

        // 주소 사용자 지정 타입 입력 다이얼로그
        static void showAddressCustomTypeDialog(ProfileEditBaseActivity activity, int pos) {
            // Same flow as the phone label dialog, for category 80, with PositiveButtonWatcher4
            // and LabelSaveListener80.
            CommonDialogBuilder builder = new CommonDialogBuilder(activity);
            builder.setDialogType(101);
            builder.setCancelable(true);
            builder.setTitle(activity.getString(R.string.additional_info_address_custom));
            View view = activity.layoutInflater.inflate(R.layout.contact_add_custom_type, null);
            EditText typeEditText = (EditText) view.findViewById(R.id.et_custom_type);
            String label = "";
            // Prefills only when the row at pos has category exactly 80; pos -1 leaves the field
            // empty.
            if (pos != -1 && activity.contactInfoItems != null) {
                ContactInfoItem item = activity.contactInfoItems.get(pos);
                if (item.getCategory() == 80) {
                    label = item.getLabel();
                }
            }
            if (!TextUtils2.isTrimEmpty(label)) {
                builder.setPositiveButtonEnabled(true);
            } else {
                builder.setPositiveButtonEnabled(false);
            }
            typeEditText.setText(label);
            if (!TextUtils2.isTrimEmpty(label)) {
                typeEditText.setSelection(label.length());
            }
            typeEditText.setHint(activity.getString(R.string.profile_hint_input_address_type));
            typeEditText.addTextChangedListener(new PositiveButtonWatcher4(activity, builder));
            builder.setBodyView(view);
            builder.setNegativeButton(activity.getString(R.string.cancel), null);
            builder.setPositiveButton(activity.getString(R.string.confirm),
                    new LabelSaveListener80(activity, typeEditText, pos));
            activity.customTypeDialog = builder.create();
            activity.customTypeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            activity.customTypeDialog.show();
            view.findViewById(R.id.et_custom_type).post(new ShowKeyPadRunnable4(activity, view));
        }

        // 현재 표시 중인 사진이 아니면 촬영한 사진 파일을 삭제한다
        static void deleteUnusedCapturePhoto(ProfileEditBaseActivity activity) {
            // Keeps the captured file when it is the one on screen and deletes it otherwise;
            // capturePhotoPath must be non-null here.
            if (!activity.capturePhotoPath.equals(activity.currentPhotoPath)) {
                ImageFileHelper.deleteFile(activity.capturePhotoPath);
            }
        }

        // 사진을 지우고 기본 캐릭터 아이콘으로 되돌린다
        static void resetProfileIcon(ProfileEditBaseActivity activity) {
            // Both photo files are removed before the icon is set. setProfileIcon clears
            // hasProfileImage, so the next image menu has no delete entry.
            activity.deleteCapturedPhoto();
            activity.deletePickedPhoto();
            activity.profileIconIndex = 0;
            activity.setProfileIcon(activity.profileIconIndex);
            activity.updateSaveButtonState(true);
        }

        // 중복 연락처 중 하나를 선택하는 다이얼로그
        static void showDuplicateContactChooser(ProfileEditBaseActivity activity) {
            // Only one chooser at a time; each contactDataList entry adds one display name, so a
            // tapped index maps to the same index in that list.
            if (activity.choiceDialog == null || !activity.choiceDialog.isShowing()) {
                ListDialogBuilder contactDialog = new ListDialogBuilder(activity, 3);
                contactDialog.setTitle(R.string.dialog_title_choose_duplicate_contacts);
                for (ContactData contact : activity.contactDataList) {
                    contactDialog.addData(contact.getDisplayName(true));
                }
                contactDialog.setNeutralButton(R.string.cancel, null)
                        .setOnDialogListItemClickListener(new ChoiceDialogListener(activity))
                        .setPreserveIMState(true);
                activity.choiceDialog = contactDialog.show();
            }
        }

        // waitUntilReady()에서 대기 중인 스레드를 깨운다
        static void notifyReady() {
            // notifyAll is only legal while holding waitLock, so it runs inside the synchronized
            // block; the catch body is empty.
            synchronized (waitLock) {
                try {
                    waitLock.notifyAll();
                } catch (IllegalMonitorStateException e) {

                }
            }
        }

        @Override
        protected void onCreateAfterPermission(Bundle savedInstanceState) {
            // super runs first so the base permission activity finishes its own setup before this
            // layout is set.
            super.onCreateAfterPermission(savedInstanceState);

            setContentView(R.layout.profile_add_main);

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Created before any dialog or listener can read it; the group dialog and its
            // listeners depend on a non-null set.
            selectedGroupIds = new HashSet<Long>();

            phoneNumberExistsMap = new HashMap<String, Boolean>();

            int totalHeight = getResources().getDimensionPixelSize(R.dimen.profile_total_view_height);
            int partialHeight = getResources().getDimensionPixelSize(R.dimen.profile_partial_view_height);

            // The float casts prevent integer division. Example: total 400 px and partial 100 px
            // give 300 / 800 = 0.375; integer math would give 0.
            thumbnailRatio = (float) (totalHeight - partialHeight)
                    / (float) (totalHeight * 2);

            phoneContentsLayout = (LinearLayout) findViewById(R.id.ll_my_profile_phone_contents);
            phoneContentsLayout.setVisibility(View.GONE);

            topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
            // The left top-menu button goes to FinishOnClickListener; the right button is hidden,
            // not removed.
            topMenu.setLeftButtonListener(new FinishOnClickListener(this));
            topMenu.setRightButtonVisible(View.INVISIBLE);

            bottomButtonLayout = (FrameLayout) findViewById(R.id.llBottomButtonSub);
            // Taps on the bottom area go to ToggleSingleClickListener; updateSaveButtonState later
            // turns its enabled state on or off.
            bottomButtonLayout.setOnClickListener(new ToggleSingleClickListener(this));

            profileImageView = (ImageView) findViewById(R.id.people_image);
            // Taps on the profile image go to ConfirmSingleClickListener.
            profileImageView.setOnClickListener(new ConfirmSingleClickListener(this));

            nameEditText = (EditText) findViewById(R.id.cet_name);

            TextViewClearImageButton clearImageButton = (TextViewClearImageButton) findViewById(R.id.clearNameButton);
            // Binds the clear button to the name field and gives it the account-name hint string.
            clearImageButton.setTextViewReference(nameEditText);
            clearImageButton.setHintBackup(getString(R.string.account_name));

            // Every edit of the name goes to ProfileChangeWatcher.
            nameEditText.addTextChangedListener(new ProfileChangeWatcher(this));
            progressBackground = findViewById(R.id.progress_background);

            // Subclass photo setup runs while initialized is still false, so any
            // updateSaveButtonState call it makes is ignored.
            setupPhotoView();

            // From here on updateSaveButtonState takes effect, since bottomButtonLayout and the
            // other views are wired.
            initialized = true;

            // Started last, after every view and listener it may touch exists.
            loadTask = new ProfileContactLoadTask(this);
            loadTask.execute();
        }

        @Override
        protected void onDestroyAfterPermission() {
            super.onDestroyAfterPermission();

            // cancel(true) allows the running task to be interrupted; the reference is cleared
            // afterwards.
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }

        }

        @Override
        public void onSaveInstanceStateAfterPermission(Bundle outState) {
            super.onSaveInstanceStateAfterPermission(outState);
            // These keys must match those read in onRestoreInstanceStateAfterPermission; the saved
            // values are the capture path, the current name text and the detail rows.
            outState.putString("mCapturePhotoPath", capturePhotoPath);
            outState.putString("mName", nameEditText.getText().toString());
            outState.putParcelableArrayList("mContactInfoItemList",
                    contactInfoItems);
        }

        @Override
        public void onRestoreInstanceStateAfterPermission(Bundle savedInstanceState) {
            super.onRestoreInstanceStateAfterPermission(savedInstanceState);
            // Restores into name and savedContactInfoItems, not into the views or contactInfoItems
            // directly; a missing name becomes an empty string.
            capturePhotoPath = savedInstanceState.getString("mCapturePhotoPath");
            name = savedInstanceState.getString("mName");
            if (name == null) {
                name = emptyString;
            }
            savedContactInfoItems = savedInstanceState.getParcelableArrayList("mContactInfoItemList");
        }

        int addContactInfoItemToView(ContactInfoItem item) {
            // No row manager yet means the item is not added and -1 is returned; callers pass this
            // position to requestFocus.
            if (infoListView == null) {
                return -1;
            }
            return infoListView.addContactInfoItem(item);
        }

        // 항목 추가
        public void onClickAddInfo(View v) {
            // With existing rows, the duplicate check runs first with isSameType true; with none,
            // the add-more menu opens directly.
            if (hasInfoItems()) {
                checkDuplicateContacts(true);
            } else {
                showAddInfoPopup();
            }
        }

        public void showAddInfoPopup() {
            if (infoListView == null) {
                return;
            }
            // A count of 0 or below means the category has no row yet. These flags and isMyProfile
            // go to ProfileAddMoreInfoActivity, and onActivityResult recomputes them when the
            // choice returns.
            boolean hasNoOrganization = infoListView.getSize(40) <= 0;
            boolean hasNoNickname = infoListView.getSize(50) <= 0;
            boolean hasNoMemo = infoListView.getSize(70) <= 0;
            boolean hasNoGroup = infoListView.getGroupViewPosition() == -1;
            ProfileAddMoreInfoActivity.invokeActivityForResult(this, REQUEST_EXPORT_MENU_ADD, hasNoOrganization, hasNoNickname, hasNoMemo, hasNoGroup, isMyProfile());
        }

        // 그룹 선택 다이얼로그
        private void showGroupSelectDialog(boolean isSameType) {
            // Builds a multi-choice group dialog: a "no group" row, then one row per custom group,
            // then a create-group footer. Confirm, cancel, footer and dismissal each get a
            // listener, and cancel, footer and dismissal also get the backup of the selection
            // taken before pending ids were applied.
            ListDialogBuilder groupDialog = new ListDialogBuilder(this, 1);
            groupDialog.setTitle(R.string.choose_group);
            ArrayList<GroupModel> cGroupList = ContactCache.getInstance().getCustomGroupList(true);

            // Only the first opening records the original selection.
            if (originalGroupIds == null) {
                originalGroupIds = new HashSet<Long>();
                originalGroupIds.addAll(selectedGroupIds);
            }

            final HashSet<Long> groupIdBackupSet = new HashSet<Long>();

            // Copied before pendingGroupIds is applied, so cancel and the footer can restore what
            // was selected when the dialog was asked for.
            groupIdBackupSet.addAll(selectedGroupIds);
            // 그룹 화면으로 이동해서 그룹을 추가하고 난 후
            if (pendingGroupIds != null) {
                // Replaces, not merges, the selection with the pending ids, then drops them so
                // they apply once.
                selectedGroupIds.clear();
                selectedGroupIds.addAll(pendingGroupIds);
                pendingGroupIds = null;
            }

            // The leading "no group" row is checked only when nothing is selected.
            groupDialog.addData(getString(R.string.does_not_select_group), false, selectedGroupIds.size() == 0);
            for (GroupModel model : cGroupList) {
                boolean isChecked = selectedGroupIds.contains(model.getId());

                // A group not selected itself is still checked when any selected id is one of its
                // related ids. Example: selection {7}, and a group with id 3 whose related ids
                // include 7, shows as checked.
                if (!isChecked) {
                    // 연관 그룹이 선택되어 있으면 체크 표시
                    for (Long id : selectedGroupIds) {
                        if (model.containRelatedGroupId(id.longValue())) {
                            isChecked = true;
                            break;
                        }
                    }

                }

                groupDialog.addData(model.getTitle(), false, isChecked);
            }

            // The footer button goes to GroupSelectionRestoreListener with the backup set.
            View footer = layoutInflater.inflate(R.layout.contact_add_new_group, null);
            View btnFooter = footer.findViewById(R.id.btnCreateGroup);
            btnFooter.setOnClickListener(new GroupSelectionRestoreListener(this, groupIdBackupSet));
            groupDialog.addFooterView(footer)
                    .setPositiveButton(R.string.confirm, new GroupSelectionConfirmListener(this));
            groupDialog.setNegativeButton(getString(R.string.cancel), new GroupSelectionCancelListener(this, groupIdBackupSet));

            groupDialog.setOnMultiChoiceListener(new GroupMultiChoiceListener(this, groupDialog, cGroupList)).setPreserveIMState(true);

            // With the leading "no group" row, index cGroupList.size() is the last row; for 4
            // custom groups the rows are 0 to 4 and index 4 is selected.
            if (isSameType) {
                groupDialog.setSelectionIndex(cGroupList.size());
            }
            // The cancel listener is attached to the created dialog, so dismissing it by back or
            // outside touch also gets the backup set.
            currentDialog = groupDialog.create();

            currentDialog.setOnCancelListener(new ClearSelectionOnCancelListener(this, groupIdBackupSet));
            currentDialog.show();
        }

        private void showPhoneTypeDialog(int pos) {
            // Four entries in a fixed order; PhoneTypeSelectListener gets the tapped index and
            // pos, where -1 means a new row.
            ListDialogBuilder phoneDialog = new ListDialogBuilder(this, 0);
            phoneDialog.setTitle(R.string.sel_info_phone_custom)
                    .addData(R.string.profile_info_phone_cellphone)
                    .addData(R.string.profile_info_phone_home)
                    .addData(R.string.profile_info_phone_work)
                    .addData(R.string.profile_info_phone_direct)
                    .setNeutralButton(R.string.cancel, null)
                    .setOnDialogListItemClickListener(new PhoneTypeSelectListener(this, pos))
                    .setPreserveIMState(true);
            currentDialog = phoneDialog.show();
        }

        private void showEmailTypeDialog(int pos) {
            // Four email entries in a fixed order; EmailTypeSelectListener gets the tapped index
            // and pos.
            ListDialogBuilder emailDialog = new ListDialogBuilder(this, 0);
            emailDialog.setTitle(R.string.sel_info_email_custom)
                    .addData(R.string.profile_info_email_home)
                    .addData(R.string.profile_info_email_work)
                    .addData(R.string.profile_info_email_etc)
                    .addData(R.string.profile_info_email_direct)
                    .setNeutralButton(R.string.cancel, null)
                    .setOnDialogListItemClickListener(new EmailTypeSelectListener(this, pos))
                    .setPreserveIMState(true);
            currentDialog = emailDialog.show();
        }

        final void showEventTypeDialog(int pos) {
            // Four event entries in a fixed order; EventTypeSelectListener gets the tapped index
            // and pos.
            ListDialogBuilder eventDialog = new ListDialogBuilder(this, 0);
            eventDialog.setTitle(R.string.sel_info_event_custom)
                    .addData(R.string.profile_info_event_birthday)
                    .addData(R.string.profile_info_event_ann)
                    .addData(R.string.profile_info_event_other)
                    .addData(R.string.profile_info_event_direct)
                    .setNeutralButton(R.string.cancel, null)
                    .setOnDialogListItemClickListener(new EventTypeSelectListener(this, pos))
                    .setPreserveIMState(true);
            currentDialog = eventDialog.show();
        }

        // 주소 타입 선택 다이얼로그
        final void showAddressTypeDialog(int pos) {
            // Four address entries in a fixed order; AddressTypeListener gets the tapped index and
            // pos.
            ListDialogBuilder addressDialog = new ListDialogBuilder(this, 0);
            addressDialog.setTitle(R.string.sel_info_address_custom)
                    .addData(R.string.profile_info_address_home)
                    .addData(R.string.profile_info_address_company)
                    .addData(R.string.profile_info_address_other)
                    .addData(R.string.profile_info_address_direct)
                    .setNeutralButton(R.string.cancel, null)
                    .setOnDialogListItemClickListener(new AddressTypeListener(this, pos))
                    .setPreserveIMState(true);
            currentDialog = addressDialog.show();
        }

        // 로딩이 완료될 때까지 대기한다.
        private void waitUntilReady() {
            // Blocks the calling thread until isLoadComplete() is true. The while loop re-checks
            // after every wake-up or interrupt, and interrupts are swallowed, so only a completed
            // load together with notifyReady() lets it return.
            synchronized (waitLock) {
                while (!isLoadComplete()) {
                    try {
                        waitLock.wait();
                    } catch (InterruptedException IE) {

                    }
                }
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Group-creation result: a returned group id is queued in pendingGroupIds, and the
            // dialog reopens either way.
            if (requestCode == 200) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing "GROUP_ID" extra yields 0.
                    long groupId = data.getLongExtra("GROUP_ID", 0L);
                    pendingGroupIds.add(Long.valueOf(groupId));
                }
                // isSameType true puts the initial selection on the last group row.
                showGroupSelectDialog(true);

            } else if (requestCode == 3) {

                // Photo results are handled only after loading has completed.
                waitUntilReady();

                if (resultCode == Activity.RESULT_OK && data != null) {

                    // The returned image is processed by ImageRotateTask, and
                    // ProfilePhotoTaskListener gets the outcome.
                    new ImageRotateTask(data, new ProfilePhotoTaskListener(this)).execute();
                } else if (resultCode == 16) {
                    // Result code 16 shows the image-change-failed toast and changes no path.
                    MessageToast.showToastMessage(ProfileEditBaseActivity.this,
                            getString(R.string.image_change_failed),
                            Toast.LENGTH_SHORT);
                } else {
                    // Any other result makes the capture path equal the shown path, so the check
                    // below deletes nothing.
                    capturePhotoPath = currentPhotoPath;
                }
                // Deletes the capture file whenever it is set and differs from the shown photo.
                // Example: after the fallback branch above both paths are equal, so nothing is
                // removed.
                if (capturePhotoPath != null && !capturePhotoPath.equals(currentPhotoPath)) {
                    deleteCapturedPhoto();
                }
            } else if (requestCode == 5) {

                // Icon results are handled only after loading has completed.
                waitUntilReady();

                if (resultCode == Activity.RESULT_OK && data != null) {

                    // -1 is the default for a missing "SELECTED_ICON" and means no icon was
                    // chosen.
                    int iconType = data.getIntExtra("SELECTED_ICON", -1);
                    if (iconType != -1) {
                        setProfileIcon(iconType);
                        // A character icon replaces any photo, so both temporary photo files are
                        // deleted and the save state is updated with the image marked changed.
                        deleteCapturedPhoto();
                        deletePickedPhoto();
                        updateSaveButtonState(true);
                    }
                }
            } else if (requestCode == REQUEST_EXPORT_MENU_ADD) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (infoListView != null) {
                        // Recomputed here because rows may have changed while the menu screen was
                        // open.
                        boolean hasNoOrganization = infoListView.getSize(40) <= 0;
                        boolean hasNoNickname = infoListView.getSize(50) <= 0;
                        boolean hasNoMemo = infoListView.getSize(70) <= 0;
                        boolean hasNoGroup = infoListView.getGroupViewPosition() == -1;
                        ProfileMenuType itemType = (ProfileMenuType) data.getSerializableExtra("SELECTED_MENU_ID");
                        switch (itemType) {
                            // Phone, email, address and event choices always open their type
                            // dialog for a new row (pos -1); memo, group, organization and
                            // nickname act only when that category has no row yet.
                            case MENU_PHONE_NUMBER: {
                                PhoneBookUtils.dismissDialog(currentDialog);
                                showPhoneTypeDialog(-1);
                                break;
                            }
                            case MENU_MEMO: {
                                if (hasNoMemo) {
                                    PhoneBookUtils.dismissDialog(currentDialog);
                                    // An empty memo row is added, and its returned position is
                                    // used to move focus to it.
                                    int position = addContactInfoItemToView(new ContactInfoItem(70, null));
                                    // 추가된 항목으로 포커스 이동
                                    infoListView.requestFocus(position);
                                }
                                break;
                            }
                            case MENU_GROUP: {
                                if (hasNoGroup) {
                                    PhoneBookUtils.dismissDialog(currentDialog);
                                    showGroupSelectDialog(false);
                                }
                                break;
                            }
                            case MENU_ORGANIZATION: {
                                if (hasNoOrganization) {
                                    PhoneBookUtils.dismissDialog(currentDialog);
                                    int position = addContactInfoItemToView(new ContactInfoItem(40, null));
                                    // 추가된 항목으로 포커스 이동
                                    infoListView.requestFocus(position);
                                }
                                break;
                            }
                            case MENU_EMAIL: {
                                PhoneBookUtils.dismissDialog(currentDialog);
                                showEmailTypeDialog(-1);
                                break;
                            }
                            case MENU_ADDRESS: {
                                PhoneBookUtils.dismissDialog(currentDialog);
                                showAddressTypeDialog(-1);
                                break;
                            }
                            case MENU_EVENT: {
                                PhoneBookUtils.dismissDialog(currentDialog);
                                showEventTypeDialog(-1);
                                break;
                            }
                            case MENU_NICKNAME: {
                                if (hasNoNickname) {
                                    PhoneBookUtils.dismissDialog(currentDialog);
                                    int position = addContactInfoItemToView(new ContactInfoItem(50, null));
                                    // 추가된 항목으로 포커스 이동
                                    infoListView.requestFocus(position);
                                }
                                break;
                            }
                        }
                    }
                }
            } else if (requestCode == 1100) {
                // The co-edit screen's result code becomes this activity's result, and the
                // activity finishes.
                setResult(resultCode);
                finish();
            } else if (requestCode == 2000) {
                // Request codes 2000 and 1 are forwarded to the matching OAuth provider.
                OAuthProvider mgr = OAuthManager.getInstance(AuthType2.FACEBOOK);
                mgr.deliverActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 1) {
                OAuthProvider mgr = OAuthManager.getInstance(AuthType2.KAKAO);
                mgr.deliverActivityResult(requestCode, resultCode, data);
            }

            // super is called for every request code, handled or not.
            super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Deletes the shown photo file and clears currentPhotoPath; returns true only when a
         * non-empty path was present.
         */
        final boolean deletePickedPhoto() {
            boolean deleted = false;
            if (!TextUtils2.isEmpty(currentPhotoPath)) {
                ImageFileHelper.deleteFile(currentPhotoPath);
                currentPhotoPath = null;
                deleted = true;
            }
            return deleted;
        }

        /**
         * Deletes the captured file and clears capturePhotoPath; returns true only when a
         * non-empty path was present.
         */
        protected final boolean deleteCapturedPhoto() {
            boolean deleted = false;
            if (!TextUtils2.isEmpty(capturePhotoPath)) {
                ImageFileHelper.deleteFile(capturePhotoPath);
                capturePhotoPath = null;
                deleted = true;
            }
            return deleted;
        }

        protected final void updateSaveButtonState(boolean imageChange) {
            // Before initialization the call is ignored completely. Afterwards imageChange true
            // latches photoChanged, and the bottom button always follows isSaveEnabled().
            if (initialized) {
                if (imageChange) {
                    photoChanged = true;
                }
                bottomButtonLayout.setEnabled(isSaveEnabled());
            }
        }

        protected final void setProfileIcon(int iconType) {
            // Clears hasProfileImage but neither deletes photo files nor marks a change;
            // resetProfileIcon and the icon result do both around this call.
            hasProfileImage = false;
            PhotoImageHelper.setCharacterIcon(profileImageView, iconType,
                    PhotoType.THUMBNAIL);

            profileIconIndex = iconType;
        }

        protected final void setProfileThumbnail(PhotoSource source,
                                                 long profileDetailId, long groupId, long photoId, int photoRot) {
            // hasProfileImage becomes true even for a source other than CONTACT or PROFILE, in
            // which case the image view is left unchanged.
            hasProfileImage = true;
            if (source == PhotoSource.CONTACT) {
                PhotoImageHelper.setContactThumbnailImage(profileImageView, profileDetailId, groupId, photoId, photoRot, R.drawable.profile_default_img_c);
            } else if (source == PhotoSource.PROFILE) {
                PhotoImageHelper.setProfileThumbnailImage(profileImageView, profileDetailId, groupId, photoId, photoRot, R.drawable.profile_default_img_c);
            }
        }

        /**
         * 화면에 보여줄 이미지는 사이즈를 줄여서 표시한다.
         */
        protected final void setProfilePhotoPath(String photoPath) {
            // capturePhotoPath is set before decoding, so on failure it still names the unusable
            // file.
            capturePhotoPath = photoPath;
            // Scales a 150 base size by device density and decodes the file into a square at most
            // that size.
            int targetSize = DownQualityImages.computeImageSizeByDeviceDensity(this, 150);
            Bitmap bitmap = DownQualityImages.resizePhoto(ProfileEditBaseActivity.this,
                    capturePhotoPath, targetSize, targetSize);

            if (bitmap != null) {
                // The old shown file is deleted before currentPhotoPath is reassigned below;
                // reversing the order would delete the new photo.
                if (!capturePhotoPath.equals(currentPhotoPath)) {
                    deletePickedPhoto();
                }

                updateSaveButtonState(true);
                profileImageView.setImageBitmap(bitmap);
                hasProfileImage = true;

                currentPhotoPath = capturePhotoPath;
            } else {
                // On a failed decode the new file is deleted unless it is the one already on
                // screen.
                if (!capturePhotoPath.equals(currentPhotoPath)) {
                    ImageFileHelper.deleteFile(photoPath);
                }
            }
        }

        /**
         * 입력된 정보를 담아 공동 편집 화면을 실행한다
         */
        protected final void launchCoEditActivity(ContactData contact) {

            // The intent is not started directly; it carries the edited values to
            // ProfileCoEditActivity.
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            if (capturePhotoPath != null) {
                intent.putExtra("PHOTO", capturePhotoPath);
            }
            // The name is added only when it is not blank.
            if (nameEditText != null && !TextUtils2.isTrimEmpty(nameEditText.getText().toString())) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, nameEditText.getText().toString());
            }
            intent.putExtra("PROFILE_ICON_TYPE", profileIconIndex);

            ArrayList<ContentValues> values = new ArrayList<ContentValues>();
            if (contactInfoItems != null) {
                for (ContactInfoItem item : contactInfoItems) {
                    // Rows whose value is blank are skipped entirely.
                    if (!TextUtils2.isTrimEmpty(item.getValue())) {
                        // The exact categories 50, 40 and 70 are checked before the super-category
                        // ranges and become nickname, organization and note rows.
                        if (item.getCategory() == 50) {
                            // 별명
                            ContentValues value = new ContentValues();
                            value.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
                            value.put(ContactsContract.CommonDataKinds.Nickname.DATA, item.getValue());
                            value.put(ContactsContract.Data.IS_PRIMARY, item.isRepresent() ? 1 : 0);
                            values.add(value);
                        } else if (item.getCategory() == 40) {
                            // 회사
                            ContentValues value = new ContentValues();
                            value.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                            value.put(ContactsContract.CommonDataKinds.Organization.COMPANY, item.getValue());
                            value.put(ContactsContract.Data.IS_PRIMARY, item.isRepresent() ? 1 : 0);
                            values.add(value);
                        } else if (item.getCategory() == 70) {
                            ContentValues value = new ContentValues();
                            value.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                            value.put(ContactsContract.CommonDataKinds.Note.NOTE, item.getValue());
                            value.put(ContactsContract.Data.IS_PRIMARY, item.isRepresent() ? 1 : 0);
                            values.add(value);
                        } else if (item.getSuperCategory() == 10) {
                            ContentValues value = new ContentValues();
                            // Categories 11, 12 and 13 become mobile, home and work; any other
                            // phone category, such as 14, becomes TYPE_CUSTOM with the row's
                            // label.
                            int type = Phone.TYPE_CUSTOM;
                            String label = null;
                            switch (item.getCategory()) {
                                case 11: {
                                    type = Phone.TYPE_MOBILE;
                                    break;
                                }
                                case 12: {
                                    type = Phone.TYPE_HOME;
                                    break;
                                }
                                case 13: {
                                    type = Phone.TYPE_WORK;
                                    break;
                                }
                                default: {
                                    type = Phone.TYPE_CUSTOM;
                                    label = item.getLabel();
                                    break;
                                }
                            }
                            value.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                            // Removes dashes and spaces only: "12-34 56" becomes "123456".
                            value.put(Phone.NUMBER, item.getValue().replaceAll("-", "").replaceAll(" ", ""));
                            value.put(Phone.TYPE, type);
                            // label stays null for the three standard types, so only custom rows
                            // carry a label.
                            value.put(Phone.LABEL, label);
                            value.put(ContactsContract.Data.IS_PRIMARY, item.isRepresent() ? 1 : 0);
                            values.add(value);
                        } else if (item.getSuperCategory() == 80) {
                            // 주소
                            ContentValues value = new ContentValues();

                            // Categories 81, 82 and 83 become home, work and other; any other
                            // address category becomes custom with the row's label.
                            int type = StructuredPostal.TYPE_CUSTOM;
                            String label = null;
                            switch (item.getCategory()) {
                                case 81: {
                                    type = StructuredPostal.TYPE_HOME;
                                    break;
                                }
                                case 82: {
                                    type = StructuredPostal.TYPE_WORK;
                                    break;
                                }
                                case 83: {
                                    type = StructuredPostal.TYPE_OTHER;
                                    break;
                                }
                                default: {
                                    type = StructuredPostal.TYPE_CUSTOM;
                                    label = item.getLabel();
                                    break;
                                }
                            }
                            value.put(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
                            value.put(StructuredPostal.FORMATTED_ADDRESS, item.getValue());
                            value.put(StructuredPostal.TYPE, type);
                            value.put(StructuredPostal.LABEL, label);
                            value.put(ContactsContract.Data.IS_PRIMARY, item.isRepresent() ? 1 : 0);
                            values.add(value);
                        } else if (item.getSuperCategory() == 20) {

                            // 이메일
                            ContentValues value = new ContentValues();
                            // Categories 21, 22 and 23 become home, work and other; any other
                            // email category becomes custom with the row's label.
                            int type = Email.TYPE_CUSTOM;
                            String label = null;
                            switch (item.getCategory()) {
                                case 21: {
                                    type = Email.TYPE_HOME;
                                    break;
                                }
                                case 22: {
                                    type = Email.TYPE_WORK;
                                    break;
                                }
                                case 23: {
                                    type = Email.TYPE_OTHER;
                                    break;
                                }
                                default: {
                                    type = Email.TYPE_CUSTOM;
                                    label = item.getLabel();
                                    break;
                                }
                            }
                            value.put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                            value.put(Email.DATA, item.getValue());
                            value.put(Email.TYPE, type);
                            value.put(Email.LABEL, label);
                            value.put(ContactsContract.Data.IS_PRIMARY, item.isRepresent() ? 1 : 0);
                            values.add(value);
                        } else if (item.getSuperCategory() == 60) {
                            // 기념일
                            ContentValues value = new ContentValues();
                            int type;
                            String label = null;
                            // Categories 61, 62 and 63 become birthday, anniversary and other; any
                            // other event category becomes custom with the row's label.
                            switch (item.getCategory()) {
                                case 61: {
                                    type = Event.TYPE_BIRTHDAY;
                                    break;
                                }
                                case 62: {
                                    type = Event.TYPE_ANNIVERSARY;
                                    break;
                                }
                                case 63: {
                                    type = Event.TYPE_OTHER;
                                    break;
                                }
                                default: {
                                    type = Event.TYPE_CUSTOM;
                                    label = item.getLabel();
                                    break;
                                }
                            }
                            value.put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
                            value.put(Event.START_DATE, item.getValue());
                            value.put(Event.TYPE, type);
                            value.put(Event.LABEL, label);
                            // DATA4 carries the row's event date type next to the start date.
                            value.put(Event.DATA4, item.getEventDateType());
                            value.put(ContactsContract.Data.IS_PRIMARY, item.isRepresent() ? 1 : 0);
                            values.add(value);
                        } else if (item.getSuperCategory() == 30) {
                            // Default groups produce no membership row.
                            if (!GroupModel.isDefaultGroup(item.getGroupId())) {
                                // 그룹
                                ContentValues value = new ContentValues();
                                value.put(ContactsContract.Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
                                value.put(GroupMembership.DATA1, item.getValue());
                                value.put(GroupMembership.DATA2, Long.valueOf(item.getGroupId()));
                                values.add(value);
                            }
                        }
                    }
                }
            }
            // All rows go under Insert.DATA; request code 1100 makes onActivityResult pass the
            // result through and finish.
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, values);
            intent.putExtra("exchangeID", exchangeId);
            ProfileCoEditActivity.invokeActivityForResult(this, contact.getRawContactId(), intent, 1100, true, false);
        }

        private void checkDuplicateContacts(boolean isSameType) {
            // Asks the row manager for new or changed numbers, then removes the ones already
            // checked.
            ArrayList<String> phoneNumbers = infoListView.getModifiedOrAddPhoneNumbers(getCurrentContact());
            if (phoneNumbers != null && phoneNumbers.size() > 0) {
                // Iterating from the end keeps unvisited indices stable while removing. Example:
                // ["a","b","c"] with "b" known leaves ["a","c"].
                for (int i = phoneNumbers.size() - 1; i >= 0; i--) {
                    if (phoneNumberExistsMap.containsKey(phoneNumbers.get(i))) {
                        phoneNumbers.remove(i);
                    }
                }
            }

            ContactDetailModel currentContact = getCurrentContact();
            // A missing current contact is sent as id -1.
            infoListView.checkDuplicateContacts(phoneNumbers, isSameType, currentContact == null ? -1L : currentContact.getContact().getId());
        }

        final protected void setExchangeId(long exchangeId) {
            this.exchangeId = exchangeId;
            // Only values above -1 set the flag. Example: 0 sets it, and a later -1 changes
            // exchangeId but leaves the flag true.
            if (exchangeId > -1) {
                hasExchangeId = true;
            }
        }

        final protected void updateExchangeSearchLog(ContactData contact) {
            // Does nothing unless an exchange id was set; otherwise it looks up the contact by raw
            // contact id and updates the search log with exchangeId.
            if (hasExchangeId) {
                SearchLogDao.updateExchangeSearchLogToContact(
                        ContactCache.getInstance().getContactById(contact.getRawContactId()), exchangeId);
            }
        }

        protected abstract ArrayList<ContactInfoItem> loadContactInfoItems();

        /**
         * Decides whether the image menu shows the two social entries, and is passed to the
         * add-more menu.
         */
        protected abstract boolean isMyProfile();

        protected abstract void bindContactInfo();

        /**
         * Called during onCreateAfterPermission before initialized is true.
         */
        protected abstract void setupPhotoView();

        protected abstract void refreshView();

        /**
         * Drives the bottom button's enabled state in updateSaveButtonState.
         */
        protected abstract boolean isSaveEnabled();

        /**
         * Chooses in onClickAddInfo between running the duplicate check first and opening the
         * add-more menu directly.
         */
        protected abstract boolean hasInfoItems();

        /**
         * May return null; the duplicate check then sends contact id -1.
         */
        protected abstract ContactDetailModel getCurrentContact();

        /**
         * Must become true, followed by a notifyReady() call, for a thread blocked in
         * waitUntilReady to continue.
         */
        protected abstract boolean isLoadComplete();

        protected abstract boolean isPhotoLoaded();

        @Override
        public void showProgressDialog(String title, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super.showProgressDialog(title, indeterminate, cancelable,
                    cancelListener);
            // The overlay is shown after the dialog is requested.
            progressBackground.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideProgressDialog() {
            // The overlay is hidden before the dialog is dismissed.
            progressBackground.setVisibility(View.GONE);
            super.hideProgressDialog();
        }

    }

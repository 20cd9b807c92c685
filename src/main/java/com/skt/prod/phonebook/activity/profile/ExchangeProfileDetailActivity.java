/*
 * Shows the detail screen for a contact held in an ExchangeContactModel instead of a stored local
 * contact. The model arrives as a Parcelable extra, is read in initParamData, and is saved to and
 * restored from instance state. It feeds the photo, the name, the domain label and the phone,
 * organization, email and address rows, and its phone numbers become the base class's phoneNumbers
 * for call-log lookup. The static helpers sendContact and saveContact act on the activity's
 * exchangeContact. A save started with request code 1100 can close the screen through
 * onActivityResult.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.image.PhotoImageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Exchange 연락처 상세 Activity
 * 
 */
public class ExchangeProfileDetailActivity extends ProfileDetailBaseActivity {

    /**
     * Built at field initialization with this activity, and handed to the base class through
     * mSingleClickListener in initParamData.
     */
    private SingleClickListener singleClickListener = new ExchangeProfileClickListener(this);
    ExchangeContactModel exchangeContact;

    /**
     * 연락처 공유 (대표번호가 없거나 내 프로필 이름이 없으면 안내)
     */
    static void sendContact(ExchangeProfileDetailActivity activity) {

        // The checks run in this order. A blank primary phone (whitespace only counts as blank)
        // shows a toast. An unfilled own-profile name opens the fill-name popup. Only when both
        // pass is the "SNDC" click recorded and the name plus primary phone shared.
        if (TextUtils2.isTrimEmpty(activity.exchangeContact.getPrimaryPhone())) {
            MessageToast.showToastMessage(activity, R.string.profile_send_contact_nohave_num, Toast.LENGTH_SHORT);
        } else if (!ProfileDao.isMyProfileNameFilled()) {
            ProfileMyEditActivity.showFillMyProfileNamePopup(activity);
        } else {
            StatManager.getInstance()
                    .addClickAction(ExchangeProfileDetailActivity.class.getSimpleName(), "SNDC");
            CommunicationLauncher.getInstance()
                    .commShareNotSavedContacts(activity, activity.getDisplayName(), activity.exchangeContact.getPrimaryPhone());
        }
    }

    /**
     * Exchange 연락처를 내 연락처로 저장
     */
    static void saveContact(ExchangeProfileDetailActivity activity) {

        StatManager.getInstance()
                .addClickAction(ExchangeProfileDetailActivity.class.getSimpleName(), "SAVE");
        // Request code 1100 is the same value that onActivityResult tests in order to finish this
        // screen.
        CommunicationLauncher.getInstance().commSaveExchangeContactForResult(activity, activity.exchangeContact, 1100);
    }

    /**
     * Exchange 연락처 상세 Activity 호출
     * 
     * @param activity
     * @param exchangeContact
     */
    public static void invokeActivity(Activity activity, ExchangeContactModel exchangeContact) {

        Intent intent = new Intent(activity, ExchangeProfileDetailActivity.class);
        // The key is the simple class name, and both initParamData and instance-state saving use
        // the same key.
        intent.putExtra(ExchangeContactModel.class.getSimpleName(), exchangeContact);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreateAfterPermission(final Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        reloadInitialPage();

        // Registers the call-log receiver only when a first phone number exists;
        // onDestroyAfterPermission applies the same test before unregistering, keeping the two
        // calls paired.
        if (!TextUtils2.isTrimEmpty(getFirstPhoneNumber())) {
            registerCallLogReceiver();
        }
    }

    @Override
    protected void onDestroyAfterPermission() {
        super.onDestroyAfterPermission();

        if (!TextUtils2.isTrimEmpty(getFirstPhoneNumber())) {
            unregisterCallLogReceiver();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.skt.prod.phonebook.activity.profile.ProfileDetailBaseActivity#initParamData()
     */
    @Override
    protected final void initParamData() {

        Intent intent = getIntent();
        exchangeContact = (ExchangeContactModel) intent.getParcelableExtra(ExchangeContactModel.class
                .getSimpleName());

        // 통화기록 조회용 전화번호 리스트 저장
        ArrayList<String> phoneNumbers = new ArrayList<String>();
        // Copies each phone number string out of the model so the base class can query call logs
        // for this contact.
        List<PhoneNumber> phoneList = ProfileDataMapper.getPhoneDataList(exchangeContact);
        for (PhoneNumber phoneData : phoneList) {
            phoneNumbers.add(phoneData.getPhoneNumber());
        }
        this.phoneNumbers = phoneNumbers;

        // Installs this screen's click handler for the base class to use.
        mSingleClickListener = singleClickListener;
    }

    /*
     * (non-Javadoc)
     * @see com.skt.prod.phonebook.activity.profile.ProfileDetailBaseActivity#initView()
     */
    @Override
    protected final void initView() {

        // GNB 설정
        mCommonTopMenu.setTitle(R.string.profile_title);
        showAddRightButton();

        // 이미지 설정
        PhotoImageHelper.setFullImage(mImageBG, exchangeContact);

        setDisplayName(getDisplayName(), false);

        // 연락처 저장/ 공유 버튼
        mSaveContactBtn.setVisibility(View.VISIBLE);
        mSendContactBtn.setVisibility(View.VISIBLE);

        // Exchange 는 범용 도메인 텍스트 표시
        exchangeDomainText.setVisibility(View.VISIBLE);
        // A non-empty domain is shown upper-cased using the default locale. A null or empty domain
        // falls back to a default string resource.
        String exchangeDomain = AccountPreferences.getInstance().getExchangeServerAccountDomain();
        if (TextUtils2.isNotEmpty(exchangeDomain)) {
            exchangeDomainText.setText(exchangeDomain.toUpperCase(Locale.getDefault()));
        } else {
            // 입력되지 않았을 경우 기본 텍스트 내용(EXCHANGE)을 설정
            exchangeDomainText.setText(R.string.setting_exchange_server_default_domain);
        }

        // Info Section
        ProfileInfoFiller.addPhoneNumbers(this, exchangeContact);
        ProfileInfoFiller.addOrganizationInfo(this, exchangeContact);
        ProfileInfoFiller.addEmailInfo(this, exchangeContact);
        ProfileInfoFiller.addAddressInfo(this, exchangeContact);
    }

    @Override
    protected final void showMoreMenuPopup() {

        // 더보기 팝업 메닌용 Dialog 표시
        DropdownMenuBuilder builder = new DropdownMenuBuilder(this);
        // Adds the block, pick-call-log and delete-call-log items in that order; the shown dialog
        // is kept in loadingDialog.
        setMenuPosition(builder);

        addBlockMenuItem(builder);

        addPickCallLogMenuItem(builder);

        addDeleteCallLogMenuItem(builder);

        builder.setItemClickListner(new ExchangeProfileDialogListener(this));
        loadingDialog = builder.show();
    }

    @Override
    protected void onSaveInstanceStateAfterPermission(Bundle outState) {
        super.onSaveInstanceStateAfterPermission(outState);
        outState.putParcelable(ExchangeContactModel.class.getSimpleName(), exchangeContact);
    }

    @Override
    protected void onRestoreInstanceStateAfterPermission(Bundle savedInstanceState) {
        // Restores the model before the base class restore runs, so exchangeContact is already set
        // during super's processing.
        exchangeContact = savedInstanceState.getParcelable(ExchangeContactModel.class
                .getSimpleName());
        super.onRestoreInstanceStateAfterPermission(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 연락처 저장 요청의 결과가 13 또는 14이면 화면 종료
        if (requestCode == 1100
                && (resultCode == 13 || resultCode == 14)) {

            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final String getDisplayName() {

        // Joins the last name and first name with no separator, so "A" and "B" give "AB". When
        // both are empty, the model's display name is used, and if that is empty too, the noname
        // resource.
        String result = "";

        if (TextUtils2.isNotEmpty(exchangeContact.getLastName())) {
            result += exchangeContact.getLastName();
        }

        if (TextUtils2.isNotEmpty(exchangeContact.getFirstName())) {
            result += exchangeContact.getFirstName();
        }

        if (!TextUtils2.isNotEmpty(result)) {
            if (TextUtils2.isNotEmpty(exchangeContact.getDisplayName())) {
                result = exchangeContact.getDisplayName();
            } else {
                result = getString(R.string.noname);
            }
        }

        return result;
    }
}

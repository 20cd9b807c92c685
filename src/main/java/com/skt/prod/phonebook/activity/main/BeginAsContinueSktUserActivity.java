/*
 * Offers a returning user the choice to continue with an existing account. It shows the device
 * user's name and the account's contact and group counts from a SetupInfo passed in the intent.
 * invokeActivity stores the SetupInfo under its class simple name, and onCreateAfterPermission
 * reads it back under the same key. Both buttons share one click listener. startContinue either
 * opens the login screen with request code 404 or starts a single ContinueSktUserRequest behind a
 * held progress dialog. A RESULT_OK for 404 or 413 closes this screen.
 */
package com.skt.prod.phonebook.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.membership.SetupInfo;
import com.skt.prod.phonebook.activity.regist.LoginWithCheckDialog;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

public class BeginAsContinueSktUserActivity extends MandatoryPermissionActivity {
	private static String LOG_TAG = "";

	/*************************************************************************************************************/
	// static
	/*************************************************************************************************************/
	public static void invokeActivity(Activity activity, SetupInfo accountInfo) {
		Intent intent = new Intent(activity, BeginAsContinueSktUserActivity.class);
		intent.putExtra(SetupInfo.class.getSimpleName(), accountInfo);
		activity.startActivity(intent);
	}

	/**
	 * 로그인이 필요하면 로그인 화면을, 아니면 이어하기 작업을 한 번만 시작한다.
	 */
	static void startContinue(BeginAsContinueSktUserActivity activity) {
		if (activity.accountInfo.isLoginNeeded()) {
			LoginWithCheckDialog.invokeActivityForResult(activity, activity.accountInfo.getSetupType(),
					activity.accountInfo.getLoginIdHint(), 404);
		} else if (!activity.continueStarted) {
			activity.continueStarted = true;
			new ContinueSktUserRequest(activity).execute();
			activity.showProgressDialogHold(R.string.account_common_progress);
		}
	}

	/*************************************************************************************************************/
	// override methods
	/*************************************************************************************************************/
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		setContentView(R.layout.activity_begin_as_continue_skt_user);
		
		// accountInfo is required: the lines below and startContinue call its getters without a
		// null check.
		accountInfo = (SetupInfo)this.getIntent().getSerializableExtra(SetupInfo.class.getSimpleName());
		
		// 계정 정보(이름).
		// 이름이 없으면 안보임.
		// 이름이 전화번호와 같으면 서식 맞춤.
		// 최대길이를 제한해서 "..."으로 생략 표시.
		TextView nameLabel = (TextView)findViewById(R.id.beginAccountName);
		String name = AccountContactStore.getDeviceUserName();
		String phoneNumber = TelephonyUtils.getDevicePhoneNumber();
		// A blank name, or a name that is itself a mobile number, is replaced by the formatted
		// device number. If the device number is also blank, the name becomes empty.
		if (TextUtils2.isTrimEmpty(name) || TextUtils2.isMobilePhoneNumber(name)) {
			if (TextUtils2.isTrimEmpty(phoneNumber) == false) {
				name = PhoneFeatureHelper.getRegExPhoneNumber(phoneNumber);
			} else {
				name = "";
			}
		}
		if (TextUtils2.isTrimEmpty(name)) {
			// INVISIBLE rather than GONE keeps the label's space in the layout, so the rest of the
			// screen does not shift.
			nameLabel.setVisibility(View.INVISIBLE);
		} else {
			// The byte limit comes from an integer resource, and "..." is the suffix for a name
			// that gets cut.
			int maxByteLength = this.getResources().getInteger(R.integer.begin_as_skt_user_user_name_max_byte_length);
			String cutName = TextUtils2.cutByteLength(name, maxByteLength, "...");
			nameLabel.setText(this.getString(R.string.account_tutorial_name, cutName));
		}
		
		TextView contactLabel = (TextView)findViewById(R.id.beginContinueContactLabel);
		TextView groupLabel = (TextView)findViewById(R.id.beginContinueGroupLabel);
		int contactCount = accountInfo.getContactCount();
		int groupCount = accountInfo.getGroupCount();

		// For a dormant user, only the guide text is shown and the count layout is removed, even
		// if counts were supplied.
		if (accountInfo.isDormantUser()) {
			// 이용중지 가입자, 연락처, 그룹 정보 없음
			TextView etcInfoLabel = (TextView)findViewById(R.id.beginContinueEtcInfo);
			etcInfoLabel.setText(R.string.dormant_user_continue_guide_text);
			findViewById(R.id.continueCountLayout).setVisibility(View.GONE);
		} else {
			// 휴면이 아닌 가입자, 정상/오류 처리
			if (contactCount >= 0 && groupCount >= 0) {
				// getQuantityString uses the first count to pick the plural form and the second as
				// the format argument, which is why each count is passed twice.
				String groupCountString = this.getResources().getQuantityString(R.plurals.account_continue_begin_desc_group_count, groupCount, groupCount);
				String contactCountString = this.getResources().getQuantityString(R.plurals.account_continue_begin_desc_contact_count, contactCount, contactCount);
				groupLabel.setText(groupCountString);
				contactLabel.setText(contactCountString);
			} else {
				TextView etcInfoLabel = (TextView)findViewById(R.id.beginContinueEtcInfo);
				etcInfoLabel.setText(R.string.account_continue_begin_desc1_exception);
				findViewById(R.id.continueCountLayout).setVisibility(View.GONE);
			}
		}
		
		findViewById(R.id.beginContinueBtn).setOnClickListener(clickListener);
		findViewById(R.id.beginStartNewLabel).setOnClickListener(clickListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 404 is the login screen opened by startContinue. A canceled login or 413 result leaves
		// the user here to choose again.
		switch (requestCode) {
			case 404:
			case 413:
				if (resultCode == RESULT_OK) {
					this.finish();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	
	/*************************************************************************************************************/
	// members
	/*************************************************************************************************************/
	private SingleClickListener clickListener = new BeginContinueClickListener(this);
	
	/** 결과 받아오는 중에는 추가 화면 출력 불가. */
	boolean continueStarted;
	
	/**
	 * Set in onCreateAfterPermission before the listeners are attached, and read by startContinue
	 * on every click.
	 */
	SetupInfo accountInfo;
}

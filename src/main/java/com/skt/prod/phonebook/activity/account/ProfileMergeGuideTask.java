/*
 * Background task that builds the profile-merge guide text and shows it in the profile_merge_guide
 * view, with a held progress dialog over each run. Runs are serialized through the activity's
 * lock, pendingCount and syncTask. When a run ends with pendingCount above zero, it resets the
 * count and starts a fresh task; otherwise it clears syncTask. A finishing activity skips both the
 * UI update and the rescheduling.
 */
package com.skt.prod.phonebook.activity.account;

import android.widget.TextView;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

final class ProfileMergeGuideTask extends SafeAsyncTask {
	final LineManagementActivity activity;
	
	ProfileMergeGuideTask(LineManagementActivity a) {
		activity = a;
	}

	ProfileMergeGuideTask(LineManagementActivity a, byte unused) {
		this(a);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildProfileMergeGuide();
	}

	@Override
	protected void onPostExecute(Object result) {
        final String guide = (String)result;
        // When the activity is finishing, the dialog is not hidden and syncTask keeps its value.
        if (!activity.isFinishing()) {
            TextView guideView = (TextView) activity.findViewById(R.id.profile_merge_guide);
            if (guideView != null) {
                guideView.setText(guide);
            }
            activity.hideProgressDialog();

            synchronized (activity.lock) {
                // Any number of requests that arrive during a run collapse into one rerun, because
                // the count is reset to 0 rather than decremented.
                if (activity.pendingCount > 0) { // 보류 중이면 즉시 업데이트한다
                	activity.pendingCount = 0;
                	activity.syncTask = new ProfileMergeGuideTask(activity);
                	activity.syncTask.execute();
                } else {
                	activity.syncTask = null;
                }
            }
        }
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.listing_up_device_info);
	}
	
    /**
     * 프로필 통합 시 안내 메시지를 만들어서 반환한다
     */
    private String buildProfileMergeGuide() {
        String myPhoneNumberDeco = "";
        String mePhoneNumberDeco = "";

        String phoneNumberDeco = "";
        try {
        	// 단말번호
        	mePhoneNumberDeco = PhoneFeatureHelper.getRegExPhoneNumber(activity.line.mMobilePhoneNumber);
            // ME 정보 취득
        	ContactProfile meProfile = ProfileDao.getMyProfile();
        	String myPhoneNumber = "";
    		// Without a stored profile, the empty string is what gets formatted as the profile
    		// number.
    		if (meProfile != null) {
    			myPhoneNumber = meProfile.getPhone();
    		}
            myPhoneNumberDeco = PhoneFeatureHelper.getRegExPhoneNumber(myPhoneNumber);

            phoneNumberDeco = activity.line.mMobilePhoneNumber;
            phoneNumberDeco = PhoneFeatureHelper.getRegExPhoneNumber(phoneNumberDeco);

            // 프로필 병합 관련 설명
            return String.format(activity.getString(R.string.account_format_profile_merge_guide), mePhoneNumberDeco, phoneNumberDeco, myPhoneNumberDeco);

        } catch (Exception e) {
            // 오류 시 빈 문자열을 반환한다
        }

        // Any exception while reading the profile or formatting yields an empty guide, which
        // onPostExecute still writes to the view.
        return "";
    }

}

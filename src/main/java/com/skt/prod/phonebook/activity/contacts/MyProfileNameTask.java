/*
 * Background task that reads the user's profile name through ProfileDao and hands it to the share
 * dialog's profileName field when it finishes. Any failure is ignored, so the field then stays
 * null.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.profile.ProfileDao;

/**************************************************************************
 *
 *  Description : 내 프로필 정보 가져오는 Task - AsyncTask 활용백그라운드
 *
 **************************************************************************/
final class MyProfileNameTask extends SafeAsyncTask {
    
    private String profileName;
    
    private final ContactShareDialog dialog;
    
    MyProfileNameTask(ContactShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadMyProfileName();
    }

    @Override
    protected final void onPostExecute(Object object) {
        dialog.profileName = profileName;
    }
    
    /**
     * The name is kept in a field rather than returned; doInBackground returns null, and
     * onPostExecute copies the field to the dialog.
     */
    private Void loadMyProfileName() {
        try {
            profileName = ProfileDao.getMyProfile().getName();
        }
        catch (Exception e) {
            // 현재는 내프로필에 대해서 에러처리를 하지 않는다.
        }
        return null;
    }
}

package com.skt.prod.phonebook.database;

import android.content.Intent;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.profile.CachedContactDao;

import java.util.ArrayList;

/**
 * 주소록 리스트를 DB 에 저장한다.
 */
final class SaveContactListTask extends SafeAsyncTask<Void, Void, Void> {

    final ContactCache owner;
    /**
     * The lists are stored by reference, so changes made to them before the task runs change what
     * is saved.
     */
    final ArrayList contacts;
    final ArrayList groups;
    final ArrayList extras;

    /**
     * 생성자
     *
     * @param contactCache 캐쉬
     * @param contacts     연락처 리스트
     * @param groups       그룹 리스트
     * @param extras       연락처 리스트
     */
    SaveContactListTask(ContactCache contactCache, ArrayList contacts, ArrayList groups, ArrayList extras) {
        this.owner = contactCache;
        this.contacts = contacts;
        this.groups = groups;
        this.extras = extras;
    }

    @Override
    protected Void doInBackground(Void... args) {

        // DB 에 저장
        saveContacts();

        return null;
    }

    // DB 에 저장
    private Void saveContacts() {
        //갱신된 주소록 리스트를 주소록 복사본에 저장한다.
        try {
            //전체 주소록 저장
            CachedContactDao.getInstance().saveContactListToDB(this.contacts, this.groups, this.extras);
        } catch (Exception sqle) {
            // 저장 실패 시 전체 연락처 목록으로 다시 저장
            try {
                // If saving the given lists fails, the owner's whole contactList is saved instead;
                // a failure there is ignored.
                CachedContactDao.getInstance().saveFullContactListToDB(this.owner.contactList);
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        //전체 주소록 복사본 백업이 완료되면 전체 주소록 복사본 새로고침
        final Intent cacheIntent = new Intent("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_CACHE_DB");
        // Sent after the background save whether or not either save succeeded.
        cacheIntent.putExtra("REFRESH_CONTACTS_DB_TYPE_EXTRA", 2);
        TpdApplication.getInstance().sendBroadcast(cacheIntent);
    }
}

/*
 * Runs on its own thread, taking reload requests one at a time from RefreshScheduler's shared
 * queue and dispatching them by type. Types 2 and 4 reload ContactCache's contacts or groups, type
 * 1 reloads both, and type 5 rebuilds ImageProfileCache's map. When TAccountHelper finds no
 * account, both caches are cleared first; the request is then dropped unless AccountPreferences
 * reports OEM account creation completed, in which case createAccount runs and the request
 * proceeds.
 */
package com.skt.prod.phonebook.database;

import android.content.Intent;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.ImageProfileModel;
import com.skt.prod.phonebook.database.profile.ImageProfileDao;
import com.skt.prod.phonebook.util.BroadcastUtil;

import java.util.Collections;
import java.util.Map;

final class RefreshWorker extends Thread {

    final RefreshScheduler owner;

    private RefreshWorker(RefreshScheduler owner) {
        this.owner = owner;
    }

    RefreshWorker(RefreshScheduler owner, byte dummy) {
        this(owner);
    }

    @Override
    public void run() {

        while (true) {
            // Any exception from one request is caught inside the loop, so the thread goes on to
            // serve later requests.
            try {
                // take blocks until a request arrives, so the thread waits rather than polling.
                int reloadType = RefreshScheduler.pendingRefreshes.take();

                if (!TAccountHelper.isExistTAccount()) {
                    ContactCache.getInstance().clearCache();
                    ImageProfileCache.getInstance().clearCache();
                    if (!AccountPreferences.getInstance().getCreateOemAccountCompleted()) {
                        continue;
                    }
                    TAccountHelper.createAccount();
                }

                // A type matching no case, such as 3, is taken from the queue and does nothing.
                switch (reloadType) {
                    case 2:
                        ContactCache.getInstance().reloadContactList();
                        break;
                    case 4:
                        ContactCache.getInstance().reloadGroupList();
                        break;
                    // For the combined request, groups are reloaded before contacts.
                    case 1:
                        ContactCache.getInstance().reloadGroupList();
                        ContactCache.getInstance().reloadContactList();
                        break;
                    case 5:

                        final ImageProfileCache cache = ImageProfileCache.getInstance();
                        // The rebuild is skipped unless something has marked the cache dirty since
                        // the last load.
                        if (cache.dirty && TAccountHelper.isCurrentAccountTContact()) {

                            // The table is read before the write lock is taken, so lookups are
                            // held up only for the swap itself.
                            Map<String, ImageProfileModel> profileMap = ImageProfileDao.getNormalNumberToImageProfileMap();

                            try {
                                cache.writeLock.lock();

                                // The new map and both flags are set while holding the write lock,
                                // the same lock family lookups read under.
                                cache.profileMap = Collections.unmodifiableMap(profileMap);
                                cache.dirty = false;
                                cache.loaded = true;
                            } finally {
                                cache.writeLock.unlock();
                            }

                            //새로고침 BroadCast
                            final Intent refreshIntent = new Intent("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");
                            refreshIntent.putExtra("REFRESH_CONTACTS_DB_TYPE_EXTRA", 10);
                            BroadcastManager.getInstance(TpdApplication.getInstance()).sendBroadcast(refreshIntent);
                            BroadcastUtil.sendGlobalBroadcast(new Intent("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB")
                                    .putExtra("REFRESH_CONTACTS_DB_TYPE_EXTRA", 2));
                        }
                        break;
                }
            } catch (Exception ignore) {
            }
        }//while
    }
}

/*
 * Calls getGroupMap on its ContactCache off the calling thread, then reports completion back to
 * ContactCache in onPostExecute.
 */
package com.skt.prod.phonebook.database;

import com.skt.prod.comm.lib.common.SafeAsyncTask;

final class CacheReloadTask extends SafeAsyncTask<Void, Void, Void> {

    final ContactCache owner;

    private CacheReloadTask(ContactCache owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Only the call's effect on the owner matters here; the returned map is dropped.
        this.owner.getGroupMap();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        ContactCache.onCacheReloadFinished(this.owner);
    }

    CacheReloadTask(ContactCache owner, byte dummy) {
        this(owner);
    }
}

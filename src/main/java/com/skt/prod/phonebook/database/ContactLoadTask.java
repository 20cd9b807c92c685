/*
 * Runs getCachedContactMapById off the calling thread and, once it returns, reports through
 * ContactCache.onContactLoadFinished in onPostExecute, so the finish is signalled only after the
 * map is built.
 */
package com.skt.prod.phonebook.database;

import com.skt.prod.comm.lib.common.SafeAsyncTask;

/**
 * Background build of the contact map by id, started by getContactById on its first miss. It is
 * the contact counterpart of CacheReloadTask, which does the same for the group map.
 */
final class ContactLoadTask extends SafeAsyncTask<Void, Void, Void> {

    final ContactCache owner;

    private ContactLoadTask(ContactCache owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Builds the id map from the loaded list; the map stays in the cache, nothing is kept
        // here. Completion is reported through onContactLoadFinished.
        this.owner.getCachedContactMapById();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        ContactCache.onContactLoadFinished(this.owner);
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one, letting
     * ContactCache create the task.
     */
    ContactLoadTask(ContactCache owner, byte dummy) {
        this(owner);
    }
}

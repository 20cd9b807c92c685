/*
 * Toggles one contact's favorite flag: the pre-execute step shows a progress dialog, the
 * background step writes the new flag through ContactCache, and the post-execute step hides the
 * dialog and passes the Boolean outcome to the listener.
 */
package com.skt.prod.phonebook.business.task;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;

public final class FavoriteToggleTask extends SafeAsyncTask<Void, Integer, Boolean> {
    
    private static String sPlaceholder = null;
    
    private MandatoryPermissionActivity activity = null;
    
    private ContactData contact = null;
    
    private TaskListener listener = null;
    
    public FavoriteToggleTask(MandatoryPermissionActivity activity, ContactData contact, TaskListener listener) {
        this.activity = activity;
        this.contact = contact;
        this.listener = listener;
    }
    
    @Override
    protected final void onPreExecute() {
        activity.showProgressDialog("", false, true, null);
    }
    
    private Boolean toggleFavoriteInDb() {
        Boolean result = false;
        try {
            // Locking on the contact keeps the read of isFavorite, the cache write and the
            // in-memory flip together, so two of these tasks on the same contact cannot both write
            // the same new value; the object's flag is flipped only when the cache reports
            // success, keeping it in step with the stored state.
            synchronized(contact) {
                result = ContactCache.getInstance().setFavorite(contact.getRawContactId(), !contact.isFavorite());
                if(result) {
                    contact.toggleFavorite();
                }
            }
        } catch (Exception e) {
            // Any exception from the cache is reported to the listener as false.
            result = false;
        }
        return result;
    }
    
    @Override
    protected final Boolean doInBackground(Void... params) {
        return toggleFavoriteInDb();
    }
    
    @Override
    protected final void onPostExecute(Boolean result) {
        activity.hideProgressDialog();
        
        // The listener is optional, and the dialog is hidden whether or not one was given.
        if(listener != null) {
            listener.onTaskFinished(result);
        }
    }
}

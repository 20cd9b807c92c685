/*
 * Runs the checks a contact must pass before a profile connection is offered, in the background
 * behind a cancelable progress dialog. The checks run in a fixed order and stop at the first one
 * that blocks: the contact needs a mobile number, that number is made primary if it is not
 * already, the user's own profile name must be filled in, and no recent request may be pending for
 * the primary number. The outcomes reach onPostExecute as an EnumSet, which shows the matching
 * dialog or toast or moves on to the confirm dialog.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.database.profile.ProfileDao;

import java.util.EnumSet;

final class ProfileConnectTask extends SafeAsyncTask
{
    public ProfileConnectTask(ProfileConnectActivity activity, ContactData contactData)
    {
        super();
        this.activity = activity;
        this.contactData = contactData;
    }

    protected final void onPreExecute()
    {
        activity.showProgressDialog(null, true, true, new ProfileConnectCancelListener(this));
    }

    protected final Object doInBackground(Object params[])
    {
        // With no mobile number at all, nothing else is checked or changed.
        if(!contactData.hasMobilePhoneNumber())
            return EnumSet.of(ProfileConnectResult.NO_PHONE_NUMBER);
        
        boolean numberChanged = false;
        // Only a successful switch counts as a change; a failed switch stops the checks, so later
        // checks never run.
        if(!contactData.isPrimaryPhoneNumberMobile())
        {
        	numberChanged = changePrimaryPhoneNumber();
            if(!numberChanged)
                return EnumSet.of(ProfileConnectResult.PRIMARY_NUMBER_CHANGE_FAIL);
        }
        
        if(!ProfileDao.isMyProfileNameFilled())
        {
        	EnumSet connectResult = EnumSet.of(ProfileConnectResult.MY_PROFILE_NAME_EMPTY);
            // PRIMARY_NUMBER_CHANGED is added to whichever outcome ends the checks, so the caller
            // still learns that the contact was modified.
            if(numberChanged)
                connectResult.add(ProfileConnectResult.PRIMARY_NUMBER_CHANGED);
            return connectResult;
        } else
        {
            // This uses contactData as reloaded after a switch, so the pending check looks up the
            // new primary number.
            if(ProfileConnectionPendingRequests.isAlreadyRequestedButTimeElapsedLittle(contactData.getPrimaryPhoneNumber(true)))
            {
                EnumSet connectResult = EnumSet.of(ProfileConnectResult.ALREADY_REQUESTED);
                
                if(numberChanged)
                {
                	connectResult.add(ProfileConnectResult.PRIMARY_NUMBER_CHANGED);
                }
                return connectResult;
            }
            
            EnumSet connectResult = EnumSet.of(ProfileConnectResult.SUCCESS);
            if(numberChanged)
                connectResult.add(ProfileConnectResult.PRIMARY_NUMBER_CHANGED);
            return connectResult;
        }
    }

    protected final void onPostExecute(Object result)
    {
        EnumSet results = (EnumSet)result;
        activity.hideProgressDialog();
        // An EnumSet iterates in declaration order, so PRIMARY_NUMBER_CHANGED is handled before
        // the outcome it accompanies. For example, {PRIMARY_NUMBER_CHANGED, SUCCESS} first sets
        // result code 202 and the updated contact, then opens the confirm dialog.
        for(ProfileConnectResult profileConnectResult : (Iterable<ProfileConnectResult>)results)
        {
            switch(profileConnectResult)
            {
            	case NO_PHONE_NUMBER:
            		activity.showNoPhoneNumberToast();
            		activity.finish();
            		continue;
            	case PRIMARY_NUMBER_CHANGE_FAIL:
            		MessageDialog.getNewMessageDialog(activity, R.string.general_error, new ProfileConnectFailDismissListener(this)).show();
            		continue;
            	case PRIMARY_NUMBER_CHANGED:
                    activity.setResult(202);
                    // contactData here is the copy reloaded from the cache after the switch.
                    activity.mContactsModel = contactData;
                    continue;
            	case MY_PROFILE_NAME_EMPTY:
            		ProfileMyEditActivity.showFillMyProfileNamePopupWithActivityDestroy(activity);
            		continue;
            	case ALREADY_REQUESTED:
            		MessageDialog.getNewMessageDialog(activity, R.string.multi_confirm_single_profile_connect_pending, new ProfileConnectPendingDismissListener(this)).show();
            		continue;
            	case SUCCESS:
            		activity.showConnectConfirmDialog();
            		continue;
            	default:
            		continue;
            }
        }

    }

    /**
     * Makes the contact's mobile number its primary phone. Every phone row is cleared and marked
     * with edit type 2, then the row at the mobile index is set as primary and the model is saved
     * through ContactCache. On success contactData is reloaded from the cache; any exception,
     * including an index outside the phone list, returns false.
     */
    private boolean changePrimaryPhoneNumber()
    {
        try
        {
        	ContactDetailModel contactModel = AccountContactStore.getContactDetail(contactData.getRawContactId());
            int mobilePhoneNumberIndex = contactData.getMobilePhoneNumberIndex();
            for(ContactDataRow row : contactModel.getPhoneDataList())
            {
                row.setIsPrimary(0);
                row.setEditType(2);
            }
            
            PhoneNumber phoneNumber = (PhoneNumber)contactModel.getPhoneDataList().get(mobilePhoneNumberIndex);
            phoneNumber.setIsPrimary(1);
            phoneNumber.setEditType(2);
            boolean modified = ContactCache.getInstance().modifyContact(contactModel);
            if(modified)
                contactData = ContactCache.getInstance().getContactById(contactData.getRawContactId());
            return modified;
        }
        catch(Exception exception)
        {
            return false;
        }
    }

    final ProfileConnectActivity activity;
    private ContactData contactData;
}

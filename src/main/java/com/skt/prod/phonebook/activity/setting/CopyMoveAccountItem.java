/*
 * Holds one account choice for the copy/move screen: the account, a contact count, an enabled
 * flag, an iCloud flag and an optional list of selected contact ids. The icon, the display name
 * and equality all branch on the iCloud flag. iCloud items, which the activity creates with a null
 * account, use fixed resources and compare equal to every other iCloud item, while other items
 * compare by Account. The item travels through a Parcel with the field order shared by
 * writeToParcel and the Parcel constructor.
 */
package com.skt.prod.phonebook.activity.setting;

import android.accounts.Account;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.sync.server.ServerContactSync;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

public class CopyMoveAccountItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CopyMoveAccountItemCreator();

    private Account account = null;
    private int count = 0;
    private boolean enabled;
    private boolean icloud;
    private ArrayList<Long> selectedContactIds;

    public CopyMoveAccountItem(Account account, int count, boolean enabled, boolean icloud) {
        this.account = account;
        this.count = count;
        this.enabled = enabled;
        this.icloud = icloud;
    }

    public CopyMoveAccountItem(Account account, int count, boolean enabled) {
        this(account, count, enabled, false);
    }

    /**
     * An iCloud item uses the iCloud icon, and a null account falls back to the phone icon.
     * Otherwise the icon is looked up by account type with the same phone-icon fallback.
     */
    public Drawable getAccountIcon() {
        if(isIcloudItem()) {
            return TpdApplication.getInstance().getResources().getDrawable(R.drawable.setting_icon_icloud);
        }
        return account != null ? PhoneBookUtils.getAccountIcon(account.type, R.drawable.setting_icon_myphone) : TpdApplication.getInstance().getResources().getDrawable(R.drawable.setting_icon_myphone);
    }

    /**
     * For iCloud, the pair is the iCloud title and the authenticated id from ServerContactSync.
     * Otherwise the account type and name are handed to PhoneBookUtils, so the account must not be
     * null on this path.
     */
    public Pair<String, String> getAccountName() {
        if(isIcloudItem()) {
            return new Pair(TpdApplication.getInstance().getString(R.string.setting_icloud_title), ServerContactSync.getInstance().getAuthenticatedId());
        }
        return PhoneBookUtils.getAccountTypeName(account.type, account.name);
    }

    public Account getAccount() {
        return account;
    }

    public int getCount() {
        return count;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setSelectedContactIdList(ArrayList<Long> selectedContactIds) {
        this.selectedContactIds = selectedContactIds;
    }

    public ArrayList<Long> getSelectedContactIdList() {
        return selectedContactIds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: account, count, a two-element
     * boolean array, then the id list. Changing one side requires the same change on the other.
     */
    public CopyMoveAccountItem(Parcel parcel) {
        account = parcel.readParcelable(Account.class.getClassLoader());
        count = parcel.readInt();

        boolean[] bools = new boolean[2];
        parcel.readBooleanArray(bools);
        this.enabled = bools[0];
        this.icloud = bools[1];

        selectedContactIds = parcel.readArrayList(ArrayList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(account, 0);
        dest.writeInt(count);
        // Packs enabled and icloud into one array whose length of 2 matches the array the Parcel
        // constructor reads into.
        boolean[] bools = {enabled, icloud};
        dest.writeBooleanArray(bools);

        dest.writeList(selectedContactIds);
    }

    /**
     * An iCloud item equals any other iCloud item, whatever the count. Otherwise the two accounts
     * are compared, so an ordinary item never equals an iCloud item whose account is null.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if (o instanceof CopyMoveAccountItem) {
            CopyMoveAccountItem target = (CopyMoveAccountItem) o;
            if(isIcloudItem()) {
                isEquals = target.isIcloudItem();
            } else {
                isEquals = this.account.equals(target.getAccount());
            }
        }
        return isEquals;
    }


    public boolean isIcloudItem() {
        return icloud;
    }
}

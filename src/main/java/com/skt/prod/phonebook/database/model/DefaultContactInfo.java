/*
 * Minimal ContactItem that carries only a display name, a photo flag and one id, and answers every
 * other interface query with zero, false or null. The id given to setRawContactId serves both as
 * the UID and as the raw contact id. getDisplayName(true) puts the localized no-name string in
 * place of a name that TextUtils2.isTrimEmpty reports empty. It reads that string through the
 * CommApplication singleton, so the application instance must exist before that call.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.database.model.ImageSource;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;

public final class DefaultContactInfo implements ContactItem {
    private String displayName;
    private boolean existPhoto;
    /**
     * Returned by both getUID and getRawContactId, and set only through setRawContactId.
     */
    private long contactUid;

    @Override
    public long getUID() {
        return contactUid;
    }

    @Override
    public long getSourceId() {
        return 0;
    }

    @Override
    public long getProfileUserId() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean isPrimaryPhoneNumberSKT() {
        return false;
    }

    @Override
    public String getPrimaryPhoneNumber() {
        return null;
    }

    @Override
    public String getPrimaryPhoneNumber(boolean returnNormalNumber) {
        return null;
    }

    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public int getDescriptionType() {
        return 0;
    }

    @Override
    public int getSortOrder() {
        return 0;
    }

    /**
     * Stays false even when existPhoto is true; only isExistPhoto reflects the photo flag.
     */
    @Override
    public boolean hasImage() {
        return false;
    }

    @Override
    public boolean isPerfectMatching() {
        return false;
    }

    @Override
    public boolean isSavedContact() {
        return false;
    }

    @Override
    public boolean isExistPhoto() {
        return existPhoto;
    }

    @Override
    public int getProfilePhotoSync() {
        return 0;
    }

    @Override
    public int getRawContactPhotoSync() {
        return 0;
    }

    @Override
    public boolean isProfileConnected() {
        return false;
    }

    @Override
    public int getRepresentativeImageSourceId() {
        return 0;
    }

    @Override
    public ImageSource getRepresentativeImageSource() {
        return null;
    }

    @Override
    public long getRawContactId() {
        return contactUid;
    }

    @Override
    public long getRawContactPhotoKey() {
        return 0;
    }

    @Override
    public boolean isImageProfilePhotoKey() {
        return false;
    }

    /**
     * Ignored: this item keeps no photo-key state, so isImageProfilePhotoKey keeps returning
     * false.
     */
    @Override
    public void setImageProfilePhotoKey(boolean isImage) {

    }

    @Override
    public int getRawContactIconType() {
        return 0;
    }

    @Override
    public long getProfileId() {
        return 0;
    }

    @Override
    public long getProfilePhotoKey() {
        return 0;
    }

    @Override
    public int getProfileIconType() {
        return 0;
    }

    @Override
    public String getDisplayName(boolean returnNoNameIfEmpty) {
        // Example: with returnNoNameIfEmpty false, a null name comes back as null; with true, a
        // name that isTrimEmpty reports empty comes back as the R.string.noname text.
        return returnNoNameIfEmpty && TextUtils2.isTrimEmpty(this.displayName) ? CommApplication.getInstance().getString(R.string.noname) : this.displayName;
    }

    public void setDisplayName(String displayName){
        this.displayName = displayName;
    }

    public void setExistPhoto(boolean isExist){
        this.existPhoto = isExist;
    }

    /**
     * Sets the single id field, so getUID changes along with getRawContactId.
     */
    public void setRawContactId(long rawContactUid){
        this.contactUid = rawContactUid;
    }

    @Override
    public String getOemPhotoUri() {
        return null;
    }
}

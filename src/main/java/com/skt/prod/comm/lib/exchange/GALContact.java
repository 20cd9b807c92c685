/*
 * Holds one contact record that is filled field by field through add, keyed by integer tags, and
 * passed between components as a Parcelable. Display name and primary phone start null and are
 * derived on first get, then cached in their fields, so later add calls do not change them.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.skt.prod.comm.lib.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.ArrayList;

public class GALContact implements Parcelable {
    public static final Creator<GALContact> CREATOR = new GALContactCreator();

    /**
     * Null means not yet derived; getDisplayName builds it from the name fields or email on first
     * call.
     */
    private String displayName = null;
    /**
     * Null means not yet derived; getPrimaryPhone picks one of the three phone fields on first
     * call.
     */
    private String primaryPhone = null;
    private String mobilePhone = "";
    private String workPhone = "";
    private String homePhone = "";
    private String officeLocation = "";
    private String firstName;
    private String lastName;
    private String title;
    private String company;
    private String alias = "";
    private String email;

    /**
     * Raw image bytes, null when there is no photo; the copy constructor and setPhoto share the
     * array reference instead of copying it.
     */
    private byte[] photo = null;

    public GALContact() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    public GALContact(final Parcel in) {
        displayName = in.readString();
        primaryPhone = in.readString();
        mobilePhone = in.readString();
        workPhone = in.readString();
        homePhone = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        officeLocation = in.readString();
        title = in.readString();
        company = in.readString();
        alias = in.readString();
        email = in.readString();
        // A size of 0 means no photo and leaves photo null; otherwise a buffer of that size is
        // filled by readByteArray.
        int size = in.readInt();
        if (size > 0) {
            photo = new byte[size];
            in.readByteArray(photo);
        }
    }

    /**
     * Copies every field, including the cached displayName and primaryPhone; a null source leaves
     * the defaults.
     */
    public GALContact(GALContact other) {
        if (other != null) {
            displayName = other.displayName;
            primaryPhone = other.primaryPhone;
            mobilePhone = other.mobilePhone;
            workPhone = other.workPhone;
            homePhone = other.homePhone;
            firstName = other.firstName;
            lastName = other.lastName;
            officeLocation = other.officeLocation;
            title = other.title;
            company = other.company;
            alias = other.alias;
            email = other.email;
            photo = other.photo;
        }
    }

    public GALContact(final String name) {
        displayName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(displayName);
        out.writeString(primaryPhone);
        out.writeString(mobilePhone);
        out.writeString(workPhone);
        out.writeString(homePhone);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(officeLocation);
        out.writeString(title);
        out.writeString(company);
        out.writeString(alias);
        out.writeString(email);

        // The length goes first so the reader can size its buffer; a null photo is written as
        // length 0 with no array.
        if (photo != null) {
            out.writeInt(photo.length);
            out.writeByteArray(photo);
        } else {
            out.writeInt(0);
        }
    }

    public String getDisplayName() {
        // Example: last name "Kim" and first name "Minsu" give "KimMinsu", with no separator; if
        // both are empty, email is used, and a blank result becomes "".
        if (displayName == null) {
            displayName = "";

            if (TextUtils2.isNotEmpty(lastName)) {
                displayName += lastName;
            }

            if (TextUtils2.isNotEmpty(firstName)) {
                displayName += firstName;
            }

            if (TextUtils2.isTrimEmpty(displayName) && TextUtils2.isNotEmpty(email)) {
                displayName = email;
            }

            if (TextUtils2.isTrimEmpty(displayName)) {
                displayName = "";
            }
        }

        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPrimaryPhone() {
        // Falls back from mobile to work to home phone; e.g. a blank mobile and work "0212345678"
        // yield the work number.
        if (primaryPhone == null) {
            primaryPhone = mobilePhone;

            if (TextUtils2.isTrimEmpty(primaryPhone)) {
                primaryPhone = workPhone;

                if (TextUtils2.isTrimEmpty(primaryPhone)) {
                    primaryPhone = homePhone;

                    if (TextUtils2.isTrimEmpty(primaryPhone)) {
                        primaryPhone = "";
                    }
                }
            }
        }

        return primaryPhone;
    }

    public ArrayList<String> getPhoneNumberList() {
        // Builds a fresh list on each call in mobile, work, home order, skipping blank entries;
        // the same number in two fields appears twice.
        ArrayList<String> phoneNumberList = new ArrayList<String>();

        if (!TextUtils2.isTrimEmpty(mobilePhone)) {
            phoneNumberList.add(mobilePhone);
        }

        if (!TextUtils2.isTrimEmpty(workPhone)) {
            phoneNumberList.add(workPhone);
        }

        if (!TextUtils2.isTrimEmpty(homePhone)) {
            phoneNumberList.add(homePhone);
        }

        return phoneNumberList;
    }

    /**
     * Stores a GAL search result field, identified by its WBXML tag.
     */
    public void add(int type, String value) {
        // Unknown tags are ignored, and phone tags pass through TextUtils2.getValidPhoneNumber
        // before storing.
        switch (type) {
        // Sets the display name directly, so getDisplayName returns it instead of deriving one.
        case 1029:
            displayName = value;
            break;
        case 1030:
            workPhone = TextUtils2.getValidPhoneNumber(value);
            break;
        case 1031:
            officeLocation = value;
            break;
        case 1032:
            title = value;
            break;
        case 1033:
            company = value;
            break;
        case 1034:
            alias = value;
            break;
        case 1035:
            firstName = value;
            break;
        case 1036:
            lastName = value;
            break;
        case 1037:
            homePhone = TextUtils2.getValidPhoneNumber(value);
            break;
        case 1038:
            mobilePhone = TextUtils2.getValidPhoneNumber(value);
            break;
        case 1039:
            email = value;
            break;
        default:
            break;

        }
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getOfficeLocation() {
        return officeLocation;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getAlias() {
        return alias;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

}

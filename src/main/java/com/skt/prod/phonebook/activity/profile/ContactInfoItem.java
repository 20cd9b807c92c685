/*
 * Represents one row of a contact's detail screen (a phone number, email, group, organization,
 * nickname, event, address or memo) as a Parcelable value. Category codes are grouped in tens: the
 * tens part names the kind, and getSuperCategory recovers it. For phone, email, event and address,
 * the base code ending in 0 takes its label text from the label field, while the other codes map
 * to fixed types. getLabel, getHint and getEditorInfoType turn the category into display text, an
 * input hint and a keyboard type from app resources. getDBCategory maps it to contacts-provider
 * type constants. equals compares items in a way that depends on their kind, and
 * isInEventListAsDirty checks an event item against stored Event rows that have the same id.
 */
package com.skt.prod.phonebook.activity.profile;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.InputType;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 *
 * 연락처 상세 아이템
 * 
 */
public class ContactInfoItem implements Parcelable {

    public static final int CATEGORY_PHONE = 10;
    public static final int CATEGORY_PHONE_MOBILE = 11;
    public static final int CATEGORY_PHONE_HOME = 12;
    public static final int CATEGORY_PHONE_OFFICE = 13;

    public static final int CATEGORY_EMAIL = 20;
    public static final int CATEGORY_EMAIL_PERSONAL = 21;
    public static final int CATEGORY_EMAIL_OFFICE = 22;
    public static final int CATEGORY_EMAIL_OTHER = 23;

    public static final int CATEGORY_GROUP = 30;
    public static final int CATEGORY_GROUP_DELETED = 31;
    public static final int CATEGORY_MEMBERSHIP = 40;
    public static final int CATEGORY_NICKNAME = 50;

    public static final int CATEGORY_EVENT = 60;
    public static final int CATEGORY_EVENT_BIRTHDAY = 61;
    public static final int CATEGORY_EVENT_ANNIVERSARY = 62;
    public static final int CATEGORY_EVENT_OTHER = 63;

    public static final int CATEGORY_ADDRESS = 80;
    public static final int CATEGORY_ADDRESS_HOME = 81;
    public static final int CATEGORY_ADDRESS_COMPANY = 82;
    public static final int CATEGORY_ADDRESS_OTHER = 83;

    public static final int CATEGORY_MEMO = 70;

    /**
     * Holds one of the CATEGORY_* codes; every code path here switches on it, and any code not
     * listed falls to the default branches (empty label and hint, plain text input, DB category
     * 0).
     */
    private int category;
    private boolean represent;
    /**
     * Holds the database row id; it is -1 when an item is built through a constructor that takes
     * no id.
     */
    private long id;
    private boolean editable;
    /**
     * Holds the user-set label; getLabel returns it only for the base codes 10, 20, 60 and 80, and
     * returns "" when it is null.
     */
    private String label;
    private String value;
    /**
     * No constructor sets this, so it stays 0 until setGroupId is called; equals compares only
     * this field for group items.
     */
    private long groupId;
    /**
     * No constructor sets this, so it stays 0 until setEventDateType is called; both equals and
     * isInEventListAsDirty compare it.
     */
    private int eventDateType;

    /**
     * @param theCategory 아이템 종류
     * @param theValue 아이템 값
     */
    public ContactInfoItem(int theCategory, String theValue) {
        // Every shorter constructor delegates down to the five-argument one, so the defaults are
        // represent false, id -1 and editable true.
        this(theCategory, theValue, false);

    }

    /**
     * @param theCategory 아이템 종류
     * @param theValue 아이템 값
     * @param theRepresent 대표 번호 여부
     */
    public ContactInfoItem(int theCategory, String theValue, boolean theRepresent) {
        this(theCategory, theValue, theRepresent, -1);
    }

    /**
     * @param theCategory 아이템 종류
     * @param theValue 아이템 값
     * @param theRepresent 대표번호 여부
     * @param theId DB ID
     */
    public ContactInfoItem(int theCategory, String theValue, boolean theRepresent, long theId) {
        this(theCategory, theValue, theRepresent, theId, true);
    }

    /**
     * @param theCategory 아이템 종류
     * @param theValue 아이템 값
     * @param theRepresent 대표번호 여부
     * @param theId DB ID
     * @param theEditable dB수정여부
     */
    public ContactInfoItem(int theCategory, String theValue, boolean theRepresent, long theId, boolean theEditable) {

        category = theCategory;
        value = theValue;
        represent = theRepresent;
        id = theId;
        editable = theEditable;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering one side without
     * the other shifts every later field. Booleans arrive as ints, where 1 means true.
     */
    public ContactInfoItem(Parcel in) {

        id = in.readLong();
        category = in.readInt();
        label = in.readString();
        value = in.readString();
        represent = in.readInt() == 1;
        editable = in.readInt() == 1;
        groupId = in.readLong();
        eventDateType = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here is the contract with the Parcel constructor, and both sides must
        // change together.
        dest.writeLong(id);
        dest.writeInt(category);
        dest.writeString(label);
        dest.writeString(value);
        dest.writeInt(represent ? 1 : 0);
        dest.writeInt(editable ? 1 : 0);
        dest.writeLong(groupId);
        dest.writeInt(eventDateType);
    }

    /**
     * Parcelable requires a public static CREATOR field; the platform uses it to rebuild items
     * from parcels written by writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new ContactInfoItemCreator();

    /**
     * DB용 번호항목 카테고리에 맞게 변환
     */
    public int getDBCategory() {
        // Returns 0 for any code not listed, including the base codes 10, 20, 60 and 80, as well
        // as group, nickname and memo. Phone, email and address types come from ContactsContract
        // constants, while membership and event types use literal numbers. For example,
        // CATEGORY_PHONE_OFFICE (13) gives Phone.TYPE_WORK.
        int dbCategory = 0;
        switch (category) {
            case CATEGORY_PHONE_MOBILE:
                dbCategory = Phone.TYPE_MOBILE;
                break;
            case CATEGORY_PHONE_HOME:
                dbCategory = Phone.TYPE_HOME;
                break;
            case CATEGORY_PHONE_OFFICE:
                dbCategory = Phone.TYPE_WORK;
                break;
            case CATEGORY_EMAIL_PERSONAL:
                dbCategory = Email.TYPE_HOME;
                break;
            case CATEGORY_EMAIL_OFFICE:
                dbCategory = Email.TYPE_WORK;
                break;
            case CATEGORY_EMAIL_OTHER:
                dbCategory = Email.TYPE_OTHER;
                break;
            case CATEGORY_ADDRESS_HOME:
                dbCategory = StructuredPostal.TYPE_HOME;
                break;
            case CATEGORY_ADDRESS_COMPANY:
                dbCategory = StructuredPostal.TYPE_WORK;
                break;
            case CATEGORY_ADDRESS_OTHER:
                dbCategory = StructuredPostal.TYPE_OTHER;
                break;
            case CATEGORY_MEMBERSHIP:
                dbCategory = 1;
                break;
            case CATEGORY_EVENT_BIRTHDAY:
                dbCategory = 3;
                break;
            case CATEGORY_EVENT_ANNIVERSARY:
                dbCategory = 1;
                break;
            case CATEGORY_EVENT_OTHER:
                dbCategory = 2;
                break;
            default:
                break;
        }
        return dbCategory;
    }

    public int getSuperCategory() {
        // Integer division drops the units digit. For example, 62 / 10 * 10 = 60 and 31 gives 30,
        // so deleted groups still report CATEGORY_GROUP.
        return (category / 10 * 10);
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int theCategory) {
        category = theCategory;
    }

    /**
     * Fixed types read a string resource through the application singleton, so this needs a live
     * application instance. CATEGORY_GROUP_DELETED and unknown codes return "".
     */
    public String getLabel() {
        String result = "";

        switch (category) {
            case CATEGORY_PHONE:
            case CATEGORY_EMAIL:
            case CATEGORY_EVENT:
            case CATEGORY_ADDRESS:
                if (label != null) {
                    result = label;
                }
                break;
            case CATEGORY_PHONE_MOBILE:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_phone_cellphone);
                break;
            case CATEGORY_PHONE_HOME:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_phone_home);
                break;
            case CATEGORY_PHONE_OFFICE:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_phone_work);
                break;
            case CATEGORY_EMAIL_PERSONAL:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_email_home);
                break;
            case CATEGORY_EMAIL_OFFICE:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_email_work);
                break;
            case CATEGORY_EMAIL_OTHER:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_email_etc);
                break;
            case CATEGORY_GROUP:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_group);
                break;
            case CATEGORY_MEMBERSHIP:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_company);
                break;
            case CATEGORY_NICKNAME:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_nickname);
                break;
            case CATEGORY_EVENT_BIRTHDAY:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_event_birthday);
                break;
            case CATEGORY_EVENT_ANNIVERSARY:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_event_ann);
                break;
            case CATEGORY_EVENT_OTHER:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_event_other);
                break;
            case CATEGORY_ADDRESS_HOME:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_address_home);
                break;
            case CATEGORY_ADDRESS_COMPANY:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_address_company);
                break;
            case CATEGORY_ADDRESS_OTHER:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_address_other);
                break;
            case CATEGORY_MEMO:
                result = TpdApplication.getInstance().getResources().getString(R.string.profile_info_note);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * @param theLabel 사용자 설정에 의한 label
     */
    public void setLabel(String theLabel) {
        label = theLabel;
    }

    /**
     * Every code within a kind shares one hint. CATEGORY_GROUP_DELETED and unknown codes return
     * "".
     */
    public String getHint() {
        String hint = "";

        switch (category) {
            case CATEGORY_PHONE:
            case CATEGORY_PHONE_MOBILE:
            case CATEGORY_PHONE_HOME:
            case CATEGORY_PHONE_OFFICE:
                hint = TpdApplication.getInstance().getResources().getString(R.string.profile_info_input_number);
                break;
            case CATEGORY_EMAIL:
            case CATEGORY_EMAIL_PERSONAL:
            case CATEGORY_EMAIL_OFFICE:
            case CATEGORY_EMAIL_OTHER:
                hint = TpdApplication.getInstance().getResources().getString(R.string.profile_info_input_email);
                break;
            case CATEGORY_GROUP:
                hint = TpdApplication.getInstance().getResources().getString(R.string.profile_info_input_group);
                break;
            case CATEGORY_MEMBERSHIP:
                hint = TpdApplication.getInstance().getResources().getString(R.string.profile_info_input_organization);
                break;
            case CATEGORY_NICKNAME:
                hint = TpdApplication.getInstance().getResources().getString(R.string.profile_info_input_nickname);
                break;
            case CATEGORY_EVENT:
            case CATEGORY_EVENT_BIRTHDAY:
            case CATEGORY_EVENT_ANNIVERSARY:
            case CATEGORY_EVENT_OTHER:
                hint = TpdApplication.getInstance().getResources().getString(R.string.profile_info_input_date);
                break;
            case CATEGORY_ADDRESS:
            case CATEGORY_ADDRESS_HOME:
            case CATEGORY_ADDRESS_COMPANY:
            case CATEGORY_ADDRESS_OTHER:
                hint = TpdApplication.getInstance().getResources().getString(R.string.profile_info_input_address);
                break;
            case CATEGORY_MEMO:
                hint = TpdApplication.getInstance().getResources().getString(R.string.profile_info_input_memo);
                break;
            default:
                break;
        }
        return hint;
    }

    /**
     * Starts from TYPE_CLASS_TEXT, so nickname, group, membership, event and unknown codes all
     * keep plain text input. For example, an email code yields TYPE_CLASS_TEXT |
     * TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
     */
    public int getEditorInfoType() {
        int result = InputType.TYPE_CLASS_TEXT;

        switch (category) {

            case CATEGORY_PHONE:
            case CATEGORY_PHONE_MOBILE:
            case CATEGORY_PHONE_HOME:
            case CATEGORY_PHONE_OFFICE:
                result = InputType.TYPE_CLASS_PHONE;
                break;
            case CATEGORY_EMAIL:
            case CATEGORY_EMAIL_PERSONAL:
            case CATEGORY_EMAIL_OFFICE:
            case CATEGORY_EMAIL_OTHER:
                result = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case CATEGORY_MEMO:
            case CATEGORY_ADDRESS:
            case CATEGORY_ADDRESS_HOME:
            case CATEGORY_ADDRESS_COMPANY:
            case CATEGORY_ADDRESS_OTHER:
                result = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case CATEGORY_NICKNAME:
            case CATEGORY_GROUP:
            case CATEGORY_MEMBERSHIP:
                break;
            case CATEGORY_EVENT:
            case CATEGORY_EVENT_BIRTHDAY:
            case CATEGORY_EVENT_ANNIVERSARY:
            case CATEGORY_EVENT_OTHER:

                break;
            default:
                break;
        }
        return result;
    }

    public String getValue() {
        // Never returns null, which lets equals and isInEventListAsDirty call equals on the value
        // without a null check.
        return value == null ? "" : value;
    }

    public void setValue(String theValue) {
        this.value = theValue;
    }

    public boolean isRepresent() {
        return represent;
    }

    public void setRepresent(boolean theRepresent) {
        this.represent = theRepresent;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean theEditable) {
        this.editable = theEditable;
    }

    public long getId() {
        return id;
    }

    public void setId(long theId) {
        this.id = theId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long theGroupId) {
        this.groupId = theGroupId;
    }

    public int getEventDateType() {
        return eventDateType;
    }

    public void setEventDateType(int theEventDateType) {
        this.eventDateType = theEventDateType;
    }

    /**
     * Items must first share the exact category code. For fixed phone, email, address, membership,
     * nickname and memo codes, only the values are compared, so ids and the represent flag are
     * ignored. For example, two CATEGORY_PHONE_MOBILE items with value "A" are equal. Any category
     * not listed matches on the category alone.
     */
    @Override
    public boolean equals(Object other) {

        boolean result = false;

        if (other != null && other instanceof ContactInfoItem) {
            ContactInfoItem item = (ContactInfoItem) other;
            if (category == item.getCategory()) {
                switch (category) {
                // 번호
                    case CATEGORY_PHONE_MOBILE:
                    case CATEGORY_PHONE_HOME:
                    case CATEGORY_PHONE_OFFICE:
                        // 이메일
                    case CATEGORY_EMAIL_PERSONAL:
                    case CATEGORY_EMAIL_OFFICE:
                    case CATEGORY_EMAIL_OTHER:
                        // 직장
                    case CATEGORY_MEMBERSHIP:
                        // 별명
                    case CATEGORY_NICKNAME:
                        // 메모
                    case CATEGORY_MEMO:
                        // 주소
                    case CATEGORY_ADDRESS_HOME:
                    case CATEGORY_ADDRESS_COMPANY:
                    case CATEGORY_ADDRESS_OTHER:
                        if (getValue().equals(item.getValue())) {
                            result = true;
                        }
                        break;
                    // 그룹
                    case CATEGORY_GROUP:
                    case CATEGORY_GROUP_DELETED:
                        // A group item and a deleted-group item never reach this point together,
                        // because the category test above requires equal codes.
                        if (getGroupId() == item.getGroupId()) {
                            result = true;
                        }
                        break;
                    // 기타 항목은 라벨, 기념일 유형, 값이 모두 동일해야 한다.
                    case CATEGORY_PHONE:
                    case CATEGORY_EMAIL:
                    case CATEGORY_EVENT:
                    case CATEGORY_ADDRESS:
                        // For these base codes, getLabel returns the label field or "", so a null
                        // label and an empty label compare as equal.
                        if (getLabel().equals(item.getLabel())
                                && getEventDateType() == item.getEventDateType()
                                && getValue().equals(item.getValue())) {
                            result = true;
                        }
                        break;
                    // 기념일
                    case CATEGORY_EVENT_BIRTHDAY:
                    case CATEGORY_EVENT_ANNIVERSARY:
                    case CATEGORY_EVENT_OTHER:
                        // 기념일 은 기념일 유형과 날짜가 모두 동일해야 한다.
                        if (getEventDateType() == item.getEventDateType()) {
                            if (getValue().equals(item.getValue())) {
                                result = true;
                            }
                        }
                        break;
                    default:
                        // 그 외 항목은 카테고리만 일치하면 동일
                        result = true;
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Returns false unless this is an event item and the list is non-empty. The first Event with
     * the same id decides the result: the item is dirty if its date value, its DB category, its
     * label (only for stored type 0) or its event date type differs. If no id matches, the result
     * stays false. For example, a CATEGORY_EVENT_BIRTHDAY item (DB category 3) checked against an
     * Event of type 1 returns true.
     */
    public boolean isInEventListAsDirty(PrimaryDataList<Event> events) {

        boolean result = false;

        if (getSuperCategory() == CATEGORY_EVENT && !PhoneBookUtils.isEmptyList(events)) {

            for (int i = 0; i < events.size(); i++) {
                Event event = events.get(i);
                // ID 체크
                if (this.getId() == event.getId()) {
                    // 값이 다른지
                    if (!this.getValue().equals(event.getEventDate())) {
                        result = true;
                        break;
                    }
                    // 카테고리가 다른지
                    if (this.getDBCategory() != event.getType()) {
                        result = true;
                        break;
                    }
                    // 라벨이 다른지
                    if (event.getType() == 0) {
                        if (!this.getLabel().equals(event.getLabel())) {
                            result = true;
                            break;
                        }
                    }
                    // 유형이 다른지
                    if (this.getEventDateType() != event.getEventDateType()) {
                        result = true;
                        break;
                    }
                    // Every field matched for this id, so the search stops without looking at
                    // later events.
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

}

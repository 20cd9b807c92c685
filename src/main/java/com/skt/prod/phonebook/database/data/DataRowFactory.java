/*
 * Turns a data row's MIME type into a new, empty SourceRow of the matching class, ready for
 * fillFromCursor. The type can be given either as an int code or as a MIME string. Both methods
 * return null for a type they do not recognise, so callers must check the result before using it.
 */
package com.skt.prod.phonebook.database.data;

/***
 * mimeType별 SourceRow com.skt.prod.phonebook.database.data 하위의 cursor에서 구현된 객체를 create
 * 
 */
public final class DataRowFactory
{
    /**
     * The first matching code wins; for example 5 yields a PhoneNumber and 10 an Event. No int
     * code yields a GroupMembership, and any other code, such as 2, returns null.
     */
    public static SourceRow create(int mimeType)
    {
        return mimeType == 1 ? new Email() : 
        			mimeType ==  4 ? new Photo() : 
        			mimeType ==  5 ? new PhoneNumber() :
    				mimeType ==  10 ? new Event() :
					mimeType ==  6 ? new StructuredName() :
					mimeType ==  7 ? new Organization() :
					mimeType ==  8 ? new Nickname() :
					mimeType ==  9 ? new Note() : 
					mimeType ==  10 ? new Event() :
				    mimeType ==  3 ? new PostalAddress() : 
					null;
    }

    /**
     * Calling equals on each constant keeps a null argument from throwing; it simply falls through
     * to null. Both the standard contact event type and the lunar_event type produce an Event.
     */
    public static SourceRow create(String mimeType)
    {
        return "vnd.android.cursor.item/email_v2".equals(mimeType) ? new Email() : 
        			"vnd.android.cursor.item/photo".equals(mimeType) ? new Photo() : 
        			"vnd.android.cursor.item/phone_v2".equals(mimeType) ? new PhoneNumber() :
    				"vnd.android.cursor.item/name".equals(mimeType) ? new StructuredName() :
					"vnd.android.cursor.item/organization".equals(mimeType) ? new Organization() :
					"vnd.android.cursor.item/nickname".equals(mimeType) ?new Nickname() :
					"vnd.android.cursor.item/note".equals(mimeType) ? new Note() : 
					"vnd.android.cursor.item/contact_event".equals(mimeType) ? new Event() : 
					"vnd.pantech.cursor.item/lunar_event".equals(mimeType) ? new Event() : 
					"vnd.android.cursor.item/group_membership".equals(mimeType) ? new GroupMembership() : 
				    "vnd.android.cursor.item/postal-address_v2".equals(mimeType) ?new PostalAddress() : 
					null;
    }
}

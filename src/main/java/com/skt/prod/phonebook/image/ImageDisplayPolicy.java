/*
 * Chooses how a contact's picture should be shown from the contact's photo and profile data. Both
 * public methods first call hasImage. hasImage reads the shared ImageProfileCache and then, if
 * that misses, the contact's profile fields. The general method then picks among all four values;
 * the other method picks only between two.
 */
package com.skt.prod.phonebook.image;

import com.skt.prod.comm.lib.database.model.ImageSource;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.model.ContactItem;

public enum ImageDisplayPolicy
{
    CONTACTS_ONLY,

    PROFILE_ONLY, // Profile 사진만 있는 경우
    MULTIPLE_CONTACTS_HIGH_PRIORITY, // 전화번호부 (아카이브 있는경우) & 프로필 사진
                                     // 모두 가진경우에 사용, 전화번호부 우선
    MULTIPLE_PROFILE_HIGH_PRIORITY; // 전화번호부 (아카이브 있는경우) & 프로필 사진 모두
                                    // 가진경우에 사용, 프로필 우선

    public static ImageDisplayPolicy getImageDisplayPolicy(ContactItem simple)
    {
        // Without any image, CONTACTS_ONLY is returned even though there is nothing to display
        // from either source.
        if (!hasImage(simple))
        {
            return CONTACTS_ONLY;
        }
        else if (simple.isExistPhoto() == false && simple.getRawContactIconType() == 0 && simple.getRepresentativeImageSource() != ImageSource.CONTACTS)
        {
            // Profile only: no stored photo, raw-contact icon type 0, and a representative source
            // other than CONTACTS.
            return PROFILE_ONLY;
        }
        else if (simple.getRepresentativeImageSource() == ImageSource.CONTACTS)
            return MULTIPLE_CONTACTS_HIGH_PRIORITY;
        else
            return MULTIPLE_PROFILE_HIGH_PRIORITY;
    }
    
    /**
     * Collapses to two cases: any image found by hasImage gives PROFILE_ONLY, otherwise
     * CONTACTS_ONLY.
     */
    public static ImageDisplayPolicy getImageDisplayPolicyForTPhoneUnderNowon(ContactItem simple)
    {
        return hasImage(simple) ? PROFILE_ONLY : CONTACTS_ONLY;
    }
    
    private static boolean hasImage(ContactItem simple)
    {
        // The cache lookup comes first; the profile fields are read only when it misses and the
        // profile is connected.
        boolean hasImage = ImageProfileCache.getInstance().isImageExist(simple.getPrimaryPhoneNumber(true));
        if (hasImage == false && simple.isProfileConnected())
        {
            long photoKey = simple.getProfilePhotoKey();
            // Example: key 0 with icon type 0 gives false, but key 0 with icon type 2 gives true.
            hasImage = photoKey != 0 || simple.getProfileIconType() != 0;
        }
        
        return hasImage;
    }
}

/*
 * Summarizes one contact: its starred flag, display name, photo URL and the set of raw contact ids
 * merged into it, linked to the OemContactSync entry it came from. Only the visible flag can be
 * reassigned after construction. Fields without modifiers are reachable from the same package. The
 * constructor stores the id set by reference without copying it.
 */
package com.skt.prod.phonebook.database.profile;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.HashSet;

public final class ContactSummary {
    final OemContactSync rawContact;
    final boolean starred;
    final String displayName;
    final HashSet<Long> rawContactIds;
    boolean visible;
    private final String photoUrl;

    /**
     * rawContactIds is a raw HashSet, so any element type compiles here; getRawContactIdSetString
     * later reads each element as a Long.
     */
    public ContactSummary(OemContactSync entry, boolean starred, String displayName, boolean visible, String photoUrl, HashSet rawContactIds) {
        this.rawContact = entry;
        this.starred = starred;
        this.displayName = displayName;
        this.visible = visible;
        this.photoUrl = photoUrl;
        this.rawContactIds = rawContactIds;
    }

    @Override
    public final String toString() {
        return " : " + this.displayName + "(" + this.rawContactIds + ")";
    }

    /**
     * Joins ids with commas in HashSet iteration order, not sorted order. For example, ids {3, 7}
     * build "3,7," before the builder is passed to PhoneBookUtils.removeLastSeparator. A null or
     * empty set returns the empty string.
     */
    public final String getRawContactIdSetString() {
        String str = "";
        if (this.rawContactIds == null || this.rawContactIds.size() <= 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (Long rawContactId : this.rawContactIds) {
            sb.append(String.valueOf(rawContactId.longValue())).append(",");
        }
        PhoneBookUtils.removeLastSeparator(sb, ",");
        return sb.toString();
    }

    public final boolean isStarred() {
        return this.starred;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }

    /**
     * True for any photo URL that TextUtils2.isEmpty treats as non-empty; the URL is not otherwise
     * checked.
     */
    public final boolean hasPhoto() {
        return !TextUtils2.isEmpty(this.photoUrl);
    }
}

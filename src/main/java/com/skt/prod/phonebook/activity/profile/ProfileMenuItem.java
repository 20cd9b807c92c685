/*
 * Immutable menu entry that pairs a menu type with the name shown for it and keeps the activity
 * that created it.
 */
package com.skt.prod.phonebook.activity.profile;

public final class ProfileMenuItem {

	public static final int STYLE_DEFAULT = 0;
	public static final int STYLE_CHECKLIST = 1;

	public final ProfileMenuType mId;
	public final String mMenuName;

    final ProfileAddMoreInfoActivity activity;
	public ProfileMenuItem(ProfileAddMoreInfoActivity activity, ProfileMenuType id, String menuName) {
        this.activity = activity;
        mId = id;
		mMenuName = menuName;
	}
}

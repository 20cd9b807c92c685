package com.skt.prod.phonebook.activity.profile;

/**
 * Represents the type of the profile changes.
 * 
 */
public enum ProfileChangeType {

	/**
	 * Declaration order fixes ordinal(); reordering changes any stored or compared ordinals.
	 */
	IMAGE_MODIFIED,
	IMAGE_DELETED,
	ICON_MODIFIED,
	MEMO
}

/*
 * Sorts DefaultContactInfo profiles by display name for RawContactReader.
 */
package com.skt.prod.phonebook.database.profile;

import com.skt.prod.comm.lib.utils.HangulUtils;
import com.skt.prod.phonebook.database.model.DefaultContactInfo;

import java.util.Comparator;

// 프로필 DisplayName 정렬 비교자
final class DisplayNameComparator implements Comparator<DefaultContactInfo> {
	/**
	 * Ordering comes entirely from HangulUtils.compare applied to the two display names.
	 */
	public final int compare(DefaultContactInfo a, DefaultContactInfo b) {
		return HangulUtils.compare(a.getDisplayName(), b.getDisplayName());
	}
}

/*
 * Holds the single comparator instance, which is created when this class is initialized on its
 * first use by getInstance.
 */
package com.skt.prod.phonebook.activity.group;

final class GroupSortOrderComparatorHolder
{

	static final GroupSortOrderComparator instance = new GroupSortOrderComparator((byte)0);

}

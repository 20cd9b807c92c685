/*
 * Orders GroupModel objects by ascending sort order through one shared instance, which
 * GroupSortOrderComparatorHolder creates.
 */
package com.skt.prod.phonebook.activity.group;

import java.util.Comparator;

import com.skt.prod.phonebook.database.model.GroupModel;

public final class GroupSortOrderComparator
	implements Comparator<GroupModel>
{

	public static GroupSortOrderComparator getInstance()
	{
		return GroupSortOrderComparatorHolder.instance;
	}

	/**
	 * Private, so instances are created only through the package constructor the holder uses.
	 */
	private GroupSortOrderComparator()
	{
	}

	GroupSortOrderComparator(byte ignored)
	{
		this();
	}

	/**
	 * For two non-null groups, sort orders 2 and 5 give -1, 5 and 2 give 1, and equal orders give
	 * 0. A null first argument gives 1, and a null second argument with a non-null first gives 0.
	 */
	public final int compare(GroupModel first, GroupModel second)
	{
		byte result = 1;
		if (first == null)
			result = 1;
		else
		if (second == null)
		{
			result = 0;
		} else
		{
			long i = first.getSortOrder();
			long j = second.getSortOrder();
			if (i > j)
				result = 1;
			else
			if (first.getSortOrder() < second.getSortOrder())
			{
				result = -1;
			} else
			{
				result = 0;
			}
		}
		return result;
	}
}

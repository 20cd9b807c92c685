package com.skt.prod.phonebook.database.model;

import java.util.Comparator;

/**
 * Orders groups by ascending sort order, comparing the longs directly instead of subtracting them,
 * so large gaps cannot overflow.
 */
public final class GroupSortOrderComparator implements Comparator<GroupModel>
{
	@Override
	public final int compare(final GroupModel lhs, final GroupModel rhs)
	{
		final long lval = lhs.getSortOrder();
		final long rval = rhs.getSortOrder();

		return lval > rval ? 1 : lval < rval ? -1 : 0;
	}
}

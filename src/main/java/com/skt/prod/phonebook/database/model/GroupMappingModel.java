/*
 * Data holder that links a contact to a group for server sync, and reports itself to the sync
 * layer as a GROUP_MAPPING payload. It carries the local row id, the contact and group ids, their
 * server-side source ids and an edit type. Values are only stored and returned; nothing here
 * checks that the local and source ids agree with each other.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.base.BaseModel;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

public final class GroupMappingModel extends BaseModel implements SyncPayload
{
	private long		id;
	private long		sourceId;
	private long		contactsId;
	private long		groupId;
	private long		contactsSourceId;
	private long		groupsSourceId;
	/**
	 * Starts at 0 until setEditType is called; getEditType exposes it through the SyncPayload
	 * contract.
	 */
	private int			editType	= 0;

	public final long getId()
	{
		return this.id;
	}

	public final void setId(final long id)
	{
		this.id = id;
	}

	public final long getSourceId()
	{
		return this.sourceId;
	}

	public final void setSourceId(final long sourceId)
	{
		this.sourceId = sourceId;
	}

	public final long getContactsSourceId()
	{
		return this.contactsSourceId;
	}

	public final void setContactsSourceId(final long contactsSourceId)
	{
		this.contactsSourceId = contactsSourceId;
	}

	public final long getGroupsSourceId()
	{
		return this.groupsSourceId;
	}

	public final void setGroupsSourceId(final long groupsSourceId)
	{
		this.groupsSourceId = groupsSourceId;
	}

	@Override
	public final int getEditType()
	{
		return this.editType;
	}

	public final void setEditType(final int editType)
	{
		this.editType = editType;
	}

	public final long getContactsId()
	{
		return this.contactsId;
	}

	public final void setContactsId(final long contactsId)
	{
		this.contactsId = contactsId;
	}

	public final long getGroupId()
	{
		return this.groupId;
	}

	public final void setGroupId(final long groupId)
	{
		this.groupId = groupId;
	}

	/**
	 * Returns GROUP_MAPPING whatever the field values are, so every instance reports the same
	 * payload kind.
	 */
	@Override
	public final PayloadType getPayloadType()
	{
		return PayloadType.GROUP_MAPPING;
	}
}

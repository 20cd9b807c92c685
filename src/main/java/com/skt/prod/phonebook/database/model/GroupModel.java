/*
 * Contact group with extra local and sync fields, filled from one of three cursor layouts and
 * written back through two ContentValues builders. A numeric group type picks the title: built-in
 * types get localized resource strings, and any other type falls back to the stored title.
 * Visibility is an int where only 0 counts as visible. A source id other than 0 marks the group as
 * synced. getCount asks ContactCache on each call instead of storing a member count.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.skt.prod.comm.lib.database.model.ContactGroup;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class GroupModel extends ContactGroup implements SyncPayload, Serializable
{
	/**
	 * A value other than 0 means the group has a server-side counterpart (see isSynced).
	 */
	private long				sourceId			= 0;
	private int					iconType;
	private int					useImg				= 0;
	private String				photoKey;
	private long				sortOrder;
	private long				sourceVersion;
	private int					editType			= 0;
	private int					photoSync;
	private int					groupType;
	private boolean				editable			= true;
	private int					visible				= 0;

	/**
	 * Held only by reference: neither ContentValues builder writes it, and the copy constructor
	 * leaves it unset.
	 */
	private InputStream			fullPhoto;

	/**
	 * photoKey starts as the string "0" rather than null, so a group whose key is never set still
	 * writes a non-null photo_key.
	 */
	public GroupModel()
	{
		this.photoKey = "0";
	}

	public GroupModel(final ContactGroup source)
	{
		super(source);
		this.photoKey = "0";
	}

	/**
	 * Copies the fields declared here on top of the ContactGroup copy made by super(source).
	 */
	public GroupModel(final GroupModel source)
	{
		super(source);
		this.sourceId = source.sourceId;
		this.iconType = source.iconType;
		this.useImg = source.useImg;
		this.photoKey = source.photoKey;
		this.sortOrder = source.sortOrder;
		this.sourceVersion = source.sourceVersion;
		this.editType = source.editType;
		this.photoSync = source.photoSync;
		this.groupType = source.groupType;
		this.visible = source.visible;
	}

	/**
	 * Types 1, 6, 2, 5 and 3 return fixed localized strings whatever title is stored. Any other
	 * type, such as 4, which the cursor fill methods give to ordinary groups, returns the stored
	 * title. For example, a group titled "Friends" with type 2 still shows the favorite string.
	 */
	@Override
	public String getTitle()
	{
		final long type = this.getGroupType();

		if (type == 1)
			return TpdApplication.getInstance().getResources().getString(R.string.group_item_allContacts);
		else if (type == 6)
			return TpdApplication.getInstance().getResources().getString(R.string.group_item_call_log);
		else if (type == 2)
			return TpdApplication.getInstance().getResources().getString(R.string.group_item_favorite);
		else if (type == 5)
			return TpdApplication.getInstance().getResources().getString(R.string.group_item_unclassified);
		else if (type == 3)
			return TpdApplication.getInstance().getResources().getString(R.string.group_item_profile);

		return super.getTitle();
	}

	public int getVisible()
	{
		return this.visible;
	}

	public void setVisible(final int visible)
	{
		this.visible = visible;
	}

	/**
	 * Any nonzero value counts as hidden, so a group with visible=2 toggles to 0, and a visible
	 * group toggles to 1.
	 */
	public void toggleVisible()
	{
		// 0 means visible, 1 means hidden
		this.visible = this.isVisible() ? 1 : 0;
	}

	public boolean isVisible()
	{
		return this.visible == 0;
	}

	public int getGroupType()
	{
		return this.groupType;
	}

	public void setGroupType(final int groupType)
	{
		this.groupType = groupType;
	}

	public boolean isEditable()
	{
		return this.editable;
	}

	public void setEditable(final boolean editable)
	{
		this.editable = editable;
	}

	public long getSourceId()
	{
		return this.sourceId;
	}

	public void setSourceId(final long sourceId)
	{
		this.sourceId = sourceId;
	}

	public int getIconType()
	{
		return this.iconType;
	}

	public void setIconType(final int iconType)
	{
		this.iconType = iconType;
	}

	public long getSortOrder()
	{
		return this.sortOrder;
	}

	public void setSortOrder(final long sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public int getIsUseImg()
	{
		return this.useImg;
	}

	public void setIsUseImg(final int isUseImg)
	{
		this.useImg = isUseImg;
	}

	public String getPhotoKey()
	{
		return this.photoKey;
	}

	public void setPhotoKey(final String photoKey)
	{
		this.photoKey = photoKey;
	}

	/**
	 * Looks the members up in ContactCache by this group's id on every call. It returns 0 when the
	 * cache has no list for that id.
	 */
	public int getCount()
	{
		int result = 0;
		final List<ContactData> list = ContactCache.getInstance().getContactListByGroupId(this.getId());

		if (list != null)
			result = list.size();

		return result;
	}

	public long getSourceVersion()
	{
		return this.sourceVersion;
	}

	public void setSourceVersion(final long sourceVersion)
	{
		this.sourceVersion = sourceVersion;
	}

	public int getPhotoSync()
	{
		return this.photoSync;
	}

	public void setPhotoSync(final int photoSync)
	{
		this.photoSync = photoSync;
	}

	/**
	 * Reads only _id and title and marks the group as type 4; every other field keeps its current
	 * value.
	 */
	@Override
	public void fillFromCursor(final Cursor cursor)
	{
		this.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		this.setTitle(cursor.getString(cursor.getColumnIndex("title")));

		this.setGroupType(4);
	}

	/**
	 * Reads the local group table layout and forces type 4. No title column is read, so the title
	 * stays whatever was set before.
	 */
	public void fillFromLocalCursor(final Cursor cursor)
	{
		this.setId(cursor.getLong(cursor.getColumnIndex("_id")));

		this.sourceId = cursor.getLong(cursor.getColumnIndex("source_id"));
		this.iconType = cursor.getInt(cursor.getColumnIndex("icon_type"));
		this.useImg = cursor.getInt(cursor.getColumnIndex("is_use_imgs"));
		this.photoKey = cursor.getString(cursor.getColumnIndex("photo_key"));
		this.sortOrder = cursor.getInt(cursor.getColumnIndex("sort_order"));
		this.sourceVersion = cursor.getLong(cursor.getColumnIndex("version"));
		this.groupType = 4;
		this.photoSync = cursor.getInt(cursor.getColumnIndex("photo_sync"));
		this.visible = cursor.getInt(cursor.getColumnIndex("visible"));
	}

	/**
	 * Reads the built-in group layout. sourceId is copied from _id, so for every id except 0
	 * isSynced reports true. The ids 0, -500, -200, -300 and -400 get fixed titles and types 1, 6,
	 * 2, 3 and 5; any other id becomes type 4. For example, _id -200 yields the favorite title,
	 * type 2 and sourceId -200.
	 */
	public void fillFromBasicGroupCursor(final Cursor cursor)
	{
		this.setId(cursor.getLong(cursor.getColumnIndex("_id")));

		this.iconType = cursor.getInt(cursor.getColumnIndex("icon_type"));
		this.useImg = cursor.getInt(cursor.getColumnIndex("is_use_imgs"));
		this.photoKey = cursor.getString(cursor.getColumnIndex("photo_key"));
		this.sortOrder = cursor.getInt(cursor.getColumnIndex("sort_order"));
		this.sourceVersion = cursor.getLong(cursor.getColumnIndex("version"));
		this.photoSync = cursor.getInt(cursor.getColumnIndex("photo_sync"));
		this.visible = cursor.getInt(cursor.getColumnIndex("visible"));

		this.sourceId = cursor.getLong(cursor.getColumnIndex("_id"));

		if (getId() == -500L)
		{
			this.setTitle(TpdApplication.getInstance().getResources().getString(R.string.group_item_call_log));
			this.groupType = 6;
		}
		else if (getId() == 0L)
		{
			this.setTitle(TpdApplication.getInstance().getResources().getString(R.string.group_item_allContacts));
			this.groupType = 1;
		}
		else if (getId() == -200L)
		{
			this.setTitle(TpdApplication.getInstance().getResources().getString(R.string.group_item_favorite));
			this.groupType = 2;
		}
		else if (getId() == -300L)
		{
			this.setTitle(TpdApplication.getInstance().getResources().getString(R.string.group_item_profile));
			this.groupType = 3;
		}
		else if (getId() == -400L)
		{
			this.setTitle(TpdApplication.getInstance().getResources().getString(R.string.group_item_unclassified));
			this.groupType = 5;
		}
		else
			this.groupType = 4;
	}

	/**
	 * Keys match the columns read by fillFromLocalCursor. Neither title nor group type is written.
	 */
	public ContentValues getContentValues()
	{
		final ContentValues values = new ContentValues();
		values.put("_id", this.getId());
		values.put("source_id", this.sourceId);
		values.put("icon_type", this.iconType);
		values.put("photo_key", this.photoKey);
		values.put("is_use_imgs", this.useImg);
		values.put("version", this.sourceVersion);
		values.put("sort_order", this.sortOrder);
		values.put("photo_sync", this.photoSync);
		values.put("visible", this.visible);

		return values;
	}

	/**
	 * Same as getContentValues minus source_id, matching the columns fillFromBasicGroupCursor
	 * reads. There sourceId is derived from _id rather than stored.
	 */
	public ContentValues getBasicGroupContentValues()
	{
		final ContentValues values = new ContentValues();
		values.put("_id", this.getId());

		values.put("icon_type", this.iconType);
		values.put("photo_key", this.photoKey);
		values.put("is_use_imgs", this.useImg);
		values.put("version", this.sourceVersion);
		values.put("sort_order", this.sortOrder);
		values.put("photo_sync", this.photoSync);

		values.put("visible", this.visible);
		return values;
	}

	public InputStream getFullPhoto()
	{
		return this.fullPhoto;
	}

	public void setFullPhoto(final InputStream fullPhoto)
	{
		this.fullPhoto = fullPhoto;
	}

	/**
	 * Joins the title, version and source id with '/'. For example, title "Friends", version 3 and
	 * source id 42 give "Friends/3/42". Built-in types use their localized title from getTitle.
	 */
	public String getUniqueString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append(this.getTitle());
		sb.append('/').append(this.sourceVersion);
		sb.append('/').append(this.sourceId);

		return sb.toString();
	}

	@Override
	public int getEditType()
	{
		return this.editType;
	}

	public void setEditType(final int editType)
	{
		this.editType = editType;
	}

	// SyncPayload interface method
	@Override
	public PayloadType getPayloadType()
	{
		return PayloadType.GROUP;
	}

	/**
	 * Accepts exactly the five ids that fillFromBasicGroupCursor gives fixed titles.
	 */
	public static boolean isDefaultGroup(final long groupId)
	{
		return ((groupId == 0L) || (groupId == -500L) || (groupId == -200L) || (groupId == -400L) || (groupId == -300L));
	}

	public boolean isSynced()
	{
		return this.sourceId != 0;
	}
}

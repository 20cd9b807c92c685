/*
 * Holds the columns of one raw contact row, such as id, sync source, version, hidden state, icon
 * type, deletion flags, starred flag and the representative image source id, and moves them to and
 * from a database row through fillFromCursor and getContentValues. It also keeps two in-memory
 * lists of photo keys and photo sync values, which are filled through addPhotoKey and
 * addPhotoSync. Their single-value getters report the last entry added.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.skt.prod.phonebook.base.BaseModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

/**
 * OEM Raw Model에서의 Contact Raw Model
 */
public final class RawContactRow extends BaseModel
{
	/**
	 * Exposed under two names: getRawContactId and getId both return this field, and setId writes
	 * it.
	 */
	private long rawContactId;
	private long sourceId = 0;
	private long version;
    private int profileChangeStat;
	/**
	 * Stored in the "hide" column. favorite is likewise stored in the "starred" column.
	 */
	private int visibleState;
	private int iconType;
	private int deleted = 0;
	private int deletedRoute;
	/**
	 * Neither photo list is read by fillFromCursor or written by getContentValues, so they exist
	 * only in memory and must be filled through addPhotoKey and addPhotoSync.
	 */
	private ArrayList<Long> photoKeys = new ArrayList<Long>();
	private ArrayList<Integer> photoSyncs = new ArrayList<Integer>();
	private int favorite;
	private int representativeImageSourceId;

	public final long getRawContactId()
	{
		return rawContactId;
	}

    public final long getId()
    {
        return rawContactId;
    }

    public final void setId(long id)
    {
        this.rawContactId = id;
    }

	public final long getSourceId()
	{
		return sourceId;
	}

	public final void setSourceId(long sourceId)
	{
		this.sourceId = sourceId;
	}

	public final long getVersion()
	{
		return version;
	}

	public final void setVersion(long version)
	{
		this.version = version;
	}

    public final int getProfileChangeStat()
    {
        return profileChangeStat;
    }

    public final void setProfileChangeStat(int profileChangeStat)
    {
        this.profileChangeStat = profileChangeStat;
    }

	public final int getVisibleState()
	{
		return visibleState;
	}

	public final void setVisibleState(int visibleState)
	{
		this.visibleState = visibleState;
	}

	public final int getIconType()
	{
		return this.iconType;
	}

	public final void setIconType(int iconType)
	{
		this.iconType = iconType;
	}

	public final int getDeleted()
	{
		return this.deleted;
	}

	public final void setDeleted(int deleted)
	{
		this.deleted = deleted;
	}

	public final int getDeletedRoute()
	{
		return this.deletedRoute;
	}

	public final void setDeletedRoute(int deletedRoute)
	{
		this.deletedRoute = deletedRoute;
	}

	/**
	 * Returns the most recently added key, or 0 when PhoneBookUtils.isEmptyList reports the list
	 * empty. For example, after addPhotoKey(11) and addPhotoKey(42) it returns 42.
	 */
	public final long getPhotoKey()
	{
		return (PhoneBookUtils.isEmptyList(photoKeys)) ? 0 : photoKeys.get(photoKeys.size() - 1);
	}

    /**
     * Returns the live list, so changes made by the caller affect later getPhotoKey results.
     */
    public final ArrayList<Long> getPhotoKeyList()
    {
        return this.photoKeys;
    }

	public final void addPhotoKey(long photoKey)
	{
		photoKeys.add(photoKey);
	}

	public final int getPhotoSync()
	{
		// Works the same way as getPhotoKey but on its own list. The two lists are filled
		// separately, so their lengths need not match.
		return (PhoneBookUtils.isEmptyList(photoSyncs)) ? 0 : photoSyncs.get(photoSyncs.size() - 1);
	}
	
    public final ArrayList<Integer> getPhotoSyncList()
    {
    	return this.photoSyncs;
    }

	public final void addPhotoSync(int photoSync)
	{
		photoSyncs.add(photoSync);
	}

	public final int getFavorite()
	{
		return favorite;
	}

	public final void setFavorite(int favorite)
	{
		this.favorite = favorite;
	}

	/**
	 * The cursor must be positioned on a row and contain every column named here. The photo lists
	 * are left as they are, so keys added earlier survive a refill.
	 */
	public final void fillFromCursor(Cursor c)
	{
		this.rawContactId = c.getLong(c.getColumnIndex(BaseColumns._ID));
		this.sourceId = c.getLong(c.getColumnIndex("source_id"));
		this.version = c.getLong(c.getColumnIndex("version"));
        this.profileChangeStat = c.getInt(c.getColumnIndex("profile_change_stat"));
		this.visibleState = c.getInt(c.getColumnIndex("hide"));
		this.iconType = c.getInt(c.getColumnIndex("icon_type"));
		this.deleted = c.getInt(c.getColumnIndex("deleted"));
		this.deletedRoute = c.getInt(c.getColumnIndex("deletedRoute"));
		this.favorite = c.getInt(c.getColumnIndex("starred"));
		this.representativeImageSourceId = c.getInt(c.getColumnIndex("representativeSourceId"));
	}

	public final ContentValues getContentValues()
	{
		ContentValues cv = new ContentValues();
		// The _ID column is written too, so inserting these values carries the row's current id.
		cv.put(BaseColumns._ID, rawContactId);
		cv.put("source_id", sourceId);
		cv.put("version", version);
        cv.put("profile_change_stat", profileChangeStat);
		cv.put("hide", visibleState);
		cv.put("icon_type", iconType);
		cv.put("deleted", deleted);
		cv.put("deletedRoute", deletedRoute);
		cv.put("starred", favorite);
		cv.put("representativeSourceId", representativeImageSourceId);

		return cv;
	}

	public final boolean isSynced()
	{
		// Zero marks a row with no sync source id, the same rule DataRow.isSynced uses.
		return this.getSourceId() != 0;
	}

	public final int getRepresentativeImageSourceId()
	{
		return representativeImageSourceId;
	}

	public final void setRepresentativeImageSourceId(int representativeImageSourceId)
	{
		this.representativeImageSourceId = representativeImageSourceId;
	}
}

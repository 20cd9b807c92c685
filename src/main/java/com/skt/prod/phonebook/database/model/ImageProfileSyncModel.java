/*
 * Image profile parsed from server sync JSON with an edit type added: DEL_YN equal to "Y" gives 3
 * (delete), and any other value gives 0 (add or modify).
 */
package com.skt.prod.phonebook.database.model;

import org.json.JSONObject;

public final class ImageProfileSyncModel extends ImageProfileModel
{
	public final int	editType;

	public ImageProfileSyncModel(final JSONObject json)
	{
		super(json);

		try
		{
			// A missing DEL_YN key throws from getString and is rethrown unchecked, like the
			// parent constructor's failures.
			final String delYN = json.getString("DEL_YN");

			// 3 marks a deleted entry, 0 an added or modified one
			if ("Y".equals(delYN))
				this.editType = 3;
			else
				this.editType = 0;
		}
		catch (final Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public final boolean isAddOrModify()
	{
		return this.editType == 0;
	}

	public final boolean isDelete()
	{
		return this.editType == 3;
	}

	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("ImageProfileSyncModel{");
		sb.append(super.toString());
		sb.append("editType=").append(this.editType);
		sb.append('}');
		return sb.toString();
	}
}

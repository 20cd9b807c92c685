/*
 * Background task that turns a raw contact id into its aggregate contact id. It then returns a
 * contacts content URI as the hosting activity's result and closes that activity.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.database.calllog.RawContactDao;

final class ContactIdResultTask extends SafeAsyncTask
{
  final SearchModeItemClickListener listener;
  final long rawContactId;

  ContactIdResultTask(SearchModeItemClickListener paramSearchModeItemClickListener, long paramLong)
  {
    this.listener = paramSearchModeItemClickListener;
    this.rawContactId = paramLong;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return new RawContactDao().getRawContact(this.rawContactId).getContactId();
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    Long localLong = (Long)paramObject;
    Intent localIntent = new Intent();
    // For a contact id of 42 the data URI is the Contacts CONTENT_URI with /42 appended; -1 is
    // Activity.RESULT_OK.
    localIntent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, localLong));
    this.listener.fragment.getActivity().setResult(-1, localIntent);
    this.listener.fragment.getActivity().finish();
  }
}

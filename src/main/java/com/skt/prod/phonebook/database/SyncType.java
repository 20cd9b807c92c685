/*
 * Chooses whether SyncTask adds or deletes contact calendar events.
 */
package com.skt.prod.phonebook.database;

enum SyncType
{
  CREATE, DELETE;
}

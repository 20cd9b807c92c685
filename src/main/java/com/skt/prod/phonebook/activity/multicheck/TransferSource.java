/*
 * The three tabs of TransferSelectActivity; click routing and tab-only redraws switch on these
 * values.
 */
package com.skt.prod.phonebook.activity.multicheck;

enum TransferSource
{
  CONTACTS, GROUP, RECENT_CALL;
}

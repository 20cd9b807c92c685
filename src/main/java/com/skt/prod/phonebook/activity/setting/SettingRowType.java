/*
 * Kinds of row a settings list can contain, separating ordinary rows from the version, arrange,
 * edit-group and sync-target rows.
 */
package com.skt.prod.phonebook.activity.setting;

public enum SettingRowType
{
  NORMAL_ROW, VERSION_ROW, ARRANGE_ROW, EDITGROUP_ROW, SYNCTARGET_ROW;
}

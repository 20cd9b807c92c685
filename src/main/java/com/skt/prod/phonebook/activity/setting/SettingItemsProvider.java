/*
 * Supplies the list of items that make up a settings screen when that screen builds its rows.
 */
package com.skt.prod.phonebook.activity.setting;

import java.util.List;

abstract interface SettingItemsProvider
{
  public abstract List<ListItem> onBuildItems();
}

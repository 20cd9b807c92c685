/*
 * Fragment that gets its settings rows from the hosting activity. onAttach keeps the activity as a
 * SettingItemsProvider when it implements that interface. loadItems, called by
 * SettingsBaseFragment while building its view, returns host.onBuildItems(), or null when the host
 * does not implement the interface.
 */
package com.skt.prod.phonebook.activity.setting;

import android.app.Activity;

import java.util.List;

public class SettingsBaseActivity$InnerSettingsFragment extends SettingsBaseFragment {
    private SettingItemsProvider host;

    public SettingsBaseActivity$InnerSettingsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            host = (SettingItemsProvider) activity;
        } catch (ClassCastException e) {
        }
    }

    public static SettingsBaseActivity$InnerSettingsFragment newInstance() {
        SettingsBaseActivity$InnerSettingsFragment fragment = new SettingsBaseActivity$InnerSettingsFragment();

        return fragment;
    }

    @Override
    protected final List<ListItem> loadItems() {
        if (host != null) {
            return host.onBuildItems();
        } else {
            return null;
        }
    }
}

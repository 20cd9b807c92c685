/*
 * Abstract fragment that shows a settings list. onCreateView inflates a ListView, asks the
 * subclass for rows through loadItems and wraps them in a MixedItemAdapter. onResume refreshes the
 * adapter so the rows pick up changes made while the fragment was not visible.
 */
package com.skt.prod.phonebook.activity.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.skt.prod.phonebook.R;

import java.util.List;

public abstract class SettingsBaseFragment extends Fragment {
	private static String TAG = "";	
	private List<ListItem> items;
	private MixedItemAdapter adapter;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		 
		ListView v = (ListView)inflater.inflate(R.layout.settings_layout, null);
		
		// Runs on every view creation; the inner settings fragment returns null here when its host
		// is not a SettingItemsProvider.
		items = loadItems();	
		
		adapter = new MixedItemAdapter(items);
		v.setAdapter(adapter);
		
		return v;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override	
	public void onResume() {
		super.onResume();
		// The adapter is null until onCreateView has run.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}		
	}
	
	protected abstract List<ListItem> loadItems();
		
}

/*
 * ArrayAdapter over contact items that keeps its own map of checked items keyed by UID. Rows come
 * from the list field rather than the superclass storage, so getCount and getItem follow setList.
 * Checks survive a list swap until they are cleared or reset by setCheckItemAll.
 * getCheckItemCountInSearchList counts only the checks that are still in the current list. Item
 * ids are plain positions.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.skt.prod.phonebook.activity.widget.SectionIndexer2;
import com.skt.prod.phonebook.database.model.ContactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CheckableListAdapter<T extends ContactItem> extends ArrayAdapter<T> {
	protected Context context;
	protected LayoutInflater inflater;
	
	private ArrayList<T> list;
	/**
	 * Keyed by getUID, so two items with the same UID hold a single check, and the latest put
	 * replaces the stored item.
	 */
	private HashMap<Long, T> checkedItems = null;
	
	protected HashMap<Long, ArrayList<T>> multiItemMap = null;
	
	protected SectionIndexer2 indexer = null;
	protected Boolean sectionVisible = true;
	
	protected float density;
	protected boolean searchMode = false;

	public CheckableListAdapter(Context context, int resource, ArrayList<T> objects) {
		super(context, resource, objects);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The same list reference is handed to super; setList later replaces only this field,
		// which getCount and getItem read.
		this.list = objects;
		this.checkedItems = new HashMap<Long, T>();
		this.multiItemMap = new HashMap<Long, ArrayList<T>>();
		density = context.getResources().getDisplayMetrics().density;
	}
	
	public int getCheckPossibleCount() {
		return getCount();
	}
	
	public void setSearchMode(boolean searchMode) {
		this.searchMode = searchMode;
	}
	
	public ArrayList<T> getList() {
		return list;
	}
	
	public void setList(ArrayList<T> list) {
		this.list = list;
	}

	/**
	 * Clears first, so false empties every check, while true checks exactly the items in the
	 * current list and drops checks on items outside it.
	 */
	public void setCheckItemAll(boolean isCheck) {
		checkedItems.clear();
		
		if (isCheck) {
			T item;
			Iterator<T> iter = list.iterator();
			for ( ; iter.hasNext() ; ) {
				item = iter.next();
				checkedItems.put(item.getUID(), item);
			}
		}
	}
	
	public void addCheckedItem(T item) {
		checkedItems.put(item.getUID(), item);
	}
	
	public void removeCheckedItem(T item) {
		removeCheckedItem(item.getUID());
	}
	
	public void removeCheckedItem(long uid) {
		checkedItems.remove(uid);
	}
	
	public void clearCheckedItem() {
		checkedItems.clear();
	}
	
	public int getCheckItemCount() {
		return checkedItems.size();
	}
	
	/**
	 * Counts items of the current list whose UID is checked; with 5 checked overall and 3 of them
	 * in a filtered list, the result is 3. Duplicate UIDs in the list are each counted.
	 */
	public int getCheckItemCountInSearchList() {
		int count = 0;
		Iterator<T> iter = list.iterator();
		for ( ; iter.hasNext() ; ) {
			if (checkedItems.containsKey(iter.next().getUID())) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Returns a new list in HashMap iteration order, which need not match display order.
	 */
	public ArrayList<T> getCheckItemList() {
		return new ArrayList<T>(checkedItems.values());
	}
	
	public ArrayList<Long> getCheckItemUIDList() {
		return new ArrayList<Long>(checkedItems.keySet());
	}
	
	public boolean isCheckedItem(T item) {
		return checkedItems.containsKey(item.getUID());
	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are positions, not UIDs, so they shift whenever the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public SectionIndexer2 getIndexer() {
		return indexer;
	}
	
	public void setIndexer(SectionIndexer2 indexer) {
		this.indexer = indexer;
	}
	
	public void setSectionVisible(boolean flag) {
		sectionVisible = flag;
	}

}

/*
 * List adapter for the settings screen. Each row is a ListItem that builds its own view and
 * reports its own view type, and the adapter simply forwards to the item at each position. The
 * list passed in is kept as given.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** 설정화면 리스트뷰에서 사용하는 아답터 */
public final class MixedItemAdapter extends BaseAdapter
{
    //*************************************************************************************************
    // FIELDS
    //*************************************************************************************************

    /** 아이템 데이터 */
    final List<ListItem> items;

    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************

    /** 생성자 */
    public MixedItemAdapter(List<ListItem> rows)
    {
        this.items = rows;
    }

    //*************************************************************************************************
    // BaseAdapter
    //*************************************************************************************************

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The recycled convertView is handed to the item. Android only passes back a view with the
        // same view type, so each ListItem gets a view it created earlier, or null.
        View view = items.get(position).getView(convertView);

        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // Every ListItem.getViewType() must return a value from 0 up to this count minus one, or
        // the list's view recycling fails.
        return SettingRowType.values().length;
    }

    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).getViewType();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // The position itself is returned; callers that need the row should index items directly.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
}

/*
 * Caches the text, icon and check box views of one inflated row so MenuAdapter can bind it without
 * repeated lookups.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

/*
 * 공통 다이얼로그에 삽입될 MenuItem 관련 뷰 를 관리하기 위한 Holder
 * 
 */
final class MenuViewHolder {
	MenuViewHolder(MenuAdapter adapter, View convertView) {
		this.adapter = adapter;
		
		titleView = (TextView) convertView.findViewById(R.id.contents);
        // findViewById returns null when the row layout lacks the view, which is why MenuAdapter
        // checks iconView and checkBox for null.
        iconView = (ImageView) convertView.findViewById(R.id.icon);
        checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
	}
	
    public TextView titleView;
    
    public ImageView iconView;

    public CheckBox checkBox;
    
	public final MenuAdapter adapter;
}

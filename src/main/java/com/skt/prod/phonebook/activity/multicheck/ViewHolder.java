/*
 * Caches the views of one CallLogDeleteAdapter row; getView fills it once at inflation and stores
 * it in the row's tag. The callbacks write through the same holder. They rely on tags set on
 * tv_desc_sub and iv_Thumb to tell whether the row still shows their entry.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.activity.widget.CircleImageView;

 /*package*/final class ViewHolder {
	public TextView tv_name, tv_count, tv_desc, tv_select, tv_desc_sub;
	public CircleImageView iv_Thumb;
	public ImageView iv_status, iv_kind;

	public FrameLayout fl_Thumb;
	public LinearLayout manItemLayout;
	public View upperDivideLine, lowerDivideLine;
	public TextView sectionText;
	public TextView phoneNumberView;
	public View dividerView;
	public TextView groupMemberCountView;

	final CallLogDeleteAdapter adapter;
	ViewHolder(CallLogDeleteAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Holds the child views of one popup row so that MainscreenOptionAdapter finds them only once per
 * inflated view. The adapter fills the public fields right after construction and stores the
 * holder in the view's tag.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** 팝업 안에 포함될 항목들의 대한 홀더
 * @see MainscreenOptionAdapter */
final class MainscreenOptionHolder 
{
    //*************************************************************************************************
    // FIELDS
    //*************************************************************************************************
	
    /** 아답터객체*/
	final MainscreenOptionAdapter owner;
	
	/**
	 * These view fields stay null until MainscreenOptionAdapter.getView assigns them.
	 */
	public ImageView ivIcon, btnRadio;
	public TextView tvTitle, tvSub;
	public View marginTop, marginBottom;
	
    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************
	
	private MainscreenOptionHolder(MainscreenOptionAdapter owner)
	{
		this.owner = owner;
	}

	/** 아답터에서 호출하는 생성자 */
	MainscreenOptionHolder(MainscreenOptionAdapter owner, byte unused)
	{
		this(owner);
	}
}

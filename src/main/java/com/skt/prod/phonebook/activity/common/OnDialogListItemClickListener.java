package com.skt.prod.phonebook.activity.common;

import android.content.DialogInterface;

/**
 * 다이얼로그 내부 아이템 클릭을 다이얼로그의 호출자에게 알려주는 용도<br>
 * STYLE_CHECKLIST 일 경우에는 OnMultiChoiceClickListener 로 알려준다.<br>
 * 
 */
public interface OnDialogListItemClickListener {

	/**
	 * 클릭된 Item 을 알려준다.<br>
	 * 
	 * @param dialog 클릭이 발생한 다이얼로그
	 * @param whichSpinOffset zero-based 선택한 아이템의 포지션 정보
	 * @param id 아이템 ID
	 */	
	public void onClick(DialogInterface dialog, int whichSpinOffset, int id);
}

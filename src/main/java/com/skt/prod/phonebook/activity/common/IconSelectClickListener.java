/*
 * Handles clicks on one icon cell of the icon picker. It moves the selection marker from the
 * previously selected cell to the tapped one and reads the icon number from the cell's tag. It
 * then refreshes the large preview and the bottom button. The state it uses lives on the activity
 * and is shared with IconSelectPagerAdapter: extraView holds the selected cell and selectedIcon
 * holds its 1-based number.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;
import android.widget.ImageView;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.group.GroupIcons;
import com.skt.prod.phonebook.image.PhotoImageHelper;

final class IconSelectClickListener implements View.OnClickListener {

	public IconSelectClickListener(final CommonIconSelectActivity activity) {
		super();
		this.activity = activity;
	}

	final CommonIconSelectActivity activity;

	@Override
	public final void onClick(View v) {
		// 확장변수에 값의 여부에 따라서 기존에 선택된 항목들을 선택해재 한다.
		View view = activity.extraView;
		// extraView is the previously selected cell, set either by an earlier click or by the
		// adapter; only its marker is hidden.
		if (view != null) {
			ImageView iv_group_icon_box_image_select = (ImageView) view.findViewById(R.id.iv_group_icon_box_image_select);
			iv_group_icon_box_image_select.setVisibility(View.GONE);
		}

		// 선택한 번호 설정
		activity.selectedIcon = Integer.valueOf((String) v.getTag());
		// 확장변수에 저장
		activity.extraView = v;

		// view is now the tapped cell. The adapter tagged it with its 1-based icon number as a
		// string, so a cell tagged "3" selects icon 3.
		view = activity.extraView;
		int which = activity.selectedIcon;

		if (view != null) {
			ImageView iv_group_icon_box_image = (ImageView) view.findViewById(R.id.iv_group_icon_box_image);

			// 그룹 아이콘일 경우
			if (activity.iconImageType == 0) {
				iv_group_icon_box_image.setImageResource(GroupIcons.getGroupThumbnailResId(which));
			}
			// 연락처 아이콘일 경우
			else {
				iv_group_icon_box_image.setImageResource(PhotoImageHelper.getCharacterIconResId(which, PhotoType.THUMBNAIL));
			}

			ImageView iv_group_icon_box_image_select = (ImageView) view.findViewById(R.id.iv_group_icon_box_image_select);
			// 컨테이너 번호에 대한 정보 설정
			iv_group_icon_box_image_select.setVisibility(View.VISIBLE);
		}

		// 그룹 아이콘일 경우
		if (activity.iconImageType == 0) {
			// An iconImageType of 0 means group icons, shown through the key visual drawable; any
			// other value loads the contact character icon.
			activity.keyVisualImage.setImageDrawable(GroupIcons.getGroupKeyVisualImage(activity.selectedIcon));
		}
		// 연락처 아이콘일 경우
		else {
			activity.loadCharacterIcon(activity.selectedIcon);
		}

		// 버튼 설정 상태 변경
		activity.setBottomButtonEnabled();
	}

}

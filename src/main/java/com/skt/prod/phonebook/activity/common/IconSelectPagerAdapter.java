/*
 * Adapter for the icon picker list. Each item is one row of up to columnCount cells, and icons are
 * numbered from 1 in row order. Rows are recycled, so getView rebinds every cell on each call.
 * Cells past the last icon are hidden. Every other cell gets its number as a string tag, a new
 * IconSelectClickListener, a thumbnail, and a selection marker that is shown only for
 * activity.selectedIcon.
 */
package com.skt.prod.phonebook.activity.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.group.GroupIcons;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.image.PhotoImageHelper;

public final class IconSelectPagerAdapter extends BaseAdapter {

	public IconSelectPagerAdapter(final CommonIconSelectActivity activity, final Context context) {
		this.activity = activity;
		mContext = context;
	}

	final CommonIconSelectActivity activity;
	public Context mContext;

	// 한 화면에 표시되는 셀 아이디 목록
	private int[] cellIds = { R.id.fl_1, // 1
			R.id.fl_2, // 2
			R.id.fl_3, // 3
			R.id.fl_4 // 4
	};

	// 카운트 설정
	@Override
	public final int getCount() {
		// Rows are rounded up: 10 icons with 4 columns give 2 full rows plus a partial one, so 3.
		int rows = activity.iconSize / activity.columnCount;

		if (activity.iconSize % activity.columnCount != 0) {
			rows++;
		}
		return rows;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) TpdApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.icon_select_page, null);
		}

		// 여기서 페이지에 대한 컨테이너 셋팅
		// 참고로 두개양만 설정하는 것이 이니라 모든 컨테이너에 대한 정보를 설정해야 한다.
		int startPosition = position * activity.columnCount;
		// endPosition is the 0-based index of the row's last icon. columnCount must be positive
		// and at most four, the number of cell ids.
		int endPosition = startPosition + activity.columnCount - 1;
		// 마지막 페이지에서는 끝 위치를 마지막 아이콘 위치로 맞춘다.
		if (endPosition >= activity.iconSize) {
			// This is reached only on a partial last row. With 10 icons and 4 columns, row 2
			// starts at 8 and the end 11 becomes 8 + 10 % 4 - 1 = 9, so cells 8 and 9 show and the
			// other two are hidden.
			endPosition = startPosition + activity.iconSize % activity.columnCount - 1;

		}

		// 컨테이너 번호 설정
		for (int i = startPosition; i <= startPosition + activity.columnCount - 1; i++) {

			// 번호보다 번호가 커질 경우
			if (i > endPosition) {
				// 제외시킨다.
				FrameLayout fl = (FrameLayout) view.findViewById(cellIds[i % activity.columnCount]);
				// INVISIBLE keeps the cell's layout space, unlike GONE.
				fl.setVisibility(View.INVISIBLE);

			} else {
				int index = i + 1;
				FrameLayout fl = (FrameLayout) view.findViewById(cellIds[i % activity.columnCount]);
				fl.setVisibility(View.VISIBLE);
				// The tag is the 1-based icon number as a String; IconSelectClickListener parses
				// it back with Integer.valueOf.
				fl.setTag(String.valueOf(index));

				// A new listener is created per bind. All listeners share the activity, so any of
				// them can clear the marker of the cell held in extraView.
				fl.setOnClickListener(new IconSelectClickListener(activity));
				// 저장된 번호와 일치할 경우
				if (index == activity.selectedIcon) {

					// 확장변수
					activity.extraView = fl;
					// Because rows are rebound, extraView is reassigned to the current cell
					// whenever the row holding the selected icon is drawn.
					View view2 = activity.extraView;
					int which = activity.selectedIcon;

					ImageView iv_group_icon_box_image = (ImageView) view2.findViewById(R.id.iv_group_icon_box_image);
					// 그룹 아이콘일 경우
					if (activity.iconImageType == 0) {
						iv_group_icon_box_image.setImageResource(GroupIcons.getGroupThumbnailResId(which));
					}
					// 연락처 아이콘일 경우
					else {
						iv_group_icon_box_image.setImageResource(PhotoImageHelper.getCharacterIconResId(which, PhotoType.THUMBNAIL));
					}

					ImageView iv_group_icon_box_image_select = (ImageView) view2.findViewById(R.id.iv_group_icon_box_image_select);
					// 컨테이너 번호에 대한 정보 설정
					iv_group_icon_box_image_select.setVisibility(View.VISIBLE);

				} else {
					ImageView iv_group_icon_box_image = (ImageView) fl.findViewById(R.id.iv_group_icon_box_image);
					// 그룹 아이콘일 경우
					if (activity.iconImageType == 0) {
						iv_group_icon_box_image.setImageResource(GroupIcons.getGroupThumbnailResId(index));
					}
					// 연락처 아이콘일 경우
					else {
						iv_group_icon_box_image.setImageResource(PhotoImageHelper.getCharacterIconResId(index, PhotoType.THUMBNAIL));
					}

					ImageView iv_group_icon_box_image_select = (ImageView) fl.findViewById(R.id.iv_group_icon_box_image_select);
					// 컨테이너 번호에 대한 정보 설정
					iv_group_icon_box_image_select.setVisibility(View.GONE);

				}
			}
		}

		// 페이지 하단 마진 설정
		View contact_page_margin_bottom = view.findViewById(R.id.v_margin_bottom);
		// The bottom margin shows only on the last row and never on row 0, so a list of a single
		// row gets none.
		if (position != 0) {
			// 해당 페이지가 마지막 페이지인 경우
			if (position == getCount() - 1) {
				contact_page_margin_bottom.setVisibility(View.VISIBLE);
			} else {
				contact_page_margin_bottom.setVisibility(View.GONE);
			}

		} else {
			contact_page_margin_bottom.setVisibility(View.GONE);
		}

		return view;
	}
}

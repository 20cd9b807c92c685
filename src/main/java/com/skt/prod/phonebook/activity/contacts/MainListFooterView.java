/*
 * Footer view for the main list that inflates its own layout and shows an add button whose label
 * depends on the selected group. It also sizes a bottom spacer view from screen and content
 * heights. The owner sets the selected group id and item count and then calls refreshAddBtn.
 * refreshBottomMarginHeight reads the button's current visibility, so it should follow
 * refreshAddBtn. Button clicks go to a listener that reads activity, addButton and selectedGroupId
 * from this view.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.skt.prod.phonebook.R;

public final class MainListFooterView extends LinearLayout {
	/**
	 * Created during field initialization, before the constructor assigns addButton; the listener
	 * reads the view's fields only when a click arrives.
	 */
	private OnClickListener addBtnClickListener = new MainListFooterClickListener(this);

	Activity activity;
	Button addButton;
	long selectedGroupId;

	private int footerMarginVertical;
	private int screenHeight;
	private int selectedGroupListItemCount;

	private View addBtnContainer;
	private View bottomMarginView;

	public MainListFooterView(Context context) {
		super(context);

		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		this.activity = (Activity) context;

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Captured once at construction and later used only by setBigMarginBottom.
		screenHeight = metrics.heightPixels;
		footerMarginVertical = activity.getResources().getDimensionPixelSize(R.dimen.main_list_footer_vertical_margin);

		LayoutInflater.from(activity).inflate(R.layout.listview_overscrollview_bottom, this);

		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		addBtnContainer = findViewById(R.id.footer_add_btn_container);
		addButton = (Button) findViewById(R.id.footer_add_btn);
		addButton.setOnClickListener(addBtnClickListener);
		bottomMarginView = findViewById(R.id.footer_margin_bottom);
	}

	public final void setSelectedGroupId(long selectedGroupId) {
		this.selectedGroupId = selectedGroupId;
	}

	public final void setSelectedGroupListItemCount(int count) {
		selectedGroupListItemCount = count;
	}

	public final void refreshAddBtn() {
		// With no items the button is hidden, whatever group is selected.
		if (selectedGroupListItemCount == 0) {
			addButton.setVisibility(GONE);
		} else {
			// -300: profile group, -200: favorites group
			if (selectedGroupId == -300L) {
				addButton.setText(R.string.add_profile_connected);
				addButton.setVisibility(VISIBLE);
			} else if (selectedGroupId == -200L) {
				addButton.setText(R.string.add_favorite_contact);
				addButton.setVisibility(VISIBLE);
			} else {
				// Any group id other than the two above hides the button.
				addButton.setVisibility(GONE);
			}
		}
	}

	public final void refreshBottomMarginHeight(int screenHeight, int deviceContentsHeight, int overscrollViewHeight,
			int parentTop, boolean groupListOnlyViewVisible) {
		// When the button is not visible, twice the vertical footer margin is used as its height.
		int addBtnMarginHeight = this.footerMarginVertical * 2;
		int addBtnHeight = (addButton.getVisibility() == View.VISIBLE) ? addBtnContainer.getHeight()
				: addBtnMarginHeight;
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) bottomMarginView
				.getLayoutParams();
		// The screenHeight parameter shadows the field. Example: 1920 - 200 overscroll - 1000
		// contents - 150 button gives 570, and 670 when the group-list-only view is visible with
		// parentTop 100.
		params.height = screenHeight - overscrollViewHeight - deviceContentsHeight - addBtnHeight;
		if (groupListOnlyViewVisible)
			params.height += parentTop;
		// requestLayout makes the changed height take effect.
		bottomMarginView.requestLayout();
	}

	public final void setBigMarginBottom() {
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) bottomMarginView
				.getLayoutParams();
		// Makes the spacer one full screen tall, using the height captured at construction.
		params.height = screenHeight;
		bottomMarginView.requestLayout();
	}
}

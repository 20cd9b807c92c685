/*
 * Dialog for choosing the open level between a basic row (level 1) and an all row (level 2), with
 * an optional disconnect button. Callers set the level, disconnect visibility and listener before
 * the first show, because onCreate reads openLevel and disconnectVisible while building the view.
 * Row clicks only move the check marks through applyOpenLevel. The confirm and disconnect buttons
 * dismiss the dialog and report onOK(openLevel) or onDisconnect to OpenLevelListener.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.BaseDialog;

/**
 * 정보 공개 레벨 변경 다이얼로그
 */
public final class OpenLevelDialog extends BaseDialog {

	/**
	 * 생성자
	 */
	public OpenLevelDialog(Context context) {
		this(context, 0);
	}

	public OpenLevelDialog(Context context, int theme) {
		super(context, theme);
		// requestWindowFeature has to run before any content is set, so it runs here ahead of
		// setContentView in onCreate; ColorDrawable(0) is fully transparent, which leaves the
		// background to the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	// ---------------------------------------------------------------
	// Dialog Override
	// ---------------------------------------------------------------

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_open_level_dialog_layout);

		View disconnectContainer = findViewById(R.id.btnDisconnect);
		disconnectContainer.setOnClickListener(new DisconnectClickListener(this));
		// Visibility is read only once here, so setDisconnectVisible takes effect only when it is
		// called before the dialog is first shown.
		disconnectContainer.setVisibility(disconnectVisible ? View.VISIBLE : View.GONE);

		// The positive button is hidden, and the negative one becomes the single confirm button,
		// showing the confirm text and a check mark and wired to OpenLevelOkListener.
		findViewById(R.id.llBtnPositive).setVisibility(View.GONE);
		findViewById(R.id.ivNegativeChecked).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.btnNegative)).setText(R.string.confirm);
		findViewById(R.id.llBtnNegative).setOnClickListener(new OpenLevelOkListener(this));

		// basic level
		View basicLevel = findViewById(R.id.item_basic);
		TextView tvContent = (TextView) basicLevel.findViewById(R.id.contents);
		TextView tvContentSub = (TextView) basicLevel.findViewById(R.id.tvContentSub);
		// Both rows reuse one item layout, so each row looks up its own contents, tvContentSub and
		// cbCheck views inside its container.
		basicCheck = (CheckBox) basicLevel.findViewById(R.id.cbCheck);
		tvContent.setText(getContext().getString(R.string.profile_pop_level_basic));
		tvContentSub.setText(getContext().getString(R.string.profile_pop_level_basic_contents));
		basicLevel.setOnClickListener(new BasicLevelClickListener(this));

		// all level
		View allLevel = findViewById(R.id.item_all);
		tvContent = (TextView) allLevel.findViewById(R.id.contents);
		tvContentSub = (TextView) allLevel.findViewById(R.id.tvContentSub);
		allCheck = (CheckBox) allLevel.findViewById(R.id.cbCheck);
		tvContent.setText(getContext().getString(R.string.profile_pop_level_all));
		tvContentSub.setText(getContext().getString(R.string.profile_pop_level_all_contents));
		allLevel.setOnClickListener(new AllLevelClickListener(this));

		// Disconnect 버튼이 있으면 아래 라인을 표시해야 한다.
		if (disconnectVisible) {
			allLevel.findViewById(R.id.vBottomLine).setVisibility(View.VISIBLE);
		} else {
			allLevel.findViewById(R.id.vBottomLine).setVisibility(View.GONE);
		}

		// initialize
		applyOpenLevel(openLevel);
	}

	/**
	 * 전달된 레벨에 따라 UI 설정.
	 */
	protected final void applyOpenLevel(int level) {
		// Only 1 selects the basic row; any other value checks the all row. The value is stored
		// unchanged, so setOpenLevel(3) with no row click shows the all row checked yet reports 3
		// through onOK.
		if (level == 1) {
			basicCheck.setChecked(true);
			allCheck.setChecked(false);
		} else {
			basicCheck.setChecked(false);
			allCheck.setChecked(true);
		}
		openLevel = level;
	}

	// ---------------------------------------------------------------
	// Method
	// ---------------------------------------------------------------

	/**
	 * 레벨 정보 설정
	 */
	public final void setOpenLevel(int level) {
		// Only stores the level; the check marks follow it in onCreate, so a call after showing
		// leaves them unchanged while onOK still reports the new value.
		openLevel = level;
	}

	public final int getOpenLevel() {
		return openLevel;
	}

	/**
	 * Set the open level change listener.
	 */
	public final void setOnOpenLevelListener(OpenLevelListener l) {
		listener = l;
	}

	/**
	 * Disconnect 버튼의 표시여부를 설정한다.
	 */
	public final void setDisconnectVisible(boolean visible) {
		disconnectVisible = visible;
	}

	// =================================================================
	// Field
	// =================================================================

	private CheckBox basicCheck;

	private CheckBox allCheck;

	int openLevel = 1;

	private boolean disconnectVisible = false;

	/**
	 * Read directly by DisconnectClickListener and OpenLevelOkListener; when it is null, those
	 * buttons only dismiss the dialog.
	 */
	OpenLevelListener listener;
}

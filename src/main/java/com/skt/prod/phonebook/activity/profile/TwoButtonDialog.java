/*
 * Dialog with its own title text, a message and two buttons, all taken from one layout inflated in
 * the constructor, so the setters work before the dialog is shown. Each button container click
 * dismisses the dialog and then calls the listener stored by setUpperBtn or setLowerBtn. The upper
 * listener is passed BUTTON_NEGATIVE and the lower one BUTTON_POSITIVE.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.BaseDialog;

/**
 * 2버튼을 가진 다이얼로그.
 */
public final class TwoButtonDialog extends BaseDialog {

	/**
	 * 생성자
	 */
	public TwoButtonDialog(Activity activity) {
		super(activity);
		// The window title feature has to be removed before content is set, which happens at the
		// end of this constructor; the transparent ColorDrawable(0) leaves the background to the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// Inflated with no parent, because setContentView below attaches it to the dialog window.
		View containerView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vertical_two_btns, null);

		// 타이틀
		titleView = (TextView) containerView.findViewById(R.id.tvTitle);

		// 메시지
		messageView = (TextView) containerView.findViewById(R.id.tvMessage);

		// 상단 버튼
		containerView.findViewById(R.id.upperBtnContainer).setOnClickListener(new UpperButtonClickListener(this));
		// The click listener sits on the container; this inner TextView only receives the label
		// set by setUpperBtn.
		upperButton = (TextView) containerView.findViewById(R.id.upperBtn);

		// 하단 버튼
		containerView.findViewById(R.id.lowerBtnContainer).setOnClickListener(new LowerButtonClickListener(this));
		lowerButton = (TextView) containerView.findViewById(R.id.lowerBtn);

		setContentView(containerView);
	}

	// ---------------------------------------------------------------
	// Method
	// ---------------------------------------------------------------

	/**
	 * 메시지
	 */
	public final void setMessage(int message) {
		// message is a string resource id, not the text itself.
		messageView.setText(message);
	}

	// ---------------------------------------------------------------
	// Dialog Override
	// ---------------------------------------------------------------

	@Override
	public final void setTitle(int title) {
		// Overrides Dialog.setTitle(int) to fill the layout's own title view, since the window
		// title is removed in the constructor.
		titleView.setText(title);
	}

	/**
	 * 상단 버튼
	 */
	public final void setUpperBtn(int textId, DialogInterface.OnClickListener positiveListener) {
		upperButton.setText(textId);
		upperListener = positiveListener;
	}

	/**
	 * 하단 버튼
	 */
	public final void setLowerBtn(int textId, DialogInterface.OnClickListener negativeListener) {
		lowerButton.setText(textId);
		lowerListener = negativeListener;
	}

	// =================================================================
	// Field
	// =================================================================

	private TextView titleView;

	private TextView messageView;

	private TextView upperButton;

	private TextView lowerButton;

	/**
	 * Package-private so the button click listeners can read them; when a listener is null, a
	 * click on that button only dismisses the dialog.
	 */
	DialogInterface.OnClickListener upperListener = null;

	DialogInterface.OnClickListener lowerListener = null;
}

/*
 * Keeps an EditText at no more than maxLength characters. beforeTextChanged saves the text, and
 * afterTextChanged reverts or truncates any edit that goes over the limit, showing an optional
 * toast. The watcher detaches itself while rewriting the text so that its own setText does not
 * trigger it again.
 */
package com.skt.prod.phonebook.activity.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.application.TpdApplication;

/**
 * Text Watcher to do value checking according to max number
 */
public class MaxLengthTextWatcher implements TextWatcher {

	EditText editText;
	int maxLength;
	String overLengthMessage;

	/**
	 * 생성자
	 * @param editText
	 * @param maxLength
	 * @param overLengthMessage
	 */
	public MaxLengthTextWatcher(EditText editText, int maxLength, String overLengthMessage) {
		this.editText = editText;
		this.maxLength = maxLength;
		this.overLengthMessage = overLengthMessage;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		isOverMaxLength(s);
	}

	/**
	 * Text as it was before the current edit, used both to detect a repeated callback and to
	 * restore the field.
	 */
	String lastText;
	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	// 현재 변경가능한 text
    	lastText = s.toString();
    }
	
	/**
	 * Max Length check
	 * @param s editable
	 * @return true if the text was reverted
	 */
	public final boolean isOverMaxLength(Editable s) {

		boolean isLoner = false;
		// A maxLength of zero or less disables the check.
		if (maxLength > 0
				&& s.toString() != null
				&& s.toString().length() > maxLength) {
			int oldSelection = editText.getSelectionStart();
			// 다를때만 처리 (continuous input error)
			if (!s.toString().equals(lastText)) {
				if (!TextUtils2.isTrimEmpty(overLengthMessage)) {
					MessageToast.showToastMessage(TpdApplication.getInstance().getApplicationContext(),
							overLengthMessage, Toast.LENGTH_SHORT, true);
				}
				editText.removeTextChangedListener(this);
				// A cursor past the limit means typing at the end, so the text is cut to
				// maxLength; otherwise the whole edit is undone. Example with limit 5: 'abcde'
				// plus 'f' at the end leaves the cursor at 6 and gives 'abcde', while 'x' inserted
				// at position 2 restores the saved text.
				if (oldSelection > maxLength) {
					editText.setText(s.toString().substring(0, maxLength));
				} else {
					editText.setText(lastText);
				}
				editText.addTextChangedListener(this);
				isLoner = true;
			}
			// Places the cursor one before its old position, so 6 becomes 5 in 'abcde'; if that
			// position is invalid for the new text, the catch puts it at the end.
			try {
				editText.setSelection(oldSelection-1);
			} catch(Exception e) {
				editText.setSelection(editText.length());
			}
		}
		return isLoner;
	}
}

package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * Custom edit text which has a clear icon to delete entire string.
 * It restricts the password to the allowed characters and to at most 12 characters.
 */
public class ClearablePasswordEditText extends ClearableEditText {
	/** Toast instance, not used. */
	@SuppressWarnings("unused")
	private static Toast toast = null;
	/** The latest password, just initialized as empty password. */
	String lastValidPassword = "";

	/**
	 * Checks the characters of the password. On a mismatch the latest valid password
	 * is restored and a message is shown.
	 *
	 * @return true if the text is empty or matches the allowed characters.
	 */
	static boolean validateCharacters(ClearablePasswordEditText text, CharSequence sequence) {
		boolean valid;
		// Empty text is always valid. Otherwise the whole text must match the pattern, or it
		// reverts to lastValidPassword.
		if (sequence.length() != 0 && !PhoneBookUtils.sPatternAlPhaNumSpecial.matcher(sequence).matches()) {
			text.restoreText(text.lastValidPassword);
			showToast(R.string.account_input_password_invalid);
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Checks the length of the password. A longer text is cut to 12 characters
	 * and a message is shown.
	 *
	 * @return true if the text is at most 12 characters long.
	 */
	static boolean validateLength(ClearablePasswordEditText text, CharSequence sequence) {
		boolean valid = false;
		// Longer text is cut. A 13 character entry keeps its first 12 characters, which become the
		// new lastValidPassword.
		if (sequence.length() > 12) {
			text.lastValidPassword = sequence.toString().substring(0, 12);
			text.restoreText(text.lastValidPassword);
			showToast(R.string.account_input_password_length_invalid);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Constructor.
	 * @param context The context based instance.
	 */
	public ClearablePasswordEditText(Context context) {
		super(context);
		setupInput();
	}

	/**
	 * Constructor.
	 * @param context The context based instance.
	 * @param attrs The Attribute set.
	 */
	public ClearablePasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupInput();
	}

	/**
	 * Constructor.
	 * @param context The context based instance.
	 * @param attrs The Attribute set.
	 * @param defStyle The default style.
	 */
	public ClearablePasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupInput();
	}

	/**
	 * The watcher instance for checking the password.
	 */
	private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

	/**
	 * Restore to the latest(previous) version of the password which is valid, the policy is satisfied.
	 * @param str The save string, which was satisfied the policy of the password.
	 */
	private void restoreText(String str) {
		// The watcher is detached so that setText does not re-enter validation, then re-attached.
		removeTextChangedListener(passwordWatcher);
		setText(str);
		// Puts the cursor at the end of the restored text.
		setSelection(str.length());
		addTextChangedListener(passwordWatcher);
	}

	/**
	 * Show a toast message about the password policy.
	 *
	 * @param resId The string resource of the message to be shown.
	 */
	private static void showToast(int resId) {
		// Uses the application context, so the toast does not depend on this view's activity.
		MessageToast.showToastMessage(TpdApplication.getInstance(), resId, Toast.LENGTH_SHORT, true);
	}

	/**
	 * Helper function to initialize password edit text.
	 * It register watcher instance and set input type.
	 */
	private void setupInput() {

		// passwordWatcher is set by its field initializer, which runs after the superclass
		// constructor and before this call, so it is non-null here.
		addTextChangedListener(passwordWatcher);

		int inputType = getInputType();
		// OR keeps existing bits, including the no-suggestions flag from the superclass, and adds
		// the text class with the password variation to mask input.
		inputType = inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

		setInputType(inputType);
	}
}

/*
 * EditText that, in dynamic-line mode, stays one line with no key listener until it gains focus,
 * when DynamicLineFocusWrapper restores input and lets it span several lines. setInputType only
 * records the requested type in inputTypeFlags, and setSuperInputType is the path that applies it:
 * on focus, when the mode is turned off, or when editing is re-enabled. A focus listener set by
 * callers is held in userFocusListener and forwarded by the wrapper, so it still fires while the
 * wrapper holds the platform slot. Length limits are passed to a MaxLengthTextWatcher that is
 * attached only while the limit is positive.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class DynamicLineEditText extends EditText {

	private boolean dynamicLine = true;
	/**
	 * The caller's requested input type, always with TYPE_TEXT_FLAG_NO_SUGGESTIONS added, kept
	 * aside until setSuperInputType applies it.
	 */
	int inputTypeFlags;
	/**
	 * Mirrors the last value passed to setSingleLine, so turning dynamic mode off or re-enabling
	 * editing can apply it again.
	 */
	private boolean singleLine = true;
	int maxLength = 0;
	/**
	 * True while maxLengthWatcher is attached, so the watcher is never added twice or removed when
	 * absent.
	 */
	private boolean maxLengthReached = false;
	String overMaxLengthMessage = null;

	// false이면 IME 옵션에서 IME_FLAG_NO_ENTER_ACTION을 제거한다.
	private boolean multilineImeEnter = false;

	private View.OnFocusChangeListener dynamicFocusListener = new DynamicLineFocusWrapper(this);

	View.OnFocusChangeListener userFocusListener;

	TextWatcher maxLengthWatcher = new MaxLengthTextWatcher(this, 0, null);

	public DynamicLineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDynamicLineEnable(true);
	}

	public DynamicLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDynamicLineEnable(true);
	}

	public DynamicLineEditText(Context context) {
		super(context);
		setDynamicLineEnable(true);
	}

	public void setDynamicLineEnable(boolean enable) {
		dynamicLine = enable;

		if (dynamicLine) {
			// With no key listener the field takes no typed input until the wrapper applies the
			// input type on focus.
			setKeyListener(null);
			setSingleLine(true);
			setCursorVisible(true);

			// The current listener is kept for forwarding, but never the wrapper itself, which
			// would otherwise call itself on each focus change.
			userFocusListener = getOnFocusChangeListener();
			if (dynamicFocusListener == userFocusListener) {
				userFocusListener = null;
			}
			super.setOnFocusChangeListener(dynamicFocusListener);
		} else {
			// Applying the stored type brings back the key listener that dynamic mode removed.
			setSuperInputType(inputTypeFlags);

			setSingleLine(singleLine);
			setCursorVisible(true);
			setFocusable(true);
			setFocusableInTouchMode(true);

			if (dynamicFocusListener == userFocusListener) {
				userFocusListener = null;
			}
			super.setOnFocusChangeListener(userFocusListener);
		}
	}

	public void setEditable(boolean enable) {
		if (enable) {
			if (!dynamicLine) {
				// Brings back the key listener that disabling removed, and the line setting that
				// the input type would otherwise reset.
				setSuperInputType(inputTypeFlags);
				setSingleLine(singleLine);
			}
			setFocusable(true);
			setFocusableInTouchMode(true);
		} else {
			// Disabling removes the key listener and focusability but keeps inputTypeFlags, so
			// enabling can restore input later.
			setKeyListener(null);
			setSingleLine(true);
			setFocusable(false);
			setFocusableInTouchMode(false);
		}
	}

	public void setMaxLength(int length) {
		maxLength = length;
		((MaxLengthTextWatcher) maxLengthWatcher).maxLength = length;

		// A zero or negative length detaches the watcher, which turns the limit off.
		if (maxLength > 0) {
			if (!maxLengthReached) {
				addTextChangedListener(maxLengthWatcher);
				maxLengthReached = true;
			}
		} else {
			if (maxLengthReached) {
				removeTextChangedListener(maxLengthWatcher);
				maxLengthReached = false;
			}
		}
	}

	public void setOverMaxLengthMessage(String message) {
		overMaxLengthMessage = message;
		((MaxLengthTextWatcher) maxLengthWatcher).overLengthMessage = message;
	}

	@Override
	public void setInputType(int type) {
		// Not passed to super; the type only takes effect through setSuperInputType.
		inputTypeFlags = type | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
		super.setSingleLine(singleLine);
	}

	final void setSuperInputType(int type) {
		super.setInputType(type);
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		// In dynamic mode the wrapper keeps the platform slot and forwards to the stored listener;
		// otherwise the listener is installed directly.
		if (dynamicLine) {
			userFocusListener = listener;
		} else {
			userFocusListener = null;
			super.setOnFocusChangeListener(listener);
		}
	}

	public void setMutilineImeActionEnter(boolean toSendText) {
		multilineImeEnter = toSendText;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The flag change must come after super, which fills outAttrs.imeOptions and adds
		// IME_FLAG_NO_ENTER_ACTION for a multi-line field.
		InputConnection inputConnection = super.onCreateInputConnection(outAttrs);

		if(!multilineImeEnter) {
			outAttrs.imeOptions &= (~EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		}

		return inputConnection;
	}
}

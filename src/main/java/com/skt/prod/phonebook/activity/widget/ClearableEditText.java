package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * Custom edit text which shows a clear button while it has text.
 */
public class ClearableEditText extends EditText {
	Drawable currentDrawable = null;
	private Drawable clearIcon = null;
	boolean clearVisible = false;

	/**
	 * Sets the clear button visible flag of the given view.
	 */
	static void setClearVisible(ClearableEditText text, boolean visible) {
		if (text.clearVisible != visible) {
			text.clearVisible = visible;
		}
	}

	public ClearableEditText(Context context) {
		this(context, null);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// OR keeps the class and variation bits set from XML.
		int inputType = getInputType();
		inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		setInputType(inputType);

		// Obtain text using selector and its drawable.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.main_ClearableEditText, 0, 0);
		clearIcon = typedArray.getDrawable(0);
		// Falls back to the default clear icon when the attribute is absent.
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.edit_text_clear);
		}
		typedArray.recycle();

		currentDrawable = clearIcon;

		setCompoundDrawablePadding(25);
		// setCompoundDrawables uses the drawable's own bounds, so they are set from its intrinsic
		// size.
		currentDrawable.setBounds(0, 0, currentDrawable.getIntrinsicWidth(), currentDrawable.getIntrinsicHeight());
		// Replaces the right padding from XML with 6 dp.
		setPadding(this.getPaddingLeft(), this.getPaddingTop(),  PhoneBookUtils.getDpToPixel(context, 6), this.getPaddingBottom());

		updateClearButton();

		this.setOnTouchListener(new ClearEditTouchListener(this));
		this.addTextChangedListener(new ClearEditTextWatcher(this));
	}

	final void updateClearButton() {
		// Unlike the dynamic line variant, focus is not required; text alone shows the button.
		if (getText().toString().equals("")) {
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
		} else {
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], currentDrawable, getCompoundDrawables()[3]);
		}
	}

	/**
	 * Clear visible state of the custom edit.
	 * It shows the "X" markers on right end size of the edit or hide them.
	 *
	 * @param visible The flag to set visible state or not.
	 */
	public void setClearableVisible(boolean visible) {
		if (visible) {
			currentDrawable = clearIcon;
			currentDrawable.setBounds(0, 0, currentDrawable.getIntrinsicWidth(), currentDrawable.getIntrinsicHeight());
			updateClearButton();
		} else {
			// Hides the button whatever the text is, until setClearableVisible(true) is called.
			currentDrawable = null;
			updateClearButton();
		}
	}
}

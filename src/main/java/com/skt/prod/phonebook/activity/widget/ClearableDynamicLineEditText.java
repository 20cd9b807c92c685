/*
 * Edit text based on DynamicLineEditText that shows a clear icon at its right end only while it
 * has both text and focus. The constructor forces plain text input without suggestions and reads
 * the icon from the styled attributes, falling back to a resource default. It then attaches touch,
 * text and focus listeners that each receive this view. updateClearButton rebuilds the right
 * compound drawable from currentDrawable and keeps the other three sides. setClearableVisible
 * switches currentDrawable between the icon and null before calling it.
 */
package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

public class ClearableDynamicLineEditText extends DynamicLineEditText{
	/**
	 * The icon used when the clear button is shown. It is null after setClearableVisible(false),
	 * which keeps the button hidden even with text and focus.
	 */
	Drawable currentDrawable = null;
	private Drawable clearIcon = null;
	boolean clearVisible = false;

	/**
	 * Sets the clear button visible flag of the given view.
	 */
	static void setClearVisible(ClearableDynamicLineEditText text, boolean visible) {
		if (text.clearVisible != visible) {
			text.clearVisible = visible;
		}
	}

	public ClearableDynamicLineEditText(Context context) {
		this(context, null);
	}

	public ClearableDynamicLineEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearableDynamicLineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Turn off input suggestions.
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		// Obtain text using selector and its drawable.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.main_ClearableEditText, 0, 0);
		clearIcon = typedArray.getDrawable(0);
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.edit_text_clear);
		}
		typedArray.recycle();

		currentDrawable = clearIcon;

		setCompoundDrawablePadding(25);
		setPadding(this.getPaddingLeft(), this.getPaddingTop(), 100, this.getPaddingBottom());

		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to the
		// intrinsic size here.
		currentDrawable.setBounds(0, 0, currentDrawable.getIntrinsicWidth(), currentDrawable.getIntrinsicHeight());
		// The right padding ends at 6 dp, replacing the value set just above; the icon sits 25
		// pixels from the text.
		setPadding(this.getPaddingLeft(), this.getPaddingTop(), 	PhoneBookUtils.getDpToPixel(context, 6), this.getPaddingBottom());

		updateClearButton();

		this.setOnTouchListener(new DynamicLineClearTouchListener(this));
		this.addTextChangedListener(new DynamicLineTextWatcher(this));
		this.setOnFocusChangeListener(new DynamicLineFocusListener(this));
	}

	final void updateClearButton() {
		if (!getText().toString().equals("") && this.hasFocus()) {
			// Indices 0, 1 and 3 are the left, top and bottom drawables, which are kept while only
			// the right one changes.
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], currentDrawable, getCompoundDrawables()[3]);
		} else {
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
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
			currentDrawable = null;
			updateClearButton();
		}
	}
}

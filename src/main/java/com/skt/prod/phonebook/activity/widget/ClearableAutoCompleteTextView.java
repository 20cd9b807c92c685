package com.skt.prod.phonebook.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.phonebook.R;

/**
 * This class is using to make autocomplete edit with clear button.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {
	/** Clear image button drawable. */
	Drawable clearButtonDrawable = null;
	/** Clear image button drawable. */
	private Drawable clearDrawable = null;
	/** Maximum length of this text view. */
	int maxLength = 0;
	/** The flag to show clear button. */
	boolean clearVisible = false;
	/** Flag to control filtering. */
	private boolean filteringDisabled;

	/**
	 * Sets the clear button visible flag of the given view.
	 */
	static void setClearVisible(ClearableAutoCompleteTextView view, boolean visible) {
		// Only records the flag. The drawables are changed by handleClearButton.
		if (view.clearVisible != visible) {
			view.clearVisible = visible;
		}
	}

	/**
	 * Constructor.
	 * @param context context
	 */
	public ClearableAutoCompleteTextView(Context context) {
		super(context);
	}

	/**
	 * Constructor.
	 * @param context The context based instance.
	 * @param attrs The Attribute set.
	 */
	public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * Constructor.
	 * @param context The context based instance.
	 * @param attrs The attribute set.
	 * @param defStyle This is the default style.
	 */
	public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Turn off input suggestions.
		int inputType = getInputType();
		// OR keeps the input type bits set from XML.
		inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		setInputType(inputType);

		// Handle clear image and filtering flag
		boolean disableEmoji = false;
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.main_ClearableEditText, 0, 0);

		try {
			// The clear drawable attribute is mandatory. Without it the constructor throws, and
			// finally still recycles the array.
			clearDrawable = a.getDrawable(0);
			if (clearDrawable == null)
				throw new IllegalArgumentException();

			// Index 2 is the maximum length, 0 when absent. Index 5 disables filtering, and index
			// 3 requests no emoji.
			maxLength = a.getInteger(2, 0);
			filteringDisabled = a.getBoolean(5, false);
			disableEmoji = a.getBoolean(3, false);

		} finally {
			a.recycle();
		}

		// 12288 is the manufacturer id of LG devices.
		if (disableEmoji && DeviceInfo.getInstance().getManufacturerID() == 12288) {
			setPrivateImeOptions("com.lge.android.editmode.noEmoji");
		}

		clearButtonDrawable = clearDrawable;

		setCompoundDrawablePadding(10);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
		// icon has no size.
		clearButtonDrawable.setBounds(0, 0, clearButtonDrawable.getIntrinsicWidth(), clearButtonDrawable.getIntrinsicHeight());
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		// Hides the button when the initial text is empty.
		handleClearButton();

		this.setOnTouchListener(new AutoCompleteClearTouchListener(this));
		this.addTextChangedListener(new AutoCompleteMaxLengthWatcher(this));
	}

	/**@brief enoughToFilter
	 *
	 * 필터링이 disable일 경우, 데이터가 충분히 있는 것처럼 true를 반환한다.
	 */
	@Override
	public boolean enoughToFilter() {
		return filteringDisabled ? true : super.enoughToFilter();
	}

	/**@brief performFiltering
	 *
	 * 필터링이 disable일 경우 필터링을 수행하지 않는다.
	 */
 	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
 		if (!filteringDisabled)
 			super.performFiltering(text, keyCode);
	}

 	/**@brief onFilterComplete
	 *
	 * 필터링이 disable일 경우 완료 처리를 하지 않는다.
	 */
 	@Override
 	public void onFilterComplete(int count) {
 		if (!filteringDisabled)
 			super.onFilterComplete(count);
 	}

	/**
	 * This function is used to control the clear button view.
	 */
	public void handleClearButton() {
		// Slot 2 is the right drawable. Left, top and bottom are passed back unchanged.
		if (getText().toString().equals(""))
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
		else
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearButtonDrawable, getCompoundDrawables()[3]);
	}
}

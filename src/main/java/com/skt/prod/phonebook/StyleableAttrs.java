package com.skt.prod.phonebook;

/**
 * Attribute sets the custom widgets read with obtainStyledAttributes. The arrays come from the
 * declare-styleable entries in res/values/strings_main.xml; the widgets read them by index.
 * <ul>
 * <li>CircleImageView: 0 shadow (boolean).</li>
 * <li>ClearableEditText (also ClearableAutoCompleteTextView and ClearableDynamicLineEditText):
 * 0 clear drawable, 1 clear button padding, 2 maximum length, 3 no emoji, 4 hint text,
 * 5 no input filtering.</li>
 * </ul>
 */
public final class StyleableAttrs {
	public static final int[] CircleImageView = R.styleable.main_CircleImageView;
	public static final int[] ClearableEditText = R.styleable.main_ClearableEditText;

	private StyleableAttrs() {
	}
}

package com.skt.prod.phonebook.activity.profile;

/**
 * The Class DropdownMenuItem.
 */
final class DropdownMenuItem {
	
	/** The builder. */
	final DropdownMenuBuilder builder;
	
	/** The value. */
	int value = 0;
	
	/** The text. */
	String text;
	
	/** The icon res id. */
	int iconResId;
	
	/** The enabled. */
	boolean enabled = true;
	
	/**
	 * Instantiates a new dropdown menu item.
	 *
	 * @param builder the builder
	 * @param text the text
	 * @param value the value
	 */
	DropdownMenuItem(DropdownMenuBuilder builder, String text, int value) {
		// value, iconResId and enabled keep their defaults of 0, 0 and true unless a longer
		// constructor sets them. An iconResId of 0 means no icon.
		this.builder = builder;
		this.text = text;
		this.value = value;
	}
	
	/**
	 * Instantiates a new dropdown menu item.
	 *
	 * @param builder the builder
	 * @param str the str
	 * @param iconResId the icon res id
	 * @param value the value
	 */
	DropdownMenuItem(DropdownMenuBuilder builder, String str, int iconResId, int value) {
		// Constructors chain, so every item gets builder, text and value from the three-argument
		// form.
		this(builder, str, value);
		this.iconResId = iconResId;
	}
	
	/**
	 * Instantiates a new dropdown menu item.
	 *
	 * @param builder the builder
	 * @param str the str
	 * @param iconResId the icon res id
	 * @param value the value
	 * @param enabled the enabled
	 */
	DropdownMenuItem(DropdownMenuBuilder builder, String str, int iconResId, int value, boolean enabled) {
		this(builder, str, iconResId, value);
		this.enabled = enabled;
	}
}

package com.skt.prod.phonebook.activity.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.skt.prod.phonebook.R;

import java.util.ArrayList;

/**
 * The Class DropdownMenuBuilder.
 */
public final class DropdownMenuBuilder {
	
	/** The activity. */
	private Activity activity;
	
	/** The menu view. */
	private View menuView;
	
	/** The menu list. */
	private ListView menuList;
	
	/** The inflater. */
	LayoutInflater inflater;
	
	/** The gravity. */
	private int gravity = Gravity.CENTER;
	
	/** The offset x. */
	private float offsetX = 0f;
	
	/** The offset y. */
	private float offsetY = 0f;
	
	/** The width. */
	private float width = 0f;
	
	/** The adapter. */
	private DropdownMenuAdapter adapter;
	
	/** The item click listener. */
	DropdownItemClickListener itemClickListener;
	
	/** The dialog. */
	MenuDialog dialog;
	
	/** The dismiss listener. */
	private DialogInterface.OnDismissListener dismissListener;
	
	/** The items. */
	ArrayList<DropdownMenuItem> items = new ArrayList<DropdownMenuItem>();
	
	/**
	 * Instantiates a new dropdown menu builder.
	 *
	 * @param activity the activity
	 */
	public DropdownMenuBuilder(Activity activity) {
		// The menu view is inflated once per builder, and every dialog made by create reuses it
		// and its list.
		this.activity = activity;
		this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.menuView = inflater.inflate(R.layout.common_dropdown_menu, null);
		this.menuList = (ListView)menuView.findViewById(R.id.menuList);
	}
	
	/**
	 * Creates the.
	 *
	 * @return the menu dialog
	 */
	@SuppressLint("Override")
	public final MenuDialog create() {
		// Each call builds a new adapter and dialog around the same shared menuView.
		adapter = new DropdownMenuAdapter(this);
		menuList.setAdapter(adapter);
		// The forwarder reads the listener and dialog from the builder at click time, so a
		// listener set after create still takes effect.
		menuList.setOnItemClickListener(new DropdownItemClickForwarder(this));
		dialog = new MenuDialog(activity);
		// Set on the live attributes before setPosition, which writes the same attributes back
		// through setAttributes.
		dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
		if (menuView.getParent() != null) {
			((ViewGroup)menuView.getParent()).removeView(menuView);
		}
		dialog.setContentView(menuView);
		// Position and width are copied now, so calling setPosition on the builder after create
		// does not move this dialog.
		dialog.setPosition(gravity, offsetX, offsetY, width);
		dialog.setCanceledOnTouchOutside(true);
		// The dismiss listener may be null if none was set.
		dialog.setOnDismissListener(dismissListener);
		
		return dialog;
	}
	
	/**
	 * Creates the dialog and shows it.
	 *
	 * @return the menu dialog
	 */
	public final MenuDialog show() {
		MenuDialog dialog = create();
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * Adds the data to the list.
	 *
	 * @param strResId the str res id
	 * @param iconResId the icon res id
	 * @param value the value
	 * @return the dropdown menu builder
	 */
	public final DropdownMenuBuilder addData(int strResId, int iconResId, int value) {
		// The text is resolved now through the activity. Items keep insertion order, so an item's
		// list position equals its index, and values may repeat.
		addData(activity.getString(strResId), iconResId, value);
		return this;
	}
	
	/**
	 * Adds the data to the list.
	 *
	 * @param text the text
	 * @param iconResId the icon res id
	 * @param value the value
	 * @return the dropdown menu builder
	 */
	public final DropdownMenuBuilder addData(String text, int iconResId, int value) {
		DropdownMenuItem item = new DropdownMenuItem(this, text, iconResId, value);
		items.add(item);
		
		return this;
	}
	
	/**
	 * Adds the data to the list.
	 *
	 * @param strResId the str res id
	 * @param iconResId the icon res id
	 * @param value the value
	 * @param enabled the enabled
	 * @return the dropdown menu builder
	 */
	public final DropdownMenuBuilder addData(int strResId, int iconResId, int value, boolean enabled) {
		addData(activity.getString(strResId), iconResId, value, enabled);
		return this;
	}
	
	/**
	 * Adds the data to the list.
	 *
	 * @param str the str
	 * @param iconResId the icon res id
	 * @param value the value
	 * @param enabled the enabled
	 * @return the dropdown menu builder
	 */
	public final DropdownMenuBuilder addData(String str, int iconResId, int value, boolean enabled) {
		// With enabled false, the row is drawn disabled and the adapter reports it disabled, so
		// ListView does not deliver its clicks.
		DropdownMenuItem item = new DropdownMenuItem(this, str, iconResId, value, enabled);
		items.add(item);
		
		return this;
	}
	
	/**
	 * Adds the data to the list.
	 *
	 * @param strResId the str res id
	 * @param value the value
	 * @return the dropdown menu builder
	 */
	public final DropdownMenuBuilder addData(int strResId, int value) {
		addData(activity.getString(strResId), value);
		
		return this;
	}
	
	/**
	 * Adds the data to the list.
	 *
	 * @param text the text
	 * @param value the value
	 * @return the dropdown menu builder
	 */
	public final DropdownMenuBuilder addData(String text, int value) {
		// No icon is given, so iconResId stays 0 and the adapter hides the icon.
		DropdownMenuItem item = new DropdownMenuItem(this, text, value);
		items.add(item);
		
		return this;
	}
	
	/**
	 * Sets the custom click listener.
	 *
	 * @param itemClickListener custom click listener
	 * @return the dropdown menu builder
	 */
	public final DropdownMenuBuilder setItemClickListner(DropdownItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		return this;
	}

	/**
	 * Sets the gravity and margin.
	 *
	 * @param gravity dialog gravity
	 * @param x the dialog margin left
	 * @param y the dialog margin top
	 * @param width the dialog width
	 * @return the dropdown menu builder
	 */
	public final DropdownMenuBuilder setPosition(int gravity, float x, float y, float width) {
		// Values are stored only and take effect at the next create. A width of zero or less means
		// full screen width.
		this.gravity = gravity;
		this.offsetX = x;
		this.offsetY = y;
		this.width = width;
		
		return this;
	}
	
	/**
	 * Sets the on dismiss listener.
	 *
	 * @param dismissListener the dismiss listener
	 * @return the dropdown menu builder
	 */
	public final DropdownMenuBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		return this;
	}
}

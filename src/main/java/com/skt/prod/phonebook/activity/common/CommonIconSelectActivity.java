/*
 * Lets the user pick a group cover image or a character profile icon, and is started for a result
 * with the icon type and the current pick in the intent. onCreateAfterPermission reads those
 * extras and fixes a starting pick for each type. It sets the title and icon size, shows a
 * progress dialog, attaches the list adapter through the main handler 50 ms later, and previews
 * the pick in keyVisualImage. initialIcon holds the starting pick, so setBottomButtonEnabled keeps
 * the confirm button disabled until selectedIcon differs from it.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.group.GroupIcons;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.image.PhotoImageHelper;

/**
 * 캐릭터 / 그룹 프로필(커버) 선택 AC
 */
public class CommonIconSelectActivity extends MandatoryPermissionActivity  {

	/**
	 * 캐릭터 아이콘 타입
	 */
	public static final int ICON_IMAGE_TYPE_GROUP_KEY_VISUAL	= 0;
	/**
	 * Values carried in the "extra_icon_image_type" extra; any other value is handled like the
	 * group type.
	 */
	public static final int ICON_IMAGE_TYPE_PROFILE_ICON 		= 1;

	private static String emptyText = "";
	int columnCount = 4;
	int iconSize = 24;
	/**
	 * Current pick; it starts at 1 and is overwritten from the intent, then adjusted per type.
	 */
	int selectedIcon = 1;
	private int initialIcon = 1;

	private CommonTopMenu topMenu;
	
	ListView iconList;
	View extraView = null;
	View bottomButtonSub;
	ImageView keyVisualImage = null;
	int iconImageType = ICON_IMAGE_TYPE_GROUP_KEY_VISUAL;
	
	Handler mainHandler = TpdApplication.getInstance().getMainHandler();

	/**
	 * The two extra keys must match the ones read in onCreateAfterPermission; the result returns
	 * to the caller's onActivityResult with requestCode.
	 */
	public static void invokeActivityForResult(Activity activity, int requestCode, int iconImageType, int selectedIcon) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), CommonIconSelectActivity.class);
		intent.putExtra("extra_icon_image_type", iconImageType);
		intent.putExtra("extra_selected_icon", selectedIcon);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		setContentView(R.layout.common_icon_select_main);
		
		showProgressDialog("", false, true, new IconSelectCancelListener(this));
		iconList = (ListView) findViewById(R.id.vp_icon_list);
		keyVisualImage = (ImageView) findViewById(R.id.iv_keyvisual_image);
		bottomButtonSub = findViewById(R.id.llBottomButtonSub);
		bottomButtonSub.setOnClickListener(new IconSelectOkListener(this));

		// Must run before the type branch below, because topMenu is only assigned here and each
		// branch sets its title.
		setTopMenu();
		
		Intent intent = getIntent();
		if(intent != null) {
			iconImageType = intent.getIntExtra("extra_icon_image_type", ICON_IMAGE_TYPE_GROUP_KEY_VISUAL);
			selectedIcon = intent.getIntExtra("extra_selected_icon", 1);
		}
		
		// Group type: only a pick of exactly 0 becomes 1. Profile type: any pick of 0 or less
		// becomes 25, so a profile request with -1 previews icon 25. Unknown types follow the
		// group rules.
		if(iconImageType == ICON_IMAGE_TYPE_GROUP_KEY_VISUAL) {
			if(selectedIcon == 0) {
				selectedIcon = 1;
			}
			topMenu.setTitle(getString(R.string.group_icon_select_title));
			iconSize = 29; 
		}else if(iconImageType == ICON_IMAGE_TYPE_PROFILE_ICON) {
			if(selectedIcon <= 0) {
				selectedIcon = 25;
			}
			topMenu.setTitle(getString(R.string.profile_icon_select_title));
			iconSize = 25;
		}else{
			if(selectedIcon == 0) {
				selectedIcon = 1;
			}
			topMenu.setTitle(getString(R.string.group_icon_select_title));
			iconSize = 29; 
		}
		IconSelectPagerAdapter adapter = new IconSelectPagerAdapter(this, this);
		
		mainHandler.postDelayed(new SetAdapterRunnable(this, adapter), 50);
		// Taken after the adjustment above, so a profile request with 0 gives initialIcon 25 and
		// the button starts disabled.
		initialIcon = selectedIcon;
		if(iconImageType == ICON_IMAGE_TYPE_PROFILE_ICON) {
			loadCharacterIcon(selectedIcon);
		}else{
			keyVisualImage.setImageDrawable(GroupIcons.getGroupKeyVisualImage(selectedIcon));
		}
		setBottomButtonEnabled();
	}
	
	/**
	 * Enabled only when the pick differs from the starting one; the null check covers calls made
	 * before bottomButtonSub is found.
	 */
	public void setBottomButtonEnabled() {
		if(bottomButtonSub != null) {
			if(selectedIcon == initialIcon) {
				bottomButtonSub.setEnabled(false);
			}else{
				bottomButtonSub.setEnabled(true);
			}
		}
	}
	
	public void setTopMenu() {

		topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
		if (topMenu != null) {
			topMenu.setLeftButtonListener(new IconSelectCancelClickListener(this));
			
			// Only the left (cancel) button is used, so the right one is both disabled and hidden.
			topMenu.setRightButtonEnable(false);
			topMenu.setRightButtonVisible(View.INVISIBLE);
		}
	}
	/**
	 * Tries the FULL resource for the id; if setting it throws OutOfMemoryError, the THUMBNAIL
	 * resource for the same id is used instead.
	 */
	final void loadCharacterIcon(int charId){
		try {
			int resId = PhotoImageHelper.getCharacterIconResId(charId, PhotoType.FULL);
			keyVisualImage.setImageResource(resId);
		} catch (OutOfMemoryError oom) {
			keyVisualImage.setImageResource(PhotoImageHelper.getCharacterIconResId(charId, PhotoType.THUMBNAIL));
		}
	}
}

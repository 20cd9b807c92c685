/*
 * Shows one screen for creating a group or editing an existing one, and chooses edit mode when the
 * intent carries a GROUP_ID other than -1 that is found in ContactCache. onCreateAfterPermission
 * puts the name field, the large picture and the camera icon in a header above the icon list, then
 * loads the group's title, icon type and picture flag. The fields iconType, hasUserImage, bitmap
 * and photoPath are shared with the static helpers and with the listener, task and callback
 * classes built here. Name edits and picture removal call checkValues, which enables the bottom
 * button only when there is something to save. A picked picture comes back under request code 3,
 * and ImageRotateTask hands it to GroupPhotoLoadCallback.
 */
package com.skt.prod.phonebook.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.widget.TextViewClearImageButton;
import com.skt.prod.phonebook.business.task.ImageRotateTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.comm.lib.utils.FileUtils;

public class GroupAddActivity extends GroupBaseActivity
{
	public static final String GROUP_ID = "GROUP_ID";

	private static String defaultTag = "";

	ListView listView;
	GroupIconPagerAdapter iconAdapter;
	GroupModel group = null;
	/**
	 * -1 means a new group, and isNewGroup tests exactly this; it also stays -1 when the intent
	 * has no GROUP_ID extra.
	 */
	long groupId = -1;
	int iconType = 1;
	/**
	 * Copied from iconType only when a GROUP_ID extra is present, after any 0 has been turned into
	 * 1.
	 */
	int originalIconType = 1;
	/**
	 * Picks the branch in refreshKeyVisualImage (bitmap or preset icon) and decides whether the
	 * picture dialog offers delete.
	 */
	boolean hasUserImage = false;

	private View headerView;
	EditText nameEdit;
	private TextViewClearImageButton clearButton;
	String capturePhotoPath = null;
	String photoPath = null;
	String originalPhotoPath = null;
	ImageView keyVisualImage = null;
	private ImageView takeImageIcon = null;
	private View bottomButton;
	private CommonTopMenu topMenu;
	Bitmap bitmap = null;
	boolean photoChanged = false;

	// 그룹 이름이 비어 있으면 오류를 표시하고, 아니면 저장 작업을 시작한다.
	static void saveGroup(GroupAddActivity activity)
	{
		// Trimming makes a name of only spaces count as empty, so it goes to the error handler
		// instead of GroupSaveTask.
		String title = activity.nameEdit.getText().toString().trim();

		if(TextUtils2.isEmpty(title))
		{
			ApiErrorHandler.handleApiError(activity , 100007);
		}
		else
		{
			new GroupSaveTask(activity , title).execute();
		}
	}

	static void deletePhotoFile(GroupAddActivity activity)
	{
		// Clearing photoPath after the delete makes a second call do nothing.
		if(!TextUtils2.isEmpty(activity.photoPath))
		{
			FileUtils.deleteFile(activity.photoPath);
			activity.photoPath = null;
		}
	}

	// 사용자 이미지를 지우고 기본 아이콘으로 되돌린다.
	static void removeUserImage(GroupAddActivity activity)
	{
		activity.photoPath = null;
		activity.bitmap = null;
		activity.hasUserImage = false;
		// photoChanged records the removal; refreshing before checkValues shows the preset icon,
		// and in edit mode a group stored with a picture now differs in hasUserImage, so saving is
		// enabled.
		activity.photoChanged = true;
		activity.refreshKeyVisualImage();
		activity.checkValues();
	}

	// 촬영한 사진이 최종 사진이 아니면 파일을 삭제한다.
	static void deleteCapturePhotoFile(GroupAddActivity activity)
	{
		// A capture that became the chosen photo is kept; capturePhotoPath must be non-null here
		// because equals is called on it.
		if(!activity.capturePhotoPath.equals(activity.photoPath))
		{
			FileUtils.deleteFile(activity.capturePhotoPath);
		}
	}

	static boolean isNewGroup(GroupAddActivity activity)
	{
		return activity.groupId == -1;
	}

	public static void invokeActivityForResult(Activity activity , int requestCode)
	{
		Intent intent = new Intent(activity , GroupAddActivity.class);
		activity.startActivityForResult(intent , requestCode);
	}

	public static void invokeActivityForResultWithNoAni(Activity activity , int requestCode)
	{
		Intent intent = new Intent(activity , GroupAddActivity.class);
		intent.putExtra("ANI_ENABLE" , false);

		activity.startActivityForResult(intent , requestCode);
	}

	public static void invokeActivityForResultWithNoAni(Activity activity , int requestCode , long groupId)
	{
		// Passing groupId opens the screen in edit mode; the result reaches the caller's
		// onActivityResult under requestCode.
		Intent intent = new Intent(activity , GroupAddActivity.class);
		intent.putExtra(GROUP_ID , groupId);

		activity.startActivityForResult(intent , requestCode);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState)
	{
		super.onCreateAfterPermission(savedInstanceState);

		setContentView(R.layout.group_add_main);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent and added as a list header, so the form scrolls together with
		// the icon rows.
		headerView = inflater.inflate(R.layout.group_add_header , null);

		listView = (ListView) findViewById(R.id.vp_icon_list);
		listView.addHeaderView(headerView);

		keyVisualImage = (ImageView) headerView.findViewById(R.id.iv_keyvisual_image);
		takeImageIcon = (ImageView) headerView.findViewById(R.id.iv_takeImageIcon);

		nameEdit = (EditText) headerView.findViewById(R.id.group_add_name);
		nameEdit.addTextChangedListener(new GroupNameWatcher(this));

		clearButton = (TextViewClearImageButton) headerView.findViewById(R.id.clearButton);
		clearButton.setTextViewReference(nameEdit);

		bottomButton = findViewById(R.id.llBottomButtonSub);
		bottomButton.setOnClickListener(new GroupAddImageClickListener(this));

		takeImageIcon.setOnClickListener(new GroupAddTakeImageClickListener(this));

		topMenu = ((CommonTopMenu) findViewById(R.id.commonTopMenu));
		if(topMenu != null)
		{
			topMenu.setLeftButtonListener(new GroupAddCancelListener(this));
			// The right button is disabled and hidden, so bottomButton, whose enabled state
			// checkValues sets, is the visible action.
			topMenu.setRightButtonEnable(false);
			topMenu.setRightButtonVisible(View.INVISIBLE);
		}

		Bundle bundle = getIntent().getExtras();

		if((bundle != null) && (bundle.containsKey(GROUP_ID)))
		{
			groupId = bundle.getLong(GROUP_ID);

			if(groupId != -1)
			{
				group = ContactCache.getInstance().getGroupById(groupId);

				if(group == null)
				{
					// 선택한 그룹이 없는 경우는 종료
					finish();
				}
				else
				{
					iconType = group.getIconType();

					// Type 0 becomes 1 in both the field and the cached model, so checkValues
					// later compares 1 with 1 and sees no change.
					if(iconType == 0)
					{
						group.setIconType(1);
						iconType = 1;
					}

					if(group.getIsUseImg() == 1)
					{
						// The photo key is parsed as a numeric profile id; if parsing or loading
						// throws, the error is ignored and hasUserImage is still set true.
						try
						{
							long profileId = Long.parseLong(group.getPhotoKey());
							PhotoImageHelper.setGroupFullImage(keyVisualImage , profileId , group.getSourceId() , group.getPhotoSync() , -1);
						}
						catch(Exception e)
						{}
						hasUserImage = true;
					}
					else
					{
						hasUserImage = false;
					}
				}
			}
			originalIconType = iconType;
		}

		iconAdapter = new GroupIconPagerAdapter(this , this);
		listView.setAdapter(iconAdapter);

		if(group != null)
		{
			topMenu.setTitle(getString(R.string.edit_select_group));

			nameEdit.setText(group.getTitle());
			// Places the cursor after the loaded name.
			nameEdit.setSelection(nameEdit.length());
		}
		else
		{
			topMenu.setTitle(getString(R.string.add_group));
		}

		// With nothing changed yet, the button starts disabled in edit mode; in add mode it stays
		// disabled until a name is typed.
		refreshKeyVisualImage();

		checkValues();
	}

	@Override
	public void onSaveInstanceStateAfterPermission(Bundle outState)
	{
		super.onSaveInstanceStateAfterPermission(outState);

		// Only the capture path, the typed name and the icon type are kept across recreation;
		// bitmap, photoPath and hasUserImage are not written here.
		outState.putString("mCapturePhotoPath" , capturePhotoPath);
		outState.putString("mGroupTitle" , nameEdit.getText().toString());
		outState.putInt("mSelectedImageId" , iconType);
	}

	@Override
	public void onRestoreInstanceStateAfterPermission(Bundle savedInstanceState)
	{
		super.onRestoreInstanceStateAfterPermission(savedInstanceState);

		capturePhotoPath = savedInstanceState.getString("mCapturePhotoPath");

		String groupTitle = savedInstanceState.getString("mGroupTitle");

		if(nameEdit != null)
		{
			// An empty saved name leaves the field as it is.
			if(!TextUtils2.isEmpty(groupTitle))
			{
				nameEdit.setText(groupTitle);
			}
		}

		iconType = savedInstanceState.getInt("mSelectedImageId");

		refreshKeyVisualImage();
	}

	public void onTakeUserImageClicked(View v)
	{
		ListDialogBuilder dialogBuilder = new ListDialogBuilder(this , 4);

		dialogBuilder.setTitle(R.string.profile_image_edit_title).addData(R.string.profile_picture_take , R.drawable.popup_icon_camera_selector).addData(R.string.profile_picture_pick , R.drawable.popup_icon_pic_selector);
		// The delete entry is added only while a user image is set, so the list has two or three
		// entries.
		if(hasUserImage)
			dialogBuilder.addData(R.string.delete_pic , R.drawable.popup_icon_profile_delete_selector);

		dialogBuilder.setNeutralButton(R.string.cancel , null).setOnDialogListItemClickListener(new ImageSourceDialogListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data)
	{
		switch(requestCode)
		{
			case 3 :
				// The break inside this branch keeps the failure toast from showing after a good
				// result.
				if((resultCode == RESULT_OK) && (data != null))
				{
					ImageRotateTask task = new ImageRotateTask(data , new GroupPhotoLoadCallback(GroupAddActivity.this));
					task.execute();
					break;
				}

				// Only result code 16 shows a toast; any other failing code, such as a cancel,
				// does nothing.
				if(resultCode == 16)
				{
					MessageToast.showToastMessage(this , getString(R.string.image_change_failed) , Toast.LENGTH_SHORT);
				}
				break;
			default :
				super.onActivityResult(requestCode , resultCode , data);
				break;
		}
	}

	final void refreshKeyVisualImage()
	{
		if(this.hasUserImage)  // 사용자 이미지로 설정 된 경우 사진만 변경되도록 한다.
		{
			keyVisualImage.setImageBitmap(bitmap);
		}
		else
		{
			// Without a user image, the preset drawable for the current iconType is shown.
			keyVisualImage.setImageDrawable(GroupIcons.getGroupKeyVisualImage(iconType));
		}
	}

	/**
	 * In edit mode the button is enabled when any one check differs: a non-blank name unequal to
	 * the stored title, the picture flag, the icon type, or photoPath unequal to
	 * originalPhotoPath. The name is compared untrimmed, so stored "A" against typed "A " counts
	 * as a change. A blank name skips the first check, so a blank name with a new icon still
	 * enables the button, and saveGroup then rejects it. In add mode only a non-blank name enables
	 * it.
	 */
	public void checkValues()
	{
		if(group != null) // 수정상태
		{
			if(!TextUtils2.isTrimEmpty(nameEdit.getText().toString()) && !nameEdit.getText().toString().equals(group.getTitle()))
			{
				bottomButton.setEnabled(true);
			}
			else if((group.getIsUseImg() == 1) != hasUserImage)
			{
				bottomButton.setEnabled(true);
			}
			else if(group.getIconType() != iconType)
			{
				bottomButton.setEnabled(true);
			}
			else if((photoPath != null) && !photoPath.equals(originalPhotoPath))
			{
				bottomButton.setEnabled(true);
			}
			else
			{
				bottomButton.setEnabled(false);
			}
		}
		else // 추가상태
		{
			if(TextUtils2.isTrimEmpty(nameEdit.getText().toString()))
			{
				bottomButton.setEnabled(false);
			}
			else
			{
				bottomButton.setEnabled(true);
			}
		}
	}
}

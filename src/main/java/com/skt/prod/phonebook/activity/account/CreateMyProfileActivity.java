/*
 * Sets up the first-profile screen after permissions, with a name field and a picture, and saves
 * the profile through CreateMyProfileTask. An initial picture is loaded by
 * CreateMyProfileLoadTask. A chosen character icon, a rotated photo or a loaded image all end in
 * onProfileImageReady, which marks the picture ready and updates the complete button.
 * requestImageAction opens the picture dialog while no image is ready. It sets pendingImageDialog
 * so that the next onProfileImageReady goes on to the save. A chosen icon deletes the temporary
 * photo file named by imagePath.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.common.ListDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthProvider;
import com.skt.prod.phonebook.activity.widget.ClearableEditText;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.task.ImageRotateTask;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.image.PhotoLoader;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.util.ImageFileHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.regex.Pattern;

public class CreateMyProfileActivity extends MandatoryPermissionActivity {

	private static String emptyText = "";	
    /**
     * Time of the last press that showed the warning; it starts at 0, so the first press always
     * warns.
     */
    private long lastBackPressTime;
    int iconIndex = 0;
    
    /**
     * The running save, or null; a new save starts only while this is null, and
     * onSaveProfileFinished resets it.
     */
    CreateMyProfileTask uploadTask;
    
    private View completeButton;
    
    private View cameraButton;
	    
    ImageView profileImageView;

    EditText nameInput;
    
    ScrollView scrollView;
    
    String profileName;
    /**
     * False until onProfileImageReady runs; while false, requestImageAction opens the picture
     * dialog instead of saving.
     */
    private boolean imageReady;
    /**
     * Once set, a later onProfileImageReady calls requestImageAction again, which then starts the
     * save.
     */
    boolean pendingImageDialog;
    
    /**
     * Path of the photo file currently shown; deleteTempImage removes that file and clears this.
     */
    String imagePath;
    
    AuthType2 authType;
    
    private SingleClickListener clickListener = new ProfileClickListener(this);
    
	public static void invokeActivityWithToast(Activity startFromActivity) {
        Intent i = new Intent(TpdApplication.getInstance().getApplicationContext(),
        		CreateMyProfileActivity.class);
        startFromActivity.startActivity(i);
        MessageToast.showToastMessage(
        		startFromActivity,
        		R.string.create_account_complete,
        		Toast.LENGTH_SHORT);
        // Marks initial profile creation as not done; invokeActivityFromMainActivity leaves this
        // flag untouched.
        AccountPreferences.getInstance().setInitialCreateMyProfileDone(false);
	}
	
	public static void invokeActivityWithoutToast(Activity startFromActivity) {
        Intent i = new Intent(TpdApplication.getInstance().getApplicationContext(),
        		CreateMyProfileActivity.class);
        startFromActivity.startActivity(i);
        AccountPreferences.getInstance().setInitialCreateMyProfileDone(false);
	}
	
	public static void invokeActivityFromMainActivity(Activity startFromActivity) {
        Intent i = new Intent(TpdApplication.getInstance().getApplicationContext(),
        		CreateMyProfileActivity.class);
        startFromActivity.startActivity(i);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
        registerAuthResetAndAccountDestroyReceiver();
        
        ProfileLayoutView profileLayoutView = new ProfileLayoutView(this, this, null);
        
        // The view lookups below only find their views once this content view is set.
        setContentView(profileLayoutView);

        completeButton = findViewById(R.id.complete_btn);
        completeButton.setOnClickListener(clickListener);
        
        nameInput = (ClearableEditText) findViewById(R.id.tv_my_profile_name);
        nameInput.addTextChangedListener(new CreateMyProfileTextWatcher(this));         
        
        profileImageView = (ImageView) findViewById(R.id.profileImageView);
        profileImageView.setOnClickListener(clickListener);
        
        cameraButton = findViewById(R.id.small_camera_btn);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        
        authType = AccountPreferences.getInstance().getAuthType();
        OAuthProvider oAuthProvider = OAuthManager.getInstance(authType);
        
        // With a provider profile image URL, the load task is started with requestJsa true;
        // otherwise it is started with false.
        if (oAuthProvider != null && !TextUtils2.isEmpty(oAuthProvider.getProfileImageUrl())) {
        	fetchProfileImage(true);
        } else {
        	fetchProfileImage(false);
        }
	}
	
	 /**
     * backkey 를 두번 눌러야 종료되게 처리한다.
     */
	@Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms both warn, and the second
        // one restarts the window.
        if (now - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = now;
            MessageToast.showToastMessage(this, R.string.back_key_press_warning_msg, Toast.LENGTH_SHORT);
        }
	}
	
	final void updateCompleteButton() {
		// Depends only on profileName; a missing picture is handled later by requestImageAction.
		if (TextUtils2.isEmpty(profileName)) {
			completeButton.setEnabled(false);
		} else {
			completeButton.setEnabled(true);
		}
	}
	
	private void fetchProfileImage(boolean requestJsa) {
        new CreateMyProfileLoadTask(this, requestJsa).execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Facebook (2000) and Kakao (1) login results go to their providers whatever the result
		// code; other requests act only on RESULT_OK.
		if (requestCode == 2000) {
			OAuthManager.getInstance(AuthType2.FACEBOOK).deliverActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 1) {
			OAuthManager.getInstance(AuthType2.KAKAO).deliverActivityResult(requestCode, resultCode, data);
		} else {
			switch (resultCode) {
				case RESULT_OK:
					switch (requestCode) {
						case 5:
							// a character icon was picked
							if (data != null) {
								// A missing SELECTED_ICON extra falls back to icon 0.
								applyCharacterIcon(data.getIntExtra("SELECTED_ICON", 0));
							}
							break;
						case 3:
					        new ImageRotateTask(data, new ProfileTaskListener(this)).execute();
							break;
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Back to the default picture, character icon 0.
	 */
	static void resetProfileImage(CreateMyProfileActivity activity) {
		activity.applyCharacterIcon(0);
	}

	static void hideKeyboard(CreateMyProfileActivity activity) {
		PhoneBookUtils.hideKeyPad(activity.nameInput);
	}

	/**
	 * Called by CreateMyProfileTask when its save ends, whatever the outcome, so that the
	 * complete button can start another save.
	 */
	void onSaveProfileFinished() {
		uploadTask = null;
	}

	private void applyCharacterIcon(int index) {
    	iconIndex = index;
    	// The previous photo file is removed and imagePath cleared before the icon replaces the
    	// photo.
    	deleteTempImage();
    	PhotoImageHelper.setCharacterIcon(profileImageView, iconIndex, PhotoType.FULL);
	    onProfileImageReady();
	}
	
	final void onProfileImageReady() {
		cameraButton.setVisibility(View.VISIBLE);
		imageReady = true;
		updateCompleteButton();
		if (pendingImageDialog) {
			requestImageAction();
		}
	}
	
	final void deleteTempImage() {
		// A null or empty path means there is no file; clearing imagePath makes a second call do
		// nothing.
		if (!TextUtils2.isEmpty(imagePath)) {
	    	ImageFileHelper.deleteFile(imagePath);
	    	imagePath = null;
		}
	}
    
    final void showImageSelectDialog() {
		ListDialogBuilder builder = new ListDialogBuilder(this, 4);
		builder.setTitle(R.string.profile_image_select_title);
		// Each item carries an id (22, 23, 24, 26) that ProfileDialogListener receives when the
		// item is tapped.
		builder.addDataWithId(R.string.profile_picture_take, R.drawable.popup_icon_camera_selector, 22);
		builder.addDataWithId(R.string.profile_picture_pick, R.drawable.popup_icon_pic_selector, 23);
		builder.addDataWithId(R.string.profile_character_choose, R.drawable.popup_icon_character_selector, 24);
		builder.addDataWithId(R.string.profile_default, R.drawable.popup_icon_profile_default_selector, 26);
		builder.setNeutralButton(R.string.cancel, null).setOnDialogListItemClickListener(new ProfileDialogListener(this)).show();    	
    }
	
	final void requestImageAction() {
		// The network check comes first, so without a connection neither the dialog nor a save
		// starts.
		if (!TelephonyUtils.isAnyNetworkAvailable()) {
			// 99: no network available
			ApiErrorHandler.handleApiError(this, 99);
    	} else if (imageReady == false) {
    		showImageSelectDialog();
    		pendingImageDialog = true;
    	} else if (uploadTask == null) {
    		uploadTask = new CreateMyProfileTask(this, (byte)0);
    		uploadTask.execute();
    	} 
	}

	void requestProfileImage(String imageUrl, boolean forceRefresh) {
		PhotoLoader.getInstance().requestImage(imageUrl, PhotoType.FULL, forceRefresh,
				new PhotoResultCallback(this));
	}

	/**
	 * Accepts a name of 2 to 4 Hangul syllables.
	 */
	static boolean isKoreanName(String name) {
		// The whole string must be 2 to 4 syllables from the Hangul syllable block. A
		// three-syllable name passes, while one syllable, Latin letters or any space fail.
		return !TextUtils2.isTrimEmpty(name) && Pattern.matches("^[\uac00-\ud7a3]{2,4}$", name);
	}

	void setNameInputText(String name) {
		nameInput.setText(name);
		// Puts the cursor after the new text; name must not be null because its length is read.
		nameInput.setSelection(name.length());
	}

	void applyProfileBitmap(Bitmap bitmap, String path) {
		// A null bitmap or an empty path leaves the picture and all state unchanged.
		if (bitmap != null && !TextUtils2.isEmpty(path)) {
			// Index 0 goes with a photo, so a character chosen earlier no longer counts.
			iconIndex = 0;
			profileImageView.setImageBitmap(bitmap);
			imagePath = path;
			onProfileImageReady();
		}
	}
}

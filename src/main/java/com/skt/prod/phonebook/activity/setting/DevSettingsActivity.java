/*
 * Provides a developer settings screen on top of SettingsBaseActivity, with an empty item list and
 * a close listener on the top menu. onActivityResult sends results to the Facebook or Kakao OAuth
 * provider by request code. The other methods help create test data: one sets a restore preference
 * flag, one picks a random image path from the media store, and two start background tasks that
 * insert or delete test notifications.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthProvider;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DevSettingsActivity extends SettingsBaseActivity {
	private static String TAG = "";
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2000 goes to the Facebook provider and request 1 to the Kakao provider. Every
        // result, routed or not, is then passed to the superclass.
        if (requestCode == 2000) {
            OAuthProvider authManager = OAuthManager.getInstance(AuthType2.FACEBOOK);
            authManager.deliverActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1) {
            OAuthProvider authManager = OAuthManager.getInstance(AuthType2.KAKAO);
            authManager.deliverActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
	

    /**
     * Accepts any Context. The intent is built on the application context and started through the
     * given one.
     */
    public static void invokeActivity(Context activity) {
		Intent i = new Intent(TpdApplication
				.getInstance().getApplicationContext(),
				DevSettingsActivity.class);
		activity.startActivity(i);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		CommonTopMenu topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);
		topMenu.setLeftButtonListener(new DevSettingsCloseListener(this));
	}
	
	@Override
	public List<ListItem> buildItems() {
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		List<ListItem> items = new ArrayList<ListItem>();

		return items;
	}



	public static Uri addCall(Context ctx, String number, int presentation, String ci, String name, String type, long time, int duration) {
		return null;
	}
	public void createTempCallLogs() {}

	/**
	 * Sets the AccountPreferences restore flag to true. Nothing here clears it again.
	 */
	public void setIsNeedToRestoreContactsForUnder193() {
		AccountPreferences.getInstance().setNeedToRestoreContactForUnder193(true);
	}

	public void createTestContactsForRemoveOEMSync() {
	}

	public void createTestContactOnDeviceForRemoveOEMSync() {
	}

	public void createTempContacts() {}

	/**
	 *
	 * @return the path of a random picture
	 */
	public String getRandomPicturePath() {
		String filePath = "";
		Cursor cursor = null;


		// Queries the file path column of every external image and moves to a random row in the
		// range 0 to count minus 1.
		try {
			String[] projection = new String[] {
					MediaStore.Images.Media.DATA
			};

			cursor = TpdApplication.getInstance().getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, null);

			// When no images exist, nextInt(0) throws IllegalArgumentException, and a null cursor
			// throws too. Any exception is swallowed, and the method returns the path as it was
			// before the failure.
			int imagePosition = new Random().nextInt(cursor.getCount());
			cursor.moveToPosition(imagePosition);

			int fileNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			filePath = cursor.getString(fileNameColumn);

			Log.d(TAG, "Generating random picture path: {nbPicts:" + cursor.getCount() + ";randomPosition:" + imagePosition + ";filePath:" + filePath + "}");

		} catch (Exception e) {
		} finally {
			// The cursor is closed on both the success and the failure path.
			if(cursor != null) cursor.close();
		}

		return filePath;
	}

	/**
	 * Passes the flag to an InsertTestDataTask and executes it. deleteNotification starts the
	 * matching DeleteTestDataTask.
	 */
	public void insertNotification(boolean isAlimTalk) {
		InsertTestDataTask task = new InsertTestDataTask(this, isAlimTalk);
		task.execute();
	}

	public void deleteNotification() {
		DeleteTestDataTask task = new DeleteTestDataTask(this);
		task.execute();
	}
}

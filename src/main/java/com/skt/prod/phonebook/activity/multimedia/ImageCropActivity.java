/*
 * Gets a photo from the gallery or the camera, or loads a saved path, and lets the user crop it to
 * a requested ratio. The caller's requestId picks the source: 2 starts a picture pick, 7 starts a
 * camera capture into a newly generated file path, and any other value loads capturePhotoPath
 * directly. onActivityResult turns the returned image into a path and calls loadImage, which runs
 * DecodeImageTask and sets up the crop view. Saved state keeps the capture path and a flag, so a
 * recreated activity reloads the image instead of launching the picker again. A finish without
 * RESULT_OK deletes the capture file.
 */
package com.skt.prod.phonebook.activity.multimedia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.skt.prod.comm.lib.database.model.ProdMedia;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.activity.widget.ImageEditCropImageView;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.util.BroadcastUtil;
import com.skt.prod.phonebook.util.ImageFileHelper;

import java.lang.reflect.Field;

public final class ImageCropActivity extends MandatoryPermissionActivity {
	View okButton;
	Bitmap bitmap;
	ImageEditCropImageView cropImageView;
	ProdMedia media;
	
	private static String logTag = "";	
	private View mainLayout;
	private float [] cropRatio;
	/**
	 * Restored from saved state, where it is always true, so recreation loads the image instead of
	 * starting the pick or capture again.
	 */
	private boolean alreadyBegun = false;
	/**
	 * Path generated for a pick or capture. It is saved across recreation and deleted on finish
	 * unless the result is RESULT_OK.
	 */
	String capturePhotoPath = null;
	private float paddingRatio = 0.0f;
	
	/**
	 * Starts this screen for a result. Only the first two values of cropRatio are read, as the x
	 * and y ratio; paddingRatio goes to the crop view, and requestId selects the image source.
	 */
	public static void invokeActivityForResult(Activity activity,
			int requestCode,
			final float [] cropRatio, float paddingRatio, final int requestId) {
		Intent intent = new Intent(
				activity.getApplicationContext(), ImageCropActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("CROP_RATIO", cropRatio);
		intent.putExtra("PADDING_RATIO", paddingRatio);
		intent.putExtra("requestId", requestId);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
		setContentView(R.layout.image_crop_layout);
		// Defaults the result to cancelled, so any exit other than the confirm button reports
		// RESULT_CANCELED, and the capture file is then deleted on destroy.
		setResult(Activity.RESULT_CANCELED);
		
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().getAttributes().format = PixelFormat.RGBA_8888;
		
		cropRatio = getIntent().getFloatArrayExtra("CROP_RATIO");
		paddingRatio = getIntent().getFloatExtra("PADDING_RATIO", 0.0f);
		
		final int requestId = getIntent().getIntExtra("requestId", 0);
		
		if (savedInstanceState != null) {
			capturePhotoPath = savedInstanceState.getString("mCapturePhotoPath");
			alreadyBegun = savedInstanceState.getBoolean("is_already_begin_activity", false);
		}
		
		mainLayout = findViewById(R.id.main_layout);
		cropImageView = (ImageEditCropImageView) findViewById(R.id.image);
		if (!alreadyBegun) {
			switch (requestId) {
				case 2:
					capturePhotoPath = ImageFileHelper.generateImageFilePath();
					BroadcastUtil.invokePickPictureForResult(this, 2);
					// Set in both external-launch cases, 2 and 7, just after the picker or camera
					// is started.
					AppLaunchStateManager.getInstance().setIgnoreResumeTask(true);
					break;
				case 7:
					capturePhotoPath = ImageFileHelper.generateImageFilePath();
					BroadcastUtil.invokeTakePictureForResult(this, capturePhotoPath, 7);
					AppLaunchStateManager.getInstance().setIgnoreResumeTask(true);
					break;
				default:
					mainLayout.setVisibility(View.VISIBLE);
					loadImage(capturePhotoPath);
					break;
			}
		} else {
			mainLayout.setVisibility(View.VISIBLE);
			loadImage(capturePhotoPath);
		}
		
		okButton = findViewById(R.id.okButton);
		// Stays disabled until DecodeImageTask puts a bitmap in the crop view, so confirm cannot
		// run before media and the image are ready.
		okButton.setEnabled(false);
		okButton.setOnClickListener(new CropConfirmListener(this));
		
		View.OnClickListener photoEditCancelButtonListener = new CropCancelListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(photoEditCancelButtonListener);
	}
	
	@Override
	public void onSaveInstanceStateAfterPermission(final Bundle savedInstanceState) {
		super.onSaveInstanceStateAfterPermission(savedInstanceState);
		savedInstanceState.putString("mCapturePhotoPath", capturePhotoPath);
		// Always written as true, so any recreation after a save skips the initial pick or capture
		// launch.
		savedInstanceState.putBoolean("is_already_begin_activity", true);
	}
	
	@Override
	protected void onDestroyAfterPermission() {
		// Runs only on a real finish. It reads Activity's private mResultCode by reflection and
		// deletes the capture file unless the result is RESULT_OK. If reflection fails, the error
		// is ignored and the file is left in place.
		if(this.isFinishing()) {
			try {
				Field f = Activity.class.getDeclaredField("mResultCode");
				f.setAccessible(true);
				int resultCode = (Integer)f.get(this);
				if (resultCode != RESULT_OK && !TextUtils2.isEmpty(capturePhotoPath)) {
					ImageFileHelper.deleteFile(capturePhotoPath);
					capturePhotoPath = null;
				}
			} catch(NoSuchFieldException e) {
            } catch(Exception e) {
            }
		}

		super.onDestroyAfterPermission();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2:
				// Gallery pick: the content URI is converted to a file path, with capturePhotoPath
				// passed along. A null URI or an empty path falls through to the cancel below.
				if (resultCode == Activity.RESULT_OK
						&& data != null && data.getData() != null) {
					Uri cameraRollPictureUri = data.getData();

					String realPath = ImageFileHelper.convertImageContentUriToFilePath(cameraRollPictureUri, capturePhotoPath);
					
					if (!TextUtils2.isEmpty(realPath)) {
						mainLayout.setVisibility(View.VISIBLE);
						
						loadImage(realPath);
						return;
					}
				}
				break;
			case 7:
				// The camera wrote into capturePhotoPath, so success needs only RESULT_OK and a
				// non-empty path.
				if (resultCode == Activity.RESULT_OK
						&& !TextUtils2.isEmpty(capturePhotoPath)) {
					
					mainLayout.setVisibility(View.VISIBLE);
					loadImage(capturePhotoPath);
					return;
				}
				break;
		}
		// Reached on failure in either case or on any other request code; the cancel result also
		// makes onDestroyAfterPermission delete the capture file.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	private void loadImage(String realPath) {
		// The guard checks capturePhotoPath, not realPath, so a gallery result loads from realPath
		// only when a capture path was generated.
		if (!TextUtils2.isEmpty(capturePhotoPath)) {
			media = new ProdMedia(realPath);
			new DecodeImageTask(this, media.getFilepath(), media.getRotate()).execute();
			
			if (cropRatio != null) {
				// Only the first two entries are used, as the x and y ratio.
				cropImageView.setRatioXY(cropRatio[0], cropRatio[1]);
			}
			
			cropImageView.setPaddingRatio(paddingRatio);
		}
	}
	
	
}

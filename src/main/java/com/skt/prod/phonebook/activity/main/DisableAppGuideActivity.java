/*
 * Shows a guide screen with a background image and a close button, in a new task started from the
 * application context. onStop finishes the activity, so leaving it by any path removes it instead
 * of keeping it in the back stack.
 */
package com.skt.prod.phonebook.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.DownQualityImages;

public class DisableAppGuideActivity extends Activity {
	private static String LOG_TAG = "";

	public static void invokeActivity(Activity activity) {
		Context applicationContext = TpdApplication.getInstance().getApplicationContext();

		Intent intent = new Intent(applicationContext, DisableAppGuideActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disable_guide_main);

		// The background image is set through the DownQualityImages helper, not directly from the
		// layout.
		DownQualityImages.setImageViewBackgroundWithDownQualityInOOM(findViewById(R.id.backgroundView), R.drawable.tutorial_img_disable_bg);
		findViewById(R.id.btn_close).setOnClickListener(new DisableAppGuideCloseListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.finish();
	}
}

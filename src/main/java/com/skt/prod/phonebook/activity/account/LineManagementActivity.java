package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.model.LineModel;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 회원계정에 등록된 통신사 회선 관리 화면
 * <p>
 * extra
 * <dl>
 *     <dt>"lines"  ----------- LineModel [입]
 * <dd>  통신사 회선 LineModel 데이터
 */
public class LineManagementActivity extends AccountBaseActivity {
	@SuppressWarnings("unused")
    private static String TAG = "";

	private CommonTopMenu topMenu; 						// 상단 메뉴 

	LineModel line; 									// extra : 통신사 회선 LineModel 데이터

	ProfileMergeGuideTask syncTask = null; 				// 화면 진입 시 수행하는 Task

	/**
	 * Counts onCreate calls that found syncTask already set. It is changed only under lock.
	 */
	int pendingCount = 0; 								// ProfileMergeGuideTask 에 대하여 pending 되는 요청 count
	/**
	 * Guards syncTask and pendingCount together, so the check and the start below cannot
	 * interleave.
	 */
	final Object lock = new Object(); 					// task 제어를 위한 lock object
	
	/**
	 * 통신사 회선 Number Activity Interface
	 * @param activity (target activity)
	 * @param line (LineModel 데이터)
	 * @param requestCode (request Code)
	 */
	public static void invokeActivityForResult(Activity activity, LineModel line, int requestCode) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), LineManagementActivity.class);
		// The key "lines" must match getParcelableExtra in onCreateAfterPermission.
		intent.putExtra("lines", line); 

		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		setContentView(R.layout.line_management_layout);

		Intent intent = getIntent();
		// Must be present. mMobilePhoneNumber and mRegYMDT are dereferenced below without a null
		// check.
		line = intent.getParcelableExtra("lines");

		topMenu = (CommonTopMenu)findViewById(R.id.commonTopMenu);
		topMenu.setLeftButtonListener(new LineManagementCloseListener(this));

		TextView lineNumberView = (TextView) findViewById(R.id.line_number);
		TextView lineDescView = (TextView) findViewById(R.id.line_descsub);

		View line_profile_view = findViewById(R.id.layProfile);
		View registerLineBtn = findViewById(R.id.button_line_remove);

		lineNumberView.setText(PhoneFeatureHelper.getRegExPhoneNumber(PhoneNumberHelper.
				getNormalNumberWithoutDash(line.mMobilePhoneNumber)));

		// Always four-digit year, two-digit month and day joined by dots. Digits follow the
		// default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		lineDescView.setText(String.format(getString(R.string.account_format_device_registered_since), 
				dateFormat.format(line.mRegYMDT)));

		line_profile_view.setOnClickListener(new LineManagementConnectListener(this));
		registerLineBtn.setOnClickListener(new LineRemoveClickListener(this));

		// 이미 수행 중인 task 가 있으면 요청을 pending 한다.
		synchronized (lock) {
			// Starts a task only when none is held. Otherwise the request is counted instead of
			// starting a second task.
			if (syncTask == null) {
				syncTask = new ProfileMergeGuideTask(this);
				syncTask.execute();
			} else {
				pendingCount++;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

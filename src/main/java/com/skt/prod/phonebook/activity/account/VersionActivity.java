/*
 * Shows the installed and latest app versions, links to the terms, privacy policy and open-source
 * licenses, and an update button. One VersionClickListener instance handles all four buttons. The
 * update button is enabled only when AppVersion.recent() is newer than AppVersion.current().
 * openMarketIfNewer repeats that comparison before it opens the market app.
 */
package com.skt.prod.phonebook.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.business.event.AppVersion;

public class VersionActivity extends AccountBaseActivity {
	
	/**
	 * Created by the field initializer, before onCreateAfterPermission runs, so it exists when the
	 * buttons are wired.
	 */
	private View.OnClickListener clickListener = new VersionClickListener(this);

	public static void invokeActivity(Activity activity) {
	    Intent intent = new Intent(activity,VersionActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    
	    activity.startActivity(intent);
	}
	
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		setContentView(R.layout.version_layout);
		
		CommonTopMenu commonTopMenu = (CommonTopMenu)findViewById(R.id.commonTopMenu);
		commonTopMenu.setLeftButtonListener(new VersionCloseClickListener(this));
		
		TextView currentView = (TextView)findViewById(R.id.current);
		TextView recentView = (TextView)findViewById(R.id.recent);
		
		final View termsButton = findViewById(R.id.terms); 						// 서비스 이용 약관 클릭
		final View termsPrivacyButton = findViewById(R.id.terms_privacy); 		// 회사 및 개인정보 처리 방침 클릭
		final View openSourceButton = findViewById(R.id.open_source_license); 	// 오픈소스 라이선스 클릭

		termsButton.setOnClickListener(clickListener);
		termsPrivacyButton.setOnClickListener(clickListener);
		openSourceButton.setOnClickListener(clickListener);
		
		View updateButton = findViewById(R.id.button_update);
		updateButton.setOnClickListener(clickListener);
		
		AppVersion current = AppVersion.current();
		AppVersion recent = AppVersion.recent();
		
		if(recent.isNewerThan(current)){
		    updateButton.setEnabled(true);
		} else {
		    updateButton.setEnabled(false);
        }
		
		currentView.setText(AppVersion.current().getVersionInfo());
		recentView.setText(AppVersion.recent().getVersionInfo());
	}

	/**
	 * 새 버전이 있으면 마켓 앱을 연다. 실패는 무시한다.
	 */
	void openMarketIfNewer() {
		AppVersion current = AppVersion.current();
		// The comparison is made again at click time instead of relying on the button state set
		// when the screen was created.
		if(AppVersion.recent().isNewerThan(current)){
			try {
				AppVersion.openMaketApplication(this);
			} catch (Exception e) {
			}
		}
	}

}

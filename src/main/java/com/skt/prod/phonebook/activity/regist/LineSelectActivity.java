/*
 * Lets a user pick one phone line after login. One launcher overload serves email login and one
 * serves OAuth login, and each packs the user id, line list and auth type into the intent.
 * onCreateAfterPermission restores them, builds a LineItem per LineModel, and binds the line list
 * to a ListView under a header view. showLineSelectConfirmDialog asks the user to confirm a line,
 * and requestLineSelect starts at most one LineSelectSmsRetryTask, held in lineTask. A child
 * result under request code 500 either passes OK upward, reloads the lines by auth type, or closes
 * the screen.
 */
package com.skt.prod.phonebook.activity.regist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.model.LineListModel;
import com.skt.prod.phonebook.database.model.LineModel;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

import java.util.HashMap;

public class LineSelectActivity extends SlideTransitionActivity {

    ListView lineListView;
    LineListAdapter lineAdapter;

    /**
     * Keyed by LineModel, so lookups rely on LineModel's equals and hashCode. Two equal models
     * collapse into one entry, and the later LineItem replaces the earlier one.
     */
    HashMap<LineModel, LineItem> lineEntries = new HashMap<LineModel, LineItem>();
	/**
	 * Non-null while a line-selection task is held. requestLineSelect starts nothing new until it
	 * is null again.
	 */
	SafeAsyncTask<Void, Void, Void> lineTask;
	
	String email;
	String password;
	long userId;

	LineListModel lineListModel;
	AuthType2 authType;
	OAuthLoginModel oauthLoginModel;
	/**
	 * Reset to false on every resume.
	 */
	boolean lineSelectPending = false;

	private CommonTopMenu topMenu;
	private View headerView;

	/**
	 * Email-login launcher. The intent's component is built from the application context but
	 * started from the caller, so the result still returns to from under requestCode.
	 */
	public static void invokeActivityForResult(Activity from, String email, String password, long userId, LineListModel lineListModel, AuthType2 authType, int requestCode) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), LineSelectActivity.class);
		intent.putExtra(Intent.EXTRA_EMAIL, email);
		intent.putExtra("password", password);
		intent.putExtra("userId", userId);
		intent.putExtra("lines", lineListModel);
		intent.putExtra("auth_type", authType);
	    from.startActivityForResult(intent, requestCode);
	}

	/**
	 * OAuth launcher: the auth type is taken from the model, and no email or password is sent, so
	 * those fields read back as null.
	 */
	public static void invokeActivityForResult(Activity from, OAuthLoginModel oauthLoginModel, long userId, LineListModel lineListModel, int requestCode) {
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), LineSelectActivity.class);
		intent.putExtra("auth_type", oauthLoginModel.getOAuthType());
		intent.putExtra("oauth_login_model", oauthLoginModel);
		intent.putExtra("userId", userId);
		intent.putExtra("lines", lineListModel);
	    from.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);

		setContentView(R.layout.line_select_layout);

		Intent intent = this.getIntent();
		email = intent.getStringExtra(Intent.EXTRA_EMAIL);
		password = intent.getStringExtra("password");
		// A missing user id reads as -1.
		userId = intent.getLongExtra("userId", -1);
		lineListModel = intent.getParcelableExtra("lines");
		authType = (AuthType2) intent.getSerializableExtra("auth_type");
		oauthLoginModel = intent.getParcelableExtra("oauth_login_model");
		
		// 회선정보 유효성 체크 및 회선 Entry 생성
		createLineEntries();

		// 타이틀 레이아웃
		topMenu = (CommonTopMenu)this.findViewById(R.id.commonTopMenu);
		topMenu.setLeftButtonListener(new LineSelectBackClickListener(this));
		
		// 헤더뷰
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.line_select_header_view, null);				

		// 회선리스트 레이아웃
		lineListView = (ListView)this.findViewById(R.id.line_list);
		// The header is added here, before bindLineList calls setAdapter. Older ListView
		// implementations throw if a header is added after an adapter is set.
		lineListView.addHeaderView(headerView);
		lineListView.setOnItemClickListener(new LineSelectItemClickListener(this));


		// 회선리스트 어댑터 설정
        bindLineList();
	}
	
	@Override
	protected final void onResumeAfterPermission() {
		super.onResumeAfterPermission();

		// Cleared before any new interaction on this screen.
		lineSelectPending = false;
	}

	@Override
	protected void onDestroyAfterPermission() {

		// 회선리스트 정리
		if(lineListView != null){
			lineListView = null;
		}
		if(lineAdapter != null){
			lineAdapter = null;
		}
		if(lineEntries != null){
			lineEntries.clear();
			lineEntries = null;
		}

		super.onDestroyAfterPermission();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		        
		// Only request code 500 is handled here; every code then reaches super. RESULT_OK is
		// passed upward and closes this screen, 23 reloads the line list with the task that
		// matches authType, and 30 closes without setting a result.
		case 500:
			if (resultCode == Activity.RESULT_OK) {
				setResult(resultCode);
				finish();
			} else if(resultCode == 23){
				// Email reloads by email and user id, and the two OAuth types reload with the
				// stored OAuth model. Any other auth type triggers no reload.
				if(authType == AuthType2.EMAIL) {
					// 이메일로그인
					new LineListLoadTask(this, email, userId).execute();
					
				} else if(authType == AuthType2.FACEBOOK || authType == AuthType2.KAKAO) {
					// 소셜로그인
					new OAuthLineListLoadTask(this, oauthLoginModel, userId).execute();
					
				}
			} else if (resultCode == 30) {
				finish();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 회선선택 유효성 체크 및 엔트리 생성
	final void createLineEntries(){
		// 적용가능한 회선이 한개라도 있어야 함
		if(lineListModel != null && lineListModel.mLineList != null && lineListModel.mLineList.size() > 0){
		
			// 회선별로 라인엔트리 생성
			for(LineModel lineModel : lineListModel.mLineList){
				// Each LineModel gets its own LineItem, created with this activity and stored
				// under that model.
				LineItem lineEntry = new LineItem(LineSelectActivity.this, lineModel);
				lineEntries.put(lineModel, lineEntry);
			}
		} else {
			// A null or empty list shows a dialog saying no line is usable. Its confirm and cancel
			// paths go to listeners that hold this activity. onCreateAfterPermission still goes on
			// to bindLineList after this.
			CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this);
			dialogBuilder
				.setDialogType(100)
				.setMessage(R.string.account_no_active_line)
				.setNeutralButton(R.string.confirm, new LineSelectDismissClickListener(this))
				.setOnCancelListener(new LineSelectCancelListener(this))
				.setCancelable(true)
				.show();
		}
	}

	final void bindLineList(){
		// A null model leaves the ListView with no adapter. A non-null but empty list still gets
		// an adapter, with zero rows.
		if (lineListModel == null) {
			return;
		}
		// 회선리스트 생성
		lineAdapter = new LineListAdapter(LineSelectActivity.this, lineListModel.mLineList);
		// The adapter is given the model's own list, not the LineItem map.
		lineListView.setAdapter(lineAdapter);
	}

	// 선택한 회선으로 변경할지 확인
	void showLineSelectConfirmDialog(LineItem lineItem) {
		// The number is formatted by PhoneFeatureHelper and wrapped in parentheses before it goes
		// into the message.
		new CommonDialogBuilder(this)
			.setDialogType(100)
			.setCancelable(true)
			.setMessage(getString(R.string.account_message_line_select,
					String.format("(%s)", PhoneFeatureHelper.getRegExPhoneNumber(lineItem.lineModel.mMobilePhoneNumber))))
			.setNegativeButton(R.string.no, null)
			.setPositiveButton(R.string.yes, new LineSelectRemoveClickListener(this, lineItem))
			.show();
	}

	// 진행 중인 요청이 없을 때만 회선선택 요청
	void requestLineSelect(LineItem lineItem) {
		// A request starts only while lineTask is null. Whatever resets lineTask decides when
		// another selection can run.
		if (lineTask == null) {
			lineTask = new LineSelectSmsRetryTask(this, lineItem);
			lineTask.execute();
		}
	}

	void showSmsMaxRetryDialog() {
		new CommonDialogBuilder(this)
			.setDialogType(100)
			.setMessage(R.string.account_sms_max_retry_popup_msg)
			.setTitle(R.string.dialog_title_default)
			.setNeutralButton(R.string.confirm, null)
			.setCancelable(true)
			.show();
	}
}

/*
 * Handles a tap on the dashboard account area. When account clicks are not blocked, it records a
 * click statistic and opens the login-or-create screen if no login id is stored. For a logged-in
 * user it opens account management, first loading the login security setting if that is still
 * unknown.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.account.AccountManagementActivity;
import com.skt.prod.phonebook.activity.account.LoginOrCreateNamedActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.ConfigureManager;
import com.skt.prod.phonebook.business.stat.StatManager;

final class AccountClickListener extends SingleClickListener {
	final DashboardListView view;

	AccountClickListener(DashboardListView view) {
		this.view = view;
	}

	@Override
	public final void onSingleClick(View v) {
		/**
		 * 대시보드의 통합계정 영역을 클릭했을 때
		 * 로그인 여부에 따라 통합계정 로그인/생성 화면 또는 계정 관리 화면으로 진입한다.
		 */
		if (!view.isAccountClickBlocked()) {
			StatManager.getInstance().addClickAction("DashboardListView", "DMTA");
			if (TextUtils2.isEmpty(AccountPreferences.getInstance().getLoginId())) {
				LoginOrCreateNamedActivity.invokeActivityForResult(view.activity, 1001);

			} else {
				// 보안 설정 정보가 없으면 서버로부터 load 하기
				int loginSecure = ConfigureManager.getLoginSecure();

				// A value of -1 means the setting is not loaded yet. LoginSecureLoadTask then
				// opens account management itself once it finishes, whether it succeeds or fails.
				if (loginSecure == -1) {
					// A non-null helper means a load is already running, so repeated taps start
					// only one task.
					if (view.helper == null) {
						view.helper = new LoginSecureLoadTask(view);
						view.helper.execute();
					}

				} else {
					AccountManagementActivity.invokeActivityForResult(view.activity, 1002);
				}
			}
		}
	}
}

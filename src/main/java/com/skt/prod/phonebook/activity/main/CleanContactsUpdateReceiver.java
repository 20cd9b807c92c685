package com.skt.prod.phonebook.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;

/**
 * clean contacts 갱신을 수신하는 Receiver
 * 수신하면 스스로 등록을 해제한다.
 */
final class CleanContactsUpdateReceiver extends BroadcastReceiver {
	/**
	 * Registered by reserve() and unregistered on the first matching broadcast, so it handles at
	 * most one update.
	 */
	final CleanContactsToastReserver owner;

	CleanContactsUpdateReceiver(CleanContactsToastReserver owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(final Context context, Intent intent) {
		if (intent == null) return;

		String action = intent.getAction();

		if (action != null && "com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA".equals(action)) {
			try {
				// Uses owner.context before release() nulls it further down.
				BroadcastManager.getInstance(owner.context).unregisterReceiver(this);

			} catch (Exception e) {
				// 등록 해제 실패는 무시한다.
			}
			
			// In the background state 2 is stored, so a later get-all-data completion can reserve
			// the toast again.
			if (!MainActivity.mIsForeground) {
				/*
				 * 백그라운드에서 실행된 경우 Clean Contacts 리로딩이 완료되면 자기 자신과, 생성 시점부터 영속되어 있는 여기 Context 를 해제한다.
				 */
				AccountPreferences.getInstance().setLaunchedSyncCompleteActivity(2);
				
				owner.release();
				
			} else {
				/*
				 * 포그라운드인 경우 정리 대상 그룹 개수를 Toast 로 보여준다.
				 */
				AccountPreferences.getInstance().setLaunchedSyncCompleteActivity(1);

				// State 1 is already stored here, so neither reserve method acts again even when
				// the count is zero.
				int groupCountSum = CleanContactsManager.getInstance().getGroupCountSum();
				if (groupCountSum == 0) {
					/*
					 * Clean Contact 개수가 없는 경우 이후의 작업은 진행하지 않고
					 * 여기 Context 셋업된 것을 해제한다.
					 */
					owner.release();

				} else {
					// For example, 1234 groups shows "999+", while the plural form still uses the
					// real count 1234.
					String clearCount = String.valueOf(groupCountSum);

					/* 
					 * 1000 이상일 경우에는 "999+" 로 처리한다.
					 */
					if (groupCountSum > 999) {
						clearCount = "999+";
					}

					// The toast is static so cancel() can reach it after release() has cleared the
					// owner.
					CleanContactsToastReserver.toast = new Toast(owner.context);
					View toast_layout = LayoutInflater.from(owner.context).inflate(R.layout.toast_clean_contacts, null);
					((TextView)toast_layout.findViewById(R.id.toast_clean_contacts_text))
							.setText(Html.fromHtml(owner.context.getResources().getQuantityString(R.plurals.popup_tutorial_arrange_desc, groupCountSum, clearCount)));
					CleanContactsToastReserver.toast.setView(toast_layout);
					CleanContactsToastReserver.toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, owner.context.getResources().getDimensionPixelSize(R.dimen.clean_contacts_toast_margin_top));
					CleanContactsToastReserver.toast.setDuration(Toast.LENGTH_LONG);
					CleanContactsToastReserver.toast.show();
					// The LENGTH_LONG toast is cut short by the cancel task after 3500 ms.
					TpdApplication.getInstance().getMainHandler().postDelayed(new ToastCancelTask(owner), 3500);

					// Must run after the toast is built, because it nulls owner.context, which the
					// code above uses.
					owner.release();
				}
			}
		}
	}
}

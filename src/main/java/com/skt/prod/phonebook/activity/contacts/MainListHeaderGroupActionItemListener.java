/*
 * Carries out the choice made in the group action dialog. It closes the dialog, then, by the
 * item's message id, starts a group call, a group message or a group contact transfer on the
 * header view, and records the click with StatManager.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class MainListHeaderGroupActionItemListener implements OnDialogListItemClickListener {
	final MainListHeaderView headerView;

	MainListHeaderGroupActionItemListener(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, int messageId) {
		// The dialog is dismissed before dispatch, so it closes even for an unhandled message id.
		PhoneBookUtils.dismissDialog(dialog);
		// Dispatch uses messageId, not the clicked position; each handled choice also records a
		// click statistic.
		switch (messageId) {
		case 14:
			headerView.makeGroupCall();
			// The statistic is recorded after the action returns, so an action that throws records
			// none.
			StatManager.getInstance().addClickAction("MainListHeaderView", "MHGC");
			break;
		case 18:
			headerView.sendGroupMessage();
			StatManager.getInstance().addClickAction("MainListHeaderView", "MHSM");
			break;
		case 19:
			headerView.transferGroupContacts();
			StatManager.getInstance().addClickAction("MainListHeaderView", "MHSG");
			break;
		default:
			break;
		}
	}
}

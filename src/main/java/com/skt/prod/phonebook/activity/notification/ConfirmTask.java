/*
 * Saves the contacts carried by one notification, then marks that notification as handled.
 * onPreExecute shows a progress dialog. doInBackground picks a path by item type: for types 2 and
 * 4 it saves a single contact, and for type 3 it first creates a custom group with a title no
 * existing group uses, then saves every received contact into that group. It then sets the item to
 * state 2, persists it, broadcasts a UI refresh and returns a toast message. onPostExecute moves
 * the item from the activity's notiItems to filterItems and decrements the activity's shared
 * pendingCount.
 */
package com.skt.prod.phonebook.activity.notification;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.profile.ContactInfoItem;
import com.skt.prod.phonebook.business.ContactManager;
import com.skt.prod.phonebook.business.PhonebookBusiness;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

final class ConfirmTask extends SafeAsyncTask {
	
    /**
     * Changed in doInBackground by modifyMsg and setState, then moved between the activity's lists
     * in onPostExecute.
     */
    private NotificationItem item;
	final NotificationListActivity activity;

	/*
	 * (non-Javadoc)
	 * @see com.skt.prod.comm.lib.common.SafeAsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// Only type 3 adds a prefix. For any type not listed below, no save runs, but the item is
		// still set to state 2 and persisted.
		String message = "";
		switch (item.getType()) {
		case 2:
		case 4:
			// 연락처 목록화.
			String name = item.getReceivedContactName();
			// The single name and phone are wrapped in one-element lists, so saveContacts handles
			// them in the same way as a group's parallel lists.
			String phone = item.getReceivedMobilePhoneNumber();
			List<String> names = new ArrayList<String>();
			names.add(name);
			List<String> phones = new ArrayList<String>();
			phones.add(phone);
			// A null extraInfo means each contact gets only its phone item.
			saveContacts(names, phones, null);
			break;
		case 3:
			// 기존 그룹 명칭과 중복이 있는 경우 * 표시를 붙여 주어야 함.
			String group = item.getGroupName();
			// 캐시로 조회
			ArrayList<GroupModel> models = ContactCache.getInstance().getGroupList(true);
			// A star is prepended until the title matches no cached group title, and the scan
			// restarts after each change. Example: with groups "Family" and "*Family" present,
			// "Family" becomes "*Family" and then "**Family", which is used.
			boolean isDuplicated = true;
			while (isDuplicated) {
				isDuplicated = false;
				for(GroupModel g : models) {
					if(group.equals(g.getTitle())) {
						group = "*" + group;
						isDuplicated = true;
						break;
					}
				}
			}
			GroupModel model = new GroupModel();
			model.setTitle(group);
			model.setIconType(1);
			// The row id returned here is written back into the item and attached to each saved
			// contact.
			long newId = ContactCache.getInstance().insertCustomGroup(model);
            // The item's message is updated with the title actually used and the new id, so the
            // persisted notification matches the group that was created.
            item.modifyMsg("GROUP_NAME", group);
			item.modifyMsg("GROUP_ID", newId);
			// This one ContactInfoItem instance is appended to every contact's item list in
			// saveContacts, which links all of them to the new group id.
			ContactInfoItem info = new ContactInfoItem(30, group);
			info.setGroupId(newId);
			saveContacts(item.getReceivedContactsNameList(), item.getReceivedContactsPhoneList(), info);
			// Group saves prefix the common success text with the group label and a space.
			message = activity.getString(R.string.label_group) + " ";
			break;
		}
		// 성공
        item.setState(2);
        PhonebookBusiness.getInstance().confirmNotificationsToDatabase(item.getModel());
        ContactCache.sendBroadcastToUpdateUI(10 , true);
		// Always returns a String, which onPostExecute casts back.
		return message + activity.getString(R.string.success_contact_save);
	}
	
	/* (non-Javadoc)
	 * @see com.skt.prod.comm.lib.common.SafeAsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		String msg = (String) result;
        // The item leaves the pending list and joins the completed list before the toast and the
        // adapter refresh run.
        activity.notiItems.remove(item);
		activity.filterItems.add(item);
		super.onPostExecute(msg);
		activity.hideProgressDialog();
		// When the activity is finishing, the toast, adapter refresh and footer update are
		// skipped, but the counter below still drops.
		if(TextUtils2.isNotEmpty(msg) && !activity.isFinishing()) {
			MessageToast.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
            activity.adapter.notifyDataSetChanged( true);
            activity.updateFooter();
		}
		
        // The decrement runs on every completion, so refreshIfPending sees the updated count.
        activity.pendingCount.decrementAndGet();        
        NotificationListActivity.refreshIfPending(activity);
	}

	/**
	 * Instantiates a new confirm task.
	 *
	 * @param activity the activity
	 * @param item the item
	 */
	public ConfirmTask(NotificationListActivity activity, NotificationItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.skt.prod.comm.lib.common.SafeAsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The dialog shown here is hidden in onPostExecute after the database work ends.
		activity.showProgressDialogDimHold(R.string.dialog_desc_saving);
	}

	/**
	 * Save contacts.
	 *
	 * @param names the names
	 * @param phones the phones
	 * @param extraInfo the extra info
	 */
	private void saveContacts(List<String> names, List<String> phones, ContactInfoItem extraInfo) {
		// names and phones are parallel lists. phones must have at least as many entries as names,
		// or phones.get throws.
		ArrayList<ContactDetailModel> models = new ArrayList<ContactDetailModel>();
		for(int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			String phone = phones.get(i);
			ArrayList<ContactInfoItem> items = new ArrayList<ContactInfoItem>();
			ContactInfoItem infoItem;
			// The number with its dashes removed decides the item kind: 11 for a mobile number,
			// otherwise 10 plus the "etc" phone label.
			if(TextUtils2.isMobilePhoneNumber(PhoneNumberHelper.getNormalNumberWithoutDash(phone))) {
				infoItem = new ContactInfoItem(11, phone, true);
			}else {
				infoItem = new ContactInfoItem(10, phone, true);
				infoItem.setLabel(activity.getString(R.string.profile_info_phone_etc));
			}
			items.add(infoItem);
			if (extraInfo != null) {
				items.add(extraInfo);
			}
			ContactDetailModel model = ContactManager.getInstance().makeAddContactDetailModel(name, null, items);
			models.add(model );
		}
		// All contacts are built first and written in one call.
		ContactManager.getInstance().addContactsToDatabase(models);
	}
}

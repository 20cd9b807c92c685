/*
 * Binds call log and message history entries into rows of a multi-select list where entries are
 * picked for deletion. getView reuses a ViewHolder kept in the row's tag. It fills a date section
 * header wherever an entry's section date differs from the previous one, then the thumbnail, name,
 * call count, spam icon, description and a message body line. Thumbnails and message bodies not at
 * hand are requested asynchronously. ThumbnailCallback and MessageCallback later write into the
 * same holder only if its view tags still point at the requested URL or entry.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.system.messageloader.CallLogMessageLoader;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.business.PhonebookContactLookup;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.image.Cancelable;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

public final class CallLogDeleteAdapter extends CheckableListAdapter < PhonebookEntry > {
	/**
	 * Used only in getView, to fetch bodies for message entries that have neither stored text nor
	 * an SMS/MMS model.
	 */
	private CallLogMessageLoader messageLoader = new CallLogMessageLoader(context);

	public CallLogDeleteAdapter(Context context, int resource, ArrayList<PhonebookEntry> list) {
		super(context, resource, list);
	}

	/**
	 * Returns true when the entry at pos has a different section date from the entry above it, so
	 * a header is drawn at each change of date. Any exception raised by the lookups or the
	 * comparison gives false. getView checks position 0 first, so the first row never depends on
	 * this.
	 */
	private boolean isNewSection(int pos) {

		try {

			PhonebookEntry currentEntry = getItem(pos - 1);
			PhonebookEntry newEntry = getItem(pos);

			// 비교후 같으면 펄스 다르면 트루
			return !TextUtils2.isSame(currentEntry.getDisplaySectionIndexDate(),
					newEntry.getDisplaySectionIndexDate());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final int getCheckPossibleCount() {
		// Every row can be checked, so the checkable count is the whole item count.
		return getCount();
	}

	/**
	 * A recycled view still shows its previous row, so each branch below sets both the shown and
	 * the hidden case.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.call_log_delete_list_item, null);
			holder = new ViewHolder(this);
			holder.sectionText = ((TextView)view.findViewById(R.id.section_text));
			holder.tv_name = (TextView) view.findViewById(R.id.display_name);
			holder.iv_Thumb = (CircleImageView) view.findViewById(R.id.people_image);
			holder.fl_Thumb = (FrameLayout) view.findViewById(R.id.people_image_frame);
			holder.tv_desc = (TextView) view.findViewById(R.id.call_desc);
			holder.tv_select = (TextView) view.findViewById(R.id.tv_select);
			holder.tv_desc_sub = (TextView) view.findViewById(R.id.call_desc_detail);
			holder.iv_status = (ImageView) view.findViewById(R.id.call_status_icon);
			holder.iv_kind = (ImageView) view.findViewById(R.id.call_type_icon);
			holder.manItemLayout = (LinearLayout) view.findViewById(R.id.main_item_layout);
			holder.tv_count = (TextView) view.findViewById(R.id.call_count);
			holder.upperDivideLine = view.findViewById(R.id.upper_divide_line);
			holder.lowerDivideLine = view.findViewById(R.id.lower_divide_line);
			holder.groupMemberCountView = (TextView)view.findViewById(R.id.group_call_member_count);

			holder.dividerView = view.findViewById(R.id.call_type_info_bar);
			holder.phoneNumberView = (TextView)view.findViewById(R.id.number);

			view.setTag(holder);
		}
		else {
			holder = (ViewHolder)view.getTag();
		}

		// Cleared first so that MessageCallback ignores a message load started for this view's
		// earlier row. It is set again below only when a new load starts.
		holder.tv_desc_sub.setTag(null);

		PhonebookEntry item = getItem(position);

		// The first row always gets a section area; later rows get one only when their date
		// differs from the row above.
		if (position == 0 || isNewSection(position)) {
			if (position == 0) {
				// Extra top spacing above the first header, scaled by density: with density 3.0
				// the margin is 30 pixels.
				PhoneBookUtils.changeMarginTop(holder.sectionText, (int)(10.f*density));
			}
			else {
				PhoneBookUtils.changeMarginTop(holder.sectionText, 0);
			}

			// When sections are hidden, a new-section row falls back to the upper divider like any
			// other row.
			if (sectionVisible) {
				holder.sectionText.setText(item.getDisplaySectionIndexDate());
				holder.sectionText.setVisibility(View.VISIBLE);
				holder.upperDivideLine.setVisibility(View.GONE);
			}
			else {
				holder.sectionText.setVisibility(View.GONE);
				holder.upperDivideLine.setVisibility(View.VISIBLE);
			}
		}
		else {
			holder.sectionText.setVisibility(View.GONE);
			holder.upperDivideLine.setVisibility(View.VISIBLE);
		}

		// Only the last row shows the lower divider: with 5 items, positions 0 to 3 hide it and
		// position 4 shows it.
		if (position < getCount() - 1) {
			holder.lowerDivideLine.setVisibility(View.GONE);
		}
		else {
			holder.lowerDivideLine.setVisibility(View.VISIBLE);
		}

		// upper nibble of the log type flag marks a group entry
		boolean isGroup = ((item.getLogTypeFlag() & 0xf0) == 48);

		// A thumbnail load still pending from the view's earlier row is cancelled, and both image
		// tags and the drawable are cleared, so no earlier image shows on this row.
		Cancelable cancelable = (Cancelable)holder.iv_Thumb.getTag(R.id.profile_co_photo);
		if (cancelable != null) {
			PhotoLoader2.getInstance().cancel(cancelable);
		}
		holder.iv_Thumb.setTag(R.id.profile_co_photo, null);
		holder.iv_Thumb.setTag(R.id.image_id, null);
		holder.iv_Thumb.setImageDrawable(null);

		// Saved contacts use their contact photo and group entries a fixed group image; other
		// entries try a cached image first.
		if (item.isSavedContact()) {
			PhotoImageHelper.setRoundThumbnailImage(holder.iv_Thumb, item);
		}
		else if (isGroup) {
			holder.iv_Thumb.setImageResource(R.drawable.contact_tgroupon_c, false);
		}
		else {
			Bitmap b = PhotoLoader2.getInstance().loadBizcommImageBitmap(null/* null인경우 Key에 의해서 캐싱된 이미지 파일 체크 */, item.getT114PhotoKey());
			// A cached bitmap is shown round-cropped at once; otherwise a default image stays up
			// while the image is fetched by URL.
			if (b != null) {
				holder.iv_Thumb.setRoundCrop(true);
				holder.iv_Thumb.setImageBitmap(b);
			}
			else {
				holder.iv_Thumb.setRoundCrop(false);
				holder.iv_Thumb.setImageResource(CallLogManager.getInstance().getProfileThumbnailResource(item), false);
				PhotoLoader2.getInstance().loadBizcommImageBitmap(item.getT114PhotoUrl(), item.getT114PhotoKey(), new ThumbnailCallback(this, holder));
				// ThumbnailCallback compares the loaded URL with this tag, so only the latest
				// request made for this view is applied.
				holder.iv_Thumb.setTag(R.id.image_id, item.getT114PhotoUrl());
			}
		}

		holder.fl_Thumb.setBackgroundResource(CallLogManager.getInstance().getProfileBackgroundResource(item));

		holder.tv_name.setText(item.getDisplayName(true));
		holder.tv_name.setText(item.getDisplayName(true));

		// Entries that merge several call log records show the count after the name, e.g. " (3)"
		// for three records.
		if (item.getCallLogIdList().size() > 1) {
			holder.tv_count.setText(" (" + item.getCallLogIdList().size() + ")");
		}
		else {
			holder.tv_count.setText("");
		}

		// 신고유형에 따른 아이콘 표시
		if (item.getReportSecurityType() == 0) {
			// Report types 0 and 1 each select their own icon at the end of the count text. Any
			// other type shows the spam icon only when spam info is nonzero, and otherwise clears
			// the drawable so a recycled row keeps no icon.
			holder.tv_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.history_icon_spam_dislike_selector, 0);
		}
		else if (item.getReportSecurityType() == 1) {
			holder.tv_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.history_icon_spam_like_selector, 0);
		}
		else {
			if (item.getSpamInfo() != 0) {
				holder.tv_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.history_icon_spam_selector, 0);
			}
			else {
				holder.tv_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}

		// Set when search mode has already written tv_desc, so the default description below does
		// not overwrite the search text.
		boolean descriptionShown = false;

		//일반 모드가 아닌경우
		if (searchMode) {
			CharSequence description = item.getDescription();
			if (description != null) {
				holder.tv_desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.tv_desc.setTextColor(context.getResources().getColorStateList(R.color.color_selector_999999_ffffff));
				// Description type 1 replaces the name; type 0 and any other type go into the
				// description line.
				switch (item.getDescriptionType()) {
					case 0:
						holder.tv_desc.setText(description);
						descriptionShown = true;
						break;
					case 1:
						holder.tv_name.setText(description);
						break;
					default:
						holder.tv_desc.setText(description);
						descriptionShown = true;
						break;
				}
			}
		}
		CallLogManager.getInstance().setLogTypeResource(holder.iv_status, item.getLogTypeFlag());
		holder.iv_status.setVisibility(View.VISIBLE);

		// Hidden by default; shown only in the T114-name case below when the entry also has a
		// display name and a number.
		holder.phoneNumberView.setVisibility(View.GONE);
		holder.dividerView.setVisibility(View.GONE);

		// isGroup masks the log type flag: 0x31 masks to 0x30, which is 48 and counts as a group,
		// while 0x21 masks to 0x20 and does not.
		if (!isGroup) {
			holder.tv_desc.setVisibility(View.VISIBLE);
			if (!descriptionShown) {
				String t114Name = item.getT114Name();
				if (!TextUtils2.isEmpty(t114Name)) {
					holder.tv_desc.setText(t114Name);
					holder.tv_desc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_icon_t114_selector, 0, 0, 0);
					holder.tv_desc.setTextColor(context.getResources().getColorStateList(R.color.history_item_t114_text_selector));

					if (!TextUtils2.isTrimEmpty(item.getDisplayName(false))) {
						String phoneNumber = item.getDisplayPhoneNumber();
						if (!TextUtils2.isEmpty(phoneNumber)) {
							holder.phoneNumberView.setText(phoneNumber);
							holder.phoneNumberView.setTextColor(context.getResources().getColorStateList(R.color.history_item_number_text_selector));
							holder.phoneNumberView.setVisibility(View.VISIBLE);
							holder.dividerView.setVisibility(View.VISIBLE);
						}
					}
				}
				else {
					String callDescription = CallLogManager.getInstance().getCallDescription(item);
					holder.tv_desc.setText(callDescription);
					holder.tv_desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.tv_desc.setTextColor(context.getResources().getColorStateList(R.color.color_selector_999999_ffffff));
				}
			}
		}
		else {
			holder.tv_desc.setVisibility(View.GONE);
		}

		if (isGroup) {
			holder.iv_kind.setVisibility(View.GONE);
		}
		else {
			CallLogManager.getInstance().setCallTypeResource(holder.iv_kind, item);

			holder.iv_kind.setVisibility(View.VISIBLE);
		}

		// Message entries show the body from stored text first, then from an SMS/MMS model, and
		// otherwise through an asynchronous load when a message id is set.
		if (item.isMessage()) {
			holder.tv_desc_sub.setTextColor(context.getResources().getColorStateList(R.color.color_selector_999999_ffffff));

			if (!TextUtils2.isEmpty(item.getMessageText())) {
				String message = item.getMessageText().trim();
				holder.tv_desc_sub.setText(message);
				holder.tv_desc_sub.setVisibility(View.VISIBLE);
			}
			else if (item.getSmsMmsModel() != null) {
				bindSmsBody(item, holder);
			}
			else {
				holder.tv_desc_sub.setVisibility(View.GONE);

				if (item.getMessageId() != 0) {
					// The entry is kept in the tag so that MessageCallback can find it and confirm
					// the view still belongs to it.
					holder.tv_desc_sub.setTag(item);

					messageLoader.loadMessage(item, new MessageCallback(CallLogDeleteAdapter.this, holder));
				}
			}
		}
		else {
			if (item.isGroupCall()) {
				holder.tv_desc_sub.setVisibility(View.GONE);
			}
			else {
				// Calls other than group calls show caller name information, preferring CNAP info
				// over the CNAP name.
				holder.tv_desc_sub.setTextColor(context.getResources().getColorStateList(R.color.color_selector_4d4d4d_ffffff));

				if (!TextUtils2.isEmpty(item.getCnapInfo())) {
					holder.tv_desc_sub.setText(item.getCnapInfo());
					holder.tv_desc_sub.setVisibility(View.VISIBLE);
				}
				else if (!TextUtils2.isEmpty(item.getCnapName())) {
					holder.tv_desc_sub.setText(item.getCnapName());
					holder.tv_desc_sub.setVisibility(View.VISIBLE);
				}
				else {
					holder.tv_desc_sub.setVisibility(View.GONE);
				}
			}
		}

		holder.tv_select.setText(item.getDisplayTime());
		holder.tv_select.setVisibility(View.VISIBLE);

		// Checked state is shown as the selected state of the row layout.
		if (isCheckedItem(item)) {
			holder.manItemLayout.setSelected(true);
		}
		else {
			holder.manItemLayout.setSelected(false);
		}

		if (item.isGroupCall()) {
			holder.groupMemberCountView.setVisibility(View.VISIBLE);
			// Group calls show a member count looked up from the entry's number.
			holder.groupMemberCountView.setText(context.getResources().getString(R.string.display_name_group_call_member_count,
					PhonebookContactLookup.getMemberCount(item.getNumber())));
		}
		else {
			holder.groupMemberCountView.setVisibility(View.GONE);
		}


		return view;
	}

	/**
	 * Shows the trimmed SMS/MMS body of the entry, or hides the line when the body is empty.
	 * getView calls it only when the entry has a model, and MessageCallback calls it once a load
	 * finishes.
	 */
	static void bindSmsBody(PhonebookEntry entry, ViewHolder holder) {
		String message = entry.getSmsMmsModel().getMessage();
		if (!TextUtils2.isEmpty(message)) {
			message = message.trim();
			holder.tv_desc_sub.setText(message);
			holder.tv_desc_sub.setVisibility(View.VISIBLE);
		}
		else {
			holder.tv_desc_sub.setVisibility(View.GONE);
		}
	}



}

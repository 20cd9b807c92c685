/*
 * Turns a stored notification record into display data. The constructor parses the record's JSON
 * message by its numeric type, fills only the fields that type uses, resolves names through
 * ContactCache and computes a relative time label once. Getters expose those fields, while
 * buildTitle, reached through the two getEllipsizedTitle overloads, picks a localized string by
 * status and type and, when a listener is given, wraps it in a SpannableString with colored and
 * clickable ranges. modifyMsg edits the underlying JSON text but leaves the already parsed fields
 * as they were.
 */
package com.skt.prod.phonebook.activity.notification;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.StringUtils;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.NotificationCategory;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields a record's type does not use keep their defaults: null, zero, or -1 for groupId.
 */
public final class NotificationItem {
	
	/**
	 * Parsed once for all items and applied to the highlight range in buildHighlightedText.
	 */
	private static final int highlightColor = Color.parseColor("#eb5513");
	
	/** 공통 */
	private com.skt.prod.phonebook.database.model.NotificationItem model;
	/**
	 * -1 means no group is known; it changes only for type 3 messages that carry GROUP_ID and for
	 * type 12 when a cached group matches GROUP_NAME.
	 */
	private long groupId = -1;
	/**
	 * Fixed at construction from the record's age; it does not advance over time unless
	 * setTimeLabel replaces it.
	 */
	private String timeLabel;
	
	private static String emptyString = "";
	
	/** 타입 0, 1, 2, 3, 4, 5, 7 */
	private String senderName;
	/**
	 * Stored as normalized by PhoneNumberHelper without dashes, and that form is what gets looked
	 * up in ContactCache.
	 */
	private String senderMobilePhoneNumber;
	/**
	 * Looked up by sender number for types 0, 1, 2, 3, 4 and 7; it stays null for other types or
	 * when the cache has no match.
	 */
	private ContactData contactsModelForThumbnail;
	
	/** 타입 0 */
	private long profileId;

	/** 타입 2, 4 */
	private String receivedContactName;
	private String receivedMobilePhoneNumber;

	/** 타입 6, 7 */
	private long sendDataSize;
	
	/** 타입 8 */
	private String noticeMessage;

	/** 타입 6, 10, 11, 12 */
	private String receiverName;
	private String receiverMobilePhoneNumber;

	/** 타입 10, 11, 12 */
	private int receiverCount = 0;

	/** 타입 11 */
	private String sendingContactName;
	private String sendingContactPhoneNumber;

	/** 타입 3, 12 */
	private String groupName;
	
	/** 타입 3 */
	private List<String> receivedContactsNames;
	/**
	 * Parallel to receivedContactsNames: index i of both lists comes from the same CONTACT_LIST
	 * entry.
	 */
	private List<String> receivedContactsPhones;
	
	/** —— 생성자 —— */
	
	public NotificationItem(final com.skt.prod.phonebook.database.model.NotificationItem notiModel,
			final boolean strict) throws JSONException {
		// A null record is reported as a JSONException, so callers handle it the same way as an
		// unsupported type.
		if (notiModel == null) {
			throw new JSONException("unknown type");
		}
		
		model = notiModel;
		// Throws JSONException if the stored text is not a JSON object; each getString, getLong
		// and getInt below also throws when its key is absent, which aborts construction.
		JSONObject msg = new JSONObject(model.getMsg());
		
		switch (model.getType()) {
		case 0:
			// 프로필 공개 요청
			senderMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("SENDER_MOBILE_PHONE_NUMBER"));
			senderName = resolveDisplayName(senderMobilePhoneNumber, msg, "SENDER");
			// Only type 0 reads CO_USER_ID; profileId stays 0 for every other type.
			profileId = msg.getLong("CO_USER_ID");
			contactsModelForThumbnail = ContactCache.getInstance().getContactByPhoneNumber(senderMobilePhoneNumber);
			break;
		case 1:
			// 프로필 공개 수락
			senderMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("SENDER_MOBILE_PHONE_NUMBER"));
			senderName = resolveDisplayName(senderMobilePhoneNumber, msg, "SENDER");
			contactsModelForThumbnail = ContactCache.getInstance().getContactByPhoneNumber(senderMobilePhoneNumber);
			break;
		case 2:
			// 연락처 공유
			senderMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("SENDER_MOBILE_PHONE_NUMBER"));
			senderName = resolveDisplayName(senderMobilePhoneNumber, msg, "SENDER");
			// The shared contact's number and name are resolved the same way as the sender's, here
			// from PHONE_NUMBER and NAME.
			receivedMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("PHONE_NUMBER"));
			receivedContactName = resolveDisplayName(receivedMobilePhoneNumber, msg, "NAME");
			contactsModelForThumbnail = ContactCache.getInstance().getContactByPhoneNumber(senderMobilePhoneNumber);
			break;
		case 3:
			// 그룹 연락처 공유
			loadGroupInfo(msg);
			break;
		case 4:
			// 연락처 저장
			senderMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("SENDER_MOBILE_PHONE_NUMBER"));
			senderName = resolveDisplayName(senderMobilePhoneNumber, msg, "SENDER");
			receivedMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("PHONE_NUMBER"));
			receivedContactName = resolveDisplayName(receivedMobilePhoneNumber, msg, "NAME");
			contactsModelForThumbnail = ContactCache.getInstance().getContactByPhoneNumber(senderMobilePhoneNumber);
			break;
		case 5:
			// 번호변경
			senderMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("SENDER_MOBILE_PHONE_NUMBER"));
			senderName = resolveDisplayName(senderMobilePhoneNumber, msg, "SENDER");
			break;
		case 6:
			// 데이터선물 보내기 결과
			receiverMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("RECEIVER_MOBILE_PHONE_NUMBER"));
			receiverName = resolveDisplayName(receiverMobilePhoneNumber, msg, "RECEIVER_USER_NAME");
			sendDataSize = msg.getLong("SEND_DATA_SIZE");
			break;
		case 7:
			// 데이터선물 수신 결과
			senderMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("SENDER_MOBILE_PHONE_NUMBER"));
			senderName = resolveDisplayName(senderMobilePhoneNumber, msg, "SENDER_USER_NAME");
			sendDataSize = msg.getLong("SEND_DATA_SIZE");
			contactsModelForThumbnail = ContactCache.getInstance().getContactByPhoneNumber(senderMobilePhoneNumber);
			break;
		case 8:
			// 운영자 공지
			if (msg.has("NOTICE_MSG")) {
				noticeMessage = msg.getString("NOTICE_MSG");
			} else {
				// A notice without NOTICE_MSG gets an empty text rather than failing.
				noticeMessage = emptyString;
			}
			break;
		case 9:
			// strict일 때만 허용, 아니면 미지원 타입으로 처리
			if (strict) break;
		default:
			// 미지원 타입
			throw new JSONException("unknown type");
			
		case 10:
			// 프로필 공개 요청(보냄)
			receiverMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("RECEIVER_MOBILE_PHONE_NUMBER"));
			receiverName = resolveDisplayName(receiverMobilePhoneNumber, msg, "RECEIVER_NAME");
			// TOTAL_CNT counts every receiver, the named one included; buildTitle subtracts one
			// for the others.
			receiverCount = msg.getInt("TOTAL_CNT");
			break;
		case 11:
			// 연락처 공유(보냄)
			receiverMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("RECEIVER_MOBILE_PHONE_NUMBER"));
			receiverName = resolveDisplayName(receiverMobilePhoneNumber, msg, "RECEIVER_NAME");
			receiverCount = msg.getInt("TOTAL_CNT");
			sendingContactPhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("CONTACT_PHONE_NUMBER"));
			sendingContactName = resolveDisplayName(sendingContactPhoneNumber, msg, "CONTACT_NAME");
			break;
		case 12:
			// 그룹 연락처 공유(보냄)
			receiverMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("RECEIVER_MOBILE_PHONE_NUMBER"));
			receiverName = resolveDisplayName(receiverMobilePhoneNumber, msg, "RECEIVER_NAME");
			receiverCount = msg.getInt("TOTAL_CNT");
			groupName = msg.getString("GROUP_NAME");
			// The message carries only a group name here, so the id comes from the local cache; an
			// unmatched name leaves groupId at -1.
			GroupModel groupModel = ContactCache.getInstance().getGroupByName(groupName);
			if (groupModel != null) {
				groupId = groupModel.getId();
			}
			break;
		}
		
		// 시간 지정
		Date regDate = DateUtils.getDateFromISO8601TimeStamp(model.getRegYmdt());
		Date now = Calendar.getInstance().getTime(); 
		
		long regMiliseconds = regDate.getTime();
		long nowMiliseconds = now.getTime();
		long timeGap = nowMiliseconds - regMiliseconds;
		
		String regDateText = DateUtils.convertDateToString(regDate, "yyyy.MM.dd");
		String nowDateText = DateUtils.convertDateToString(now, "yyyy.MM.dd");
		
		// A record from any other calendar day, earlier or later, shows its date as yyyy.MM.dd;
		// same-day records get a relative label.
		if (regDateText != null && !regDateText.equals(nowDateText)) {
			// 당일 이외에는 날짜로
			timeLabel = regDateText;
		} else if (timeGap >= 0 && timeGap / 60000 != 0) {
			// 1분 넘음
			if ((timeGap / 7200000) != 0) { // 2시간 넘음
				// Integer division tests the thresholds: a gap of 7,300,000 ms gives
				// 7300000/7200000 = 1, so any same-day record two hours or older reads as today.
				timeLabel = TpdApplication.getInstance().getResources().getString(R.string.time_label_today);
			} else if ((timeGap / 3600000) != 0) { // 1시간 넘음
				timeLabel = TpdApplication.getInstance().getResources().getString(R.string.time_label_one_hour_ago);
			} else {
				// Whole minutes, truncated: 150,000 ms gives 150000/60000 = 2, and the minute-ago
				// string is appended to "2".
				timeLabel = (timeGap / 60000) + TpdApplication.getInstance().getResources().getString(R.string.time_label_minute_ago);
			}
		} else {
			// Reached for a same-day gap under 60,000 ms, or a negative gap when the registration
			// time lies ahead of now.
			timeLabel = TpdApplication.getInstance().getResources().getString(R.string.time_label_just_now);
		}

	}
	
	/**
	 * Non-strict form, so a type 9 record throws JSONException here.
	 */
	public NotificationItem(final com.skt.prod.phonebook.database.model.NotificationItem notiModel) throws JSONException {
		this(notiModel, false);
	}
	
	/**
	 * GROUP_ID is optional, while SENDER_MOBILE_PHONE_NUMBER, GROUP_NAME and CONTACT_LIST are
	 * required, so a missing one throws JSONException.
	 */
	private void loadGroupInfo(final JSONObject msg) throws JSONException {
		/** —— 타입 3 —— */
		
		senderMobilePhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(msg.getString("SENDER_MOBILE_PHONE_NUMBER"));
		senderName = resolveDisplayName(senderMobilePhoneNumber, msg, "SENDER");
		groupName = msg.getString("GROUP_NAME");
		if (msg.has("GROUP_ID")) {
			groupId = msg.getLong("GROUP_ID");
		}

		receivedContactsNames = new ArrayList<String>();
		receivedContactsPhones = new ArrayList<String>();
		JSONArray contactList = msg.getJSONArray("CONTACT_LIST");

		int contactListSize = contactList.length();
		for (int j = 0 ; j < contactListSize ; j++) {
			JSONObject receivedContactItem = contactList.getJSONObject(j);
			// Each entry must have NAME and PHONE_NUMBER; unlike the sender's number, these values
			// are kept as sent, neither normalized nor resolved through ContactCache.
			receivedContactsNames.add(receivedContactItem.getString("NAME"));
			receivedContactsPhones.add(receivedContactItem.getString("PHONE_NUMBER"));
		}
		
		contactsModelForThumbnail = ContactCache.getInstance().getContactByPhoneNumber(senderMobilePhoneNumber);
	}
	
	/**
	 * Prefers the non-blank display name of a cached contact with this number, then the non-blank
	 * value under key in msg, then the number itself. For key RECEIVER_NAME the message value is
	 * never used, so without a named cached contact the number is returned even when the message
	 * holds a name. msg.getString still runs first and throws if the key is absent.
	 */
	private static String resolveDisplayName(final String phoneNumber, final JSONObject msg,
			final String key) throws JSONException {
		/** 전화번호를 기반으로 한 연락처 이름과 메시지에 있는 이름 중에서 더 유효한 쪽을 선택 */
		final ContactData contact = ContactCache.getInstance().getContactByPhoneNumber(phoneNumber);
		if (contact != null) {
			final String displayName = contact.getDisplayName(false);
			if (TextUtils2.isTrimEmpty(displayName) == false) {
				return displayName;
			}
		}
		
		String msgText = msg.getString(key);
		if (TextUtils2.isTrimEmpty(msgText) == false && "RECEIVER_NAME".equals(key) == false) {
			return msgText;
		}
		
		return phoneNumber;
	}
	
	/** —— 정보 접근 —— */
	
	public final com.skt.prod.phonebook.database.model.NotificationItem getModel() {
		return model;
	}
	
	public final String getNotiId() {
		return model.getNotiId();
	}
	
	public final NotificationCategory getSuperType() {
		return model.getSuperType();
	}
	
	public final int getType() {
		return model.getType();
	}
	
	public final int getState() {
		return model.getStatus();
	}
	
	public final int getReceiverCount() {
		return receiverCount;
	}
	
	public final void setState(final int state) {
		model.setStatus(state);
	}
	
	public final String getSortKey() {
		// Status 1 or 4 gives "1", every other status gives "0".
		if (model.getStatus() == 1 || model.getStatus() == 4) {
			return "1";
		} else {
			return "0";
		}
	}

	public final int getRead() {
		return model.getRead();
	}
	
	public final String getSenderName() {
		return senderName;
	}
	
	public final long getProfileId() {
		return profileId;
	}
	
	public final String getGroupName() {
		return groupName;
	}
	
	public final List<String>  getReceivedContactsNameList() {
		return receivedContactsNames;
	}
	
	public final List<String>  getReceivedContactsPhoneList() {
		return receivedContactsPhones;
	}
	
	public final String getSenderMobilePhoneNumber() {
		return senderMobilePhoneNumber;
	}
	
	public final String getTimeLabel() {
		return timeLabel;
	}
	
	public final void setTimeLabel(String timeLabel) {
		this.timeLabel = timeLabel;
	}
	
	public final long getGroupId() {
		return groupId;
	}
	
	public final ContactData getContactsModelForThumbnail() {
		return contactsModelForThumbnail;
	}
	
	/** —— 표현 빌드 —— */

	public final CharSequence getEllipsizedTitle() {
		// Plain text without spans: useLink is false, so buildTitle never calls
		// buildHighlightedText.
		return buildTitle(false, null);
	}
	
	public final CharSequence getEllipsizedTitle(final SingleClickListener clickListener) {
		// Passing the listener also turns on the span branches; with a null listener, highlight
		// colors are still applied but no clickable range is added.
		return buildTitle(true, clickListener);
	}
	
	private CharSequence buildTitle(final boolean useLink,
			final SingleClickListener clickListener) {
		// Status 2 or 5 selects the completed wording, which exists only for types 0, 1, 2, 3, 4
		// and 7; any other type returns null. Types 1 and 7 produce the same text in both
		// branches.
		if (model.getStatus() == 2 || model.getStatus() == 5) {
			switch (model.getType()) {
			case 0:
				// Each name goes through StringUtils.getEllipsizeStringByByte with a limit of 16
				// before formatting, and the same shortened value is later searched for as the
				// span range, so the search matches what was inserted.
				return getFormattedString(R.string.notification_profile_connect_ok,
						StringUtils.getEllipsizeStringByByte(senderName, 16));
			case 1:
				return buildConnectAcceptedText();
			case 2:
			case 4:
				final String ellipsizedContactName = StringUtils.getEllipsizeStringByByte(receivedContactName, 16);
				// Types 2 and 4 share this text; in the link form nothing is colored orange and
				// only the link string's range becomes clickable.
				return (useLink)
						? buildHighlightedText(
							getFormattedString(R.string.notification_save_contacts_ok,
									ellipsizedContactName),
									null,
									getFormattedString(R.string.notification_save_contacts_ok_link,
											ellipsizedContactName),
											clickListener)
						: getFormattedString(
								R.string.notification_save_contacts_ok,
								ellipsizedContactName);
			case 3:
				return getFormattedString(R.string.notification_save_group_contacts_ok,
						StringUtils.getEllipsizeStringByByte(groupName, 16));
			case 7:
				return buildGiftAcceptedText();
			default:
				return null;
			}
		} else {
			switch (model.getType()) {
			case 0: {
				final String ellipsizedSenderName = StringUtils.getEllipsizeStringByByte(senderName, 16);
				// The highlight string gets the orange color, and the shortened sender name
				// becomes the clickable range.
				return (useLink)
						? buildHighlightedText(
								getFormattedString(R.string.notification_profile_connect_reqeust,
										ellipsizedSenderName),
										getFormattedString(R.string.notification_profile_connect_reqeust_highlight),
										ellipsizedSenderName,
										clickListener)
						: getFormattedString(R.string.notification_profile_connect_reqeust,
								ellipsizedSenderName);
			}
			case 1:
				return buildConnectAcceptedText();
			case 2: {
				final String ellipsizedSenderName = StringUtils.getEllipsizeStringByByte(senderName, 16);
				final String ellipsizedContactName = StringUtils.getEllipsizeStringByByte(receivedContactName, 16);
				return (useLink)
						? buildHighlightedText(
							getFormattedString(R.string.notification_share_contacts,
									ellipsizedSenderName,
									ellipsizedContactName),
									getFormattedString(R.string.notification_share_contacts_highlight,
											ellipsizedContactName),
											ellipsizedSenderName,
											clickListener)
						: getFormattedString(R.string.notification_share_contacts,
								ellipsizedSenderName,
								ellipsizedContactName);
			}
			case 3: {
				final String ellipsizedSenderName = StringUtils.getEllipsizeStringByByte(senderName, 16);
				final String ellipsizedGroupName = StringUtils.getEllipsizeStringByByte(groupName, 16);
				return (useLink)
						? buildHighlightedText(
							getFormattedString(R.string.notification_share_group_contacts,
									ellipsizedSenderName,
									ellipsizedGroupName),
									getFormattedString(R.string.notification_share_group_contacts_highlight,
											ellipsizedGroupName),
											ellipsizedSenderName,
											clickListener)
						: getFormattedString(R.string.notification_share_group_contacts,
								ellipsizedSenderName, ellipsizedGroupName);
			}
			case 4: {
				final String ellipsizedContactName = StringUtils.getEllipsizeStringByByte(receivedContactName, 16);
				return (useLink)
						? buildHighlightedText(
							getFormattedString(R.string.notification_send_contacts,
									ellipsizedContactName),
									getFormattedString(R.string.notification_send_contacts_highlight),
									ellipsizedContactName,
									clickListener)
						: getFormattedString(R.string.notification_send_contacts, ellipsizedContactName);
			}
			case 5: {
				final String ellipsizedSenderName = StringUtils.getEllipsizeStringByByte(senderName, 16);
				return (useLink)
						? buildHighlightedText(
							getFormattedString(R.string.notification_change_phone_number,
									ellipsizedSenderName),
									null,
									getFormattedString(R.string.notification_change_phone_number_link,
											ellipsizedSenderName),
											clickListener)
						: getFormattedString(R.string.notification_change_phone_number,
								ellipsizedSenderName);
			}
			case 6: {
				final String ellipsizedReceiverName = StringUtils.getEllipsizeStringByByte(receiverName, 16);
				// Gift results have no link form, so useLink has no effect for type 6.
				return getFormattedString(R.string.notification_send_gift_data,
						ellipsizedReceiverName,
						PhoneBookUtils.humanReadableMegaByteUnit(sendDataSize));
			}
			case 7:
				return buildGiftAcceptedText();
			case 8:
				// May be the empty string when the notice arrived without NOTICE_MSG.
				return noticeMessage;
			case 10: {
				final String ellipsizedReceiverName = StringUtils.getEllipsizeStringByByte(receiverName, 16);
				if (receiverCount > 1) {
					// The plural quantity and the count argument are both receiverCount - 1, the
					// receivers besides the named one: TOTAL_CNT 3 gives quantity 2, and the text
					// names one receiver plus 2 more.
					return getQuantityFormattedString(R.plurals.notification_send_profile_conncetion_reqeust_to_many,
							receiverCount - 1,
							ellipsizedReceiverName,
							receiverCount - 1);
				} else {
					return getFormattedString(R.string.notification_send_profile_conncetion_reqeust_to_one,
							ellipsizedReceiverName);
				}
			}
			case 11: {
				final String ellipsizedReceiverName = StringUtils.getEllipsizeStringByByte(receiverName, 16);
				// A match with the device's own number selects wording about sending the user's
				// own contact; otherwise the shared contact's name is included.
				if (sendingContactPhoneNumber.equals(TelephonyUtils.getDevicePhoneNumber())) { // 내 연락처 전송
					if (receiverCount > 1) { // 내 연락처를 2인 이상 전송
						return (useLink)
								? buildHighlightedText(
									getQuantityFormattedString(R.plurals.notification_send_my_contacts_to_many,
											receiverCount - 1,
											ellipsizedReceiverName,
											receiverCount - 1),
											null,
											getFormattedString(R.string.notification_send_my_contacts_to_one_link),
											clickListener)
								: getQuantityFormattedString(R.plurals.notification_send_my_contacts_to_many,
										receiverCount - 1, ellipsizedReceiverName, receiverCount - 1);
					} else { // 내 연락처를 1인에게 전송
						return (useLink)
								? buildHighlightedText(
									getFormattedString(R.string.notification_send_my_contacts_to_one,
											ellipsizedReceiverName),
											null,
											getFormattedString(R.string.notification_send_my_contacts_to_one_link),
											clickListener)
								: getFormattedString(R.string.notification_send_my_contacts_to_one, ellipsizedReceiverName);
					}
				} else { // 일반 연락처 전송
					final String ellipsizedContactName = StringUtils.getEllipsizeStringByByte(sendingContactName, 16);
					
					if (receiverCount > 1) { // 연락처를 2인 이상 전송
						return (useLink)
								? buildHighlightedText(
									getQuantityFormattedString(R.plurals.notification_send_contacts_to_many,
											receiverCount - 1,
											ellipsizedReceiverName,
											receiverCount - 1,
											ellipsizedContactName),
											null,
											getFormattedString(R.string.notification_send_contacts_to_one_link,
													ellipsizedContactName),
													clickListener)
								: getQuantityFormattedString(R.plurals.notification_send_contacts_to_many,
										receiverCount - 1, ellipsizedReceiverName, receiverCount - 1, ellipsizedContactName);
					} else { // 연락처를 1인에게 전송
						return (useLink)
								? buildHighlightedText(
									getFormattedString(R.string.notification_send_contacts_to_one,
											ellipsizedReceiverName,
											ellipsizedContactName),
											null,
											getFormattedString(R.string.notification_send_contacts_to_one_link,
													ellipsizedContactName),
													clickListener)
								: getFormattedString(R.string.notification_send_contacts_to_one,
										ellipsizedReceiverName, ellipsizedContactName);
					}
				}
			}
			case 12: {
				final String ellipsizedGroupName = StringUtils.getEllipsizeStringByByte(groupName, 16);
				final String ellipsizedReceiverName = StringUtils.getEllipsizeStringByByte(receiverName, 16);
				if (receiverCount > 1) {
					// Same counting as type 10: with TOTAL_CNT 4 the quantity is 3, and the group
					// name comes as the last argument.
					return getQuantityFormattedString(R.plurals.notification_send_group_contacts_to_many,
							receiverCount - 1,
							ellipsizedReceiverName,
							receiverCount - 1,
							ellipsizedGroupName);
				} else {
					return getFormattedString(R.string.notification_send_group_contacts_to_one,
							ellipsizedReceiverName, ellipsizedGroupName);
				}
			}
			default:
				// Type 9 and any unlisted type have no title and return null.
				return null;
			}
		}
	}

	/**
	 * Shared by type 1 in both status branches, so its wording does not depend on status.
	 */
	private String buildConnectAcceptedText() {
		final String ellipsizedSenderName = StringUtils.getEllipsizeStringByByte(senderName, 16);
		return getFormattedString(R.string.notification_profile_connect_reqeust_ok,
				ellipsizedSenderName);
	}
	
	/**
	 * Shared by type 7 in both branches; the size is formatted by
	 * PhoneBookUtils.humanReadableMegaByteUnit.
	 */
	private String buildGiftAcceptedText() {
		final String ellipsizedSenderName = StringUtils.getEllipsizeStringByByte(senderName, 16);
		return getFormattedString(R.string.notification_data_gift_ok,
				ellipsizedSenderName,
				PhoneBookUtils.humanReadableMegaByteUnit(sendDataSize));
	}

	private static String getFormattedString(final int stringId, final Object ... formatArgs) {
		// Resources come from the application singleton, so no Context needs to be passed in.
		return TpdApplication.getInstance().getResources().getString(stringId, formatArgs);
	}

	private static String getQuantityFormattedString(final int stringID, final int quantity, final Object ... formatArgs) {
		// quantity picks the plural form, and formatArgs fill the placeholders separately, which
		// is why callers pass the count twice.
		return TpdApplication.getInstance().getResources().getQuantityString(stringID, quantity, formatArgs);
	}

	/**
	 * highlight and link must each occur within fullText, and only their first occurrence receives
	 * spans. An empty or null highlight or link skips its step, so callers pass null to get only
	 * one of the two.
	 */
	private CharSequence buildHighlightedText(final String fullText,
			final String highlight, final String link, final SingleClickListener clickListener) {

		final SpannableString spannableString = new SpannableString(fullText);

		if (TextUtils2.isEmpty(highlight) == false) {
			final int startIndex = fullText.indexOf(highlight);
			spannableString.setSpan(new ForegroundColorSpan(highlightColor), startIndex, startIndex + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (clickListener != null && TextUtils2.isEmpty(link) == false) {
			final ClickableSpan clickableSpan = new LinkClickableSpan(this, clickListener);

			final int startIndex = fullText.indexOf(link);

			// The link range gets both the clickable span and a black foreground span over the
			// same characters.
			spannableString.setSpan(clickableSpan, startIndex, startIndex + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), startIndex, startIndex + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}
	
	// 타입 11 연락처 공유(보냄)
	public final String getSendingContactPhoneNumber() {
		return sendingContactPhoneNumber;
	}
	
	// 타입 11 연락처 공유(보냄)
	public final String getSendingContactName() {
		return sendingContactName;
	}
	
	/** —— 편의 접근 —— */
	
	@Override
	public final boolean equals(final Object other) {
		// Equality depends only on the record's notification id, not on parsed fields or time
		// labels.
		if (other == null || other instanceof NotificationItem == false) {
			return false;
		}
		
		final NotificationItem otherItem = (NotificationItem)other;
		// The constructor rejects null records, so for constructed items this check only guards
		// the comparison.
		if (this.model != null && otherItem.model != null) {
			return this.model.getNotiId().equals(otherItem.model.getNotiId());
		}
		
		return false;
	}

	/** —— 유틸 —— */
	
	public final void modifyMsg(final String key,
			final long value) {
		// Parses, updates and rewrites the stored JSON; any failure is swallowed and the text
		// stays as before. Fields parsed by the constructor keep their old values, so only a newly
		// built NotificationItem reflects the change in titles or getters.
		try {
			String orgMsg = this.getModel().getMsg();
			JSONObject msg = new JSONObject(orgMsg);
			msg.put(key, value);
			this.getModel().setMsg(msg.toString());
		} catch (Exception e) {
			
		}
	}
	
	public final void modifyMsg(final String key,
			final String value) {
		// Same steps as the long overload, but stores a string value under the key.
		try {
			String orgMsg = this.getModel().getMsg();
			JSONObject msg = new JSONObject(orgMsg);
			msg.put(key, value);
			this.getModel().setMsg(msg.toString());
		} catch (Exception e) {
			
		}
	}
	
	public final String getReceiverName() {
		return receiverName;
	}
	
	public final String getReceiverMobilePhoneNumber() {
		return receiverMobilePhoneNumber;
	}
	
	public final String getReceivedContactName() {
		return receivedContactName;
	}
	
	public final String getReceivedMobilePhoneNumber() {
		return receivedMobilePhoneNumber;
	}
}

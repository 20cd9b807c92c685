/*
 * Reads the SMS and MMS for one phone number from the Telephony content providers into Message2
 * objects, and marks thread messages read. loadMessages first queries SMS rows by address, then
 * MMS rows whose addr entries, resolved through getAddressNumber, match the number, and finally
 * sorts the caller's list with TimestampComparator. MMS parts come from loadMmsParts, which reads
 * stored text bodies through readMmsPartBytes. SMS dates are milliseconds and MMS dates are
 * seconds, so MMS selections divide by 1000 and MMS results multiply by 1000. Provider failures
 * are caught, and the loaders return null or whatever they had gathered before the failure.
 */
package com.skt.prod.comm.lib.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.skt.prod.comm.lib.database.model.Message2;
import com.skt.prod.comm.lib.database.model.MessagePart;
import com.skt.prod.comm.lib.database.model.PartContentType;
import com.skt.prod.comm.lib.calllog2.CallLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

public final class MessageLoader {
    private static String pendingText = "";

    public static final String SMS_AUTHORITY = "sms";
    public static final String SMS_URI = "content://" + SMS_AUTHORITY;

    public static final String MMS_AUTHORITY = "mms";
    public static final String MMS_URI = "content://" + MMS_AUTHORITY;

    public static final String MMS_NO_SENDER_ADDRESS = "No SenderAddress";

    public static final String MMS_SMS_AUTHORITY = "mms-sms";
    public static final String MMS_SMS_URI = "content://" + MMS_SMS_AUTHORITY;

    public static final String UPDATE_OEM_BADGE = "android.provider.Telephony.Threads.action.READ_CHANGED";

    /**
     * These are values of the SMS type column; loadMessages selects every one except DRAFT.
     */
    public static final int MESSAGE_TYPE_ALL = 0;
    public static final int MESSAGE_TYPE_INBOX = 1;
    public static final int MESSAGE_TYPE_SENT = 2;
    public static final int MESSAGE_TYPE_DRAFT = 3;
    public static final int MESSAGE_TYPE_OUTBOX = 4;
    public static final int MESSAGE_TYPE_FAILED = 5;
    public static final int MESSAGE_TYPE_QUEUED = 6;

    /**
     * These are values of the MMS m_type column; loadMmsForAddress selects only these two.
     */
    public static final int MESSAGE_TYPE_SEND_REQ = 128;            // 0x80
    public static final int MESSAGE_TYPE_RETRIEVE_CONF = 132;       // 0x84


    /**
     * Appends to messages, without clearing it, the SMS and MMS for phoneNumber dated at or after
     * timeStamp (milliseconds), then sorts the whole list, existing entries included. Any null
     * argument makes it do nothing. The method is synchronized on the class, so it never overlaps
     * setMarkUnreadMessagesAsRead.
     */
    public static synchronized void loadMessages(Context context, String phoneNumber, long timeStamp, ArrayList<Message2> messages) {
        if (context == null || phoneNumber == null || messages == null) {
            return;
        }

        Cursor smsCursor = null;

        // Query sms messages
        StringBuffer queryStringBuffer = new StringBuffer();

        // condition with address
        StringBuffer addressBuffer = new StringBuffer();
        String normalNumber = PhoneNumberHelper.getNormalNumber(phoneNumber);
        String numberPlusPrefix = PhoneNumberHelper.getNumberPlusPrefix(phoneNumber);
        String escapedNormalNumber = normalNumber != null ? normalNumber.replace("'", "''") : null;
        // The address must equal either the normalized number or the plus prefix followed by that
        // number, both with quotes doubled. The second form is added only when a plus prefix
        // exists.
        addressBuffer.append("(address='").append(escapedNormalNumber);
        if (!TextUtils2.isEmpty(numberPlusPrefix)) {
            addressBuffer.append("' or address='").append(numberPlusPrefix.replace("'", "''")).append(escapedNormalNumber);
        }
        queryStringBuffer.append(addressBuffer.append("')").toString());

        // condition with timestamp
        queryStringBuffer.append(" and date >= '" + timeStamp + "' and type in (" + MESSAGE_TYPE_INBOX + "," + MESSAGE_TYPE_SENT + "," + MESSAGE_TYPE_OUTBOX + "," + MESSAGE_TYPE_FAILED + "," + MESSAGE_TYPE_QUEUED + ")");

        // The suffix from CallLogUtils.makeMessageQuery() is appended unchanged right after the
        // type list, and the MMS selection gets the same suffix.
        queryStringBuffer.append(CallLogUtils.makeMessageQuery());

        try {
            smsCursor = context.getContentResolver().query(Uri.parse(SMS_URI), null, queryStringBuffer.toString(), null, "date ASC");
            while (smsCursor != null && smsCursor.moveToNext()) {
            	messages.add(buildSmsFromCursor(smsCursor));
            }
        }
        catch (Exception err) {
            // MMS messages are still loaded below
        }
        finally {
        	if (smsCursor != null) {
        		smsCursor.close();
        	}
        }

        loadMmsForAddress(context, phoneNumber, timeStamp, messages);

        // Collections.sort is stable, so equal timestamps keep insertion order: entries already in
        // the list first, then SMS, then MMS.
        Collections.sort(messages, new TimestampComparator());
    }

    /**
     * Marks every unread SMS and MMS as read in the threads of the two given messages, limited to
     * rows dated at or after each message's timestamp; either message may be null. All exceptions
     * are swallowed, so a failure in the MMS update also skips the broadcast.
     */
    public static synchronized void setMarkUnreadMessagesAsRead(Context context, Message2 oemLastSms, Message2 oemLastMms) {
        try {
            int updateCount = 0;
            if (oemLastSms != null) {
                updateCount += markThreadMessagesRead(context, oemLastSms.getThreadId(), oemLastSms.getTimestamp(), SMS_AUTHORITY);
            }

            if (oemLastMms != null) {
                updateCount += markThreadMessagesRead(context, oemLastMms.getThreadId(), oemLastMms.getTimestamp(), MMS_AUTHORITY);
            }

            // OEM 메시지 앱 뱃지 설정을 위해
            if (updateCount > 0) {
                context.sendBroadcast(new Intent(UPDATE_OEM_BADGE));
            }
        }
        catch (Exception err) {}
    }


    /**
     * Reads only the row the cursor is positioned on, and read is true for any non-zero value. SMS
     * have no subject or parts, so null and 0 fill the places the MMS builder uses for subject and
     * resp_st.
     */
    private static Message2 buildSmsFromCursor(Cursor c) {
    	int messageType = c.getInt(c.getColumnIndex("type"));
        String body = c.getString(c.getColumnIndex("body"));
        long timeStamp = c.getLong(c.getColumnIndex("date"));
        int messageId = c.getInt(c.getColumnIndex("_id"));
        int threadId = c.getInt(c.getColumnIndex("thread_id"));
        boolean isRead = c.getInt(c.getColumnIndex("read")) == 0 ? false : true;
        return new Message2(null, body, messageType, 0, timeStamp, messageId, threadId, isRead, null);
    }

    /**
     * Looks up one SMS by _id and uses only the first row. An id of 0 is treated as no id, and it,
     * a missing row or any failure all return null.
     */
    public static Message2 loadSms(Context context, long messageID) {
        if (context == null || messageID == 0) {
            return null;
        }

        Cursor smsCursor = null;

        StringBuffer queryStringBuffer = new StringBuffer();
        queryStringBuffer.append("_id = " + messageID);

        try {
            smsCursor = context.getContentResolver().query(Uri.parse(SMS_URI), null, queryStringBuffer.toString(), null, "date ASC");
            if (smsCursor != null && smsCursor.moveToNext()) {
            	return buildSmsFromCursor(smsCursor);
            }
            return null;
        }
        catch (Exception err) {
            return null;
        }
        finally {
        	if (smsCursor != null) {
        		smsCursor.close();
        	}
        }
    }

    /**
     * Builds one MMS from the current row, with resp_st in the slot SMS fill with 0, and loads its
     * parts through a second provider query.
     */
    private static Message2 buildMmsFromCursor(Cursor c, Context context) {
    	int messageId = c.getInt(c.getColumnIndex("_id"));
    	int messageType = c.getInt(c.getColumnIndex("m_type"));
        int contentType = c.getInt(c.getColumnIndex("resp_st"));
        long timeStamp = c.getLong(c.getColumnIndex("date")) * 1000;  // MMS의 경우 1000을 곱해줘야 millisecond 단위됨
        int threadId = c.getInt(c.getColumnIndex("thread_id"));
        boolean isRead = c.getInt(c.getColumnIndex("read")) == 0 ? false : true;

        String subject;
        try {
            // The subject is turned back into ISO-8859-1 bytes and decoded with the platform
            // default charset, which rebuilds text stored one byte per char. A null sub throws
            // here, and the fallback then returns it as stored.
            subject = new String((c.getString(c.getColumnIndex("sub"))).getBytes("iso-8859-1"));
        }
        catch (Exception err) {
            subject = c.getString(c.getColumnIndex("sub"));
        }
        ArrayList<MessagePart> mmsParts = new ArrayList<MessagePart>();
        loadMmsParts(context, c, mmsParts, false);
        return new Message2(subject, null, messageType, contentType, timeStamp, messageId, threadId, isRead, mmsParts);
    }

    /**
     * Works like loadSms against the MMS provider, and builds the message before the finally block
     * closes the cursor.
     */
    public static Message2 loadMms(Context context, long messageID) {
        if (context == null || messageID == 0) {
            return null;
        }

        Cursor mmsCursor = null;

        StringBuffer queryStringBuffer = new StringBuffer();
        queryStringBuffer.append("_id = " + messageID);

        try {
            mmsCursor = context.getContentResolver().query(Uri.parse(MMS_URI), null, queryStringBuffer.toString(), null, "date ASC");
            if (mmsCursor != null && mmsCursor.moveToNext()) {
            	return buildMmsFromCursor(mmsCursor, context);
            }
            return null;
        }
        catch (Exception err) {
            return null;
        }
        finally {
        	if (mmsCursor != null) {
        		mmsCursor.close();
        	}
        }
    }

    /**
     * Selects non-draft MMS of the two m_type values dated from timeStamp, converted to seconds,
     * with no address condition. Each row's address is fetched separately and compared in code,
     * and a failure stops the scan while keeping rows already added.
     */
    private static void loadMmsForAddress(Context context, String phoneNumber, long timeStamp, ArrayList<Message2> mmsMessages) {
        Cursor mmsCursor = null;

        // Query mms messages
        StringBuffer queryStringBuffer = new StringBuffer();

        // condition with timestamp
        queryStringBuffer.append("date >= '" + (timeStamp / 1000) + "' and m_type in (" + MESSAGE_TYPE_SEND_REQ + "," + MESSAGE_TYPE_RETRIEVE_CONF + ") and msg_box != 3");    // Exclude draft mms messages

        queryStringBuffer.append(CallLogUtils.makeMessageQuery());

        try {
            mmsCursor = context.getContentResolver().query(Uri.parse(MMS_URI), null, queryStringBuffer.toString(), null, "date ASC");
            if (mmsCursor != null) {
                while (mmsCursor.moveToNext()) {
                    // Extract mms phone number
                    int mmsMessageId = mmsCursor.getInt(mmsCursor.getColumnIndex("_id"));
                    String mmsAddressNumber = getAddressNumber(context, mmsMessageId, phoneNumber);
                    // With a filter, getAddressNumber returns a normalized number, so the match is
                    // against the normalized number or the plus prefix plus that number, the same
                    // two forms as the SMS address clause.
                    if (!PhoneNumberHelper.getNormalNumber(phoneNumber).equals(mmsAddressNumber) && !(PhoneNumberHelper.getNumberPlusPrefix(phoneNumber) + PhoneNumberHelper.getNormalNumber(phoneNumber)).equals(mmsAddressNumber)) {
                        // Non-matching number
                        continue;
                    }

                    mmsMessages.add(buildMmsFromCursor(mmsCursor, context));
                }
            }
        }
        catch (Exception err) {
            return;
        }
        finally {
        	if (mmsCursor != null) {
        		mmsCursor.close();
        	}
        }
    }

    /**
     * The annotation silences the lint warning about the locale-dependent toLowerCase below.
     */
    @SuppressLint("DefaultLocale")
    public static void loadMmsParts(Context context, Cursor cursor, ArrayList<MessagePart> mmsParts, boolean needByteData) {
        long partID = cursor.getLong(cursor.getColumnIndex("_id"));
        String[] mmsProjection = new String[] { "ct", "cid", "_data", "text", "_id" };

        Cursor partCursor = null;
        Uri partUri = Uri.parse(MMS_URI + "/" + partID + "/part");
        try {
            partCursor = context.getContentResolver().query(partUri, mmsProjection, null, null, null);
            if (partCursor != null) {
                while (partCursor.moveToNext()) {
                    String contentType = partCursor.getString(partCursor.getColumnIndex("ct"));
                    long mid = partCursor.getLong(partCursor.getColumnIndex("cid"));
                    String path = partCursor.getString(partCursor.getColumnIndex("_data"));
                    long messageID = partCursor.getLong(partCursor.getColumnIndex("_id"));

                    byte[] bytes = null;

                    PartContentType contentTypeName = PartContentType.OTHERS;
                    // Parts with no content type are skipped entirely, because the add sits inside
                    // the else.
                    if (contentType == null) {
						//Do nothing
                    }
                    else {
                        String type = contentType.toLowerCase();
                        if ("text/plain".equals(type)) {
                            if (path != null) {
                                // Text kept in a file is read from the part stream, keyed by cid
                                // when it is non-zero and by the part _id otherwise. Inline text
                                // comes from the text column as UTF-8. The path is then cleared,
                                // so text parts carry only bytes.
                                bytes = (mid == 0) ? readMmsPartBytes(context, messageID) : readMmsPartBytes(context, mid);
                            }
                            else {
                                bytes = partCursor.getString(partCursor.getColumnIndex("text")).getBytes("UTF-8");
                            }
                            contentTypeName = PartContentType.TEXT;
                            path = null;
                        }
                        else if ("text/x-vcard".equals(type)) {
                            // vCard, audio and unrecognised parts replace the path with the cid
                            // column, re-decoded from ISO-8859-1 bytes. Image, video and SMIL
                            // parts keep the _data path.
                            byte[] buf = partCursor.getString(partCursor.getColumnIndex("cid")).getBytes("iso-8859-1");
                            path = new String(buf);
                            contentTypeName = PartContentType.VCF;
                        }
                        else if (type.contains("image")) {
                            contentTypeName = PartContentType.IMAGE;
                        }
                        else if (type.contains("video")) {
                            contentTypeName = PartContentType.VIDEO;
                        }
                        else if (type.contains("audio")) {
                            byte[] buf = partCursor.getString(partCursor.getColumnIndex("cid")).getBytes("iso-8859-1");
                            path = new String(buf);
                            contentTypeName = PartContentType.AUDIO;
                        }
                        else if ("application/smil".equals(type)) {
                            contentTypeName = PartContentType.SMIL;
                        }
                        else {
                            byte[] buf = partCursor.getString(partCursor.getColumnIndex("cid")).getBytes("iso-8859-1");
                            path = new String(buf);
                        }


                        // bytes stays null for every type except text/plain.
                        mmsParts.add(new MessagePart(contentTypeName, bytes, path, messageID));
                    }
                }
            }
        }
        catch (Exception err) {
            return;
        }
        finally {
        	if (partCursor != null) {
        		partCursor.close();
        	}
        }
    }


    private static byte[] readMmsPartBytes(Context context, long id) {
        byte[] result = null;
        Uri partUri = Uri.parse(MMS_URI + "/part/" + id);
        InputStream is = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            is = context.getContentResolver().openInputStream(partUri);
            if (is != null) {
                byte[] buffer = new byte[256];
                int len = is.read(buffer);
                while (len >= 0) {
                    out.write(buffer, 0, len);
                    len = is.read(buffer);
                }
                result = out.toByteArray();
            }
        }
        catch (IOException e) {
			//Do nothing
        }
        catch (OutOfMemoryError Err) {}
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
					//Do nothing
                }
            }
        }
        return result;
    }

    /**
     * Sets read to true on the thread's unread rows dated at or after timeStamp and returns how
     * many rows changed. For the mms authority the milliseconds are divided by 1000 to match MMS
     * dates in seconds, so 123456789 becomes 123456.
     */
    private static int markThreadMessagesRead(Context context, int threadID, long timeStamp, String authority) {
        Uri readMessageUri = Uri.parse("content://" + authority);
        String selection = "read='0' and thread_id='" + threadID + "' and date >= '" + (MMS_AUTHORITY.equals(authority)? (timeStamp / 1000) : timeStamp) + "'";
        ContentValues values = new ContentValues();
        values.put("read", true);

        return context.getContentResolver().update(readMessageUri, values, selection, null);
    }

    /**
     * Returns one address from the addr table of MMS message id. With no filter, the first address
     * other than the insert-address-token placeholder is returned as stored. With a filter,
     * addresses are de-hyphenated and normalized until one equals the normalized filter. A "No
     * SenderAddress" row stops the scan with null, and if the loop ends without a break, the last
     * row's value is returned, so callers compare it again.
     */
    public static String getAddressNumber(Context context, int id, String filterNumber) {
        String selection = "msg_id=" + id;

        String uriStr = MessageFormat.format("content://mms/{0}/addr", String.valueOf(id));
        Cursor mmsAddressCursor = null;
        String address = null;
        try {
            mmsAddressCursor = context.getContentResolver().query(Uri.parse(uriStr), null, selection, null, null);
            while (mmsAddressCursor != null && mmsAddressCursor.moveToNext()) {
                address = mmsAddressCursor.getString(mmsAddressCursor.getColumnIndex("address"));
                if (address != null) {
                    // Filter no sender address
                    if (MMS_NO_SENDER_ADDRESS.equalsIgnoreCase(address)) {
                        address = null;
                        break;
                    }
                    else {
                        // Insert address token filtering
                        if (filterNumber == null) {
                            if ("insert-address-token".equalsIgnoreCase(address)) {
                                // insert-address-token 문자열인 경우
                                continue;  // filtering된 경우 다른 번호가 있을 수 있으므로
                            }
                            break;
                        }

                        address = address.replace("-", "");
                        address = PhoneNumberHelper.getNormalNumber(address);
                        if (!(address.equals(PhoneNumberHelper.getNormalNumber(filterNumber)))) {
                            continue;  // filtering된 경우 다른 번호가 있을 수 있으므로
                        }
                        break;
                    }
                }
            }
        } catch (Exception err) {
            return address;
        }
        finally {
        	if (mmsAddressCursor != null) {
        		mmsAddressCursor.close();
        	}
        }
        return address;
    }
}

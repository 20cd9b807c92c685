/*
 * Checks CallLogQueries.getParsingCallLogFromCursor, which reads one text-message row. For
 * call-keeper and call-request messages it returns a CallLogEntry; for any other text it returns
 * null. The entry's type names the kind, its description carries a reason code, and its date comes
 * from the time written in the message unless the third argument asks for the message's own date.
 * The fourth argument marks a call-request message as read in the sms provider.
 * CallLogSqlUtils.getCallKeeperTimeStamp, which pulls a time out of message text, is tested on its
 * own.
 */
package com.skt.prod.comm.lib.database.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import com.skt.prod.comm.lib.SqlTableProvider;
import com.skt.prod.comm.lib.database.model.CallLogEntry;
import com.skt.prod.comm.lib.utils.CallLogSqlUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Call-keeper and call-request text messages become call log rows: the kind, the missed-call
 * reason and the call time written in the message.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogQueriesTest {

    /**
     * One-row cursor, already on its row; only the id and body vary, while sender, date, type and
     * the unread flag stay fixed.
     */
    private static MatrixCursor sms(long id, String body) {
        MatrixCursor c = new MatrixCursor(new String[] {"_id", "address", "body", "date", "type", "read"});
        c.addRow(new Object[] {id, "01012345678", body, 1700000000000L, 1, 0});
        c.moveToFirst();
        return c;
    }

    @Test
    public void callKeeperMessagesBecomeMissedCallRows() {
        String keeper = CallLogQueries.PREFIX_PARSING_SMS_CALL_KEEPER_START_1;
        CallLogEntry entry = CallLogQueries.getParsingCallLogFromCursor(RuntimeEnvironment.getApplication(),
                sms(1, keeper + "] 010-1234-5678 23/05/14 09:30 call"), false, false);
        assertEquals("call_keeper", entry.getType());
        // The sender column and the dashed number in the body both amount to 01012345678, so
        // either source gives this value.
        assertEquals("01012345678", entry.getPhoneNumber());
        // A plain call-keeper message gets reason code "4"; the power-off and during-call phrases
        // below give "1" and "2".
        assertEquals("4", entry.getDescription());
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(2023, Calendar.MAY, 14, 9, 30);
        // Calendar.clear() zeroes the seconds and milliseconds and the default time zone applies,
        // so the expected value is that minute in local time, matching the yy/MM/dd HH:mm written
        // in the body.
        assertEquals(at.getTimeInMillis(), entry.getDate());

        // the phone was off; a video call; the message date kept when asked to
        entry = CallLogQueries.getParsingCallLogFromCursor(RuntimeEnvironment.getApplication(),
                sms(2, keeper + "] " + CallLogQueries.PREFIX_PARSING_SMS_CALL_KEEPER_POWER_OFF + " 23/05/14 09:30 x"), true, false);
        assertEquals("1", entry.getDescription());
        // With the third argument true, the entry takes the cursor's date column instead of the
        // time written in the body.
        assertEquals(1700000000000L, entry.getDate());
        entry = CallLogQueries.getParsingCallLogFromCursor(RuntimeEnvironment.getApplication(),
                sms(3, CallLogQueries.PREFIX_PARSING_SMS_CALL_KEEPER_START_2 + " " + CallLogQueries.PREFIX_PARSING_SMS_CALL_KEEPER_VIDEO
                        + " " + CallLogQueries.PREFIX_PARSING_SMS_CALL_KEEPER_DURING_CALL), false, false);
        // The second opening prefix with the video phrase gives the video kind of call-keeper
        // entry.
        assertEquals("call_keeper_video", entry.getType());
        assertEquals("2", entry.getDescription());

        // A body without any known prefix yields null rather than an entry.
        assertNull(CallLogQueries.getParsingCallLogFromCursor(RuntimeEnvironment.getApplication(), sms(4, "hello"), false, false));
    }

    @Test
    public void callRequestIsMarkedRead() {
        // The provider registered under the sms authority holds row 5 as unread, matching the
        // cursor's _id of 5.
        SqlTableProvider sms = SqlTableProvider.register("sms").exec(
                "CREATE TABLE root (_id INTEGER PRIMARY KEY, read INTEGER, type TEXT)", "INSERT INTO root VALUES (5, 0, '1')");
        CallLogEntry entry = CallLogQueries.getParsingCallLogFromCursor(RuntimeEnvironment.getApplication(),
                sms(5, CallLogQueries.PREFIX_PARSING_SMS_CALL_REQUEST_START + "] please call"), false, true);
        assertEquals("call_request", entry.getType());
        // Reading the table directly shows the effect of the fourth argument: read went from 0 to
        // 1 for that id.
        android.database.Cursor c = sms.db.rawQuery("SELECT read FROM root WHERE _id = 5", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }

    @Test
    public void timestampsInMessageText() {
        // Text with no date gives 0.
        assertEquals(0, CallLogSqlUtils.getCallKeeperTimeStamp("no date here"));
        Calendar now = Calendar.getInstance();
        // a yearless date later than now is unknown
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.DAY_OF_MONTH, 2);
        String future = String.format("%02d/%02d 10:00 x", later.get(Calendar.MONTH) + 1, later.get(Calendar.DAY_OF_MONTH));
        // Near the end of a year, two days ahead can fall in the next year, and a MM/dd date would
        // then name an earlier day of this year; so the check runs only when the year is
        // unchanged.
        if (later.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            assertEquals(0, CallLogSqlUtils.getCallKeeperTimeStamp(future));
        }
        // The first minute of the year is never after now, so a yearless date at that minute must
        // give a time at or before the current one.
        assertTrue(CallLogSqlUtils.getCallKeeperTimeStamp("01/01 00:01 x") <= System.currentTimeMillis());
    }
}

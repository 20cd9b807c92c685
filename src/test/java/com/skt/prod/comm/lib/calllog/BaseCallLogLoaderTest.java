/*
 * Seeds a call_log provider with five calls ten seconds apart and checks two CallLogManager views
 * of them. The first is per-number history with type filters, where each call is its own entry.
 * The second is the main list, where consecutive calls of one number and type merge into one entry
 * holding all their ids. setUp runs before each test, so both tests start from the same rows, with
 * dates relative to one captured time.
 */
package com.skt.prod.comm.lib.calllog;

import static org.junit.Assert.assertEquals;

import com.skt.prod.comm.lib.SqlTableProvider;
import com.skt.prod.comm.lib.database.model.CallLogModel;
import com.skt.prod.phonebook.business.CallLogManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The call-log engine over the device call log (a provider stand-in): a contact's history as the
 * profile screen asks for it, with the type filters, and the main list, which folds back-to-back
 * calls of one number and kind into one entry.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCallLogLoaderTest {

    /**
     * Captured once in setUp so the expected dates can be computed exactly from it.
     */
    private long now;

    @Before
    public void setUp() {
        now = System.currentTimeMillis();
        SqlTableProvider.register("call_log").exec(
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, type INTEGER,"
                        + " new INTEGER, is_read INTEGER, countryiso TEXT)",
                row(1, "01012345678", now - 50000, 60, 2),
                row(2, "01012345678", now - 40000, 35, 2),
                row(3, "0212223333", now - 30000, 20, 1),
                row(4, "01012345678", now - 20000, 0, 3),
                row(5, "01012345678", now - 10000, 30, 1));
    }

    /**
     * Column order follows the CREATE TABLE, and new, is_read and countryiso are the same for
     * every row. The types use the call log's codes: 1 incoming, 2 outgoing, 3 missed.
     */
    private static String row(int id, String number, long date, int duration, int type) {
        return "INSERT INTO calls VALUES (" + id + ", '" + number + "', " + date + ", " + duration + ", " + type
                + ", 0, 1, 'KR')";
    }

    private static ArrayList<Long> ids(CallLogModel model) {
        return model.getCallLogIdList();
    }

    @Test
    public void contactHistoryListsThatNumbersCallsNewestFirst() {
        CallLogManager manager = CallLogManager.getInstance();
        ArrayList<String> numbers = new ArrayList<String>(Arrays.asList("01012345678"));

        // Four of the five rows belong to the first number; the other number's call (id 3) is left
        // out, and entries come newest first by date.
        ArrayList<?> all = manager.getCallLogList(numbers, 0, CallLogType.ALL);
        assertEquals(4, all.size());
        CallLogModel newest = (CallLogModel) all.get(0);
        assertEquals("01012345678", newest.getNumber());
        assertEquals(now - 10000, newest.getDate());
        assertEquals(30, newest.getDuration());
        assertEquals(1, newest.getLogTypeFlag() & 0xf);
        assertEquals(Arrays.asList(5L, 4L, 2L, 1L), Arrays.asList(
                ids((CallLogModel) all.get(0)).get(0), ids((CallLogModel) all.get(1)).get(0),
                ids((CallLogModel) all.get(2)).get(0), ids((CallLogModel) all.get(3)).get(0)));

        ArrayList<?> missed = manager.getCallLogList(numbers, 0, CallLogType.MISS);
        assertEquals(1, missed.size());
        assertEquals(4L, (long) ids((CallLogModel) missed.get(0)).get(0));
        // a missed call has no talk time, which the list marks
        assertEquals(0x4000, ((CallLogModel) missed.get(0)).getLogTypeFlag() & 0x4000);

        assertEquals(2, manager.getCallLogList(numbers, 0, CallLogType.OUTGO).size());
        assertEquals(1, manager.getCallLogList(numbers, 0, CallLogType.INCOM).size());
        // With a second argument of 2, only two of the four entries come back.
        assertEquals(2, manager.getCallLogList(numbers, 2, CallLogType.ALL).size());
    }

    @Test
    public void mainListFoldsBackToBackCallsOfOneNumberAndKind() {
        BaseCallLogLoader<?> loader = CallLogManager.getInstance();
        // Newest first, the rows read 5, 4, 3, 2, 1. Only 2 and 1 are adjacent with the same
        // number and type (outgoing), so five rows give four entries.
        ArrayList<?> list = loader.findCallLogList(false, null, 0, CallLogType.ALL, true);

        assertEquals(4, list.size());
        assertEquals(Arrays.asList(5L), ids((CallLogModel) list.get(0)));
        assertEquals(Arrays.asList(4L), ids((CallLogModel) list.get(1)));
        assertEquals("0212223333", ((CallLogModel) list.get(2)).getNumber());
        // the two outgoing calls to one number follow each other: one entry with both ids
        assertEquals(Arrays.asList(2L, 1L), ids((CallLogModel) list.get(3)));
        // The expected number is that of the newest entry, id 5.
        assertEquals("01012345678", loader.getLastCallLogNumberForDial());
    }
}

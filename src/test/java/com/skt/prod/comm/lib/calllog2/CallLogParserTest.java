/*
 * Checks CallLogParser.parseCallLogType and CallLogParser.enableMessageLog. parseCallLogType maps
 * a type string and the current cursor row to an int of bit flags. enableMessageLog decides, per
 * device model string, whether message entries are shown. Rows are built as one-row MatrixCursors,
 * so each case varies only the type, logtype and service_type values.
 */
package com.skt.prod.comm.lib.calllog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The call type bits of the vendor call log with "logtype" and "service_type" columns: direction
 * in the low nibble, message kind and extra services in the higher bits the list reads.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogParserTest {

    private static MatrixCursor row(Integer logtype, Integer serviceType) {
        MatrixCursor c;
        // With serviceType null the cursor has no service_type column at all, so those cases check
        // that the parser copes with the missing column.
        if (serviceType == null) {
            c = new MatrixCursor(new String[] {"logtype"});
            c.addRow(new Object[] {logtype});
        } else {
            c = new MatrixCursor(new String[] {"logtype", "service_type"});
            c.addRow(new Object[] {logtype, serviceType});
        }
        // The parser reads the current row, so the cursor is placed on its only row first.
        c.moveToFirst();
        return c;
    }

    @Test
    public void typeBitsFromTypeLogtypeAndService() {
        assertEquals(1, CallLogParser.parseCallLogType("1", row(100, null)));
        // 19 is 0x13: direction 3 in the low nibble plus bit 0x10. Likewise 8209 (0x2011) and 4113
        // (0x1011) keep 0x10 and a low nibble of 1, each under a different higher bit.
        assertEquals(19, CallLogParser.parseCallLogType("3", row(100, null)));      // missed
        assertEquals(8209, CallLogParser.parseCallLogType("5", row(100, null)));    // rejected
        assertEquals(4113, CallLogParser.parseCallLogType("6", row(100, null)));    // blocked
        assertEquals(96, CallLogParser.parseCallLogType("9", row(100, null)));
        // A type string that is not a number yields 0.
        assertEquals(0, CallLogParser.parseCallLogType("x", row(100, null)));
        // messages: 200 MMS, 300 SMS replace the call bits
        assertEquals(0x221, CallLogParser.parseCallLogType("1", row(200, null)));
        assertEquals(0x122, CallLogParser.parseCallLogType("2", row(300, null)));
        // video (500) and VoLTE (1000) add a bit
        assertEquals(0x202, CallLogParser.parseCallLogType("2", row(500, 0)));
        assertEquals(0x101, CallLogParser.parseCallLogType("1", row(1000, 0)));
        // services: message call, hidden part of a held call, lost-phone calls
        assertEquals(0x10001, CallLogParser.parseCallLogType("1", row(100, 21)));
        assertEquals(0x40002, CallLogParser.parseCallLogType("2", row(100, 30)));
        // 594 is 0x252 and 338 is 0x152. For service types 40 and 41 the low nibble is 2 although
        // the type string is 1, so these services set the direction as well as higher bits.
        assertEquals(594, CallLogParser.parseCallLogType("1", row(100, 40)));
        assertEquals(338, CallLogParser.parseCallLogType("1", row(100, 41)));
    }

    @Test
    public void messageLogIsOffForListedModels() {
        // Listed models return false, other models return true, and a null model is treated as
        // disabled.
        assertFalse(CallLogParser.enableMessageLog("SM-G930F"));
        assertTrue(CallLogParser.enableMessageLog("SM-G950N"));
        assertFalse(CallLogParser.enableMessageLog(null));
    }
}

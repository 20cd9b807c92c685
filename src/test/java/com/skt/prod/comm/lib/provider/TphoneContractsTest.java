/*
 * Tests TPhoneHelper against a content provider registered under the dialer's authority, backed by
 * a SQLite database the test fills itself. setUp installs a dialer package so the helper's version
 * check passes, then creates the provider's tables. The provider answers the block-list query and
 * delete with per-number logic, and the other contract URIs through SqlTableProvider's own table
 * handling. Tests change the provider's db directly to simulate the dialer changing its state, and
 * read its calls list to see what the helper sent.
 */
package com.skt.prod.comm.lib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.skt.prod.comm.lib.SqlTableProvider;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.database.model.GroupCallRoom;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * the dialer's data as the phonebook reads and writes it through the contracts (the
 * dialer's provider is another app: a stand-in here that keeps what it is handed).
 */
@RunWith(RobolectricTestRunner.class)
public class TphoneContractsTest {

    /** The dialer's provider: numbers travel ":"-joined in the selection arguments. */
    public static final class DialerStandIn extends SqlTableProvider {
        /**
         * Only the block-list URI with selection args is handled here: args[0] is split with
         * VALUE_SEPARATOR, and each number gets one row with BLOCKED if the table holds it,
         * NON_BLOCKED otherwise. For example, "01011112222" and "01055556666" joined by the
         * separator give two rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With no args, the query falls back to SqlTableProvider, which serves the block
            // table's rows as stored.
            if (uri.equals(CallBlockContract.CONTENT_URI) && args != null) {
                // Recorded calls let tests check the exact arguments the helper sent.
                calls.add("query " + uri + " " + Arrays.toString(args));
                MatrixCursor blocked = new MatrixCursor(new String[] {"value", "block"});
                for (String number : args[0].split(CallBlockContract.VALUE_SEPARATOR)) {
                    Cursor c = db.rawQuery("SELECT 1 FROM call_filtering_block_for_phonebook WHERE value = ?", new String[] {number});
                    // The cursor only needs to have a row; the selected value is never read.
                    blocked.addRow(new Object[] {number, c.moveToNext() ? CallBlockContract.BLOCKED : CallBlockContract.NON_BLOCKED});
                    c.close();
                }
                return blocked;
            }
            return super.query(uri, projection, selection, args, sortOrder);
        }

        /**
         * args[0] is split the same way as in query, and the deleted row counts are summed, so
         * unblocking two stored numbers returns 2. args is not null-checked, so callers must pass
         * it.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            calls.add("delete " + uri + " " + Arrays.toString(args));
            int count = 0;
            for (String number : args[0].split(CallBlockContract.VALUE_SEPARATOR)) {
                count += db.delete("call_filtering_block_for_phonebook", "value = ?", new String[] {number});
            }
            return count;
        }
    }

    /**
     * The test keeps the provider itself so it can write to its db and read its calls directly.
     */
    private DialerStandIn dialer;

    @Before
    public void setUp() {
        // The helper checks for this package and its versionCode; refreshAvailableTPhoneVer is
        // called after installPackage so the helper sees the new package.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.skt.prod.dialer";
        info.versionCode = 210;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        TPhoneHelper.refreshAvailableTPhoneVer();

        // Creating the provider with ProviderAuthority.AUTHORITY makes the contract URIs resolve
        // to it in the test's content resolver.
        dialer = Robolectric.buildContentProvider(DialerStandIn.class).create(ProviderAuthority.AUTHORITY).get();
        // The state starts as OK and the block table starts empty. The group call log holds one
        // row: id 7, OEM call id 1001, the number list in call order and sorted, and old room id
        // 3.
        dialer.exec("CREATE TABLE tphone_state_for_phonebook (_id INTEGER PRIMARY KEY, state INTEGER)",
                "INSERT INTO tphone_state_for_phonebook (state) VALUES (" + TphoneStateContract.OK + ")",
                "CREATE TABLE call_filtering_block_for_phonebook (_id INTEGER PRIMARY KEY, value TEXT)",
                "CREATE TABLE group_call_log_for_phonebook (_id INTEGER PRIMARY KEY, oem_call_id INTEGER,"
                        + " phone_number_list TEXT, sorted_phone_number_list TEXT, old_room_id INTEGER)",
                "INSERT INTO group_call_log_for_phonebook VALUES (7, 1001, '01022223333,01011112222',"
                        + " '01011112222,01022223333', 3)");
    }

    @Test
    public void tphoneModeFollowsTheDialerStateAndAnnouncesChanges() {
        final List<String> heard = new ArrayList<String>();
        // The receiver is registered before the first refresh, so any announcement of a change is
        // recorded.
        BroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("com.skt.prod.phonebook.TPHONE_MODE_CHANGED"));

        assertEquals(TphoneStateContract.OK, TPhoneHelper.refreshTPhoneMode());
        assertTrue(TPhoneHelper.isTPhoneMode());
        // Idling the main looper delivers whatever the first refresh posted; clearing afterwards
        // leaves only what later refreshes announce.
        shadowOf(Looper.getMainLooper()).idle();
        heard.clear();
        TPhoneHelper.refreshTPhoneMode();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("an unchanged state is not announced", heard.isEmpty());

        ContentValues oem = new ContentValues();
        oem.put(TphoneStateContract.STATE, TphoneStateContract.OEM_MODE);
        // Updating the dialer's table directly changes what the next refresh reads, so the change
        // is simulated without going through the helper.
        dialer.db.update("tphone_state_for_phonebook", oem, null, null);
        assertEquals(TphoneStateContract.OEM_MODE, TPhoneHelper.refreshTPhoneMode());
        assertFalse(TPhoneHelper.isTPhoneMode());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.skt.prod.phonebook.TPHONE_MODE_CHANGED"), heard);
    }

    @Test
    public void blockingAndUnblockingNumbersReachTheDialer() {
        // The result is the number of numbers handed over, 2 here.
        assertEquals(2, TPhoneHelper.blockNumbers(Arrays.asList("01011112222", "0299998888")));
        assertEquals(Arrays.asList("01011112222", "0299998888"), TPhoneHelper.getBlockedNumbers());
        // True because one of the listed numbers, 0299998888, is blocked, even though the other is
        // not.
        assertTrue(TPhoneHelper.hasBlockedNumber(Arrays.asList("01055556666", "0299998888")));

        assertEquals(1, TPhoneHelper.unblockNumbers(Arrays.asList("01011112222")));
        assertEquals(Arrays.asList("0299998888"), TPhoneHelper.getBlockedNumbers());
        // The per-number map holds false for a number that was just unblocked.
        assertFalse(TPhoneHelper.getBlockedNumbers(Arrays.asList("01011112222")).get("01011112222"));
        // The delete carries only the one number being unblocked in its selection args.
        assertTrue(dialer.calls.contains("delete " + CallBlockContract.CONTENT_URI + " [01011112222]"));
    }

    @Test
    public void groupCallRoomsComeFromTheDialerLog() {
        // With null as the argument, the single log row comes back as one room, each column mapped
        // to its own getter.
        ArrayList<GroupCallRoom> rooms = TPhoneHelper.getGroupCallList(null);
        assertEquals(1, rooms.size());
        assertEquals(1001L, rooms.get(0).getOemCallId());
        assertEquals("01022223333,01011112222", rooms.get(0).getGroupCallNumber());
        assertEquals("01011112222,01022223333", rooms.get(0).getSortedGroupCallNumber());
        assertEquals(3L, rooms.get(0).getOldRoomId());
    }
}

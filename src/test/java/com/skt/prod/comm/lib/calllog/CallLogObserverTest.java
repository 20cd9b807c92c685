/*
 * Checks that CallLogManager keeps its call list in step with the system call log. A table
 * registered under the call_log authority holds one call. The first getCallLogList call returns an
 * empty list while a background load runs, and that load announces itself through a refresh
 * broadcast on BroadcastManager. A receiver that counts those broadcasts lets the test wait for
 * each load. Inserting a second row and notifying the call-log content URI must trigger a second
 * load that puts the newer call first.
 */
package com.skt.prod.comm.lib.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CallLog;

import com.skt.prod.comm.lib.SqlTableProvider;
import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.database.model.CallLogModel;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.CallLogManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The call-log tab stays current: the first read loads the list in the background, and a change
 * the system reports on the call log reloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogObserverTest {

    /**
     * Polls until the counter reaches count, for at most 500 rounds of 10 ms (about five seconds).
     * Each round idles the main looper so broadcasts posted there get delivered. On timeout it
     * returns quietly, and the size assertion that follows fails instead.
     */
    private static void waitForRefresh(AtomicInteger refreshes, int count) throws InterruptedException {
        for (int i = 0; i < 500 && refreshes.get() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void newCallInTheSystemLogRefreshesTheList() throws Exception {
        AccountPreferences prefs = AccountPreferences.getInstance();
        prefs.setAccountInfo(7L, 70L, null, null, null, null, null, null, null); // signed in
        // extra caller info is up to date, so no server lookup is queued
        prefs.setLastCheckAddInfoCallLogTime(System.currentTimeMillis() + 86400000L);
        // One timestamp serves both rows: the first call is a minute older than the second, and
        // that ordering is what puts the second call at index 0 after the reload.
        long now = System.currentTimeMillis();
        // The single row inserted here makes the first load return exactly one item.
        SqlTableProvider calls = SqlTableProvider.register("call_log").exec(
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, type INTEGER,"
                        + " new INTEGER, is_read INTEGER, countryiso TEXT)",
                "INSERT INTO calls VALUES (1, '01012345678', " + (now - 60000) + ", 42, 2, 0, 1, 'KR')");

        final AtomicInteger refreshes = new AtomicInteger();
        Context context = RuntimeEnvironment.getApplication();
        // Registered before getInstance, so the broadcast from the first load arrives after the
        // receiver exists; each delivery bumps the counter that waitForRefresh reads.
        BroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refreshes.incrementAndGet();
            }
        }, new IntentFilter("com.skt.prod.phonebook.REFRESH_CALL_LOG_LIST_DB"));

        CallLogManager manager = CallLogManager.getInstance();
        // The first call only starts the load, so an empty list here shows the read does not block
        // on the database.
        assertTrue(manager.getCallLogList().isEmpty()); // loading starts
        waitForRefresh(refreshes, 1);
        ArrayList<?> list = manager.getCallLogList();
        assertEquals(1, list.size());

        calls.exec("INSERT INTO calls VALUES (2, '0212223333', " + now + ", 0, 3, 1, 0, 'KR')");
        // Inserting the row notifies no one by itself; the explicit notifyChange on the call-log
        // URI is what the manager reacts to, and the counter must now reach 2.
        context.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        waitForRefresh(refreshes, 2);
        list = manager.getCallLogList();
        assertEquals(2, list.size());
        // The newer row (date now) comes before the older one (now - 60000), so the list is
        // ordered newest first.
        assertEquals("0212223333", ((CallLogModel) list.get(0)).getNumber());
    }
}

/*
 * Registers SMS and MMS tables in SqlTableProvider, queues three loads on one
 * CallLogMessageLoader, then polls the main looper until all three callbacks have run. The
 * assertions check callback order and thread, and the Message2 stored on each PhonebookEntry. They
 * also check that a date mismatch yields a model that is present but invalid.
 */
package com.skt.prod.comm.lib.system.messageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.skt.prod.comm.lib.SqlTableProvider;
import com.skt.prod.comm.lib.database.model.CallLogModel;
import com.skt.prod.comm.lib.database.model.Message2;
import com.skt.prod.comm.lib.database.model.PartContentType;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message shown under a message row of the call history: loaded from the SMS or MMS provider
 * on a worker thread, in request order, and handed back on the main thread; a message whose date
 * no longer matches the row is marked invalid.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogMessageLoaderTest {

    @Before
    public void setUp() {
        SqlTableProvider.register("sms").exec(
                "CREATE TABLE root (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT, date INTEGER, type INTEGER, read INTEGER)",
                "INSERT INTO root VALUES (3, 9, '01012345678', 'See you at 7', 1700000000000, 1, 0)");
        // The MMS date is stored in seconds: 1700000100 here against 1700000100000 in the row, so
        // the assertion that it is valid means the loader compares the two in matching units. The
        // message has three parts: SMIL, plain text and a JPEG.
        SqlTableProvider.register("mms").exec(
                "CREATE TABLE root (_id INTEGER PRIMARY KEY, m_type INTEGER, resp_st INTEGER, date INTEGER, thread_id INTEGER, read INTEGER, sub TEXT, msg_box INTEGER)",
                "INSERT INTO root VALUES (5, 132, 0, 1700000100, 9, 1, 'Photo', 1)",
                "CREATE TABLE part (_id INTEGER PRIMARY KEY, msg_id INTEGER, ct TEXT, cid TEXT, _data TEXT, text TEXT)",
                "INSERT INTO part VALUES (11, 5, 'application/smil', '0', NULL, '<smil/>')",
                "INSERT INTO part VALUES (12, 5, 'text/plain', '0', NULL, 'Look at this')",
                "INSERT INTO part VALUES (13, 5, 'image/jpeg', '0', '/data/p.jpg', NULL)");
    }

    /**
     * Only the log type flag, message id and message date are set, which is all the loader needs
     * to find and check a message.
     */
    private static PhonebookEntry row(int flag, long messageId, long messageDate) {
        PhonebookEntry entry = new PhonebookEntry();
        entry.setLogTypeFlag(flag);
        entry.setMessageId(messageId);
        entry.setMessageDate(messageDate);
        return entry;
    }

    @Test
    public void loadsSmsAndMmsInOrderOnTheMainThread() throws Exception {
        final List<CallLogModel> loaded = new ArrayList<CallLogModel>();
        final List<Thread> threads = new ArrayList<Thread>();
        OnMessageLoadedListener listener = new OnMessageLoadedListener() {
            @Override
            public void onMessageLoaded(CallLogModel model) {
                loaded.add(model);
                threads.add(Thread.currentThread());
            }
        };
        PhonebookEntry sms = row(0x121, 3, 1700000000000L);
        PhonebookEntry mms = row(0x221, 5, 1700000100000L);
        // The stale row points at the same SMS id 3 as the first row, but its date 1600000000000
        // differs from the stored 1700000000000.
        PhonebookEntry stale = row(0x121, 3, 1600000000000L);
        CallLogMessageLoader loader = new CallLogMessageLoader(RuntimeEnvironment.getApplication());
        loader.loadMessage(sms, listener);
        loader.loadMessage(mms, listener);
        loader.loadMessage(stale, listener);
        // Loads run on a worker thread, and their results are posted to the main looper, which
        // does not run by itself here. The loop therefore sleeps, idles the looper and stops once
        // all three have arrived, or after about 3 s (300 × 10 ms).
        for (int i = 0; i < 300 && loaded.size() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(3, loaded.size());
        // assertSame on each position proves that callbacks arrive in request order, with the same
        // entry objects that were passed in.
        assertSame(sms, loaded.get(0));
        assertSame(mms, loaded.get(1));
        assertSame(stale, loaded.get(2));
        // The listener runs on the main looper's thread, not on the loader's worker.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        Message2 smsMessage = sms.getSmsMmsModel();
        assertTrue(sms.isSmsMmsQueried());
        assertTrue(smsMessage.isValid());
        assertEquals("See you at 7", smsMessage.getMessage());
        assertEquals(9, smsMessage.getThreadId());

        Message2 mmsMessage = mms.getSmsMmsModel();
        assertTrue(mmsMessage.isValid());
        assertEquals("Photo", mmsMessage.getSubject());
        assertEquals("Look at this", mmsMessage.getMessage());
        // All three parts are listed, including the SMIL part, so the text of the part at index 1
        // becomes the message.
        assertEquals(3, mmsMessage.getMmsPartList().size());
        assertEquals(PartContentType.IMAGE, mmsMessage.getMmsPartList().get(2).getContentType());
        // Only the JPEG part counts as an image.
        assertEquals(1, mmsMessage.getMmsImageCount());

        // A date mismatch still stores a model on the entry; it is only marked invalid.
        assertNotNull(stale.getSmsMmsModel());
        assertFalse(stale.getSmsMmsModel().isValid());
    }
}

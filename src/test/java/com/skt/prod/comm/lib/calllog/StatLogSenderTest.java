/*
 * Checks how StatLogSender turns a reset-cause bundle into a report without sending anything. The
 * anonymous subclass replaces newSendLogRunner with a runner that records the adapter name and the
 * first name-value pair into a shared list. sendStatLog may run that runner on another thread, so
 * the test waits on the list's monitor until the entry arrives.
 */
package com.skt.prod.comm.lib.calllog;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stat logs: a bundle's reset cause becomes the category suffix and ADD_INFO. (The phonebook's
 * runner, which posts the signed report, is tested with the backend stand-in in
 * phonebook.business.CrashLogReporterTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class StatLogSenderTest {

    @Test
    public void bundleCauseBecomesCategorySuffixAndAddInfo() throws Exception {
        final List<String> sent = new ArrayList<String>();
        StatLogSender sender = new StatLogSender() {
            @Override
            protected Runnable newSendLogRunner(final String adapterName, final ArrayList<NameValuePair> list, int restLimit) {
                return new Runnable() {
                    @Override
                    public void run() {
                        // Adding and notifying under the same lock the test thread waits on means
                        // the wake-up cannot slip in between its check and its wait.
                        synchronized (sent) {
                            sent.add(adapterName + " " + list.get(0).getName() + "=" + list.get(0).getValue());
                            sent.notifyAll();
                        }
                    }
                };
            }
        };
        Bundle cause = new Bundle();
        cause.putString("reset_cause", "sim changed");
        cause.putString("reset_cause_type", "04_SIM_CHANGED");
        sender.sendStatLog(StatLogSender.CATEGORY_ACCOUNT_RESET, cause);
        synchronized (sent) {
            // Checking for emptiness first skips the wait when the runner has already run. The 2 s
            // bound keeps a runner that never runs from hanging the test, which then fails at
            // get(0).
            if (sent.isEmpty()) {
                sent.wait(2000);
            }
        }
        // The adapter name is the category and the bundle's reset_cause_type joined by "::", and
        // reset_cause goes out as ADD_INFO.
        assertEquals("00_ACCOUNT_RESET::04_SIM_CHANGED ADD_INFO=sim changed", sent.get(0));
    }
}

package com.skt.prod.comm.lib.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Bundle;

import com.skt.prod.comm.lib.LocalHttpPeer;
import com.skt.prod.comm.lib.net.request.ApiRunnable;
import com.skt.prod.phonebook.business.PhonebookStatLogger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stat and crash logs: the phonebook's runner posts a signed report of the category and its
 * values (its public base URL aimed at a peer on 127.0.0.1), and a bundle's reset cause becomes
 * the category suffix and ADD_INFO.
 */
@RunWith(RobolectricTestRunner.class)
public class StatLogSenderTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void phonebookRunnerPostsASignedReport() throws Exception {
        // an installed app always has its signing certificate; the report carries its hash
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        LocalHttpPeer peer = new LocalHttpPeer();
        try {
            peer.reply(200, "{\"HEADER\":{\"RET_CODE\":0},\"BODY\":{}}", "Content-Type", "application/json");
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ADD_INFO", "crash/at/start"));
            StatLogSender sender = PhonebookStatLogger.getInstance();
            Runnable runner = sender.newSendLogRunner(StatLogSender.CATEGORY_DEBUG_LOG, params, 0);
            ((ApiRunnable) runner).mBaseUrl = peer.base() + "/tpgg/ReportClientInfo";
            runner.run();

            assertEquals(1, peer.requests.size());
            assertEquals("/tpgg/ReportClientInfo", peer.requests.get(0).uri);
            JSONObject report = new JSONObject(peer.requests.get(0).bodyText());
            String category = "phonebook_194_99_QA_DEBUG_LOG";
            assertEquals(category, report.getString("CATEGORY"));
            assertEquals("phonebook", report.getString("APP_ID"));
            JSONObject payload = report.getJSONObject("PAYLOAD");
            assertEquals("crash|at|start", payload.getJSONObject("BODY").getString("ADD_INFO"));
            assertEquals("phonebook", payload.getJSONObject("HEADER").getString("APP_ID"));
            assertEquals(new Signature("30820122").hashCode(), payload.getJSONObject("EXTRA_DEVICE_INFO").getInt("SIGNATURE"));
            assertEquals(md5(md5(payload.toString()) + "/" + category + "/phonebook"), report.getString("KEY"));
        } finally {
            peer.stop();
        }
    }

    @Test
    public void bundleCauseBecomesCategorySuffixAndAddInfo() throws Exception {
        final List<String> sent = new ArrayList<String>();
        StatLogSender sender = new StatLogSender() {
            @Override
            protected Runnable newSendLogRunner(final String adapterName, final ArrayList<NameValuePair> list, int restLimit) {
                return new Runnable() {
                    @Override
                    public void run() {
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
            if (sent.isEmpty()) {
                sent.wait(2000);
            }
        }
        assertEquals("00_ACCOUNT_RESET::04_SIM_CHANGED ADD_INFO=sim changed", sent.get(0));
    }
}

/*
 * Checks the application object and its shared services under Robolectric. The first test posts
 * from a worker thread through the main handler and confirms the work runs on the main looper's
 * thread. The second test registers a configuration listener, triggers a change, then removes the
 * listener.
 */
package com.skt.prod.comm.lib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.Looper;

import com.skt.prod.comm.lib.common.StoragePaths;
import com.skt.prod.phonebook.application.TpdApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The process base: the manifest's application is a CommApplication, reachable through
 * getInstance, whose main handler runs work on the main thread and which fans configuration
 * changes out to its listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class CommApplicationTest {

    @Test
    public void applicationIsTheSharedBaseWithAMainThreadHandler() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TpdApplication);
        CommApplication app = CommApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        // Comparing loopers rather than handlers is what proves that posted work will run on the
        // main thread.
        assertSame(Looper.getMainLooper(), app.getMainHandler().getLooper());

        final List<Thread> ranOn = new ArrayList<Thread>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                CommApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ranOn.add(Thread.currentThread());
                    }
                });
            }
        });
        worker.start();
        // join() ensures the post has happened. Robolectric then runs the queued message only when
        // idleMainLooper() drains the main looper.
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ranOn.size());
        // The runnable must run exactly once, and on the main thread rather than on the worker
        // that posted it.
        assertSame(Looper.getMainLooper().getThread(), ranOn.get(0));

        // the lib's storage folders are named after the package the subclass reports
        assertTrue(StoragePaths.EXTERNAL_ROOT_FOLDER_PATH, StoragePaths.EXTERNAL_ROOT_FOLDER_PATH.endsWith("/.com.skt.prod.phonebook/"));
    }

    @Test
    public void configurationChangesReachListeners() {
        CommApplication app = CommApplication.getInstance();
        final List<Integer> orientations = new ArrayList<Integer>();
        ConfigurationListener listener = new ConfigurationListener() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                orientations.add(newConfig.orientation);
            }
        };
        app.addConfigurationListener(listener);
        // A copy of the current configuration, so that only the orientation differs.
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(landscape);
        app.removeConfigurationListener(listener);
        // This second change comes after removal and must not reach the listener, so exactly one
        // orientation is recorded.
        app.onConfigurationChanged(landscape);
        assertEquals(1, orientations.size());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, (int) orientations.get(0));
    }
}

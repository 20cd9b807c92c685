/*
 * Robolectric's application for these tests: it runs the real TpdApplication and implements the
 * TestLifecycleApplication hooks. Only afterTest does anything, calling TestEnv.settle so that
 * background work a test started ends before the next test sets up.
 */
package com.skt.prod.phonebook.application;

import com.skt.prod.phonebook.testing.TestEnv;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The application Robolectric runs in the tests (it takes "Test" + the manifest's class when there
 * is one): the app itself, and after each test the work the test started in the background ends
 * before the next test's environment is set up (TestEnv.settle).
 */
public class TestTpdApplication extends TpdApplication implements TestLifecycleApplication {
	@Override
	public void beforeTest(Method method) {
		// the test's own @Before prepares what it needs
	}

	@Override
	public void prepareTest(Object test) {
		// nothing is injected into the tests
	}

	@Override
	public void afterTest(Method method) {
		// Runs after each test method and before the next test's @Before.
		TestEnv.settle();
	}
}

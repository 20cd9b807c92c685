package com.skt.prod.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.activity.main.TutorialActivity;
import com.skt.prod.phonebook.application.TpdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way a phone does: the manifest's application, then the launcher activity
 * through its real intent. On a first run MainActivity opens the first-run screens, whose visible
 * texts and buttons are printed (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsMainActivityWhichOpensTheFirstRunScreens() {
		Application app = RuntimeEnvironment.getApplication();
		com.skt.prod.phonebook.testing.TestEnv.signPackage();
		assertTrue(app instanceof TpdApplication);
		assertEquals(app, TpdApplication.getInstance());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull("MainActivity opened nothing on a first run", next);
		assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());

		Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().visible().get();
		ShadowLooper.idleMainLooper();
		List<String> shown = new ArrayList<String>();
		collectVisibleTexts(tutorial.getWindow().getDecorView(), shown);
		System.out.println("First screen (" + tutorial.getClass().getSimpleName() + "):");
		for (String line : shown) {
			System.out.println("  " + line);
		}
		assertFalse("the first screen shows no text", shown.isEmpty());
	}

	private static void collectVisibleTexts(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add((view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectVisibleTexts(group.getChildAt(i), out);
			}
		}
	}
}

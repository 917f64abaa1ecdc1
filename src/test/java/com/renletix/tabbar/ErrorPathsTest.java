/*
 * Drives the tabs through failure and Back with the app started as it starts itself via AppRun.
 * Each test drops the network at a chosen step, then works the resulting connection-error dialog
 * or Back press. It then asserts which activity is finishing and whether anything was started.
 */
package com.renletix.tabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.streamer.creature3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tabs' offline dialogs and Back, which the tabs hand to TabBar. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

	/**
	 * Clears every network and the active network info on the shadowed ConnectivityManager, so any
	 * connectivity check made after this call finds no network.
	 */
	private static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Fails the test unless the newest alert dialog carries the connection-error title, so an
	 * unrelated dialog cannot let a test pass.
	 */
	private static AlertDialog latestErrorDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Error!", shadowOf(dialog).getTitle());
		return dialog;
	}

	@Test
	public void offlineTabShowsTheErrorAndOkClosesIt() throws Exception {
		TabBar tabBar = AppRun.startTabBar();
		// The network goes down after TabBar starts but before the tab is built, so the tab's own
		// creation meets the error; the tab is built directly rather than through startTab, which
		// waits for a list adapter.
		goOffline();
		Activity tab = Robolectric.buildActivity(Tab1.class, AppRun.tabIntent(tabBar, "Channels"))
				.setup().get();
		AppRun.click(latestErrorDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(tab.isFinishing());
	}

	@Test
	public void tapWhileOfflineShowsTheErrorAndKeepsTheList() throws Exception {
		Activity tab = AppRun.startTab(AppRun.startTabBar(), "Songs");
		// Here the list has loaded before the network drops, so only the tap meets the error.
		goOffline();
		shadowOf((ListView) tab.findViewById(R.id.channels_list)).performItemClick(0);
		AppRun.click(latestErrorDialog(), AlertDialog.BUTTON_POSITIVE);
		// Unlike the creation case, OK leaves the tab running, and the tap must not have started
		// the player or any other activity.
		assertFalse(tab.isFinishing());
		assertNull(shadowOf(tab).getNextStartedActivity());
	}

	@Test
	public void backInATabReachesTabBar() throws Exception {
		TabBar tabBar = AppRun.startTabBar();
		Activity tab = AppRun.startTab(tabBar, "Apps");
		// Ties the built tab to TabBar as its parent, as the tab host would, so the Back press the
		// tab hands up reaches TabBar, which is what must finish.
		shadowOf(tab).setParent(tabBar);
		tab.onBackPressed();
		assertTrue(tabBar.isFinishing());
	}
}

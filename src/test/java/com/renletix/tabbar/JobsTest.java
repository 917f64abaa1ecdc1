/*
 * Runs each user-facing job end to end: the splash screen's ad-unit set-up from the Parse adUnits
 * rows, the three tab intents, each tab's rows and tap action, the player, and the
 * download-manager check. Tests start the app through AppRun so every tab gets the intent TabBar
 * gave it. List taps go through ShadowListView, and dialog buttons go through AppRun.click so
 * their queued listeners run. Started activities are read from the tab's shadow, which removes
 * each intent as it hands it out.
 */
package com.renletix.tabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.streamer.creature3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowListView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

/** One test a job, each starting the app as it starts: SplashScreen, TabBar, then the tab. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	@Test
	public void splashStoresTheFirstTwoAdUnitsAndOpensTabBar() throws Exception {
		Global global = (Global) RuntimeEnvironment.getApplication();
		// A nonzero count before the splash runs lets the test see it reset to zero.
		global.setAdCount(5);
		ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get());
		AppRun.waitFor(() -> splash.peekNextStartedActivity() != null);
		assertEquals(TabBar.class.getName(),
				splash.getNextStartedActivity().getComponent().getClassName());
		// The banner comes from the first row by RowNumber and the interstitial from the second.
		assertEquals("banner-unit-1", global.getBannerAdUnit());
		assertEquals("interstitial-unit-2", global.getInsertialAdUnit());
		assertEquals(0, global.getAdCount());

		// Fetches the non-empty units in RowNumber order, so index 0 and 1 are the rows that the
		// finally block restores to the banner and interstitial values.
		List<ParseObject> units = ParseQuery.getQuery("adUnits").whereNotEqualTo("unitValue", "")
				.orderByAscending("RowNumber").find();
		// Clearing the banner means the first pass below only passes if a new splash run sets it
		// again.
		global.setBannerAdUnit(null);
		try {
			// With last=1, row 1 is blanked, row 0 still holds a value, and the banner is set back
			// to banner-unit-1. With last=0, row 0 is blanked too, no usable row remains, and the
			// banner must keep the value from the pass before.
			for (int last = 1; last >= 0; last--) { // one row left, then none
				units.get(last).put("unitValue", "");
				units.get(last).save();
				AppRun.startTabBar();
				assertEquals("banner-unit-1", global.getBannerAdUnit());
			}
		} finally {
			// Writes both values back even when an assertion fails, so later tests find the rows
			// as they were.
			units.get(0).put("unitValue", "banner-unit-1");
			units.get(0).save();
			units.get(1).put("unitValue", "interstitial-unit-2");
			units.get(1).save();
		}
	}

	@Test
	public void tabBarRunsTheThreeTabs() throws Exception {
		TabBar tabBar = AppRun.startTabBar();
		// Checks only the component each tab's content intent names; no tab activity is started
		// here.
		assertEquals(Tab1.class.getName(), AppRun.tabIntent(tabBar, "Channels").getComponent().getClassName());
		assertEquals(Tab2.class.getName(), AppRun.tabIntent(tabBar, "Songs").getComponent().getClassName());
		assertEquals(Tab3.class.getName(), AppRun.tabIntent(tabBar, "Apps").getComponent().getClassName());
	}

	@Test
	public void streamsListsChannelsAndPlaysTheTappedOne() throws Exception {
		Activity tab = AppRun.startTab(AppRun.startTabBar(), "Channels");
		// Rows must match in this order, not just as a set.
		assertRows(tab, "Music", "News", "Sport");
		LinearLayout layout = tab.findViewById(R.id.linearLayout);
		// The banner view is expected as the last child of the tab's linear layout.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
		// Position 1 is the News row, so the player must receive that row's stream link.
		shadowOf((ListView) tab.findViewById(R.id.channels_list)).performItemClick(1);
		assertPlays(shadowOf(tab).getNextStartedActivity(), "http://streams.example.invalid/news.m3u8");
	}

	@Test
	public void songsDownloadOrListen() throws Exception {
		Activity tab = AppRun.startTab(AppRun.startTabBar(), "Songs");
		assertRows(tab, "Evening Song", "Night Song", "Morning Song");
		ShadowListView list = shadowOf((ListView) tab.findViewById(R.id.channels_list));
		// Tapping a song shows a dialog titled with its name, and the positive button takes the
		// download branch.
		list.performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Evening Song", shadowOf(dialog).getTitle());
		AppRun.click(dialog, AlertDialog.BUTTON_POSITIVE);
		ShadowDownloadManager downloads = shadowOf(
				(DownloadManager) tab.getSystemService(Context.DOWNLOAD_SERVICE));
		// Exactly one request is queued, its URI is the song's link, and its destination ends in
		// the Download folder as the song name plus .mp3.
		assertEquals(1, downloads.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals("http://songs.example.invalid/evening.mp3", request.getUri().toString());
		assertTrue(request.getDestination().getPath().endsWith("/Download/Evening Song.mp3"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("download queue"));

		// Row 1 with the negative button takes the listen branch and starts the player with that
		// song's link instead.
		list.performItemClick(1);
		AppRun.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertPlays(shadowOf(tab).getNextStartedActivity(), "http://songs.example.invalid/night.mp3");
	}

	@Test
	public void appsOpenTheStoreForLinkRowsOnly() throws Exception {
		Activity tab = AppRun.startTab(AppRun.startTabBar(), "Apps");
		assertRows(tab, "App One", "App Two", "App Three", "App Four");
		ShadowListView list = shadowOf((ListView) tab.findViewById(R.id.channels_list));
		// Row 0 must open a market details view for its package id.
		list.performItemClick(0);
		Intent store = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.one"), store.getData());
		list.performItemClick(1);
		list.performItemClick(3); // no type
		// The store intent was already taken above, so any intent found now would come from the
		// taps on rows 1 or 3, which must start nothing.
		assertNull(shadowOf(tab).getNextStartedActivity());
	}

	@Test
	public void playerPlaysTheGivenLink() {
		String link = "http://streams.example.invalid/news.m3u8";
		// Builds the player with its own intent, so the link extra is its only input.
		Activity player = Robolectric.buildActivity(TvActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TvActivity.class).putExtra("link", link))
				.setup().get();
		ViewGroup content = player.findViewById(android.R.id.content);
		// TvActivity sets the VideoView as its whole content view, which makes it the content
		// frame's first child.
		ShadowVideoView video = shadowOf((VideoView) content.getChildAt(0));
		assertEquals(link, video.getVideoURIString());
		// START shows that start() was called once the URI had been set.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void downloadManagerIsAvailableOnlyWhereItsListResolves() {
		Context context = RuntimeEnvironment.getApplication();
		// With no download list registered, the check must be false.
		assertFalse(Tab2.isDownloadManagerAvailable(context));
		// Registering this exact component with a MAIN filter carrying both the LAUNCHER and
		// DEFAULT categories is what the check must accept.
		ComponentName list = new ComponentName("com.android.providers.downloads.ui",
				"com.android.providers.downloads.ui.DownloadList");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(list);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(list, filter);
		assertTrue(Tab2.isDownloadManagerAvailable(context));
	}

	/**
	 * Compares count first, then each item in order, so missing, extra or misplaced rows all fail.
	 */
	private static void assertRows(Activity tab, String... names) {
		ListAdapter rows = ((ListView) tab.findViewById(R.id.channels_list)).getAdapter();
		assertEquals(names.length, rows.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], rows.getItem(i));
		}
	}

	/**
	 * Passes only for an intent aimed at TvActivity that carries the link under the "link" extra,
	 * which is the key TvActivity reads.
	 */
	private static void assertPlays(Intent intent, String link) {
		assertEquals(TvActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(link, intent.getStringExtra("link"));
	}
}

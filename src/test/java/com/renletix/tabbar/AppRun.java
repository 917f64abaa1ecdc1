package com.renletix.tabbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.streamer.creature3d.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as it starts itself: SplashScreen (which alone sets up Parse), then TabBar from
 * the intent it starts, then a tab from its tab's intent.
 */
final class AppRun {

	/** Runs the main looper until done holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Clicks a dialog button and runs its listener, which the dialog posts to the main looper. */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static TabBar startTabBar() throws InterruptedException {
		ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get());
		waitFor(() -> splash.peekNextStartedActivity() != null);
		return Robolectric.buildActivity(TabBar.class, splash.getNextStartedActivity()).setup().get();
	}

	static Intent tabIntent(TabBar tabBar, String label) {
		return shadowOf(shadowOf(tabBar.getTabHost()).getSpecByTag(label)).getContentAsIntent();
	}

	/** Starts the activity that the tab's intent names and waits for its list. */
	static Activity startTab(TabBar tabBar, String label) throws Exception {
		Intent intent = tabIntent(tabBar, label);
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity tab = Robolectric.buildActivity(type, intent).setup().get();
		ListView list = tab.findViewById(R.id.channels_list);
		waitFor(() -> list.getAdapter() != null);
		return tab;
	}
}

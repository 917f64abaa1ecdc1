/*
 * Starts the app through AppRun, then for each of the three tabs prints its list rows and draws
 * the tab's whole window into a PNG file. Native graphics mode lets the drawn bitmap hold real
 * pixels.
 */
package com.renletix.tabbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.streamer.creature3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here: prints each tab's rows and saves a PNG of each
 * tab under target/. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		TabBar tabBar = AppRun.startTabBar();
		for (String label : new String[] {"Channels", "Songs", "Apps"}) {
			Activity tab = AppRun.startTab(tabBar, label);
			ListAdapter rows = ((ListView) tab.findViewById(R.id.channels_list)).getAdapter();
			System.out.println(label + ":");
			for (int i = 0; i < rows.getCount(); i++) {
				System.out.println("  " + rows.getItem(i));
			}
			View screen = tab.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size, and createBitmap throws if either
			// side is zero.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// Files are named after the label, for example target/Songs.png. FileOutputStream does
			// not create target/, so it must exist. PNG is lossless, so the quality argument of
			// 100 has no effect.
			try (OutputStream png = new FileOutputStream("target/" + label + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
		}
	}
}

package com.renletix.tabbar;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Holds the three list tabs; each tab passes Back up to this activity.
 */
public class TabBar extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "Channels", Tab1.class);
		addTab(tabHost, "Songs", Tab2.class);
		addTab(tabHost, "Apps", Tab3.class);
	}

	private void addTab(TabHost tabHost, String label, Class<?> tab) {
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label)
				.setContent(new Intent(this, tab)));
	}
}

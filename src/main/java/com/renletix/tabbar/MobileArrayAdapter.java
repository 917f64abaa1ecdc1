/*
 * Shows each given string as one list row in the platform's one-line text layout.
 */
package com.renletix.tabbar;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row a name.
 */
public class MobileArrayAdapter extends ArrayAdapter<String> {

	public MobileArrayAdapter(Context context, String[] values) {
		super(context, android.R.layout.simple_list_item_1, values);
	}
}

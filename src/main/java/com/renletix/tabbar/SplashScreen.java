package com.renletix.tabbar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.startapp.android.publish.StartAppSDK;
import com.streamer.creature3d.R;

import java.util.List;

public class SplashScreen extends Activity{
	
	// This is the code for showing the splash screen
	@Override
	 protected void onCreate(Bundle icicle) {
	     super.onCreate(icicle);
	     // Both SDKs are initialized before any query or ad call below, since Parse is queried in
	     // this same method.
	     StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);	
	     Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
	     
	     this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	     this.setContentView(R.layout.splash_screen); 
	     // Permits network and disk access on the main thread for this thread from API 10 up; it
	     // stays in force for later activities on the main thread.
	     if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
	    	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    }
	     setTitle("Creature 3D Songs");
	     // Runs asynchronously, so the ad units may still be null when this method returns.
	     loadAdUnitsFromParse();
	     Global state = ((Global)getApplication());
	     // Reset on every splash launch.
	     state.setAdCount(0);
     }
	
	/**
	 * Stores the first two rows, ordered by RowNumber, as banner and interstitial units, then
	 * opens TabBar whether or not the query failed.
	 */
	private void loadAdUnitsFromParse() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("adUnits");
		query.whereNotEqualTo("unitValue", "");
        query.orderByAscending("RowNumber");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> adUnits, ParseException e) {
            // With fewer than two rows, the missing units stay unset and TabBar still opens.
            if (e == null) {
                Log.d("adUnits", "Retrieved: " + adUnits.size() + " adUnits");
                if (adUnits.size() > 0)
                    ((Global)getApplication()).setBannerAdUnit(adUnits.get(0).getString("unitValue"));
                if (adUnits.size() > 1)
                    ((Global)getApplication()).setInsertialAdUnit(adUnits.get(1).getString("unitValue"));
                Intent i = new Intent(SplashScreen.this, TabBar.class);
            	// Show the main app screen now
            	startActivity(i);
              
            	// Disables Back button so you cannot return to the splash screen
            	finish();
            } else {
                Log.d("AdUnits", "Error: " + e.getMessage());
                // On failure the ad units stay unset, so the tabs read null banner units.
                Intent i = new Intent(SplashScreen.this, TabBar.class);
            	// Show the main app screen now
            	startActivity(i);
              
            	// Disables Back button so you cannot return to the splash screen
            	finish();
            }
            }
        });
		

	}

}

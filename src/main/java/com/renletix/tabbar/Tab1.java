/*
 * Lists rows of the Parse "channel" class and opens TvActivity with the chosen row's streaming
 * URL. onCreate builds a smart banner from the unit stored in Global, then loads the list only
 * when a network is up; otherwise it shows an error dialog that closes the activity. The query
 * callback fills two parallel static arrays, binds the names to MobileArrayAdapter and installs
 * the click listener, so clicks are only possible after a successful load. A click sets
 * showPopupAd, and onResume turns that flag into one StartApp ad when the user comes back.
 */
package com.renletix.tabbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.startapp.android.publish.StartAppAd;
import com.streamer.creature3d.R;

import java.util.List;

public class Tab1 extends Activity {

	ListView listView;
	AlertDialog.Builder builder;
	/**
	 * Static, so they are shared by every Tab1 instance and replaced wholesale by each successful
	 * query; index i of both arrays is the same row.
	 */
	static String[] channelList = null;
	static String[] linksList = null;
	private static ProgressDialog progressDialog;
	private AdView adView;
	/**
	 * Loaded in onCreate and reloaded after each show, so an ad is ready for the next onResume.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);	
	private boolean showPopupAd = false;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab1);
		 // Above Gingerbread, the thread policy is replaced with one that permits everything, so
		 // no StrictMode check fires on the main thread.
		 if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
		    	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		        StrictMode.setThreadPolicy(policy);
		    }
		 startAppAd.loadAd(); 
		// Variables
		listView = findViewById(R.id.channels_list);
		listView = findViewById(R.id.channels_list);
		listView.setFastScrollEnabled(true);
		listView.setClickable(true);
		adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    Global AdState = ((Global)getApplication());
	    // This is whatever SplashScreen stored before starting TabBar; it stays unset if the
	    // adUnits query failed or returned no rows.
	    adView.setAdUnitId(AdState.getBannerAdUnit());
	    LinearLayout layout = findViewById(R.id.linearLayout);
	    layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		if (hasConnection()) {			
			loadChannelsListFromParse();
		}else {
			// no internet. show error screen	
			showInternetError();
		}

	}

	  @Override
	  protected void onResume() {
	    super.onResume();
	    // The flag is cleared before showing, so the ad appears once per return from the player,
	    // not on every resume.
	    if(showPopupAd){
	    	showPopupAd = false;
	    	startAppAd.showAd();
	    	startAppAd.loadAd();
	    }
	    
	  }
	  @Override
	  public void onDestroy() {
		   super.onDestroy();
		   if (builder != null) {
		       builder = null; 
		   } 
		}
	  @Override
	    public void onBackPressed() {
		  // Back is handed to the parent activity, which hosts this tab.
		  getParent().onBackPressed();
	    }
	private void showInternetError() {
		// Showing Alert Message
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Setting Dialog Title
		builder.setTitle("Internet Connection Error!");

		// Setting Dialog Message
		builder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				// Closes this tab's activity, since it has no list to show.
				finish();
			}

		});
		builder.show();
	}

	/**
	 * Shows a non-cancelable progress dialog, then queries in the background; both outcomes
	 * dismiss it, success binding the list and failure showing the closing error dialog.
	 */
	private void loadChannelsListFromParse() {
		// Create a progressdialog
		progressDialog = ProgressDialog.show(Tab1.this, "", "Loading...",
				true);
		
		progressDialog.setCancelable(false);
		ParseQuery<ParseObject> query = ParseQuery.getQuery("channel");
		// Rows with an empty streamingUrl are skipped, and the rest come back in RowNumber order,
		// which is the order shown.
		query.whereNotEqualTo("streamingUrl", "");
        query.orderByAscending("RowNumber");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> channelsList, ParseException e) {
            if (e == null) {
                Log.d("channel", "Retrieved: " + channelsList.size() + " channels");
                channelList = new String[channelsList.size()];
                linksList = new String[channelsList.size()];
                
                for(int i=0;i<channelsList.size();i++){
                	channelList[i] = channelsList.get(i).getString("name");
                	linksList[i] = channelsList.get(i).getString("streamingUrl");
                	Log.d("name",channelList[i]);
                }

        		// Binding Array to ListAdapter
        		listView.setAdapter(new MobileArrayAdapter(Tab1.this, channelList));
        		
        		progressDialog.dismiss();
        		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        			public void onItemClick(AdapterView<?> parent, View v,
        					int position, long id) {
        				// Do something in response to the click
        				if (hasConnection()) {
        					try {
        						// Set before starting the player so that onResume shows the popup
        						// when the user returns.
        						showPopupAd = true;
        						Log.d("Position : ", "" + position);
        						// Show TV activity
        						Intent it = new Intent(Tab1.this,
        								TvActivity.class);
        						// position indexes linksList directly because the adapter was
        						// built from channelList in the same order.
        						it.putExtra("link", linksList[position]);
        						startActivity(it);
        					} catch (Exception ae) {

        					}
        				} else {
        					// no internet. show error screen

        					// Showing Alert Message
        					AlertDialog.Builder builder = new AlertDialog.Builder(
        							Tab1.this);

        					// Setting Dialog Title
        					builder.setTitle("Internet Connection Error!");

        					// Setting Dialog Message
        					builder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");

        					// Setting Positive "OK" Button
        					builder.setPositiveButton("OK",
        							new DialogInterface.OnClickListener() {

        								// Empty handler: the button only dismisses the dialog, and
        								// the tab stays open.
        								public void onClick(
        										DialogInterface dialog,
        										int id) {

        								}

        							});
        					builder.show();

        				}

        			}
        		});
            } else {
            	
            	// loading failed
            	progressDialog.dismiss();
            	showInternetError();
                Log.d("channels", "Error: " + e.getMessage());
            }
            }
        });
		

	}



	/**
	 * Checks Wi-Fi, then mobile, then the active network, returning true at the first that reports
	 * connected; e.g. Wi-Fi off but mobile data up gives true at the second check, while all three
	 * null or disconnected gives false.
	 */
	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return true;
		}

		NetworkInfo mobileNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		}

		return false;
	}

}

/*
 * Lists rows of the Parse "apps" class and opens the store page of a clicked row. onCreate adds a
 * banner using Global's unit, preloads a StartApp ad and loads the list only when a network is up;
 * otherwise it shows an error dialog that closes the activity. The callback fills parallel static
 * name and link arrays and binds them. A click, when online, acts only for rows whose type is
 * "link", using the link as the app id in a market URI.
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
import android.net.Uri;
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

public class Tab3 extends Activity {

	ListView listView;
	AlertDialog.Builder builder;
	/**
	 * Static and shared by every Tab3 instance; index i in both arrays refers to the same query
	 * row.
	 */
	static String[] channelList = null;
	static String[] linksList = null;
	private static ProgressDialog progressDialog;
	/**
	 * Holds the last store intent started; it is replaced on each qualifying click.
	 */
	Intent rateAppIntent = null;
	private AdView adView;
	private StartAppAd startAppAd = new StartAppAd(this);	
	private boolean showPopupAd = false;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab3);
		 // Above Gingerbread, a permit-all thread policy stops StrictMode from flagging
		 // main-thread work.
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
	    // Read from Global, which SplashScreen fills; it stays unset when no adUnits rows came
	    // back.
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
	    // Shows one StartApp ad and preloads another only when showPopupAd is set.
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
		  // Back is passed to the parent activity hosting this tab.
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
				// OK closes the tab, since no list could be shown.
				finish();
			}

		});
		builder.show();
	}

	/**
	 * A non-cancelable progress dialog blocks input while the query runs in the background; both
	 * success and failure dismiss it.
	 */
	private void loadChannelsListFromParse() {
		// Create a progressdialog
		progressDialog = ProgressDialog.show(Tab3.this, "", "Loading...",
				true);
		
		progressDialog.setCancelable(false);
		ParseQuery<ParseObject> query = ParseQuery.getQuery("apps");
		// Skips rows with an empty streamingUrl, which here holds the app id; RowNumber sets the
		// list order.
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
        		listView.setAdapter(new MobileArrayAdapter(Tab3.this, channelList));
        		
        		progressDialog.dismiss();
        		// The listener reads channelsList from the callback, so the type check sees the
        		// same rows the arrays were built from.
        		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        			// Rows whose type is not "link", or that have no type, do nothing when clicked.
        			public void onItemClick(AdapterView<?> parent, View v,
        					final int position, long id) {
        				// Do something in response to the click
        				if (hasConnection()) {
        					// open the store page of the linked app
        					if("link".equals(channelsList.get(position).getString("type"))){
        						Uri uri = Uri.parse("market://details?id="+ linksList[position]);
        						rateAppIntent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        						startActivity(rateAppIntent);
        					}
        				} else {
        					// no internet. show error screen

        					// Showing Alert Message
        					AlertDialog.Builder builder = new AlertDialog.Builder(
        							Tab3.this);

        					// Setting Dialog Title
        					builder.setTitle("Internet Connection Error!");

        					// Setting Dialog Message
        					builder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");

        					// Setting Positive "OK" Button
        					builder.setPositiveButton("OK",
        							new DialogInterface.OnClickListener() {

        								// Empty handler; tapping OK only dismisses the dialog.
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
	 * Checks Wi-Fi, then mobile, then the active network, and the first that is connected returns
	 * true; with Wi-Fi down and no mobile network info but a connected active network, the third
	 * test gives true.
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

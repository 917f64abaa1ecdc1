/*
 * Lists rows of the Parse "mp3" class and lets the user download or stream each one. Setup adds a
 * banner from Global's unit, then runs the query only when a network is up. After the list loads,
 * a click shows a StartApp ad at once and opens a dialog titled with the row's name; Download
 * passes the row's URL to downloadItem, while Listen opens TvActivity and sets showPopupAd for
 * another ad on return. The static parallel arrays channelList and linksList tie list positions to
 * URLs and names.
 */
package com.renletix.tabbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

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

public class Tab2 extends Activity {

	ListView listView;
	AlertDialog.Builder builder;
	/**
	 * Shared by all Tab2 instances and replaced on each successful load; the dialog callbacks read
	 * them by position later, so both must keep the same length and order.
	 */
	static String[] channelList = null;
	static String[] linksList = null;
	private static ProgressDialog progressDialog;
	private AdView adView;
	private StartAppAd startAppAd = new StartAppAd(this);	
	/**
	 * Set only by the Listen button; onResume consumes it once.
	 */
	private boolean showPopupAd = false;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab2);
		 // Above Gingerbread, a permit-all thread policy is installed, so no StrictMode check
		 // fires on the main thread.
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
	    // The unit comes from Global as set by SplashScreen; it stays unset when the adUnits query
	    // found no rows or failed.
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
	    // Fires once per return from the player, then preloads the next ad.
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
		  // Back goes to the hosting parent activity.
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
				// Without a list there is nothing to do, so OK closes the activity.
				finish();
			}

		});
		builder.show();
	}

	/**
	 * A non-cancelable progress dialog covers the background query, and each outcome dismisses it.
	 */
	private void loadChannelsListFromParse() {
		// Create a progressdialog
		progressDialog = ProgressDialog.show(Tab2.this, "", "Loading...",
				true);
		
		progressDialog.setCancelable(false);
		ParseQuery<ParseObject> query = ParseQuery.getQuery("mp3");
		// Rows with an empty streamingUrl are left out; RowNumber sets the display order.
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
        		listView.setAdapter(new MobileArrayAdapter(Tab2.this, channelList));
        		
        		progressDialog.dismiss();
        		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        			public void onItemClick(AdapterView<?> parent, View v,
        					final int position, long id) {
        				// Do something in response to the click
        				if (hasConnection()) {
        					// Show playlist dialog
        					startAppAd.showAd();
        					// Reloaded right after showing, so the next click has an ad ready.
        					startAppAd.loadAd();
        					
        					// Stored in the field so onDestroy can drop the last dialog's builder;
        					// each click replaces it.
        					builder = new AlertDialog.Builder(Tab2.this);

        					// Setting Dialog Title
        					builder.setTitle(channelList[position]);

        					// Setting Dialog Message
        					builder.setMessage("What do you want to do?");

        					// Setting Positive "Download" Button
        					builder.setPositiveButton("Download",
        							new DialogInterface.OnClickListener() {

        								public void onClick(
        										DialogInterface dialog,
        										int id) {
        									// The saved file name is the row name plus ".mp3";
        									// e.g. a row named "Intro" becomes Intro.mp3 in
        									// Downloads.
        									downloadItem(
        											linksList[position],
        											channelList[position]
        													+ ".mp3");
        								}

        							});

        					// Setting Negative "Listen" Button
        					builder.setNegativeButton("Listen",
        							new DialogInterface.OnClickListener() {

        								public void onClick(
        										DialogInterface dialog,
        										int id) {
        									try {
        										// Set before leaving so that onResume shows one ad
        										// when the player closes.
        										showPopupAd = true;
        										Log.d("Position : ", "" + position);
        										// Show TV activity
        										Intent it = new Intent(Tab2.this,
        												TvActivity.class);
        										it.putExtra("link", linksList[position]);
        										startActivity(it);
        									} catch (Exception ae) {

        									}
        								}

        							});
        					builder.show();
        				} else {
        					// no internet. show error screen

        					// Showing Alert Message
        					AlertDialog.Builder builder = new AlertDialog.Builder(
        							Tab2.this);

        					// Setting Dialog Title
        					builder.setTitle("Internet Connection Error!");

        					// Setting Dialog Message
        					builder.setMessage("Something went wrong with your internet connection. Please check your settings and try again.");

        					// Setting Positive "OK" Button
        					builder.setPositiveButton("OK",
        							new DialogInterface.OnClickListener() {

        								// Empty handler; the button just dismisses the dialog.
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
	 * Queues one download through the system DownloadManager and tells the user with a long toast;
	 * the file goes to the public Downloads folder under itemName, which also serves as the
	 * notification title and description.
	 */
	@SuppressLint("NewApi")
	private void downloadItem(String mp3Url, String itemName) {
		Uri uri = Uri.parse(mp3Url);
		DownloadManager.Request req = new DownloadManager.Request(
				uri);
		req.setDescription(itemName);
		req.setTitle(itemName);
		// From Honeycomb on, the file is made visible to the media scanner, and the notification
		// stays after completion.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			req.allowScanningByMediaScanner();
			req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		req.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS, itemName);
		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(req);
		Toast.makeText(
				getApplicationContext(),
				"Song is added in the download queue. Check download status in notification bar.",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns false below Gingerbread; otherwise it returns true only when the Downloads app's
	 * DownloadList activity resolves as a launcher target. Any exception during the lookup also
	 * gives false.
	 */
	public static boolean isDownloadManagerAvailable(Context context) {
		try {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClassName("com.android.providers.downloads.ui",
					"com.android.providers.downloads.ui.DownloadList");
			List<ResolveInfo> list = context.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			return list.size() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Tries Wi-Fi, then mobile, then the active network, and returns true at the first connected
	 * one; e.g. only mobile connected returns true at the second test, and none connected returns
	 * false.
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

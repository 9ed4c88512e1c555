/*
 * Shows the news stored in the "Results" table as a list of rows, each with a title, a date and an
 * optional image loaded by URL, and opens NewsDetailsView for a tapped row. A scrolling
 * breaking-news line above the list is read from the "BREAKING_NEWS" preferences that
 * GcmIntentService fills for type "1" messages. Tapping that line sends type 1 to NewsDetailsView,
 * while list rows send type 2 with the row's fields. onCreate builds everything in one pass: the
 * logo, the image loader, the ad or bottom bar, the breaking news and then the adapter, which
 * relies on the inflater, typeface and image options set earlier in that method. The menu and two
 * button handlers open web pages whose addresses come from string resources.
 */
package com.renlanix.makeinindia;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ListActivity extends ActionBarActivity {
	SharedPreferences sp;
	String s_id;
	boolean is_app_init;
	public static final String IS_REG = "is_registered";
	ProgressDialog dialog;
	// Demo Defination
	RequestParams params;
	String share;
	/**
	 * Substitute you own sender ID here. This is the project number you got
	 * from the API Console.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	GoogleCloudMessaging gcm;
	AtomicInteger msgId = new AtomicInteger();
	String regId;
	/**
	 * Filled once in onCreate from newsList in the same order; it only draws rows, while clicks
	 * read newsList directly.
	 */
	SampleAdapter adapter;
	ListView list;
	/**
	 * Set in onCreate before the list can draw a row; getView uses it without a null check.
	 */
	LayoutInflater inflater;
	Context context;
	List<News> newsList;
	// demo defination over
	private Typeface myTypeface;
	/**
	 * Shared by every row's displayImage call, so row images are cached in memory and on disc.
	 */
	private DisplayImageOptions options;
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final int REQUEST_CODE_EMAIL = 11;
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		list = (ListView) findViewById(R.id.list);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ImageView logo =new ImageView(this);
		logo.setImageResource(R.drawable.logo);
	    getSupportActionBar().setCustomView(logo);
		// Applied in getView to both text views of every row.
		myTypeface = Typeface.createFromAsset(getAssets(), "gujarati.ttf");

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ListActivity.this).defaultDisplayImageOptions(options).build();

		// Initialises the ImageLoader singleton that getView draws with; GcmIntentService also
		// calls init on this singleton.
		ImageLoader.getInstance().init(config);
		
		new DatabaseHandler(ListActivity.this);
		AdView adView = (AdView)this.findViewById(R.id.adView);
		LinearLayout bottom =(LinearLayout)this.findViewById(R.id.bottombar);
		// With AD_ENABLE "true" in any case the bottom bar hides, otherwise the ad hides. With no
		// network the else branch below overrides both, so AD_ENABLE "TRUE" while offline still
		// ends with the ad hidden and the bottom bar shown.
		if(getResources().getString(R.string.AD_ENABLE).equalsIgnoreCase("true")){
			bottom.setVisibility(View.GONE);
		}
		else
		{
			adView.setVisibility(View.GONE);
		}
		if(DatabaseHandler.isNetworkAvailable(getApplicationContext())){
		AdRequest adRequest = new  AdRequest.Builder().build();
		adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
			bottom.setVisibility(View.VISIBLE);
		}
		
		
		// Shown as HTML in the form "NEWS :- MSG"; before any breaking news is stored, the
		// defaults give "- :- ".
		SharedPreferences spn =getSharedPreferences("BREAKING_NEWS", Context.MODE_PRIVATE);
		String news="-";
		spn.getString("NEWS", news);
		TextView br =(TextView)findViewById(R.id.brnews);
		br.setText(Html.fromHtml(spn.getString("NEWS", news) +" :- " + spn.getString("MSG", "")));
		br.setSelected(true);
		br.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ListActivity.this, NewsDetailsView.class);
				// Only the type goes with this intent; no news fields are attached.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new SampleAdapter(ListActivity.this);
		DatabaseHandler db =new DatabaseHandler(this);
	      // The table name must match the "Results" that GcmIntentService passes to addNews.
	      newsList =db.getAllNews("Results");
		// Items are added in list order, so an adapter position equals the index into newsList
		// that the click handler uses. Both must keep the same order.
		for (News item : newsList) {
			adapter.add(new SampleItem(item.getID(), item.getName(), item.getDate(), item.getLink(), item.getCode(), item.getSeen()));

		}
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(ListActivity.this,NewsDetailsView.class);
			
				intent.putExtra("link", newsList.get(position).getLink());
				// ilink takes getSeen, the same value each row loads as its image, and text takes
				// getCode.
				intent.putExtra("ilink", newsList.get(position).getSeen());
				intent.putExtra("text", newsList.get(position).getCode());
				intent.putExtra("date", newsList.get(position).getDate());
				intent.putExtra("tag", newsList.get(position).getName());
				intent.putExtra("type", 2);
				startActivity(intent);
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	

	
	/**
	 * Holds one row's values copied from a News; seen is the image URL that getView loads and
	 * skips when it is empty.
	 */
	private class SampleItem {
		public int id;
		public String name;
		public String date;
		public String link;
		public String code;
		public String seen;

		public SampleItem(int id, String name, String date, String link, String code,String iseen) {
			this.id = id;
			this.name = name;
			this.date = date;
			this.code = code;
			this.link = link;
			this.seen = iseen;

		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		String contactlink;
		Intent contacti;
		
		// Both menu cases still fall through to super.onOptionsItemSelected, whose result is
		// returned; any other id goes to super alone.
		switch (id){
		case R.id.action_contact:
			contactlink = getResources().getString(R.string.contact);
			  contacti = new Intent(ListActivity.this,CustomeWebView.class);
			 	  contacti.putExtra("link", contactlink);
			 	startActivity(contacti);
				break;
		case R.id.action_about:
			String aboutlink = getResources().getString(R.string.about);
			Intent abouti = new Intent(ListActivity.this,CustomeWebView.class);
			abouti.putExtra("link", aboutlink);
			startActivity(abouti);
			break;
		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	 private void show_dialoge(String title,View data) {
		   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListActivity.this);
		   alertDialogBuilder.setTitle(title);
		   alertDialogBuilder.setView(data);
		   
		   AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

	/**
	 * Built with layout id 0 because getView inflates its own row layout and never uses
	 * ArrayAdapter's default view.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {
		public SampleAdapter(Context context) {

			super(context, 0);
		}
		 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, so convertView is not reused.
			View view = inflater.inflate(R.layout.result_row, parent, false);
			if (view == null) {
				view = inflater
						.inflate(R.layout.result_row, parent, false);
			}
			
			// The item name goes into the view with id date, and the item date into the view with
			// id msg.
			TextView title =(TextView)view.findViewById(R.id.date);
			
	
			TextView date =(TextView)view.findViewById(R.id.msg);
			ImageView v=(ImageView)view.findViewById(R.id.img);
			try{
			
			// Name and date are set before the image link is read, so a null link throws inside
			// the try, leaving both texts shown but skipping the image and both fonts; an empty
			// link only skips the image.
			title.setText(Html.fromHtml(getItem(position).name));
			date.setText(getItem(position).date);
			Log.d("image", getItem(position).seen);
			if(getItem(position).seen.length()>0)
			ImageLoader.getInstance().displayImage(getItem(position).seen, v, options);
			
			title.setTypeface(myTypeface);
			date.setTypeface(myTypeface);
			date.setSelected(true);
			date.requestFocus();
			
			
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			return view;
		}

	}
	/**
	 * The View parameter fits the signature Android needs for a layout onClick handler; the
	 * clientlink resource opens in whatever app handles ACTION_VIEW.
	 */
	public void openHind(View v){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.clientlink)));
		startActivity(browserIntent);
	}

	/**
	 * Same as openHind, using the qrylink resource.
	 */
	public void openQry(View v){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.qrylink)));
		startActivity(browserIntent);
	}
	
}

/*
 * Fills the details layout with one news item's title, date, text and optional image. The values
 * come either from the stored breaking-news preferences or from intent extras. The Read more
 * button starts CustomeWebView with the item's link.
 */
package com.renlanix.makeinindia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One news item. The "type" extra 1 shows the breaking news that GcmIntentService stored in the
 * "BREAKING_NEWS" preferences; type 2 shows the extras that a ListActivity row passes.
 */
public class NewsDetailsView extends ActionBarActivity {
	/**
	 * Kept as a field so that the click listener built in onCreate can read the link chosen by
	 * either branch.
	 */
	String link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		Intent in = getIntent();
		String tag, date, text, ilink;
		// A missing type extra defaults to 2, so only an explicit 1 reads the preferences.
		if (in.getIntExtra("type", 2) == 1) {
			SharedPreferences sp = getSharedPreferences("BREAKING_NEWS", MODE_PRIVATE);
			// A missing preference reads as an empty string, so the views below never get null
			// from this branch.
			tag = sp.getString("NEWS", "");
			date = sp.getString("DATE", "");
			text = sp.getString("MSG", "");
			ilink = sp.getString("ILINK", "");
			link = sp.getString("LINK", "");
		} else {
			tag = in.getStringExtra("tag");
			date = in.getStringExtra("date");
			text = in.getStringExtra("text");
			ilink = in.getStringExtra("ilink");
			link = in.getStringExtra("link");
		}
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "gujarati.ttf");
		TextView title = (TextView) findViewById(R.id.title);
		// Title and body are parsed as HTML and drawn in the font from gujarati.ttf in the assets.
		// The date is set as plain text.
		title.setText(Html.fromHtml(tag));
		title.setTypeface(myTypeface);
		((TextView) findViewById(R.id.date)).setText(date);
		TextView body = (TextView) findViewById(R.id.text);
		body.setText(Html.fromHtml(text));
		body.setTypeface(myTypeface);
		// With a null or empty image link nothing is loaded, and the image view keeps whatever the
		// layout gives it.
		if (ilink != null && ilink.length() > 0)
			ImageLoader.getInstance().displayImage(ilink, (ImageView) findViewById(R.id.img));
		findViewById(R.id.readmore).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsDetailsView.this, CustomeWebView.class);
				intent.putExtra("link", link);
				startActivity(intent);
			}
		});
	}
}

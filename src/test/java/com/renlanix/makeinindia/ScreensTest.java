/*
 * Robolectric tests that drive ListActivity, NewsDetailsView and CustomeWebView and check what
 * they show and the intents they start. Data is put in place through PushTest.push, so the
 * database or the breaking-news preferences are filled the way the push service fills them before
 * each activity is built. text reads a TextView from the activity or from a given row view. next
 * takes the next activity intent that the shadow recorded.
 */
package com.renlanix.makeinindia;

import static com.renlanix.makeinindia.PushTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * With a null parent the id is looked up in the activity. A row built by the adapter is not
	 * attached to the activity, so it is searched directly.
	 */
	static String text(Activity activity, View parent, int id) {
		return ((TextView) (parent == null ? activity.findViewById(id) : parent.findViewById(id))).getText().toString();
	}

	static Intent next(Activity activity) {
		// Each call removes the intent it returns, so two calls in a row see two different starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherShowsLogoAndTicker() {
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		assertTrue(activity.getSupportActionBar().getCustomView() instanceof ImageView);
		// With nothing stored, the ticker shows "- :- ". A stored item gives name :- message, as
		// tickerOpensBreakingNews checks.
		assertEquals("- :- ", text(activity, null, R.id.brnews));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottombar).getVisibility());
	}

	@Test
	public void storedPushesAreListedAndRowTapOpensDetails() {
		push("type", "4", "tag", "First", "msg", "M1", "date", "D1", "link", "L1", "code", "", "ilink", "");
		push("type", "4", "tag", "Second", "msg", "M2", "date", "D2", "link", "L2", "code", "", "ilink", "");
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second push, so rows follow insertion order.
		View row = list.getAdapter().getView(1, null, list);
		// In a row, the date view holds the tag and the msg view holds the date, and these checks
		// pin that down.
		assertEquals("Second", text(activity, row, R.id.date));
		assertEquals("D2", text(activity, row, R.id.msg));
		assertEquals("First", text(activity, list.getAdapter().getView(0, null, list), R.id.date));

		// The row tap passes every field as an extra with type 2, which is the branch where
		// NewsDetailsView reads extras.
		list.performItemClick(row, 1, 1);
		Intent details = next(activity);
		assertEquals(NewsDetailsView.class.getName(), details.getComponent().getClassName());
		assertEquals(2, details.getIntExtra("type", 0));
		assertEquals("L2", details.getStringExtra("link"));
		assertEquals("", details.getStringExtra("ilink"));
		assertEquals("M2", details.getStringExtra("text"));
		assertEquals("D2", details.getStringExtra("date"));
		assertEquals("Second", details.getStringExtra("tag"));
	}

	@Test
	public void tickerOpensBreakingNews() {
		push("type", "1", "tag", "Breaking", "msg", "Story", "date", "D", "link", "L", "code", "C", "ilink", "");
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		assertEquals("Breaking :- Story", text(activity, null, R.id.brnews));
		activity.findViewById(R.id.brnews).performClick();
		// The intent the ticker started is used to build the details screen. The screen then shows
		// the same stored breaking news as the ticker.
		NewsDetailsView details = Robolectric.buildActivity(NewsDetailsView.class, next(activity)).setup().get();
		assertEquals("Breaking", text(details, null, R.id.title));
		assertEquals("D", text(details, null, R.id.date));
		assertEquals("Story", text(details, null, R.id.text));
	}

	@Test
	public void rowDetailsReadMoreOpensLinkInWebView() {
		Intent intent = new Intent().putExtra("type", 2).putExtra("tag", "T").putExtra("date", "D")
				.putExtra("text", "Body").putExtra("ilink", "").putExtra("link", "http://example.com/n");
		NewsDetailsView details = Robolectric.buildActivity(NewsDetailsView.class, intent).setup().get();
		assertEquals("T", text(details, null, R.id.title));
		assertEquals("D", text(details, null, R.id.date));
		assertEquals("Body", text(details, null, R.id.text));
		// Read more must forward the link extra unchanged to CustomeWebView.
		details.findViewById(R.id.readmore).performClick();
		Intent web = next(details);
		assertEquals(CustomeWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com/n", web.getStringExtra("link"));
	}

	@Test
	public void menuOpensContactAndAboutPages() {
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		// The contact item is checked only for its link extra. The about item must also target
		// CustomeWebView.
		shadowOf(activity).clickMenuItem(R.id.action_contact);
		assertEquals(activity.getString(R.string.contact), next(activity).getStringExtra("link"));
		shadowOf(activity).clickMenuItem(R.id.action_about);
		Intent about = next(activity);
		assertEquals(CustomeWebView.class.getName(), about.getComponent().getClassName());
		assertEquals(activity.getString(R.string.about), about.getStringExtra("link"));
	}

	@Test
	public void bottomBarViewsClientAndQueryLinks() {
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.bottombar);
		// The first two children of the bottom bar must put the client and query links from the
		// string resources into the data of the intents they start.
		bar.getChildAt(0).performClick();
		assertEquals(activity.getString(R.string.clientlink), next(activity).getDataString());
		bar.getChildAt(1).performClick();
		assertEquals(activity.getString(R.string.qrylink), next(activity).getDataString());
	}

	@Test
	public void webViewLoadsItsLink() {
		CustomeWebView activity = Robolectric.buildActivity(CustomeWebView.class,
				new Intent().putExtra("link", "http://example.com/page")).setup().get();
		// CustomeWebView sets its WebView as the whole content, so the WebView is the first child
		// of the content frame.
		WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://example.com/page", shadowOf(web).getLastLoadedUrl());
	}
}

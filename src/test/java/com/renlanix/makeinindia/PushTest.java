/*
 * Robolectric tests that feed push intents into GcmIntentService and check what it leaves behind:
 * notifications, rows in the Results table and the BREAKING_NEWS preferences. message builds an
 * intent from alternating keys and values, push runs it through a newly created service, and
 * opened takes the last intent saved in a notification's content PendingIntent. The checks pin how
 * the type extra routes a push. Type 1 stores breaking news, 2 opens CustomeWebView, 3 views the
 * link and 4 stores a row. A push with no type stores nothing and opens ListActivity.
 */
package com.renlanix.makeinindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Robolectric gives each test a fresh application, so the database, preferences and
	 * notification list are empty at the start of every test.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/** A push as GcmBroadcastReceiver hands it on; keys and values alternate. */
	static Intent message(String... keyValues) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Pairs are read two at a time. For example, message("tag", "T") puts one extra, tag = T,
		// and an odd count would index past the end of the array.
		for (int i = 0; i < keyValues.length; i += 2)
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		return intent;
	}

	static void handle(Intent intent) {
		// Each call builds and creates a new service, and it calls onHandleIntent directly,
		// without the receiver or a wake lock.
		Robolectric.buildService(GcmIntentService.class).create().get().onHandleIntent(intent);
	}

	static void push(String... keyValues) {
		handle(message(keyValues));
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	Notification onlyNotification() {
		// Fails the test unless exactly one notification was posted.
		assertEquals(1, notifications().size());
		return notifications().get(0);
	}

	Intent opened(Notification n) {
		Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
		// Takes the last of the intents saved in the PendingIntent.
		return intents[intents.length - 1];
	}

	@Test
	public void receiverHandsPushToService() {
		// sendBroadcast only queues the intent. Idling the main looper delivers it to
		// GcmBroadcastReceiver, which starts the service instead of handling the push. The test
		// then runs the started intent itself.
		app.sendBroadcast(message("type", "4", "tag", "T", "msg", "M", "date", "D", "code", "", "ilink", "")
				.addCategory("com.renlanix.makeinindia"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		handle(started);
		assertEquals("T", new DatabaseHandler(app).getAllNews("Results").get(0).getName());
	}

	@Test
	public void unknownMessageTypeIsIgnored() {
		// A message_type other than the plain message type must post no notification.
		push("message_type", "other", "tag", "T", "ilink", "");
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void type3ViewsLink() {
		push("type", "3", "tag", "T", "msg", "M", "date", "D", "link", "http://example.com/a");
		Intent opened = opened(onlyNotification());
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://example.com/a", opened.getDataString());
	}

	@Test
	public void type2OpensWebView() {
		push("type", "2", "tag", "T", "msg", "M", "date", "D", "link", "http://example.com/b");
		Intent opened = opened(onlyNotification());
		assertEquals(CustomeWebView.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://example.com/b", opened.getStringExtra("link"));
	}

	@Test
	public void linkPushesKeepTheirOwnTargets() {
		GcmIntentService service = Robolectric.buildService(GcmIntentService.class).create().get();
		service.onHandleIntent(message("type", "2", "tag", "A", "msg", "M", "date", "D", "link", "http://example.com/a"));
		service.onHandleIntent(message("type", "2", "tag", "B", "msg", "M", "date", "D", "link", "http://example.com/b"));
		// One service takes all three pushes. The checks show that the second link does not
		// replace the first notification's target, and that the untyped push, the third
		// notification, opens ListActivity.
		service.onHandleIntent(message("tag", "T", "msg", "M", "date", "D", "ilink", ""));
		assertEquals("http://example.com/a", opened(notifications().get(0)).getStringExtra("link"));
		assertEquals(ListActivity.class.getName(), opened(notifications().get(2)).getComponent().getClassName());
	}

	@Test
	public void pushWithoutImageKeyStillNotifies() {
		push("type", "4", "tag", "T", "msg", "M", "date", "D", "code", "");
		// A deleted-messages notice must post a notification too, and it must open ListActivity.
		push("message_type", GoogleCloudMessaging.MESSAGE_TYPE_DELETED, "total_deleted", "3");
		assertEquals(2, notifications().size());
		assertEquals(ListActivity.class.getName(), opened(notifications().get(1)).getComponent().getClassName());
	}

	@Test
	public void type1StoresBreakingNews() {
		// Breaking news goes to the preferences and not to the table, yet it still posts exactly
		// one notification.
		push("type", "1", "tag", "Breaking", "msg", "M", "date", "D", "link", "L", "code", "C", "ilink", "");
		assertEquals("Breaking", app.getSharedPreferences("BREAKING_NEWS", 0).getString("NEWS", null));
		assertEquals("M", app.getSharedPreferences("BREAKING_NEWS", 0).getString("MSG", null));
		assertNotNull(onlyNotification());
		assertTrue(new DatabaseHandler(app).getAllNews("Results").isEmpty());
	}

	@Test
	public void noTypeStoresNothingAndOpensList() {
		push("tag", "T", "msg", "M", "date", "D", "ilink", "");
		assertTrue(new DatabaseHandler(app).getAllNews("Results").isEmpty());
		assertTrue(app.getSharedPreferences("BREAKING_NEWS", 0).getAll().isEmpty());
		assertEquals(ListActivity.class.getName(), opened(onlyNotification()).getComponent().getClassName());
	}

	@Test
	public void imageLinkGetsCustomNotification() throws Exception {
		File image = new File(app.getCacheDir(), "news.png");
		FileOutputStream out = new FileOutputStream(image);
		// A 40 by 20 PNG written to the cache gives a file URL for ilink, so loading the image
		// needs no network. A width of 40 in the custom view shows that this bitmap was used.
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		push("type", "4", "tag", "T", "msg", "M", "date", "D", "code", "", "ilink", "file://" + image.getPath());
		android.view.View view = onlyNotification().contentView.apply(app, null);
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) view.findViewById(R.id.imgnoty)).getDrawable();
		assertEquals(40, picture.getBitmap().getWidth());
		assertNotNull(((ImageView) view.findViewById(R.id.notytext)).getDrawable());
	}
}

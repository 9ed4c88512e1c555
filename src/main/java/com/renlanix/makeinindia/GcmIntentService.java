package com.renlanix.makeinindia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

@SuppressLint("NewApi")
public class GcmIntentService extends IntentService {
	 /**
	  * Pre-incremented for every notification, so each one gets a new id (the first is 2) and none
	  * replaces an earlier one; a link notification's PendingIntent takes the same number as its
	  * request code, so it keeps its own link. Being static, the count restarts only when the
	  * process does.
	  */
	 public static int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	Intent intent;
	String mTitle;
    boolean is_web=false;
	TaskStackBuilder stackBuilder;
	PendingIntent pendingIntent =null;
	 private DisplayImageOptions options;
    public static final String TAG = "GCM Demo";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; message types not
             * handled here are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification(extras);
                
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification(extras);
            
            // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	    sendNotification(extras);
                    Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
    /**
     * Stores or saves the message depending on its type and posts it as a notification.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void sendNotification(Bundle msg) {
    	Log.d("RECIEVED", msg.toString());
    	is_web=false;
    	
    	// "type" must hold a decimal integer when present, or Integer.parseInt throws. 3 opens
    	// "link" in an external viewer, 2 opens it in CustomeWebView, 1 stores breaking news, and
    	// any other number saves the message to the "Results" table that ListActivity lists.
    	// Without "type" nothing is stored.
    	if(msg.getString("type")!=null){
    		
			if(Integer.parseInt(msg.getString("type"))==3)
			{
				is_web=true;
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getString("link")));
			}
			else if(Integer.parseInt(msg.getString("type"))==2)
			{
				is_web=true;
				intent = new Intent(this, CustomeWebView.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.putExtra("link", msg.getString("link"));
			}
			 else if(Integer.parseInt(msg.getString("type"))==1){
				 // ListActivity reads the NEWS and MSG keys of "BREAKING_NEWS" back for its
				 // ticker. commit() writes synchronously, which this worker thread can afford.
				 SharedPreferences sp =getSharedPreferences("BREAKING_NEWS", MODE_PRIVATE);
					SharedPreferences.Editor ed= sp.edit();
					ed.putString("NEWS", msg.getString("tag"));
					ed.putString("LINK", msg.getString("link"));
					ed.putString("MSG", msg.getString("msg"));
					ed.putString("CODE", msg.getString("code"));
					ed.putString("ILINK", msg.getString("ilink"));
					ed.putString("DATE", msg.getString("date"));
					ed.putString("TYPE", msg.getString("type"));
					ed.commit();	
			}
    	    else
    	    {
    	    	Log.d("IN DB ", msg.toString());
    	    	DatabaseHandler db =new DatabaseHandler(getApplicationContext());
    	    	// "Results" must match the table name ListActivity passes to getAllNews.
    	    	db.addNews(new News(msg.getString("tag"), msg.getString("date"), msg.getString("link"), msg.getString("msg"), msg.getString("code")),"Results");
    	    }
    	
    	}
			// There are three notification forms. Link types get a standard notification that
			// opens the link. A non-empty "ilink" gets a custom view with the downloaded image.
			// Anything else, a missing "ilink", "tag" or "date" included (as in a deleted-messages
			// or send-error event), gets a standard notification that opens ListActivity.
			if(is_web)
			{
        stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent);
        	// Adds the Intent that starts the Activity to the top of the stack

       PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                    ++NOTIFICATION_ID,
                    PendingIntent.FLAG_UPDATE_CURRENT
                );

         mNotificationManager = (NotificationManager)
              getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        	NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(getApplicationContext())
            .setSmallIcon(R.drawable.newnoty)
            .setContentTitle(Html.fromHtml(msg.getString("tag")))
            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getString("msg")))
            .setAutoCancel(true)
    		.setContentText(Html.fromHtml(msg.getString("date").concat(msg.getString("tag"))));
           
        	 mBuilder.setContentIntent(resultPendingIntent);
        	 mBuilder.setDefaults(Notification.DEFAULT_ALL);
             mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
			}
			else if(msg.getString("ilink", "").length()!=0){
				 Log.e("Bundle", msg.toString());
				        options = new DisplayImageOptions.Builder()
			            .cacheInMemory(true)
			            .cacheOnDisc(true)
			            .build();
			        ImageLoaderConfiguration config =
			            new ImageLoaderConfiguration.Builder(this)
			            .defaultDisplayImageOptions(options)
			            .build();
			        
			        // The loader must be initialised in this process before loadImageSync, and the
			        // service can run without any activity having done it.
			        ImageLoader.getInstance().init(config);
				    // Blocks until the image is fetched, which is why this must stay on the
				    // service thread.
				    Bitmap loadedImage =ImageLoader.getInstance().loadImageSync(msg.getString("ilink"),options);
		 	          
					@SuppressWarnings("static-access")
					NotificationManager mNotificationManager =
				            (NotificationManager) getSystemService(
				                    getApplicationContext().NOTIFICATION_SERVICE);

				        int icon = R.drawable.logo;
				        CharSequence tickerText = Html.fromHtml(msg.getString("tag"));

				        long when = System.currentTimeMillis();

				        Notification notification = new Notification(icon, tickerText, when);

				        // Custom layout: downloaded image plus the tag rendered with the Gujarati font
				        RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.notywidget);
				        contentView.setImageViewBitmap(R.id.imgnoty, loadedImage);
				        // RemoteViews cannot set a Typeface on a TextView, so the tag is drawn
				        // with the bundled font into a bitmap and shown as an image.
				        contentView.setImageViewBitmap(R.id.notytext,  buildUpdate(msg.getString("tag"),getApplicationContext()));
				        notification.contentView = contentView;
				        // bigContentView exists from API 16, matching the method's
				        // @TargetApi(JELLY_BEAN).
				        notification.bigContentView=contentView;
				        Intent notificationIntent = new Intent(this, ListActivity.class); 
				       
				        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				        		notificationIntent, 0);

				        notification.contentIntent = contentIntent;
				        // Plain assignment replaces any flags set before; only auto-cancel is
				        // kept.
				        notification.flags = Notification.FLAG_AUTO_CANCEL;
				        notification.defaults |= Notification.DEFAULT_LIGHTS;

				        notification.defaults |= Notification.DEFAULT_SOUND;

				        notification.defaults |= Notification.DEFAULT_VIBRATE;

				        mNotificationManager.notify(++NOTIFICATION_ID, notification);
			}		
			else	
			 {
				 Log.e("Bundle", msg.toString());
			        Intent mainIntent =new Intent(getApplicationContext(), ListActivity.class);
					stackBuilder = TaskStackBuilder.create(this);
					stackBuilder.addNextIntent(mainIntent);
			       	// Adds the Intent that starts the Activity to the top of the stack

			       PendingIntent resultPendingIntent =
			                stackBuilder.getPendingIntent(
			                    1,
			                    PendingIntent.FLAG_UPDATE_CURRENT
			                );
 
			         mNotificationManager = (NotificationManager)
			              getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

			        	 NotificationCompat.Builder mBuilder =
			            new NotificationCompat.Builder(getApplicationContext())
			            .setSmallIcon(R.drawable.newnoty)
			            .setContentTitle(Html.fromHtml(msg.getString("tag", "")))
			            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getString("msg")))
			            .setAutoCancel(true)
			    		.setContentText(Html.fromHtml(msg.getString("date", "").concat(msg.getString("tag", ""))));
			           
			        	 mBuilder.setContentIntent(resultPendingIntent);
			        	 mBuilder.setDefaults(Notification.DEFAULT_ALL);
			             mNotificationManager.notify(++NOTIFICATION_ID, mBuilder.build());
	
			 }


    }
    /**
     * Draws the text in white at 24 px with gujarati.ttf onto a bitmap 10 px narrower than the
     * screen and 100 px high. A 720 px wide display gives a 710x100 bitmap. Text that reaches
     * below 100 px falls outside the bitmap and is not shown.
     */
    static Bitmap buildUpdate(String text,Context context) {
    	Typeface tf = Typeface.createFromAsset(context.getAssets(), "gujarati.ttf");
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    	    Display display = wm.getDefaultDisplay();
    	    Point size = new Point();
    	    display.getSize(size);

        Bitmap alteredBitmap = Bitmap.createBitmap(size.x-10, 100,Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(alteredBitmap);

        TextPaint tp = new TextPaint();
        tp.setTypeface(tf);
        tp.setColor(Color.WHITE);
        tp.setTextSize(24);
        tp.setAntiAlias(true);
        StaticLayout sl =
        		new StaticLayout(text, tp, size.x-10, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        sl.draw(canvas);
 
        return alteredBitmap;
    }
}

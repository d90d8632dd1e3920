/*
 * Receives Firebase Cloud Messaging pushes while the session is logged in, copies the data payload
 * into instance fields and routes it by its "action" value. onMessageReceived turns the data map
 * into JSON and passes it to MakeNotification. That method fills the key fields, stores incoming
 * chat lines and then calls sendNotification, which deduplicates and opens a ride-request alert,
 * queues ad work, clears chat on cancellation, or posts a system notification. A blocking
 * foreground check then decides whether an ads page or a payment alert is also opened. Token
 * refreshes are saved to shared preferences and broadcast inside the process.
 */
package com.ixdevo.driver.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.app.api.duplicateidservice;
import com.app.service.Hearing_visualtask;
import com.app.service.ServiceRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixdevo.driver.AdsPage;
import com.ixdevo.driver.DriverAlertActivity;
import com.ixdevo.driver.NewTripAlert;
import com.ixdevo.driver.Pojo.ChatPojo;
import com.ixdevo.driver.PushNotificationAlert;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Splash;
import com.ixdevo.driver.Utils.ConnectionDetector;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.db.ChatDatabaseHelper;
import com.ixdevo.driver.qwikyservices.notificationdb;
import com.ixdevo.driver.qwikyservices.notificationdbcancelRide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String fields below are instance state of the service, so they carry over from one message
 * to the next for as long as this service object lives.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
	Context context;
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	/**
	 * A shared formatter for 12-hour time with an AM/PM marker: 14:05 formats as "02:05 PM", in
	 * the default locale.
	 */
	static SimpleDateFormat df_time = new SimpleDateFormat("hh:mm a");
	Bitmap remote_picture_reciver = null;
	/**
	 * Set from ads key1 or from a "title" key. sendNotification replaces it with a bold-wrapped
	 * Spanned, and nothing resets it between messages.
	 */
	CharSequence title = "";
	private ServiceRequest mRequest;
	private SessionManager session;
	/**
	 * Refreshed from the session's disable-person flag after each message handled while logged in.
	 */
	private boolean is_driver_handicap = false;
	private String driverID = "";
	private String driver_image = "";
	private String driverName = "";
	private String driverEmail = "";
	private String driverImage = "";
	private String driverRating = "";
	private String driverLat = "";
	private String driverLong = "";
	private String driverTime = "";
	private String rideID = "";
	private String driverMobile = "";
	private String driverCar_no = "";
	private String driverCar_model = "";
	private String key1 = "";
	private String key2 = "";
	private String key3 = "";
	private String key5 = "";
	private String key8 = "";
	private String key9 = "";
	private String message = "";
	private String cur_timestamp = "";
	private ChatDatabaseHelper chat_db;
	private String action = "";
	private String key4 = "";
	private String key11 = "";
	private String key6 = "";
	private String key7 = "";
	private String key10 = "";
	private ConnectionDetector cd;
	private Boolean isInternetPresent = false;
	private SQLiteDatabase dataBase;
	private String driver_id = "";
	String key12 = "";
	/**
	 * True only after an app-info response with status "1" whose response and info objects are
	 * both non-empty.
	 */
	private boolean isAppInfoAvailable = false;

	SessionManager sessionManager;

	/**
	 * Called if FCM registration token is updated. This may occur if the
	 * security of the previous token had been compromised. Note that this is
	 * called when the FCM registration token is initially generated so this is
	 * where you would retrieve the token.
	 */
	@Override
	public void onNewToken(String s) {
		// The token is saved first and then logged. Last, a "registrationComplete" broadcast
		// carrying the token goes out through LocalBroadcastManager, so only receivers in this
		// process get it.
		super.onNewToken(s);
		storeRegIdInPref(s);
		sendRegistrationToServer(s);
		Intent registrationComplete = new Intent("registrationComplete");
		registrationComplete.putExtra("token", s);
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
	}

	private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

	private static void sendRegistrationToServer(String token) {
		// only logs the token
		Log.d(TAG, "sendRegistrationToServer: " + token);
	}

	/**
	 * Reads the token that storeRegIdInPref wrote under "regId" in the "ah_firebase" preferences,
	 * and returns "" if none has been stored yet.
	 */
	public static String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ah_firebase", MODE_PRIVATE);
		String regId = prefs.getString("regId", "");
		if (regId.isEmpty()) {
			return "";
		}
		return regId;
	}


	/**
	 * apply() writes to disk in the background but updates the in-memory preferences at once, so
	 * getRegistrationId sees the new token immediately.
	 */
	private void storeRegIdInPref(String token) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("regId", token);
		editor.apply();
	}

	/**
	 * Both are filled only for the "ads" action, from key2 and key3.
	 */
	private String msg1;
	private String banner;

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// context is assigned here and every later method reads it, so MakeNotification and its
		// helpers must only run after these lines.
		sessionManager = new SessionManager(getApplicationContext());
		chat_db = new ChatDatabaseHelper(getApplicationContext());
		context = getApplicationContext();
		// Every message is dropped unless the session's logout value equals "login", ignoring
		// case.
		if (sessionManager.getApplogout().equalsIgnoreCase("login")) {

			Log.e(TAG, "From: " + remoteMessage.getFrom());

			if (remoteMessage == null)
				return;
			// Check if message contains a notification payload.
			if (remoteMessage.getNotification() != null) {
				Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
			}
			// Check if message contains a data payload.
			if (remoteMessage.getData().size() > 0) {
				Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
				try {
					Map<String, String> data = remoteMessage.getData();
					// FCM data is a Map of String to String, so every value in this JSON is a
					// string.
					JSONObject json = new JSONObject(data);
					Log.d("JSON_OBJECT", json.toString());
					MakeNotification(json);

				} catch (Exception e) {
					Log.d(TAG, "Exception: " + e.getMessage());
				}
			}

			if (sessionManager.getDisableperson()) {
				is_driver_handicap = true;
			} else {
				is_driver_handicap = false;
			}
		}

	}

	/**
	 * Fields set here are instance fields of the service, so a key missing from this payload keeps
	 * whatever value an earlier message left in it. Only keys actually present are overwritten,
	 * except key12 (the shared-ride mark), which a message without it clears.
	 */
	private void MakeNotification(JSONObject json) {
		try {

			if (json.has("action")) {
				action = json.getString("action");
			}
			if (json.has("message")) {
				message = json.getString("message");
			}
			if (json.has("key1")) {
				key1 = json.getString("key1");
			}
			if (json.has("key2")) {
				key2 = json.getString("key2");
			}
			if (json.has("key3")) {
				key3 = json.getString("key3");
			}
			if (json.has("key4")) {
				key4 = json.getString("key4");
			}
			if (json.has("key5")) {
				key5 = json.getString("key5");
			}
			if (json.has("key6")) {
				key6 = json.getString("key6");
			}
			if (json.has("key7")) {
				key7 = json.getString("key7");
			}
			if (json.has("key8")) {
				key8 = json.getString("key8");
			}
			if (json.has("key9")) {
				key9 = json.getString("key9");
			}
			if (json.has("key10")) {
				key10 = json.getString("key10");
			}
			if (json.has("key11")) {
				key11 = json.getString("key11");
			}
			if (json.has("key12")) {
				try {
					key12 = json.getString("key12");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				key12 = "";
			}
			// getString throws when key1, key2 or key3 is missing, which sends control to the
			// outer catch before any notification. If cur_timestamp is absent, the value from an
			// earlier message stays and is compared in sendNotification.
			if (action.equalsIgnoreCase("ads")) {
				title = json.getString("key1");
				msg1 = json.getString("key2");
				banner = json.getString("key3");
				if (json.has("cur_timestamp")) {
					cur_timestamp = json.getString("cur_timestamp");
				}
			}

			// This check runs after the ads block, so a "title" key overrides the ads title.
			if (json.has("title")) {
				title = json.getString("title");
			}
			// This copy carries message, action, key1 to key11 and ride_id only. key12 and title are not
			// included, so code reading json_passanger cannot see them.
			JSONObject json_passanger = new JSONObject();
			json_passanger.put("message", message);
			json_passanger.put("action", action);
			json_passanger.put("key1", key1);
			json_passanger.put("key2", key2);
			json_passanger.put("key3", key3);
			json_passanger.put("key4", key4);
			json_passanger.put("key5", key5);
			json_passanger.put("key6", key6);
			json_passanger.put("key7", key7);
			json_passanger.put("key8", key8);
			json_passanger.put("key9", key9);
			json_passanger.put("key10", key10);
			json_passanger.put("key11", key11);
			// opt returns null when ride_id is absent and putOpt then adds nothing, so
			// json_passanger has ride_id only if the message did. The ride_cancelled branch checks
			// for it.
			json_passanger.putOpt("ride_id", json.opt("ride_id"));


			// getString throws if desc, voice_timing, ride_id or sender_ID is missing. The outer
			// catch then also skips sendNotification. The line is stored as sender "OTHER" with a
			// time such as "09:41 PM".
			if ("dectar_chat".equalsIgnoreCase(action)) {
				Calendar cal = Calendar.getInstance();
				String createdAt = df_time.format(cal.getTime());
				String chat_msg = json.getString("desc");
				String voice_timing = json.getString("voice_timing");
				String ride_id = json.getString("ride_id");
				chat_db.addChat(new ChatPojo(chat_msg, "OTHER", createdAt, "0", ride_id, voice_timing));
				final Intent i = new Intent();
				i.setAction("com.conversation.incoming");
				// The broadcast carries an empty chat_msg and the sender id. The text itself is
				// only in the chat database.
				i.putExtra("chat_msg", "");
				i.putExtra("sender_id", json.getString("sender_ID"));
				context.sendBroadcast(i);
			}


			// This runs before the foreground check for every action, so ride requests, ad work
			// and cancellations are handled whether or not the app is visible.
			sendNotification(message, json_passanger);
			// get() blocks this thread until doInBackground returns the foreground result.
			AsyncTask<Context, Void, Boolean> execute = new ForegroundCheckTask().execute(context);
			boolean foreground = execute.get().booleanValue();
			if (foreground) {

				// In the foreground, only "ads" does more here: AdsPage opens with key1 as title
				// and the message.
				if (action.equalsIgnoreCase("ads")) {
					Intent intent = new Intent(context, AdsPage.class);
					intent.putExtra("AdsTitle", key1);
					intent.putExtra("AdsMessage", message);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} else {
				// In the background, only "payment_paid" does more here.
				if (sessionManager == null || !sessionManager.isLoggedIn()) {
					return;
				} else {
					System.out.println("----------push notification------" + json_passanger);
					if ("payment_paid".equalsIgnoreCase(action)) {
						if (json.has("ride_id")) {
							String ride_id = json.getString("ride_id");
							chat_db.clearTable(ride_id);
						}
						// session was assigned by sendNotification earlier in this same call. The
						// four ordered broadcasts ask those screens to finish before the alert
						// opens with key1 as RideId.
						session.setonRide(false);
						final Intent i2 = new Intent();
						i2.setAction("com.finish.OtpPage");
						context.sendOrderedBroadcast(i2, null);

						final Intent i3 = new Intent();
						i3.setAction("com.finish.PaymentPage");
						context.sendOrderedBroadcast(i3, null);

						final Intent i5 = new Intent();
						i5.setAction("com.finish.tripsummerydetail");
						context.sendOrderedBroadcast(i5, null);

						final Intent intent = new Intent();
						intent.setAction("com.finish.PushNotificationAlert");
						context.sendOrderedBroadcast(intent, null);

						Intent intent1 = new Intent(context, PushNotificationAlert.class);
						intent1.putExtra("Message", json_passanger.getString("message"));
						intent1.putExtra("Action", json_passanger.getString("action"));
						intent1.putExtra("RideId", json_passanger.getString("key1"));
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent1);

					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hearing_visualtask is started with no extras, so the message reaches it only through the
	 * session.
	 */
	private void startvoice(String message) {
		sessionManager.setHearing_ridemessage(message);
		Intent intent = new Intent(getApplicationContext(), Hearing_visualtask.class);
		startService(intent);

	}

	/**
	 * Deduplicates ride requests by the pair (key10, key1) in notificationtbb. On the first
	 * sighting the pair is inserted, and DriverAlertActivity opens with the full JSON if
	 * notificationdb's getRideRequestCount for that key1 is at most 3. For example, a repeat with
	 * the same key10 and key1 gives count 1, so nothing happens.
	 */
	private void rideRequest(String message) {
		String jsonmsg = "";
		String unique_noty_id = "";
		try {
			JSONObject json2 = new JSONObject(message);
			// A missing key10 is stored as "", so all such messages with the same key1 collapse
			// into one row.
			if(json2.has("key10")){
				unique_noty_id = json2.getString("key10");
			}else{
				unique_noty_id = "";
			}
			if (json2.has("key1")) {
				jsonmsg = json2.getString("key1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		notificationdb lookupDb = new notificationdb(this);
		dataBase = lookupDb.getWritableDatabase();
		// Bound parameters keep the payload values out of the SQL text.
		Cursor c1 = dataBase.rawQuery("SELECT * FROM notificationtbb WHERE uniqueid = ? AND jsonmsg = ?", new String[]{unique_noty_id, jsonmsg});
		int count = 0;
		if (c1.moveToFirst()) {
			do {
				++count;
			} while (c1.moveToNext());
		}
		c1.close();
		lookupDb.close();
		if (count == 0) {
			notificationdb db = new notificationdb(this);
			dataBase = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("jsonmsg", jsonmsg);
			values.put("uniqueid", unique_noty_id);
			dataBase.insert("notificationtbb", null, values);

			int ride_count = db.getRideRequestCount(jsonmsg);
			db.close();
			// The insert above happens before this count is read, so the count includes the
			// current request.
			if (ride_count <= 3) {
				try {
					Intent i = new Intent(getApplicationContext(), DriverAlertActivity.class);
					i.putExtra("EXTRA", message);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	/**
	 * Opens a cancellation alert unless notificationtbb in the cancel-ride database already has a
	 * row whose uniqueid equals key1. This method only reads that table and never adds a row.
	 * Without key1 the lookup uses "" and the alert gets empty Message and Action extras.
	 */
	private void rideRequestcancel(String message) {
		String message1 = "";
		String action = "";
		String key1 = "";
		try {
			JSONObject json2 = new JSONObject(message);
			// action and message are only read when key1 is present
			if (json2.has("key1")) {
				key1 = json2.getString("key1");
				action = json2.getString("action");
				message1 = json2.getString("message");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		notificationdbcancelRide cancel_ride_db = new notificationdbcancelRide(this);
		dataBase = cancel_ride_db.getWritableDatabase();
		Cursor c1 = dataBase.rawQuery("SELECT * FROM notificationtbb WHERE uniqueid = ?", new String[]{key1});
		int count = 0;
		if (c1.moveToFirst()) {
			do {
				++count;
			} while (c1.moveToNext());
		}
		c1.close();
		cancel_ride_db.close();
		if (count == 0) {
			System.out.println("----cancel_ride--------Fcm---");
			Intent intent1 = new Intent(context, PushNotificationAlert.class);
			intent1.putExtra("Message", message1);
			intent1.putExtra("Action", action);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
		}
	}

	private boolean isriderequest = false;

	/**
	 * Create and show a simple notification containing the received FCM
	 * message.
	 *
	 * @param messageBody   FCM message body received.
	 * @param messageObject FCM message data received.
	 */
	private void sendNotification(String messageBody, JSONObject messageObject) {
		// The id returned here is discarded.
		createID();
		Intent intent = null;
		// A fresh session is created on every call. MakeNotification's payment branch and
		// postRequest_applaunch read this field, so it must be set before them.
		session = new SessionManager(context);
		session.setNotificationStatus("");

		// "Share" in key12 resets ontripboards to "0" so the check below passes. Otherwise the
		// request is shown only while ontripboards is not "1". The early return means a ride
		// request never posts a system notification.
		if ("ride_request".equalsIgnoreCase(action)) {
			sessionManager.setoneminuteaway(true);
			{
				if (key12.equals("Share")) {
					sessionManager.setontripboards("0");
				}
			}
			{
				if (session.getApplogout().equalsIgnoreCase("login")) {
					if (!session.getontripboards().equals("1")) {
						rideRequest(messageObject.toString());
					}
				}
			}

			return;
		} else if ("new_trip".equalsIgnoreCase(action)) {
			// The app-info request runs asynchronously and does not hold back the intent built
			// below. Without a connection only a toast appears, and the notification is still
			// posted.
			cd = new ConnectionDetector(context);
			isInternetPresent = cd.isConnectingToInternet();
			System.out.println("kim---first");
			if (isInternetPresent) {
				postRequest_applaunch("https://api.rideservice.example/v1/api/get-app-info");
			} else {
				Alert(context.getResources().getString(R.string.alert_sorry_label_title), context.getResources().getString(R.string.alert_nointernet));
			}
			System.out.println("kim---third");
			// Only key1, key3 to key7 and key10 are passed on. key2, key8 and key9 are not.
			intent = new Intent(context, NewTripAlert.class);
			intent.putExtra("Message", message);
			intent.putExtra("Action", action);
			intent.putExtra("Username", key1);
			intent.putExtra("Mobilenumber", key3);
			intent.putExtra("UserImage", key4);
			intent.putExtra("UserRating", key5);
			intent.putExtra("RideId", key6);
			intent.putExtra("UserPickuplocation", key7);
			intent.putExtra("UserPickupTime", key10);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if ("ads".equalsIgnoreCase(action)) {
			// An ad whose cur_timestamp equals the session's current timestamp is skipped.
			// Otherwise the timestamp is stored and the payload is queued for duplicateidservice
			// with job id 1. intent stays null, so no notification follows.
			if (session.getcurrenttimestamp().equals(cur_timestamp)) {
				return;
			} else {
				session.setadminnotiifation(cur_timestamp);
				final Intent jobIntent1;
				jobIntent1 = new Intent(context, duplicateidservice.class);
				jobIntent1.putExtra("messageObject", messageObject.toString());
				duplicateidservice.enqueueWork(context, duplicateidservice.class, 1, jobIntent1);
			}

		} else if ("ride_cancelled".equalsIgnoreCase(action)) {
			// Clears the ride's stored chat, marks the driver off-ride and may open the cancel
			// alert. intent stays null, so the method returns below without a notification.
			if (messageObject.has("ride_id")) {
				try {
					String ride_id = messageObject.getString("ride_id");
					chat_db.clearTable(ride_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			session.setonRide(false);
			System.out.println("----cancel_ride--------linsteningFcm---");
			rideRequestcancel(messageObject.toString());
		} else {
			// Any other action posts a notification that opens Splash with "ad" and "push" set to
			// "false".
			intent = new Intent(context, Splash.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ad", "false");
			intent.putExtra("push", "false");
		}
		if (intent == null) {
			return;
		}
		// setFlags replaces all earlier flags, including FLAG_ACTIVITY_NEW_TASK from the new_trip
		// branch, with CLEAR_TOP alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (isriderequest) {
			context.startActivity(intent);
		} else {
			// Request code 0 with FLAG_CANCEL_CURRENT cancels the pending intent held by an
			// earlier notification from this call and replaces it with this one.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Resources resources = context.getResources();
			// Without a title the bold app name is used. In both cases the plain text is wrapped
			// in HTML bold tags and parsed.
			if (title.equals("")) {
				title = Html.fromHtml("<b>" + getApplicationContext().getString(R.string.app_name) + "</b> ");
			} else {
				title = Html.fromHtml("<b>" + title + "</b> ");
			}

			Notification.Builder builder = null;

			// From Android O on, a notification needs a channel, so the builder uses id "1", which
			// is created below. There the channel's default importance governs, and setPriority
			// only affects older versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String CHANNEL_ID = "1";// The id of the channel.

				builder = new Notification.Builder(context, CHANNEL_ID);
				builder
						.setContentIntent(pIntent)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
						.setTicker(title)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true)
						.setContentTitle(title)
						.setLights(Color.RED, 100, 2000)
						.setPriority(Notification.PRIORITY_HIGH)
						.setContentText(messageBody);

			} else {
				builder =
						new Notification.Builder(context);
				builder
						.setContentIntent(pIntent)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
						.setTicker(title)
						.setWhen(System.currentTimeMillis())
						.setAutoCancel(true)
						.setContentTitle(title)
						.setLights(Color.RED, 100, 2000)
						.setPriority(Notification.PRIORITY_HIGH)
						.setContentText(messageBody);
			}
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel that already exists only updates its name, so repeating this
				// on each notification is harmless.
				NotificationChannel notificationChannel = new NotificationChannel("1", context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
				notificationManager.createNotificationChannel(notificationChannel);
			}
			Random random = new Random();
			// nextInt(61) gives 0 to 60, so the id falls in 20 to 80. A new id usually keeps
			// earlier notifications from being replaced, but two can collide.
			int m = random.nextInt(61) + 20;
			notificationManager.notify(m, builder.build());

			// Remove the notification after some time
			if (action.equalsIgnoreCase("ride_request")) {
				removeNotification(NOTIFICATION_ID, notificationManager);
			}
		}
	}

	/**
	 * Cancels the given id 20000 ms later on the main looper. The Runnable keeps the manager
	 * reference until then.
	 */
	private void removeNotification(final int notificationId, final NotificationManager notificationManager) {
		Handler handler = new Handler(Looper.getMainLooper());
		long delayInMilliseconds = 20000;

		handler.postDelayed(new Runnable() {
			public void run() {
				notificationManager.cancel(notificationId);
			}
		}, delayInMilliseconds);
	}

	/**
	 * Builds day, hour, minute and second digits. On day 25 at 14:03:09 it returns 25140309, and
	 * the largest possible value, 31235959, fits in an int.
	 */
	public int createID() {
		Date now = new Date();
		int id = Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
		return id;
	}

	/*App Launce postrequest*/
	private void postRequest_applaunch(String Url) {
		System.out.println("-------------Splash App Information Url----------------" + Url);
		HashMap<String, String> user = session.getUserDetails();
		driver_id = user.get("driverid");
		HashMap<String, String> jsonParams = new HashMap<String, String>();
		jsonParams.put("user_type", "driver");
		jsonParams.put("id", driver_id);
		mRequest = new ServiceRequest(context);
		mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
			@Override
			public void onCompleteListener(String response) {
				String outputlanguage = "";
				System.out.println("-------------Splash App Information Response----------------" + response);
				try {
					JSONObject object = new JSONObject(response);
					String status = object.getString("status");
					String xmppUrl = "";
					String xmppHost = "";
					String appID = "";
					// getString throws on any missing key listed, even those whose values are
					// discarded, so all of them must be present. A throw skips to the catch, and
					// nothing is applied.
					if (status.equalsIgnoreCase("1")) {
						JSONObject response_object = object.getJSONObject("response");
						if (response_object.length() > 0) {
							JSONObject object_jobject = response_object.getJSONObject("info");
							if (object_jobject.length() > 0) {
								object_jobject.getString("site_contact_mail");
								object_jobject.getString("customer_service_number");
								object_jobject.getString("site_url");
								xmppUrl = object_jobject.getString("xmpp_host_url");
								xmppHost = object_jobject.getString("xmpp_host_name");
								appID = object_jobject.getString("app_identity_name");
								object_jobject.getString("server_mode");
								object_jobject.getString("site_mode");
								object_jobject.getString("site_mode_string");
								object_jobject.getString("site_url");
								driver_image = object_jobject.getString("driver_image");
								driverName = object_jobject.getString("driver_name");
								outputlanguage = object_jobject.getString("lang_code");

								isAppInfoAvailable = true;
							} else {
								isAppInfoAvailable = false;
							}
						} else {
							isAppInfoAvailable = false;
						}
					} else {
						isAppInfoAvailable = false;
					}

					if (status.equalsIgnoreCase("1") && isAppInfoAvailable) {
						Locale myLocale;
						session.getLanaguage();
						// "es" selects Spanish, and every other code, including "en", selects
						// English. updateConfiguration switches the application resources to that
						// locale.
						switch (outputlanguage) {
							case "en":
								myLocale = new Locale("en");
								session.setlamguage("en", "en");
								break;
							case "es":
								myLocale = new Locale("es");
								session.setlamguage("es", "es");
								break;
							default:
								myLocale = new Locale("en");
								session.setlamguage("en", "en");
								break;
						}
						Locale.setDefault(myLocale);
						Configuration config = new Configuration();
						config.locale = myLocale;
						context.getApplicationContext().getResources().updateConfiguration(config, context.getApplicationContext().getResources().getDisplayMetrics());
						session.setXmpp(xmppUrl, xmppHost);
						session.setAgent(appID);
						session.setdriver_image(driver_image);
						session.setdriverNameUpdate(driverName);
						System.out.println("kim---second");
					} else {
						// Shown when the status is not "1" or the response or info object is
						// empty.
						Toast.makeText(context, "BAD URL", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorListener() {
				Toast.makeText(context, "https://api.rideservice.example/", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * A service has no window for a dialog and FCM calls it on a worker thread, so the alert is a
	 * toast posted to the main thread.
	 */
	private void Alert(String title, final String alert) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, alert, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Scans the running services for one whose class name matches. Since Android O,
	 * getRunningServices reports only the caller's own services.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass, AppCompatActivity context) {
		ActivityManager manager = (ActivityManager) (context).getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns true only if a process named like this package has foreground importance. A null
	 * process list counts as not in the foreground.
	 */
	class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {
			final Context context = params[0].getApplicationContext();
			return isAppOnForeground(context);
		}

		private boolean isAppOnForeground(Context context) {
			ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}
			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.importance ==
						ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
						appProcess.processName.equals(packageName)) {
					return true;
				}
			}
			return false;
		}
	}
}

/*
 * Routes incoming XMPP packets by the "action" field of their URL-encoded JSON body. Chat text is
 * saved locally, broadcast inside the app, and shown as a notification when the chat screen is not
 * open. Ride events clear stored chat, update session flags and open alert activities, while ads
 * are filtered by timestamp and queued to duplicateidservice. Video-call events post to a server
 * endpoint and open VideoActivity from its reply. onHandleChatMessage is the single entry point
 * and passes the same parsed JSONObject to private helpers, each reading its own keys, and fields
 * such as dataBase, rideID and cur_timestamp keep their values between calls.
 */
package com.app.xmpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.app.api.duplicateidservice;
import com.app.service.Hearing_visualtask;
import com.app.service.ServiceRequest;
import com.ixdevo.driver.AdsPage;
import com.ixdevo.driver.DriverAlertActivity;
import com.ixdevo.driver.Helper.GEODBHelper;
import com.ixdevo.driver.NewTripAlert;
import com.ixdevo.driver.Pojo.ChatPojo;
import com.ixdevo.driver.PushNotificationAlert;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.chat.ChatActivity;
import com.ixdevo.driver.db.ChatDatabaseHelper;
import com.ixdevo.driver.quickstart.activity.VideoActivity;
import com.ixdevo.driver.qwikyservices.notificationdb;
import com.ixdevo.driver.qwikyservices.notificationdbcancelRide;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatHandler
{

    /**
     * Overwritten by each chat message that is shown as a notification; it is the ride id placed
     * in that notification's intent.
     */
    private String rideID;
    /**
     * A second SessionManager, separate from session. Both are created in the constructor, and the
     * handler reads and writes through both.
     */
    SessionManager sessionManager;
    /**
     * Kept as a field, so an "ads" message without cur_timestamp is compared using the value left
     * by the previous ads message.
     */
    private String cur_timestamp = "";
    /**
     * Refreshed from the session at the start of every handled message.
     */
    private boolean is_driver_handicap = false;
    /**
     * Reassigned by rideRequest and rideCancelled each time they open a database helper.
     */
    private SQLiteDatabase dataBase;
    /**
     * Chat table helper. Incoming chat lines are added here, and ride events clear entries through
     * it.
     */
    ChatDatabaseHelper db;

    private Context context;

    private SessionManager session;
    private GEODBHelper myDBHelper;

    /**
     * Builds every helper from the given context. A database or session opened here lives as long
     * as this handler.
     */
    public ChatHandler(Context context) {
        this.context = context;
        session = new SessionManager(context);
        myDBHelper=new GEODBHelper(context);
        sessionManager=new SessionManager(context);
        db = new ChatDatabaseHelper(context);

    }

    /**
     * Static, so all instances share one 12-hour formatter. In an English locale 15:07 is
     * formatted as "03:07 PM", the time stored with each incoming chat line.
     */
    static SimpleDateFormat df_time = new SimpleDateFormat("hh:mm a");


    /**
     * Acts only when the logout flag reads "login" and the session is logged in. Otherwise the
     * message is dropped. An action not listed below falls through with no effect. Any exception
     * is printed and ends handling, and steps already done are kept.
     */
    public void onHandleChatMessage(Message message)
    {
        // A guard on "login" runs before the logged-in check, so both must pass before the body is
        // even decoded.
        if (session.getApplogout().equalsIgnoreCase("login"))
        {

            if (session.isLoggedIn())
            {

                try
                {
                    if(sessionManager.getDisableperson()){
                        is_driver_handicap=true;
                    }else {
                        is_driver_handicap=false;
                    }

                    // The body is URL-decoded before JSON parsing, so "+" becomes a space and %XX
                    // sequences become UTF-8 characters. A null body throws here and lands in the
                    // catch below.
                    String str = URLDecoder.decode(message.getBody(), "UTF-8");
                    System.out.println("----------jai1---Xmpp response---------------------"+str);
                    JSONObject messageObject = new JSONObject(str);

                    // get current time to add
                    Calendar calander = Calendar.getInstance();
                    // The time stored is the receipt time on this device, not a time sent by the
                    // other party.
                    String time = df_time.format(calander.getTime());


                    // The cast and lookup throw if "action" is missing or is not a string, which
                    // ends handling before any branch runs.
                    String action = (String) messageObject.get("action");


                    if(action.equalsIgnoreCase("dectar_chat")){

                       String appStatus = (String) sessionManager.getAppStatus().get("appStatus");

                        String message_text = messageObject.getString("desc");
                        String vc_status = messageObject.getString("voice_timing");
                        String store_ride_id = messageObject.getString("ride_id");
                        String sender_id = messageObject.getString("sender_ID");


                        // The chat line is stored before the screen check, so it is saved whether
                        // or not a notification is posted.
                        db.addChat(new ChatPojo(message_text, "OTHER", time, "0", store_ride_id, vc_status));




                        // When the chat screen reports itself open, no notification is built and
                        // every notification from this app is cancelled, including ride ones.
                        if (sessionManager.getOnchat()) {

                            JSONObject object = new JSONObject(str);
                            System.out.println("----------messageObject------" + messageObject);
                            String key = object.getString("desc");

                            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

                        } else {

                            rideID = messageObject.getString("ride_id");

                            Intent intent = new Intent(context, ChatActivity.class);
                            // "sender_id" and "fromfirebase" both carry the sender id into
                            // ChatActivity.
                            intent.putExtra("Ride_id", rideID);
                            intent.putExtra("sender_id", sender_id);

                            intent.putExtra("fromfirebase", sender_id);
                            if (sessionManager == null) {

                                sessionManager = new SessionManager(context);

                            }

                                  /* notification badge set for event*/
                            sessionManager.setchatNotify("1");

                            // Any running ChatActivity is finished before the notification is
                            // posted.
                            if(ChatActivity.chat_activity != null)
                                ChatActivity.chat_activity.finish();

                            // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier chat
                            // pending intent, so a tap opens the extras of the newest message.
                            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            Notification mNotify;

                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            Resources res = context.getResources();
                            // From Android O a channel is required. Creating the existing "chat"
                            // channel again does not change its importance. Lights and priority
                            // are only set on the older path because the channel governs them
                            // here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = new NotificationChannel("chat", "chatChannel", NotificationManager.IMPORTANCE_HIGH);
                                notificationManager.createNotificationChannel(notificationChannel);
                                Notification.Builder builder = new Notification.Builder(context,"chat");
                                builder.setContentIntent(contentIntent)
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                                        .setTicker(message_text)
                                        .setColor(context.getResources().getColor(R.color.app_color))
                                        .setWhen(System.currentTimeMillis())
                                        .setAutoCancel(true)
                                        .setContentTitle(context.getResources().getString(R.string.app_name))
                                        .setContentText(message_text);
                                // getNotification is the deprecated form of build() and returns
                                // the same finished Notification.
                                mNotify = builder.getNotification();
                            }else{
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                                builder.setContentIntent(contentIntent)
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                                        .setTicker(message_text)
                                        .setColor(context.getResources().getColor(R.color.app_color))
                                        .setWhen(System.currentTimeMillis())
                                        .setAutoCancel(true)
                                        .setContentTitle(context.getResources().getString(R.string.app_name))
                                        .setLights(Color.RED, 100, 2000)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                                        .setContentText(message_text);
                                mNotify = builder.getNotification();
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Looks up the platform's "right_icon" view id. getIdentifier
                                // returns 0 when the id is absent, and each RemoteViews is checked
                                // for null because any of them may be unset.
                                int resId = res.getIdentifier("right_icon", "id",
                                        android.R.class.getPackage().getName());
                                if (resId != 0) {
                                    if (mNotify.contentView != null) {
                                        mNotify.contentView.setViewVisibility(resId,
                                                View.INVISIBLE);
                                    }
                                    if (mNotify.headsUpContentView != null)
                                        mNotify.headsUpContentView.setViewVisibility(resId,
                                                View.INVISIBLE);
                                    if (mNotify.bigContentView != null)
                                        mNotify.bigContentView.setViewVisibility(resId,
                                                View.INVISIBLE);
                                }
                            }

                            mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
                            // DEFAULT_ALL adds the default sound, vibration and lights on top of
                            // the builder settings.
                            mNotify.defaults |= Notification.DEFAULT_ALL;
                            // Fixed id 0 means each new chat notification replaces the previous
                            // one instead of stacking.
                            notificationManager.notify(0, mNotify);
                        }

                        // Sent once for every chat message, open chat screen or not. The package
                        // restriction limits delivery to receivers inside this app.
                        Intent intent = new Intent();
                        intent.setAction("com.conversation.incoming");
                        intent.setPackage(context.getPackageName());
                        // The whole decoded JSON text is sent, not only the "desc" field.
                        intent.putExtra("chat_msg", str);
                        intent.putExtra("sender_id", sender_id);
                        context.sendBroadcast(intent);

                    }else if ("ride_request".equalsIgnoreCase(action))
                    {
                        System.out.println("XM----Ride Request From XMPP");
                        // Set for every ride request, before the share and duplicate checks below.
                        sessionManager.setoneminuteaway(true);

                        if (messageObject.has("key12"))
                        {

                            // Only the exact, case-sensitive value "Share" keeps stored chat. Any
                            // other value, or a missing key12, calls clearTable with an empty
                            // argument instead.
                            if (((String) messageObject.get("key12")).equals("Share"))
                            {

                                sessionManager.setontripboards("0");
                            }
                            else
                            {
                                db.clearTable("");

                            }
                        }else {
                            db.clearTable("");

                        }


                        if (session.getApplogout().equalsIgnoreCase("login"))
                        {

                            // A ride request is ignored while the on-trip value read from session
                            // is "1".
                            if (!session.getontripboards().equals("1")) {

                                rideRequest(str);

                            }

                        }
                    }
                    else if ("driver_document_verify".equalsIgnoreCase(action))
                    {
                        updatedocumentverify(messageObject);
                    }
                    else if ("ride_cancelled".equalsIgnoreCase(action))
                    {

                        // ride_id is optional. Without it the chat is left alone, but the ride
                        // flag is still reset and the alert path still runs.
                        if (messageObject.has("ride_id")) {
                            String ride_id = messageObject.getString("ride_id");
                            db.clearTable(ride_id);
                        }
                        session.setonRide(false);
                        System.out.println("----cancel_ride--------linsteningXmpp---");

                        rideCancelled(messageObject);
                    }
                    else if ("drop_location_changed".equalsIgnoreCase(action))
                    {
                        droplocationchanged(messageObject);
                    }
                    else if ("payment_paid".equalsIgnoreCase(action))
                    {
                        paymentPaid(messageObject);
                    }
                    else if ("new_trip".equalsIgnoreCase(action))
                    {
                        newTripAlert(messageObject);
                    }
                    else if ("ads".equalsIgnoreCase(action))
                    {
                        if (messageObject.has("cur_timestamp")) {
                            cur_timestamp = messageObject.getString("cur_timestamp");
                        }

                        /* Skip duplicate notifications */
                        if (session.getcurrenttimestamp().equals(cur_timestamp))
                        {
                            //Ignore Notification Alert
                        } else {

                            /* Set timestamp for Duplication */
                            session.setadminnotiifation(cur_timestamp);

                            Intent intent = new Intent(context, duplicateidservice.class);
                            intent.putExtra("messageObject",messageObject.toString());
                            // The whole message is passed as JSON text under job id 1.
                            duplicateidservice.enqueueWork(context, duplicateidservice.class, 1, intent);
                        }

                    }
                    else if ("ride_completed".equalsIgnoreCase(action))
                    {

                        if (messageObject.has("ride_id")) {
                            String ride_id = messageObject.getString("ride_id");
                            db.clearTable(ride_id);
                        }
                        // Ride and waiting state are reset before the alert is launched, so they
                        // stay reset even if a key read in rideCompleted throws.
                        session.setonRide(false);
                        myDBHelper.insertDriverStatus("0");
                        session.setWaitingStatus("0");
                        session.setWaitingTime("0");
                        rideCompleted(messageObject);
                    }
                    else if (action.equalsIgnoreCase("video_call"))
                    {
                       // The POST and the start of the call screen happen later in a callback, so
                       // errors there never reach the catch in this method.
                       videoCallRequest(messageObject);
                    }
                    else if (action.equalsIgnoreCase("video_call_cut"))
                    {
                        videoCallRequestDisconnect(messageObject);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The text reaches Hearing_visualtask only through the session, because the service intent
     * carries no extras.
     */
    private void startvoice(String ride_message)
    {
        sessionManager.setHearing_ridemessage(ride_message);
        Intent in_service = new Intent(context, Hearing_visualtask.class);
        context.startService(in_service);

    }

    /**
     * A finish broadcast goes out before the request, then the driver id from session details is
     * posted as a "driver" user with the message's ride_id.
     */
    private void videoCallRequest(JSONObject messageObject) throws Exception{
        Intent intent = new Intent();
        intent.setAction("com.package.finish.video_call");
        context.sendBroadcast(intent);

        HashMap<String, String> user = session.getUserDetails();
        String name = user.get("drivername");
        String image = user.get("driverimage");
        String  driverid = user.get("driverid");
         String  userid = session.getOppponentUserid();

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id",driverid);
        map.put("user_type","driver");
        map.put("ride_id",messageObject.getString("ride_id"));

        ServiceRequest mServiceRequest = new ServiceRequest(context);
        // The ServiceRequest listener receives the reply. Only status "1" opens the call, any
        // other status shows a "Failed" toast, and onErrorListener does nothing.
        mServiceRequest.makeServiceRequest("https://api.example/v1/api/video-call", Request.Method.POST, map, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("-------------change password Response----------------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject object1= object.getJSONObject("response");
                        String identity= object1.getString("identity");
                        String token= object1.getString("token");
                        String secondary_identity= object1.getString("secondary_identity");
                        String room_name= object1.getString("room_name");
                        Intent intent = new Intent();
                        intent.setAction("com.package.finish.video_call");
                        context.sendBroadcast(intent);

                        String driverid = sessionManager.getUserDetails().get("driverid");

                        Intent intent1 = new Intent(context, VideoActivity.class);
                        // These fields come from the original XMPP message, so a missing
                        // prof_image, name, id or type throws here and is caught below. The
                        // activity is then not started.
                        intent1.putExtra("ProfileImage",messageObject.getString("prof_image"));
                        intent1.putExtra("ProfileName",messageObject.getString("name"));
                        intent1.putExtra("RideID",messageObject.getString("ride_id"));
                        //-------Incoming Call--------
                        intent1.putExtra("UserID",messageObject.getString("id"));
                        // DriverID and the room name and token come from the server reply, not
                        // from the message.
                        intent1.putExtra("DriverID",secondary_identity);
                        intent1.putExtra("IncomingType",messageObject.getString("type"));
                        intent1.putExtra("Type","Incoming");
                        intent1.putExtra("roomname",room_name);
                        intent1.putExtra("token",token);

                        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an
                        // Activity.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    private void videoCallRequestDisconnect(JSONObject messageObject)throws Exception {
        Intent intent = new Intent();
        intent.setAction("com.package.finish.video_call");
        context.sendBroadcast(intent);
    }

    /**
     * Shows the ride alert at most once per (key10, key1) pair. If parsing fails, both values stay
     * empty and that empty pair is what gets checked and stored.
     */
    private void rideRequest(String message) {

        String unique_noty_id = "";
        String jsonmsg = "";
        int count = 0;

        try {
            JSONObject messageObject = new JSONObject(message);

            if (messageObject.has("key10")) {
                unique_noty_id = messageObject.getString("key10");
            } else {
                unique_noty_id = "";
            }
            if (messageObject.has("key1")) {
                jsonmsg = messageObject.getString("key1");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        notificationdb noty_cls = new notificationdb(context);
        dataBase = noty_cls.getWritableDatabase();

        Cursor c = dataBase
                .rawQuery(
                        "SELECT * FROM notificationtbb WHERE uniqueid =? AND jsonmsg=?",
                        new String[]{unique_noty_id, jsonmsg});

        // The loop counts every matching row, the same as c.getCount(). Any non-zero count means
        // the request was already seen.
        if (c.moveToFirst()) {
            do {
                count++;
            } while (c.moveToNext());
        }
        // The cursor is closed before its helper so the query finishes on an open database.
        c.close();
        noty_cls.close();

        System.out.println("Request from xmpp");
        if (count == 0) {

            // A new helper is opened because the one above was closed after the lookup.
            noty_cls = new notificationdb(context);
            dataBase = noty_cls.getWritableDatabase();

            ContentValues values1 = new ContentValues();

            values1.put("jsonmsg", jsonmsg);
            values1.put("uniqueid", unique_noty_id);

            dataBase.insert("notificationtbb", null, values1);

            // The count is read after the insert. Example: if getRideRequestCount returns 4 for
            // this key1, the row is still stored but no alert opens.
            int ride_count = noty_cls.getRideRequestCount(jsonmsg);
            noty_cls.close();

            if (ride_count <= 3) {
                try {
                    Intent intent = new Intent(context, DriverAlertActivity.class);
                    intent.putExtra("EXTRA", message);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    private void rideCompleted(JSONObject messageObject) throws Exception{
        System.out.println("----jai1----------ride_completed"+messageObject);


        Intent intent1 = new Intent(context, PushNotificationAlert.class);
        intent1.putExtra("Message", messageObject.getString("message"));
        intent1.putExtra("Action", messageObject.getString("action"));
        intent1.putExtra("ride", messageObject.getString("key1"));
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    /**
     * key1 is the ride id checked against a separate cancel-notification database. It is read
     * first, so a message without key1 throws before any query.
     */
    private void rideCancelled(JSONObject messageObject) throws Exception{

        String rideId=messageObject.getString("key1");

        String unique_noty_id = rideId;
        int count = 0;

        notificationdbcancelRide noty_cls = new notificationdbcancelRide(context);
        dataBase = noty_cls.getWritableDatabase();

        Cursor c = dataBase
                .rawQuery(
                        "SELECT * FROM notificationtbb WHERE uniqueid =?",
                        new String[]{unique_noty_id});
        if (c.moveToFirst()) {
            do {
                count++;
            } while (c.moveToNext());
        }
        c.close();
        noty_cls.close();

        // The cancel alert opens only when no row with that uniqueid exists, and this method
        // itself adds no row.
        if (count == 0) {

            System.out.println("----cancel_ride--------Xmpp---");

            Intent intent1 = new Intent(context, PushNotificationAlert.class);
            intent1.putExtra("Message", messageObject.getString("message"));
            intent1.putExtra("Action", messageObject.getString("action"));
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }



    }

    /**
     * The broadcast is limited to this app's package and carries key1 as the driver id.
     */
    private void updatedocumentverify(JSONObject messageObject) throws Exception{

        System.out.println("----jai1----------ride_completed"+messageObject);

        Intent intent = new Intent();
        intent.putExtra("driverid", messageObject.getString("key1"));
        intent.putExtra("Message", messageObject.getString("message"));
        intent.setAction("com.update.driververification");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);

    }


    /**
     * Reads key1, key3 and key4 as ride id, amount and currency code. Any missing key throws
     * before the activity starts.
     */
    private void receiveCash(JSONObject messageObject) throws Exception
    {
        System.out.println("rideId----------------xmpp"+messageObject.getString("key1"));
        Intent intent1 = new Intent(context, PushNotificationAlert.class);
        intent1.putExtra("Message", messageObject.getString("message"));
        intent1.putExtra("Action", messageObject.getString("action"));
        intent1.putExtra("amount", messageObject.getString("key3"));
        intent1.putExtra("RideId", messageObject.getString("key1"));
        intent1.putExtra("Currencycode", messageObject.getString("key4"));

        System.out.println("currncyputex---------------"+messageObject.getString("key4"));
        System.out.println("amountputex---------------"+messageObject.getString("key3"));
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    /**
     * All keys are read before startActivity, so a missing key1 or message shows nothing.
     */
    private void droplocationchanged(JSONObject messageObject) throws Exception
    {
        System.out.println("rideId-----droplocationchanged-----------xmpp"+messageObject.getString("key1"));
        Intent intent1 = new Intent(context, PushNotificationAlert.class);
        intent1.putExtra("Message", messageObject.getString("message"));
        intent1.putExtra("Action", messageObject.getString("action"));
        intent1.putExtra("RideId", messageObject.getString("key1"));
        System.out.println("key1---------------"+messageObject.getString("key1"));
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    /**
     * Same extras as a drop-location change without the log lines, and key1 is passed as RideId.
     */
    private void paymentPaid(JSONObject messageObject) throws Exception
    {
        Intent intent1 = new Intent(context, PushNotificationAlert.class);
        intent1.putExtra("Message", messageObject.getString("message"));
        intent1.putExtra("Action", messageObject.getString("action"));
        intent1.putExtra("RideId", messageObject.getString("key1"));
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    /**
     * The key numbers map to fields in order: key1 name, key3 mobile, key4 image, key5 rating,
     * key6 ride id, key7 pickup location, key10 pickup time. All are required.
     */
    private void newTripAlert(JSONObject messageObject) throws Exception
    {
        System.out.println("---------------inside new trip------------------");
        Intent intent1 = new Intent(context, NewTripAlert.class);
        intent1.putExtra("Message", messageObject.getString("message"));
        intent1.putExtra("Action", messageObject.getString("action"));
        intent1.putExtra("Username", messageObject.getString("key1"));
        intent1.putExtra("Mobilenumber", messageObject.getString("key3"));
        intent1.putExtra("UserImage", messageObject.getString("key4"));
        intent1.putExtra("UserRating", messageObject.getString("key5"));
        intent1.putExtra("RideId", messageObject.getString("key6"));
        intent1.putExtra("UserPickuplocation", messageObject.getString("key7"));
        intent1.putExtra("UserPickupTime", messageObject.getString("key10"));
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    /**
     * key1 and key2 are required. key3 is added as the banner only when present, so AdsPage may
     * get no banner extra.
     */
    private void display_Ads(JSONObject messageObject) throws Exception
    {
        Intent i = new Intent(context, AdsPage.class);
        i.putExtra("AdsTitle", messageObject.getString("key1"));
        i.putExtra("AdsMessage",  messageObject.getString("key2"));
        if(messageObject.has("key3"))
            i.putExtra("AdsBanner", messageObject.getString("key3"));

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}

/*
 * Runs a background service that starts a location component and forwards each fix it receives to
 * the app's own receivers. Each onStartCommand replaces the current
 * BrirotoLocationUpdatesComponent with a new one. On the start action it puts the service in the
 * foreground with an "Online" notification that carries the time. On the stop action it stops the
 * component, leaves the foreground and stops the service. Fixes reach onLocationUpdate, and
 * sendMessage stores and broadcasts them, while onDestroy stops the component again and sets
 * isServiceDestroyed.
 */
package com.ixdevo.driver.tripdetailspackage

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.IBinder

import com.ixdevo.driver.R
import com.ixdevo.driver.qwikyservices.BrirotoLocationUpdatesComponent

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class locationretrievekotlin : Service(), BrirotoLocationUpdatesComponent.ILocationProvider {
    var builder: Notification.Builder? = null
    var currentLat = 0.0
    var currentLong = 0.0
    var isServiceDestroyed = false
    var locationUpdatesComponent: BrirotoLocationUpdatesComponent? = null
    var mNotificationManager: NotificationManager? = null
    var mcontext: Context? = null
    var myContext: Context? = null
    var NOTIFICATION_CHANNEL_ID = ""
    var notify_string = ""
    var TAG: String = locationretrievekotlin::class.java.simpleName

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * Every start, including the stop action, creates and starts a new location component. The
     * intent action then picks between the start and stop paths. A sticky restart passes a null
     * intent, which takes neither path.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The previous component is stopped before it is replaced, so repeated starts do not leave
        // an older component still sending updates.
        locationUpdatesComponent?.onStop()
        // The service implements ILocationProvider and is handed to the component, and its fixes
        // come back through onLocationUpdate.
        locationUpdatesComponent = BrirotoLocationUpdatesComponent(this)
        locationUpdatesComponent!!.onCreate(this)
        myContext = applicationContext

        if (intent?.action == "com.truiton.foregroundservice.action.startforeground") {
            builder = Notification.Builder(this)
            mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val c: Calendar = Calendar.getInstance()
                val currentTime: Date = c.getTime()
                // The "hh:mm:ss a" pattern is a 12-hour clock with a marker in the default locale;
                // 14:05:09 becomes "02:05:09 PM" after the app name and the Online text.
                val date = SimpleDateFormat("hh:mm:ss a").format(currentTime)
                notify_string = getString(R.string.app_name) + " " + getString(R.string.Online) + " " + date

                // The channel id is kept in a field so that the stop path can delete the same
                // channel.
                NOTIFICATION_CHANNEL_ID = "LOCATION_UPDATE_FOREGROUND_SERVICES_ID"
                val name: CharSequence = "LOCATION_UPDATE_FOREGROUND_SERVICE_NAME"
                // Low importance lets the notification show without sound.
                val importance = NotificationManager.IMPORTANCE_LOW
                val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance)
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.enableVibration(false)
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

                mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                assert(mNotificationManager != null)
                if (mNotificationManager != null) {
                    mNotificationManager!!.createNotificationChannel(notificationChannel)
                }

                builder!!.setContentTitle(resources.getString(R.string.Online))
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    .setTicker(notify_string)
                    .setContentText(notify_string)
                    .setAutoCancel(true)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(false)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build()

                // Both branches use notification id 1, so a repeated start action replaces the
                // visible notification instead of adding another one.
                startForeground(1, builder!!.build())
            } else {
                // Below Android O there are no notification channels, so this builder is given no
                // channel id.
                notify_string = getString(R.string.app_name) + " " + getString(R.string.Online) + " " + SimpleDateFormat("hh:mm:ss a").format(Calendar.getInstance().getTime())
                val builder = Notification.Builder(baseContext)
                        .setContentTitle(getString(R.string.Online))
                        .setSmallIcon(R.mipmap.ic_launcher)
                builder.setContentText(notify_string)
                startForeground(1, builder.build())
            }
        } else if (intent?.action == "com.truiton.foregroundservice.action.stopforeground") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (locationUpdatesComponent != null) {
                    locationUpdatesComponent!!.onStop()
                }

                isServiceDestroyed = true
                // Passing true also removes the foreground notification.
                stopForeground(true)
                stopSelf()

                // mNotificationManager is set only by a start action in this service instance, so
                // a stop without an earlier start skips the channel deletion.
                if (null != mNotificationManager) {
                    if (mNotificationManager != null) mNotificationManager!!.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID)
                }
            } else {
                if (locationUpdatesComponent != null) {
                    locationUpdatesComponent!!.onStop()
                }

                isServiceDestroyed = true
                stopForeground(true)
                stopSelf()
            }
        }
        // START_STICKY asks the system to recreate the service if its process is killed while it
        // is started; that restart arrives as the null-intent case.
        return START_STICKY
    }

    /**
     * This runs on every teardown, including after the stop action has already stopped the
     * component, so the component's onStop can run twice in one stop.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (locationUpdatesComponent != null) {
            if (locationUpdatesComponent != null) locationUpdatesComponent!!.onStop()
        }

        stopForeground(true)
        isServiceDestroyed = true
    }

    override fun onLocationUpdate(location: Location?) {
        if (location != null) {
            sendMessage(location)
        }
    }

    /**
     * setPackage limits the broadcast to receivers in this app; the extras are latitude and
     * longitude as doubles and LEVEL_DATA as the string "1".
     */
    private fun sendMessage(location: Location?) {
        if (location != null) {
            // currentLat and currentLong keep the last fix; they stay 0.0 until the first non-null
            // location arrives.
            currentLat = location.getLatitude()
            currentLong = location.getLongitude()

            val intent = Intent()
            intent.setAction("GET_SIGNAL_STRENGTH")
            intent.setPackage(packageName)
            intent.putExtra("latitude", currentLat)
            intent.putExtra("longitude", currentLong)
            intent.putExtra("LEVEL_DATA", "1")
            sendBroadcast(intent)
        }
    }
}

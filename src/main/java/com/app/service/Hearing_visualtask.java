/*
 * A started service that shows the stored hearing ride message as a long toast, then stops itself
 * at once; it offers no binding.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.ixdevo.driver.Utils.SessionManager;

/**
 * For a driver with a hearing disability: shows the ride message stored with
 * setHearing_ridemessage, then stops.
 */
public class Hearing_visualtask extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, new SessionManager(this).getHearing_ridemessage(), Toast.LENGTH_LONG).show();
        stopSelf();
        // Not sticky: if the process is killed, the service is not restarted to show the message
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

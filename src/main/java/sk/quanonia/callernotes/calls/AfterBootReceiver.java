/*
 * Starts AfterBootService when this receiver gets a broadcast, choosing the start call by Android
 * version; AfterBootService does the actual work.
 */
package sk.quanonia.callernotes.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import sk.quanonia.callernotes.AndroidVersion;

public class AfterBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("##################", "AfterBootReceiver");
        Intent serviceIntent = new Intent(context, AfterBootService.class);
        // From Oreo on, a service started from the background must be started with
        // startForegroundService, and AfterBootService must then call startForeground soon after
        // it is created.
        if (AndroidVersion.isOreoOrHigher()) {
            Log.i("##################", "AfterBootReceiver - start foreground service");
            context.startForegroundService(serviceIntent);
        } else {
            Log.i("##################", "AfterBootReceiver - background service");
            context.startService(serviceIntent);
        }
    }
}

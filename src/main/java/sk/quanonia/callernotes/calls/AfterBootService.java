/*
 * Short-lived service that AfterBootReceiver starts. All of its work runs in onCreate: on Oreo and
 * above it first enters the foreground, then starts CallStateService and NotificationListener if
 * Utils reports either as not running, and finally removes its notification and stops itself.
 */
package sk.quanonia.callernotes.calls;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import sk.quanonia.callernotes.AndroidVersion;
import sk.quanonia.callernotes.Utils;

public class AfterBootService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("##################", "AfterBootService");
        if (AndroidVersion.isOreoOrHigher()) {
            Notification n = Utils.createNotification(this);
            // startForeground is needed because AfterBootReceiver used startForegroundService on
            // these versions; FloatingWindow uses the same notification id 1.
            startForeground(1, n);
        }

        //run CallStateService service
        if (!Utils.isMyServiceRunning(CallStateService.class, this)) {
            Log.i("##################", "AfterBootService - start background CallStateService");
            startService(new Intent(this, CallStateService.class));
        }

        if (!Utils.isMyServiceRunning(NotificationListener.class, this)) {
            Log.i("##################", "AfterBootService - start background NotificationListenerService");
            startService(new Intent(this, NotificationListener.class));
        }

        // The boot work is done in onCreate. The foreground notification is dropped afterwards,
        // and the service stops itself.
        if (AndroidVersion.isOreoOrHigher()) {
            Log.i("##################", "AfterBootService - stop foreground service");
            stopForeground(true);
        } else {
            Log.i("##################", "AfterBootService - stop background service");
        }
        // Stopping this service does not stop the two services it started, because they were
        // started and not bound.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

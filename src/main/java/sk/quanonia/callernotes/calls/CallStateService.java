/*
 * Keeps one PhoneStateReceiver registered for phone state broadcasts while the service lives: it
 * registers in onCreate and unregisters in onDestroy.
 */
package sk.quanonia.callernotes.calls;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class CallStateService extends Service {

    /**
     * Static, so the same receiver instance is registered and later unregistered, and one instance
     * is reused when the service is created again.
     */
    private static final PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("##################", "CallStateService - started");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneStateReceiver, intentFilter);
        Log.i("##################", "CallStateService - PhoneStateReceiver registered");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(phoneStateReceiver);
        Log.i("##################", "CallStateService - PhoneStateReceiver unregistered");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

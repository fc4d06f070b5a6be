/*
 * Handles phone state broadcasts below Pie, where NotificationListener takes no action. A ringing
 * call, or an off-hook call when Settings allows it, shows the note for the number through
 * CallUtils, and the idle state closes FloatingWindow.
 */
package sk.quanonia.callernotes.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import sk.quanonia.callernotes.AndroidVersion;
import sk.quanonia.callernotes.Settings;

public class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * The flag is static so that every receiver instance shares it. It keeps an answered call,
     * which goes from RINGING to OFFHOOK, from showing the note twice, until IDLE clears it.
     */
    private static boolean noteShown = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Call state broadcasts are handled here only on Android versions lower than Pie
        if (AndroidVersion.isLowerThenPie()) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // Broadcasts without the number extra are skipped, except the idle one that ends a call.
            if (intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) || TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {

                switch (state) {
                    case "RINGING":
                        // Phone is ringing
                        if (!noteShown) {
                            noteShown = true;
                            CallUtils.showNote(context, incomingNumber);
                        }
                        break;

                    case "OFFHOOK":
                        // Outgoing call
                        if (!noteShown && Settings.isOutgoingCallOn(context)) {
                            noteShown = true;
                            // showNote looks up the contact name for this number before it
                            // searches for the note.
                            CallUtils.showNote(context, incomingNumber);
                        }
                        break;

                    case "IDLE":
                        // Call ended
                        context.stopService(new Intent(context, FloatingWindow.class));
                        noteShown = false;
                        break;
                }
            }
        }
    }
}

/*
 * Listens for call state changes through TelephonyManager. For a ringing call, or an off-hook one
 * when Settings allows it, it starts FloatingWindow with the text and id of the note matching the
 * number and the colours from preferences; an idle state stops FloatingWindow. start must run
 * before stop, because stop uses the TelephonyManager that start obtains.
 */
package sk.quanonia.callernotes.calls;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import sk.quanonia.callernotes.NoteUtils;
import sk.quanonia.callernotes.Settings;
import sk.quanonia.callernotes.database.Note;

public class CallHelper {
    private TelephonyManager telephonyManager;
    private PhoneStateListener callStateListener;
    private Context context;

    public CallHelper(Context context) {
        this.context = context;
        callStateListener = new CallStateListener();
    }

    public void start() {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * If start was never called, telephonyManager is still null here and this call throws
     * NullPointerException.
     */
    public void stop() {
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private class CallStateListener extends PhoneStateListener {

        /**
         * Nothing starts when no note matches the number. Unlike CallUtils.showNote, the colours
         * always come from preferences, never from the note itself.
         */
        private void showNote(String phoneNumber) {
            Note userNote = NoteUtils.getNoteByPhoneNumber(phoneNumber);
            if (userNote != null) {
                Intent serviceIntent = new Intent(context, FloatingWindow.class);
                serviceIntent.putExtra(FloatingWindow.MESSAGE, userNote.getNoteText());
                serviceIntent.putExtra(Settings.PREF_NOTE_BACKGROUND_COLOR, Settings.getNoteBackogroundColor(context));
                serviceIntent.putExtra(Settings.PREF_NOTE_TEXT_COLOR, Settings.getNoteTextColor(context));
                serviceIntent.putExtra(NoteUtils.NOTE_ID, userNote.getId());
                // From Oreo on, the service is started as a foreground one; FloatingWindow calls
                // startForeground in its onCreate to match.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Every idle state stops FloatingWindow, even when no note was shown; stopping a
            // service that is not running has no effect.
            if (state == TelephonyManager.CALL_STATE_IDLE) { // Call ending
                context.stopService(new Intent(context, FloatingWindow.class));

            } else if (state == TelephonyManager.CALL_STATE_RINGING) { // Incoming call
                showNote(incomingNumber);

            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) { // Outgoing
                // Show note only if it is turned on in preferences
                if (Settings.isOutgoingCallOn(context)) {
                    // An answered incoming call goes from RINGING to OFFHOOK, so with this
                    // preference on, showNote runs twice; the second start command makes
                    // FloatingWindow rebuild its popup.
                    showNote(incomingNumber);
                }
            }
        }
    }
}

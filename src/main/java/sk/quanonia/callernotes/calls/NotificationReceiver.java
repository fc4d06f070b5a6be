/*
 * Reads the notification_event extra from a received broadcast and does nothing further with it.
 */
package sk.quanonia.callernotes.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String event = intent.getStringExtra("notification_event");
	}
}

/*
 * On Pie and above, watches notifications posted by dialer apps. The first such notification while
 * no note is shown starts a note through CallUtils.showNote, using the notification title as both
 * the number and the name. The removal of a dialer notification stops FloatingWindow one second
 * later. A static noteShown flag makes showing and closing alternate.
 */
package sk.quanonia.callernotes.calls;

import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

import sk.quanonia.callernotes.AndroidVersion;
import sk.quanonia.callernotes.Utils;

public class NotificationListener extends NotificationListenerService {

	private static boolean noteShown = false;

	public NotificationListener() {
		super();
	}

	private List<String> dialersPackageName = new ArrayList<>();

	/**
	 * The package list is fetched lazily and fetched again while it is empty, so an empty result
	 * from Utils is retried on each notification.
	 */
	private List<String> getDialersPackageName() {
		if (dialersPackageName == null || dialersPackageName.size() == 0) {
			dialersPackageName = Utils.getPackagesOfDialerApps(this);
		}

		return dialersPackageName;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Show note while "walking calls" notification is active - Android Pie or higher
		if (AndroidVersion.isPieOrHigher() && sbn != null ) {
			if (getDialersPackageName().contains(sbn.getPackageName()) && !noteShown) {
				Notification notification = sbn.getNotification();
				String phoneNumber = notification.extras.getString("android.title");
				CallUtils.showNote(this, phoneNumber, phoneNumber);
				noteShown = true;
			}
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		// Close note when "walking call" notification dissapeared  - Android Pie or higher
		if (AndroidVersion.isPieOrHigher() && sbn != null) {
			if (getDialersPackageName().contains(sbn.getPackageName()) && noteShown) {
				// noteShown is reset only when the delayed stop runs, so a dialer notification
				// posted during that second shows no new note.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						stopService(new Intent(NotificationListener.this, FloatingWindow.class));
						noteShown = false;
					}
				}, 1000);
			}
		}
	}
}

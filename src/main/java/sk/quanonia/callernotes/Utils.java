package sk.quanonia.callernotes;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.NotificationCompat;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the screens and the call services.
 */
public class Utils {

    private static final String NOTIFICATION_CHANNEL_ID = "callernotes";

    /**
     * Strips accents and keeps case, e.g. "Čaj" becomes "Caj". Null reads as an empty string.
     */
    public static String normalizeString(String s) {
        if (s == null) {
            return "";
        }
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}", "");
    }

    /**
     * The notification a foreground service shows. On Oreo and above its channel is created first.
     */
    public static Notification createNotification(Context context) {
        if (AndroidVersion.isOreoOrHigher()) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_edit)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .build();
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Packages of the apps that handle ACTION_DIAL, the ones whose call notifications show a note.
     */
    public static List<String> getPackagesOfDialerApps(Context context) {
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_DIAL), 0)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }
}

/*
 * Tests how phone events turn into starting and stopping the floating note: PHONE_STATE broadcasts
 * below Pie, dialer notifications, the CallHelper listener and the boot path that starts the
 * services. Each test saves notes, triggers an event and then reads the shadow application's
 * queues of started and stopped services, taking entries in order. reset clears both static
 * noteShown flags and sets the colour preferences, and restoreSdk puts back the SDK level that
 * some tests change.
 */
package sk.quanonia.callernotes.calls;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import sk.quanonia.callernotes.Settings;
import sk.quanonia.callernotes.TestContacts;
import sk.quanonia.callernotes.database.Note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallHandlingTest {
    /**
     * Read once when the class loads, so that tests which change SDK_INT can restore it.
     */
    private static final int SDK = Build.VERSION.SDK_INT;
    /**
     * The caller number used in broadcasts and notifications; TestContacts names it jana novakova.
     */
    static final String NUMBER = "+421900123456";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Before
    public void reset() {
        // These static flags live on between tests in one run, so each test starts as if no note
        // is shown.
        ReflectionHelpers.setStaticField(PhoneStateReceiver.class, "noteShown", false);
        ReflectionHelpers.setStaticField(NotificationListener.class, "noteShown", false);
        Settings.getSharedPreferences(app).edit().clear()
                .putInt(Settings.PREF_NOTE_BACKGROUND_COLOR, 0xFF000011)
                .putInt(Settings.PREF_NOTE_TEXT_COLOR, 0xFF000022).commit();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
    }

    /**
     * Saves an activated note edited now; FloatingWindowTest uses it too.
     */
    static Note note(String name, String number, String text, int background, int textColor, boolean onetime) {
        Note note = new Note(name, number, text, true, background, textColor, onetime);
        note.setLastEdited(new Date());
        note.save();
        return note;
    }

    private void belowPie() {
        // Level 27 is set before CallStateService is created; phoneStateFromPieOnShowsNothing
        // shows that at the default level the broadcast starts nothing.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        Robolectric.buildService(CallStateService.class).create();
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
        // Idling lets the receiver handle the broadcast before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(Class<?> service) {
        // Each call takes one entry off the started-services queue, so calls must follow the start
        // order.
        Intent intent = shadowApp.getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertStopped() {
        assertEquals(FloatingWindow.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void ringingBelowPieShowsTheNoteOnceAndIdleClosesIt() {
        Note note = note("Jana", NUMBER, "Invoice", 0xFF0000AA, 0, false);
        belowPie();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        Intent intent = nextStarted(FloatingWindow.class);
        assertEquals("Invoice", intent.getStringExtra(FloatingWindow.MESSAGE));
        // The note has its own background but text colour 0, so the intent carries the note's
        // background and the preference text colour.
        assertEquals(0xFF0000AA, intent.getIntExtra("pref_note_background_color", 0));
        assertEquals(0xFF000022, intent.getIntExtra("pref_note_text_color", 0));
        assertEquals(note.getId(), intent.getLongExtra("NOTE_ID", -1));

        // A second ring while the note is shown starts nothing; IDLE then stops FloatingWindow and
        // allows the next ring to show it again.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(shadowApp.getNextStartedService());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertStopped();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        nextStarted(FloatingWindow.class);
        // An IDLE broadcast without a number must still close the window and allow the next ring
        // to show the note.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertStopped();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        nextStarted(FloatingWindow.class);
    }

    @Test
    public void contactNameWinsOverTheNumber() {
        // Peter's note has the caller's number, but TestContacts names that number "jana
        // novakova", which matches the "Jana Nováková" note only if case and accents are ignored;
        // that note must win.
        note("Peter", NUMBER, "By number", 0, 0, false);
        note("Jana Nováková", "+421911000000", "By name", 0, 0, false);
        Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
        belowPie();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("By name", nextStarted(FloatingWindow.class).getStringExtra(FloatingWindow.MESSAGE));
    }

    @Test
    public void offhookShowsTheNoteOnlyWhileOutgoingCallsAreOn() {
        note("Jana", NUMBER, "Invoice", 0, 0, false);
        belowPie();
        // With outgoing calls switched off an OFFHOOK state starts nothing; once switched on, the
        // same state shows the note.
        Settings.getSharedPreferences(app).edit().putBoolean(Settings.PREF_OUTGOING_CALL_SWITCH, false).commit();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(shadowApp.getNextStartedService());
        Settings.getSharedPreferences(app).edit().putBoolean(Settings.PREF_OUTGOING_CALL_SWITCH, true).commit();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals("Invoice", nextStarted(FloatingWindow.class).getStringExtra(FloatingWindow.MESSAGE));
    }

    @Test
    public void numberWithoutNoteStartsNothing() {
        note("Jana", "+421911000000", "Other", 0, 0, false);
        belowPie();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void dialerNotificationShowsTheNoteAndItsRemovalClosesItASecondLater() {
        note("Jana", NUMBER, "Invoice", 0, 0, false);
        // A package counts as a dialer here because it has an activity for ACTION_DIAL;
        // com.example.other does not.
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, new IntentFilter(Intent.ACTION_DIAL));
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();

        listener.onNotificationPosted(notification("com.example.other"));
        listener.onNotificationRemoved(notification("com.example.other"));
        assertNull(shadowApp.getNextStartedService());
        // Two seconds pass after the other package's removal and still no stop, so its
        // notifications are ignored completely.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowApp.getNextStoppedService());

        listener.onNotificationPosted(notification("com.example.dialer"));
        assertEquals("Invoice", nextStarted(FloatingWindow.class).getStringExtra(FloatingWindow.MESSAGE));
        listener.onNotificationRemoved(notification("com.example.dialer"));
        // Closing is delayed by exactly one second: at 999 ms the window is still up, at 1000 ms
        // it is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowApp.getNextStoppedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertStopped();
    }

    private static StatusBarNotification notification(String pkg) {
        Notification notification = new Notification();
        // The notification title carries the caller number.
        notification.extras.putString(Notification.EXTRA_TITLE, NUMBER);
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    @Test
    public void callHelperShowsTheNoteWhileRingingUntilStopped() {
        Note note = note("Jana", NUMBER, "Invoice", 0, 0, false);
        CallHelper helper = new CallHelper(app);
        helper.start();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // No looper idle is needed: the state change reaches the helper before the next line reads
        // the queue.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        Intent intent = nextStarted(FloatingWindow.class);
        assertEquals("Invoice", intent.getStringExtra(FloatingWindow.MESSAGE));
        assertEquals(note.getId(), intent.getLongExtra("NOTE_ID", -1));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertStopped();

        // After stop() the same ring starts nothing.
        helper.stop();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void bootCompletedStartsTheCallServices() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // AfterBootService is built from the intent the boot broadcast started; it must start
        // CallStateService and then NotificationListener, in that order, and leave the foreground.
        AfterBootService service = Robolectric.buildService(AfterBootService.class, nextStarted(AfterBootService.class)).create().get();
        nextStarted(CallStateService.class);
        nextStarted(NotificationListener.class);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void afterBootBelowOreoStartsTheNotificationListenerBesideARunningCallStateServiceAndStops() {
        // At level 25, with CallStateService already reported as running, AfterBootService starts
        // only the notification listener, stops itself and never posts a foreground notification.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CallStateService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        AfterBootService service = Robolectric.buildService(AfterBootService.class).create().get();
        nextStarted(NotificationListener.class);
        assertNull(shadowApp.getNextStartedService());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void phoneStateFromPieOnShowsNothing() {
        note("Jana", NUMBER, "Invoice", 0, 0, false);
        // Without belowPie the SDK level stays at the test default, where the broadcast shows no
        // note.
        Robolectric.buildService(CallStateService.class).create();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(shadowApp.getNextStartedService());
    }
}

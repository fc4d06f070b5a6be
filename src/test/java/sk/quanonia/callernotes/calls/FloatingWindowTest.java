/*
 * Tests the floating note service: its text, colours and position, dragging, closing by double
 * tap, the button row, one-time deletion and the window type below Oreo. show() saves a note, lets
 * CallUtils.showNote start the service and then builds the service from that same intent, so it
 * gets the extras real use would give it. The added views are read from Robolectric's window
 * manager shadow, and destroy() must remove them.
 */
package sk.quanonia.callernotes.calls;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import sk.quanonia.callernotes.EditActivity;
import sk.quanonia.callernotes.NoteUtils;
import sk.quanonia.callernotes.R;
import sk.quanonia.callernotes.database.Note;
import sk.quanonia.callernotes.database.NotePosition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the test that lowers SDK_INT can restore it.
     */
    private static final int SDK = Build.VERSION.SDK_INT;
    private ServiceController<FloatingWindow> window;

    private Note show(boolean onetime) {
        Note note = CallHandlingTest.note("Jana", CallHandlingTest.NUMBER, "Invoice", 0xFF112233, 0xFF445566, onetime);
        CallUtils.showNote(app, CallHandlingTest.NUMBER);
        // The started intent is delivered with start id 1.
        window = Robolectric.buildService(FloatingWindow.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return note;
    }

    private List<View> views() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View popup() {
        // The popup is the first view added to the window manager.
        return views().get(0);
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // Every event has down time 0 and meta state 0; only the event time and coordinates
        // change.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    @Test
    public void showsTheNoteInItsColoursWhereItWasAndSavesWhereItIsDragged() {
        // A saved position of 40,60 must be where the window opens.
        new NotePosition(40, 60).save();
        show(false);
        TextView text = popup().findViewById(R.id.message);
        assertEquals("Invoice", text.getText().toString());
        assertEquals(0xFF445566, text.getCurrentTextColor());
        assertEquals(0xFF112233, ((ColorDrawable) popup().findViewById(R.id.noteStrip).getBackground()).getColor());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup().getLayoutParams();
        assertEquals(40, params.x);
        assertEquals(60, params.y);

        // The drag moves from 100,100 to 130,150, which is 30 and 50, so destroying the service
        // must save 40+30=70 and 60+50=110.
        touch(popup(), MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(popup(), MotionEvent.ACTION_MOVE, 50, 130, 150);
        touch(popup(), MotionEvent.ACTION_UP, 60, 130, 150);
        window.destroy();
        assertTrue(views().isEmpty());
        NotePosition saved = SQLite.select().from(NotePosition.class).querySingle();
        assertEquals(70, saved.getxPosition());
        assertEquals(110, saved.getyPosition());
    }

    @Test
    public void aSecondStartReplacesTheWindow() {
        show(false);
        // A second start with id 2 must leave exactly one view added.
        window.startCommand(0, 2);
        assertEquals(1, views().size());
        window.destroy();
        assertTrue(views().isEmpty());
    }

    @Test
    public void doubleTapClosesIt() {
        show(false);
        // A down and up at 0 and 10 ms alone do not stop the service; a second down at 100 ms
        // counts as a double tap and stops it.
        touch(popup(), MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(popup(), MotionEvent.ACTION_UP, 10, 100, 100);
        assertFalse(shadowOf(window.get()).isStoppedBySelf());
        touch(popup(), MotionEvent.ACTION_DOWN, 100, 100, 100);
        assertTrue(shadowOf(window.get()).isStoppedBySelf());
    }

    @Test
    public void arrowTogglesTheButtons() {
        show(false);
        View buttons = popup().findViewById(R.id.noteButtons);
        // The first click makes the buttons visible, and the second hides them again.
        popup().findViewById(R.id.switchButtons).performClick();
        assertEquals(View.VISIBLE, buttons.getVisibility());
        popup().findViewById(R.id.switchButtons).performClick();
        assertEquals(View.INVISIBLE, buttons.getVisibility());
    }

    private Intent clickAndClose(int button) {
        popup().findViewById(button).performClick();
        // Destroying the service comes before the check, because the edit screen is expected only
        // once the window closes.
        window.destroy();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void editOpensTheNoteWhenClosed() {
        Note note = show(false);
        Intent intent = clickAndClose(R.id.popup_edit);
        assertEquals(note.getId(), intent.getLongExtra(NoteUtils.NOTE_ID, -1));
        assertFalse(intent.hasExtra(EditActivity.REQUEST_FOR_DELETE));
    }

    @Test
    public void deleteOpensTheNoteWithADeleteRequestWhenClosed() {
        Note note = show(false);
        Intent intent = clickAndClose(R.id.popup_delete);
        assertEquals(note.getId(), intent.getLongExtra(NoteUtils.NOTE_ID, -1));
        assertTrue(intent.getBooleanExtra(EditActivity.REQUEST_FOR_DELETE, false));
    }

    @Test
    public void oneTimeNoteIsDeletedOnClose() {
        Note note = show(true);
        // Closing a one-time note deletes it and opens no activity.
        window.destroy();
        assertNull(NoteUtils.getNote(note.getId()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void belowOreoItIsASystemWindowWithoutForegroundNotification() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            show(false);
            // Below Oreo the window type must be TYPE_SYSTEM_ERROR, and no foreground notification
            // is posted; the finally block restores the level even if an assertion fails.
            assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, ((WindowManager.LayoutParams) popup().getLayoutParams()).type);
            assertNull(shadowOf(window.get()).getLastForegroundNotification());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
        }
    }
}

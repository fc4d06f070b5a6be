/*
 * Foreground service that shows a note as a draggable overlay window above other apps, on Oreo and
 * above also over the lock screen. Each start command reads the note text, colours and id from the
 * intent, loads the saved NotePosition from the database and rebuilds the popup. Dragging moves
 * the window and updates the position in memory, and a double tap or the destruction of the
 * service saves it. On destruction the popup is removed, and either a one-time note is deleted or,
 * after an Edit or Delete tap, EditActivity is opened.
 */
package sk.quanonia.callernotes.calls;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import sk.quanonia.callernotes.AndroidVersion;
import sk.quanonia.callernotes.EditActivity;
import sk.quanonia.callernotes.NoteUtils;
import sk.quanonia.callernotes.R;
import sk.quanonia.callernotes.Settings;
import sk.quanonia.callernotes.Utils;
import sk.quanonia.callernotes.database.Note;
import sk.quanonia.callernotes.database.NotePosition;

public class FloatingWindow extends Service {

    public static final String MESSAGE = "MESSAGE";

    /**
     * Both flags are set by the Edit and Delete buttons and read only in onDestroy through
     * solveEditOrDelete; each click clears the other flag, so the last button tapped decides.
     */
    private boolean wasEditBtnClicked = false;
    private boolean wasDeleteBtnClicked = false;
    /**
     * -1 in both coordinates means no position has been saved yet, and the window then stays
     * centred.
     */
    private NotePosition notePosition;
    private WindowManager windowManager;
    private LinearLayout popUpView;
    private TextView tvInfo;
    private String message;
    private int backgroundColorId;
    private int textColorId;
    private Button btnDelete;
    private Button btnEdit;
    private LinearLayout noteStrip;
    private LinearLayout noteButtons;
    private ImageView switchButtons;
    GestureDetector gestureDetector;
    /**
     * This stays WRONG_NOTE_ID when the intent carries no id, and the edit branch of
     * solveEditOrDelete then opens nothing.
     */
    private long noteId = NoteUtils.WRONG_NOTE_ID;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extras are put by CallUtils.showNote and CallHelper; a missing colour defaults to
        // WRONG_COLOR_ID, which createNoteOnDisplay treats as keeping the layout's own colours.
        message = intent.getStringExtra(MESSAGE);
        backgroundColorId = intent.getIntExtra(Settings.PREF_NOTE_BACKGROUND_COLOR, Settings.WRONG_COLOR_ID);
        textColorId = intent.getIntExtra(Settings.PREF_NOTE_TEXT_COLOR, Settings.WRONG_COLOR_ID);
        noteId = intent.getLongExtra(NoteUtils.NOTE_ID, NoteUtils.WRONG_NOTE_ID);

        // Get last saved note position
        notePosition = SQLite.select()
                .from(NotePosition.class)
                .querySingle();

        // Create new position if there is no saved position yet
        if (notePosition == null) {
            notePosition = new NotePosition(-1, -1);
        }
        // Every start command builds a new popup view and adds it in place of an earlier one.
        createNoteOnDisplay();
        // Not restarted after the process is killed: the note comes only with the intent
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the first onStartCommand, so the service enters the foreground
        // promptly after startForegroundService.
        if (AndroidVersion.isOreoOrHigher()) {
            Notification n = Utils.createNotification(this);
            startForeground(1, n);
        }

        // The theme is set before any view is inflated, so the popup layout resolves its
        // attributes against this theme.
        setTheme(Settings.getThemeId(this, false));
    }

    /*
     * Create floating note
     */
    @SuppressLint("ClickableViewAccessibility")
    private void createNoteOnDisplay() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // popUpView is null only on the first start command of this service instance.
        if (popUpView != null) {
            windowManager.removeView(popUpView);
        }
        popUpView = new LinearLayout(this);

        // A new detector is made for each build, and the touch listener feeds it every event so
        // that the double-tap listener below can fire.
        gestureDetector = new GestureDetector(this, new GestureListener());

        LinearLayout.LayoutParams noteParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
        popUpView.setLayoutParams(noteParams);

        WindowManager.LayoutParams params;
        // From Oreo on, apps must use TYPE_APPLICATION_OVERLAY instead of older types such as
        // TYPE_SYSTEM_ERROR. FLAG_NOT_FOCUSABLE leaves key input to the window underneath.
        if (AndroidVersion.isOreoOrHigher()) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        }
        // With CENTER gravity, params.x and params.y are offsets from the screen centre, so (0, 0)
        // is centred, and the saved position holds offsets rather than absolute coordinates.
        params.gravity = Gravity.CENTER;

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The content is inflated against popUpView so that its layout params are built for a
        // LinearLayout, but it is attached only by the addView below.
        final View popUpContent = layoutInflater.inflate(R.layout.popup_window, popUpView, false);

        btnDelete = popUpContent.findViewById(R.id.popup_delete);
        btnEdit = popUpContent.findViewById(R.id.popup_edit);
        noteStrip = popUpContent.findViewById(R.id.noteStrip);
        noteButtons = popUpContent.findViewById(R.id.noteButtons);
        switchButtons = popUpContent.findViewById(R.id.switchButtons);

        // Initial setting for buttons menu background
        if (backgroundColorId != Settings.WRONG_COLOR_ID) {
            noteStrip.setBackgroundColor(backgroundColorId);
            noteButtons.setBackgroundColor(backgroundColorId);
            switchButtons.setImageDrawable(getDrawable(R.drawable.ic_arrow_down));
        }

        // Setting individual note text color
        tvInfo = popUpContent.findViewById(R.id.message);
        if (textColorId != Settings.WRONG_COLOR_ID) {
            tvInfo.setTextColor(textColorId);
            switchButtons.setColorFilter(textColorId);
            btnDelete.setTextColor(textColorId);
            btnEdit.setTextColor(textColorId);
            // Both icons are tinted with the text colour and replace the left drawables of the
            // buttons.
            Drawable del = getDrawable(R.drawable.ic_delete);
            if (del != null) {
                del.setTint(textColorId);
            }
            Drawable edit = getDrawable(R.drawable.ic_edit);
            if (edit != null) {
                edit.setTint(textColorId);
            }
            btnEdit.setCompoundDrawablesWithIntrinsicBounds(edit, null, null, null);
            btnDelete.setCompoundDrawablesWithIntrinsicBounds(del, null, null, null);
        }
        tvInfo.setText(getMessage());
        popUpView.addView(popUpContent);

        // Move note to last position
        if (notePosition.getyPosition() != -1 && notePosition.getxPosition() != -1) {
            params.x = notePosition.getxPosition();
            params.y = notePosition.getyPosition();
        }

        windowManager.addView(popUpView, params);

        popUpView.setOnTouchListener(new View.OnTouchListener() {
            // This is the same params object that was passed to addView, so each drag builds on
            // the last applied offsets.
            private WindowManager.LayoutParams updatedParameters = params;
            int x, y;
            float touchedX, touchedY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    // ACTION_DOWN records the window offset and the raw touch point, and MOVE adds
                    // the finger's displacement to that start; for example, with the window at x=0
                    // and a touch at rawX=300, moving to rawX=350 gives x=50.
                    case MotionEvent.ACTION_DOWN:
                        x = updatedParameters.x;
                        y = updatedParameters.y;
                        touchedX = event.getRawX();
                        touchedY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        updatedParameters.x = (int) (x + (event.getRawX() - touchedX));
                        updatedParameters.y = (int) (y + (event.getRawY() - touchedY));

                        // Save position of the note
                        notePosition.setxPosition(updatedParameters.x);
                        notePosition.setyPosition(updatedParameters.y);

                        try {
                            // A failed layout update is logged, and the popup is then removed at
                            // once.
                            windowManager.updateViewLayout(popUpView, updatedParameters);
                        } catch (Exception e){
                            Log.e("FloatingWindow", "Crash on windowManager.updateViewLayout", e);
                            windowManager.removeViewImmediate(popUpView);
                        }
                        break;
                }
                return false;
            }
        });

        // Double tap listener to dismiss note window
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The position is saved before stopSelf; onDestroy saves it again and also handles
                // a pending Edit or Delete.
                notePosition.save();
                stopSelf();
                return false;
            }
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });

        switchButtons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow only toggles the button row and does not change a pending Edit or
                // Delete choice.
                switchButtons();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit takes effect only once the note closes: onDestroy reads this flag through
                // solveEditOrDelete, and here the button row is only toggled.
                wasEditBtnClicked = true;
                wasDeleteBtnClicked = false;
                switchButtons();
                Toast.makeText(getApplicationContext(), R.string.note_edit_toast, Toast.LENGTH_LONG).show();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the edit flag lets Delete override an earlier Edit tap, just as Edit
                // clears this flag.
                wasDeleteBtnClicked = true;
                wasEditBtnClicked = false;
                switchButtons();
                Toast.makeText(getApplicationContext(), R.string.note_delete_toast, Toast.LENGTH_LONG).show();
            }
        });
    }
    private void switchButtons(){
        // Click on buttons and Switch button icon
        noteButtons.setVisibility(noteButtons.getVisibility()==View.VISIBLE?View.INVISIBLE:View.VISIBLE);
        switchButtons.setImageDrawable(getDrawable(noteButtons.getVisibility()==View.VISIBLE?R.drawable.ic_arrow_up:R.drawable.ic_arrow_down));
    }
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * onDown must return true, or GestureDetector ignores the rest of the gesture and never
         * reports a double tap.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * Never returns null, so setText always receives a string.
     */
    private String getMessage() {
        if (message != null && message.length() > 0) {
            return message;
        }

        return "";
    }

    @Override
    public void onDestroy() {
        // notePosition.save stores the last dragged offset in the database, so the next start
        // command places the window there again.
        windowManager.removeView(popUpView);
        // Saves last location of the note
        notePosition.save();
        // Solves clicks on Edit or Delete
        solveEditOrDelete();
        stopSelf();
        super.onDestroy();
    }

    /**
     * Decides what follows the closed note. A one-time note is deleted whether a button was tapped
     * or not. Otherwise a Delete tap opens EditActivity with a delete request, and an Edit tap
     * opens it for editing. Because each click clears the other flag, at most one of these opens,
     * and nothing happens when getNote returns null.
     */
    private void solveEditOrDelete() {
        Note noteById = NoteUtils.getNote(noteId);

        if (noteById != null && noteById.isOnetime()) {
            noteById.delete();
        } else if ((wasDeleteBtnClicked && wasEditBtnClicked) || (wasDeleteBtnClicked)) {
            // Open note detail with a delete request
            if (noteById != null) {
                openNoteDetail(!noteById.isOnetime());
            }
        }

        // Open note detail if user wants edit note
        if (wasEditBtnClicked) {
            if (noteById != null) {
                if (noteId != NoteUtils.WRONG_NOTE_ID && !noteById.isOnetime()) {
                    openNoteDetail(false);
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context. The delete
     * extra is added only for a delete request.
     */
    private void openNoteDetail(boolean isDeleteRequest){
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra(NoteUtils.NOTE_ID, noteId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isDeleteRequest)
            intent.putExtra(EditActivity.REQUEST_FOR_DELETE, true);
        startActivity(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

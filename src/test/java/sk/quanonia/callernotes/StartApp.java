/*
 * Saves one sample note, launches whichever activity the manifest names as launcher, prints the
 * toolbar title and the four text fields of each row, and writes a PNG of the whole window. The
 * note is saved before launch so that the list has a row to print and draw. NATIVE graphics mode
 * makes drawing produce real pixels, and the qualifiers fix the screen at 360 by 640 dp at xhdpi.
 */
package sk.quanonia.callernotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Date;

import sk.quanonia.callernotes.database.Note;

/**
 * The start command (README): opens the launcher activity as a phone's launcher would, prints the
 * main screen and saves it as target/main-screen.png. It checks nothing, so the default test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Note note = new Note("Jana Nováková", "+421900123456", "Call back about the invoice", true, 0, 0, false);
        note.setLastEdited(new Date());
        note.save();

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is taken from the launch intent, so the test follows whatever activity the
        // manifest marks as launcher.
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Screen: " + start.getSimpleName() + ", title: " + toolbar.getTitle());
        RecyclerView list = activity.findViewById(R.id.noteList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + (i + 1) + ": " + text(row, R.id.txtFullName) + " | "
                    + text(row, R.id.txtPhoneNumber) + " | " + text(row, R.id.txtNoteText) + " | " + text(row, R.id.txtLastEdited));
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist there,
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}

/*
 * Exports the activated notes as a JSON backup in the app's private storage, off the main thread.
 * `doInBackground` first deletes earlier backup files, then builds a JSON array from the notes and
 * writes it under the file name taken from `Settings`. `onPostExecute` hands the listener that
 * file name, or null if writing failed.
 */
package sk.quanonia.callernotes.exportimport;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileOutputStream;
import java.util.List;

import sk.quanonia.callernotes.Constants;
import sk.quanonia.callernotes.NoteUtils;
import sk.quanonia.callernotes.R;
import sk.quanonia.callernotes.Settings;
import sk.quanonia.callernotes.database.Note;

public class ExportDataTask extends AsyncTask<Void, Void, String> {

    private ExportListener exportListener;
    private Context context;

    public ExportDataTask(ExportListener exportListener, Context context) {
        this.exportListener = exportListener;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        // vyber z databazy
        List<Note> notes = NoteUtils.getActivatedNotes();

        // vymaze backupy
        clearOldExports();

        // vytvori json
        String json = createLargeJson(notes);

        // vygeneruj nazov suboru
        String fileName = Settings.getExportFileName(context);

        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // `getBytes()` uses the platform default charset, which is UTF-8 on Android.
            fos.write(json.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
            // A null result is the only failure signal the listener receives.
            return null;
        }

        return fileName;
    }

    private void clearOldExports() {
        // The old backups are cleared before the new file is written, so the fresh export is never
        // deleted by this sweep.
        String[] internalFiles = context.fileList();
        for (String file : internalFiles) {
            // A file counts as an old backup when its name starts with app_name + "-" + backup and
            // ends with ".json".
            if (file.startsWith(context.getString(R.string.app_name) + "-" + context.getString(R.string.backup)) && file.endsWith(".json")) {
                context.deleteFile(file);
            }
        }
    }

    /**
     * GSON framework vytvori JSON string
     */
    private String createLargeJson(final List<Note> objects) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // `serializeNulls` keeps null fields as explicit null keys rather than dropping them.
        gsonBuilder.setPrettyPrinting().serializeNulls();
        gsonBuilder.setDateFormat(Constants.EXPORT_DATE_TIME_PATTERN);
        final Gson gson = gsonBuilder.create();
        final StringBuilder jsonBuilder = new StringBuilder();

        jsonBuilder.append("[");
        for (final Note object : objects) {
            // A length above 1 means at least one note follows the "[", so commas only go between
            // elements. An empty list yields "[]".
            if (jsonBuilder.length() > 1) {
                jsonBuilder.append(",");
            }
            final String json = gson.toJson(object);
            jsonBuilder.append(json);
        }
        jsonBuilder.append("]");

        return jsonBuilder.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // This runs on the main thread, and the result may be null.
        this.exportListener.onDataExported(result);
    }
}

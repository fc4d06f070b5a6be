/*
 * Reads app preferences from the default SharedPreferences and maps them to colors, the
 * outgoing-call switch and themes. Unset colors default to WRONG_COLOR_ID, and both switches
 * default to on. getExportFileName builds a backup file name from the app name and the current
 * time.
 */
package sk.quanonia.callernotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Settings {

    /**
     * Created on the first call and then reused. The default preferences belong to the app, so
     * later contexts get the same store.
     */
    private static SharedPreferences sharedPreferences;

    public static final String PREF_NOTE_BACKGROUND_COLOR = "pref_note_background_color";
    public static final String PREF_NOTE_TEXT_COLOR = "pref_note_text_color";
    public static final String PREF_OUTGOING_CALL_SWITCH = "pref_outgoing_call_switch";
    public static final String PREF_USE_DARK_THEME_SWITCH = "pref_use_dark_theme_switch";

    /**
     * Value returned by both color getters when the color was never set.
     */
    public static final int WRONG_COLOR_ID  = 0;

    public static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sharedPreferences;
    }

    public static int getNoteBackogroundColor(Context context) {
        return getSharedPreferences(context).getInt(PREF_NOTE_BACKGROUND_COLOR, WRONG_COLOR_ID);
    }

    public static int getNoteTextColor(Context context) {
        return getSharedPreferences(context).getInt(PREF_NOTE_TEXT_COLOR, WRONG_COLOR_ID);
    }

    public static boolean isOutgoingCallOn(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_OUTGOING_CALL_SWITCH, true);
    }

    public static boolean isDarkThemeOn(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_USE_DARK_THEME_SWITCH, true);
    }

    /**
     * For example, dark on and useHostActionbar false give AppThemeDark_NoActionBar; dark off and
     * true give AppThemeLight.
     */
    public static int getThemeId(Context context, boolean useHostActionbar) {
        if (Settings.isDarkThemeOn(context)) {
            if (useHostActionbar) {
                return R.style.AppThemeDark;
            }
            return R.style.AppThemeDark_NoActionBar;
        }
        if (useHostActionbar) {
            return R.style.AppThemeLight;
        }
        return R.style.AppThemeLight_NoActionBar;
    }

    /**
     * Sets the theme without an action bar. Call it before super.onCreate so views inflated later
     * pick it up. Both dark variants also force night mode.
     */
    public static void applyTheme(AppCompatActivity activity) {
        int theme = getThemeId(activity, false);
        activity.setTheme(theme);
        if (theme == R.style.AppThemeDark || theme == R.style.AppThemeDark_NoActionBar) {
            activity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    public static String getExportFileName(Context context) {
        SimpleDateFormat df = new SimpleDateFormat();
        // Text in parentheses is copied as is, so the name looks like "app-backup-(yyyy-MM-dd
        // HH:mm:ss).json" in the default time zone.
        df.applyPattern("(yyyy-MM-dd HH:mm:ss)");
        String date = df.format(new Date());
        return context.getString(R.string.app_name) + "-"
                + context.getString(R.string.backup) + "-"
                + date + ".json";
    }
}

/*
 * Robolectric tests that build MainActivity through its real lifecycle and check what it asks for,
 * shows and starts: permission and overlay questions, the note list and its search, multi-select
 * delete, backup, the about dialog and the tip purchase. Each test saves Note rows before start(),
 * because the activity's list is checked straight after setup. Helpers answer dialogs found by
 * their DialogType tag, read names from the RecyclerView's rows and play the edit screen by
 * handing a result back through receiveResult. The main looper is idled around each step so that
 * posted work and dialogs exist before anything is asserted.
 */
package sk.quanonia.callernotes;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sk.quanonia.callernotes.calls.CallStateService;
import sk.quanonia.callernotes.database.Note;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application, used for granting permissions, reading started services and
     * reaching the files directory.
     */
    private Application app;
    /**
     * Set by every start() call, so after a recreate or a second start the helpers read the newest
     * activity.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both static fields are set to null so that preferences and the billing instance from an
        // earlier test do not carry into this one.
        setStaticField(Settings.class, "sharedPreferences", null);
        setStaticField(InAppPurchaseUtils.class, "inAppPurchaseUtils", null);
        // AsyncTasks run on the calling thread, so their work is done before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void startAsksForMissingPermissionsStartsServiceAndBilling() {
        // With no permission granted, the first question is the phone-state one.
        start();
        yes(DialogType.PHONE_STATE_PERMISSION);
        // Accepting it must request all three permissions in a single call, in exactly this order.
        assertArrayEquals(new String[]{READ_PHONE_STATE, READ_CALL_LOG, READ_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The call-state service is started even though the permissions are still missing.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> new ComponentName(app, CallStateService.class).equals(i.getComponent())));
        // No billing service is bound in this test, so no price is known and nothing counts as
        // purchased.
        assertNull(InAppPurchaseUtils.getInstance().getProductPrice(Constants.IN_APP_PURCHASE_COFFEE));
        assertFalse(InAppPurchaseUtils.getInstance().hasPurchasedItem());

        // On a second run with all three permissions granted, the next question is about the
        // overlay, and its yes opens the system overlay settings for this package.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_CALL_LOG, READ_CONTACTS);
        start();
        yes(DialogType.OVERLAY_PERMISSION);
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
    }

    @Test
    public void listShowsActivatedNotesNewestEditFirst() {
        // Edit times 1000 and 3000 order the activated notes as New then Old; Off has the latest
        // time but is not activated and must not appear.
        note("Old", "1", true, 1000);
        note("Off", "2", false, 5000);
        note("New", "3", true, 3000);
        start();
        assertEquals(asList("New", "Old"), names());
    }

    @Test
    public void searchMatchesNameNumberAndTextIgnoringCaseAndAccents() {
        Note jan = note("Ján Novák", "0905111222", true, 1000);
        // The text is set afterwards because note() always saves an empty text.
        jan.setNoteText("invoice");
        jan.save();
        note("Peter Kováč", "0911333444", true, 2000);
        start();
        // "jan" finds "Ján" only if accents are ignored, "3334" is an inner part of Peter's
        // number, and "INVOÍCE" differs from "invoice" in both case and accent; the empty query
        // brings back both, newest edit first.
        assertEquals(asList("Ján Novák"), search("jan"));
        assertEquals(asList("Peter Kováč"), search("3334"));
        assertEquals(asList("Ján Novák"), search("INVOÍCE"));
        assertEquals(asList("Peter Kováč", "Ján Novák"), search(""));
    }

    @Test
    public void questionStillAnswersAfterRotation() {
        // The activity is recreated while the permission question is open, and the rebuilt
        // dialog's yes must still reach the new activity's permission request.
        activity = start().recreate().get();
        yes(DialogType.PHONE_STATE_PERMISSION);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void editResultUpdatesTheRowOrRemovesADeletedOne() {
        Note old = note("Old", "1", true, 1000);
        Note gone = note("Gone", "2", true, 2000);
        start();
        // Row 1 is Old, because Gone (edited at 2000) sorts above it.
        Intent edit = open(1);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(old.getId(), edit.getLongExtra(NoteUtils.NOTE_ID, -1));
        // The saved text must show in the row as soon as the result comes back, without a new
        // start.
        edited(edit, old, "after");
        assertEquals("after", text(row(1), R.id.txtNoteText));

        edit = open(0);
        // The note is deleted before the result arrives, so the returned id has no row in the
        // database and the list must drop Gone.
        gone.delete();
        edited(edit, gone, null);
        assertEquals(asList("Old"), names());
    }

    @Test
    public void addsEditsAndDeletesDuringASearchStayWhenItIsCleared() {
        Note anna = note("Anna", "1", true, 1000);
        Note adam = note("Adam", "2", true, 2000);
        note("Boris", "3", true, 3000);
        start();
        // "a" matches Adam and Anna but not Boris; Adam, edited at 2000, comes first.
        assertEquals(asList("Adam", "Anna"), search("a"));
        // While the search is active, row 0 is Adam and row 1 is Anna.
        edited(open(0), adam, "after");
        Intent edit = open(1);
        anna.delete();
        edited(edit, anna, null);
        // The add button starts the edit screen; Cyril, saved with time 4000, then plays the newly
        // added note.
        activity.findViewById(R.id.addNoteBtn).performClick();
        edited(shadowOf(activity).getNextStartedActivity(), note("Cyril", "4", true, 4000), "");
        // After the search is cleared the order is Boris, Adam, Cyril, not edit-time order, so the
        // added note is expected at the end; Anna, deleted during the search, stays gone.
        assertEquals(asList("Boris", "Adam", "Cyril"), search(""));
        // Row 1 is Adam, whose text edited during the search must still show.
        assertEquals("after", text(row(1), R.id.txtNoteText));
    }

    @Test
    public void longPressSelectsTapTogglesAndDeleteSelectedRemovesThem() {
        note("Anna", "1", true, 1000);
        note("Boris", "2", true, 2000);
        note("Cyril", "3", true, 3000);
        start();
        // The delete action stays hidden until a row is selected.
        assertFalse(menuItem(R.id.action_delete_selected).isVisible());
        // A long press on Cyril (row 0, newest) starts the selection; the following tap on Anna
        // (row 2) adds it to the selection instead of opening the editor, which the null next
        // activity confirms.
        row(0).performLongClick();
        row(2).performClick();
        assertTrue(row(0).isActivated() && row(2).isActivated() && !row(1).isActivated());
        assertNull(shadowOf(activity).getNextStartedActivity());
        deleteSelected();
        // Only Boris remains, both in the list and among the activated notes in the database.
        assertEquals(asList("Boris"), names());
        assertEquals(1, NoteUtils.getActivatedNotes().size());
        assertFalse(menuItem(R.id.action_delete_selected).isVisible());
    }

    @Test
    public void selectionFollowsTheNoteWhenRowsAreReused() {
        note("Anna", "1", true, 1000);
        note("Boris", "2", true, 2000);
        start();
        // The order is Boris then Anna, so this selects Boris. The search then shows Anna in row
        // 0, and that row must not look selected.
        row(0).performLongClick();
        assertEquals(asList("Anna"), search("anna"));
        assertFalse(row(0).isActivated());
        search("");
        // Once the search is cleared, Boris in row 0 is selected again and Anna is not.
        assertTrue(row(0).isActivated() && !row(1).isActivated());
    }

    @Test
    public void backupWritesActivatedNotesToANewFileAndDropsTheOldOne() throws Exception {
        note("Anna", "1", true, 1000);
        note("Off", "2", false, 2000);
        // Backup names start with the app name and the backup string; an empty file with that
        // prefix plays an older backup.
        String prefix = app.getString(R.string.app_name) + "-" + app.getString(R.string.backup);
        File old = new File(app.getFilesDir(), prefix + "-old.json");
        assertTrue(old.createNewFile());
        start();
        shadowOf(activity).clickMenuItem(R.id.action_backup);
        yes(DialogType.BACKUP_CONFIRMATION);
        String[] files = app.fileList();
        // Exactly one file remains: the new backup with the same prefix, while the old file is
        // gone.
        assertEquals(1, files.length);
        assertTrue(files[0].startsWith(prefix) && !old.exists());
        assertEquals(app.getString(R.string.backup_done, files[0]), ShadowToast.getTextOfLatestToast());
        // The file holds a JSON array with only the activated note; the deactivated Off note is
        // left out.
        JSONArray json = new JSONArray(new String(Files.readAllBytes(app.getFileStreamPath(files[0]).toPath())));
        assertEquals(1, json.length());
        assertEquals("Anna", json.getJSONObject(0).getString("callerFullName"));
    }

    @Test
    public void aboutShowsVersionAndOpensLicencesAndLinks() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        idle();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0 (1)", text(about.getWindow().getDecorView(), R.id.tvVersion));
        // Each link button must start an ACTION_VIEW for its URL string; the licences button opens
        // a second dialog instead.
        about.findViewById(R.id.btnPrivacePolices).performClick();
        assertView(R.string.privacy_polices_url);
        about.findViewById(R.id.btnRateApp).performClick();
        assertView(R.string.google_play_url);
        about.findViewById(R.id.btnOpenSourceLicenses).performClick();
        idle();
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences != about && licences.isShowing());
    }

    @Test
    public void tipPassesLoadedPricesAndPurchasesTheChosenProduct() {
        Store store = new Store();
        // Robolectric hands Store to the activity's bindService call, so prices and purchases go
        // to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "Store"), store);
        start();
        shadowOf(activity).clickMenuItem(R.id.action_tip);
        ShadowActivity.IntentForResult tip = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InAppPurchaseActivity.class.getName(), tip.intent.getComponent().getClassName());
        assertEquals(InAppPurchaseUtils.IN_APP_PURCHASE_ACTIVITY_REQUEST_CODE, tip.requestCode);
        // Store prices each id as "€" plus the id, so each extra must carry exactly the price
        // loaded for that product.
        for (String id : asList("1_coffee", "2_burger", "3_pizza")) {
            assertEquals("€" + id, tip.intent.getStringExtra(id));
        }
        // Returning RESULT_OK with a product id must ask the store to buy that id, which Store
        // records.
        shadowOf(activity).receiveResult(tip.intent, Activity.RESULT_OK,
                new Intent().putExtra(InAppPurchaseActivity.PRODUCT_ID, "2_burger"));
        assertEquals("2_burger", store.bought);
    }

    /**
     * Saves a note with empty text, zero colours and one-time off; the edit time in milliseconds
     * since the epoch decides the list order.
     */
    private static Note note(String name, String number, boolean activated, long edited) {
        Note note = new Note(name, number, "", activated, 0, 0, false);
        note.setLastEdited(new Date(edited));
        note.save();
        return note;
    }

    private ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // work it posted, such as the first question.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private MenuItem menuItem(int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * Dialog fragments are tagged with their DialogType name; idling before lets the fragment be
     * added, and idling after lets the click's effects run.
     */
    private void yes(DialogType type) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.name());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void deleteSelected() {
        idle();
        MenuItem delete = menuItem(R.id.action_delete_selected);
        assertTrue(delete.isVisible());
        // The item must be visible before its handler is called; the confirmation dialog then
        // removes the selected notes.
        activity.onOptionsItemSelected(delete);
        yes(DialogType.DELETE_MULTISELECTED_NOTES);
    }

    private View row(int i) {
        // Indexes the laid-out child views, so index 0 is the top row on screen.
        return ((RecyclerView) activity.findViewById(R.id.noteList)).getChildAt(i);
    }

    private Intent open(int i) {
        row(i).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Plays EditActivity: saves the text (null: note deleted), returns the id. */
    private void edited(Intent edit, Note note, String text) {
        // A null text means the caller has already deleted the note, so nothing is saved and the
        // result carries an id with no row.
        if (text != null) {
            note.setNoteText(text);
            note.save();
        }
        // The result holds only the note id, which is all the list is given to refresh or drop the
        // row.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra(NoteUtils.NOTE_ID, note.getId()));
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private List<String> names() {
        // Idles first so that pending list changes are laid out before the names are read.
        idle();
        RecyclerView list = activity.findViewById(R.id.noteList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.txtFullName));
        }
        return names;
    }

    /** Robolectric runs a Filter synchronously. */
    private List<String> search(String query) {
        ((SearchView) menuItem(R.id.action_search).getActionView()).setQuery(query, false);
        return names();
    }

    private void assertView(int urlId) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getString(urlId), view.getDataString());
    }

    /** The store: prices for the asked ids, nothing owned, the bought id kept. */
    private static class Store extends IInAppBillingService.Stub {
        /**
         * The sku of the last getBuyIntent call; null until a purchase is asked for.
         */
        String bought;

        /**
         * Builds one JSON detail per requested id, priced as "€" plus the id, under DETAILS_LIST.
         */
        @Override public Bundle getSkuDetails(int a, String p, String t, Bundle skus) {
            ArrayList<String> details = new ArrayList<>();
            for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":\"" + id + "\",\"price\":\"€" + id + "\"}");
            }
            Bundle result = new Bundle();
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override public Bundle getBuyIntent(int a, String p, String sku, String t, String d) {
            // Only the requested sku is recorded; the returned Bundle is empty.
            bought = sku;
            return new Bundle();
        }

        /**
         * The remaining methods answer with 0 or an empty Bundle.
         */
        public int isBillingSupported(int a, String p, String t) { return 0; }
        public Bundle getPurchases(int a, String p, String t, String c) { return new Bundle(); }
        public int consumePurchase(int a, String p, String c) { return 0; }
        public int stub(int a, String p, String t) { return 0; }
        public Bundle getBuyIntentToReplaceSkus(int a, String p, List<String> o, String s, String t, String d) { return new Bundle(); }
        public Bundle getBuyIntentExtraParams(int a, String p, String s, String t, String d, Bundle e) { return new Bundle(); }
        public Bundle getPurchaseHistory(int a, String p, String t, String c, Bundle e) { return new Bundle(); }
        public int isBillingSupportedExtraParams(int a, String p, String t, Bundle e) { return 0; }
    }
}

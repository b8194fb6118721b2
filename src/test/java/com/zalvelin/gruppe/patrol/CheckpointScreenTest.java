/*
 * Tests the checkpoint screen (ExpandableDraggableSwipeableExampleActivity) under Robolectric on a
 * tall screen, against a local backend. Helpers log in, pick a patrol from the patrol list, open
 * the screen the app asked for, read its visible rows, and feed it NFC discovery intents built
 * from tag ids. Tests that start a running patrol read its id from SessionManager and call end in
 * finally, so its progress and current patrol are removed from the server again. The tests cover
 * online and offline scans, the missing-tag and completion dialogs, recreation, adding sites and
 * swiping rows.
 */
package com.zalvelin.gruppe.patrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragment;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragmentDisable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1200dp height lets every row of a patrol be laid out at once. rows() needs this, because it
 * reads only attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CheckpointScreenTest {

    /**
     * Tag ids as hex strings; tag() turns each one into the byte array a reader would report.
     */
    static final String GATE_POST = "04A224B2C45A80", NORTH_FENCE = "04B37A1A9C3E81", LOADING_DOCK = "04C19F22D14B80",
            REAR_EXIT = "045E6B3AF22C80", COLD_STORE_DOOR = "04D8812B7A5D81";

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Logs in and taps the patrol at row, then button in its dialog. */
    static void choose(String email, String password, int row, int button) {
        // Device.follow opens the activity the login started. Row and button then pick a patrol in
        // SearchFragment's list and one action in the dialog it shows.
        LoginActivityTest.logIn(email, password);
        Device.follow();
        PatrolListActivityTest.tap(SearchFragment.recyclerView, row);
        PatrolListActivityTest.click(ShadowDialog.getLatestDialog(), button);
    }

    /** The checkpoint screen the app asked for, on a device with NFC. */
    static Activity screen() {
        // NFC is declared on the package manager before Device.follow starts the pending activity,
        // so the screen starts on a device that reports NFC.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        return Device.follow();
    }

    static RecyclerView list(Activity activity) {
        // The list is the root view of the fragment tagged "list view". If that fragment is
        // absent, this line throws a NullPointerException.
        return (RecyclerView) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("list view").getView();
    }

    /** The rows shown: site names, and tag names with their checked time after "|". */
    static List<String> rows(Activity activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        // Rows scrolled out of view are not attached and so are not returned. Tag rows differ from
        // site rows by having a checked_time view, so a site gives "Main Gate" and an unchecked
        // tag gives "Loading Dock|".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView time = row.findViewById(R.id.checked_time);
            rows.add(((TextView) row.findViewById(R.id.text)).getText() + (time == null ? "" : "|" + time.getText()));
        }
        return rows;
    }

    /** What the tag with that id and a text record gives the app when it is held to the device. */
    static Intent tag(String id) {
        // The "FF" prefix keeps leading zero bytes of the id. For "0A1B", BigInteger yields 00 FF
        // 0A 1B, with a 00 sign byte because FF has its high bit set. Dropping the first two bytes
        // leaves 0A 1B.
        byte[] bytes = new BigInteger("FF" + id, 16).toByteArray();
        // An NDEF intent with the id and one text record. The screen reports that record's text as
        // the tag's content.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, Arrays.copyOfRange(bytes, 2, bytes.length))
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{new NdefMessage(NdefRecord.createTextRecord("en", "checkpoint"))});
    }

    /** The tag held to the device while the screen is in front (foreground dispatch). */
    static void scan(Activity screen, String id) {
        // Delivers the intent through onNewIntent, as foreground dispatch would, then lets queued
        // work finish.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, tag(id));
        Device.settle();
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the active network, so connectivity checks find none.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static int progress(int currentPatrol) throws Exception {
        int n = 0;
        JSONArray progress = BackendServer.store().getJSONArray("progress");
        // Counts the server's progress entries posted for that current patrol, matched by the id
        // in their currentPatrols object.
        for (int i = 0; i < progress.length(); i++)
            if (progress.getJSONObject(i).getJSONObject("currentPatrols").getInt("id") == currentPatrol) n++;
        return n;
    }

    /** Removes the current patrol the test started and its progress from the server. */
    static void end(int currentPatrol) throws Exception {
        JSONArray progress = BackendServer.store().getJSONArray("progress");
        // Walks backwards, so removing an entry does not shift an unchecked one into an index
        // already passed.
        for (int i = progress.length() - 1; i >= 0; i--)
            if (progress.getJSONObject(i).getJSONObject("currentPatrols").getInt("id") == currentPatrol) progress.remove(i);
        PatrolListActivityTest.remove("currentpatrols", currentPatrol);
    }

    static String scanned(long time) {
        // Formats the millis in the JVM's default time zone, followed by the name shown for the
        // scanning user.
        return new SimpleDateFormat("dd/M/yyyy HH:mm:ss").format(new Date(time)) + " - Jonas Weber";
    }

    @Test
    public void listsSitesOfChosenPatrolWithServerProgress() {
        // The current-patrols button and the first row of the following list open the screen on an
        // existing current patrol. That is why two of its tags already carry times from the
        // server.
        choose("guard@patrol.example", "guard123", 0, R.id.btn_dialog_current_patrols);
        PatrolListActivityTest.tap(SearchFragmentDisable.recyclerView, 0);
        PatrolListActivityTest.click(ShadowDialog.getLatestDialog(), R.id.btn_dialog_ok);
        Activity screen = screen();
        assertEquals(Arrays.asList("Main Gate", "Gate Post|" + scanned(1530050700000L), "North Fence|" + scanned(1530051000000L),
                "Warehouse B", "Loading Dock|", "Rear Exit|"), rows(screen));
        // The add-site button stays hidden when viewing a current patrol this way.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fab).getVisibility());

        PatrolListActivityTest.tap(SearchFragment.recyclerView, 1);
        PatrolListActivityTest.click(ShadowDialog.getLatestDialog(), R.id.btn_dialog_Edit);
        // Row 1 with the edit button opens a different patrol, whose tags carry no times.
        assertEquals(Arrays.asList("Cold Store", "Cold Store Door|", "Engine Room|", "Container Yard", "Crane 3|"), rows(screen()));
    }

    @Test
    public void scanOfRunningPatrolTagMarksItAndPostsProgress() throws Exception {
        // The ok button starts a new current patrol, whose id SessionManager then holds.
        choose("guard@patrol.example", "guard123", 0, R.id.btn_dialog_ok);
        Activity screen = screen();
        int running = Integer.parseInt(new SessionManager(screen).getCurrentPatrolId());
        try {
            scan(screen, GATE_POST);
            assertEquals("Tag captured with Name=(Gate Post) ID=(" + GATE_POST + ") and Content=(checkpoint)",
                    ((TextView) screen.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
            String row = rows(screen).get(1);
            // A fresh scan shows its time in an ISO-like form, unlike the dd/M/yyyy times loaded
            // from the server.
            assertTrue(row, row.matches("Gate Post\\|\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d - Jonas Weber"));
            JSONArray progress = BackendServer.store().getJSONArray("progress");
            JSONObject posted = progress.getJSONObject(progress.length() - 1);
            assertEquals(running, posted.getJSONObject("currentPatrols").getInt("id"));
            // The posted entry must point to tag id 1 (Gate Post here) and to user 1, the
            // logged-in guard.
            assertEquals(1, posted.getJSONObject("nfcTag").getInt("id"));
            assertEquals(1, posted.getJSONObject("user").getInt("id"));
        } finally {
            end(running);
        }
    }

    /** The fragments the screen holds and the views in its list's container. */
    static String held(AppCompatActivity screen) {
        // For example, "2 fragments, 1 list" means the list was not added a second time to the
        // container.
        return screen.getSupportFragmentManager().getFragments().size() + " fragments, "
                + ((ViewGroup) screen.findViewById(R.id.container)).getChildCount() + " list";
    }

    @Test
    public void startScanAndRecreateKeepOneListAndOneDataProvider() throws Exception {
        choose("guard@patrol.example", "guard123", 0, R.id.btn_dialog_ok);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<ExpandableDraggableSwipeableExampleActivity> screen =
                Robolectric.buildActivity(ExpandableDraggableSwipeableExampleActivity.class, PatrolListActivityTest.started()).setup();
        Device.settle();
        int running = Integer.parseInt(new SessionManager(screen.get()).getCurrentPatrolId());
        try {
            assertEquals("2 fragments, 1 list", held(screen.get()));
            scan(screen.get(), GATE_POST);
            assertEquals("2 fragments, 1 list", held(screen.get()));
            assertTrue(rows(screen.get()).get(1).startsWith("Gate Post|2"));

            // Recreation restores fragments from saved state. It must not add a third fragment or
            // a second list.
            screen.recreate();
            Device.settle();
            assertEquals("2 fragments, 1 list", held(screen.get()));
        } finally {
            end(running);
        }
    }

    @Test
    public void offlineScansAreStoredOtherPatrolsTagsIgnoredEndTagChecksMissing() throws Exception {
        choose("guard@patrol.example", "guard123", 0, R.id.btn_dialog_ok);
        Activity screen = screen();
        int running = Integer.parseInt(new SessionManager(screen).getCurrentPatrolId());
        try {
            offline();
            List<String> before = rows(screen);
            // This tag is not among the running patrol's rows. So the rows stay the same, no
            // snackbar appears and nothing is stored for later upload.
            scan(screen, COLD_STORE_DOOR);
            assertEquals(before, rows(screen));
            assertNull(screen.findViewById(android.support.design.R.id.snackbar_text));
            assertEquals(0, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_PROGRESS));

            // Scanning the last row's tag first lists the three tags not yet checked, in row
            // order.
            scan(screen, REAR_EXIT);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Missing NFC Tags", shadowOf(alert).getTitle().toString());
            assertEquals("You are missing tags : Gate Post, North Fence, Loading Dock. Do you still wish to finish this patrol ?",
                    shadowOf(alert).getMessage().toString());
            // After confirming, the test scans four more tags. The stored count of 5 is the first
            // Rear Exit scan plus these four.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            for (String tag : new String[]{GATE_POST, NORTH_FENCE, LOADING_DOCK, REAR_EXIT})
                scan(screen, tag);
            assertEquals("Patrol Completed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            assertEquals(5, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_PROGRESS));
            // While offline, none of these scans reached the server for this patrol.
            assertEquals(0, progress(running));
        } finally {
            end(running);
        }
    }

    @Test
    public void tagThatStartedTheScreenCountsOnceWhenTheScreenResumesAgain() throws Exception {
        choose("guard@patrol.example", "guard123", 0, R.id.btn_dialog_ok);
        int running = Integer.parseInt(new SessionManager(RuntimeEnvironment.getApplication()).getCurrentPatrolId());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        try {
            ActivityController<ExpandableDraggableSwipeableExampleActivity> launched = Robolectric.buildActivity(
                    ExpandableDraggableSwipeableExampleActivity.class, tag(GATE_POST)).setup();
            Device.settle();
            assertEquals(1, progress(running));
            // A pause and resume must not post the start intent's scan a second time.
            launched.pause().resume();
            Device.settle();
            assertEquals(1, progress(running));
        } finally {
            end(running);
        }
    }

    @Test
    public void scanWithNoPatrolChosenOpensPatrolListWithChoosePatrol() {
        LoginActivityTest.logIn("guard@patrol.example", "guard123");
        Device.follow();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Logged in but with no patrol chosen, the tag intent goes straight to the checkpoint
        // screen.
        Device.start(tag(GATE_POST).setClass(RuntimeEnvironment.getApplication(), ExpandableDraggableSwipeableExampleActivity.class));
        Activity list = Device.follow();
        assertTrue(list instanceof PatrolListActivity);
        assertEquals("Choose Patrol", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void supervisorAddsSiteForCustomersClientAndSeesServerError() throws Exception {
        choose("supervisor@patrol.example", "super123", 0, R.id.btn_dialog_Edit);
        Activity screen = screen();
        screen.findViewById(R.id.fab).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner clients = dialog.findViewById(R.id.spinner2);
        // The spinner lists each client's name and company. Choosing entry 1 must post client id
        // 2.
        assertEquals(2, clients.getAdapter().getCount());
        assertEquals("Katrin Vogel (Elbe Logistik GmbH)", clients.getAdapter().getItem(0));
        assertEquals("Bernd Albers (Hafen Kühlhaus AG)", clients.getAdapter().getItem(1));
        clients.setSelection(1);
        ((TextView) dialog.findViewById(R.id.siteName)).setText("Pier 7");
        ((TextView) dialog.findViewById(R.id.description)).setText("Ferry pier");
        Device.settle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        JSONArray sites = BackendServer.store().getJSONArray("sites");
        JSONObject site = sites.getJSONObject(sites.length() - 1);
        // The created site is removed from the server before the assertions, so a failed assert
        // still leaves the backend unchanged.
        PatrolListActivityTest.remove("sites", site.getInt("id"));
        assertEquals("Pier 7", site.getString("siteName"));
        assertEquals("Ferry pier", site.getString("siteDescription"));
        assertEquals(2, site.getJSONObject("client").getInt("id"));
        assertEquals(1, site.getJSONObject("patrol").getInt("id"));
        // The new site appears after the six existing rows, at index 6.
        assertEquals("Pier 7", rows(screen).get(6));

        int count = sites.length();
        screen.findViewById(R.id.fab).performClick();
        // Confirming a fresh dialog with no fields filled gets an error dialog and adds no site.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(count, sites.length());

        // With every local client deleted, even a named site is refused.
        screen.getContentResolver().delete(PatrolProvider.CONTENT_URI_CLIENT, null, null);
        screen.findViewById(R.id.fab).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.siteName)).setText("Pier 8");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(count, sites.length());
    }

    /** A finger sliding the row at position by dx across the list. */
    static void swipe(RecyclerView list, int position, float dx) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The swipe starts at the row's vertical centre, in the middle of the list's width.
        float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each add a tenth of dx. With dx = -300 the finger goes 30 px
        // left per step and ends 300 px left, lifting at 110 ms.
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the slide animation
        Device.settle();
    }

    /** Logs the guard in and opens the checkpoint screen of Samplestreet for editing. */
    static ExpandableDraggableSwipeableExampleActivity samplestreet() {
        choose("guard@patrol.example", "guard123", 0, R.id.btn_dialog_Edit);
        return (ExpandableDraggableSwipeableExampleActivity) screen();
    }

    @Test
    public void swipeLeftPinsAndOpensReportSwipeRightRemovesWithUndoTapUnpins() {
        ExpandableDraggableSwipeableExampleActivity screen = samplestreet();
        RecyclerView list = list(screen);
        swipe(list, 3, -300);
        // List position 3 is Warehouse B, which is group 1 in the data provider, after Main Gate
        // and its two tags.
        assertTrue(screen.getDataProvider().getGroupItem(1).isPinned());
        assertEquals(ReportActivity.class.getName(), PatrolListActivityTest.started().getComponent().getClassName());
        // The pinned site's id, 2, is kept in the session for the report.
        assertEquals("2", new SessionManager(screen).getSite());
        // Tapping the pinned row unpins it without removing anything.
        PatrolListActivityTest.tap(list, 3);
        assertFalse(screen.getDataProvider().getGroupItem(1).isPinned());
        assertEquals(6, rows(screen).size());

        swipe(list, 0, 300);
        // Swiping right removes Main Gate along with its two tags, so three rows remain until undo
        // restores all six.
        assertEquals(Arrays.asList("Warehouse B", "Loading Dock|", "Rear Exit|"), rows(screen));
        assertEquals("Site removed", ((TextView) screen.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        screen.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Device.settle();
        assertEquals(Arrays.asList("Main Gate", "Gate Post|", "North Fence|", "Warehouse B", "Loading Dock|", "Rear Exit|"), rows(screen));
    }
}

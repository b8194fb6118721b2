/*
 * Tests the patrol list screen and holds helpers that the other test classes reuse. openList logs
 * in and follows to the list, pull drives a real swipe-to-refresh gesture and draws frames, tap
 * touches a RecyclerView row, and started drains the start queue. patrol, copy and remove edit the
 * live JSON store of BackendServer, and each test restores it in finally so later tests see the
 * seed. The tests cover refreshes that get changes or a refusal, starting a patrol with no
 * network, search, the buttons of the patrol and current-patrol dialogs, and the choose-patrol
 * alert.
 */
package com.zalvelin.gruppe.patrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.sample.activity.SearchActivity;
import com.zalvelin.gruppe.patrol.sample.base.BaseActivity;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragment;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragmentDisable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatrolListActivityTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    static Activity openList() {
        LoginActivityTest.logIn("guard@patrol.example", "guard123");
        return Device.follow();
    }

    /** A finger dragged down the view and lifted; the device then draws frames while the spinner animates. */
    static void pull(SwipeRefreshLayout view) {
        // Real view animations are turned on so the spinner animates. This is a global static
        // switch, so it is turned off again in finally whatever the outcome.
        ShadowView.setUseRealViewAnimations(true);
        try {
            // The gesture goes down at y=10 in the horizontal centre and moves in 40 px steps from
            // 40 to 600, fifteen moves with event times offset by y ms. It lifts at 600 after 700
            // ms, a drag of 590 px that must leave the layout refreshing.
            long t = SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
            for (int y = 40; y <= 600; y += 40)
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
            assertTrue(view.isRefreshing());
            View root = view.getRootView();
            // Frames are drawn into an off-screen ARGB bitmap the size of the root view.
            Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            for (int frame = 0; frame < 3; frame++) {
                // Before each draw, the hidden drawing time of the root's attach info is set to
                // the current uptime, so animations read a fresh frame time. Each of the three
                // frames is followed by 500 ms of main looper time, 1.5 s in total.
                Object frameInfo = ReflectionHelpers.getField(root, "mAttachInfo");
                ReflectionHelpers.setField(frameInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(canvas);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** A finger tapping the list row at position. */
    static void tap(RecyclerView list, int position) {
        // findViewByPosition returns only rows that are laid out, and the touch lands at the row's
        // centre in list coordinates.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a click, not a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.settle();
    }

    static EditText searchField(Activity activity) {
        // The text field is taken as the second child of the search view's group, so this depends
        // on that layout's child order.
        return (EditText) ((ViewGroup) activity.findViewById(R.id.searchView)).getChildAt(1);
    }

    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, which means the rows currently laid out in display
        // order. Each one must be a TextView.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        return texts;
    }

    /** The activity the app asked to start last, not started. */
    static Intent started() {
        Intent last = null;
        // Takes intents until the queue is empty and keeps the last one, so a later call sees only
        // newer starts. It returns null when nothing was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            last = i;
        return last;
    }

    static void click(Dialog dialog, int button) {
        // The button is found by id inside the dialog's own views, and the device settles so
        // network replies and started activities are done before the caller checks.
        dialog.findViewById(button).performClick();
        Device.settle();
    }

    static JSONObject patrol(int id, String name, String active) throws Exception {
        // Builds an entry shaped like the store's patrols, with customer and client id 1 and fixed
        // timestamp strings. The active flag is a string, as the app reads it.
        return new JSONObject().put("id", id).put("patrolName", name).put("patrolDescription", "")
                .put("dateCreated", "2018-03-01T18:00:00").put("dateModified", "2018-03-01T18:00:00")
                .put("active", active).put("customer", new JSONObject().put("id", 1)).put("client", new JSONObject().put("id", 1));
    }

    static void remove(String array, int id) throws Exception {
        JSONArray items = BackendServer.store().getJSONArray(array);
        // Walks backwards so removing index i does not skip the item that moves into its place.
        // Every entry with the id is removed, and an id that is missing changes nothing.
        for (int i = items.length() - 1; i >= 0; i--)
            if (items.getJSONObject(i).getInt("id") == id) items.remove(i);
    }

    @Test
    public void pullToRefreshShowsServerChangesAndStops() throws Exception {
        openList();
        JSONArray patrols = BackendServer.store().getJSONArray("patrols");
        // harbour is the second stored patrol and is renamed in place. A new active patrol and a
        // new inactive one are appended.
        JSONObject harbour = patrols.getJSONObject(1);
        patrols.put(patrol(101, "Canal Bridge", "true")).put(patrol(102, "Closed Pier", "false"));
        harbour.put("patrolName", "Harbour Gate North");
        try {
            pull(PatrolListActivity.mWaveSwipeRefreshLayout);
            Device.settle();
            // The list should show the new name and only the active new patrol, and the refresh
            // spinner must have stopped. The finally block puts back the name and removes both
            // additions.
            assertEquals(Arrays.asList("Samplestreet", "Harbour Gate North", "Canal Bridge"), rows(SearchFragment.recyclerView));
            assertFalse(PatrolListActivity.mWaveSwipeRefreshLayout.isRefreshing());
        } finally {
            harbour.put("patrolName", "Harbour Gate");
            remove("patrols", 101);
            remove("patrols", 102);
        }
    }

    /** A copy of the store's first entry of array under a new id and active flag, added to the store. */
    static JSONObject copy(String array, int id, String active) throws Exception {
        JSONArray items = BackendServer.store().getJSONArray(array);
        // The toString round trip makes a deep copy, so setting the id and flag leaves the first
        // entry unchanged. The stored object is returned so callers can chain edits that show up
        // in the store.
        JSONObject item = new JSONObject(items.getJSONObject(0).toString()).put("id", id).put("active", active);
        items.put(item);
        return item;
    }

    /**
     * Adds an inactive and an active new client, site and tag from firstId on, and an active tag
     * without a position, refreshes through swipe and checks that just the active ones arrive,
     * with no failed insert.
     */
    static void refreshStoresActiveNewRowsAndTagsWithoutPosition(SwipeRefreshLayout swipe, int firstId) throws Exception {
        // With firstId 31, the inactive rows get id 31, the active rows 32, and the tag without a
        // position 33.
        int active = firstId + 1, unplaced = firstId + 2;
        copy("clients", firstId, "false");
        copy("clients", active, "true");
        copy("sites", firstId, "false");
        copy("sites", active, "true");
        // Each tag gets its own nfcTagId by appending its id to a fixed prefix, so the three
        // copies don't share the first tag's value.
        copy("nfctags", firstId, "false").put("nfcTagId", "040000000000" + firstId);
        copy("nfctags", active, "true").put("nfcTagId", "040000000000" + active);
        copy("nfctags", unplaced, "true").put("nfcTagId", "040000000000" + unplaced).put("latitude", JSONObject.NULL).remove("longitude");
        try {
            pull(swipe);
            Device.settle();
            // Clients go from 2 to 3 and sites from 5 to 6, taking only the active copies. Tags go
            // from 8 to 10, taking the active copy and the one without a position. Sites are
            // looked up by the _id column, clients and tags by id.
            assertEquals(3, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_CLIENT));
            assertEquals(6, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_SITE));
            assertEquals(10, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_NFC));
            assertNotNull(SyncTest.value(PatrolProvider.CONTENT_URI_CLIENT, "id", "id", active));
            assertNotNull(SyncTest.value(PatrolProvider.CONTENT_URI_SITE, "_id", "_id", active));
            assertNotNull(SyncTest.value(PatrolProvider.CONTENT_URI_NFC, "id", "id", active));
            assertNotNull(SyncTest.value(PatrolProvider.CONTENT_URI_NFC, "id", "id", unplaced));
            assertFalse(swipe.isRefreshing());
            // Android's SQLiteDatabase logs failed inserts under this tag, so an empty log shows
            // that every row went in.
            assertEquals("no failed inserts", 0, ShadowLog.getLogsForTag("SQLiteDatabase").size());
        } finally {
            // Removes ids firstId to firstId+2 from all three arrays. Ids that were never added
            // there are skipped by remove.
            for (int id = firstId; id <= unplaced; id++) {
                remove("clients", id);
                remove("sites", id);
                remove("nfctags", id);
            }
        }
    }

    @Test
    public void pullToRefreshStoresActiveNewRowsAndTagsWithoutPosition() throws Exception {
        openList();
        // Uses ids 31 to 33 with the list's refresh layout.
        refreshStoresActiveNewRowsAndTagsWithoutPosition(PatrolListActivity.mWaveSwipeRefreshLayout, 31);
    }

    @Test
    public void pullToRefreshKeepsLocalDataWhenServerRefuses() throws Exception {
        openList();
        // An expired cookie makes the server refuse the refresh. The tables, the two listed
        // patrols and the stopped spinner must all stay as they were after login.
        new SessionManager(RuntimeEnvironment.getApplication()).setKeyCookies("SESSION=expired");
        pull(PatrolListActivity.mWaveSwipeRefreshLayout);
        Device.settle();
        LoginActivityTest.assertSeedRows();
        assertEquals(Arrays.asList("Samplestreet", "Harbour Gate"), rows(SearchFragment.recyclerView));
        assertFalse(PatrolListActivity.mWaveSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void startingPatrolWhileRequestFailsStillOpensCheckpoints() throws Exception {
        openList();
        PatrolListActivity.currentPatrolContainer = null; // a new process: no patrol started yet
        tap(SearchFragment.recyclerView, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The proxy properties send HTTPS requests to a local port. They are cleared in finally so
        // later requests reach the backend again.
        System.setProperty("https.proxyHost", "127.0.0.1"); // the network is down
        System.setProperty("https.proxyPort", "9");
        try {
            click(dialog, R.id.btn_dialog_ok);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // Even when the request fails, the checkpoint screen is started and the spinner is
        // stopped.
        assertEquals(ExpandableDraggableSwipeableExampleActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(PatrolListActivity.mWaveSwipeRefreshLayout.isRefreshing());

        new SessionManager(RuntimeEnvironment.getApplication()).setKeyCookies("SESSION=expired");
        // The same dialog is clicked again with an expired cookie, which is a refusal instead of a
        // network failure, and the outcome must be the same.
        click(dialog, R.id.btn_dialog_ok);
        assertEquals(ExpandableDraggableSwipeableExampleActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(PatrolListActivity.mWaveSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void searchFiltersListAndSubmitOpensMatchingActivePatrols() {
        Activity list = openList();
        EditText query = searchField(list);
        // Only "Harbour Gate" contains an o, and it is lowercase there, so the filter is expected
        // to ignore case.
        query.setText("O");
        Device.settle();
        assertEquals(Arrays.asList("Harbour Gate"), rows(SearchFragment.recyclerView));
        // Submitting the search opens SearchActivity, whose list holds the matching active
        // patrols. Here that is one entry.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity search = Device.follow();
        assertTrue(search instanceof SearchActivity);
        ListView found = search.findViewById(R.id.search_list);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Harbour Gate", found.getAdapter().getItem(0));
    }

    @Test
    public void patrolDialogActions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        openList();
        SessionManager session = new SessionManager(app);
        tap(SearchFragment.recyclerView, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // running is the store's live list of current patrols, so the post made by the OK button
        // shows up as one more entry at index before.
        JSONArray running = BackendServer.store().getJSONArray("currentpatrols");
        int before = running.length();
        click(dialog, R.id.btn_dialog_ok);
        assertEquals(before + 1, running.length());
        JSONObject run = running.getJSONObject(before);
        try {
            assertEquals(1, run.getJSONObject("patrol").getInt("id"));
            assertEquals(1, run.getInt("guard"));
            assertEquals("1", session.getPatrolId());
            assertEquals("Ok", session.getOpenSitesFor());
            // After OK, the session holds patrol id 1, the mode "Ok", and the id that the server
            // gave the new running entry. The finally block removes that entry.
            assertEquals(String.valueOf(run.getInt("id")), session.getCurrentPatrolId());
            assertEquals(ExpandableDraggableSwipeableExampleActivity.class.getName(), started().getComponent().getClassName());
            assertFalse(PatrolListActivity.mWaveSwipeRefreshLayout.isRefreshing());
        } finally {
            remove("currentpatrols", run.getInt("id"));
        }

        click(dialog, R.id.btn_dialog_maps);
        Intent maps = started();
        // The maps intent carries the patrol id as the extra "id". Starting it fills the static
        // polylines with the four route points, which are compared within 1e-4 degrees.
        assertEquals(1, maps.getIntExtra("id", 0));
        Device.start(maps);
        double[][] route = {{53.54312, 9.98705}, {53.54355, 9.9879}, {53.54401, 9.98912}, {53.54378, 9.99035}};
        assertEquals(route.length, PatrolListActivity.polylines.size());
        for (int i = 0; i < route.length; i++) {
            assertEquals(route[i][0], PatrolListActivity.polylines.get(i).latitude, 1e-4);
            assertEquals(route[i][1], PatrolListActivity.polylines.get(i).longitude, 1e-4);
        }

        click(dialog, R.id.btn_dialog_Edit);
        assertEquals(ExpandableDraggableSwipeableExampleActivity.class.getName(), started().getComponent().getClassName());
        // Edit from the patrol list sets the mode to "Edit" and the edit id to the patrol, and
        // marks the current-patrol flag "No".
        assertEquals("Edit", session.getOpenSitesFor());
        assertEquals("1", session.getPatrolIdForEdit());
        assertEquals("No", session.getOpenSitesForCurrent());

        click(dialog, R.id.btn_dialog_description);
        assertEquals("Night round of the Samplestreet warehouses: gate, fence and loading docks.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(dialog, R.id.btn_dialog_current_patrols);
        // This button closes the dialog and switches the pager to its second page, the list of
        // running patrols.
        assertFalse(dialog.isShowing());
        assertEquals(1, BaseActivity.viewPager.getCurrentItem());
        assertFalse(PatrolListActivity.mWaveSwipeRefreshLayout.isRefreshing());
        TextView row = (TextView) SearchFragmentDisable.recyclerView.getChildAt(0);
        // The expected date is formatted with the same pattern in the JVM's default time zone, so
        // the check follows the zone the tests run in.
        String date = new SimpleDateFormat("dd/M/yyyy HH:mm:ss").format(new Date(1530050400000L));
        assertEquals("Samplestreet - Jonas Weber " + date, row.getText().toString().trim());
        Spanned text = (Spanned) row.getText();
        ForegroundColorSpan color = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(date, text.subSequence(text.getSpanStart(color), text.getSpanEnd(color)).toString());
        // Only the date is coloured, with the info colour, and alpha is masked off both sides
        // before comparing.
        assertEquals(ContextCompat.getColor(app, R.color.info_color) & 0xFFFFFF, color.getForegroundColor() & 0xFFFFFF);

        tap(SearchFragment.recyclerView, 1);
        dialog = ShadowDialog.getLatestDialog();
        // The second row's dialog is closed with cancel.
        click(dialog, R.id.btn_dialog_cancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void currentPatrolDialogActions() throws Exception {
        // A running patrol 900 for patrol 2 by guard 2 is added before login, so the sync brings
        // it onto the current-patrols page. The finally block removes it.
        BackendServer.store().getJSONArray("currentpatrols").put(new JSONObject().put("id", 900)
                .put("guard", 2).put("guardName", "Miriam Brandt").put("dateCreated", 1530060000000L)
                .put("dateModified", 1530060000000L).put("active", "true")
                .put("patrol", new JSONObject().put("id", 2).put("name", "Harbour Gate"))
                .put("patrolStatusType", new JSONObject().put("id", 1).put("name", "running")));
        try {
            openList();
            SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
            tap(SearchFragment.recyclerView, 1);
            click(ShadowDialog.getLatestDialog(), R.id.btn_dialog_current_patrols);
            // The row from the added entry is expected to come first on the running list.
            assertTrue(rows(SearchFragmentDisable.recyclerView).get(0).startsWith("Harbour Gate - Miriam Brandt"));

            tap(SearchFragmentDisable.recyclerView, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog, R.id.btn_dialog_ok);
            assertEquals(ExpandableDraggableSwipeableExampleActivity.class.getName(), started().getComponent().getClassName());
            assertEquals("Ok", session.getOpenSitesFor());
            assertEquals("2", session.getPatrolId());
            // OK on a running patrol takes over its patrol id and its running id, 900, instead of
            // posting a new one.
            assertEquals("900", session.getCurrentPatrolId());

            // Both ids are cleared first, so the checks below prove that Edit sets them again from
            // the running entry. The current-patrol flag is "Ok" here, against "No" from the
            // patrol dialog.
            session.setCurrentPatrolId("");
            session.setPatrolIdForEdit("");
            click(dialog, R.id.btn_dialog_Edit);
            assertEquals(ExpandableDraggableSwipeableExampleActivity.class.getName(), started().getComponent().getClassName());
            assertEquals("Edit", session.getOpenSitesFor());
            assertEquals("2", session.getPatrolIdForEdit());
            assertEquals("900", session.getCurrentPatrolId());
            assertEquals("Ok", session.getOpenSitesForCurrent());

            click(dialog, R.id.btn_dialog_cancel);
            assertFalse(dialog.isShowing());
        } finally {
            remove("currentpatrols", 900);
        }
    }

    @Test
    public void emptyPatrolExtraShowsChoosePatrolAlert() {
        openList();
        // A plain login shows no alert. Starting the list with the extra EmptyPatrol set to "yes"
        // must show the "Choose Patrol" alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Device.start(new Intent(RuntimeEnvironment.getApplication(), PatrolListActivity.class).putExtra("EmptyPatrol", "yes"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Choose Patrol", shadowOf(alert).getTitle().toString());
    }
}

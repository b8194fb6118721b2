/*
 * Tests the app's syncing with the local backend under Robolectric. A report saved online is
 * uploaded with its photo and removed locally. Scans and changed tags stored offline are sent once
 * a connectivity broadcast says Wi-Fi is up. With an expired session cookie, every stored row
 * stays. Helpers read the backend's arrays and the local NFC table, and the tests put back what
 * they added on the server.
 */
package com.zalvelin.gruppe.patrol;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.NFC;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ConnectHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /**
     * Returns the entry at the last index. An empty array makes getJSONObject(-1) throw a
     * JSONException.
     */
    static JSONObject last(String array) throws Exception {
        JSONArray items = BackendServer.store().getJSONArray(array);
        return items.getJSONObject(items.length() - 1);
    }

    /**
     * Linear search by the id field; returns null when no entry has that id.
     */
    static JSONObject find(String array, int id) throws Exception {
        JSONArray items = BackendServer.store().getJSONArray(array);
        for (int i = 0; i < items.length(); i++)
            if (items.getJSONObject(i).getInt("id") == id) return items.getJSONObject(i);
        return null;
    }

    /** The device's connection comes up again (Wi-Fi) and the system says so. */
    void online() {
        // The shadow manager gets both the Wi-Fi network and the active one before the broadcast.
        // A receiver that then checks connectivity finds it connected.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.settle();
    }

    NFC tag(int id) {
        Cursor c = app.getContentResolver().query(PatrolProvider.CONTENT_URI_NFC, null, "id = ?", new String[]{String.valueOf(id)}, null);
        // Returns null when no local row has that id. This is how a tag re-stored under a server
        // id shows as gone.
        NFC tag = c.moveToFirst() ? NFC.fromCursor(c) : null;
        c.close();
        return tag;
    }

    /** Stores tags as a tag editor would before they reach the server: a new one, and tag 3 changed. */
    void storeUnsyncedTags() throws Exception {
        // The image is a real file in the app's files directory, so uploading the tag image has
        // bytes to read.
        File image = new File(app.getFilesDir(), "side_door.jpg");
        Files.write(image.toPath(), "side door".getBytes(StandardCharsets.UTF_8));
        ContentValues added = new ContentValues();
        added.put("id", 1000);
        added.put("date_created", "2018-03-01T20:00:00");
        added.put("date_modified", "");
        // An is_active of "false" marks tags the server has not accepted yet. The tests expect
        // "true" after a sync and "false" after a refused one.
        added.put("is_active", "false");
        added.put("checked_time", "null");
        added.put("nfc_tag_id", "04AA00BB11CC22");
        added.put("nfc_tag_image", image.getPath());
        added.put("nfc_tag_description", "Side door of warehouse B");
        added.put("nfc_tag_label", "checkpoint");
        added.put("latitude", 53.5439f);
        added.put("longitude", 9.9897f);
        added.put("nfc_tag_name", "Side Door");
        added.put("site_id", 2);
        ContentResolver resolver = app.getContentResolver();
        resolver.insert(PatrolProvider.CONTENT_URI_NFC, added);
        ContentValues changed = new ContentValues();
        changed.put("is_active", "false");
        changed.put("nfc_tag_name", "Loading Dock 3");
        changed.put("nfc_tag_image", image.getPath());
        // Tag 3 already exists locally. Marking it inactive with a new name and image makes it a
        // change to send, not a new tag.
        resolver.update(PatrolProvider.CONTENT_URI_NFC, changed, "id = ?", new String[]{"3"});
    }

    @Test
    public void reportSavedOnlineGoesUpWithPhotoAndIsDeletedLocally() throws Exception {
        Activity report = ReportActivityTest.report();
        ((EditText) report.findViewById(R.id.report_title)).setText("Open gate");
        // The picture's text content is checked byte for byte after it is downloaded.
        ReportActivityTest.photo(report, "gate picture");
        report.findViewById(R.id.report_save).performClick();
        Device.settle();
        JSONObject incident = last("incidents");
        try {
            assertEquals("Open gate", incident.getString("incidentTitle"));
            assertEquals(2, incident.getJSONObject("site").getInt("id"));
            assertEquals(1, incident.getJSONArray("images").length());
            // The stored file name is appended to the upload path, and the download must return
            // the original bytes.
            try (InputStream picture = new URL("https://patrol.example/assets/img/uploads/" + incident.getJSONArray("images").getString(0)).openStream()) {
                assertEquals("gate picture", new String(picture.readAllBytes(), StandardCharsets.UTF_8));
            }
            assertEquals(0, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_INCIDENT));
            assertEquals(0, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_IMAGE));
        } finally {
            // Removes the incident from the server even when an assertion fails.
            PatrolListActivityTest.remove("incidents", incident.getInt("id"));
        }
    }

    @Test
    public void connectionComingUpPostsStoredScansAndSyncsTags() throws Exception {
        CheckpointScreenTest.choose("guard@patrol.example", "guard123", 0, R.id.btn_dialog_ok);
        Activity screen = CheckpointScreenTest.screen();
        int running = Integer.parseInt(new SessionManager(app).getCurrentPatrolId());
        // Tag 3 is copied as JSON text so that finally can put it back unchanged.
        String loadingDock = find("nfctags", 3).toString();
        int tags = BackendServer.store().getJSONArray("nfctags").length();
        try {
            CheckpointScreenTest.offline();
            CheckpointScreenTest.scan(screen, CheckpointScreenTest.GATE_POST);
            storeUnsyncedTags();
            online();

            // The Gate Post scan stored offline is posted once, and its local row is deleted.
            assertEquals(1, CheckpointScreenTest.progress(running));
            assertEquals(1, last("progress").getJSONObject("nfcTag").getInt("id"));
            assertEquals(0, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_PROGRESS));

            assertEquals(tags + 1, BackendServer.store().getJSONArray("nfctags").length());
            JSONObject saved = last("nfctags");
            assertEquals("Side Door", saved.getString("nfcTagName"));
            // The temporary local id 1000 is gone. The tag now lives under the id the server gave
            // it, with the server's image name.
            assertNull(tag(1000));
            NFC local = tag(saved.getInt("id"));
            assertEquals("Side Door", local.getNfcTagName());
            assertEquals("true", local.getActive());
            assertEquals(saved.getString("nfcTagImage"), local.getNfcTagImage());

            assertEquals("Loading Dock 3", find("nfctags", 3).getString("nfcTagName"));
            local = tag(3);
            assertEquals("Loading Dock 3", local.getNfcTagName());
            assertEquals("true", local.getActive());
            // The local copy takes the server's modification time.
            assertEquals(find("nfctags", 3).getString("dateModified"), local.getDateModified());
        } finally {
            JSONArray all = BackendServer.store().getJSONArray("nfctags");
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getInt("id") == 3) all.put(i, new JSONObject(loadingDock));
            while (all.length() > tags) all.remove(tags);
            CheckpointScreenTest.end(running);
        }
    }

    @Test
    public void refusedUploadKeepsItsRows() throws Exception {
        Activity report = ReportActivityTest.report();
        CheckpointScreenTest.offline();
        ((EditText) report.findViewById(R.id.report_title)).setText("Kept");
        ReportActivityTest.photo(report, "kept picture");
        report.findViewById(R.id.report_save).performClick();
        ContentValues scan = new ContentValues();
        scan.put("tag_id", 1);
        scan.put("patrol_id", 1);
        scan.put("scan_type", 0);
        // A progress row inserted directly stands for a scan stored while offline.
        app.getContentResolver().insert(PatrolProvider.CONTENT_URI_PROGRESS, scan);
        storeUnsyncedTags();
        // An expired session cookie makes the server refuse each upload once the connection comes
        // up.
        new SessionManager(app).setKeyCookies("SESSION=expired");
        int incidents = BackendServer.store().getJSONArray("incidents").length();
        int progress = BackendServer.store().getJSONArray("progress").length();
        String serverTags = BackendServer.store().getJSONArray("nfctags").toString();

        // After the broadcast, every kind of stored row must still be local and the tags still
        // inactive. The server arrays must keep the same length, and for tags the same content.
        online();
        assertEquals(1, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_INCIDENT));
        assertEquals(1, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_IMAGE));
        assertEquals(1, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_PROGRESS));
        assertEquals("false", tag(1000).getActive());
        assertEquals("false", tag(3).getActive());
        assertEquals(incidents, BackendServer.store().getJSONArray("incidents").length());
        assertEquals(progress, BackendServer.store().getJSONArray("progress").length());
        assertEquals(serverTags, BackendServer.store().getJSONArray("nfctags").toString());
    }
}

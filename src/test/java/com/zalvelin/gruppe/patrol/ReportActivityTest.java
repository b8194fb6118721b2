/*
 * Robolectric tests for the incident report screen. They reach the screen through the checkpoint
 * list and fill its text fields with setText. They answer its camera intents with files the test
 * writes itself, press save, and then read the incident and image tables through the app's content
 * resolver. The helpers report, type, photo and query are static and package-private, so other
 * tests can build on them.
 */
package com.zalvelin.gruppe.patrol;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.models.Images;
import com.zalvelin.gruppe.patrol.models.Incident;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ReportActivityTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Logs the guard in, opens Samplestreet's checkpoints and pins Warehouse B: its report. */
    static Activity report() {
        ExpandableDraggableSwipeableExampleActivity screen = CheckpointScreenTest.samplestreet();
        CheckpointScreenTest.swipe(CheckpointScreenTest.list(screen), 3, -300);
        return Device.follow();
    }

    /**
     * Sets the text directly, with no key events or input method involved. The cast throws
     * ClassCastException if field is not an EditText.
     */
    static void type(Activity report, int field, String text) {
        ((EditText) report.findViewById(field)).setText(text);
    }

    /** Takes a photo: the camera app writes the picture to the file behind the intent's uri and answers OK. */
    static void photo(Activity report, String picture) throws IOException {
        // FileProvider keeps the paths of the first app it served; each test here has its own files dir
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The click must start an activity for result. getNextStartedActivityForResult takes it
        // off the shadow's queue, so the second photo call sees the second intent. It gives null
        // when the click started nothing, and the .intent read then fails.
        report.findViewById(R.id.report_take_photo).performClick();
        Intent camera = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT carries the uri the activity expects the camera to fill.
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera app runs here, so the test writes the picture into the files dir under the
        // uri's last segment, where it expects that uri to point. "first picture" gives a 13-byte
        // file, which the image check below needs to be non-empty.
        Files.write(new File(report.getFilesDir(), target.getLastPathSegment()).toPath(), picture.getBytes(StandardCharsets.UTF_8));
        // RESULT_OK with null data is what a camera that wrote to EXTRA_OUTPUT answers.
        // Robolectric hands it to the activity at once, before the next photo call clears the
        // cache again.
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Queries every column and row of uri and leaves the cursor on its first row for the
     * fromCursor readers. On an empty table moveToFirst gives false and there is no current row.
     * The caller owns the cursor.
     */
    static Cursor query(Uri uri) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        c.moveToFirst();
        return c;
    }

    @Test
    public void savesIncidentWithPhotosForPinnedSite() throws IOException {
        Activity report = report();
        CheckpointScreenTest.offline();
        type(report, R.id.report_title, "Broken fence");
        type(report, R.id.report_description, "Hole near dock 3");
        type(report, R.id.report_actions, "Called the client");
        type(report, R.id.report_witnesses, "Driver of truck HH-X 1");
        photo(report, "first picture");
        photo(report, "second picture");
        // Each accepted photo raises the counter, so two calls must give "Photos: 2".
        assertEquals("Photos: 2", ((TextView) report.findViewById(R.id.report_photo_count)).getText().toString());
        report.findViewById(R.id.report_save).performClick();
        Device.settle();

        // A successful save finishes the activity.
        assertTrue(report.isFinishing());
        assertEquals(1, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_INCIDENT));
        Incident incident = Incident.fromCursor(query(PatrolProvider.CONTENT_URI_INCIDENT));
        assertEquals("Broken fence", incident.getIncidentTitle());
        assertEquals("Hole near dock 3", incident.getIncidentDescription());
        assertEquals("Called the client", incident.getActions());
        assertEquals("Driver of truck HH-X 1", incident.getWitnesses());
        // 2 is the site id the pinned checkpoint must resolve to, and active is stored as the
        // string "true", not as a boolean.
        assertEquals(2, incident.getSiteId());
        assertEquals("true", incident.getActive());
        Cursor images = query(PatrolProvider.CONTENT_URI_IMAGE);
        assertEquals(2, images.getCount());
        // do/while, because query already moved to the first row. Each of the two image rows must
        // point at the new incident and name a file holding the bytes written by photo.
        do {
            Images image = Images.fromCursor(images);
            assertEquals(incident.getId(), image.getIncidentId());
            assertTrue(new File(image.getImageName()).length() > 0);
        } while (images.moveToNext());
    }

    @Test
    public void emptyTitleShowsErrorAndSavesNothing() {
        Activity report = report();
        type(report, R.id.report_description, "No title given");
        report.findViewById(R.id.report_save).performClick();
        Device.settle();
        // A non-null error marks the empty title. The activity must stay open, and no incident row
        // may be written.
        assertNotNull(((EditText) report.findViewById(R.id.report_title)).getError());
        assertFalse(report.isFinishing());
        assertEquals(0, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_INCIDENT));
    }
}

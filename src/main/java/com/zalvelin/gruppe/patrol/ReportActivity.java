/*
 * Collects an incident report from four text fields and any number of camera photos, then stores
 * it through the content provider. The photo button makes a file path under the app's files
 * directory, keeps it in pendingPhotoPath and gives the camera app a content URI for that file.
 * onActivityResult adds the path to photoPaths only when the capture succeeded. Save needs a
 * non-empty title; saveReport then inserts the incident, uses the id from the returned URI to
 * insert one image row per path, and starts a sync when Merlin reports a connection.
 */
package com.zalvelin.gruppe.patrol;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.ActivityHelper;
import com.zalvelin.gruppe.patrol.helpers.ConnectHelper;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.Images;
import com.zalvelin.gruppe.patrol.models.Incident;
import com.novoda.merlin.MerlinsBeard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Incident report for the site in the session. Saving stores the incident and one image row per
 * photo; ConnectHelper uploads them now when online, or UpdateReceiver later.
 */
public class ReportActivity extends AppCompatActivity {

    /**
     * Request code that marks the camera result in onActivityResult; results with any other code
     * are ignored there.
     */
    private static final int REQUEST_PHOTO = 1;
    // Must match the FileProvider's android:authorities in the manifest
    private static final String FILE_PROVIDER = "com.zalvelin.gruppe.patrol.fileprovider";

    SessionManager session;
    EditText titleView;
    EditText descriptionView;
    EditText actionsView;
    EditText witnessesView;
    TextView photoCountView;
    /**
     * Absolute paths of captured photos, in capture order; saveReport turns each one into one
     * image row.
     */
    ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Path of the file given to the latest camera intent. It moves into photoPaths only after a
     * RESULT_OK, so a cancelled capture adds nothing.
     */
    String pendingPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        session = new SessionManager(getApplicationContext());
        titleView = (EditText) findViewById(R.id.report_title);
        descriptionView = (EditText) findViewById(R.id.report_description);
        actionsView = (EditText) findViewById(R.id.report_actions);
        witnessesView = (EditText) findViewById(R.id.report_witnesses);
        photoCountView = (TextView) findViewById(R.id.report_photo_count);
        // Starts the counter at zero; onActivityResult updates it after each successful capture.
        photoCountView.setText(getString(R.string.report_photos, 0));

        findViewById(R.id.report_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in milliseconds gives each capture a distinct file name, unless
                // two captures start in the same millisecond.
                File photo = new File(getFilesDir(), "incident_" + System.currentTimeMillis() + ".jpg");
                pendingPhotoPath = photo.getAbsolutePath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes through the FileProvider content URI, not through a raw
                // file path. The grant flags let it write to that URI and read it.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ReportActivity.this, FILE_PROVIDER, photo));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });

        findViewById(R.id.report_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title is checked; the other three fields may be saved as empty strings.
                if (TextUtils.isEmpty(titleView.getText())) {
                    titleView.setError(getString(R.string.report_title_required));
                    return;
                }
                // saveReport runs to completion on this thread before finish, so the rows are
                // inserted before the screen closes.
                saveReport();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves photoPaths and the counter unchanged.
        // pendingPhotoPath is replaced by the next capture.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
            photoPaths.add(pendingPhotoPath);
            photoCountView.setText(getString(R.string.report_photos, photoPaths.size()));
        }
    }

    void saveReport() {
        // Device local time with seconds and no zone offset. Creation and modification stamps get
        // the same value.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        // Null when there is no permission or no cached fix; the coordinates are then stored as 0.
        Location location = ActivityHelper.lastKnownLocation(this);

        Incident incident = new Incident();
        // The session keeps the site id as a string, so it is parsed to an int here.
        incident.setSiteId(Integer.parseInt(session.getSite()));
        incident.setIncidentTitle(titleView.getText().toString());
        incident.setIncidentDescription(descriptionView.getText().toString());
        incident.setActions(actionsView.getText().toString());
        incident.setWitnesses(witnessesView.getText().toString());
        incident.setDateCreated(now);
        incident.setDateModified(now);
        // Active is kept as the string "true", not as a boolean.
        incident.setActive("true");
        // Casting to float narrows the double coordinates that Location returns.
        incident.setLatitude(location != null ? (float) location.getLatitude() : 0);
        incident.setLongitude(location != null ? (float) location.getLongitude() : 0);
        Uri incidentUri = getContentResolver().insert(PatrolProvider.CONTENT_URI_INCIDENT, incident.getContentValues());

        // The URI the provider returns ends in the new incident's row id, and every image row is
        // linked to that id.
        int incidentId = Integer.parseInt(incidentUri.getLastPathSegment());
        for (String path : photoPaths) {
            Images image = new Images();
            image.setIncidentId(incidentId);
            // The image name holds the full absolute path of the photo file.
            image.setImageName(path);
            getContentResolver().insert(PatrolProvider.CONTENT_URI_IMAGE, image.getContentValues());
        }

        // Without a connection nothing is uploaded here, and the inserted rows stay in the
        // provider.
        if (MerlinsBeard.from(this).isConnected()) {
            ConnectHelper.onPerformSync(getApplicationContext());
        }
    }
}

/*
 * Collects the route points into the static PatrolListActivity.polylines list before asking the
 * MapView for its map, and onMapReady draws whatever the list holds at that point. getSites
 * returns the patrol's sites in _id order, and each site's tags are read in id order, so the line
 * runs site by site.
 */
package com.zalvelin.gruppe.patrol;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.models.NFC;
import com.zalvelin.gruppe.patrol.models.Site;

import java.util.ArrayList;

/**
 * Shows the route of the patrol given as extra "id": the NFC tags of its sites, in order, as a
 * polyline.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The list is static and shared, so it is cleared first to drop points from a patrol shown
        // earlier.
        PatrolListActivity.polylines.clear();
        // A missing "id" extra gives patrol id 0.
        for (Site site : getSites(String.valueOf(getIntent().getIntExtra("id", 0)))) {
            Cursor cursor = getContentResolver().query(PatrolProvider.CONTENT_URI_NFC, null, "site_id = ?", new String[]{String.valueOf(site.getId())}, "id");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NFC nfc = NFC.fromCursor(cursor);
                    PatrolListActivity.polylines.add(new LatLng(nfc.getLatitude(), nfc.getLongitude()));
                }
                cursor.close();
            }
        }
        ((MapView) findViewById(R.id.map)).getMapAsync(this);
    }

    private ArrayList<Site> getSites(String patrolId) {
        ArrayList<Site> site = new ArrayList<>();
        // A null cursor gives an empty list, and then no points are added.
        Cursor cursor = getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null, "patrol_id = ?", new String[]{patrolId}, "_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                site.add(Site.fromCursor(cursor));
            }
            cursor.close();
        }
        return site;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addPolyline(new PolylineOptions().addAll(PatrolListActivity.polylines).color(Color.RED).width(8));
    }
}

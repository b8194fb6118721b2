package com.zalvelin.gruppe.patrol;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.sample.activity.menu.ToolbarActivity;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToolbarActivityTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    static Activity open() {
        PatrolListActivity.mWaveSwipeRefreshLayout = null; // a new process: the patrol list has not run
        LoginActivityTest.logIn("guard@patrol.example", "guard123");
        return Device.start(new Intent(RuntimeEnvironment.getApplication(), ToolbarActivity.class));
    }

    @Test
    public void refreshStoresActiveNewRowsAndTagsWithoutPosition() throws Exception {
        SwipeRefreshLayout swipe = open().findViewById(R.id.main_swipe);
        PatrolListActivityTest.copy("clients", 41, "false");
        PatrolListActivityTest.copy("clients", 42, "true");
        PatrolListActivityTest.copy("sites", 41, "false");
        PatrolListActivityTest.copy("sites", 42, "true");
        PatrolListActivityTest.copy("nfctags", 41, "false").put("nfcTagId", "04000000000041");
        PatrolListActivityTest.copy("nfctags", 42, "true").put("nfcTagId", "04000000000042");
        PatrolListActivityTest.copy("nfctags", 43, "true").put("nfcTagId", "04000000000043").put("latitude", JSONObject.NULL).remove("longitude");
        try {
            PatrolListActivityTest.pull(swipe);
            Device.settle();
            assertEquals(3, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_CLIENT));
            assertEquals(6, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_SITE));
            assertEquals(10, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_NFC));
            assertTrue(PatrolListActivityTest.has(PatrolProvider.CONTENT_URI_CLIENT, "id", 42) && PatrolListActivityTest.has(PatrolProvider.CONTENT_URI_SITE, "_id", 42)
                    && PatrolListActivityTest.has(PatrolProvider.CONTENT_URI_NFC, "id", 42) && PatrolListActivityTest.has(PatrolProvider.CONTENT_URI_NFC, "id", 43));
            assertFalse(swipe.isRefreshing());
            assertEquals("no failed inserts", 0, ShadowLog.getLogsForTag("SQLiteDatabase").size());
        } finally {
            for (int id = 41; id <= 43; id++) {
                PatrolListActivityTest.remove("clients", id);
                PatrolListActivityTest.remove("sites", id);
                PatrolListActivityTest.remove("nfctags", id);
            }
        }
    }

    @Test
    public void refreshKeepsLocalDataWhenServerRefuses() throws Exception {
        SwipeRefreshLayout swipe = open().findViewById(R.id.main_swipe);
        new SessionManager(RuntimeEnvironment.getApplication()).setKeyCookies("SESSION=expired");
        PatrolListActivityTest.pull(swipe);
        Device.settle();
        assertEquals(3, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_PATROL));
        assertEquals(5, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_SITE));
        assertEquals(8, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_NFC));
        assertEquals(2, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_CLIENT));
        assertEquals(Arrays.asList("Samplestreet", "Harbour Gate"), PatrolListActivityTest.rows(SearchFragment.recyclerView));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void refreshesFromItsEndpointsAndFilters() throws Exception {
        PatrolListActivity.mWaveSwipeRefreshLayout = null; // a new process: the patrol list has not run
        LoginActivityTest.logIn("guard@patrol.example", "guard123");
        Activity toolbar = Device.start(new Intent(RuntimeEnvironment.getApplication(), ToolbarActivity.class));
        assertEquals(Arrays.asList("Samplestreet", "Harbour Gate"), PatrolListActivityTest.rows(SearchFragment.recyclerView));

        JSONArray patrols = BackendServer.store().getJSONArray("patrols");
        patrols.put(PatrolListActivityTest.patrol(111, "Canal Bridge", "true")).put(PatrolListActivityTest.patrol(112, "Closed Pier", "false"));
        try {
            SwipeRefreshLayout swipe = toolbar.findViewById(R.id.main_swipe);
            PatrolListActivityTest.pull(swipe);
            Device.settle();
            assertFalse(swipe.isRefreshing());
            assertEquals(Arrays.asList("Samplestreet", "Harbour Gate", "Canal Bridge"),
                    PatrolListActivityTest.rows(SearchFragment.recyclerView));
        } finally {
            PatrolListActivityTest.remove("patrols", 111);
            PatrolListActivityTest.remove("patrols", 112);
        }

        PatrolListActivityTest.searchField(toolbar).setText("o");
        Device.settle();
        assertEquals(Arrays.asList("Harbour Gate"), PatrolListActivityTest.rows(SearchFragment.recyclerView));
    }
}

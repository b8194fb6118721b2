/*
 * Robolectric tests of ToolbarActivity's pull-to-refresh and search list. open resets a static on
 * PatrolListActivity, logs in and starts the activity. The tests then pull the main_swipe layout,
 * settle the device and compare the names in SearchFragment's static recycler view. They cover the
 * refresh check shared with PatrolListActivityTest, a refresh the server refuses, and a refresh
 * followed by a text filter.
 */
package com.zalvelin.gruppe.patrol;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.sample.activity.menu.ToolbarActivity;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragment;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        // The patrol list's own refresh check runs against this screen's swipe layout, so both
        // screens are held to one rule.
        SwipeRefreshLayout swipe = open().findViewById(R.id.main_swipe);
        PatrolListActivityTest.refreshStoresActiveNewRowsAndTagsWithoutPosition(swipe, 41);
    }

    @Test
    public void refreshKeepsLocalDataWhenServerRefuses() throws Exception {
        SwipeRefreshLayout swipe = open().findViewById(R.id.main_swipe);
        // With an unknown cookie BackendServer answers 401, so the refresh fails. The seeded rows
        // and the two seeded names must stay, and the spinner must still stop.
        new SessionManager(RuntimeEnvironment.getApplication()).setKeyCookies("SESSION=expired");
        PatrolListActivityTest.pull(swipe);
        Device.settle();
        LoginActivityTest.assertSeedRows();
        assertEquals(Arrays.asList("Samplestreet", "Harbour Gate"), PatrolListActivityTest.rows(SearchFragment.recyclerView));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void refreshesFromItsEndpointsAndFilters() throws Exception {
        // Same steps as open(), done inline so the activity stays at hand for the search field
        // below.
        PatrolListActivity.mWaveSwipeRefreshLayout = null; // a new process: the patrol list has not run
        LoginActivityTest.logIn("guard@patrol.example", "guard123");
        Activity toolbar = Device.start(new Intent(RuntimeEnvironment.getApplication(), ToolbarActivity.class));
        assertEquals(Arrays.asList("Samplestreet", "Harbour Gate"), PatrolListActivityTest.rows(SearchFragment.recyclerView));

        JSONArray patrols = BackendServer.store().getJSONArray("patrols");
        // Adds an active and an inactive patrol. After the refresh only the active one, Canal
        // Bridge, joins the list, so inactive patrols are filtered out.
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

        // The filter "o" keeps only names containing it: of Samplestreet, Harbour Gate and Canal
        // Bridge, only Harbour Gate does.
        PatrolListActivityTest.searchField(toolbar).setText("o");
        Device.settle();
        assertEquals(Arrays.asList("Harbour Gate"), PatrolListActivityTest.rows(SearchFragment.recyclerView));
    }
}

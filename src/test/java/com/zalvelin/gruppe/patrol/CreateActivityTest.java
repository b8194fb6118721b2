/*
 * Tests the site list screen under Robolectric. After a login, it puts patrol id 1 in the session
 * and inserts an inactive site for that patrol through the content provider. It then starts
 * CreateActivity and checks that only the two active synced sites are listed. Finally it checks
 * what the back key starts with the drawer closed and with it open.
 */
package com.zalvelin.gruppe.patrol;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.Site;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    @BeforeClass
    public static void backend() {
        // Starts the backend once for the class, so the login and sync inside openList have a
        // server to answer them.
        BackendServer.start();
    }

    @Test
    public void listsActiveSitesOfSessionPatrolAndBackOpensCheckpoints() {
        Application app = RuntimeEnvironment.getApplication();
        // Logging in also syncs the seed tables that the site list reads, so the session and
        // provider rows must be in place before CreateActivity starts.
        PatrolListActivityTest.openList();
        new SessionManager(app).setPatrolId("1");
        Site closed = new Site();
        closed.setId(901);
        closed.setPatrolId(1);
        closed.setSiteName("Closed Shed");
        // Active is stored as a string, the same form the store's JSON entries use. The list is
        // expected to skip this row, so the count stays at the seed's two sites for patrol 1.
        closed.setActive("false");
        app.getContentResolver().insert(PatrolProvider.CONTENT_URI_SITE, closed.getContentValues());

        CreateActivity create = Device.start(new Intent(app, CreateActivity.class));
        ListView sites = create.findViewById(R.id.myListView11);
        assertTrue(sites.getAdapter() instanceof MyCustomAdapter);
        // The provider now holds three sites for patrol 1, but only the two active ones should
        // reach the adapter, and they should appear in this order.
        assertEquals(2, sites.getAdapter().getCount());
        assertEquals("Main Gate", ((TextView) sites.getChildAt(0)).getText().toString());
        assertEquals("Warehouse B", ((TextView) sites.getChildAt(1)).getText().toString());

        create.onBackPressed();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later assertNull
        // sees only starts made after this point.
        assertEquals(ExpandableDraggableSwipeableExampleActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ((DrawerLayout) create.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // With the drawer open, back must start nothing.
        create.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

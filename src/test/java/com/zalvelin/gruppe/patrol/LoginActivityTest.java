/*
 * Tests login and the first sync under Robolectric. logIn fills the form of the launched login
 * screen, clicks the button and settles. Each test then reads the session, counts provider rows
 * with rows and follows the next started activity with Device.follow. A successful login should
 * store the cookie and guard, sync the seed tables to fixed counts, save the profile picture and
 * open the list of active patrols. Other tests cover an empty field, a wrong password, a second
 * start while logged in, a tag without a position and a sync refused for an expired cookie.
 */
package com.zalvelin.gruppe.patrol;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.PatrolHelper;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    static Activity logIn(String email, String password) {
        // Device.launch starts the app's launcher activity, which is expected to be the login
        // screen. The activity is returned so callers can read field errors and toasts.
        Activity login = Device.launch();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Device.settle();
        return login;
    }

    static int rows(android.net.Uri uri) {
        // Queries every row and column at uri with no filter, then closes the cursor right after
        // counting so no cursor is left open between tests.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Checks that the synced tables hold the seed's rows. */
    static void assertSeedRows() {
        // These counts match the backend's seed: 3 patrols, 5 sites, 8 tags and 2 clients. Other
        // tests compare against them after adding or refusing data.
        assertEquals(3, rows(PatrolProvider.CONTENT_URI_PATROL));
        assertEquals(5, rows(PatrolProvider.CONTENT_URI_SITE));
        assertEquals(8, rows(PatrolProvider.CONTENT_URI_NFC));
        assertEquals(2, rows(PatrolProvider.CONTENT_URI_CLIENT));
    }

    @Test
    public void loginStoresSessionSyncsAndOpensActivePatrols() {
        Context app = RuntimeEnvironment.getApplication();
        logIn("guard@patrol.example", "guard123");
        SessionManager session = new SessionManager(app);
        assertTrue(session.isLoggedIn());
        assertTrue(session.getKeyCookies().startsWith("SESSION="));
        assertEquals("Jonas Weber", session.getName());
        assertEquals("1", session.getGuardId());
        assertFalse(session.isNotGuard());
        assertEquals(1, rows(PatrolProvider.CONTENT_URI_USER));
        assertEquals(1, rows(PatrolProvider.CONTENT_URI_USERPROFILE));
        assertSeedRows();
        // The profile picture is expected to be saved as profile.jpg under the path kept in the
        // session.
        assertTrue(new File(session.getPath(), "profile.jpg").isFile());

        Activity list = Device.follow();
        assertTrue(list instanceof PatrolListActivity);
        RecyclerView patrols = SearchFragment.recyclerView;
        // Three patrols are stored but only two are listed, so the list shows only the active
        // patrols, in this order.
        assertEquals(2, patrols.getAdapter().getItemCount());
        assertEquals(java.util.Arrays.asList("Samplestreet", "Harbour Gate"), SearchFragment.stringList);
    }

    @Test
    public void emptyFieldShowsErrorAndSendsNothing() {
        Activity login = logIn("guard@patrol.example", "");
        // Only the empty password field gets an error. No cookie is stored and no activity is
        // started, so nothing was sent.
        assertNotNull(((TextView) login.findViewById(R.id.login_password)).getError());
        assertNull(((TextView) login.findViewById(R.id.login_email)).getError());
        assertEquals("", new SessionManager(login).getKeyCookies());
        assertNull(Device.follow());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        Activity login = logIn("guard@patrol.example", "wrong");
        // The toast shows the server's own message, not a local text.
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(login).isLoggedIn());
        assertEquals(0, rows(PatrolProvider.CONTENT_URI_USER));
        assertNull(Device.follow());
    }

    @Test
    public void secondStartWhileLoggedInOpensPatrolList() {
        // Only the login flag is set, with no cookie or sync, so launching must forward to the
        // list on the flag alone.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);
        Device.launch();
        assertTrue(Device.follow() instanceof PatrolListActivity);
    }

    @Test
    public void tagWithoutPositionStillLetsTheOtherTagsArrive() throws Exception {
        // Adds a copy of the first stored tag under id 132, with its longitude set to JSON null
        // and its latitude removed.
        PatrolListActivityTest.copy("nfctags", 132, "true").put("longitude", JSONObject.NULL).remove("latitude");
        try {
            logIn("guard@patrol.example", "guard123");
            // 9 is the 8 seed tags plus the copy, so a tag without a position is stored and does
            // not stop the other tags from arriving. The finally block removes it so later tests
            // see the seed again.
            assertEquals(9, rows(PatrolProvider.CONTENT_URI_NFC));
            assertTrue(Device.follow() instanceof PatrolListActivity);
        } finally {
            PatrolListActivityTest.remove("nfctags", 132);
        }
    }

    @Test
    public void refusedSyncKeepsTheStoredTablesAndStillOpensList() {
        Context app = RuntimeEnvironment.getApplication();
        logIn("guard@patrol.example", "guard123");
        Device.follow();
        // An expired cookie makes the backend refuse the sync called directly here. The tables
        // must keep the seed counts, and the list must still open.
        new SessionManager(app).setKeyCookies("SESSION=expired");
        PatrolHelper.initialSync(app);
        Device.settle();
        assertSeedRows();
        assertTrue(Device.follow() instanceof PatrolListActivity);
    }
}

/*
 * Tests the navigation drawer shared by the patrol list, checkpoint and site screens under
 * Robolectric. Each test logs in through PatrolListActivityTest.openList against BackendServer,
 * opens a screen with Device.start and fires drawer items with tap. started then drains
 * Robolectric's start queue and returns the last class name. The tests cover the header, the
 * instructions and camera items, the SOS post of the device position into the backend store, the
 * language toggle and logout.
 */
package com.zalvelin.gruppe.patrol;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.helpers.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Each test instance reads the Robolectric application, which is used for intents, system
     * services and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** The checkpoint screen on a device with NFC. */
    static Activity checkpoints() {
        // The NFC system feature is switched on before the start, so the checkpoint screen runs as
        // it would on a device that reports NFC.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        return Device.start(new Intent(RuntimeEnvironment.getApplication(), ExpandableDraggableSwipeableExampleActivity.class));
    }

    /**
     * performIdentifierAction runs the handler of the menu item as a tap would, with no extra
     * flags. Settling afterwards lets queued work finish, so started activities and dialogs exist
     * when the caller checks them.
     */
    static void tap(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Device.settle();
    }

    /** The class of the activity the app asked to start last. */
    static String started() {
        // Goes through the draining helper, so starts queued by earlier steps cannot be mistaken
        // for the one just made.
        return PatrolListActivityTest.started().getComponent().getClassName();
    }

    /** Checks the header against the session of the guard and the colour of the guard's picture on the server. */
    private static void assertHeader(Activity activity) {
        // All three screens share this check, so the header must be filled from the session the
        // same way on each.
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("Jonas Weber", ((TextView) nav.getHeaderView(0).findViewById(R.id.username)).getText().toString());
        assertEquals("guard@patrol.example", ((TextView) nav.getHeaderView(0).findViewById(R.id.email)).getText().toString());
        ImageView picture = nav.getHeaderView(0).findViewById(R.id.profile_image);
        // Masking with 0xFFFFFF drops the alpha byte, so only the RGB value at pixel (10,10) is
        // compared. The activity's simple name is the failure message, which tells which screen
        // failed.
        assertEquals(activity.getClass().getSimpleName(), 0x2E7D32,
                ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(10, 10) & 0xFFFFFF);
    }

    @Test
    public void headerShowsSessionNameEmailAndPictureOrAvatar() {
        // The same header is checked on the list, checkpoint and site screens, all after one
        // login.
        assertHeader(PatrolListActivityTest.openList());
        assertHeader(checkpoints());
        assertHeader(Device.start(new Intent(app, CreateActivity.class)));

        // With the session's picture path cleared, the header is expected to fall back to the
        // bundled avatar. This is checked by the resource the drawable was created from, not by
        // its pixels.
        new SessionManager(app).setPath("");
        Activity create = Device.start(new Intent(app, CreateActivity.class));
        ImageView avatar = ((NavigationView) create.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.profile_image);
        assertEquals(R.drawable.avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void instructionsAndCameraOpenScrollingPage() {
        // The instructions item on the list and site screens, and the camera item on the
        // checkpoint screen, are all expected to open ScrollingActivity.
        tap(PatrolListActivityTest.openList(), R.id.nav_instructions);
        assertEquals(ScrollingActivity.class.getName(), started());
        tap(checkpoints(), R.id.nav_camera);
        assertEquals(ScrollingActivity.class.getName(), started());
        tap(Device.start(new Intent(app, CreateActivity.class)), R.id.nav_instructions);
        assertEquals(ScrollingActivity.class.getName(), started());
    }

    @Test
    public void sosAsksThenPostsGuardPosition() throws Exception {
        PatrolListActivityTest.openList();
        Activity screen = checkpoints();
        // The permission is granted and a GPS fix is simulated before any tap, so a position is
        // available when the SOS item asks for one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.5461);
        here.setLongitude(10.0089);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        JSONArray locations = BackendServer.store().getJSONArray("locations");
        // locations is the store's live array, so a posted position appears in it without another
        // read, and before marks where a new entry would land.
        int before = locations.length();

        tap(screen, R.id.nav_gallery);
        // Declining the confirmation must post nothing, so the array length stays at before.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertEquals(before, locations.length());

        tap(screen, R.id.nav_gallery);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.sos_message), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        // The accepted post lands at index before. Its coordinates come back as strings, and it
        // carries user id 1, the guard from the login.
        JSONObject posted = locations.getJSONObject(before);
        assertEquals("53.5461", posted.getString("latitude"));
        assertEquals("10.0089", posted.getString("longitude"));
        assertEquals(1, posted.getJSONObject("user").getInt("id"));
    }

    @Test
    public void languageSwitchesBetweenEnglishAndGermanAndRecreates() {
        Activity list = PatrolListActivityTest.openList();
        assertEquals("Patrols", list.getTitle().toString());
        tap(list, R.id.nav_language);
        // The static refresh layout belongs to whichever list instance was created last, so its
        // context shows whether the tap recreated the activity.
        Activity english = (Activity) PatrolListActivity.mWaveSwipeRefreshLayout.getContext();
        assertTrue(english != list);
        // The first tap from the untouched preference lands on English, so the title stays the
        // same even though the activity is a new instance.
        assertEquals("Patrols", english.getTitle().toString());

        tap(english, R.id.nav_language);
        Activity german = (Activity) PatrolListActivity.mWaveSwipeRefreshLayout.getContext();
        assertTrue(german != english);
        // The second tap stores "de" under LANG in the default preferences, and the recreated list
        // then shows German texts in its title and drawer menu.
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(app).getString("LANG", ""));
        assertEquals("Rundgänge", german.getTitle().toString());
        assertEquals("Sprache", ((NavigationView) german.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_language).getTitle().toString());
        tap(german, R.id.nav_language); // back to English for the tests after this one
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        PatrolListActivityTest.openList();
        // The logout item is fired from the site screen, which shows that logout works from a
        // screen other than the list.
        tap(Device.start(new Intent(app, CreateActivity.class)), R.id.nav_share);
        SessionManager session = new SessionManager(app);
        assertFalse(session.isLoggedIn());
        // Logout is expected to clear both the login flag and the stored cookie.
        assertEquals("", session.getKeyCookies());
        Intent logout = PatrolListActivityTest.started();
        // The intent must carry FLAG_ACTIVITY_CLEAR_TOP, so the login screen replaces the screens
        // above it.
        assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Activity login = Device.start(logout);
        assertTrue(login instanceof LoginActivity);
        // Once logged out, the login screen must show its form instead of forwarding to the list.
        assertTrue(login.findViewById(R.id.login_button).isShown());
    }
}

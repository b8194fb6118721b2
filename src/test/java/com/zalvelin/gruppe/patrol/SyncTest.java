/*
 * Robolectric tests of how the app pulls server data into its content provider. The first test
 * checks that opening the patrol list registers one sync account, makes it syncable and requests a
 * manual sync. It then binds PatrolSyncService by hand and drives its ISyncAdapter binder through
 * sync, once with a valid session and once with a session the server refuses. The other two tests
 * run SwipeRefreshActivity.initialSync and check the stored row counts and the saved profile
 * picture. BackendServer's store is static and read by later tests, so the test that changes it
 * undoes its changes in a finally block.
 */
package com.zalvelin.gruppe.patrol;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.accessors.PatrolSyncService;
import com.zalvelin.gruppe.patrol.accounts.GenericAccountService;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.helpers.SwipeRefreshActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    // One test binds the service: it keeps its adapter, and the adapter's context, in a static field
    @Test
    public void patrolListSetsUpSyncAccountAndSyncAdapterStoresServerChanges() throws Exception {
        PatrolListActivityTest.openList();
        Account account = GenericAccountService.GetAccount();
        // Exactly one account of that type must exist, and a syncable value of 1 marks it as
        // syncable for the authority.
        assertArrayEquals(new Account[] {account}, AccountManager.get(app).getAccountsByType(account.type));
        assertEquals(1, ContentResolver.getIsSyncable(account, PatrolListActivity.AUTHORITY));
        // ShadowContentResolver records each requestSync call. A positive count and the manual
        // flag show that the list asked for an immediate, user-triggered sync.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, PatrolListActivity.AUTHORITY);
        assertTrue(status.syncRequests > 0);
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));

        // The action is the one sync adapter services declare in the manifest. setPackage limits
        // resolution to this app, so the first match must be PatrolSyncService.
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(bind, 0);
        assertEquals(PatrolSyncService.class.getName(), services.get(0).serviceInfo.name);
        // The service is created and bound by hand, not through the system, and onBind hands back
        // its adapter's binder.
        IBinder binder = Robolectric.buildService(PatrolSyncService.class, bind).create().get().onBind(bind);
        // A non-null local interface means the binder lives in this process, so Stub.asInterface
        // in sync calls the adapter object directly.
        assertNotNull(binder.queryLocalInterface("android.content.ISyncAdapter"));

        JSONObject store = BackendServer.store();
        // Index 1 is the second seeded site. Its name is kept in siteName so the finally block can
        // restore it.
        JSONObject site = store.getJSONArray("sites").getJSONObject(1);
        String siteName = site.getString("siteName");
        JSONArray tags = store.getJSONArray("nfctags");
        store.getJSONArray("patrols").put(PatrolListActivityTest.patrol(103, "Canal Bridge", "true"));
        site.put("siteName", "Loading Dock East");
        // Tag 120 is a deep copy of the first tag, made by a toString round trip so the seeded tag
        // stays unchanged. The copy is renamed and moved to the site above.
        tags.put(new JSONObject(tags.getJSONObject(0).toString()).put("id", 120).put("nfcTagName", "Dock Door")
                .put("site", new JSONObject().put("id", site.getInt("id"))));
        // A tag the server has no position for yet
        JSONObject unplaced = PatrolListActivityTest.copy("nfctags", 121, "true").put("nfcTagName", "Dock Ramp");
        unplaced.remove("latitude");
        unplaced.remove("longitude");
        try {
            // The first sync runs with a valid session, so every server change must show up
            // locally: patrol 103, the new site name, tag 120's site_id (read back as a string)
            // and tag 121's name. The patrol and site tables are keyed by "_id", the tag table by
            // "id".
            sync(binder, account);
            assertEquals("Canal Bridge", value(PatrolProvider.CONTENT_URI_PATROL, "patrol_name", "_id", 103));
            assertEquals("Loading Dock East", value(PatrolProvider.CONTENT_URI_SITE, "site_name", "_id", site.getInt("id")));
            assertEquals(String.valueOf(site.getInt("id")), value(PatrolProvider.CONTENT_URI_NFC, "site_id", "id", 120));
            assertEquals("Dock Ramp", value(PatrolProvider.CONTENT_URI_NFC, "nfc_tag_name", "id", 121));
            // Row count after the good sync, compared again after the refused one.
            int patrols = LoginActivityTest.rows(PatrolProvider.CONTENT_URI_PATROL);

            // BackendServer accepts only cookies it stored at login, so with this cookie every
            // data request gets 401 "Please log in first".
            new SessionManager(app).setKeyCookies("SESSION=expired");
            // The server now differs from the local tables: 103 is gone, 104 is added and the site
            // name is back to its seed value. After the refused sync, the patrol count and the new
            // site name must be unchanged, which shows the local rows are kept and not cleared.
            PatrolListActivityTest.remove("patrols", 103);
            store.getJSONArray("patrols").put(PatrolListActivityTest.patrol(104, "Closed Pier", "true"));
            site.put("siteName", siteName);
            sync(binder, account);
            assertEquals(patrols, LoginActivityTest.rows(PatrolProvider.CONTENT_URI_PATROL));
            assertEquals("Loading Dock East", value(PatrolProvider.CONTENT_URI_SITE, "site_name", "_id", site.getInt("id")));
        } finally {
            // Runs even when an assertion fails, because the store is static and shared with later
            // tests. The site gets its name back and every added id goes to remove.
            site.put("siteName", siteName);
            PatrolListActivityTest.remove("patrols", 103);
            PatrolListActivityTest.remove("patrols", 104);
            PatrolListActivityTest.remove("nfctags", 120);
            PatrolListActivityTest.remove("nfctags", 121);
        }
    }

    // Starts a sync as the system's sync manager does and waits for the sync thread to finish
    private static void sync(IBinder binder, Account account) throws Exception {
        final CountDownLatch finished = new CountDownLatch(1);
        // Makes the binder call appear to come from the system uid, the uid the system sync
        // manager runs under.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // startSync returns before the sync thread is done, so the context's onFinished is the
        // only end signal. Heartbeats are ignored.
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        }, PatrolListActivity.AUTHORITY, account, new Bundle());
        // await gives false after 30 seconds without onFinished, which fails the test instead of
        // hanging it.
        assertTrue(finished.await(30, TimeUnit.SECONDS));
    }

    /**
     * Reads one column of the row whose idColumn equals id, or null when no row matches. For
     * example, value(CONTENT_URI_NFC, "site_id", "id", 120) queries with selection "id = ?" and
     * argument "120". The cursor is closed before returning.
     */
    static String value(android.net.Uri uri, String column, String idColumn, int id) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {column}, idColumn + " = ?",
                new String[] {String.valueOf(id)}, null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    @Test
    public void httpsInitialSyncStoresPatrolsSitesTagsAndPictureThenOpensList() throws Exception {
        PatrolListActivityTest.openList();
        SessionManager session = new SessionManager(app);
        // delete gives false for a missing file, so the picture must already exist after openList.
        // Deleting it, and then all patrol, site and tag rows, makes initialSync start from
        // nothing.
        File picture = new File(session.getPath(), "profile.jpg");
        assertTrue(picture.delete());
        for (android.net.Uri uri : new android.net.Uri[] {PatrolProvider.CONTENT_URI_PATROL,
                PatrolProvider.CONTENT_URI_SITE, PatrolProvider.CONTENT_URI_NFC}) {
            app.getContentResolver().delete(uri, null, null);
        }

        SwipeRefreshActivity.initialSync(app);
        Device.settle();
        JSONObject server = BackendServer.store();
        // Each table must end with exactly as many rows as the server's array, and the picture
        // must be written again.
        assertEquals(server.getJSONArray("patrols").length(), LoginActivityTest.rows(PatrolProvider.CONTENT_URI_PATROL));
        assertEquals(server.getJSONArray("sites").length(), LoginActivityTest.rows(PatrolProvider.CONTENT_URI_SITE));
        assertEquals(server.getJSONArray("nfctags").length(), LoginActivityTest.rows(PatrolProvider.CONTENT_URI_NFC));
        assertTrue(picture.length() > 0);
        // Once the initial sync is done, the app must start the patrol list.
        Activity list = Device.follow();
        assertTrue(list instanceof PatrolListActivity);
    }

    @Test
    public void initialSyncAfterAnotherLoginSavesThatUsersPicture() {
        PatrolListActivityTest.openList();
        SwipeRefreshActivity.initialSync(app);
        Device.settle();
        // Logs out and in as a different user, then syncs again, so the saved picture must be
        // replaced by that user's picture.
        new SessionManager(app).logoutUser();
        LoginActivityTest.logIn("supervisor@patrol.example", "super123");
        SwipeRefreshActivity.initialSync(app);
        Device.settle();
        File picture = new File(new SessionManager(app).getPath(), "profile.jpg");
        // BackendServer builds the seeded pictures as 96x96 images of one colour, so any pixel
        // shows it. getPixel gives ARGB such as 0xFF1565C0, and the mask drops the alpha byte
        // before comparing with 0x1565C0.
        assertEquals(0x1565C0, android.graphics.BitmapFactory.decodeFile(picture.getPath()).getPixel(10, 10) & 0xFFFFFF);
    }
}

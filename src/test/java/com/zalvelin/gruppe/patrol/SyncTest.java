package com.zalvelin.gruppe.patrol;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.accessors.PatrolSyncService;
import com.zalvelin.gruppe.patrol.accounts.GenericAccountService;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.helpers.SwipeRefreshActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.List;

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

    @Test
    public void patrolListCreatesSyncAccountAndSyncServiceHandsOutAdapter() {
        PatrolListActivityTest.openList();
        Account account = GenericAccountService.GetAccount();
        assertArrayEquals(new Account[] {account}, AccountManager.get(app).getAccountsByType(account.type));
        assertEquals(1, ContentResolver.getIsSyncable(account, PatrolListActivity.AUTHORITY));
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, PatrolListActivity.AUTHORITY);
        assertTrue(status.syncRequests > 0);
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));

        Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(bind, 0);
        assertEquals(PatrolSyncService.class.getName(), services.get(0).serviceInfo.name);
        IBinder binder = Robolectric.buildService(PatrolSyncService.class, bind).create().get().onBind(bind);
        assertNotNull(binder.queryLocalInterface("android.content.ISyncAdapter"));
    }

    @Test
    public void httpsInitialSyncStoresPatrolsSitesTagsAndPictureThenOpensList() throws Exception {
        PatrolListActivityTest.openList();
        SessionManager session = new SessionManager(app);
        File picture = new File(session.getPath(), "profile.jpg");
        assertTrue(picture.delete());
        for (android.net.Uri uri : new android.net.Uri[] {PatrolProvider.CONTENT_URI_PATROL,
                PatrolProvider.CONTENT_URI_SITE, PatrolProvider.CONTENT_URI_NFC}) {
            app.getContentResolver().delete(uri, null, null);
        }

        SwipeRefreshActivity.initialSync(app);
        Device.settle();
        JSONObject server = BackendServer.store();
        assertEquals(server.getJSONArray("patrols").length(), LoginActivityTest.rows(PatrolProvider.CONTENT_URI_PATROL));
        assertEquals(server.getJSONArray("sites").length(), LoginActivityTest.rows(PatrolProvider.CONTENT_URI_SITE));
        assertEquals(server.getJSONArray("nfctags").length(), LoginActivityTest.rows(PatrolProvider.CONTENT_URI_NFC));
        assertTrue(picture.length() > 0);
        Activity list = Device.follow();
        assertTrue(list instanceof PatrolListActivity);
    }
}

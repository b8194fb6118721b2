/*
 * Shows two searchable lists: active patrols in the first pager fragment and in-progress patrols
 * in the second. Both lists are kept in a local content provider that is filled from a REST
 * service. A pull-to-refresh starts one chain of AsyncTasks, each started from the previous one's
 * onPostExecute: patrols, then sites, then NFC tags, then clients. Each step clears its table,
 * reinserts the fetched rows, and the client step pushes the name lists to the fragments and stops
 * the spinner. Most state is held in static fields, so the static tasks for current patrols can
 * reach the fragments, spinner, session and application context; onCreate must run before those
 * tasks. onCreate also creates the sync account, enables automatic sync and applies the stored
 * language.
 */
package com.zalvelin.gruppe.patrol;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.accounts.GenericAccountService;
import com.zalvelin.gruppe.patrol.helpers.ActivityHelper;
import com.zalvelin.gruppe.patrol.helpers.ConnectHelper;
import com.zalvelin.gruppe.patrol.helpers.UpdateReceiver;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.Client;
import com.zalvelin.gruppe.patrol.models.CurrentPatrol;
import com.zalvelin.gruppe.patrol.models.NFC;
import com.zalvelin.gruppe.patrol.models.Patrol;
import com.zalvelin.gruppe.patrol.models.Site;
import com.zalvelin.gruppe.patrol.sample.activity.SearchActivity;
import com.zalvelin.gruppe.patrol.sample.base.BaseActivity;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragment;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragmentDisable;
import com.google.android.gms.maps.model.LatLng;
import com.lapism.searchview.SearchHistoryTable;
import com.lapism.searchview.SearchView;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Merlin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolListActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Server copy of clients; GetRequestClient replaces it on each fetch and insertClient reads
     * it.
     */
    static List<Client> clients = new ArrayList<>();
    /**
     * Names of active patrols for the first fragment; insertNFC rebuilds it from the database and
     * insertClient pushes it to searchFragment.
     */
    static ArrayList<String> stringList = new ArrayList<>();
    /**
     * HTML rows for in-progress patrols, built by GetCurrentPatrols; insertNFC resets it to empty,
     * so a full sync pushes an empty list to the second fragment until GetCurrentPatrols runs
     * again.
     */
    static ArrayList<String> stringListDisable = new ArrayList<>();
    /**
     * Raw JSON of the patrol whose name matches one fixed name, ignoring case; GetRequestPatrol
     * sets it, and it keeps its old value when no patrol matches.
     */
    static String mapsObject = "";
    /**
     * Replaced by a fresh list on every GetCurrentPatrols run, before the response is parsed.
     */
    public static ArrayList<CurrentPatrol> currentPatrols = new ArrayList<>();
    static ArrayList<LatLng> polylines = new ArrayList<>();
    /**
     * Server copies of patrols, sites and NFC tags; the matching insert methods compare them
     * against the rows already in the provider.
     */
    static List<Patrol> patrols = new ArrayList<>();
    static List<Site> sites = new ArrayList<>();
    static List<NFC> nfcTags = new ArrayList<>();
    /**
     * Prefix for the "sync_log" messages written by the insert methods.
     */
    public static final String TAG = "TvShowsSyncAdapter";
    /**
     * Authority passed to every setIsSyncable, setSyncAutomatically and requestSync call in this
     * class.
     */
    public static final String AUTHORITY = "com.zalvelin.gruppe.patrol.providers.patrolproviders";
    /**
     * Preference key; once it is true, CreateSyncAccount requests one sync instead of two.
     */
    private static final String PREF_SETUP_COMPLETE = "setup_complete";
    Account mAccount;
    /**
     * Application context, set in onCreate; the static tasks use it to resolve a color and to
     * start the patrol screen.
     */
    static Context context;
    /**
     * Taken from pager positions 0 and 1 in onCreate; static so the static task and the insert
     * chain can update them.
     */
    static SearchFragment searchFragment;
    static SearchFragmentDisable searchFragmentDisable;
    /**
     * Static so the static tasks can start and stop the refresh spinner.
     */
    public static WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    /**
     * Current patrol returned by the start-patrol request. It is replaced as soon as the response
     * parses as a JSON object, so a later field error leaves it partly filled.
     */
    public static CurrentPatrol currentPatrolContainer;
    /**
     * Network monitor whose connect callback triggers a sync and shows a snackbar.
     */
    public Merlin merlin;


    /**
     * Static accessor that the static GetCurrentPatrols task uses to stop the spinner.
     */
    public static WaveSwipeRefreshLayout getmWaveSwipeRefreshLayout() {
        return mWaveSwipeRefreshLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    Locale locale;
    /**
     * Default shared preferences; holds the chosen language under "LANG".
     */
    SharedPreferences settings;

    /**
     * Connectivity receiver registered in onCreate and unregistered in onDestroy; both calls catch
     * IllegalArgumentException.
     */
    private BroadcastReceiver MyReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the theme is set before super.onCreate and the layout is inflated,
        // the layout comes before findViewById, and setViewPager comes before the adapter is read.
        System.out.println("Hello mister how do you do");
        setTheme(R.style.AppThemeLight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);

        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) findViewById(R.id.main_swipe);

        mWaveSwipeRefreshLayout.setWaveColor(Color.parseColor("#B5191D"));

        // A pull-down starts the full patrol→site→NFC→client chain; the spinner is only stopped at
        // the end of that chain, in insertClient.
        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialSync(getApplicationContext());
            }
        });

        setToolbar();

        setViewPager();
        // The casts assume the pager adapter holds SearchFragment at position 0 and
        // SearchFragmentDisable at position 1.
        searchFragment = (SearchFragment) adapter.getItem( 0 );
        searchFragmentDisable = (SearchFragmentDisable) adapter.getItem( 1 );
        // session is read by the static nested tasks, so it has to be created here before any of
        // them runs.
        session = new SessionManager(getApplicationContext());

        //broadcast receiver to check status of network connectivity
        MyReceiver = new UpdateReceiver();
        try {
            registerReceiver(MyReceiver, new IntentFilter(
                    "android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Adds the sync account if it is missing and requests an immediate sync before automatic
        // sync is switched on below.
        CreateSyncAccount(this);
        context = getApplicationContext();

        //enabling automatic sync for the patrol account
        mAccount = GenericAccountService.GetAccount();
        // Marks the account syncable for this authority and lets the system sync it automatically.
        ContentResolver.setIsSyncable(mAccount, AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(mAccount, AUTHORITY, true);

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        //setting language of the app
        Configuration config = getBaseContext().getResources().getConfiguration();
        // An empty value means no language was chosen. The locale is only switched when the stored
        // language differs from the current one, so after recreate() the languages match and this
        // block is skipped, which stops a recreate loop.
        String lang = settings.getString("LANG", "");
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            // Writes back the value just read; the later recreate() restarts the activity with the
            // new locale.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                    edit().putString("LANG", lang).commit();
            setLangRecreate(lang);
        }
        setTitle(R.string.patrol_header);

        //initializing of merlin for checking for network connection
        merlin = new Merlin.Builder()
                .withConnectableCallbacks()
                .withDisconnectableCallbacks()
                .withBindableCallbacks()
                .withLogging(true)
                .build(this);

        // On reconnect, asks ConnectHelper to sync and shows a snackbar; its RETRY action has an
        // empty handler, so tapping it only dismisses the bar.
        merlin.registerConnectable(new Connectable() {
            @Override
            public void onConnect() {
                ConnectHelper.onPerformSync(getApplicationContext());
                Snackbar.make(findViewById(R.id.coordinatorLayout), "Internet connection!", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
            }
        });

        // The null check comes first so a missing extra doesn't throw; only the exact value "yes"
        // shows the prompt to start a patrol.
        if(getIntent().getStringExtra("EmptyPatrol") != null && getIntent().getStringExtra("EmptyPatrol").equals("yes")){
            new AlertDialog.Builder(this)
                    .setTitle("Choose Patrol")
                    .setMessage("Please start a patrol first by clicking on the patrol")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    })
                    .show();
        }
    }

    /**
     * Sends the user to the home screen instead of finishing, so this activity stays in its task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate; the catch covers a receiver that was
        // never registered.
        super.onDestroy();
        try {
            unregisterReceiver(MyReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera and instructions items both open ScrollingActivity. The gallery item asks for
     * confirmation before ActivityHelper.postActivity, the language item toggles between "en" and
     * "de", and the share item logs out. The drawer is always closed, and returning true marks the
     * item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            Intent intent = new Intent(this,ScrollingActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_instructions) {
            Intent intent = new Intent(this,ScrollingActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_gallery) {
            // Confirmation dialog: only the positive button posts, and a JSONException from
            // building the post is just printed.
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.sos_title))
                    .setMessage(getResources().getString(R.string.sos_message))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ActivityHelper.postActivity(PatrolListActivity.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

        else if (id == R.id.nav_language) {
            String lang;
            // Any stored value other than "en", including none, switches to "en"; for example,
            // "de" becomes "en" and "en" becomes "de".
            if (settings.getString("LANG", "").equals("en")) {
                lang = "de";
            } else {
                lang = "en";
            }

            // Saved before recreating, so the language check in the new onCreate finds the stored
            // value already active.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", lang).commit();
            setLangRecreate(lang);
        } else if (id == R.id.nav_share) {
            session.logoutUser();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void setLangRecreate(String lang){
        // Sets the JVM default locale and the resource configuration, then recreates the activity
        // so views reload strings in the new language.
        Configuration config = getBaseContext().getResources().getConfiguration();
        locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        recreate();
    }

    /**
     * creates the sync account if it is missing and requests a sync
     * @param context
     */
    public static void CreateSyncAccount(Context context) {
        // addAccountExplicitly returns false when the account already exists, so newAccount is
        // true only the first time. One sync is always requested; a second is requested when the
        // account is new or setup was never completed. For example, a first run requests two syncs
        // and later runs request one.
        boolean newAccount = false;
        boolean setupComplete = PreferenceManager
                .getDefaultSharedPreferences(context).getBoolean(
                        PREF_SETUP_COMPLETE, false);

        // Create account type, if it's missing. (Either first run, or user has deleted account.)
        Account account = GenericAccountService.GetAccount();
        // ACCOUNT_SERVICE is the Context constant, reachable here because the activity is a
        // Context subclass.
        AccountManager accountManager = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);
        // Add the account and account type, no password or user data
        if (accountManager.addAccountExplicitly(account, null, null)) {
            ContentResolver.setIsSyncable(account, AUTHORITY, 1);
            newAccount = true;
        }
        PatrolListActivity.TriggerRefresh();
        // Schedule another sync if the account is new or the setup flag has been cleared.
        if (newAccount || !setupComplete) {
            PatrolListActivity.TriggerRefresh();
            // commit() writes synchronously, so the flag is stored before this method returns.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(PREF_SETUP_COMPLETE, true).commit();
        }
    }

    /**
     * requests an immediate sync of the patrol data
     */
    public static void TriggerRefresh() {
        // Manual and expedited flags make the system run the sync now instead of waiting for its
        // schedule; the "coming_from" extra tags this request with "patrol".
        Bundle b = new Bundle();
        // Manual and expedited sync, performed now.
        b.putBoolean(
                ContentResolver.SYNC_EXTRAS_MANUAL,
                true);
        b.putBoolean(
                ContentResolver.SYNC_EXTRAS_EXPEDITED,
                true);
        b.putString("coming_from", "patrol");
        ContentResolver.requestSync(GenericAccountService.GetAccount(), AUTHORITY,b);
    }

    /**
     * inserts list of clients to database and local search adapter
     */
    public void insertClient() {
        // The array is sized for every client, but only clients whose active value isn't exactly
        // "false" are written; Arrays.copyOf trims it to the y filled slots. For example, 5
        // clients with 2 inactive gives y = 3 and a 3-element insert. Rows are not deleted here;
        // GetRequestClient deletes them first when its fetch succeeds.
        ContentValues[] values = new ContentValues[clients.size()];
        int y = 0;
        for (Client entity : clients) {
            if(!entity.getActive().equals( "false" )){
                values[y] = entity.getContentValues();
                y++;
            }
        }
        getApplicationContext().getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_CLIENT, Arrays.copyOf(values, y));
        getApplicationContext().getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_CLIENT, null);
        // Last step of the sync chain: it pushes both name lists to the fragments and stops the
        // pull-to-refresh spinner.
        searchFragment.update(stringList);
        searchFragmentDisable.update(stringListDisable);
        mWaveSwipeRefreshLayout.setRefreshing(false);
        Log.d("sync_log", TAG + "> Finished.");
    }

    /**
     * inserts list of sites to database
     */
    public void insertSite() {
        // For each server site not equal to any local row, rows with the same id are updated;
        // otherwise the site is queued for insert. GetRequestSite deletes all sites before calling
        // this, so the local list is normally empty and every fetched site is queued. The inactive
        // filter applies only to inserts; updates ignore it.
        ArrayList<Site> localSites = new ArrayList<Site>();
        Boolean updated = false;
        // Loads every stored site so the loop below can match server entries by equality and by
        // id.
        Cursor cursor = getApplicationContext().getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                localSites.add(Site.fromCursor(cursor));
            }
            cursor.close();
        }

        ArrayList<Site> insertNew = new ArrayList<Site>();
        if(sites.size()!=0){
            for (Site entity : sites) {
                // Reset for each server entry so an update match for one site doesn't suppress the
                // insert of the next.
                updated = false;

                if (!localSites.contains(entity)) {

                    for (Site refentity : localSites) {
                        if (refentity.getId() == entity.getId()) {
                            String[] selectionArgs = {String.valueOf(entity.getId())};
                            ContentValues values = entity.getContentValues();
                            getContentResolver().update(PatrolProvider.CONTENT_URI_SITE, values, "_id = ?", selectionArgs);
                            updated = true;
                        }
                    }
                    if (updated == false) {
                        insertNew.add(entity);
                    }
                }
            }
        }

        if (insertNew.size() == 0){
            Log.d("sync_log", PatrolListActivity.TAG + "> No server changes to update local database");
        }
        else {
            Log.d("sync_log", PatrolListActivity.TAG + "> Updating local database with remote changes");

            ContentValues[] values = new ContentValues[insertNew.size()];
            int y = 0;
            for (Site entity : insertNew) {
                // Sites whose active value is "false" are dropped; copyOf below trims the unused
                // tail slots, as in insertClient.
                if(!entity.getIsActive().equals( "false" )){
                    System.out.println(entity.toString());
                    values[y] = entity.getContentValues();
                    y++;
                }
            }
            getApplicationContext().getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_SITE, Arrays.copyOf(values, y));
            getApplicationContext().getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_SITE, null);
        }
        Log.d("sync_log", TAG + "> Finished.");
    }

    /**
     * inserts list of patrols to database
     */
    public void insertPatrol() {
        // Same update-or-insert pass as insertSite, but without any active filter: inactive
        // patrols are stored too. insertNFC filters them out when it builds the name list.
        ArrayList<Patrol> localPatrols = new ArrayList<Patrol>();
        Boolean updated = false;
        Cursor cursor = getApplicationContext().getContentResolver().query(PatrolProvider.CONTENT_URI_PATROL, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                localPatrols.add(Patrol.fromCursor(cursor));
            }
            cursor.close();
        }

        ArrayList<Patrol> insertNew = new ArrayList<Patrol>();
        if(patrols.size()!=0){
            for (Patrol entity : patrols) {
                updated = false;

                if (!localPatrols.contains(entity)) {

                    for (Patrol refentity : localPatrols) {
                        if (refentity.getId() == entity.getId()) {
                            String[] selectionArgs = {String.valueOf(entity.getId())};
                            ContentValues values = entity.getContentValues();
                            getContentResolver().update(PatrolProvider.CONTENT_URI_PATROL, values, "_id = ?", selectionArgs);
                            updated = true;
                        }
                    }
                    if (updated == false) {
                        insertNew.add(entity);
                    }
                }
            }
        }

        if (insertNew.size() == 0){

            Log.d("sync_log", PatrolListActivity.TAG + "> No server changes to update local database");
        }
        else {
            Log.d("sync_log", PatrolListActivity.TAG + "> Updating local database with remote changes");

            ContentValues[] values = new ContentValues[insertNew.size()];
            int y = 0;
            for (Patrol entity : insertNew) {
                values[y] = entity.getContentValues();
                y++;
            }
            // The array is filled in every slot, so no copyOf is needed here.
            getApplicationContext().getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_PATROL, values);
            getApplicationContext().getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_PATROL, null);
        }
        Log.d("sync_log", TAG + "> Finished.");
    }

    /**
     * Reads all stored patrols, in provider order; returns an empty list when the query yields no
     * cursor.
     */
    public static ArrayList<Patrol> getPatrols(Context context) {
        ArrayList<Patrol> entries = new ArrayList<Patrol>();
        Cursor cursor = context.getContentResolver().query(PatrolProvider.CONTENT_URI_PATROL, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                entries.add(Patrol.fromCursor(cursor));
            }
            cursor.close();
        }

        return entries;
    }

    /**
     * method for force synchronize all entries in local DB with server
     * used to refresh patrols, sites, NFC tags and clients
     * @param context
     */
    public void initialSync(Context context) {
        // Only the first task is started here; each task starts the next from its onPostExecute.
        new PatrolListActivity.GetRequestPatrol().execute();
    }

    /**
     * inserts list of NFC Tags into DB
     */
    public void insertNFC() {
        // Same update-or-insert pass for NFC tags, but it matches rows on the "id" column rather
        // than "_id". It then rebuilds the patrol name lists from the database and starts the
        // client fetch, the last link of the sync chain.
        ArrayList<NFC> localNFCs = new ArrayList<NFC>();
        Boolean updated = false;
        Cursor cursor = getApplicationContext().getContentResolver().query(PatrolProvider.CONTENT_URI_NFC, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                localNFCs.add(NFC.fromCursor(cursor));
            }
            cursor.close();
        }

        ArrayList<NFC> insertNew = new ArrayList<NFC>();
        if(nfcTags.size()!=0){
            for (NFC entity : nfcTags) {
                updated = false;

                if (!localNFCs.contains(entity)) {

                    for (NFC refentity : localNFCs) {
                        if (refentity.getId() == entity.getId()) {
                            String[] selectionArgs = {String.valueOf(entity.getId())};
                            ContentValues values = entity.getContentValues();
                            getContentResolver().update(PatrolProvider.CONTENT_URI_NFC, values, "id = ?", selectionArgs);
                            updated = true;
                        }
                    }
                    if (updated == false) {
                        insertNew.add(entity);
                    }
                }
            }
        }

        if (insertNew.size() == 0){
            Log.d("sync_log", PatrolListActivity.TAG + "> No server changes to update local database");
        }
        else {
            Log.d("sync_log", PatrolListActivity.TAG + "> Updating local database with remote changes");

            ContentValues[] values = new ContentValues[insertNew.size()];
            int y = 0;
            for (NFC entity : insertNew) {
                if(!entity.getActive().equals( "false" )){
                    values[y] = entity.getContentValues();
                    y++;
                }
            }
            getApplicationContext().getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_NFC, Arrays.copyOf(values, y));
            getApplicationContext().getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_NFC, null);
        }

        // New list objects rather than clear(), so the fragments get fresh lists when insertClient
        // runs.
        stringList = new ArrayList<>();
        stringListDisable =  new ArrayList<>();

        // This local list shadows the static patrols field and holds the stored rows, not the last
        // fetch.
        ArrayList<Patrol> patrols = getPatrols(getApplicationContext());

        for(int k = 0; k < patrols.size(); k++){
            // Only patrols whose active value isn't exactly "false" appear in the first fragment.
            if (!patrols.get(k).getActive().equals("false")){
                stringList.add(patrols.get(k).getPatrolName());
            }
        }

        // The client fetch is started here, so it runs even when the NFC fetch failed.
        GetRequestClient getRequestClient = new GetRequestClient();
        getRequestClient.execute();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate( savedInstanceState );

        // Drawer, navigation view and search view come from BaseActivity and need the views
        // created in onCreate.
        setDrawer();

        setNavigationView();

        // The hamburger indicator is off; the search view's menu button opens the drawer instead.
        mActionBarDrawerToggle.setDrawerIndicatorEnabled( false );
        setSearchView();

        mSearchView.setOnMenuClickListener( new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                mDrawerLayout.openDrawer( GravityCompat.START );

            }
        } );

        customSearchView();

        mSearchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The history table is created the first time a query is submitted.
                if( mHistoryDatabase == null ) {
                    mHistoryDatabase = new SearchHistoryTable( getApplicationContext());
                }
                // Opens SearchActivity with the query under "text", plus three fixed integer
                // extras.
                Intent searchActivity = new Intent(getApplicationContext(), SearchActivity.class);
                searchActivity.putExtra( "version", 1000 );
                searchActivity.putExtra( "version_margins", 2000 );
                searchActivity.putExtra( "theme", 3000 );
                searchActivity.putExtra( "text", query );
                PatrolListActivity.this.startActivity( searchActivity );
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Live suggestions are given only by the first fragment.
                searchFragment.provideSuggestion(newText);
                return true;
            }
        } );
    }

    /**
     * Asks for RECORD_AUDIO with request code 0, the code handled in onRequestPermissionsResult;
     * if a rationale should be shown, nothing is requested.
     */
    private void perm(){
        if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            0);
                }
            }
        }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                }
                return;
            }
        }
    }

    /**
     * Fetches the in-progress patrols for the patrol id the session stores for editing, sending
     * the session cookies. For status 400 or above the error stream is read, falling back to the
     * input stream if it is null. A body that isn't a JSON array, or an I/O error, gives an empty
     * list.
     */
    public static class GetCurrentPatrols extends AsyncTask<Void, Void, List<CurrentPatrol>> {
        protected List<CurrentPatrol> doInBackground(Void... urls) {
            try {
                System.out.println("value of edit : " + session.getPatrolIdForEdit() );
                URL url = new URL("https://service.example/api/currentpatrols/getByPatrol/" + session.getPatrolIdForEdit());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Cookie", session.getKeyCookies());
                InputStream in = null;

                if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    in = connection.getInputStream();
                } else {
                    in = connection.getErrorStream();
                    if (in == null) in = connection.getInputStream();
                }

                BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder responseStrBuilder = new StringBuilder();
                String inputStr;
                while ((inputStr = streamReader.readLine()) != null)
                    responseStrBuilder.append(inputStr);
                streamReader.close();
                String content = responseStrBuilder.toString();
                System.out.println("watch this" + content);

                currentPatrols = new ArrayList<CurrentPatrol>();

                JSONArray response = new JSONArray(content);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject patrolJson = response.getJSONObject(i);
                    CurrentPatrol currentPatrol = new CurrentPatrol();


                    // Each id is read as a string and parsed, and both "patrol" and
                    // "patrolStatusType" nested objects must be present, or a JSONException ends
                    // the parse.
                    currentPatrol.setId(Integer.parseInt(patrolJson.optString("id")));
                    currentPatrol.setGuardName(patrolJson.optString("guardName"));
                    currentPatrol.setGuardID(Integer.parseInt(patrolJson.optString("guard")));
                    currentPatrol.setDateCreated(patrolJson.optString("dateCreated"));
                    currentPatrol.setDateModified(patrolJson.optString("dateModified"));
                    currentPatrol.setActive(patrolJson.optString("active" ));
                    JSONObject innerObject = patrolJson.getJSONObject("patrol");
                    currentPatrol.setPatrolID(Integer.parseInt(innerObject.optString("id")));
                    currentPatrol.setPatrolName(innerObject.optString("name"));

                    JSONObject statusObject = patrolJson.getJSONObject("patrolStatusType");
                    currentPatrol.setPatrolStatusType(Integer.parseInt(statusObject.optString("id")));
                    currentPatrols.add(currentPatrol);

                }

                return currentPatrols;
            } catch( IOException e ) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        /**
         * Runs on the UI thread. It turns each patrol into an HTML row of bold name, italic guard
         * and a colored creation time, shows the rows in the second fragment, moves the pager to
         * index 2 and stops the spinner.
         */
        @Override
        protected void onPostExecute(List<CurrentPatrol> result) {
            super.onPostExecute(result);
            stringListDisable.clear();
            for(CurrentPatrol currentPatrol : result){
                // dateCreated is taken as epoch milliseconds; a non-numeric value throws here.
                Long timestamp = Long.parseLong(currentPatrol.getDateCreated());
                Date date = new Date(timestamp);
                // "M" gives a month without padding, so March prints as "3", while day, hour,
                // minute and second are two digits.
                SimpleDateFormat df2 = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
                String dateText = df2.format(date);
                // Masking with 0xFFFFFF drops the alpha byte; for example, a color of 0xFF336699
                // becomes "#336699".
                String item = "<b>" + currentPatrol.getPatrolName() + "</b>" +
                        " - <i>" + currentPatrol.getGuardName() + "</i>" +
                        "    <font color="+String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, R.color.info_color))+">" + dateText + "</font>\n";
                stringListDisable.add(item);
            }
            searchFragmentDisable.update(stringListDisable);
            BaseActivity.viewPager.setCurrentItem( 2 );
            getmWaveSwipeRefreshLayout().setRefreshing(false);
            for (String str : stringListDisable){
                System.out.println("getting current " + str);
            }

            Log.i("Testing CurrentPatrols", "GET\n" + result.toString());
        }
    }

    /**
     * Turns the spinner on before the task starts; onPostExecute turns it off. It needs onCreate
     * to have set the spinner and session.
     */
    public static void callGetCurrentPatrols(){
        getmWaveSwipeRefreshLayout().setRefreshing(true);
        new PatrolListActivity.GetCurrentPatrols().execute();
    }

    /**
     * Starts a patrol on the server for the session's patrol id and keeps the returned current
     * patrol. setDoOutput(true) makes HttpURLConnection send a POST even though no body is
     * written.
     */
    public static class postCurrentPatrol extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... urls) {
            try {
                URL url = new URL("https://service.example/api/currentpatrols/startPatrol/" +session.getPatrolId());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty ("Cookie", session.getKeyCookies());
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();

                InputStream in = null;

                // For status 400 or above the error body is read, falling back to the input stream
                // if the error stream is null.
                if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                    if (in == null) in = urlConnection.getInputStream();
                }

                BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder responseStrBuilder = new StringBuilder();
                String inputStr;
                while ((inputStr = streamReader.readLine()) != null)
                    responseStrBuilder.append(inputStr);
                streamReader.close();
                String content = responseStrBuilder.toString();

                JSONObject currentPatrol = new JSONObject(content);
                // Replaced before the fields are read, so a missing key after this point leaves a
                // partly filled object.
                currentPatrolContainer = new CurrentPatrol();

                currentPatrolContainer.setId(Integer.parseInt(currentPatrol.optString("id")));
                currentPatrolContainer.setGuardName(currentPatrol.optString("guardName"));
                currentPatrolContainer.setGuardID(Integer.parseInt(currentPatrol.optString("guard")));
                currentPatrolContainer.setDateCreated(currentPatrol.optString("dateCreated"));
                currentPatrolContainer.setDateModified(currentPatrol.optString("dateModified"));
                currentPatrolContainer.setActive(currentPatrol.optString("active" ));
                JSONObject innerObject = currentPatrol.getJSONObject("patrol");
                currentPatrolContainer.setPatrolID(Integer.parseInt(innerObject.optString("id")));
                currentPatrolContainer.setPatrolName(innerObject.optString("name"));
                JSONObject statusObject = currentPatrol.getJSONObject("patrolStatusType");
                currentPatrolContainer.setPatrolStatusType(Integer.parseInt(statusObject.optString("id")));

                System.out.println("Activity Post Response : "+ content );

                // Returns the raw body on success, the exception text on an I/O error, and an
                // empty string after a JSON or number error.
                return content;
            } catch( IOException e ) {
                return e.toString();
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * The patrol screen is always opened, whatever the result; the session's current patrol id
         * is only set when a container exists. FLAG_ACTIVITY_NEW_TASK is needed because context is
         * the application context, not an activity.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (currentPatrolContainer != null)
                session.setCurrentPatrolId(String.valueOf(currentPatrolContainer.getId()));
            mWaveSwipeRefreshLayout.setRefreshing(false);
            Intent intent = new Intent(context, ExpandableDraggableSwipeableExampleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context. startActivity(intent);
            Log.i("Testing POST Activity", "POST\n" + result);
        }
    }

    /**
     * Shows the spinner, then starts the request; postCurrentPatrol.onPostExecute hides it.
     */
    public static void startCurrentPatrol(){
        mWaveSwipeRefreshLayout.setRefreshing(true);
        new PatrolListActivity.postCurrentPatrol().execute();

    }

    /**
     * Tells BaseActivity which navigation item this screen uses.
     */
    @Override
    protected int getNavItem() {
        return 0;
    }

    /**
     * Inner, non-static task because onPostExecute calls the activity's insertClient and
     * getApplicationContext. doInBackground returns null on any I/O or JSON error.
     */
    public class GetRequestClient extends AsyncTask<Void, Void, List<Client>> {
        protected List<Client> doInBackground(Void... urls) {
            try {
                URL url = new URL("https://service.example/api/client");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty ("Cookie", session.getKeyCookies());
                InputStream in = null;

                if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                    if (in == null) in = urlConnection.getInputStream();
                }

                BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder responseStrBuilder = new StringBuilder();
                String inputStr;
                while ((inputStr = streamReader.readLine()) != null)
                    responseStrBuilder.append(inputStr);
                streamReader.close();
                String content = responseStrBuilder.toString();

                // The static list is replaced before parsing. If parsing fails after this, clients
                // keeps the entries parsed so far; if the request fails earlier, it keeps the
                // previous fetch.
                clients = new ArrayList<Client>();


                JSONArray response = new JSONArray(content);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject companyjson = response.getJSONObject(i);
                    Client company = new Client();


                    company.setId(Integer.parseInt(companyjson.optString("id")));
                    company.setDateCreated(companyjson.optString("dateCreated"));
                    company.setDateModified(companyjson.optString("dateModified"));
                    company.setActive(companyjson.optString("active" ));
                    JSONObject innerObject = companyjson.getJSONObject("customer");
                    // The client's customer id comes from the nested "customer" object.
                    company.setCustomer(Integer.parseInt(innerObject.optString("id")));
                    company.setCompanyName(companyjson.optString("companyName"));
                    company.setFirstName(companyjson.optString("firstName"));
                    company.setLastName(companyjson.optString("lastName"));
                    company.setCity(companyjson.optString("city"));
                    company.setCountry(companyjson.optString("country"));
                    company.setAddress(companyjson.optString("address"));
                    company.setClientNumber(companyjson.optString("clientNumber"));
                    company.setPhoneNumber(companyjson.optString("phoneNumber"));
                    clients.add(company);

                }

                return clients;
            } catch( IOException e ) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The client table is cleared only after a successful fetch. insertClient runs either way,
         * so the spinner always stops and the fragments are updated even on failure.
         */
        @Override
        protected void onPostExecute(List<Client> result) {
            super.onPostExecute(result);
            if (result != null) {
                getApplicationContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_CLIENT, null, null);
            }
            insertClient();
            Log.i("Testing HTTP", "GET\n" + patrols.toString());

        }
    }

    /**
     * Fetches NFC tags with the session cookies; coordinates default to 0 when missing and are
     * narrowed to float, and the site id comes from the nested "site" object.
     */
    public class GetRequestNFC extends AsyncTask<Void, Void, List<NFC>> {
        protected List<NFC> doInBackground(Void... urls) {
            try {
                URL url = new URL("https://service.example/api/nfctag");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty ("Cookie", session.getKeyCookies());
                InputStream in = null;

                if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                    if (in == null) in = urlConnection.getInputStream();
                }

                BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder responseStrBuilder = new StringBuilder();
                String inputStr;
                while ((inputStr = streamReader.readLine()) != null)
                    responseStrBuilder.append(inputStr);
                streamReader.close();
                String content = responseStrBuilder.toString();

                nfcTags = new ArrayList<NFC>();



                JSONArray response = new JSONArray(content);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject nfcJson = response.getJSONObject(i);
                    NFC nfcTag = new NFC();


                    nfcTag.setId(Integer.parseInt(nfcJson.optString("id")));
                    nfcTag.setDateCreated(nfcJson.optString("dateCreated"));
                    nfcTag.setDateModified(nfcJson.optString("dateModified"));
                    nfcTag.setActive(nfcJson.optString("active" ));


                    nfcTag.setNfcTagId(nfcJson.optString("nfcTagId"));
                    nfcTag.setNfcTagImage(nfcJson.optString("nfcTagImage"));
                    nfcTag.setNfcTagName(nfcJson.optString("nfcTagName"));
                    nfcTag.setNfcTagDescription(nfcJson.optString("nfcTagDescription"));
                    nfcTag.setCheckedTime(nfcJson.optString("checkedTime"));
                    nfcTag.setNfcTagLabel(nfcJson.optString("nfcTagLabel"));
                    nfcTag.setLatitude((float) nfcJson.optDouble("latitude", 0));
                    nfcTag.setLongitude((float) nfcJson.optDouble("longitude", 0));

                    JSONObject innerObject = nfcJson.getJSONObject("site");
                    nfcTag.setSiteId(Integer.parseInt(innerObject.optString("id")));

                    nfcTags.add(nfcTag);

                }

                return nfcTags;
            } catch( IOException e ) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Clears the NFC table only on success; insertNFC runs either way, so the chain goes on to
         * the client fetch.
         */
        @Override
        protected void onPostExecute(List<NFC> result) {
            super.onPostExecute(result);
            if (result != null) {
                getApplicationContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_NFC, null, null);
            }
            insertNFC();
            Log.i("Testing HTTP", "GET\n" + result);

        }
    }

    /**
     * Fetches sites; each one must contain nested "patrol" and "client" objects whose ids become
     * its patrol and client ids.
     */
    public class GetRequestSite extends AsyncTask<Void, Void, List<Site>> {
        protected List<Site> doInBackground(Void... urls) {
            try {
                URL url = new URL("https://service.example/api/site");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty ("Cookie", session.getKeyCookies());
                InputStream in = null;

                if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                    if (in == null) in = urlConnection.getInputStream();
                }

                BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder responseStrBuilder = new StringBuilder();
                String inputStr;
                while ((inputStr = streamReader.readLine()) != null)
                    responseStrBuilder.append(inputStr);
                streamReader.close();
                String content = responseStrBuilder.toString();

                sites = new ArrayList<Site>();



                JSONArray response = new JSONArray(content);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject siteJson = response.getJSONObject(i);
                    Site site = new Site();


                    site.setId(Integer.parseInt(siteJson.optString("id")));
                    site.setDateCreated(siteJson.optString("dateCreated"));
                    site.setDateModified(siteJson.optString("dateModified"));
                    site.setActive(siteJson.optString("active" ));



                    site.setSiteName(siteJson.optString("siteName"));
                    site.setSiteDescription(siteJson.optString("siteDescription"));


                    JSONObject innerObject = siteJson.getJSONObject("patrol");
                    site.setPatrolId(Integer.parseInt(innerObject.optString("id")));


                    JSONObject clientObject = siteJson.getJSONObject("client");
                    site.setClientId(Integer.parseInt(clientObject.optString("id")));

                    sites.add(site);

                }

                return sites;
            } catch( IOException e ) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * On success it clears the site table and reinserts; on failure the stored sites are left
         * untouched. The NFC fetch is started in both cases, so the chain continues.
         */
        @Override
        protected void onPostExecute(List<Site> result) {
            super.onPostExecute(result);
            if (result != null) {
                getApplicationContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_SITE, null, null);
                insertSite();
            }
            GetRequestNFC getRequestNFC = new PatrolListActivity.GetRequestNFC();
            getRequestNFC.execute();
            Log.i("Testing HTTP", "GET\n" + result);

        }
    }

    /**
     * First link of the sync chain: it fetches all patrols with the session cookies. It returns
     * null when the request or the parse fails.
     */
    public class GetRequestPatrol extends AsyncTask<Void, Void, List<Patrol>> {
        protected List<Patrol> doInBackground(Void... urls) {
            try {
                URL url = new URL("https://service.example/api/patrol");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty ("Cookie", session.getKeyCookies());
                InputStream in = null;

                if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                    if (in == null) in = urlConnection.getInputStream();
                }

                BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder responseStrBuilder = new StringBuilder();
                String inputStr;
                while ((inputStr = streamReader.readLine()) != null)
                    responseStrBuilder.append(inputStr);
                streamReader.close();
                String content = responseStrBuilder.toString();

                patrols = new ArrayList<Patrol>();



                JSONArray response = new JSONArray(content);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject patrolJson = response.getJSONObject(i);
                    Patrol patrol = new Patrol();


                    patrol.setId(Integer.parseInt(patrolJson.optString("id")));
                    patrol.setPatrolName(patrolJson.optString("patrolName"));
                    patrol.setPatrolDescription(patrolJson.optString("patrolDescription"));
                    patrol.setDateCreated(patrolJson.optString("dateCreated"));
                    patrol.setDateModified(patrolJson.optString("dateModified"));
                    patrol.setActive(patrolJson.optString("active" ));
                    JSONObject innerObject = patrolJson.getJSONObject("customer");
                    // The case-insensitive match keeps one patrol's full JSON in mapsObject; the
                    // name is read back from the object just filled.
                    if(patrol.getPatrolName().equalsIgnoreCase("Samplestreet")){
                        mapsObject = patrolJson.toString();
                    }
                    patrol.setCustomer(Integer.parseInt(innerObject.optString("id")));
                    // Every patrol gets the text of an empty JSON array, "[]", as its path.
                    JSONArray path = new JSONArray();
                    patrol.setPath(path.toString());
                    patrols.add(patrol);

                }

                return patrols;
            } catch( IOException e ) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * On success it clears the patrol table and reinserts; the site fetch is started in both
         * cases, so a failed patrol fetch doesn't stop the rest of the chain.
         */
        @Override
        protected void onPostExecute(List<Patrol> result) {
            super.onPostExecute(result);
            if (result != null) {
                getApplicationContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_PATROL, null, null);
                insertPatrol();
            }

            GetRequestSite getRequestSite = new PatrolListActivity.GetRequestSite();
            getRequestSite.execute();
            Log.i("Testing HTTP", "GET\n" + result);

        }
    }

}

/*
 * Hosts a search screen with a pull-to-refresh layout and a side drawer, and on each refresh pulls
 * patrols, sites, NFC tags and clients from a web API into a content provider. The sync is a fixed
 * chain of AsyncTasks: GetRequest starts from initialSync, and each onPostExecute, on the main
 * thread, clears its provider table when its fetch succeeded, merges the fetched list and starts
 * the next task, ending with clients. Fetched rows pass from background threads to the main thread
 * through the static lists patrols, sites, nfcTags and clients. Patrol names gathered into
 * stringList are handed to the search fragment by insertClient, the final step, which also stops
 * the refresh animation.
 */
package com.zalvelin.gruppe.patrol.sample.activity.menu;

import android.Manifest;
import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.util.Log;
import android.widget.ListView;

import com.zalvelin.gruppe.patrol.PatrolListActivity;
import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.R;
import com.zalvelin.gruppe.patrol.SideBar;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.Client;
import com.zalvelin.gruppe.patrol.models.NFC;
import com.zalvelin.gruppe.patrol.models.Patrol;
import com.zalvelin.gruppe.patrol.models.Site;
import com.zalvelin.gruppe.patrol.models.UserProfile;
import com.zalvelin.gruppe.patrol.sample.base.BaseActivity;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragment;
import com.zalvelin.gruppe.patrol.sample.view.SearchFragmentDisable;
import com.lapism.searchview.SearchView;
import com.novoda.merlin.Merlin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolbarActivity extends BaseActivity  {

    @Override
    protected int getNavItem() {
        return 0;
    }

    /**
     * Static, so the background tasks read the same session that onCreate builds; each task adds
     * its cookies to its request, so onCreate must have run before any sync starts.
     */
    private static SessionManager session;
    /**
     * Fetched server rows. Each task's doInBackground replaces one of these lists on a worker
     * thread, and the matching insert method reads it on the main thread once onPostExecute fires.
     */
    static List<Client> clients = new ArrayList<>();
    static List<Patrol> patrols = new ArrayList<>();
    static List<Site> sites = new ArrayList<>();
    static List<NFC> nfcTags = new ArrayList<>();
    WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    ListView list;
    SideBar indexBar;

    SearchFragment searchFragment;
    SearchFragmentDisable searchFragmentDisable;

    public static final String TAG = "TvShowsSyncAdapter";
    static String localProfilePic;
    static ArrayList<UserProfile> localUserProfile = new ArrayList<UserProfile>();
    Account mAccount;

    Locale locale;

    public static final String AUTHORITY = "com.zalvelin.gruppe.patrol.providers.patrolproviders";

    SharedPreferences settings;

    /**
     * Names of patrols whose active value is not "false" and of those whose value is "false".
     * insertNFC rebuilds both from the provider before the client fetch, and insertClient passes
     * stringList to the search fragment.
     */
    static ArrayList<String> stringList,stringListDisable;

    public Merlin merlin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in force when the layout below is
        // inflated.
        setTheme(R.style.AppThemeLight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        setTitle(null);
        setToolbar();
        setViewPager();
        // The pager adapter set up by setViewPager holds a SearchFragment at position 0 and a
        // SearchFragmentDisable at position 1. These casts fail with ClassCastException if that
        // order changes.
        searchFragment = (SearchFragment)adapter.getItem(0);
        searchFragmentDisable = (SearchFragmentDisable)adapter.getItem(1);

        if(searchFragment  == null)
            System.out.println("Search Fragment Null ");

        session = new SessionManager(getApplicationContext());
        // The same layout object is also stored in PatrolListActivity's static field, so code
        // there can reach this refresh view.
        mWaveSwipeRefreshLayout = PatrolListActivity.mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) findViewById(R.id.main_swipe);
        mWaveSwipeRefreshLayout.setWaveColor(Color.parseColor("#B5191D"));
        // A pull gesture starts the whole sync chain. The spinner is stopped only by insertClient
        // at the end of that chain.
        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {

                                                         @Override
                                                         public void onRefresh() {

                                                                 initialSync(getApplicationContext());

                                                         }

                                                     }

        );
    }
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The drawer opens from the search view's menu button instead of the toolbar toggle, so
        // the toggle's indicator is hidden.
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        setSearchView();
        mSearchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        customSearchView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                System.out.println("I am coming into this methoed");
                searchFragment.provideSuggestion(newText);
                return true;
            }
        });
    }
    /**
     * Asks for microphone access only when it is not yet granted and Android reports that no
     * rationale should be shown. It passes request code 0, and onRequestPermissionsResult below
     * has an empty body.
     */
    private void perm() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
    }
    /**
     * Final step of the sync chain, run from GetRequestClient.onPostExecute on the main thread.
     * Clients whose active value is the string "false" are skipped. cv is sized for every client
     * and i counts the filled slots, so copyOf trims the tail: with 5 clients of which 2 are
     * inactive, i ends at 3 and only 3 values reach bulkInsert, never a null slot.
     */
    public void insertClient(){
        ContentValues[] cv = new ContentValues[clients.size()];

        int i = 0 ;

        for(Client cl : clients){
            if(!cl.getActive().equals("false")){
                cv[i] = cl.getContentValues();
                i++ ;
            }

        }
        getApplicationContext().getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_CLIENT, Arrays.copyOf(cv, i));
        getApplicationContext().getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_CLIENT, null);
        System.out.println("Size of list : " +patrols.size());
        // insertNFC rebuilt stringList earlier in the chain, so the fragment gets patrol names
        // read after the patrol table was written.
        searchFragment.update(stringList);
        // Ends the pull-to-refresh animation started by the gesture set up in onCreate.
        mWaveSwipeRefreshLayout.setRefreshing(false);
        Log.d("udinic", TAG + "> Finished.");
    }

    /**
     * Merges the fetched sites into the provider. Local rows are read first. Then each fetched
     * site with no equal local row either overwrites the local row with the same id or is queued
     * for insert. For example, with local ids 3 and 7 and fetched ids 7 (changed) and 9, id 7 is
     * updated in place and only id 9 is inserted. GetRequestSite.onPostExecute calls this right
     * after its delete, so the local rows are whatever the provider kept after that delete.
     */
    public void insertSite(){
        final ArrayList<Site> localSites = new ArrayList<>();
        Cursor cursor = getApplicationContext().getContentResolver().query( PatrolProvider.CONTENT_URI_SITE, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                localSites.add(Site.fromCursor(cursor));
            }
            cursor.close();
        }
        final ArrayList<Site> newSites = new ArrayList<>();

        int size = sites.size();

        // With no fetched sites the loop is skipped and only the no-changes message is logged.
        if (size != 0) {
            boolean updateScenario = false;
            for (Site site : sites) {
                // contains relies on Site.equals, so a fetched site equal to a local row causes no
                // write at all.
                if (!localSites.contains(site)) {
                    for (Site localSite : localSites) {
                        if (localSite.getId() == site.getId()) {
                            String[] args = {String.valueOf(site.getId())};
                            ContentValues siteContentValues = site.getContentValues();
                            // The update writes the fetched active value as it is; the "false"
                            // filter below applies only to new rows.
                            getContentResolver().update(PatrolProvider.CONTENT_URI_SITE, siteContentValues, "_id = ?", args);
                            updateScenario = true;
                        }
                    }
                    // The flag is reset after each fetched site, so a match for one site does not
                    // stop the next from being queued.
                    if (!updateScenario)
                        newSites.add(site);
                    updateScenario = false;
                }
            }
        }


        if (newSites.size() == 0) {
            Log.d("udinic", TAG + "> No server changes to update local database");
        } else {
            Log.d("udinic", TAG + "> Updating local database with remote changes");
            ContentValues[] cv = new ContentValues[newSites.size()];

            int i = 0;

            for (Site p : newSites) {
                // Inactive new sites are left out, and copyOf below trims cv to the i filled
                // entries.
                if(!p.getIsActive().equals("false")){
                    cv[i] = p.getContentValues();
                    i++;
                }
            }
            getApplicationContext().getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_SITE, Arrays.copyOf(cv, i));
            getApplicationContext().getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_SITE, null);


        }
        Log.d("udinic", TAG + "> Finished.");
    }

    /**
     * Same read, compare and update-or-insert merge as insertSite, applied to patrols and run from
     * GetRequest.onPostExecute after that table's delete. Every queued patrol is inserted whatever
     * its active value, so cv is filled to its full length and is passed without trimming.
     * insertNFC later uses the active value to split names into stringList and stringListDisable.
     */
    public void insertPatrol(){
        final ArrayList<Patrol> localPatrols = new ArrayList<>();
        Cursor cursor = getApplicationContext().getContentResolver().query( PatrolProvider.CONTENT_URI_PATROL, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                localPatrols.add(Patrol.fromCursor(cursor));
            }
            cursor.close();
        }
        final ArrayList<Patrol> newPatrols = new ArrayList<>();

        int size = patrols.size();

        if (size != 0) {
            boolean updateScenario = false;
            for (Patrol patrol : patrols) {
                if (!localPatrols.contains(patrol)) {
                    for (Patrol localPatrol : localPatrols) {
                        // A fetched patrol whose id matches a local row replaces that row's values
                        // through an update on the _id column.
                        if (localPatrol.getId() == patrol.getId()) {
                            String[] args = {String.valueOf(patrol.getId())};
                            ContentValues patrolContentValues = patrol.getContentValues();
                            getContentResolver().update(PatrolProvider.CONTENT_URI_PATROL, patrolContentValues, "_id = ?", args);
                            updateScenario = true;
                        }
                    }
                    if (!updateScenario)
                        newPatrols.add(patrol);
                    updateScenario = false;
                }
            }
        }


        if (newPatrols.size() == 0) {
            Log.d("udinic", TAG + "> No server changes to update local database");
        } else {
            Log.d("udinic", TAG + "> Updating local database with remote changes");
            ContentValues[] cv = new ContentValues[newPatrols.size()];

            int i = 0;

            for (Patrol p : newPatrols) {
                cv[i] = p.getContentValues();
                i++;
            }
            getApplicationContext().getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_PATROL, cv);
            getApplicationContext().getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_PATROL, null);


        }
        Log.d("udinic", TAG + "> Finished.");
    }

    /**
     * Reads every row the provider returns for the patrol URI, with no projection, selection or
     * sort, and closes the cursor once it is drained. A null cursor yields an empty list. The
     * method is static, so any Context can be passed.
     */
    public static ArrayList<Patrol> getPatrols(Context context){
        final ArrayList<Patrol> localPatrols = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query( PatrolProvider.CONTENT_URI_PATROL, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                localPatrols.add(Patrol.fromCursor(cursor));
            }
            cursor.close();
        }
        System.out.println("value of local patrols : " + localPatrols);
        return localPatrols;
    }

    /**
     * Entry point of the sync chain. The chain runs GetRequest, then GetRequestSite, GetRequestNFC
     * and GetRequestClient, and each task is started from the previous step's main-thread
     * callback.
     */
    public void initialSync(Context context){

        System.out.println("In onPerformSync");

        new GetRequest().execute();
    }
    /**
     * Merges the fetched NFC tags as insertSite does, but matches existing rows on an id column
     * rather than _id. It then rebuilds the patrol-name lists from the provider and starts the
     * client fetch, so the names reflect the patrol table written earlier in the chain.
     */
    public void insertNFC(){
        final ArrayList<NFC> localNFCs = new ArrayList<>();
        Cursor cursor = getApplicationContext().getContentResolver().query( PatrolProvider.CONTENT_URI_NFC, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                NFC tag = NFC.fromCursor(cursor);
                System.out.println("Checking all NFC Tags in local DB : " + tag.toString());
                localNFCs.add(tag);
            }
            cursor.close();
        }

        final ArrayList<NFC> newNFCs = new ArrayList<>();

        int size = nfcTags.size();

        if (size != 0) {
            boolean updateScenario = false;
            for (NFC nfc : nfcTags) {
                if (!localNFCs.contains(nfc)) {
                    for (NFC localNFC : localNFCs) {
                        if (localNFC.getId() == nfc.getId()) {
                            String[] args = {String.valueOf(nfc.getId())};
                            ContentValues nfcContentValues = nfc.getContentValues();
                            getContentResolver().update(PatrolProvider.CONTENT_URI_NFC, nfcContentValues, "id = ?", args);
                            updateScenario = true;
                        }
                    }
                    if (!updateScenario)
                        newNFCs.add(nfc);
                    updateScenario = false;
                }
            }
        }


        if (newNFCs.size() == 0) {
            Log.d("udinic", TAG + "> No server changes to update local database");
        } else {
            Log.d("udinic", TAG + "> Updating local database with remote changes");
            ContentValues[] cv = new ContentValues[newNFCs.size()];

            int i = 0;

            for (NFC nfc : newNFCs) {
                if(!nfc.getActive().equals("false")){
                    cv[i] = nfc.getContentValues();
                    i++;
                }

            }
            getApplicationContext().getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_NFC, Arrays.copyOf(cv, i));
            getApplicationContext().getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_NFC, null);
        }
        System.out.println("In this function");

        // Fresh lists on each run, so names from an earlier sync are not carried over. A patrol
        // whose active value is exactly "false" goes to stringListDisable, and any other goes to
        // stringList.
        stringList = new ArrayList<>();
        stringListDisable = new ArrayList<>();

        int i ;
        ArrayList<Patrol> parray = getPatrols(getApplicationContext());
        for(i = 0 ; i < parray.size() ; i++){
            if(!parray.get(i).getActive().equals("false"))
                stringList.add(parray.get(i).getPatrolName());
            else
                stringListDisable.add(parray.get(i).getPatrolName());
        }
        // Started only after the name lists above are filled, because insertClient at the end of
        // the client fetch reads stringList.
        new GetRequestClient().execute();
    }
    /**
     * First task of the chain. It fetches all patrols, then on the main thread refreshes the
     * patrol table and starts the site fetch.
     */
    public class GetRequest extends AsyncTask<Void, Void, List<Patrol>> {

        @Override
        protected List<Patrol> doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://patrol.example/api/patrol");
                urlConnection = (HttpURLConnection) url.openConnection();
                // The session cookies are the only header set on the request.
                urlConnection.setRequestProperty("Cookie", session.getKeyCookies());
                // Codes below 400 read the body and higher codes read the error stream. If there
                // is no error stream, getInputStream is tried again, which throws IOException for
                // an error code and ends in the catch below.
                InputStream inputStream = (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                if (inputStream == null) inputStream = urlConnection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                String result = "";
                // Lines are joined without their line breaks, and the whole response is parsed as
                // one JSON array.
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                System.out.println(result);
                // Response
                patrols = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(result);
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Patrol patrol = new Patrol();
                    // A missing or non-numeric id makes parseInt throw NumberFormatException,
                    // which neither catch clause below handles.
                    patrol.setId(Integer.parseInt(jsonObject.optString("id")));
                    patrol.setPatrolName(jsonObject.optString("patrolName"));
                    patrol.setPatrolDescription(jsonObject.optString("patrolDescription"));
                    patrol.setDateCreated(jsonObject.optString("dateCreated"));
                    patrol.setDateModified(jsonObject.optString("dateModified"));
                    patrol.setActive(jsonObject.optString("active"));
                    // customer must be a nested object; if it is missing, getJSONObject throws
                    // JSONException and the task returns null.
                    patrol.setCustomer(Integer.parseInt(jsonObject.getJSONObject("customer").optString("id")));
                    System.out.println(patrol.toString());
                    patrols.add(patrol);
                }

                return patrols;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null result tells onPostExecute the fetch failed, so the existing patrol rows are
            // not deleted.
            return null;
        }

        @Override
        protected void onPostExecute(List<Patrol> patrolList) {
            super.onPostExecute(patrolList);
            if (patrolList != null) {
                // Rows are deleted with no selection before insertPatrol merges the fetched list.
                getApplicationContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_PATROL, null, null);
                insertPatrol();
            }
            new GetRequestSite().execute();
            Log.i("Testing HTTP", "GET\n" + patrolList);
        }
    }
    /**
     * Last fetch of the chain, started from insertNFC.
     */
    public class GetRequestClient extends AsyncTask<Void, Void, List<Client>> {

        @Override
        protected List<Client> doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://patrol.example/api/client");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Cookie", session.getKeyCookies());

                InputStream inputStream = (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                if (inputStream == null) inputStream = urlConnection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                String result = "";
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                System.out.println(result);
                // Response
                clients = new ArrayList<Client>();
                JSONArray jsonArray = new JSONArray(result);
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Client client = new Client();
                    client.setId(Integer.parseInt(jsonObject.optString("id")));
                    client.setDateCreated(jsonObject.optString("dateCreated"));
                    client.setDateModified(jsonObject.optString("dateModified"));
                    client.setActive(jsonObject.optString("active"));
                    client.setCustomer(Integer.parseInt(jsonObject.getJSONObject("customer").optString("id")));
                    client.setCompanyName(jsonObject.optString("companyName"));
                    client.setFirstName(jsonObject.optString("firstName"));
                    client.setLastName(jsonObject.optString("lastName"));
                    client.setCity(jsonObject.optString("city"));
                    client.setCountry(jsonObject.optString("country"));
                    client.setAddress(jsonObject.optString("address"));
                    client.setClientNumber(jsonObject.optString("clientNumber"));
                    client.setPhoneNumber(jsonObject.optString("phoneNumber"));
                    System.out.println(client.toString());
                    clients.add(client);
                }

                return clients;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Client> clientList) {
            super.onPostExecute(clientList);
            if (clientList != null)
                getApplicationContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_CLIENT,null,null);
            insertClient();

            Log.i("Testing HTTP", "GET\n" + patrols.toString());
        }
    }
    /**
     * Third fetch, started from GetRequestSite.onPostExecute.
     */
    public class GetRequestNFC extends AsyncTask<Void, Void, List<NFC>> {

        @Override
        protected List<NFC> doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://patrol.example/api/nfctag");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Cookie", session.getKeyCookies());

                InputStream inputStream = (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                if (inputStream == null) inputStream = urlConnection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                String result = "";
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                System.out.println(result);
                // Response
                nfcTags = new ArrayList<NFC>();
                JSONArray jsonArray = new JSONArray(result);
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NFC nfc = new NFC();
                    nfc.setId(Integer.parseInt(jsonObject.optString("id")));
                    nfc.setDateCreated(jsonObject.optString("dateCreated"));
                    nfc.setDateModified(jsonObject.optString("dateModified"));
                    nfc.setActive(jsonObject.optString("active"));

                    nfc.setNfcTagId(jsonObject.optString("nfcTagId"));
                    nfc.setNfcTagImage(jsonObject.optString("nfcTagImage"));
                    nfc.setNfcTagName(jsonObject.optString("nfcTagName"));
                    nfc.setNfcTagDescription(jsonObject.optString("nfcTagDescription"));
                    nfc.setCheckedTime(jsonObject.optString("checkedTime"));
                    nfc.setNfcTagLabel(jsonObject.optString("nfcTagLabel"));

                    // Missing or non-numeric coordinates fall back to 0 before being narrowed to
                    // float.
                    nfc.setLatitude((float) jsonObject.optDouble("latitude", 0));
                    nfc.setLongitude((float) jsonObject.optDouble("longitude", 0));
                    // The site id comes from the nested site object; without that object
                    // getJSONObject throws and the task returns null.
                    nfc.setSiteId(Integer.parseInt(jsonObject.getJSONObject("site").optString("id")));
                    System.out.println(nfc.toString());
                    nfcTags.add(nfc);
                }
                return nfcTags;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<NFC> nfcList) {
            super.onPostExecute(nfcList);
            if (nfcList != null)
                getApplicationContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_NFC,null,null);
            insertNFC();
            Log.i("Testing HTTP", "GET\n" + nfcList);
        }
    }
    /**
     * Second fetch, started from GetRequest.onPostExecute. Each site carries the ids of its nested
     * patrol and client objects.
     */
    public class GetRequestSite extends AsyncTask<Void, Void, List<Site>> {

        @Override
        protected List<Site> doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://patrol.example/api/site");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Cookie", session.getKeyCookies());

                InputStream inputStream = (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                if (inputStream == null) inputStream = urlConnection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                String result = "";
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                System.out.println(result);
                // Response
                sites = new ArrayList<Site>();
                JSONArray jsonArray = new JSONArray(result);
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Site site = new Site();
                    site.setId(Integer.parseInt(jsonObject.optString("id")));
                    site.setDateCreated(jsonObject.optString("dateCreated"));
                    site.setDateModified(jsonObject.optString("dateModified"));
                    site.setActive(jsonObject.optString("active"));
                    site.setSiteName(jsonObject.optString("siteName"));
                    site.setSiteDescription(jsonObject.optString("siteDescription"));
                    site.setPatrolId(Integer.parseInt(jsonObject.getJSONObject("patrol").optString("id")));
                    site.setClientId(Integer.parseInt(jsonObject.getJSONObject("client").optString("id")));
                    System.out.println(site.toString());
                    sites.add(site);
                }
                return sites;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Site> siteList) {
            super.onPostExecute(siteList);
            if (siteList != null) {
                getApplicationContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_SITE, null, null);
                insertSite();
            }
            new ToolbarActivity.GetRequestNFC().execute();
            Log.i("Testing HTTP", "GET\n" + siteList);
        }
    }
}

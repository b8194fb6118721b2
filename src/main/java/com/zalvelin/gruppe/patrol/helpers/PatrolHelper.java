/*
 * Downloads patrols, sites, NFC tags, the profile picture and clients from a backend and mirrors
 * them into the app's content provider, then opens the patrol list. The steps run as a chain. Each
 * AsyncTask fetches and parses JSON in the background, and its onPostExecute on the main thread
 * clears the matching table, inserts rows and starts the next task, in the order patrol, site,
 * NFC, profile picture, client. All state is static and shared by every step, so initialSync must
 * run first to set the context and the session.
 */
package com.zalvelin.gruppe.patrol.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvelin.gruppe.patrol.PatrolListActivity;
import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.models.Client;
import com.zalvelin.gruppe.patrol.models.NFC;
import com.zalvelin.gruppe.patrol.models.Patrol;
import com.zalvelin.gruppe.patrol.models.Site;
import com.zalvelin.gruppe.patrol.models.User;
import com.zalvelin.gruppe.patrol.models.UserProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolHelper {
    
    /**
     * Prefix placed before every "syncdemo" log message written by the insert methods.
     */
    public static final String TAG = "TvShowsSyncAdapter";
    /**
     * Parsed server lists. Each request task replaces its list with a fresh one on the background
     * thread, and the matching insert method reads it on the main thread from onPostExecute, after
     * that task's parsing has finished.
     */
    static List<Patrol> patrols = new ArrayList<Patrol>();
    static List<Site> sites = new ArrayList<Site>();
    static List<NFC> nfcTags = new ArrayList<NFC>();
    /**
     * Picture file name taken from the first stored user profile; DownloadImage appends it to the
     * uploads base URL.
     */
    static String localProfilePic;
    static List<Client> clients = new ArrayList<Client>();
    /**
     * Used for every content resolver call and for starting the list activity; it is null until
     * initialSync or setContext sets it, and every step below needs it.
     */
    public static Context context;
    /**
     * Supplies the cookie header for each request and stores the directory of the saved picture.
     */
    public static SessionManager session;
    /**
     * Profile rows reloaded by callPatrolHelper.
     */
    static ArrayList<UserProfile> localUserProfile = new ArrayList<UserProfile>();
    public static Context getContext() {
        return context;
    }
    
    public static void setContext(Context context) {
        PatrolHelper.context = context;
    }
    
    /**
     * Entry point of the chain. Context and session must be set here before GetRequest starts,
     * because its background work reads the session cookie and its onPostExecute uses the context.
     */
    public static void initialSync(Context context) {
        System.out.println("In onPerformSync");
        setContext(context);
        session = new SessionManager(context);
        new GetRequest().execute();
    }
    /**
     * Runs after the NFC step whether that step succeeded or not: it loads the stored user
     * profiles and starts DownloadImage, whose completion leads on to the client request.
     */
    public static void callPatrolHelper(){
        ArrayList<User> localUserList = new ArrayList<User>();
        
        Cursor c = getContext().getContentResolver().query(PatrolProvider.CONTENT_URI_USER, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                localUserList.add(User.fromCursor(c));
            }
            c.close();
        }
        
        // Cleared before the query so the list holds only the current rows, not those of an
        // earlier sync.
        localUserProfile.clear();
        Cursor c2 = getContext().getContentResolver().query(PatrolProvider.CONTENT_URI_USERPROFILE, null, null, null, null);
        if (c2 != null) {
            while (c2.moveToNext()) {
                localUserProfile.add(UserProfile.fromCursor(c2));
            }
            c2.close();
        }
    
        // Only the first profile supplies the picture; with no profile rows, localProfilePic keeps
        // its previous value.
        if (localUserProfile.size()!=0)
            localProfilePic = localUserProfile.get(0).getProfilePicture();
        
        new DownloadImage().execute();
        // execute returns at once and DownloadImage finishes later on this same main thread, so
        // the path printed here is the one left over from before this download.
        System.out.println("Profile picture value in login "+session.getPath());
        
    }
    /**
     * Inserts downloaded NFC tags that are not already stored, then continues the chain with
     * callPatrolHelper even when nothing was inserted.
     */
    public static void insertNFC(){
        ArrayList<NFC> toUpdateVals = new ArrayList<NFC>();
    
        ArrayList<NFC> localNfc = new ArrayList<>();
        Cursor c = context.getContentResolver().query(PatrolProvider.CONTENT_URI_NFC, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                System.out.println("Checking all NFC Tags in local DB : "+com.zalvelin.gruppe.patrol.models.NFC.fromCursor(c).toString());
                localNfc.add(com.zalvelin.gruppe.patrol.models.NFC.fromCursor(c));
            }
            c.close();
        }
    
        // An empty server list leaves toUpdateVals empty, so the bulk insert below is skipped.
        if(nfcTags.size() == 0){
        }else{
            for(NFC nfc:nfcTags){
                // Membership uses the NFC model's equals. When this is called from GetRequestNFC,
                // the table was cleared just before, so localNfc is read after that delete.
                if(!localNfc.contains(nfc))
                    toUpdateVals.add(nfc);
            }
        }
    
        if (toUpdateVals.size() == 0) {
            Log.d("syncdemo", TAG + "> No server changes to update local database");
        } else {
            Log.d("syncdemo", TAG + "> Updating local database with remote changes");
            int i = 0;
            // The array is sized for every candidate, but only active ones fill it; i counts the
            // filled slots and Arrays.copyOf trims the rest. With 5 new tags of which 2 have
            // active "false", 5 slots are made, i ends at 3, and 3 rows are inserted.
            ContentValues[] valsArray = new ContentValues[toUpdateVals.size()];
            for (NFC nfc : toUpdateVals) {
                // Only the exact string "false" excludes a tag; optString gives "" for a missing
                // key, so such tags are kept.
                if(!nfc.getActive().equals("false")) {
                    valsArray[i] = nfc.getContentValues();
                    i++;
                }
            }
        
            context.getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_NFC, Arrays.copyOf(valsArray, i));
            // Notifies observers of the NFC URI so that anything bound to it reloads.
            context.getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_NFC, null);
        }
        callPatrolHelper();
    }
    /**
     * Writes the downloaded picture into the app-private imageDir directory as profile.jpg,
     * records the outcome in the session, then starts GetRequestClient, the next link of the
     * chain.
     */
    private static String saveToInternalStorage(Bitmap bitmapImage) throws IOException {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");
        
        FileOutputStream fos = null;
        // Stays false if compress fails or throws. A null bitmap from a failed download makes
        // compress throw; the catch prints the error and saved remains false.
        boolean saved = false;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            saved = bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fos.close();
        }
        // The session stores the directory path, not the file path, and "" when nothing was saved.
        session.setPath(saved ? directory.getAbsolutePath() : "");
        // Started here rather than by the caller, so the client fetch waits until the picture step
        // has finished.
        new GetRequestClient().execute();
        // Returns the directory path whether or not the write succeeded.
        return directory.getAbsolutePath();
    }
    /**
     * Inserts downloaded sites that are not already stored, skipping those whose getIsActive is
     * "false". Unlike insertNFC it starts nothing afterwards; GetRequestSite starts the NFC
     * request itself.
     */
    public static void insertSite(){
        ArrayList<Site> toUpdateVals = new ArrayList<>();
    
        ArrayList<Site> siteList = new ArrayList<Site>();
    
        Cursor c = context.getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                siteList.add(Site.fromCursor(c));
            }
            c.close();
        }
    
        if(sites.size() == 0) {
        } else {
            for(Site p: sites){
                if(!siteList.contains(p))
                    toUpdateVals.add(p);
            }
        }
    
        if (toUpdateVals.size() == 0) {
            Log.d("syncdemo", TAG + "> No server changes to update local database");
        } else {
            Log.d("syncdemo", TAG + "> Updating local database with remote changes");
            int i = 0;
            ContentValues[] valsArray = new ContentValues[toUpdateVals.size()];
            for (Site site : toUpdateVals) {
                if(!site.getIsActive().equals("false")) {
                    valsArray[i] = site.getContentValues();
                    i++;
                }
            }
        
            context.getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_SITE, Arrays.copyOf(valsArray, i));
            context.getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_SITE, null);
        }
    
        Log.d("syncdemo", TAG + "> Finished.");
    }
    /**
     * Inserts downloaded patrols that are not already stored. Unlike the other insert methods it
     * does not filter on the active value, so every slot of valsArray is filled and no trimming is
     * needed.
     */
    public static void insertPatrol(){
        ArrayList<Patrol> toUpdateVals = new ArrayList<Patrol>();
    
        ArrayList<Patrol> localPatrols = new ArrayList<Patrol>();
        Cursor c = context.getContentResolver().query(PatrolProvider.CONTENT_URI_PATROL, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                localPatrols.add(Patrol.fromCursor(c));
            }
            c.close();
        }
    
        if(patrols.size() == 0) {
        } else {
            for(Patrol p: patrols){
                if(!localPatrols.contains(p))
                    toUpdateVals.add(p);
            }
        }
    
        if (toUpdateVals.size() == 0) {
            Log.d("syncdemo", TAG + "> No server changes to update local database");
        } else {
            Log.d("syncdemo", TAG + "> Updating local database with remote changes");
            int i = 0;
            ContentValues[] valsArray = new ContentValues[toUpdateVals.size()];
            for (Patrol patrol : toUpdateVals) {
                valsArray[i] = patrol.getContentValues();
                i++;
            }
        
            context.getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_PATROL, valsArray);
            context.getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_PATROL, null);
        }
    
        Log.d("syncdemo", TAG + "> Finished.");
    }
    /**
     * Inserts new active clients, using the same "false" filter and copyOf trimming as insertNFC,
     * then opens PatrolListActivity, which ends the chain. The activity is started even when
     * nothing changed.
     */
    public static void insertClient(){
        ArrayList<Client> toUpdateVals = new ArrayList<Client>();
    
        ArrayList<Client> localClients = new ArrayList<Client>();
        Cursor c = context.getContentResolver().query(PatrolProvider.CONTENT_URI_CLIENT, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                localClients.add(Client.fromCursor(c));
            }
            c.close();
        }
    
        if(clients.size() == 0) {
        } else {
            for(Client client: clients){
                if(!localClients.contains(client))
                    toUpdateVals.add(client);
            }
        }
    
        if (toUpdateVals.size() == 0) {
            Log.d("syncdemo", TAG + "> No server changes to update local database");
        } else {
            Log.d("syncdemo", TAG + "> Updating local database with remote changes");
            int i = 0;
            ContentValues[] valsArray = new ContentValues[toUpdateVals.size()];
            for (Client client : toUpdateVals) {
                if(!client.getActive().equals("false")) {
                    valsArray[i] = client.getContentValues();
                    i++;
                }
            }
        
            context.getContentResolver().bulkInsert(PatrolProvider.CONTENT_URI_CLIENT, Arrays.copyOf(valsArray, i));
            context.getContentResolver().notifyChange(PatrolProvider.CONTENT_URI_CLIENT, null);
        
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
        // activity; REORDER_TO_FRONT brings an existing PatrolListActivity forward instead of
        // stacking another one.
        Intent intent = new Intent(context, PatrolListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Log.d("syncdemo", TAG + "> Finished.");
    }
    /**
     * Fetches the picture named by localProfilePic and hands it to saveToInternalStorage on the
     * main thread.
     */
    private static class DownloadImage extends AsyncTask<String,Void,Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected Bitmap doInBackground(String... strings) {
            String url = "https://backend.example/assets/img/uploads/";
            
            // localProfilePic is read when the task runs, so callPatrolHelper sets it before
            // calling execute.
            url = url+localProfilePic;
            Bitmap mIcon = null;
            // Any failure while opening or decoding is caught and printed, and mIcon stays null;
            // BitmapFactory also returns null for data it cannot decode.
            try {
                InputStream in = new java.net.URL(url).openStream();
                mIcon = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon;
        }
        
        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                // Called even with a null result, so the chain still moves on to the client
                // request when the download fails.
                saveToInternalStorage(result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Downloads NFC tags with the session cookie, parses the JSON array into new NFC objects held
     * in nfcTags, and returns null after a network or JSON failure.
     */
    public static class GetRequestNFC extends AsyncTask<Void, Void, List<NFC>>{
        @Override
        protected List<NFC> doInBackground(Void... voids) {
            String json = "";
            try {
                URL url = new URL("https://backend.example/api/nfctag");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Cookie", session.getKeyCookies());
                JSONObject jsonObject = new JSONObject();
                InputStream is = null;
                int status = conn.getResponseCode();
                // Error statuses deliver their body on the error stream
                if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();
                    // For an error status with no error body, getInputStream is tried;
                    // HttpURLConnection throws IOException there for such statuses, which ends in
                    // a null result.
                    if (is == null) is = conn.getInputStream();
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String currentLine;
                
                while ((currentLine = in.readLine()) != null)
                    response.append(currentLine);
                in.close();
                
                json = response.toString();
                
                System.out.println(json);
                nfcTags = new ArrayList<NFC>();
                // An error body, or any JSON that is not an array, makes this throw JSONException,
                // so the task yields null.
                JSONArray jsonArray = new JSONArray(json);
                
                for(int i=0;i<jsonArray.length();i++){
                    jsonObject = jsonArray.getJSONObject(i);
                    NFC nfc =new NFC();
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
                    // optDouble with default 0 turns a missing or non-numeric coordinate into 0,
                    // which is then narrowed to float.
                    nfc.setLatitude((float) jsonObject.optDouble("latitude", 0));
                    nfc.setLongitude((float) jsonObject.optDouble("longitude", 0));
                    // The tag's site is a nested object. If it is absent, getJSONObject throws and
                    // the task returns null, although nfcTags keeps the entries parsed up to that
                    // point.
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
        protected void onPostExecute(List<NFC> nfc) {
            super.onPostExecute(nfc);
            // On success, all stored tags are deleted and the fresh list is inserted; on failure,
            // the table is left as it was. Both paths reach callPatrolHelper, since insertNFC ends
            // by calling it.
            if (nfc != null) {
                context.getContentResolver().delete(PatrolProvider.CONTENT_URI_NFC, null, null);
                insertNFC();
            } else
                callPatrolHelper();
            Log.i("Testing HTTP", "GET\n" + nfc);
        }
    }
    /**
     * Same fetch and parse pattern as GetRequestNFC, filling sites; each site carries the ids of
     * its nested patrol and client objects.
     */
    public static class GetRequestSite extends AsyncTask<Void, Void, List<Site>>{
        @Override
        protected List<Site> doInBackground(Void... voids) {
            String json = "";
            try {
                URL url = new URL("https://backend.example/api/site");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Cookie", session.getKeyCookies());
                JSONObject jsonObject = new JSONObject();
                InputStream is = null;
                int status = conn.getResponseCode();
                // Error statuses deliver their body on the error stream
                if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();
                    if (is == null) is = conn.getInputStream();
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String currentLine;
                
                while ((currentLine = in.readLine()) != null)
                    response.append(currentLine);
                in.close();
                
                json = response.toString();
                
                System.out.println(json);
                sites = new ArrayList<Site>();
                JSONArray jsonArray = new JSONArray(json);
                
                for(int i=0;i<jsonArray.length();i++){
                    jsonObject = jsonArray.getJSONObject(i);
                    Site site =new Site();
                    site.setId(Integer.parseInt(jsonObject.optString("id")));
                    site.setDateCreated(jsonObject.optString("dateCreated"));
                    site.setDateModified(jsonObject.optString("dateModified"));
                    site.setActive(jsonObject.optString("active"));
                    site.setSiteName(jsonObject.optString("siteName"));
                    site.setSiteDescription(jsonObject.optString("siteDescription"));
                    // Both nested objects are required; a missing one throws JSONException and the
                    // task returns null.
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
        protected void onPostExecute(List<Site> site) {
            super.onPostExecute(site);
            // The NFC request starts whether or not the site fetch succeeded, so a failed step
            // does not stop the chain.
            if (site != null) {
                context.getContentResolver().delete(PatrolProvider.CONTENT_URI_SITE, null, null);
                insertSite();
            }
            new GetRequestNFC().execute();
            Log.i("Testing HTTP", "GET\n" + site);
        }
    }
    /**
     * Fetches clients, the last download of the chain, started from saveToInternalStorage.
     */
    public static class GetRequestClient extends AsyncTask<Void, Void, List<Client>>{
        @Override
        protected List<Client> doInBackground(Void... voids) {
            String json = "";
            try {
                URL url = new URL("https://backend.example/api/client");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Cookie", session.getKeyCookies());
                JSONObject jsonObject = new JSONObject();
                InputStream is = null;
                int status = conn.getResponseCode();
                // Error statuses deliver their body on the error stream
                if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();
                    if (is == null) is = conn.getInputStream();
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String currentLine;
                
                while ((currentLine = in.readLine()) != null)
                    response.append(currentLine);
                in.close();
                
                json = response.toString();
                
                System.out.println(json);
                clients = new ArrayList<Client>();
                Client client;
                JSONArray jsonArray = new JSONArray(json);
                
                for(int i=0;i<jsonArray.length();i++){
                    jsonObject = jsonArray.getJSONObject(i);
                    client =new Client();
                    client.setId(Integer.parseInt(jsonObject.optString("id")));
                    client.setDateCreated(jsonObject.optString("dateCreated"));
                    client.setDateModified(jsonObject.optString("dateModified"));
                    client.setActive(jsonObject.optString("active"));
                    // The customer id is read from a nested object; if that object is missing, the
                    // whole result becomes null.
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
        protected void onPostExecute(List<Client> client) {
            super.onPostExecute(client);
            // Only a successful fetch clears the table, but insertClient runs in both cases. After
            // a failure it compares the current clients list with the kept rows, and it then opens
            // the list activity.
            if (client != null)
                context.getContentResolver().delete(PatrolProvider.CONTENT_URI_CLIENT, null, null);
            insertClient();
            Log.i("Testing HTTP", "GET\n" + patrols.toString());
        }
    }
    /**
     * First request of the chain, started by initialSync; it fetches patrols and fills the static
     * patrols list.
     */
    public static class GetRequest extends AsyncTask<Void, Void, List<Patrol>>{
        @Override
        protected List<Patrol> doInBackground(Void... voids) {
            String json = "";
            try {
                URL url = new URL("https://backend.example/api/patrol");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Cookie", session.getKeyCookies());
                // Logs only whether a cookie exists, not its value.
                System.out.println("Session cookie present in helper : "+(session.getKeyCookies() != null));
                JSONObject jsonObject = new JSONObject();
                InputStream is = null;
                int status = conn.getResponseCode();
                // Error statuses deliver their body on the error stream
                if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();
                    if (is == null) is = conn.getInputStream();
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String currentLine;
                
                while ((currentLine = in.readLine()) != null)
                    response.append(currentLine);
                in.close();
                
                json = response.toString();
                
                System.out.println(json);
                patrols = new ArrayList<Patrol>();
                Patrol patrol;
                JSONArray jsonArray = new JSONArray(json);
                
                for(int i=0;i<jsonArray.length();i++){
                    jsonObject = jsonArray.getJSONObject(i);
                    patrol =new Patrol();
                    patrol.setId(Integer.parseInt(jsonObject.optString("id")));
                    patrol.setPatrolName(jsonObject.optString("patrolName"));
                    patrol.setPatrolDescription(jsonObject.optString("patrolDescription"));
                    patrol.setDateCreated(jsonObject.optString("dateCreated"));
                    patrol.setDateModified(jsonObject.optString("dateModified"));
                    patrol.setActive(jsonObject.optString("active"));
                    // Each patrol's customer id comes from a nested customer object, which must be
                    // present for parsing to succeed.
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
            return null;
        }
        
        @Override
        protected void onPostExecute(List<Patrol> patrols) {
            super.onPostExecute(patrols);
            // The parameter shadows the static field, but on success both refer to the same list,
            // which insertPatrol reads through the field. A null result leaves the stored patrols
            // untouched, and GetRequestSite starts either way.
            if (patrols != null) {
                context.getContentResolver().delete(PatrolProvider.CONTENT_URI_PATROL, null, null);
                insertPatrol();
            }
            new GetRequestSite().execute();
            Log.i("Testing HTTP", "GET\n" + patrols);
        }
    }
}

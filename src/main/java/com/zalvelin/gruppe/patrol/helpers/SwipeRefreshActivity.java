/*
 * Downloads patrols, sites and NFC tags from the server, mirrors them into the local content
 * provider, then fetches the profile picture and opens the patrol list. initialSync stores the
 * context and a SessionManager in static fields that every later step reads, so it must run first.
 * The work is a chain of AsyncTasks: each background step makes one cookie-carrying GET and parses
 * a JSON array, and each onPostExecute, on success, empties the matching table, inserts the parsed
 * rows and then starts the next task. After the NFC step, callPatrolHelper reads the first stored
 * profile, DownloadImage fetches its picture, and saveToInternalStorage writes it and starts
 * PatrolListActivity.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Call GET request.
public class SwipeRefreshActivity {
    /**
     * Latest parsed server data, one list per table; each request replaces its list before parsing
     * and the matching insert method reads it afterwards, so the two must run in that order.
     */
    static List<Patrol> patrols = new ArrayList<>();
    static List<Site> sites = new ArrayList<>();
    static List<NFC> nfcTags = new ArrayList<>();
    /**
     * Set in initialSync; every request reads its cookie from here, so it is null until
     * initialSync runs.
     */
    public static SessionManager session;
    public static final String TAG = "TvShowsSyncAdapter";
    /**
     * Shared by every task and insert method for content-resolver calls and activity starts; set
     * through setContext.
     */
    public static Context context;
    /**
     * Cleared and refilled from the profile table on each callPatrolHelper run.
     */
    static ArrayList<UserProfile> localUserProfile = new ArrayList<UserProfile>();
    public static Context getContext() {
        return context;
    }
    /**
     * Picture name taken from the first local profile row and appended to the upload path by
     * DownloadImage; being static, it keeps an earlier run's value when there are no profile rows.
     */
    static String localProfilePic;

    public static void setContext(Context newContext) {
        // PatrolHelper holds its own static context, so both are updated together here.
        PatrolHelper.context = newContext;
        context = newContext;
    }

    public static void initialSync(Context context) {
        System.out.println("In onPerformSync");
        setContext(context);
        // The session must exist before execute, because GetRequest reads its cookie on the
        // background thread.
        session = new SessionManager(context);
        // Starts the chain GetRequest, GetRequestSite, GetRequestNFC, then DownloadImage; each
        // task starts the next from its onPostExecute on the main thread, so this call must also
        // come from the main thread.
        new GetRequest().execute();

    }




    public static void callPatrolHelper() {
        ArrayList<User> users = new ArrayList<User>();
        //Sync User value form database
        Cursor c = getContext().getContentResolver().query(PatrolProvider.CONTENT_URI_USER, null,
                null, null, null);
        if (c != null) {
            while (c.moveToNext())
                users.add(User.fromCursor(c));
            c.close();
        }
        // retrieving the value of User profile from local DB
        localUserProfile.clear();
        // The list was cleared just before, so it holds only this run's rows and index 0 is the
        // first row the provider returns.
        Cursor tcursor = getContext().getContentResolver().query(PatrolProvider.CONTENT_URI_USERPROFILE, null,
                null, null, null);
        if (tcursor != null) {
            while (tcursor.moveToNext())
                localUserProfile.add(UserProfile.fromCursor(tcursor));
            tcursor.close();
        }

        // With no profile rows, localProfilePic is not reassigned here.
        if (localUserProfile.size()!=0)
            localProfilePic = localUserProfile.get(0).getProfilePicture();


        // The download runs in the background; its onPostExecute saves the picture and opens
        // PatrolListActivity.
        DownloadImage downloadImageTask = new DownloadImage();
        downloadImageTask.execute();
        // onPostExecute cannot run while this main-thread method is still running, so this prints
        // the path stored by an earlier run, not the one this download will set.
        System.out.println("Profile picture value in login "+session.getPath());

    }
    public static void insertNFC() {
        // Get all NFC Tags from local DB
        ArrayList<NFC> localNFCs = new ArrayList<NFC>();
        Cursor c = context.getContentResolver().query(PatrolProvider.CONTENT_URI_NFC, null,
                null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                System.out.println("Checking all NFC Tags in local DB : "+NFC.fromCursor(c).toString());
                localNFCs.add(NFC.fromCursor(c));
            }
            c.close();
        }

        // Find all elements that we don't know yet.
        ArrayList<NFC> newNFC = new ArrayList<NFC>();
        if (nfcTags.size() !=0){
            for (NFC nfc : nfcTags) {
                // contains relies on NFC.equals to decide which tags are known. After
                // onPostExecute emptied the table, every fetched tag is new; with rows left in
                // place, e.g. 5 fetched and 2 equal to local rows, 3 are inserted.
                if (!localNFCs.contains(nfc))
                    newNFC.add(nfc);
            }
        }

        // Update the db
        if (newNFC.size() == 0) {
            Log.d("udinic", TAG + "> No server changes to update local database");
        } else {
            Log.d("udinic", TAG + "> Updating local database with remote changes");
            //insert the value into local database
            int i = 0;
            // Sized to the new items only; i fills it from 0, so every slot is set before
            // bulkInsert.
            ContentValues[] cvArray = new ContentValues[newNFC.size()];
            for (NFC nfc : newNFC)
                cvArray[i++] = nfc.getContentValues();
            //local content provider adds the value into table

            context.getContentResolver().bulkInsert(
                    PatrolProvider.CONTENT_URI_NFC, cvArray);
            // Tells any observer registered on the NFC URI that the data changed.
            context.getContentResolver().notifyChange(
                    PatrolProvider.CONTENT_URI_NFC, null);
        }
        // Reached whether or not anything was inserted, so the profile step follows the NFC step
        // in both cases.
        callPatrolHelper();
    }

    /**
     * Writes the bitmap to imageDir/profile.jpg in app-private storage, stores the directory in
     * the session and opens PatrolListActivity. With a null bitmap, compress throws inside the try
     * and the catch swallows it, so an empty path is stored and the activity still opens.
     */
    private static String saveToInternalStorage(Bitmap bitmapImage) throws IOException {
        ContextWrapper cw = new ContextWrapper(context);
        // app-private directory "imageDir"
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Fixed file name, so each run overwrites the previous picture.
        File mypath = new File(directory, "profile.jpg");

        FileOutputStream fos = null;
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
        // Stores the directory, not the file, so a reader must append profile.jpg to reach the
        // picture.
        session.setPath(saved ? directory.getAbsolutePath() : "");
        Intent intent = new Intent(context, PatrolListActivity.class);
        // REORDER_TO_FRONT brings an existing PatrolListActivity forward instead of stacking
        // another; NEW_TASK lets the start succeed from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // DownloadImage ignores this return value; the session copy stored above is what remains.
        return directory.getAbsolutePath();

    }



    public static void insertSite() {
        // Get all sites from local DB
        ArrayList<Site> localSites = new ArrayList<Site>();
        Cursor c = context.getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null,
                null, null, null);
        if (c != null) {
            while (c.moveToNext())
                localSites.add(Site.fromCursor(c));
            c.close();
        }

        // Find all elements that we don't know yet.
        ArrayList<Site> newSite = new ArrayList<Site>();
        if (sites.size() !=0){
            for (Site s : sites) {
                // Same diff as insertNFC, using Site.equals to decide which sites are already
                // stored.
                if (!localSites.contains(s))
                    newSite.add(s);
            }
        }

        // Update the db
        if (newSite.size() == 0) {
            Log.d("udinic", TAG + "> No server changes to update local database");
        } else {
            Log.d("udinic", TAG + "> Updating local database with remote changes");

            int i = 0;
            ContentValues[] cvArray = new ContentValues[newSite.size()];
            for (Site site : newSite)
                cvArray[i++] = site.getContentValues();

            context.getContentResolver().bulkInsert(
                    PatrolProvider.CONTENT_URI_SITE, cvArray);
            context.getContentResolver().notifyChange(
                    PatrolProvider.CONTENT_URI_SITE, null);
        }


        Log.d("udinic", TAG + "> Finished.");

    }

    public static void insertPatrol() {
        // Get all patrols from local DB
        ArrayList<Patrol> localPatrols = new ArrayList<Patrol>();
        Cursor c = context.getContentResolver().query(PatrolProvider.CONTENT_URI_PATROL, null,
                null, null, null);
        if (c != null) {
            while (c.moveToNext())
                localPatrols.add(Patrol.fromCursor(c));
            c.close();
        }

        // Find all elements that we don't know yet.
        ArrayList<Patrol> newPatrols = new ArrayList<Patrol>();
        // An empty fetch leaves nothing to insert; since onPostExecute emptied the table first,
        // the local patrols then end up empty too.
        if (patrols.size() !=0){
            for (Patrol p : patrols) {
                if (!localPatrols.contains(p))
                    newPatrols.add(p);
            }
        }

        // Update the db
        if (newPatrols.size() == 0) {
            Log.d("udinic", TAG + "> No server changes to update local database");
        } else {
            Log.d("udinic", TAG + "> Updating local database with remote changes");

            int i = 0;
            ContentValues[] cvArray = new ContentValues[newPatrols.size()];
            for (Patrol patrol : newPatrols)
                cvArray[i++] = patrol.getContentValues();

            context.getContentResolver().bulkInsert(
                    PatrolProvider.CONTENT_URI_PATROL, cvArray);
            context.getContentResolver().notifyChange(
                    PatrolProvider.CONTENT_URI_PATROL, null);
        }

        Log.d("udinic", TAG + "> Finished.");

    }



    // Make GetRequest asynctask for getting response in background.
    public static class GetRequest extends AsyncTask<Void, Void, List<Patrol>> {

        @Override
        protected List<Patrol> doInBackground(Void... voids) {
            String str = "";
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL("https://guard-service.example/api/patrol");
                // openConnection does not send anything yet; the GET goes out when getResponseCode
                // is called below.
                urlConnection = (HttpURLConnection) url.openConnection();
                // Sends the stored session cookie; with none stored the header value is the empty
                // string.
                urlConnection.setRequestProperty("Cookie", session.getKeyCookies());


                InputStream in = null;
                // Status 400 and above reads the error body instead. That body goes through the
                // same JSON parsing, and a non-array body ends as a JSONException and a null
                // result.
                if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                    // For an error status with no error body, getInputStream throws an
                    // IOException, caught below, so the task returns null.
                    if (in == null) in = urlConnection.getInputStream();
                }
                BufferedReader rd=new BufferedReader(new InputStreamReader(in));
                String line;
                // readLine strips line breaks, so the lines are joined without them; JSON parsing
                // is unaffected because breaks between tokens are only whitespace.
                while((line=rd.readLine())!=null){
                    str+=line;
                }
                rd.close();

                System.out.println(str);

                // Replaced before parsing, so a failed parse leaves a partial list, which
                // onPostExecute then does not insert.
                patrols = new ArrayList<Patrol>();
                // A body of "[]" parses and yields an empty list, which onPostExecute treats as
                // success, so the patrol table is emptied and nothing is inserted.
                JSONArray jsonArray = new JSONArray(str);
                JSONObject patrolObject = null;
                for (int i = 0; i < jsonArray.length(); i++) {

                    patrolObject = jsonArray.getJSONObject(i);
                    Patrol patrol = new Patrol();
                    // optString turns a numeric id such as 7 into "7", which parseInt then
                    // accepts.
                    patrol.setId(Integer.parseInt(patrolObject.optString("id")));
                    patrol.setPatrolName(patrolObject.optString("patrolName"));
                    patrol.setPatrolDescription(patrolObject.optString("patrolDescription"));
                    patrol.setDateCreated(patrolObject.optString("dateCreated"));
                    patrol.setDateModified(patrolObject.optString("dateModified"));
                    patrol.setActive(patrolObject.optString("active"));
                    // getJSONObject throws JSONException when "client" is missing or not an
                    // object. That ends the loop, and the task returns null while patrols keeps
                    // the items parsed so far.
                    JSONObject clientObject = patrolObject.getJSONObject("client");
                    // The customer id comes from the nested client object's id, not from a
                    // top-level field.
                    patrol.setCustomer(Integer.parseInt(clientObject.optString("id")));
                    // adding patrol to patrol array
                    System.out.println(patrol.toString());
                    patrols.add(patrol);
                }

                // Returns the static list itself, so result and patrols are the same object that
                // insertPatrol reads.
                return patrols;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached only after an IOException or JSONException. onPostExecute then keeps the
            // local patrols and goes on with the sites.
            return null;
        }

        // Called after doInBackground(url) method do something like update UI
        // etc.
        @Override
        protected void onPostExecute(List<Patrol> result) {
            super.onPostExecute(result);
            // The patrol table is replaced only when the fetch succeeded, so insertPatrol finds no
            // local rows and inserts every fetched patrol.
            if (result != null) {
                context.getContentResolver().delete(PatrolProvider.CONTENT_URI_PATROL, null, null);
                insertPatrol();
            }
            // Started whether or not this fetch succeeded, so one failing endpoint does not stop
            // the later ones.
            new GetRequestSite().execute();
            Log.i("Testing HTTP", "GET" + '\n' + result);
        }
    }

    public static class GetRequestSite extends
            AsyncTask<Void, Void, List<Site>> {

        @Override
        protected List<Site> doInBackground(Void... voids) {
            String str = "";
            HttpURLConnection urlConnection = null;
            try {

                URL url = new URL("https://guard-service.example/api/site");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Cookie", session.getKeyCookies());


                InputStream in = null;
                if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                    if (in == null) in = urlConnection.getInputStream();
                }
                BufferedReader rd=new BufferedReader(new InputStreamReader(in));
                String line;
                while((line=rd.readLine())!=null){
                    str+=line;
                }
                rd.close();

                System.out.println(str);

                // Replaced before parsing, as with patrols, so a failed parse leaves a partial
                // list that is not inserted.
                sites = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(str);
                JSONObject siteObject = null;
                JSONObject patrolObject = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    siteObject = jsonArray.getJSONObject(i);
                    Site site = new Site();
                    site.setId(Integer.parseInt(siteObject.optString("id")));
                    site.setDateCreated(siteObject.optString("dateCreated"));
                    site.setDateModified(siteObject.optString("dateModified"));
                    site.setActive(siteObject.optString("active"));
                    site.setSiteName(siteObject.optString("siteName"));
                    site.setSiteDescription(siteObject.optString("siteDescription"));
                    // Each site's patrol id comes from its nested patrol object; when that object
                    // is missing, getJSONObject throws JSONException and the task returns null.
                    patrolObject = siteObject.getJSONObject("patrol");
                    site.setPatrolId(Integer.parseInt(patrolObject.optString("id")));
                    System.out.println(site.toString());
                    sites.add(site);
                }

                // The same static object that insertSite reads.
                return sites;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        // Called after doInBackground(url) method do something like update UI
        // etc.
        @Override
        protected void onPostExecute(List<Site> result) {
            super.onPostExecute(result);
            // Same replace-on-success step as for patrols.
            if (result != null) {
                context.getContentResolver().delete(PatrolProvider.CONTENT_URI_SITE, null, null);
                insertSite();
            }
            // Started in both cases, as in GetRequest.
            new GetRequestNFC().execute();
            Log.i("Testing HTTP", "GET" + '\n' + result);

        }

    }

    public static class GetRequestNFC extends
            AsyncTask<Void, Void, List<NFC>> {

    @Override
    protected List<NFC> doInBackground(Void... voids) {
        String str = "";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL("https://guard-service.example/api/nfctag");

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Cookie", session.getKeyCookies());
            InputStream in = null;
            if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
                if (in == null) in = urlConnection.getInputStream();
            }
            BufferedReader rd=new BufferedReader(new InputStreamReader(in));
            String line;
            while((line=rd.readLine())!=null){
                str+=line;
            }
            rd.close();
            System.out.println(str);

            // Replaced before parsing, so a failure midway leaves only the tags parsed so far,
            // which are not inserted.
            nfcTags = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(str);
            JSONObject nfcObject = null;
            JSONObject siteObject = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                nfcObject = jsonArray.getJSONObject(i);
                NFC nfc = new NFC();

                nfc.setId(Integer.parseInt(nfcObject.optString("id")));
                nfc.setDateCreated(nfcObject.optString("dateCreated"));
                nfc.setDateModified(nfcObject.optString("dateModified"));
                nfc.setActive(nfcObject.optString("active"));
                nfc.setNfcTagId(nfcObject.optString("nfcTagId"));
                nfc.setNfcTagImage(nfcObject.optString("nfcTagImage"));
                nfc.setNfcTagName(nfcObject.optString("nfcTagName"));
                nfc.setNfcTagDescription(nfcObject.optString("nfcTagDescription"));
                nfc.setCheckedTime(nfcObject.optString("checkedTime"));
                nfc.setNfcTagLabel(nfcObject.optString("nfcTagLabel"));
                // A missing or non-numeric latitude or longitude keeps the default 0.
                nfc.setLatitude((float) nfcObject.optDouble("latitude", 0));
                nfc.setLongitude((float) nfcObject.optDouble("longitude", 0));
                // The site link comes from the nested site object; a missing one ends parsing with
                // a null result.
                siteObject = nfcObject.getJSONObject("site");

                nfc.setSiteId(Integer.parseInt(siteObject.optString("id")));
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

    // Called after doInBackground(url) method do something like update UI
    // etc.
    @Override
    protected void onPostExecute(List<NFC> result) {
        super.onPostExecute(result);
        // Success clears and refills the NFC table, and insertNFC calls callPatrolHelper itself;
        // on failure the table stays as it is and callPatrolHelper is called directly, so each
        // branch runs it once.
        if (result != null) {
            context.getContentResolver().delete(PatrolProvider.CONTENT_URI_NFC, null, null);
            insertNFC();
        } else
            callPatrolHelper();
        Log.i("Testing HTTP", "GET" + '\n' + result);

    }

    }

    /**
     * Takes no URL arguments; the address is built from localProfilePic inside doInBackground.
     */
    private static class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            // Reads the static localProfilePic when it runs, so it uses the value callPatrolHelper
            // set just before execute.
            String imageURL = "https://guard-service.example/assets/img/uploads/"+localProfilePic;

            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                // decodeStream returns null for data it cannot decode, and any exception leaves
                // bitmap null, so both cases hand null to onPostExecute.
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Save the bitmap to internal storage

            try {
                // Runs on the main thread, so the PNG is written there before PatrolListActivity
                // is started.
                saveToInternalStorage(result);
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }
}

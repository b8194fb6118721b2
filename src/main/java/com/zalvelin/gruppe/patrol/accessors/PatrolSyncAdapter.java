/*
 * Pulls patrols, sites and NFC tags from the sync server into the local content provider when
 * Android runs a sync. It also holds request tasks that post registration, patrol, guard location
 * and incident data back to the server. onPerformSync creates a SessionManager first and keeps it
 * in a static field, because the tasks use it to send or save the login cookie, and the static
 * location task can reach nothing else. Each fetch task parses a JSON array into model objects,
 * and store then writes each one by its server id. The posting tasks take their payload from
 * adapter fields, which must be filled before they run.
 */
package com.zalvelin.gruppe.patrol.accessors;

import android.Manifest;
import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.Images;
import com.zalvelin.gruppe.patrol.models.Incident;
import com.zalvelin.gruppe.patrol.models.NFC;
import com.zalvelin.gruppe.patrol.models.Patrol;
import com.zalvelin.gruppe.patrol.models.Site;
import com.novoda.merlin.MerlinsBeard;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolSyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Keeps the context for the content resolver, the permission check and the SessionManager
     * built in onPerformSync.
     */
    public PatrolSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;
    }

    private static final String TAG = "TvShowsSyncAdapter";
    private static final int LOCATION_REQUEST = 1340;
    private static final int INITIAL_REQUEST = 1337;

    /**
     * Static so the static locationPostRequest can read the cookie, and replaced with a new
     * SessionManager on each sync, so it is null until the first sync unless set elsewhere.
     */
    public static SessionManager session;
    String header = "";
    Context context;
    /**
     * The fetch tasks replace these lists on every run, so they hold only the most recent fetch,
     * or what was parsed before an error stopped it.
     */
    List<Patrol> patrols = new ArrayList<>();
    List<Site> sites = new ArrayList<>();
    /**
     * Payload for PatrolPostRequest, which dereferences it at once, so it must be set before that
     * task runs.
     */
    Patrol patrolForRemote;
    List<NFC> nfcTags = new ArrayList<>();
    /**
     * Static and read by locationPostRequest at send time, so they must hold the guard's position
     * before that task starts.
     */
    public static String latitude;
    public static String longitude;
    /**
     * Shared by UploadFileToServer: incidents is indexed by the task's argument, and images is
     * filtered down to the chosen incident's pictures.
     */
    ArrayList<Incident> incidents = new ArrayList<>();
    ArrayList<Images> images = new ArrayList<>();
    MerlinsBeard merlinsBeard;
    private final static int MY_PERMISSIONS_REQUEST_READ_LOCATION = 2;
    private final static String[] INITIAL_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    private final static String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private boolean canAccessLocation() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Context.checkSelfPermission returns a status code, and only PERMISSION_GRANTED counts as
     * allowed.
     */
    private boolean hasPermission(String perm) {
        return PackageManager.PERMISSION_GRANTED==context.checkSelfPermission(perm);
    }


    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_LOCATION:
                if (grantResults.length > 0) {
                    int  Location = grantResults[0];
                }
                break;
        }
    }




    /**
     * Static, so it can be run without an adapter instance and reads only the static session,
     * latitude and longitude; it posts them as JSON and returns a summary of the reply, or the
     * exception text, which onPostExecute logs.
     */
    public static class locationPostRequest extends AsyncTask<Void, Void, String>{


        @Override
        protected String doInBackground(Void... params) {
            String postLink = "https://sync-server.example/api/guardlocation";
            System.out.println("Posting Guard Patrol Progress in the function");

            JSONObject jsonObjSend = new JSONObject();
            try {
                // If latitude or longitude is still null, put leaves that key out of the body
                // instead of failing.
                jsonObjSend.put("latitude", latitude);
                jsonObjSend.put("longitude", longitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = jsonObjSend.toString();

            try {
                URL url = new URL(postLink);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // The session must already exist here; its cookie authenticates the post.
                connection.setRequestProperty("Cookie", session.getKeyCookies());
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
                writer.write(jsonString);
                writer.flush();
                writer.close();
                out.close();
                JSONObject jsonObject = new JSONObject();
                InputStream inputStream;

                // Error responses carry their body on the error stream
                if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
                    inputStream = connection.getInputStream();
                else
                    inputStream = connection.getErrorStream();
                // If the server sends an error code with no body, getErrorStream is null and this
                // fallback throws IOException, so the task returns the exception text.
                if (inputStream == null) inputStream = connection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String temp, response = "";
                // readLine strips line breaks, so a multi-line body is joined into one string;
                // this does not change how JSON parses.
                while ((temp = bufferedReader.readLine()) != null) {
                    response += temp;
                }
                bufferedReader.close();
                System.out.println("Activity Post Response : " + response);
                // Wraps the raw body with status details; Length is -1 when the server gives no
                // length, and header is absent when no cookie came back.
                jsonObject.put("Content", response);
                jsonObject.put("Message", connection.getResponseMessage());
                jsonObject.put("Length", connection.getContentLength());
                jsonObject.put("Type", connection.getContentType());
                jsonObject.put("header", connection.getHeaderField("Set-Cookie"));
                return jsonObject.toString();

            } catch (IOException e) {
                // Failures come back as text rather than being thrown, so onPostExecute logs a
                // string in both cases.
                return e.toString();

            } catch (JSONException e) {
                return e.toString();
            }


        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("Testing POST location", "POST\n" + s);
        }
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        session = new SessionManager(context);
        // doInBackground is called directly, so each fetch runs in order on the sync thread and
        // onPostExecute is not invoked; a failed fetch returns an empty list and leaves its table
        // untouched.
        for (Patrol patrol : new GetRequest().doInBackground()) {
            store(PatrolProvider.CONTENT_URI_PATROL, "_id = ?", patrol.getId(), patrol.getContentValues());
        }
        for (Site site : new GetRequestSite().doInBackground()) {
            store(PatrolProvider.CONTENT_URI_SITE, "_id = ?", site.getId(), site.getContentValues());
        }
        for (NFC nfc : new GetRequestNFC().doInBackground()) {
            // The NFC table is matched on a column named id, unlike the _id used for patrols and
            // sites.
            store(PatrolProvider.CONTENT_URI_NFC, "id = ?", nfc.getId(), nfc.getContentValues());
        }
    }

    // Updates the local row with the server's id, or inserts it when there is none
    private void store(Uri uri, String selection, int id, ContentValues values) {
        String[] selectionArgs = {String.valueOf(id)};
        // update returns how many rows matched; for example patrol 7 with no local row gives 0 and
        // is inserted, while the next sync of patrol 7 updates that row instead of adding a second
        // one.
        if (context.getContentResolver().update(uri, values, selection, selectionArgs) == 0) {
            context.getContentResolver().insert(uri, values);
        }
    }


    /**
     * An inner class, so it writes the adapter's header field and the shared session; the login
     * cookie saved here is what the other requests send back.
     */
    public class RegistrationRequest extends AsyncTask<Void, Void, String>{


        @Override
        protected String doInBackground(Void... params) {


            Map<String, String> params2 = new HashMap<>();

            params2.put("email","user@mail.example");
            params2.put("password","PASSWORD_PLACEHOLDER");

            JSONObject jsonObject1 = new JSONObject(params2);

            String jsonString = jsonObject1.toString();

            try {
                URL url = new URL("https://sync-server.example/api/register");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
                writer.write(jsonString);
                writer.flush();
                writer.close();
                out.close();
                JSONObject jsonObject = new JSONObject();
                InputStream inputStream;

                if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
                    inputStream = connection.getInputStream();
                else
                    inputStream = connection.getErrorStream();
                if (inputStream == null) inputStream = connection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String temp, response = "";
                while ((temp = bufferedReader.readLine()) != null) {
                    response += temp;
                }
                bufferedReader.close();
                jsonObject.put("Content", response);
                jsonObject.put("Message", connection.getResponseMessage());
                jsonObject.put("Length", connection.getContentLength());
                jsonObject.put("Type", connection.getContentType());
                jsonObject.put("header", connection.getHeaderField("Set-Cookie"));
                // The full header is kept in the adapter field, while only its first part goes
                // into the session.
                header = connection.getHeaderField("Set-Cookie");
                // Keep only the cookie's name=value part for later requests
                if (header != null) {
                    // For example SESSION=abc; Path=/; HttpOnly becomes SESSION=abc.
                    session.setKeyCookies(header.split(";")[0]);
                }
                System.out.println("async walay main" + (header != null ? "cookie received" : "no cookie"));
                return jsonObject.toString();

            } catch (IOException e) {
                return e.toString();

            } catch (JSONException e) {
                return e.toString();
            }
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("Testing HTTP", "POST\n" + s);
        }
    }



    /**
     * Posts patrolForRemote as JSON with the session cookie and returns the reply summary or the
     * exception text.
     */
    public class PatrolPostRequest extends AsyncTask<Void, Void, String>{


        @Override
        protected String doInBackground(Void... params) {



            JSONObject jsonObjSend = new JSONObject();
            JSONArray json = new JSONArray();
            // The customer id is sent inside a one-element array, while the other fields are sent
            // as strings.
            json.put(patrolForRemote.getCustomer());
            try {
                jsonObjSend.put("active", String.valueOf(patrolForRemote.getActive()));
                jsonObjSend.put("customer", json);
                jsonObjSend.put("dateCreated", String.valueOf(patrolForRemote.getDateCreated()));
                jsonObjSend.put("dateModified",String.valueOf(patrolForRemote.getDateModified()));
                jsonObjSend.put("id", String.valueOf(patrolForRemote.getId()));
                jsonObjSend.put("patrolDescription", String.valueOf(patrolForRemote.getPatrolDescription()));
                jsonObjSend.put("patrolName", String.valueOf(patrolForRemote.getPatrolName()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = jsonObjSend.toString();

            try {
                URL url = new URL("https://sync-server.example/api/patrol");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Cookie", session.getKeyCookies());
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
                writer.write(jsonString);
                writer.flush();
                writer.close();
                out.close();
                JSONObject jsonObject = new JSONObject();
                InputStream inputStream;

                if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
                    inputStream = connection.getInputStream();
                else
                    inputStream = connection.getErrorStream();
                if (inputStream == null) inputStream = connection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String temp, response = "";
                while ((temp = bufferedReader.readLine()) != null) {
                    response += temp;
                }
                bufferedReader.close();
                jsonObject.put("Content", response);
                jsonObject.put("Message", connection.getResponseMessage());
                jsonObject.put("Length", connection.getContentLength());
                jsonObject.put("Type", connection.getContentType());
                jsonObject.put("header", connection.getHeaderField("Set-Cookie"));
                // The cookie from this reply is kept only in the header field; the session is not
                // changed.
                header = connection.getHeaderField("Set-Cookie");
                return jsonObject.toString();

            } catch (IOException e) {
                return e.toString();

            } catch (JSONException e) {
                return e.toString();
            }
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("Testing HTTP", "POST\n" + s);
        }
    }


    /**
     * Fetches all patrols with the session cookie, using the default GET method since no body is
     * written; it returns the parsed list, or a new empty list after an IO or JSON error.
     */
    public class GetRequest extends AsyncTask<Void, Void, List<Patrol>> {

        @Override
        protected List<Patrol> doInBackground(Void... params) {

            try {
                URL url=new URL("https://sync-server.example/api/patrol");
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Cookie", session.getKeyCookies());
                System.out.println("Session Values in Sync Adapter : " + (session.getKeyCookies() != null ? "set" : "not set"));
                InputStream inputStream;
                if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
                    inputStream = connection.getInputStream();
                else
                    inputStream = connection.getErrorStream();
                if (inputStream == null) inputStream = connection.getInputStream();

                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
                String temp,response="";
                while((temp=bufferedReader.readLine())!=null){
                    response+=temp;
                }
                bufferedReader.close();
                System.out.println(response);
                patrols = new ArrayList<>();
                Patrol patrol;
                // An error page or any body that is not a JSON array throws JSONException here, so
                // the caller gets an empty list.
                JSONArray jsonarray = new JSONArray(response);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    patrol = new Patrol();
                    // optString returns an empty string when id is missing, and parseInt then
                    // throws NumberFormatException; the catches below do not handle it, so it
                    // leaves onPerformSync.
                    patrol.setId(Integer.parseInt(jsonobject.optString("id")));
                    patrol.setPatrolName(jsonobject.optString("patrolName"));
                    patrol.setPatrolDescription(jsonobject.optString("patrolDescription"));
                    patrol.setDateCreated(jsonobject.optString("dateCreated"));
                    patrol.setDateModified(jsonobject.optString("dateModified"));
                    patrol.setActive(jsonobject.optString("active"));
                    // The customer id comes from the nested client object; if that object is
                    // missing, getJSONObject throws JSONException and the whole fetch returns an
                    // empty list, discarding patrols already parsed.
                    patrol.setCustomer(Integer.parseInt(jsonobject.getJSONObject("client").optString("id")));
                    System.out.println(patrol.toString());
                    patrols.add(patrol);
                }

                return patrols;

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        /**
         * This runs only when the task is started with execute, not when onPerformSync calls
         * doInBackground directly.
         */
        protected void onPostExecute(List<Patrol> result) {
            super.onPostExecute(result);
            Log.i("Testing HTTP", "GET\n"+result.toString());
        }
    }


    /**
     * Works like GetRequest against the site list and returns an empty list after an IO or JSON
     * error.
     */
    public class GetRequestSite extends AsyncTask<Void, Void, List<Site>> {

        @Override
        protected List<Site> doInBackground(Void... params) {


            try {
                URL url=new URL("https://sync-server.example/api/site");
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Cookie", session.getKeyCookies());

                InputStream inputStream;
                if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
                    inputStream = connection.getInputStream();
                else
                    inputStream = connection.getErrorStream();
                if (inputStream == null) inputStream = connection.getInputStream();

                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
                String temp,response="";
                while((temp=bufferedReader.readLine())!=null){
                    response+=temp;
                }
                bufferedReader.close();
                System.out.println(response);
                sites = new ArrayList<>();
                Site site;
                JSONArray jsonarray = new JSONArray(response);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    site = new Site();
                    site.setId(Integer.parseInt(jsonobject.optString("id")));
                    site.setDateCreated(jsonobject.optString("dateCreated"));
                    site.setDateModified(jsonobject.optString("dateModified"));
                    site.setActive(jsonobject.optString("active"));
                    site.setSiteName(jsonobject.optString("siteName"));
                    site.setSiteDescription(jsonobject.optString("siteDescription"));
                    // Each site is tied to a patrol through the nested patrol object's id; if that
                    // object is missing, the whole fetch fails.
                    site.setPatrolId(Integer.parseInt(jsonobject.getJSONObject("patrol").optString("id")));
                    System.out.println(site.toString());
                    sites.add(site);
                }

                return sites;

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        /**
         * This runs only when the task is started with execute.
         */
        protected void onPostExecute(List<Site> result) {
            super.onPostExecute(result);
            Log.i("Testing HTTP", "GET\n"+result.toString());
        }
    }

    /**
     * Works like GetRequest against the NFC tag list and returns an empty list after an IO or JSON
     * error.
     */
    public class GetRequestNFC extends AsyncTask<Void, Void, List<NFC>> {

        @Override
        protected List<NFC> doInBackground(Void... params) {


            try {
                URL url=new URL("https://sync-server.example/api/nfctag");
                HttpURLConnection connection=(HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Cookie", session.getKeyCookies());
                System.out.println("session value in sync adapter : " + (session.getKeyCookies() != null ? "set" : "not set"));


                InputStream inputStream;

                if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
                    inputStream = connection.getInputStream();
                else
                    inputStream = connection.getErrorStream();
                if (inputStream == null) inputStream = connection.getInputStream();

                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
                String temp,response="";
                while((temp=bufferedReader.readLine())!=null){
                    response+=temp;
                }
                bufferedReader.close();
                System.out.println(response);
                nfcTags = new ArrayList<>();
                NFC nfc;
                JSONArray jsonarray = new JSONArray(response);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    nfc = new NFC();
                    nfc.setId(Integer.parseInt(jsonobject.optString("id")));
                    nfc.setDateCreated(jsonobject.optString("dateCreated"));
                    nfc.setDateModified(jsonobject.optString("dateModified"));
                    nfc.setActive(jsonobject.optString("active"));
                    nfc.setNfcTagId(jsonobject.optString("nfcTagId"));
                    nfc.setNfcTagImage(jsonobject.optString("nfcTagImage"));
                    nfc.setNfcTagName(jsonobject.optString("nfcTagName"));
                    nfc.setNfcTagDescription(jsonobject.optString("nfcTagDescription"));
                    nfc.setCheckedTime(jsonobject.optString("checkedTime"));
                    nfc.setNfcTagLabel(jsonobject.optString("nfcTagLabel"));
                    // A missing or non-numeric coordinate becomes 0 and is then narrowed to float.
                    nfc.setLatitude((float) jsonobject.optDouble("latitude", 0));
                    nfc.setLongitude((float) jsonobject.optDouble("longitude", 0));
                    // Each tag is tied to its site through the nested site object's id; if that
                    // object is missing, the whole fetch fails.
                    nfc.setSiteId(Integer.parseInt(jsonobject.getJSONObject("site").optString("id")));
                    System.out.println(nfc.toString());
                    nfcTags.add(nfc);
                }

                return nfcTags;

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        /**
         * This runs only when the task is started with execute.
         */
        protected void onPostExecute(List<NFC> result) {
            super.onPostExecute(result);
            Log.i("Testing HTTP", "GET\n"+result.toString());
        }
    }


    /**
     * Sends one incident with its images as a multipart post; its argument is a position in the
     * incidents list, not an incident id.
     */
    private class UploadFileToServer extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            return uploadFile(params);
        }

        // Sends the incident as JSON together with all of its images in one multipart request
        private String uploadFile(Integer[] params) {
            // For example, execute(2) sends incidents.get(2), so the lists must be filled before
            // the task starts.
            int index = params[0];

            String responseString = "";

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://sync-server.example/api/incident/save");

            // Cookie authentication works the same way as the HttpURLConnection requests, but goes
            // through the Apache client.
            httpPost.setHeader("Cookie", session.getKeyCookies());

            try {
                MultipartEntity entity = new MultipartEntity();
                JSONObject jsonObject = new JSONObject();
                try {
                    // A JSON error here is only printed, and the body is sent with whichever
                    // fields were added before it.
                    jsonObject.put("active", incidents.get(index).getActive());
                    jsonObject.put("dateCreated", incidents.get(index).getDateCreated());
                    jsonObject.put("dateModified", incidents.get(index).getDateModified());
                    jsonObject.put("incidentDescription", incidents.get(index).getIncidentDescription());
                    jsonObject.put("incidentTitle", incidents.get(index).getIncidentTitle());
                    jsonObject.put("actions", incidents.get(index).getActions());
                    jsonObject.put("witnesses", incidents.get(index).getWitnesses());
                    jsonObject.put("latitude", incidents.get(index).getLatitude());
                    jsonObject.put("longitude", incidents.get(index).getLongitude());


                    // The site is sent as a nested object, so site 4 becomes "site":{"id":4}.
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("id", incidents.get(index).getSiteId());
                    jsonObject.put("site", jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Every image whose incident id matches adds its own part named file, read from
                // the path in getImageName; with no match, only the JSON part is sent.
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).getIncidentId() == incidents.get(index).getId()) {

                        entity.addPart("file", new FileBody(new File(images.get(i).getImageName())));
                    }
                }
                // The incident data travels as a text part named Json String, added after the file
                // parts.
                entity.addPart("Json String", new StringBody(jsonObject.toString()));

                httpPost.setEntity(entity);

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 reads the body; any other code, 201 included, returns a message
                // with that code instead.
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(httpEntity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();

            } catch (IOException e) {
                responseString = e.toString();

            }
            // Runs after both a reply and a caught failure, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();

            return responseString;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Logs the reply body or error text from uploadFile.
            Log.e("Hello: ", "Response from server: " + result);
            super.onPostExecute(result);
        }
    }

}

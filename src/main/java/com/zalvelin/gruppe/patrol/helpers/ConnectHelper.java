/*
 * Pushes locally stored patrol data to the server. onPerformSync reads incidents, their images,
 * patrol progress records and NFC tags from the content provider into static lists, then starts
 * one background task per record to post it. Each task receives only a position in those shared
 * lists and resolves it against whatever list the static field holds when the task runs. Incidents
 * go out as multipart posts with their image files, progress records as JSON posts, and inactive
 * NFC tags as either an update or a new save. After a successful response the matching local rows
 * are deleted or replaced with the server's copy, and every request carries the cookie from the
 * SessionManager that onPerformSync creates.
 */
package com.zalvelin.gruppe.patrol.helpers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.models.Images;
import com.zalvelin.gruppe.patrol.models.Incident;
import com.zalvelin.gruppe.patrol.models.NFC;
import com.zalvelin.gruppe.patrol.models.PatrolProgress;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectHelper{
/**
 * Context whose content resolver the background tasks use for their deletes, updates and inserts;
 * onPerformSync sets it before it starts any task.
 */
static Context context;
/**
 * Incident rows loaded by the latest onPerformSync; UploadFileToServer finds its incident by the
 * position passed to it.
 */
static ArrayList<Incident> list = new ArrayList<Incident>();
/**
 * Holds every image row, not just those of one incident; each incident upload scans the whole list
 * and picks images by incident id.
 */
static  ArrayList<Images> imagesArrayList = new ArrayList<Images>();
/**
 * NFC tag rows that UpdateToServer and UploadNFCToServer look up by the position passed to them.
 */
static ArrayList<NFC> nfcList = new ArrayList<>();
/**
 * Progress rows; activityPostRequest reads the scan type and local row id from here using its
 * third parameter.
 */
static ArrayList<PatrolProgress> patrolProgressList = new ArrayList<>();
/**
 * Holds the tag id of the last progress record handed to a task; every loop pass overwrites it,
 * and the task gets the value as a parameter instead of reading this field.
 */
public static int nfcTagID;
/**
 * Supplies the cookie header for every request; it is built in onPerformSync, so a task needs a
 * sync to have run first.
 */
public static SessionManager session;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ConnectHelper.context = context;
    }

    /**
     * Queries the provider on the calling thread and only starts the network work; it can return
     * before any upload has finished. The lists are replaced with new instances rather than
     * cleared, so a task always indexes the list the static field holds when it runs.
     */
    public static void onPerformSync(Context context) {
        session  = new SessionManager(context);
        setContext(context);
        System.out.println("In onPerformSync of Connect helper");
        list = new ArrayList<Incident>();
        imagesArrayList = new ArrayList<Images>();
        patrolProgressList = new ArrayList<PatrolProgress>();
        nfcList = new ArrayList<NFC>();
        // Null projection and selection load every column of every incident row; a null cursor is
        // skipped and leaves the list empty, so no incident task starts.
        Cursor cursor = context.getContentResolver().query(PatrolProvider.CONTENT_URI_INCIDENT, null,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(Incident.fromCursor(cursor));
            }
            cursor.close();
        }

        // Images are loaded before the incident tasks start, because each task matches against
        // this list by incident id.
        Cursor images = context.getContentResolver().query(PatrolProvider.CONTENT_URI_IMAGE, null,
                null, null, null);
        if (images != null) {
            while (images.moveToNext()) {
                imagesArrayList.add(Images.fromCursor(images));
            }
            images.close();
        }
        // One task per incident, given only its position: with three incidents the tasks receive
        // 0, 1 and 2.
        for (int i = 0; i < list.size(); i++) {
            new UploadFileToServer().execute(i);
        }

        // Progress rows are read right after the incident tasks are queued; this query does not
        // wait for those uploads.
        Cursor progresscursor = getContext().getContentResolver().query(PatrolProvider.CONTENT_URI_PROGRESS, null,
                null, null, null);
        if (progresscursor != null) {
            while (progresscursor.moveToNext()) {
                patrolProgressList.add(PatrolProgress.fromCursor(progresscursor));
            }
            progresscursor.close();
        }
        for (int i = 0; i < patrolProgressList.size(); i++) {
            nfcTagID = patrolProgressList.get(i).getTagId();
            int patrol_Id = patrolProgressList.get(i).getCurrent_patrol_id();
            // Parameters are tag id, patrol id and list position, in that order; the position lets
            // the task find the scan type and the local id to delete.
            new activityPostRequest().execute(nfcTagID,patrol_Id,i);
        }

       // NFC rows are loaded last; tags are sent in the same pass as incidents and progress, with
       // no ordering between the three kinds.
       Cursor nfc_cursor = getContext().getContentResolver().query(PatrolProvider.CONTENT_URI_NFC, null,
                null, null, null);
        if (nfc_cursor != null) {
            while (nfc_cursor.moveToNext()) {
                nfcList.add(NFC.fromCursor(nfc_cursor));
            }
            nfc_cursor.close();
        }
        // Tags not yet synced are stored inactive; a modification date means the tag already exists on the server
        for(int i=0;i<nfcList.size();i++){
            // Only tags whose active value is exactly the string "false" are sent; "true" or any
            // other value is skipped.
            if(nfcList.get(i).getActive().equals("false")){
                if(!nfcList.get(i).getDateModified().equals("")){
                    new UpdateToServer().execute(i);
                }else{
                    new UploadNFCToServer().execute(i);
                }
            }
        }
    }

    /**
     * Posts one incident with its image files as a multipart request and, on status 200, deletes
     * the incident row and its image rows locally; the returned string is only logged.
     */
    private static class UploadFileToServer extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(Integer... params) {
            return uploadFile(params);
        }

        /**
         * Returns the body on 200, an error text with the status for other codes, or the exception
         * text when the request fails; local rows are kept in every case but 200, so a later sync
         * sends the incident again.
         */
        private String uploadFile(Integer[] params) {
            String responseString = null;
            // The position indexes only the incident list; images are matched by incident id, not
            // by position.
            int index = params[0];
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://patrol.example/api/incident/save");
            String cookie = session.getKeyCookies();
            // Session cookie from SessionManager; the request carries no other credential.
            httppost.setHeader("Cookie", cookie);

            try {
                 MultipartEntity entity = new MultipartEntity();
                JSONObject object = new JSONObject();
                // A JSONException here is only printed, and the request still goes out with the
                // fields put before the failure.
                try {
                    object.put("active", list.get(index).getActive());
                    object.put("dateCreated", list.get(index).getDateCreated());
                    object.put("dateModified", list.get(index).getDateModified());
                    object.put("incidentDescription", list.get(index).getIncidentDescription());
                    object.put("incidentTitle", list.get(index).getIncidentTitle());
                    object.put("actions", list.get(index).getActions());
                    object.put("witnesses", list.get(index).getWitnesses());
                    object.put("latitude", list.get(index).getLatitude());
                    object.put("longitude", list.get(index).getLongitude());
                    // The site is sent as a nested object holding just its id, for example {"id":
                    // 4}.
                    JSONObject sitejson = new JSONObject();
                    sitejson.put("id", list.get(index).getSiteId());
                    object.put("site", sitejson);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each image whose incident id equals this incident's id becomes its own part
                // under the name file, using the image name as the file path: an incident with two
                // images sends two file parts, one with none sends only the JSON part.
                for (int pathindex = 0; pathindex < imagesArrayList.size(); pathindex++) {
                    if (imagesArrayList.get(pathindex).getIncidentId() == list.get(index).getId()) {
                        entity.addPart("file", new FileBody(new File(imagesArrayList.get(pathindex).getImageName())));
                    }
                }
                // All incident fields travel as one text part named "Json String" next to the file
                // parts.
                entity.addPart("Json String",new StringBody(object.toString()));
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                // Only exactly 200 counts as success here; a 201 or any other code takes the error
                // branch and leaves the rows in place.
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Deletes use the same id matching as the attachment loop, so exactly the
                    // images that were sent are removed.
                    getContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_INCIDENT, "id = ?", new String[] {String.valueOf(list.get(index).getId())});
                    for (int pathindex = 0; pathindex < imagesArrayList.size(); pathindex++) {
                        if (imagesArrayList.get(pathindex).getIncidentId() == list.get(index).getId()) {
                            getContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_IMAGE, "id = ?", new String[] {String.valueOf(imagesArrayList.get(pathindex).getId())});

                        }
                    }
                    // Server response
                    responseString = EntityUtils.toString(r_entity);


                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            // Reached after success and after a caught ClientProtocolException or IOException, so
            // each task shuts down the client it created.
            httpclient.getConnectionManager().shutdown();

            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // Logged at error level for every outcome, success included.
            Log.e("Hello: ", "Response from server: " + result);

            super.onPostExecute(result);
        }

    }

    /**
     * Posts one patrol progress record as JSON and deletes its local row when the status is below
     * 400.
     */
    public static class activityPostRequest extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(Integer... params) {
            System.out.println("Posting Guard Patrol Progress in the function");
            String result = "";

            JSONObject object = new JSONObject();
            try {
                JSONObject nfc = new JSONObject();
                nfc.put("id", params[0]);
                object.put("nfcTag", nfc);

                JSONObject current_patrol = new JSONObject();
                current_patrol.put("id", params[1]);
                object.put("currentPatrols", current_patrol);
                int index = params[2];
                // Scan type 1 adds manualScan as the string "true"; any other scan type leaves the
                // key out.
                if(patrolProgressList.get(index).getScantype() == 1){
                    object.put("manualScan", "true");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("activity request object : "+object.toString());
                String u = "https://patrol.example/api/guardpatrolprogress";
                try {

                    URL url = new URL(u);
                    // setDoOutput(true) makes HttpURLConnection send the request as a POST, with
                    // the JSON object as the body.
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    String cookie = session.getKeyCookies();
                    conn.setRequestProperty("Cookie", cookie);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");

                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                    writer.write(object.toString());
                    writer.flush();
                    // Closing the writer finishes the body; the request completes when
                    // getResponseCode is read below.
                    writer.close();
                    os.close();
                    JSONObject json = new JSONObject();
                    InputStream in;
                    int resCode = conn.getResponseCode();
                    // Any code below 400 counts as success, redirects and every 2xx included,
                    // which is looser than the exactly-200 check of the multipart tasks.
                    if (resCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                        in = conn.getInputStream();
                        // The row is deleted before the body is read, so a failure while reading
                        // still leaves it deleted.
                        getContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_PROGRESS, "id = ?", new String[] {String.valueOf(patrolProgressList.get(params[2]).getId())});
                    } else{
                        in = conn.getErrorStream();
                        // With no error body the input stream is tried instead, and for an error
                        // code that throws IOException, which ends in the catch below.
                        if (in == null) in = conn.getInputStream();
                    }
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    String temp,response;
                    response = "";
                    // Lines are joined without separators: a body of "a" then "b" becomes "ab".
                    while ((temp = br.readLine()) != null)
                        response += temp;
                    br.close();
                    System.out.println("Activity Post Response : " + response);

                    // The returned JSON only summarises the response for the log; nothing parses
                    // it.
                    json.put("Content", response);
                    json.put("Message", conn.getResponseMessage());
                    json.put("Length", conn.getContentLength());
                    json.put("Type", conn.getContentType());
                    json.put("header",conn.getHeaderField("Set-Cookie"));

                    return json.toString();
                } catch (IOException | JSONException e) {
                    // On failure the exception text is returned; the local row stays unless the
                    // delete above already ran.
                    result = e.toString();
                }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Testing POST Activity", "POST\n" + result);
        }
    }


    /**
     * Sends an NFC tag that already exists on the server to the update endpoint with its image
     * file, JSON fields and local id, then overwrites the local row with the object the server
     * returns.
     */
    private static class UpdateToServer extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(Integer... params) {
            // A JSONException from reading the response lands here, for example when the request
            // failed and the result is error text rather than JSON, and the task returns an empty
            // string.
            try {
                return uploadFile(params);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        private String uploadFile(Integer[] params) throws JSONException {
            String responseString = null;
            int index = params[0];
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://patrol.example/api/genericnfctag/update");
            String cookie = session.getKeyCookies();
            httppost.setHeader("Cookie", cookie);
            try {
                MultipartEntity entity = new MultipartEntity();
                JSONObject object = new JSONObject();
                try {
                    System.out.println("check time value : "+nfcList.get(index).getCheckedTime());
                    // Sent as active even though only locally inactive tags reach this task, and
                    // checkedTime is always sent empty; the local checked time is only printed.
                    object.put("active", "true");
                    object.put("dateCreated", nfcList.get(index).getDateCreated());
                    object.put("dateModified", nfcList.get(index).getDateModified());
                    object.put("nfcTagDescription", nfcList.get(index).getNfcTagDescription());
                    object.put("checkedTime", "");
                    object.put("nfcTagLabel", nfcList.get(index).getNfcTagLabel());
                    object.put("nfcTagName", nfcList.get(index).getNfcTagName());
                    object.put("latitude", nfcList.get(index).getLatitude());
                    object.put("longitude", nfcList.get(index).getLongitude());
                    object.put("nfcTagId", nfcList.get(index).getNfcTagId());
                    JSONObject sitejson = new JSONObject();
                    sitejson.put("id", nfcList.get(index).getSiteId());
                    object.put("site", sitejson);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("Update to Server value : "+object);
                // The tag image field is used as the file path; a file part is added for every
                // tag.
                entity.addPart("file", new FileBody(new File(nfcList.get(index).getNfcTagImage())));
                entity.addPart("Json String", new StringBody(object.toString()));
                // The local row id goes as its own text part next to the JSON.
                entity.addPart("id", new StringBody(String.valueOf(nfcList.get(index).getId())));
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // No local row is deleted on success here; the row is rewritten from the parsed
                // response below instead.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);


                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            httpclient.getConnectionManager().shutdown();
            System.out.println("response for nfc add : " + responseString);
            // Parsing runs whatever the status: after a failure responseString holds "Error
            // occurred! ..." or exception text, this constructor throws JSONException, and the
            // local row is left unchanged.
            JSONObject response = new JSONObject(responseString);
            NFC recievedNFCobject = new NFC();
            // Every numeric field but latitude and longitude must be present. optString returns ""
            // for a missing key, and the parse then throws NumberFormatException, which nothing
            // here catches.
            recievedNFCobject.setId(Integer.parseInt(response.optString("id")));
            recievedNFCobject.setDateCreated(response.optString("dateCreated"));
            recievedNFCobject.setDateModified(response.optString("dateModified"));
            recievedNFCobject.setActive(response.optString("active"));
            recievedNFCobject.setNfcTagId(response.optString("nfcTagId"));
            recievedNFCobject.setNfcTagImage(response.optString("nfcTagImage"));
            recievedNFCobject.setNfcTagName(response.optString("nfcTagName"));
            recievedNFCobject.setNfcTagDescription(response.optString("nfcTagDescription"));
            recievedNFCobject.setCheckedTime(response.optString("checkedTime"));
            recievedNFCobject.setNfcTagLabel(response.optString("nfcTagLabel"));
            // A missing or non-numeric latitude or longitude becomes 0 instead of throwing.
            recievedNFCobject.setLatitude((float) response.optDouble("latitude", 0));
            recievedNFCobject.setLongitude((float) response.optDouble("longitude", 0));
            // A response without a site object makes getJSONObject throw JSONException, which also
            // ends in the empty return.
            recievedNFCobject.setSiteId(Integer.parseInt(response.getJSONObject("site").optString("id")));
            System.out.println(recievedNFCobject.toString());
            // The row is matched by the local id from the list, while every new value comes from
            // the server response.
            String[] selectionArgs = {String.valueOf(nfcList.get(index).getId())};
            getContext().getContentResolver().update(
                    PatrolProvider.CONTENT_URI_NFC,recievedNFCobject.getContentValues(), "id = ?", selectionArgs);
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("Hello: ", "Response from server: " + result);

            super.onPostExecute(result);
        }

    }

    /**
     * Saves a tag that is not yet on the server as a multipart request with its image file, then
     * replaces the local row with the server's copy.
     */
    private static class UploadNFCToServer extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                return uploadFile(params);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        private String uploadFile(Integer[] params) throws JSONException {
            String responseString = null;
            int index = params[0];
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://patrol.example/api/genericnfctag/save");
            String cookie = session.getKeyCookies();
            httppost.setHeader("Cookie", cookie);

            try {
                MultipartEntity entity = new MultipartEntity();
                JSONObject object = new JSONObject();
                try {
                    object.put("active", "true");
                    object.put("dateCreated", nfcList.get(index).getDateCreated());
                    object.put("dateModified", nfcList.get(index).getDateModified());
                    object.put("nfcTagDescription", nfcList.get(index).getNfcTagDescription());
                    // JSONObject.put with a null value removes the key, so the JSON has no image
                    // field and the image travels only as the file part.
                    object.put("nfcTagImage", null);
                    object.put("checkedTime", nfcList.get(index).getCheckedTime());
                    object.put("nfcTagLabel", nfcList.get(index).getNfcTagLabel());
                    object.put("nfcTagName", nfcList.get(index).getNfcTagName());
                    object.put("latitude", nfcList.get(index).getLatitude());
                    object.put("longitude", nfcList.get(index).getLongitude());
                    object.put("nfcTagId", nfcList.get(index).getNfcTagId());
                    JSONObject sitejson = new JSONObject();
                    sitejson.put("id", nfcList.get(index).getSiteId());
                    object.put("site", sitejson);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("object to send : " + nfcList.get(index).toString());
                entity.addPart("file", new FileBody(new File(nfcList.get(index).getNfcTagImage())));
                entity.addPart("Json String", new StringBody(object.toString()));
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // On 200 the local row is deleted before the response is parsed; the delete
                // further down then matches no row.
                if (statusCode == 200) {
                    getContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_NFC, "id = ?", new String[] {String.valueOf(nfcList.get(index).getId())});
                    // Server response
                    responseString = EntityUtils.toString(r_entity);


                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            httpclient.getConnectionManager().shutdown();
            System.out.println("response for nfc add : " + responseString);
            // As in UpdateToServer, a non-JSON result such as the error text throws here and
            // doInBackground returns an empty string.
            JSONObject response = new JSONObject(responseString);
            NFC recievedNFCobject = new NFC();
            recievedNFCobject.setId(Integer.parseInt(response.optString("id")));
            recievedNFCobject.setDateCreated(response.optString("dateCreated"));
            recievedNFCobject.setDateModified(response.optString("dateModified"));
            recievedNFCobject.setActive(response.optString("active"));
            recievedNFCobject.setNfcTagId(response.optString("nfcTagId"));
            recievedNFCobject.setNfcTagImage(response.optString("nfcTagImage"));
            recievedNFCobject.setNfcTagName(response.optString("nfcTagName"));
            recievedNFCobject.setNfcTagDescription(response.optString("nfcTagDescription"));
            recievedNFCobject.setCheckedTime(response.optString("checkedTime"));
            recievedNFCobject.setNfcTagLabel(response.optString("nfcTagLabel"));
            recievedNFCobject.setLatitude((float) response.optDouble("latitude", 0));
            recievedNFCobject.setLongitude((float) response.optDouble("longitude", 0));
            recievedNFCobject.setSiteId(Integer.parseInt(response.getJSONObject("site").optString("id")));
            System.out.println(recievedNFCobject.toString());
            String[] selectionArgs = {String.valueOf(nfcList.get(index).getId())};
            // Delete then insert rather than update, so the server's values are written as a new
            // row instead of rewriting the local one.
            getContext().getContentResolver().delete(PatrolProvider.CONTENT_URI_NFC, "id = ?", selectionArgs);
            getContext().getContentResolver().insert(PatrolProvider.CONTENT_URI_NFC,recievedNFCobject.getContentValues());
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("Hello: ", "Response from server: " + result);

            super.onPostExecute(result);
        }

    }

    /**
     * Treats path as a directory and reads the file profile.jpg inside it; returns null when the
     * file cannot be opened, and decodeStream also gives null for data it cannot decode.
     */
    private static Bitmap loadImageFromStorage(String path)
    {
        Bitmap b = null;
        try {
            File f=new File(path, "profile.jpg");
            FileInputStream in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return b;
    }
}

/*
 * Signs a user in against the sync server and keeps the result both in SessionManager and in the
 * content provider. A button tap checks both fields, and LoginRequest then posts them off the main
 * thread and saves the session cookie. On an error status, onPostExecute shows the server's
 * message. Otherwise it hands the user JSON to storeUser, which fills the session and replaces the
 * stored user and profile rows, and only then starts the initial sync.
 */
package com.zalvelin.gruppe.patrol;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.PatrolHelper;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.User;
import com.zalvelin.gruppe.patrol.models.UserProfile;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. A logged-in user goes straight to the patrol list; anyone else logs in with email
 * and password, after which PatrolHelper.initialSync fetches the data and opens the patrol list.
 */
public class LoginActivity extends AppCompatActivity {

    SessionManager session;
    EditText emailView;
    EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        // finish keeps the login screen off the back stack, and return skips building the form.
        if (session.isLoggedIn()) {
            startActivity(new Intent(this, PatrolListActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        emailView = (EditText) findViewById(R.id.login_email);
        passwordView = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailView.getText().toString();
                String password = passwordView.getText().toString();
                // Each empty field gets its own error in the same pass, and the request is sent
                // only when both fields are filled.
                if (TextUtils.isEmpty(email)) {
                    emailView.setError(getString(R.string.login_field_required));
                }
                if (TextUtils.isEmpty(password)) {
                    passwordView.setError(getString(R.string.login_field_required));
                }
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                    new LoginRequest(email, password).execute();
                }
            }
        });
    }

    /**
     * Fills the session from the user the server returned and stores the user and its profile,
     * replacing those of an earlier login.
     */
    private void storeUser(JSONObject userJson) throws JSONException {
        JSONObject profileJson = userJson.getJSONObject("userProfile");
        UserProfile profile = new UserProfile();
        // optString gives an empty string for a missing field, so Integer.parseInt then throws
        // NumberFormatException rather than JSONException.
        profile.setId(Integer.parseInt(profileJson.optString("id")));
        profile.setDateCreated(profileJson.optString("dateCreated"));
        profile.setDateModified(profileJson.optString("dateModified"));
        profile.setActive(profileJson.optString("active"));
        profile.setProfilePicture(profileJson.optString("profilePicture"));
        profile.setFirstName(profileJson.optString("firstName"));
        profile.setLastName(profileJson.optString("lastName"));
        profile.setCity(profileJson.optString("city"));
        profile.setCountry(profileJson.optString("country"));
        profile.setAddress(profileJson.optString("address"));
        // getJSONObject throws JSONException when "customer" is missing. onPostExecute catches
        // that and shows the raw response in a toast.
        String customerId = profileJson.getJSONObject("customer").optString("id");
        profile.setCustomerId(Integer.parseInt(customerId));

        User user = new User();
        user.setId(Integer.parseInt(userJson.optString("id")));
        // The user row stores the profile's id as its link to the profile row.
        user.setUserProfile(Integer.parseInt(profileJson.optString("id")));
        user.setEmail(userJson.optString("email"));
        user.setUserName(userJson.optString("userName"));
        user.setDateCreated(userJson.optString("dateCreated"));
        user.setDateModified(userJson.optString("dateModified"));
        user.setActive(userJson.optString("active"));
        user.setAdmin(userJson.optString("admin"));
        user.setSuperAdmin(userJson.optString("superAdmin"));
        user.setSupervisor(userJson.optString("supervisor"));
        user.setCustomer(userJson.optString("customer"));

        session.setLogin(true);
        session.setEmail(user.getEmail());
        session.setName(userJson.optString("name"));
        session.setGuardId(String.valueOf(user.getId()));
        session.setCustomerId(customerId);
        // These flags use optBoolean, which gives false when a field is missing, while the user
        // model stores the same fields as strings.
        session.setIsAdmin(userJson.optBoolean("admin"));
        session.setIsSupervisor(userJson.optBoolean("supervisor"));
        session.setIsNotGuard(userJson.optBoolean("admin") || userJson.optBoolean("supervisor"));

        // Removing all earlier rows first means that, after the two inserts, the only user and
        // profile stored are those of this login.
        getContentResolver().delete(PatrolProvider.CONTENT_URI_USER, null, null);
        getContentResolver().delete(PatrolProvider.CONTENT_URI_USERPROFILE, null, null);
        getContentResolver().insert(PatrolProvider.CONTENT_URI_USER, user.getContentValues());
        getContentResolver().insert(PatrolProvider.CONTENT_URI_USERPROFILE, profile.getContentValues());
    }

    /**
     * Posts the credentials as JSON and keeps the cookie the server sets. The result is the
     * response body, or the exception's text when the server could not be reached.
     */
    public class LoginRequest extends AsyncTask<Void, Void, String> {
        Map<String, String> credentials = new HashMap<>();
        /**
         * Set in doInBackground and read in onPostExecute. It is still 0 if the connection failed
         * before any response arrived.
         */
        int status;

        LoginRequest(String email, String password) {
            credentials.put("email", email);
            credentials.put("password", password);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                URL url = new URL("https://sync-server.example/api/register");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // With output enabled, HttpURLConnection sends the request as a POST carrying the
                // JSON body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
                // The map becomes a JSON object with the keys "email" and "password".
                writer.write(new JSONObject(credentials).toString());
                writer.flush();
                writer.close();
                out.close();
                InputStream inputStream;

                // getResponseCode sends the request if needed and waits for the status line.
                status = connection.getResponseCode();
                // For statuses of 400 and above, the body comes from the error stream.
                if (status < HttpURLConnection.HTTP_BAD_REQUEST)
                    inputStream = connection.getInputStream();
                else
                    inputStream = connection.getErrorStream();
                // getErrorStream returns null when there is no error body. getInputStream then
                // throws IOException on an error status, and the catch turns that into the result.
                if (inputStream == null) inputStream = connection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String temp, response = "";
                // Lines are joined with no separator, which JSON parsing does not need.
                while ((temp = bufferedReader.readLine()) != null) {
                    response += temp;
                }
                bufferedReader.close();
                String header = connection.getHeaderField("Set-Cookie");
                // Keep only the cookie's name=value part for later requests
                if (header != null) {
                    // For example, the header "SID=abc; Path=/; HttpOnly" is stored as "SID=abc".
                    session.setKeyCookies(header.split(";")[0]);
                }
                return response;

            } catch (IOException e) {
                // The exception text is not JSON, so onPostExecute shows it in a toast.
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Parsing comes first, so a body that isn't JSON ends up in the catch and is shown
                // raw, whatever the status.
                JSONObject json = new JSONObject(response);
                if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    Toast.makeText(LoginActivity.this, json.optString("message"), Toast.LENGTH_LONG).show();
                    return;
                }
                storeUser(json);
                // Runs only after storeUser has filled the session and the stored user.
                PatrolHelper.initialSync(getApplicationContext());
            } catch (JSONException e) {
                Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
            }
        }
    }
}

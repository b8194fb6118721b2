/*
 * Shows the main screen: a navigation drawer whose header shows the session's profile, and a list
 * of the names of the session patrol's active sites. onCreate reads the sites from the content
 * provider filtered by patrol_id and keeps names whose isActive is the string "true". The chosen
 * language is kept in the default SharedPreferences under "LANG"; onCreate applies a stored
 * language that differs from the current locale and recreates the activity. The drawer's items
 * open ScrollingActivity, confirm and post an SOS through ActivityHelper, toggle the language
 * between en and de, or log out.
 */
package com.zalvelin.gruppe.patrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.ActivityHelper;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.Site;
import com.zalvelin.gruppe.patrol.models.UserProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

public class CreateActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private SessionManager session;
    SharedPreferences settings;
    Locale locale;

    static ArrayList<UserProfile> localUserProfile = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerview = navigationView.getHeaderView(0);
        CircleImageView profileView = (CircleImageView) headerview.findViewById(R.id.profile_image);


        // An empty stored path shows the bundled avatar; otherwise profile.jpg is loaded from the
        // directory at that path.
        if (session.getPath().equals(""))
            profileView.setImageResource(R.drawable.avatar);
        else
            profileView.setImageBitmap(loadImageFromStorage(session.getPath()));


        TextView emailView = (TextView) headerview.findViewById(R.id.email);
        TextView usernameView = (TextView) headerview.findViewById(R.id.username);
        emailView.setText(session.getEmail());
        usernameView.setText(session.getName());
        navigationView.setNavigationItemSelectedListener(this);

        ArrayList<Site> mySiteList = getSites(getApplicationContext());
        ArrayList<String> myNameList = new ArrayList<>();
        for (int index = 0; index < mySiteList.size(); index++) {
            // Only the exact string "true" counts as active; any other value leaves the site out.
            if (mySiteList.get(index).getIsActive().equals("true"))
                myNameList.add(mySiteList.get(index).getSiteName());
        }

        // The adapter receives only the names, not the Site objects.
        MyCustomAdapter dataAdapter = new MyCustomAdapter(myNameList, this);
        ListView myListView = (ListView) findViewById(R.id.myListView11);
        myListView.setAdapter(dataAdapter);

        /**************************Language codes ********************************/

        settings= PreferenceManager.getDefaultSharedPreferences(this);
        Configuration conf = getBaseContext().getResources().getConfiguration();
        // An empty value means no language was chosen. Recreating only when the stored language
        // differs from the current one stops a loop, since after recreate the locale matches and
        // this branch is skipped.
        String lang = settings.getString("LANG","");
        if (!"".equals(lang) && !conf.locale.getLanguage().equals(lang)){
            locale = new Locale(lang);
            Locale.setDefault(locale);
            conf.locale = locale;
            getBaseContext().getResources().updateConfiguration(conf,getBaseContext().getResources().getDisplayMetrics());
            recreate();
        }
    }

    /**
     * Returns null when profile.jpg is missing or unreadable, because FileNotFoundException is an
     * IOException and is caught here.
     */
    private Bitmap loadImageFromStorage(String path) {

        Bitmap b = null;
        try {
            File f = new File(path, "profile.jpg");
            FileInputStream in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; otherwise it starts
        // ExpandableDraggableSwipeableExampleActivity instead of finishing this activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, ExpandableDraggableSwipeableExampleActivity.class);
            startActivity(intent);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Applies the locale unconditionally and recreates; the caller must save LANG first, or the
     * new instance's onCreate would see a different stored language and switch back.
     */
    public void setLangRecreate(String val)
    {
        Configuration conf = getBaseContext().getResources().getConfiguration();
        locale = new Locale(val);
        Locale.setDefault(locale);
        conf.locale = locale;
        getBaseContext().getResources().updateConfiguration(conf,getBaseContext().getResources().getDisplayMetrics());

        recreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item is consumed without any further action.
        if (id == R.id.action_settings) {


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the sites whose patrol_id equals the session's patrol id, bound as a selection
     * argument; a null cursor gives an empty list.
     */
    public ArrayList<Site> getSites(Context c) {
        String[] patrolId = {session.getPatrolId()};
        System.out.println("Patrol Name : x" + session.getPatrolId());
        ArrayList<Site> sites = new ArrayList<>();
        Cursor cursor = c.getContentResolver()
                .query(PatrolProvider.CONTENT_URI_SITE, null, "patrol_id = ?", patrolId, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Site site = Site.fromCursor(cursor);
                sites.add(site);
            }
            cursor.close();
        }
        return sites;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        int id = item.getItemId();

        // The camera and instructions items both open ScrollingActivity.
        if (id == R.id.nav_camera || id == R.id.nav_instructions) {
            Intent intent = new Intent(this, ScrollingActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_gallery) {
            // Asks for confirmation first; only the positive button posts the SOS activity, and a
            // JSONException from it is printed rather than shown.
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.sos_title))
                    .setMessage(getResources().getString(R.string.sos_message))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {
                                ActivityHelper.postActivity(CreateActivity.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else if (id == R.id.nav_language) {
            String val;
            // Toggles the language: a stored "en" becomes "de", and anything else, including no
            // value, becomes "en".
            if (settings.getString("LANG","").equals("en")) val = "de";
            else val = "en";
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // commit writes synchronously, so the recreated activity's onCreate already reads the
            // new value.
            defaultSharedPreferences.edit().putString("LANG",val ).commit();
            setLangRecreate(val);

        } else if (id == R.id.nav_share) {
            // The share item logs the user out through the session.
            session.logoutUser();
        }


        // The drawer is closed after every item, and returning true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}

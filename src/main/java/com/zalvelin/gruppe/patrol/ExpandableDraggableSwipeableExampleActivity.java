/*
 * Shows the sites of a patrol in an expandable list, handles NFC tag scans while the activity is
 * in front, stamps scanned tags in the local content provider, and sends scan progress to the
 * server or stores it locally when offline. The list comes from two tagged fragments: a headless
 * data-provider fragment and a list fragment. After every data change both are rebuilt so the list
 * reloads from the provider. onCreate first resets every tag's checked time. It can then fetch the
 * current patrol's progress from the server and copy it back into the tag rows. Non-guard users
 * can also add a site through a dialog that posts JSON and stores the returned site locally. The
 * fields nfcTagID, clients, spinnerPosition, name and siteDescription are written on the UI thread
 * and read later by the background tasks.
 */
package com.zalvelin.gruppe.patrol;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.advrecyclerview.common.data.AbstractExpandableDataProvider;
import com.zalvelin.gruppe.patrol.advrecyclerview.common.fragment.ExampleExpandableDataProviderFragment;
import com.zalvelin.gruppe.patrol.advrecyclerview.common.fragment.ExpandableItemPinnedMessageDialogFragment;
import com.zalvelin.gruppe.patrol.helpers.ActivityHelper;
import com.zalvelin.gruppe.patrol.helpers.MiscellaneousHelper;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.Client;
import com.zalvelin.gruppe.patrol.models.GuardPatrolProgress;
import com.zalvelin.gruppe.patrol.models.NFC;
import com.zalvelin.gruppe.patrol.models.Patrol;
import com.zalvelin.gruppe.patrol.models.PatrolProgress;
import com.zalvelin.gruppe.patrol.models.Site;
import com.zalvelin.gruppe.patrol.models.UserProfile;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.novoda.merlin.MerlinsBeard;

import de.hdodenhof.circleimageview.CircleImageView;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableDraggableSwipeableExampleActivity
        extends AppCompatActivity implements ExpandableItemPinnedMessageDialogFragment.EventListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Tag of the list fragment inside R.id.container. The click, pin and undo handlers find the
     * fragment by this tag, so the tag used when adding it and the tag used when looking it up
     * must stay the same.
     */
    private static final String FRAGMENT_LIST_VIEW = "list view";
    /**
     * Text fields of the add-site dialog. They are reassigned each time the dialog is built and
     * read only in its Save handler.
     */
    EditText siteName;
    EditText description;
    /**
     * Clients of the session's customer, loaded when the add-site dialog opens. The spinner's row
     * index is an index into this list, and postSite reads the entry at spinnerPosition.
     */
    ArrayList<Client> clients;
    Locale locale;
    SharedPreferences settings;
    /**
     * Local row id (getId) of the last matched NFC tag. getTag and GetCurrentPatrols.onPostExecute
     * set it. activityPostRequest and the offline PatrolProgress row read it. It starts at 0
     * before any match.
     */
    public int nfcTagID = 0;
    /**
     * Connectivity check that getTag uses to choose between posting the scan now and inserting a
     * local progress row.
     */
    MerlinsBeard merlinsBeard;
    /**
     * Copied from the dialog on Save, so the background postSite reads plain strings rather than
     * the views.
     */
    String name;
    String siteDescription;
    /**
     * Shown when Save is pressed and dismissed in postSite.onPostExecute, whatever the result.
     */
    private ProgressDialog progressDialog;
    private static final String FRAGMENT_TAG_ITEM_PINNED_DIALOG = "item pinned dialog";
    /**
     * Index of the selected client, updated by OnSpinnerItemClicked and 0 by default. postSite
     * returns "error" when it is not below clients.size(). For example, with no clients the size
     * is 0, so position 0 is rejected.
     */
    int spinnerPosition;

    private static final String FRAGMENT_TAG_DATA_PROVIDER = "data provider";
    /**
     * Static and reassigned in every onCreate. The inner AsyncTasks read it from background
     * threads.
     */
    private static SessionManager session;
    static ArrayList<UserProfile> localUserProfile = new ArrayList<>();
    /**
     * Replaced with a new list by GetCurrentPatrols.doInBackground before parsing, and iterated
     * directly by its onPostExecute.
     */
    public static ArrayList<GuardPatrolProgress> guardPatrolProgresses = new ArrayList<GuardPatrolProgress>();

    /**
     * Null on devices without NFC. onResume and onPause call it without a check.
     */
    private NfcAdapter nfcAdpt;
    PendingIntent nfcPendingIntent;
    IntentFilter[] intentFiltersArray;
    /**
     * Single dialog created in onCreate and reused by postSite.onPostExecute to report a failed
     * save.
     */
    AlertDialog alertDialog;


    /**
     * Order matters here. The checked times are reset before any scan or server sync can stamp
     * them. The session is created before the header and the fragments read it. The fragments are
     * added only on first creation, and the server sync runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets checked_time to the literal string "null" for every NFC row, since there is no
        // selection. The end-of-patrol check in getTag counts a tag as unscanned only when this
        // column equals "null".
        ContentValues cv = new ContentValues();
        cv.put("checked_time", "null");
        getContentResolver().update(PatrolProvider.CONTENT_URI_NFC, cv, null, null);

        // Must exist before the nav header, the FAB decision and the sync check below read from
        // it.
        session = new SessionManager(getApplicationContext());
        setContentView(R.layout.activity_demo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        System.out.println("I am realse");
        merlinsBeard = MerlinsBeard.from(this);


        // initialize NFC
        nfcAdpt = NfcAdapter.getDefaultAdapter(this);

        // When there is no adapter, a toast is shown and finish() is called. finish() does not
        // return from onCreate, so the statements below still run.
        if (nfcAdpt == null) {
            Toast.makeText(this, "NFC not supported", Toast.LENGTH_LONG).show();
            finish();
        } else if (!nfcAdpt.isEnabled()) {

            Toast.makeText(this, "Enable NFC before using the app", Toast.LENGTH_LONG).show();
        }
        alertDialog = new AlertDialog.Builder(ExpandableDraggableSwipeableExampleActivity.this).create();
        // Reopens this same activity with FLAG_ACTIVITY_SINGLE_TOP. A scanned tag is then
        // delivered to onNewIntent of the running instance instead of starting a new one.
        nfcPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Only NDEF-discovered intents whose MIME type is text/plain match this filter, so tags
        // with other payload types are not dispatched here.
        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);

        // addDataType declares MalformedMimeTypeException. If it were thrown, intentFiltersArray
        // would stay null when passed to enableForegroundDispatch.
        try {
            tech.addDataType("text/plain");
            intentFiltersArray = new IntentFilter[]{tech};
        } catch (Throwable t) {
            t.printStackTrace();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the hamburger icon in the toolbar to the drawer. syncState draws the
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View navHeader = navigationView.getHeaderView(0);
        CircleImageView headerImage = (CircleImageView) navHeader.findViewById(R.id.profile_image);
        // An empty stored path means no saved picture, so the bundled avatar is used. Otherwise
        // profile.jpg is read from that directory, and the bitmap may be null if the read fails.
        if (session.getPath().equals("")) {
            headerImage.setImageResource(R.drawable.avatar);
        } else {
            headerImage.setImageBitmap(loadImageFromStorage(session.getPath()));
        }
        TextView email = (TextView) navHeader.findViewById(R.id.email);
        TextView username = (TextView) navHeader.findViewById(R.id.username);

        email.setText(session.getEmail());
        username.setText(session.getName());
        navigationView.setNavigationItemSelectedListener(this);

        // Runs only on first creation. After a recreate, such as the one setLangRecreate triggers,
        // the fragment manager restores the tagged fragments, and adding them again would create
        // duplicates.
        if (savedInstanceState == null) {


            // The headless provider fragment has no container. It is committed before the list
            // fragment, which reads its data through getDataProvider.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(new ExampleExpandableDataProviderFragment(), FRAGMENT_TAG_DATA_PROVIDER)
                    .commit();

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new ExpandableDraggableSwipeableExampleFragment(), FRAGMENT_LIST_VIEW)
                    .commit();


        }
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();

        // The stored language is applied only when it is non-empty and differs from the current
        // locale. After setLangRecreate the languages match, so this branch does not run again.
        // For example, LANG "de" with an "en" configuration updates and recreates once; the next
        // onCreate sees "de" equal to "de" and skips.
        String lang = settings.getString("LANG", "");
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang))
        {
            locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", lang).commit();
            setLangRecreate(lang);
        }
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // Only non-guard sessions get a working add-site button. For guards the FAB stays in the
        // layout but is invisible.
        if (session.isNotGuard()) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    showPickerDialogForSite(view);

                }
            });

        } else {
            fab.setVisibility(View.INVISIBLE);
        }
        {
            // The server sync runs when either open-sites flag is "Ok". In any other mode the
            // local check times stay as reset above.
            if (session.getOpenSitesFor().equals("Ok") || session.getOpenSitesForCurrent().equals("Ok")) {
                new GetCurrentPatrols().execute();
            }
        }
    }


    /**
     * Downloads the progress entries of the session's current patrol and turns each one into a
     * GuardPatrolProgress. On the UI thread it then stamps the matching local NFC rows with the
     * time and guard name and rebuilds both fragments.
     */
    public class GetCurrentPatrols extends AsyncTask<Void, Void, List<GuardPatrolProgress>> {
        @Override
        protected List<GuardPatrolProgress> doInBackground(Void... params) {
            System.out.println("session info : " + session.getCurrentPatrolId());
            String text = "";
            String endpoint = "https://patrol.example/api/guardpatrolprogress/getProgressByPatrol/" + session.getCurrentPatrolId();
            try {
                URL myurl = new URL(endpoint);
                HttpURLConnection con = (HttpURLConnection) myurl.openConnection();

                // Sends the cookie string stored in the session with the request.
                con.setRequestProperty("Cookie", session.getKeyCookies());

                InputStream response;
                // For status 400 or higher the error stream is read, falling back to the input
                // stream when there is none. The body is parsed the same way in both cases, so an
                // error body that is not a JSON array raises JSONException and leads to the empty
                // result.
                if (con.getResponseCode() >= 400) {

                    response = con.getErrorStream();
                    if (response == null) response = con.getInputStream();

                } else {
                    response = con.getInputStream();

                }


                BufferedReader reader = new BufferedReader(new InputStreamReader(response));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, which does not affect JSON parsing.
                    text = text + line;
                }
                reader.close();


                // The static list is replaced before parsing starts. If parsing fails partway, the
                // field keeps the entries already added, while the method returns a new empty
                // list.
                guardPatrolProgresses = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(text);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    GuardPatrolProgress progress = new GuardPatrolProgress();
                    // Ids arrive as strings and are parsed to int. The nested nfcTag, user and
                    // currentPatrols objects must be present, because getJSONObject throws
                    // JSONException when a key is missing.
                    progress.setId(Integer.parseInt(obj.optString("id")));
                    progress.setDateCreated(obj.optString("dateCreated"));
                    progress.setDateModified(obj.optString("dateModified"));
                    progress.setActive(obj.optString("active"));
                    progress.setManualScan(obj.optString("manualScan"));
                    // This is the server's tag id. onPostExecute compares it with the local NFC
                    // row id returned by getId.
                    progress.setNfcTagID(Integer.parseInt(obj.getJSONObject("nfcTag").optString("id")));
                    JSONObject user = obj.getJSONObject("user");
                    progress.setUserID(Integer.parseInt(user.optString("id")));
                    progress.setUserName(user.optString("name"));
                    progress.setCurrentPatrols(Integer.parseInt(obj.getJSONObject("currentPatrols").optString("id")));

                    guardPatrolProgresses.add(progress);

                }

                return guardPatrolProgresses;
            } catch (
                    IOException e)

            {
                e.printStackTrace();
            } catch (
                    JSONException e)

            {
                e.printStackTrace();
            }

            // Reached after an IOException or JSONException has been printed.
            return new ArrayList<GuardPatrolProgress>();
        }

        @Override
        protected void onPostExecute(List<GuardPatrolProgress> guardPatrolProgresseslocal) {
            super.onPostExecute(guardPatrolProgresseslocal);
            ArrayList<NFC> nfc = new ArrayList<>();
            // Reads every NFC row without a filter, so tags of all patrols are compared.
            Cursor cursor = getContentResolver().query(PatrolProvider.CONTENT_URI_NFC, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    nfc.add(NFC.fromCursor(cursor));
                }
                cursor.close();
            }

            // Uses a nested loop, so 3 tag rows and 2 entries make 6 comparisons. When several
            // entries point at the same tag, each match rewrites checked_time, and the last
            // matching entry in list order wins.
            for (int i = 0; i < nfc.size(); i++) {
                for (int j = 0; j < guardPatrolProgresses.size(); j++) {
                    if (nfc.get(i).getId() == guardPatrolProgresses.get(j).getNfcTagID()) {
                        System.out.println("shitty baby " + nfc.get(i).getSiteId());
                        getSites(getApplicationContext(), nfc.get(i).getSiteId());
                        // Ends as the id of the last matched row.
                        nfcTagID = nfc.get(i).getId();

                        ContentValues cv = new ContentValues();
                        // dateCreated must be epoch milliseconds in numeric text, or parseLong
                        // throws. It is formatted in the default time zone with an unpadded month,
                        // so 5 March at 14:07:09 becomes "05/3/<year> 14:07:09". getTag writes the
                        // same column in a different pattern.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
                        long millisecondsGMT = Long.parseLong(guardPatrolProgresses.get(j).getDateCreated());
                        Date timeToCovert = new Date(millisecondsGMT);

                        // The stored value is "<time> - <user name>". Any value other than "null"
                        // makes the end-of-patrol check treat the tag as scanned.
                        cv.put("checked_time", sdf.format(timeToCovert) + " - " + guardPatrolProgresses.get(j).getUserName());
                        // Limited to rows with the same tag reference and site id, so the same
                        // physical tag on another site is stamped only when it matches its own
                        // entry.
                        getContentResolver().update(PatrolProvider.CONTENT_URI_NFC, cv, "nfc_tag_id = ? AND site_id = ?", new String[]{nfc.get(i).getNfcTagId(), String.valueOf(nfc.get(i).getSiteId())});

                    }
                }
            }

            // Swaps in a fresh data-provider fragment and then replaces the list fragment so the
            // list rereads the updated rows. The remove step expects the provider fragment added
            // in onCreate to be present.
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER))
                    .add(new ExampleExpandableDataProviderFragment(), FRAGMENT_TAG_DATA_PROVIDER)
                    .commit();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new ExpandableDraggableSwipeableExampleFragment(), FRAGMENT_LIST_VIEW)
                    .commit();

        }
    }


    /**
     * Picks the patrol id by open-sites mode: "Edit" uses the patrol-id-for-edit, and "Ok" uses
     * the session patrol id. In any other mode the selection argument stays an empty string.
     */
    public ArrayList<Site> getSites() {
        String[] patrolId = {""};
        if (session.getOpenSitesFor().equals("Edit")) {
            patrolId[0] = session.getPatrolIdForEdit();
        } else {
            if (session.getOpenSitesFor().equals("Ok")) {
                patrolId[0] = session.getPatrolId();

            }
        }
        System.out.println("Patrol Name : x" + session.getPatrolId());


        ArrayList<Site> site = new ArrayList<>();
        // A null cursor leaves the list empty. Otherwise each row becomes a Site, and the cursor
        // is closed after the loop.
        Cursor cursor = getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null, "patrol_id = ?", patrolId, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                site.add(Site.fromCursor(cursor));
            }
            cursor.close();
        }
        return site;
    }

    /**
     * Always filters by the session patrol id, whatever the open-sites mode. getTag calls it after
     * setting that id from the scanned tag's site.
     */
    public ArrayList<Site> getSitesForEdit() {
        String[] patrolId = {session.getPatrolId()};
        System.out.println("Patrol Name : x" + session.getPatrolId());


        ArrayList<Site> site = new ArrayList<>();
        Cursor cursor = getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null, "patrol_id = ?", patrolId, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                site.add(Site.fromCursor(cursor));
            }
            cursor.close();
        }
        return site;
    }

    /**
     * Reads "profile.jpg" from the given directory. It returns null when the file cannot be opened
     * or read, or when BitmapFactory cannot decode it.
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

    /**
     * Shows a long snackbar after a group swipe-removal. Its undo action restores the last removal
     * through onItemUndoActionClicked.
     */
    public void onGroupItemRemoved(final int groupPosition) {
        final View coordinatorLayoutView = findViewById(R.id.container);

        Snackbar snackbar = Snackbar.make(coordinatorLayoutView, R.string.snack_bar_text_group_item_removed, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.snack_bar_action_undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemUndoActionClicked();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action_color_done));
        snackbar.show();
    }
    /**
     * Rebuilds the provider and list fragments in the same two-step order used after scans and
     * saves, so the list reloads from the content provider.
     */
    public void begin()
    {
        getSupportFragmentManager()
                .beginTransaction()
                .remove(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER))
                .add(new ExampleExpandableDataProviderFragment(), FRAGMENT_TAG_DATA_PROVIDER)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new ExpandableDraggableSwipeableExampleFragment(), FRAGMENT_LIST_VIEW)
                .commit();
    }

    /**
     * A removed child is restored at once through the undo path, with no snackbar, so child
     * swipe-removals never stay removed.
     */
    public void onChildItemRemoved(final int groupPosition, final int childPosition) {
        onItemUndoActionClicked();
    }

    /**
     * Treats the group id of the pinned row as the site id. It stores that id in the session
     * before opening ReportActivity.
     */
    public void onGroupItemPinned(int groupPosition) {
        System.out.println("Group position value : "+groupPosition);
        long siteId = getDataProvider().getGroupItem(groupPosition).getGroupId();
        session.setSite(String.valueOf(siteId));
        System.out.println("site value : "+String.valueOf(siteId));
        Intent i = new Intent(ExpandableDraggableSwipeableExampleActivity.this, ReportActivity.class);
        startActivity(i);
    }

    public void onChildItemPinned(int groupPosition, int childPosition) {
    }

    /**
     * Tapping a pinned group unpins it and redraws only that row. Unpinned groups are left
     * unchanged.
     */
    public void onGroupItemClicked(int groupPosition) {
        System.out.println("John Doe");
        final ExpandableDraggableSwipeableExampleFragment fragment = (ExpandableDraggableSwipeableExampleFragment)
                getSupportFragmentManager().findFragmentByTag(FRAGMENT_LIST_VIEW);

        AbstractExpandableDataProvider.GroupData item = getDataProvider().getGroupItem(groupPosition);

        if (item.isPinned()) {
            // unpin if tapped the pinned item
            item.setPinned(false);
            //noinspection ConstantConditions
            fragment.notifyGroupItemChanged(groupPosition);
        }
    }

    /**
     * Same unpin-on-tap rule as for groups, applied to one child row.
     */
    public void onChildItemClicked(int groupPosition, int childPosition) {
        final ExpandableDraggableSwipeableExampleFragment fragment = (ExpandableDraggableSwipeableExampleFragment)
                getSupportFragmentManager().findFragmentByTag(FRAGMENT_LIST_VIEW);

        AbstractExpandableDataProvider.ChildData item = getDataProvider().getChildItem(groupPosition, childPosition);
        getDataProvider().getGroupItem(groupPosition);


        if (item.isPinned()) {
            // unpin if tapped the pinned item
            item.setPinned(false);
            //noinspection ConstantConditions
            fragment.notifyChildItemChanged(groupPosition, childPosition);
        }
    }

    /**
     * undoLastRemoval returns a packed position, or NO_EXPANDABLE_POSITION when there is nothing
     * to undo. The packed value is split into group and child. A child value of
     * RecyclerView.NO_POSITION means a whole group is restored rather than one child.
     */
    private void onItemUndoActionClicked() {
        final ExpandableDraggableSwipeableExampleFragment fragment = (ExpandableDraggableSwipeableExampleFragment)
                getSupportFragmentManager().findFragmentByTag(FRAGMENT_LIST_VIEW);

        long rawPosition = getDataProvider().undoLastRemoval();
        if (rawPosition == RecyclerViewExpandableItemManager.NO_EXPANDABLE_POSITION) {
            return;
        }

        int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(rawPosition);
        int childPosition = RecyclerViewExpandableItemManager.getPackedPositionChild(rawPosition);

        if (childPosition == RecyclerView.NO_POSITION) {
            fragment.notifyGroupItemRestored(groupPosition);
        } else {
            fragment.notifyChildItemRestored(groupPosition, childPosition);
        }
    }

    /**
     * The dialog's ok result becomes the item's pinned state. A child position of
     * RecyclerView.NO_POSITION marks the target as a group.
     */
    @Override
    public void onNotifyExpandableItemPinnedDialogDismissed(int groupPosition, int childPosition, boolean ok) {
        final ExpandableDraggableSwipeableExampleFragment fragment = (ExpandableDraggableSwipeableExampleFragment)
                getSupportFragmentManager().findFragmentByTag(FRAGMENT_LIST_VIEW);

        // update the underlying data
        if (childPosition == RecyclerView.NO_POSITION) {
            AbstractExpandableDataProvider.GroupData data = getDataProvider().getGroupItem(groupPosition);
            data.setPinned(ok);
            //noinspection ConstantConditions
            fragment.notifyGroupItemChanged(groupPosition);
        } else {
            AbstractExpandableDataProvider.ChildData data = getDataProvider().getChildItem(groupPosition, childPosition);
            data.setPinned(ok);
            //noinspection ConstantConditions
            fragment.notifyChildItemChanged(groupPosition, childPosition);
        }
    }

    /**
     * Looks up the headless provider fragment by tag on every call, so callers always see the
     * instance most recently added by onCreate or a rebuild.
     */
    public AbstractExpandableDataProvider getDataProvider() {
        final ExampleExpandableDataProviderFragment dataProviderFragment =
                (ExampleExpandableDataProviderFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER);

        return dataProviderFragment.getDataProvider();
    }


    /**
     * An open drawer is closed first. Otherwise normal back handling runs and PatrolListActivity
     * is started.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            Intent i = new Intent(ExpandableDraggableSwipeableExampleActivity.this, PatrolListActivity.class);
            startActivity(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Camera and instructions open ScrollingActivity. Gallery asks for SOS confirmation and posts
     * through ActivityHelper on yes. Language switches between two values. Share logs the session
     * out. The drawer is closed after any item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_camera || id == R.id.nav_instructions) {
            Intent i = new Intent(ExpandableDraggableSwipeableExampleActivity.this, ScrollingActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_gallery) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.sos_title))
                    .setMessage(getResources().getString(R.string.sos_message))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                ActivityHelper.postActivity(ExpandableDraggableSwipeableExampleActivity.this);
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

        } else if (id == R.id.nav_language) {
            String lang;
            // A stored "en" switches to "de". Any other value, including the empty default,
            // switches to "en".
            if (settings.getString("LANG", "").equals("en")) {

                lang = "de";
            } else {

                lang = "en";
            }
            // commit() writes synchronously, so the onCreate that follows the recreate reads the
            // new value.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", lang).commit();
            setLangRecreate(lang);
        } else if (id == R.id.nav_share) {
            session.logoutUser();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sets both the JVM default locale and the base resources' configuration, then recreates the
     * activity so every view is inflated again in the new language.
     */
    public void setLangRecreate(String lang) {

        Configuration config = getBaseContext().getResources().getConfiguration();

        locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        recreate();
    }

    /**
     * Logs the intent and passes it on. getTag ignores intents that are not NDEF-discovered.
     */
    private void handleIntent(Intent intent) {
        Log.d("NFC", "Intent [" + intent + "]");
        getTag(intent);
    }

    /**
     * Enables foreground dispatch while visible, so matching tags come to this activity. It then
     * handles the current intent, which may be the one that launched it with a tag. Replacing that
     * intent with "do_nothing" stops the same tag from being processed again on the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        nfcAdpt.enableForegroundDispatch(this, nfcPendingIntent, intentFiltersArray, null);
        handleIntent(this.getIntent());
        setIntent(new Intent("do_nothing"));
    }

    /**
     * Dispatch is switched off here to pair with enabling it in onResume, because foreground
     * dispatch may only be active while the activity is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        nfcAdpt.disableForegroundDispatch(this);
    }

    /**
     * Only NDEF-discovered intents are handled. The stored intent is then set to "do_nothing", so
     * the handleIntent call in the following onResume has nothing to act on.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.d("Nfc", "New intent");
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            handleIntent(intent);


            Intent i = new Intent();
            i.setAction("do_nothing");
            setIntent(i);
        }
    }

    /**
     * Returns the site rows whose _id equals siteID. The list is empty when no row has that id.
     */
    public ArrayList<Site> getSites(Context context, int siteID) {
        String[] getSiteById = {String.valueOf(siteID)};

        ArrayList<Site> site = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null, "_id = ?", getSiteById, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                site.add(Site.fromCursor(cursor));
            }
            cursor.close();
        }
        return site;
    }

    /**
     * Finds the local NFC rows whose tag reference equals the scanned tag's hex id and, if the
     * tag's site belongs to the session patrol, processes the scan. Processing stamps the row,
     * updates session site and patrol, checks for missing tags on an "end" tag, and then posts or
     * stores the progress.
     */
    private void getTag(Intent intent) {
        if (intent == null) {
            return;
        }

        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            Log.d("Nfc", "Action NDEF Found");
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            byte[] bytes = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            // The tag's hardware id is hex-encoded so it can be compared with the stored
            // nfc_tag_id strings.
            String nfcTagRef = MiscellaneousHelper.ByteArrayToHexString(bytes);
            NdefMessage msg = (NdefMessage) rawMsgs[0];
            // Only the first record of the first message is read, decoded with the platform
            // default charset. The snackbar shows this payload without its first three characters.
            String comment = new String(msg.getRecords()[0].getPayload());

            ArrayList<NFC> nfc = new ArrayList<>();
            // Both lists are filled from the same query before this scan's update. The scanned tag
            // therefore still reads "null" in bigNFC, which is why the missing-tag loop skips it
            // by id.
            ArrayList<NFC> bigNFC = new ArrayList<>();

            Cursor cursor = getContentResolver().query(PatrolProvider.CONTENT_URI_NFC, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    nfc.add(NFC.fromCursor(cursor));
                    bigNFC.add(NFC.fromCursor(cursor));
                }
                cursor.close();
            }
            // Scan time pattern written to checked_time. It differs from the pattern used when
            // copying server progress.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            Date date = new Date();

            // Every row with the scanned reference is processed, so a tag registered on several
            // sites can be handled more than once per scan.
            for (int i = 0; i < nfc.size(); i++) {
                if (nfc.get(i).getNfcTagId().equals(nfcTagRef)) {
                    ArrayList<Site> getsiteLocal = getSites(getApplicationContext(), nfc.get(i).getSiteId());
                    // With no patrol selected, PatrolListActivity is opened with the "EmptyPatrol"
                    // extra and the tag is not recorded.
                    if (session.getPatrolId().equals("")) {
                        Intent patrolListIntent = new Intent(ExpandableDraggableSwipeableExampleActivity.this, PatrolListActivity.class);
                        patrolListIntent.putExtra("EmptyPatrol", "yes");
                        startActivity(patrolListIntent);
                    } else if (getsiteLocal.get(0).getPatrolId() == Integer.parseInt(session.getPatrolId())) {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.container), "Tag captured with Name=(" + nfc.get(i).getNfcTagName() + ") ID=(" + nfcTagRef + ") and Content=(" + comment.substring(3, comment.length()) + ")", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        System.out.println("NFCTAGOBJECT : " + nfc.get(i).toString());
                        nfcTagID = nfc.get(i).getId();

                        System.out.println("NFCTAGID : " + nfcTagID);


                        ContentValues cv = new ContentValues();
                        // Stamps the row as "<time> - <session name>" for this tag on this site.
                        cv.put("checked_time", dateFormat.format(date) + " - " + session.getName());
                        getContentResolver().update(PatrolProvider.CONTENT_URI_NFC, cv, "nfc_tag_id = ? AND site_id = ?", new String[]{nfc.get(i).getNfcTagId(), String.valueOf(getsiteLocal.get(0).getId())});
                        System.out.println();
                        // The scanned tag's site becomes the session site. setPatrolID and the
                        // query after it then set the session patrol id to that site's patrol.
                        session.setSite(String.valueOf(nfc.get(i).getSiteId()));

                        setPatrolID();

                        String[] getSiteById = {String.valueOf(nfc.get(i).getSiteId())};
                        ArrayList<Site> site = new ArrayList<>();
                        Cursor cursorSite = getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null, "_id = ?", getSiteById, null);
                        if (cursorSite != null) {
                            while (cursorSite.moveToNext()) {
                                site.add(Site.fromCursor(cursorSite));
                            }
                            cursorSite.close();
                        }
                        session.setPatrolId(String.valueOf(site.get(0).getPatrolId()));
                        // Sites of the now-current patrol, used to find unscanned tags when an
                        // "end" tag is read.
                        ArrayList<Site> sites = getSitesForEdit();
                        ArrayList<NFC> missingTag = new ArrayList<>();

                        System.out.println("local label : " + nfc.get(i).getNfcTagLabel());
                        // The check runs only for a tag labelled "end", in any case. Every tag of
                        // the patrol's sites whose checked time is still "null" and whose id
                        // differs from the scanned one counts as missing. For example, with tags
                        // A, B and end, if only A was scanned before, scanning end makes B
                        // missing.
                        if (nfc.get(i).getNfcTagLabel().equalsIgnoreCase("end")) {
                            for (int z = 0; z < sites.size(); z++) {
                                for (int a = 0; a < bigNFC.size(); a++) {
                                    if (bigNFC.get(a).getSiteId() == sites.get(z).getId()) {
                                        if (bigNFC.get(a).getCheckedTime().equals("null")) {

                                            System.out.println("I am coming under ");
                                            if (bigNFC.get(a).getId() != nfcTagID) {
                                                missingTag.add(bigNFC.get(a));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (missingTag.size() > 0) {
                            String msgShow = "";
                            // Joins the names with ", ". For missing tags B and C the loop adds
                            // "B, " and the last name completes "B, C". The size check below is
                            // true whenever this block is entered.
                            for (int x = 0; x < missingTag.size()-1; x++) {
                                msgShow += missingTag.get(x).getNfcTagName() + ", ";

                            }
                            if ((missingTag.size()-1) >=0 )
                            {
                                msgShow += missingTag.get(missingTag.size()-1).getNfcTagName();
                            }
                            // Both buttons have empty handlers, so the dialog only informs the
                            // user and the flow continues the same way either way.
                            new AlertDialog.Builder(this)
                                    .setTitle("Missing NFC Tags")
                                    .setMessage("You are missing tags : " + msgShow + ". Do you still wish to finish this patrol ?")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                        else {if (missingTag.size() == 0 && nfc.get(i).getNfcTagLabel().equalsIgnoreCase("end")) {
                            System.out.println("getting the recent changes");
                            new AlertDialog.Builder(this)
                                    .setTitle("Patrol Completed")
                                    .setMessage("You have successfully completed this Patrol.")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();


                        }
                        }
                        // When connected, activityPostRequest sends nfcTagID right away. Otherwise
                        // a progress row with scan type 0 and the current patrol id is inserted.
                        // That id must be numeric text for parseInt.
                        if (merlinsBeard.isConnected()) {
                            new activityPostRequest().execute();
                        } else {
                            PatrolProgress patrolProgress = new PatrolProgress();
                            patrolProgress.setTagId(nfcTagID);
                            patrolProgress.setScanType(0);
                            patrolProgress.setCurrent_patrol_id(Integer.parseInt(session.getCurrentPatrolId()));
                            getContentResolver().insert(PatrolProvider.CONTENT_URI_PROGRESS, patrolProgress.getContentValues());
                        }
                        System.out.println("Site Action : " + session.getSite() + " Local Tags : " + nfc.get(i).getNfcTagName());
                        // Reloads the list so the new checked time is shown.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .remove(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER))
                                .add(new ExampleExpandableDataProviderFragment(), FRAGMENT_TAG_DATA_PROVIDER)
                                .commit();

                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, new ExpandableDraggableSwipeableExampleFragment(), FRAGMENT_LIST_VIEW)
                                .commit();
                    }
                }
            }

        }
    }

    /**
     * Sets the session patrol id to the patrol of the session site. If several rows were returned
     * the last would win, and if none match the patrol id stays unchanged.
     */
    public void setPatrolID() //Since we are getting the patrol id from site
    {
        String[] getSiteById = {session.getSite()};
        Cursor cursor = getContentResolver().query(PatrolProvider.CONTENT_URI_SITE, null, "_id = ?", getSiteById, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                session.setPatrolId(String.valueOf(Site.fromCursor(cursor).getPatrolId()));
            }
            cursor.close();
        }
    }

    /**
     * Builds the add-site dialog and fills the spinner with the customer's clients as "First Last
     * (Company)". Save copies the text fields into fields, shows the progress dialog and starts
     * postSite. The local alertDialog here is separate from the field used for errors.
     */
    public void showPickerDialogForSite(View view) {
        View viewInlfate = LayoutInflater.from(ExpandableDraggableSwipeableExampleActivity.this).inflate(R.layout.site_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ExpandableDraggableSwipeableExampleActivity.this);
        siteName = (EditText) viewInlfate.findViewById(R.id.siteName);
        description = (EditText) viewInlfate.findViewById(R.id.description);

        builder.setView(viewInlfate)
                .setTitle(R.string.new_site_title)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        name = siteName.getText().toString();
                        siteDescription = description.getText().toString();
                        progressDialog = new ProgressDialog(ExpandableDraggableSwipeableExampleActivity.this);
                        progressDialog.setMessage("Sending to Server...");
                        progressDialog.show();

                        callPostSite();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.setTitle("Add New Site");
        AlertDialog alertDialog = builder.create();
        Spinner spinner = (Spinner) viewInlfate.findViewById(R.id.spinner2);
        String[] getCustomer = {""};
        System.out.println("customer ID value : " + session.getCustomerId());
        // The customer id is passed as text because content-provider selection arguments are
        // strings.
        getCustomer[0] = String.valueOf(session.getCustomerId());

        clients = new ArrayList<>();
        Cursor cursor = getContentResolver().query(PatrolProvider.CONTENT_URI_CLIENT, null, "customer_id = ?", getCustomer, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                clients.add(Client.fromCursor(cursor));
            }
            cursor.close();
        }


        List<String> arraySpinner = new ArrayList<>();

        for (Client client : clients) {
            arraySpinner.add(client.getFirstName() + " " + client.getLastName() + " (" + client.getCompanyName() + ")");
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ExpandableDraggableSwipeableExampleActivity.this, android.R.layout.simple_spinner_item, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new OnSpinnerItemClicked());
        alertDialog.show();
        // Taps outside the dialog do not dismiss it. Only Save or Cancel close it.
        alertDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Records the index of the chosen client for postSite to read later.
     */
    public class OnSpinnerItemClicked implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
            spinnerPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    public void callPostSite() {
        new postSite().execute();
    }

    /**
     * Posts the new site as JSON, parses the server's reply into a Site and inserts it into the
     * local provider. It returns "error" on any failure, or otherwise a JSON string wrapping the
     * reply.
     */
    public class postSite extends AsyncTask<Void, Void, String> {
        @Override

        protected String doInBackground(Void... params) {
            // Runs before any network call, so an empty client list never reaches the server.
            if (spinnerPosition >= clients.size()) return "error";
            JSONObject js = new JSONObject();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = new Date();
            try {
                js.put("active", "true");
                js.put("dateCreated", dateFormat.format(date));
                js.put("dateModified", dateFormat.format(date));
                js.put("siteDescription", siteDescription);
                js.put("siteName", name);

                JSONObject client = new JSONObject();
                client.put("id", clients.get(spinnerPosition).getId());
                js.put("client", client);
                JSONObject patrol = new JSONObject();
                // The patrol id is chosen by the same mode rule as getSites(). In any other mode
                // the patrol object is sent empty.
                if (session.getOpenSitesFor().equals("Edit")) {
                    patrol.put("id", session.getPatrolIdForEdit());
                } else if (session.getOpenSitesFor().equals("Ok")) {
                    patrol.put("id", session.getPatrolId());
                }
                js.put("patrol", patrol);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String data = js.toString();

            String text = "";

            // Send data
            try {

                URL url = new URL("https://patrol.example/api/genericsite");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestProperty("Cookie", session.getKeyCookies());

                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");

                OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                JSONObject jsonResponse = new JSONObject();
                InputStream response;
                // Error responses are read like success responses. A body that is not the expected
                // site JSON fails in the inner try.
                if (conn.getResponseCode() >= 400) {

                    response = conn.getErrorStream();
                    if (response == null) response = conn.getInputStream();

                } else {
                    response = conn.getInputStream();

                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(response));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    text = text + line;
                }
                reader.close();

                // Any exception while parsing the reply or inserting the site, such as a missing
                // id or nested object, shows a toast on the UI thread and returns "error" without
                // inserting anything.
                try {
                    jsonResponse = new JSONObject(text);
                    Site site = new Site();
                    site.setId(Integer.parseInt(jsonResponse.optString("id")));
                    site.setDateCreated(jsonResponse.optString("dateCreated"));
                    site.setDateModified(jsonResponse.optString("dateModified"));
                    site.setActive(jsonResponse.optString("active"));
                    site.setSiteName(jsonResponse.optString("siteName"));
                    site.setSiteDescription(jsonResponse.optString("siteDescription"));
                    site.setPatrolId(Integer.parseInt(jsonResponse.getJSONObject("patrol").optString("id")));
                    site.setClientId(Integer.parseInt(jsonResponse.getJSONObject("client").optString("id")));
                    getContentResolver().insert(PatrolProvider.CONTENT_URI_SITE, site.getContentValues());
                } catch (Exception e) {
                    text = "error";
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error submitting Site",Toast.LENGTH_LONG).show();
                        }
                    });
                    return text;
                }
                System.out.println("Activity Post Response : " + text);
                // Bundles the body, status message, length and content type into one JSON string.
                // onPostExecute only compares it with "error" and logs it.
                jsonResponse.put("Content", text);
                jsonResponse.put("Message", conn.getResponseMessage());
                jsonResponse.put("Length", conn.getContentLength());
                jsonResponse.put("Type", conn.getContentType());

                return jsonResponse.toString();
            } catch (IOException | JSONException e) {
                return "error";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is always dismissed. On "error" the shared alertDialog is reused
            // with an error message. The list is rebuilt in both cases.
            progressDialog.dismiss();
            if (result.equals("error")) {

                alertDialog.setTitle("Error");
                alertDialog.setMessage("There was an error while submitting Tag to Server. Try using another Tag.");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialog.show();
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER))
                    .add(new ExampleExpandableDataProviderFragment(), FRAGMENT_TAG_DATA_PROVIDER)
                    .commit();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new ExpandableDraggableSwipeableExampleFragment(), FRAGMENT_LIST_VIEW)
                    .commit();
            Log.i("Testing POST location", "POST\n" + result);
        }
    }

    /**
     * Loads every patrol row from the provider without a filter. A null cursor gives an empty
     * list.
     */
    public static ArrayList<Patrol> getPatrols(Context context) {

        ArrayList<Patrol> patrols = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(PatrolProvider.CONTENT_URI_PATROL, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                patrols.add(Patrol.fromCursor(cursor));
            }
            cursor.close();
        }
        System.out.println("value of local patrols : " + patrols);
        return patrols;
    }

    /**
     * Posts the scanned tag's id and the current patrol id as guard-patrol progress. The reply or
     * exception text is only logged.
     */
    public class activityPostRequest extends AsyncTask<Void, Void, String> {
        @Override

        protected String doInBackground(Void... params) {
            System.out.println("Posting Guard Patrol Progress in the function");
            JSONObject js = new JSONObject();
            try {


                JSONObject nfcTag = new JSONObject();
                System.out.println("NFCTAGIDINPOST" + nfcTagID);
                // Reads the outer field when the task runs, so it sends whatever nfcTagID holds at
                // that moment.
                nfcTag.put("id", nfcTagID);
                js.put("nfcTag", nfcTag);
                JSONObject cp = new JSONObject();
                cp.put("id", session.getCurrentPatrolId());
                js.put("currentPatrols", cp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = js.toString();
            System.out.println("Activity request object : " + js.toString());
            String text = "";

            // Send data
            try {

                // Uses the same cookie header, JSON content type and error-stream fallback as
                // postSite.
                URL url = new URL("https://patrol.example/api/guardpatrolprogress");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestProperty("Cookie", session.getKeyCookies());

                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");

                OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                JSONObject jsonResponse = new JSONObject();
                InputStream response;
                if (conn.getResponseCode() >= 400) {

                    response = conn.getErrorStream();
                    if (response == null) response = conn.getInputStream();

                } else {
                    response = conn.getInputStream();

                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(response));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    text = text + line;
                }
                reader.close();

                System.out.println("Activity Post Response : " + text);
                jsonResponse.put("Content", text);
                jsonResponse.put("Message", conn.getResponseMessage());
                jsonResponse.put("Length", conn.getContentLength());
                jsonResponse.put("Type", conn.getContentType());

                return jsonResponse.toString();
            } catch (IOException | JSONException e) {
                // On IO or JSON failure the exception's text is returned and only logged in
                // onPostExecute.
                return e.toString();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Testing POST Activity", "POST\n" + result);
        }
    }


}

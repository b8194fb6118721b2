/*
 * Keeps the session as key-value pairs in one private SharedPreferences file: login and role
 * flags, contact details, the selected patrol, site and customer, the message group, the server
 * cookie and the directory of the stored profile picture. Each setter writes one key through the
 * shared editor and commits at once. Each getter reads the same key back with a default of "" or
 * false, so a key never set, or removed by logoutUser, reads as empty or false. Every instance
 * opens the same file name, so values written through one instance are seen through another.
 * logoutUser wipes all keys and returns to LoginActivity.
 */
package com.zalvelin.gruppe.patrol.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalvelin.gruppe.patrol.LoginActivity;

public class SessionManager {


    // Shared Preferences
    SharedPreferences pref;
    /**
     * One editor is created in the constructor and reused by every setter; because each setter
     * commits right after its single put, no edits stay pending between calls.
     */
    SharedPreferences.Editor editor;
    /**
     * Used to open the preferences and, in logoutUser, to start the login screen; that intent
     * carries FLAG_ACTIVITY_NEW_TASK, so this need not be an Activity.
     */
    Context _context;
    /**
     * Only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static String TAG = SessionManager.class.getSimpleName();
    // Sharedpref file name
    private static final String PREF_NAME = "AndroidHiveLogin";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    /**
     * Three independent role flags: each setter touches only its own key, so any combination can
     * be stored, and each reads false until set.
     */
    private static final String IS_NOT_GUARD = "isNotGuard";
    private static final String IS_ADMIN = "isAdmin";
    private static final String IS_SUPERVISOR = "isSupervisor";
    /**
     * Whole cookie string sent back as the Cookie header by each sync GET request; setKeyCookies
     * replaces it rather than merging several cookies.
     */
    private static final String KEY_COOKIES = "cookies";
    // Email address
    private static final String KEY_EMAIL = "email";
    // Phone number
    private static final String KEY_PHONE = "phone";
    // Address
    private static final String KEY_ADDRESS = "address";
    // Patrol ID
    private static final String KEY_PATROL_ID = "patrol_id";
    // Customer ID
    private static final String KEY_CUSTOMER_ID = "customer_id";
    // Site ID
    private static final String KEY_SITE = "site_id";
    // Open sites
    private static final String OPEN_SITES_FOR = "openSitesFor";
    private static final String OPEN_SITES_FOR_CURRENT = "openSitesForCurrent";
    // User name
    private static final String KEY_NAME = "name";
    // Message group
    private static final String MESSAGE_GROUP = "message_group";
    //Patrol ID For Edit
    private static final String PATROL_ID_FOR_EDIT = "patrolIDForEdit";
    /**
     * Identifiers are stored as strings even when numeric, e.g. a patrol id of 12 is kept as "12",
     * and read back as "" when unset.
     */
    private static final String GUARD_ID = "guard_id";
    private static final String CURRENT_PATROL_ID = "current_patrol_id";
    /**
     * Holds the directory the profile picture was saved into, or "" when saving produced nothing.
     */
    private static final String PATH = "path";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;

        // getSharedPreferences returns one shared object per name within a process, so edits made
        // through another SessionManager are visible here without reloading.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void setLogin(boolean isLoggedIn) {
        // isLoggedIn reads this flag with default false, so a fresh install counts as logged out.
        // The commit below, like the one in every setter, writes synchronously on the calling
        // thread, and its boolean result is dropped.
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);

        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    /**
     * Store whether the user is not a guard
     */
    public void setIsNotGuard(boolean isNotGuard) {
        editor.putBoolean(IS_NOT_GUARD, isNotGuard);

        // commit changes
        editor.commit();

        Log.d(TAG, "Is not Guard modified!");
    }

    public void setIsAdmin(boolean isAdmin) {
        editor.putBoolean(IS_ADMIN, isAdmin);

        // commit changes
        editor.commit();

        Log.d(TAG, "IsAdmin modified!");
    }
    public void setIsSupervisor(boolean isSupervisor) {
        editor.putBoolean(IS_SUPERVISOR, isSupervisor);

        // commit changes
        editor.commit();

        Log.d(TAG, "IsSupervisor modified!");
    }

    public void setAddress(String address) {
        editor.putString(KEY_ADDRESS, address);

        // commit changes
        editor.commit();

        Log.d(TAG, "User address modified!");
    }

    public void setOpenSitesFor(String openSites) {
        editor.putString(OPEN_SITES_FOR, openSites);

        // commit changes
        editor.commit();

        Log.d(TAG, "openSitesFor modified!");
    }

    public void setOpenSitesForCurrent(String openSitesCurrent) {
        editor.putString(OPEN_SITES_FOR_CURRENT, openSitesCurrent);

        // commit changes
        editor.commit();

        Log.d(TAG, "openSitesForCurrent modified!");
    }

    public void setCustomerId(String customerId) {
        editor.putString(KEY_CUSTOMER_ID, customerId);

        // commit changes
        editor.commit();

        Log.d(TAG, "customer ID modified!");
    }

    public void setPhone(String phone) {
        editor.putString(KEY_PHONE, phone);

        // commit changes
        editor.commit();

        Log.d(TAG, "User phone modified!");
    }

    public void setSite(String site) {
        editor.putString(KEY_SITE, site);

        // commit changes
        editor.commit();

        Log.d(TAG, "User site modified!");
    }

    public void setName(String name) {
        editor.putString(KEY_NAME, name);

        // commit changes
        editor.commit();

        Log.d(TAG, "User name modified!");
    }



    public void setEmail(String email) {
        editor.putString(KEY_EMAIL, email);

        // commit changes
        editor.commit();

        Log.d(TAG, "User email modified!");
    }

    public void setPath(String path) {
        editor.putString(PATH, path);

        // commit changes
        editor.commit();

        Log.d(TAG, "Path modified!");
    }

    public void setGuardId(String guardId) {
        editor.putString(GUARD_ID, guardId);

        // commit changes
        editor.commit();

        Log.d(TAG, "Guard ID modified!");
    }

    public void setCurrentPatrolId(String currentPatrolId) {
        editor.putString(CURRENT_PATROL_ID, currentPatrolId);

        // commit changes
        editor.commit();

        Log.d(TAG, "Current Patrol ID modified!");
    }

    /**
     * Passing null to a string setter removes the key in SharedPreferences, so it reads back as ""
     * here, never null.
     */
    public String getCurrentPatrolId() {
        return pref.getString(CURRENT_PATROL_ID, "");
    }

    public String getGuardId() {
        return pref.getString(GUARD_ID, "");
    }

    public String getSite() {
        return pref.getString(KEY_SITE, "");
    }

    public String getOpenSitesFor() {
        return pref.getString(OPEN_SITES_FOR, "");
    }
    public String getOpenSitesForCurrent() {
        return pref.getString(OPEN_SITES_FOR_CURRENT, "");
    }

    public String getAddress() {
        return pref.getString(KEY_ADDRESS, "");
    }
    public String getPath() {
        return pref.getString(PATH, "");
    }

    public String getPhone() {
        return pref.getString(KEY_PHONE, "");
    }

    public String getName() {
        return pref.getString(KEY_NAME, "");
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public String getPatrolId() {
        return pref.getString(KEY_PATROL_ID, "");
    }

    public String getPatrolIdForEdit() {
        return pref.getString(PATROL_ID_FOR_EDIT, "");
    }

    public String getCustomerId() {
        return pref.getString(KEY_CUSTOMER_ID, "");
    }

    public void setPatrolId(String patrolId) {
        editor.putString(KEY_PATROL_ID, patrolId);

        // commit changes
        editor.commit();

        Log.d(TAG, "User PatrolId modified!");
    }

    public String getMessageGroup() {
        return pref.getString(MESSAGE_GROUP, "");
    }

    public void setMessageGroup(String messageGroup) {
        editor.putString(MESSAGE_GROUP, messageGroup);

        // commit changes
        editor.commit();

        Log.d(TAG, "Message Group modified!");
    }


    public void setPatrolIdForEdit(String patrolIdForEdit) {
        editor.putString(PATROL_ID_FOR_EDIT, patrolIdForEdit);

        // commit changes
        editor.commit();

        Log.d(TAG, "User PatrolIdForEdit modified!");
    }

    /**
     * Defaults to false, so after logoutUser clears everything this reports logged out.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

    public boolean isNotGuard() {
        return pref.getBoolean(IS_NOT_GUARD, false);
    }
    public boolean isAdmin() {
        return pref.getBoolean(IS_ADMIN, false);
    }
    public boolean isSupervisor() {
        return pref.getBoolean(IS_SUPERVISOR, false);
    }

    public void setKeyCookies(String cookie) {
        editor.putString(KEY_COOKIES, cookie);

        // commit changes
        editor.commit();

        Log.d(TAG, "User cookies modified!");
    }

    /**
     * Clear session details
     */
    public void logoutUser() {

        // Clearing all data from Shared Preferences
        editor.clear();
        // With the clear just before it, this commit removes every key in the file, not only the
        // login flag: cookies, ids, role flags and the picture path all revert to their defaults
        // on the next read.
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting Login Activity
        _context.startActivity(i);
    }

    /**
     * Read by each sync request for its Cookie header; "" before the first setKeyCookies or after
     * logout.
     */
    public String getKeyCookies() {
        return pref.getString(KEY_COOKIES, "");
    }

}

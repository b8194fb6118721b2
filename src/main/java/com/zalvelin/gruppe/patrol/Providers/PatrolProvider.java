/*
 * Exposes a set of SQLite tables through Android's ContentResolver, so other code reads and
 * changes rows by content URI rather than by holding a database handle. A static UriMatcher turns
 * each incoming URI into an integer code: one code stands for a whole table, and another stands
 * for a single row addressed by a trailing number. query, insert, delete and update each switch on
 * that code to pick the table and, for single-row codes, to add an id condition. All four share
 * the one DBHelper built in onCreate. Any URI the matcher does not know ends in
 * IllegalArgumentException.
 */
package com.zalvelin.gruppe.patrol.Providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvelin.gruppe.patrol.helpers.DBHelper;

/**
 * Table names and key columns are written as string literals inside each method, so renaming a
 * table or a key column means editing the matching case in query, insert, delete and update
 * together.
 */
public class PatrolProvider  extends  ContentProvider{





    /**
     * The one helper that every operation asks for a database handle. onCreate sets it when the
     * framework starts the provider, and the methods below use it without a null check.
     */
    private DBHelper database;



    /**
     * Every CONTENT_URI constant and every pattern in sURIMatcher is built from this one string,
     * so changing it changes all of them at once. It has to equal the authority the provider is
     * registered under, or ContentResolver will not route these URIs here.
     */
    private static final String AUTHORITY="com.zalvelin.gruppe.patrol.providers.patrolproviders";




    /**
     * Each BASE_PATH is a single path segment naming one resource. The matcher patterns, the
     * public CONTENT_URI, and the relative URI that insert returns are all built from it.
     */
    private static final String BASE_PATH_MESSAGEGROUPS ="messagegroups";

    public static final Uri CONTENT_URI_MESSAGEGROUPS = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_MESSAGEGROUPS);

    private static final String BASE_PATH_MESSAGEITEMS ="messageitems";

    public static final Uri CONTENT_URI_MESSAGEITEMS = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_MESSAGEITEMS);

    private static final String BASE_PATH_PATROL ="patrols";

    public static final Uri CONTENT_URI_PATROL = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_PATROL);

    private static final String BASE_PATH_ACTION ="actions";

    public static final Uri CONTENT_URI_ACTION = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_ACTION);

    private static final String BASE_PATH_DESCRIPTION ="descriptions";

    public static final Uri CONTENT_URI_DESCRIPTION = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_DESCRIPTION);

    private static final String BASE_PATH_PROGRESS ="progresses";

    public static final Uri CONTENT_URI_PROGRESS = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_PROGRESS);

    private static final String BASE_PATH_IMAGE ="images";

    /**
     * The table behind this path is also named images, while most other resources map to a
     * singular table name such as site or patrol.
     */
    public static final Uri CONTENT_URI_IMAGE = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_IMAGE);



    private static final String BASE_PATH_SITE ="sites";

    public static final Uri CONTENT_URI_SITE = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_SITE);

    private static final String BASE_PATH_NFCTAG ="nfctags";

    /**
     * The path is nfctags, and the constant name uses NFC, but the table it reaches in every
     * method is nfctag.
     */
    public static final Uri CONTENT_URI_NFC = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_NFCTAG);

    private static final String BASE_PATH_INCIDENT ="incidents";

    public static final Uri CONTENT_URI_INCIDENT = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_INCIDENT);

    private static final String BASE_PATH_USER ="users";

    public static final Uri CONTENT_URI_USER = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_USER);

    private static final String BASE_PATH_USERPROFILE ="userprofiles";

    /**
     * This path leads to the table user_profile, with an underscore the path itself does not have.
     */
    public static final Uri CONTENT_URI_USERPROFILE = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_USERPROFILE);


    private static final String BASE_PATH_CLIENT ="clients";

    public static final Uri CONTENT_URI_CLIENT = Uri.parse("content://" + AUTHORITY +"/" +BASE_PATH_CLIENT);
    /**
     * These are the codes sURIMatcher hands back. Each resource has a pair: the plural code covers
     * the whole table and the _ID code covers one row. The values only need to be distinct from
     * each other and from UriMatcher.NO_MATCH, which is -1.
     */
    private static final int PATROLS = 10;
    private static final int PATROL_ID = 20;
    private static final int SITES = 30;
    private static final int SITE_ID = 40;
    private static final int NFCTAGS = 50;
    private static final int NFCTAG_ID = 60;
    private static final int INCIDENTS = 70;
    private static final int INCIDENT_ID = 80;
    private static final int USERS = 90;
    private static final int USER_ID = 100;
    private static final int USERPROFILES = 110;
    private static final int USERPROFILE_ID = 120;
    private static final int IMAGES = 130;
    private static final int IMAGE_ID = 140;
    private static final int PROGRESSES = 150;
    private static final int PROGRESS_ID = 160;
    private static final int CLIENTS = 170;
    private static final int CLIENT_ID = 180;
    private static final int ACTIONS=190;
    private static final int ACTION_ID=200;
    private static final int DESCRIPTIONS=210;
    private static final int DESCRIPTION_ID=220;
    private static final int MESSAGEGROUPS = 230;
    private static final int MESSAGEGROUP_ID = 240;
    private static final int MESSAGEITEMS = 250;
    private static final int MESSAGEITEM_ID = 260;

    /**
     * The root is built with NO_MATCH, so any URI that no pattern below covers comes back as -1
     * and reaches the default branch of each switch.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_PATROL, PATROLS);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_PATROL + "/#", PATROL_ID);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_SITE,SITES);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_SITE + "/#",SITE_ID);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_NFCTAG,NFCTAGS);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_NFCTAG + "/#",NFCTAG_ID);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_INCIDENT,INCIDENTS);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_INCIDENT + "/#",INCIDENT_ID);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_IMAGE,IMAGES);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_IMAGE + "/#",IMAGE_ID);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_USER,USERS);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_USER + "/#",USER_ID);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_USERPROFILE,USERPROFILES);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_USERPROFILE + "/#",USERPROFILE_ID);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_PROGRESS,PROGRESSES);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_PROGRESS + "/#",PROGRESS_ID);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_CLIENT,CLIENTS);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_CLIENT + "/#",CLIENT_ID);

        // This pair is registered ID first. UriMatcher stores patterns segment by segment, so
        // "actions" and "actions/#" still receive their own codes whichever is added first.
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_ACTION + "/#",ACTION_ID);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_ACTION,ACTIONS);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_DESCRIPTION,DESCRIPTIONS);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_DESCRIPTION + "/#",DESCRIPTION_ID);

        // The message paths use no underscore, but the tables they map to below are message_group
        // and message_item.
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_MESSAGEGROUPS,MESSAGEGROUPS);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_MESSAGEGROUPS + "/#",MESSAGEGROUP_ID);

        sURIMatcher.addURI(AUTHORITY,BASE_PATH_MESSAGEITEMS,MESSAGEITEMS);
        sURIMatcher.addURI(AUTHORITY,BASE_PATH_MESSAGEITEMS + "/#",MESSAGEITEM_ID);
    }

    /**
     * These are MIME strings built on the framework's cursor base types. For example, this one is
     * vnd.android.cursor.dir/sites for a list of sites, and the item form is
     * vnd.android.cursor.item/site for one row.
     */
    public static final String CONTENT_TYPE_SITE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/sites";

    public static final String CONTENT_ITEM_TYPE_SITE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/site";
    public static final String CONTENT_TYPE_USERPROFILE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/userprofiles";

    public static final String CONTENT_ITEM_TYPE_USERPROFILE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/userprofile";
    public static final String CONTENT_TYPE_MESSAGEGROUP = ContentResolver.CURSOR_DIR_BASE_TYPE + "/messagegroups";

    public static final String CONTENT_ITEM_TYPE_MESSAGEGROUP = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/messagegroup";

    public static final String CONTENT_TYPE_MESSAGEITEM = ContentResolver.CURSOR_DIR_BASE_TYPE + "/messageitems";

    public static final String CONTENT_ITEM_TYPE_MESSAGEITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/messageitem";
    public static final String CONTENT_TYPE_PATROL = ContentResolver.CURSOR_DIR_BASE_TYPE + "/patrols";

    public static final String CONTENT_ITEM_TYPE_PATROL = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/patrol";

    public static final String CONTENT_TYPE_ACTION = ContentResolver.CURSOR_DIR_BASE_TYPE + "/actions";

    public static final String CONTENT_ITEM_TYPE_ACTION = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/action";

    public static final String CONTENT_TYPE_DESCRIPTION = ContentResolver.CURSOR_DIR_BASE_TYPE + "/descriptions";

    public static final String CONTENT_ITEM_TYPE_DESCRIPTION = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/description";

    public static final String CONTENT_TYPE_PROGRESS = ContentResolver.CURSOR_DIR_BASE_TYPE + "/progresses";

    public static final String CONTENT_ITEM_TYPE_PROGRESS = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/progress";
    public static final String CONTENT_TYPE_IMAGE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/images";

    public static final String CONTENT_ITEM_TYPE_IMAGE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/image";

    public static final String CONTENT_TYPE_NFC = ContentResolver.CURSOR_DIR_BASE_TYPE + "/nfctags";

    public static final String CONTENT_ITEM_TYPE_NFC = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/nfctag";
    public static final String CONTENT_TYPE_INCIDENT = ContentResolver.CURSOR_DIR_BASE_TYPE + "/incidents";

    public static final String CONTENT_ITEM_TYPE_INCIDENT = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/incident";
    public static final String CONTENT_TYPE_USER = ContentResolver.CURSOR_DIR_BASE_TYPE + "/users";

    public static final String CONTENT_ITEM_TYPE_USER = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/user";
    public static final String CONTENT_TYPE_CLIENT = ContentResolver.CURSOR_DIR_BASE_TYPE + "/clients";

    public static final String CONTENT_ITEM_TYPE_CLIENT = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/client";


    /**
     * Only constructs the DBHelper from the provider's context. The database handle itself is
     * requested by each operation through getWritableDatabase at the time it runs.
     */
    @Override
    public boolean onCreate() {
        database = new DBHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        // A new builder on each call, so the table and WHERE fragment chosen for one query never
        // carry into the next.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        int uriType = sURIMatcher.match(uri);
        switch (uriType) {
            // Collection codes set only the table. The caller's selection alone then decides which
            // rows come back, and a null selection returns the whole table.
            case PATROLS:
                queryBuilder.setTables("patrol");
                break;
            // The patrol and site tables are keyed by a column named _id; every other table in
            // this provider is keyed by id. The single-row cases in delete and update follow the
            // same split.
            case PATROL_ID:
                queryBuilder.setTables("patrol");
                // adding the ID to the original query
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                break;
            case SITES:
                queryBuilder.setTables("site");
                break;
            case SITE_ID:
                queryBuilder.setTables("site");
                // adding the ID to the original query
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                break;
            case NFCTAGS:
                queryBuilder.setTables("nfctag");
                break;
            // From this case on, the key column is id. For example, nfctags/9 adds id=9 to the
            // nfctag query.
            case NFCTAG_ID:
                queryBuilder.setTables("nfctag");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            case INCIDENTS:
                queryBuilder.setTables("incident");
                break;
            // For example, incidents/15 reads the incident table restricted to id=15, further
            // narrowed by any caller selection.
            case INCIDENT_ID:
                queryBuilder.setTables("incident");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            case USERS:
                queryBuilder.setTables("user");
                break;
            case USER_ID:
                queryBuilder.setTables("user");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            case USERPROFILES:
                queryBuilder.setTables("user_profile");
                break;
            // The single-row form of the user profile URI also lands on table user_profile and is
            // keyed by id.
            case USERPROFILE_ID:
                queryBuilder.setTables("user_profile");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            case IMAGES:
                queryBuilder.setTables("images");
                break;
            // Image rows are read from the images table, using the same table name as the list
            // case above it.
            case IMAGE_ID:
                queryBuilder.setTables("images");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            case PROGRESSES:
                queryBuilder.setTables("progress");
                break;
            case PROGRESS_ID:
                queryBuilder.setTables("progress");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            case ACTIONS:
                queryBuilder.setTables("action");
                break;

            case ACTION_ID:
                queryBuilder.setTables("action");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            case DESCRIPTIONS:
                queryBuilder.setTables("description");
                break;
            case DESCRIPTION_ID:
                queryBuilder.setTables("description");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            case CLIENTS:
                queryBuilder.setTables("client");
                break;
            case CLIENT_ID:
                queryBuilder.setTables("client");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            // Both message group codes read table message_group. A row URI such as messagegroups/4
            // is restricted to id=4.
            case MESSAGEGROUPS:
                queryBuilder.setTables("message_group");
                break;
            case MESSAGEGROUP_ID:
                queryBuilder.setTables("message_group");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            case MESSAGEITEMS:
                queryBuilder.setTables("message_item");
                break;
            case MESSAGEITEM_ID:
                queryBuilder.setTables("message_item");
                // adding the ID to the original query
                queryBuilder.appendWhere("id" + "=" + uri.getLastPathSegment());
                break;
            // This is reached for NO_MATCH and for any code without a case here. The exception
            // message carries the full URI that was passed in.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // A writable handle is used for reads as well. Every operation in this class obtains its
        // handle the same way from the shared helper.
        SQLiteDatabase db = database.getWritableDatabase();
        // groupBy and having are passed as null. A null projection selects all columns, and a null
        // sortOrder leaves row order to SQLite.
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);


        // The caller owns the returned cursor and closes it. Until then it stays registered for
        // change notifications on the URI it was queried with, so inserts, deletes and updates
        // that notify that URI make it refresh.
        return cursor;
    }

    /**
     * Only collection codes have a case here, so a single-row URI such as patrols/4 falls to
     * default and throws. The ContentValues go straight to SQLiteDatabase.insert with a null
     * nullColumnHack. That call returns -1 when the insert fails, for example when values is
     * empty.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = sURIMatcher.match(uri);

        SQLiteDatabase sqlDB = database.getWritableDatabase();
        // Holds the row id from SQLiteDatabase.insert, including -1 on failure. It is passed into
        // the returned URI as it is.
        long id = 0;
        // base path of the returned relative uri
        String path;
        // Each case pairs a table with the base path used to build the returned URI. Adding a
        // resource means adding both halves here.
        switch (uriType) {
            case PATROLS:
                id = sqlDB.insert("patrol", null, values);
                path = BASE_PATH_PATROL;
                break;
            case SITES:
                id = sqlDB.insert("site", null, values);
                path = BASE_PATH_SITE;
                break;
            // User profiles are inserted into table user_profile, and the returned path is
            // userprofiles.
            case USERPROFILES:
                id = sqlDB.insert("user_profile", null, values);
                path = BASE_PATH_USERPROFILE;
                break;
            case INCIDENTS:
                id = sqlDB.insert("incident", null, values);
                path = BASE_PATH_INCIDENT;
                break;
            // The table name is images here as well, matching query, delete and update.
            case IMAGES:
                id = sqlDB.insert("images", null, values);
                path = BASE_PATH_IMAGE;
                break;
            case USERS:
                id = sqlDB.insert("user", null, values);
                path = BASE_PATH_USER;
                break;
            case NFCTAGS:
                id = sqlDB.insert("nfctag", null, values);
                path = BASE_PATH_NFCTAG;
                break;
            case PROGRESSES:
                id = sqlDB.insert("progress", null, values);
                path = BASE_PATH_PROGRESS;
                break;
            case CLIENTS:
                id = sqlDB.insert("client", null, values);
                path = BASE_PATH_CLIENT;
                break;
            case DESCRIPTIONS:
                id = sqlDB.insert("description", null, values);
                path = BASE_PATH_DESCRIPTION;
                break;

            case ACTIONS:
                id = sqlDB.insert("action", null, values);
                path = BASE_PATH_ACTION;
                break;

            // Message groups and items are written to message_group and message_item. The returned
            // URI keeps the path form, so the result reads messagegroups/id.
            case MESSAGEGROUPS:
                id = sqlDB.insert("message_group", null, values);
                path = BASE_PATH_MESSAGEGROUPS;
                break;
            case MESSAGEITEMS:
                id = sqlDB.insert("message_item", null, values);
                path = BASE_PATH_MESSAGEITEMS;
                break;
            // This default also catches every single-row code, because insert only accepts
            // collection URIs.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Notification goes to the collection URI that was inserted into, so cursors from query on
        // that same URI are told to reload.
        getContext().getContentResolver().notifyChange(uri, null);

        // Builds a relative URI from the base path and the new id. For example, path patrols and
        // id 42 give patrols/42, with no scheme or authority, so it is not the same URI as
        // CONTENT_URI_PATROL followed by /42.
        return Uri.parse(path + "/" + id);
    }

    /**
     * For a collection code, the caller's selection and args go to SQLiteDatabase.delete
     * unchanged, and a null selection removes every row of that table. For a single-row code, the
     * last path segment becomes the key condition, and any caller selection is appended after it
     * with " and ". Returns the count SQLite reports.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = database.getWritableDatabase();
        int rowsDeleted = 0;
        switch (uriType) {
            case PATROLS:
                rowsDeleted = sqlDB.delete("patrol", selection,
                        selectionArgs);
                break;
            // Example: patrols/8 with no selection deletes where _id=8, with null args. With
            // selection "done=?" and args {"1"}, the clause becomes _id=8 and done=? with those
            // args.
            case PATROL_ID:
                // id is declared here, in the first single-row case. Java scopes it to the whole
                // switch block, so each later _ID case assigns it again instead of declaring its
                // own.
                String id = uri.getLastPathSegment();
                // When the selection is empty, any selectionArgs the caller passed are dropped,
                // since the clause built from the id alone has no placeholders.
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("patrol",
                            "_id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("patrol",
                            "_id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case SITES:
                rowsDeleted = sqlDB.delete("site", selection,
                        selectionArgs);
                break;
            // Like PATROL_ID, the site row is matched on _id rather than id.
            case SITE_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("site",
                            "_id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("site",
                            "_id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case NFCTAGS:
                rowsDeleted = sqlDB.delete("nfctag", selection,
                        selectionArgs);
                break;
            // nfctag rows are matched on id. For example, nfctags/6 with no selection deletes
            // where id=6.
            case NFCTAG_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("nfctag",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("nfctag",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case INCIDENTS:

                // With a null selection, this clears the whole incident table and returns the
                // number of rows it held.
                rowsDeleted = sqlDB.delete("incident", selection,
                        selectionArgs);
                // Prints the count to standard output with no separator, so three deleted rows
                // print as Deleting Incidents3.
                System.out.println("Deleting Incidents"+rowsDeleted);
                break;
            case INCIDENT_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("incident",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("incident",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                // Printed for both branches of the single incident delete. It shows 0 when the id
                // matched no row or the extra selection filtered it out.
                System.out.println("Deleting Incident"+rowsDeleted);
                break;
            case USERS:
                rowsDeleted = sqlDB.delete("user", selection,
                        selectionArgs);
                break;
            case USER_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("user",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("user",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            // This removes rows from user_profile, the table behind the userprofiles path.
            case USERPROFILES:
                rowsDeleted = sqlDB.delete("user_profile", selection,
                        selectionArgs);
                break;
            case USERPROFILE_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("user_profile",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("user_profile",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case IMAGES:
                rowsDeleted = sqlDB.delete("images", selection,
                        selectionArgs);
                // Prints the number of image rows removed by a collection delete.
                System.out.println("Deleting Images"+rowsDeleted);
                break;
            case IMAGE_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("images",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("images",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                // Printed after either branch of the single image delete, so the number reflects
                // the combined id and selection clause.
                System.out.println("Deleting Image by id"+rowsDeleted);
                break;
            case PROGRESSES:
                rowsDeleted = sqlDB.delete("progress", selection,
                        selectionArgs);
                break;
            case PROGRESS_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("progress",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("progress",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            // Deletes client rows matching the caller's selection. A null selection empties the
            // table.
            case CLIENTS:
                rowsDeleted = sqlDB.delete("client", selection,
                        selectionArgs);
                break;
            case CLIENT_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("client",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("client",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            // Actions follow the same collection and single-row pattern as the other resources.
            // The single-row case keys on id.
            case ACTIONS:
                rowsDeleted = sqlDB.delete("action", selection,
                        selectionArgs);
                break;
            case ACTION_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("action",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("action",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case DESCRIPTIONS:
                rowsDeleted = sqlDB.delete("description", selection,
                        selectionArgs);
                break;
            case DESCRIPTION_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("description",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("description",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            // Message groups are deleted from table message_group. Rows in message_item are only
            // touched through their own URIs below.
            case MESSAGEGROUPS:
                rowsDeleted = sqlDB.delete("message_group", selection,
                        selectionArgs);
                break;
            case MESSAGEGROUP_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("message_group",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("message_group",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case MESSAGEITEMS:
                rowsDeleted = sqlDB.delete("message_item", selection,
                        selectionArgs);
                break;
            // For example, messageitems/11 with selection "read=?" deletes where id=11 and read=?
            // using the caller's args.
            case MESSAGEITEM_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("message_item",
                            "id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("message_item",
                            "id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            // This is reached for URIs the matcher does not know. Nothing is deleted, and no
            // notification is sent.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Runs after every handled case with the URI the caller passed, including when zero rows
        // went away. A delete through images/5 notifies observers of that same URI.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    /**
     * Mirrors delete. Collection codes pass values, selection and args straight to
     * SQLiteDatabase.update, and single-row codes put the path id in front of the caller's
     * selection. A null selection on a collection URI applies the values to every row of the
     * table. Example: clients/2 with values {name} and no selection sets name on the client row
     * where id=2.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = database.getWritableDatabase();
        int rowsUpdated = 0;
        switch (uriType) {
            case PATROLS:
                rowsUpdated = sqlDB.update("patrol",
                        values,
                        selection,
                        selectionArgs);
                break;
            case PATROL_ID:
                // This uses the same switch-wide declaration as delete; the later _ID cases assign
                // it rather than redeclaring it.
                String id = uri.getLastPathSegment();
                // With no selection the caller's args are replaced by null, because the id-only
                // clause has no placeholders to bind.
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("patrol",
                            values,
                            "_id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("patrol",
                            values,
                            "_id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            case SITES:
                rowsUpdated = sqlDB.update("site",
                        values,
                        selection,
                        selectionArgs);
                break;
            // The site row is matched on _id, the same key query and delete use for SITE_ID.
            case SITE_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("site",
                            values,
                            "_id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("site",
                            values,
                            "_id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            case NFCTAGS:
                rowsUpdated = sqlDB.update("nfctag",
                        values,
                        selection,
                        selectionArgs);
                break;
            // From here on, single-row updates key on id. For example, nfctags/6 updates where
            // id=6, plus " and " and the caller's selection if one is given.
            case NFCTAG_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("nfctag",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("nfctag",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            // A collection update on incidents changes every row the selection matches. With a
            // null selection, every incident row receives the values.
            case INCIDENTS:
                rowsUpdated = sqlDB.update("incident",
                        values,
                        selection,
                        selectionArgs);
                break;
            case INCIDENT_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("incident",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("incident",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            case USERS:
                rowsUpdated = sqlDB.update("user",
                        values,
                        selection,
                        selectionArgs);
                break;
            case USER_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("user",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("user",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            // Updates go to table user_profile, consistent with the other three methods.
            case USERPROFILES:
                rowsUpdated = sqlDB.update("user_profile",
                        values,
                        selection,
                        selectionArgs);
                break;
            case USERPROFILE_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("user_profile",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("user_profile",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            case IMAGES:
                rowsUpdated = sqlDB.update("images",
                        values,
                        selection,
                        selectionArgs);
                break;
            // Example: images/5 with selection "path=?" updates where id=5 and path=?, binding the
            // caller's args.
            case IMAGE_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("images",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("images",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            case PROGRESSES:
                rowsUpdated = sqlDB.update("progress",
                        values,
                        selection,
                        selectionArgs);
                break;
            case PROGRESS_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("progress",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("progress",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            case CLIENTS:
                rowsUpdated = sqlDB.update("client",
                        values,
                        selection,
                        selectionArgs);
                break;
            case CLIENT_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("client",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("client",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            case DESCRIPTIONS:
                rowsUpdated = sqlDB.update("description",
                        values,
                        selection,
                        selectionArgs);
                break;
            case DESCRIPTION_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("description",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("description",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            // Message groups are updated in table message_group. Only the row or rows chosen here
            // change; message items are handled by their own cases.
            case MESSAGEGROUPS:
                rowsUpdated = sqlDB.update("message_group",
                        values,
                        selection,
                        selectionArgs);
                break;
            case MESSAGEGROUP_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("message_group",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("message_group",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            case MESSAGEITEMS:
                rowsUpdated = sqlDB.update("message_item",
                        values,
                        selection,
                        selectionArgs);
                break;
            case MESSAGEITEM_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("message_item",
                            values,
                            "id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update("message_item",
                            values,
                            "id" + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            // For an unknown URI nothing is updated, and no notification is sent.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Sent with the caller's URI after every handled case, so cursors registered on that URI
        // reload even when rowsUpdated is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the number of rows SQLite changed. This is zero when the id or selection matches
        // no row.
        return rowsUpdated;
    }

    /**
     * Returns null for every URI, matched or not, so ContentResolver.getType reports no MIME type
     * for this provider's URIs.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }


}

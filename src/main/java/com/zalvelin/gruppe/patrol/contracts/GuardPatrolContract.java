/*
 * Describes the app's local SQLite schema as one nested class per table. Each class holds the
 * table name, its column names, a CREATE and a DROP statement, and static helpers that take an
 * open SQLiteDatabase from the caller. Nothing is cached here, so opening, transactions and
 * closing stay with the caller. A table's onCreate must run before its insert, update, delete or
 * getData helpers can find the table. Insert and update write every column, keyed by name through
 * ContentValues. Update and delete match the key with a bound argument, while getData appends the
 * int id straight into its SQL text.
 */
package com.zalvelin.gruppe.patrol.contracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Helping class for easy table creation and modification
 */
public class GuardPatrolContract {

    /**
     * Each type suffix starts with a space so it can be appended directly to a column name: "city"
     * + TEXT_TYPE gives "city TEXT". Without the space the name and type would fuse into one word,
     * such as "cityTEXT", and SQLite would read that as the column name.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String REAL_TYPE = " REAL";
    /**
     * Appended after a type suffix. On any column that carries it, SQLite rejects a row whose
     * value for that column is null, whichever helper writes it.
     */
    private static final String NOT_NULL_CONSTRAINT = " NOT NULL";
    /**
     * Placed between column definitions only. Each CREATE statement leaves it off its last column,
     * because a comma just before the closing ")" is a syntax error.
     */
    private static final String COMMA_SEP = ",";

    /**
     * All members are static, so an instance holds no state and creating one changes nothing.
     */
    public GuardPatrolContract() {}

    /**
     * Handles the various Patrol fields
     */
    public static class Patrol implements BaseColumns {

        public static final String TABLE_NAME = "patrol";
        /**
         * Only Patrol and Site name their key "_id"; every other table here uses "id". Code that
         * reads ids from a cursor should use the table's own constant rather than a literal.
         */
        public static final String COLUMN_NAME_ID = "_id";
        public static final String COLUMN_NAME_PATROL_DESCRIPTION = "patrol_description";
        public static final String COLUMN_NAME_PATROL_NAME = "patrol_name";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        public static final String COLUMN_NAME_CUSTOMER_ID = "customer_id";
        public static final String COLUMN_NAME_PATH = "path";



        /**
         * Expands to "CREATE TABLE patrol( _id INTEGER PRIMARY KEY
         * AUTOINCREMENT,patrol_description TEXT,patrol_name TEXT,date_created TEXT,date_modified
         * TEXT,path TEXT,is_active INTEGER,customer_id INTEGER NOT NULL)". The column order here
         * does not need to match the insert arguments, because ContentValues binds by column name.
         */
        public static final String SQL_CREATE_PATROL = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_PATROL_DESCRIPTION + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_PATROL_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_PATH + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_CUSTOMER_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT
                + ")";

        /**
         * IF EXISTS lets onUpgrade run even when the table was never created, instead of failing
         * on a missing table.
         */
        public static final String SQL_DELETE_PATROL =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * The statement has no IF NOT EXISTS, so calling this on a database that already has the
         * table makes execSQL throw an SQLException. The println writes the same fixed text from
         * every table's onCreate, so its output does not say which table was created.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_PATROL);
            System.out.println("I am on create");
        }

        /**
         * Both version numbers are ignored. Every upgrade drops the table first, which deletes all
         * of its rows, and then recreates it empty. The drop must come first, because onCreate
         * would throw if the table still existed.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_PATROL);
            onCreate(db);
        }

        /**
         * The caller supplies the key, so SQLite stores that id instead of generating one, despite
         * AUTOINCREMENT. Reusing an existing id breaks the primary key. SQLiteDatabase.insert then
         * returns -1 instead of throwing, and that result is discarded, so this method returns
         * true whenever it returns at all. customer_id is a primitive int, so the NOT NULL column
         * always gets a value.
         */
        public static boolean insertPatrol (SQLiteDatabase db , int id, String patrol_name,
                                          String patrol_description, String date_created,
                                          String date_modified, boolean is_active,
                                          int customer_id, String path) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            contentValues.put(COLUMN_NAME_PATROL_DESCRIPTION, patrol_description);
            contentValues.put(COLUMN_NAME_PATROL_NAME, patrol_name);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            // A Boolean in ContentValues is bound as 1 or 0, which fits the INTEGER type of
            // is_active.
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_PATH, path);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Takes the same arguments as insertPatrol and rewrites every column, including the key,
         * which is set to the value already matched. If no row has this id, nothing changes.
         * update then returns 0, which is dropped, and the method still returns true.
         */
        public static boolean updatePatrol (SQLiteDatabase db , int id, String patrol_name,
                                            String patrol_description, String date_created,
                                            String date_modified, boolean is_active,
                                            int customer_id, String path) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            contentValues.put(COLUMN_NAME_PATROL_DESCRIPTION, patrol_description);
            contentValues.put(COLUMN_NAME_PATROL_NAME, patrol_name);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_PATH, path);
            // The id is passed as text, e.g. 12 becomes "12". Because the key column has INTEGER
            // affinity, SQLite converts the bound value to a number before comparing it, so the
            // row with _id 12 matches.
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Returns how many rows the delete removed: 1 when the id exists, 0 when it does not.
         * Integer.toString takes an int, so the Integer argument is unboxed first, and a null id
         * throws NullPointerException before any SQL runs.
         */
        public static Integer deletePatrol (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Builds the SQL from the id text, e.g. 7 gives "select * from patrol where _id=7". The id
         * is an int, so only digits and a possible minus sign reach the SQL. The returned cursor
         * sits before its first row and is empty when no row matches. The caller must move it and
         * close it.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where " + COLUMN_NAME_ID + "=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various Site fields
     */
    public static abstract class Site implements BaseColumns {

        public static final String TABLE_NAME = "site";
        /**
         * Shares the "_id" key name with Patrol, so getData's WHERE clause, which uses this
         * constant, matches "_id".
         */
        public static final String COLUMN_NAME_ID = "_id";
        public static final String COLUMN_NAME_SITE_DESCRIPTION = "site_description";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        /**
         * Unlike the other tables, whose is_active constant maps to "is_active", this table's
         * activity column is named "active". Queries against site must use this constant, because
         * a literal "is_active" names no column here.
         */
        public static final String COLUMN_NAME_IS_ACTIVE = "active";
        public static final String COLUMN_NAME_SITE_NAME = "site_name";
        public static final String COLUMN_NAME_PATROL_ID = "patrol_id";
        public static final String COLUMN_NAME_CLIENT_ID = "client_id";



        /**
         * The last two columns are NOT NULL. insertSite and updateSite take both as primitive
         * ints, so they always supply a value, but inserts written by other code must set both
         * columns.
         */
        public static final String SQL_CREATE_SITE = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_SITE_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_SITE_DESCRIPTION + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_PATROL_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_CLIENT_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT
                + ")";

        public static final String SQL_DELETE_SITE =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Throws if the site table already exists, because the statement lacks IF NOT EXISTS.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_SITE);
            System.out.println("I am on create");
        }

        /**
         * Like every onUpgrade here, it discards all site rows and ignores both version numbers.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_SITE);
            onCreate(db);
        }

        /**
         * patrol_id and client_id are adjacent int parameters, so passing them in swapped order
         * compiles and silently stores each id in the other's column. The same risk applies to the
         * four adjacent String parameters. The key is caller-chosen, and a duplicate makes insert
         * return -1, which is then ignored.
         */
        public static boolean insertSite (SQLiteDatabase db , int id, String site_name,
                                            String site_description, String date_created,
                                            String date_modified, boolean is_active,
                                            int patrol_id, int client_id) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_PATROL_ID, patrol_id);
            contentValues.put(COLUMN_NAME_SITE_DESCRIPTION, site_description);
            contentValues.put(COLUMN_NAME_SITE_NAME, site_name);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_CLIENT_ID, client_id);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Rewrites every column of the row whose _id equals id, including the key itself with the
         * same value. Returns true even when no row matched.
         */
        public static boolean updateSite (SQLiteDatabase db , int id, String site_name,
                                            String site_description, String date_created,
                                            String date_modified, boolean is_active,
                                            int patrol_id, int client_id) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_PATROL_ID, patrol_id);
            contentValues.put(COLUMN_NAME_SITE_DESCRIPTION, site_description);
            contentValues.put(COLUMN_NAME_SITE_NAME, site_name);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_CLIENT_ID, client_id);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Returns the number of site rows removed, 0 for an unknown id. A null id fails on
         * unboxing before the query runs.
         */
        public static Integer deleteSite (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Builds its WHERE clause from COLUMN_NAME_ID, so for id 3 it runs "select * from site
         * where _id=3" and follows the constant if the constant changes.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where " + COLUMN_NAME_ID + "=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various Client fields
     */
    public static abstract class Client implements BaseColumns {

        public static final String TABLE_NAME = "client";
        /**
         * This table's getData writes "id=" as a literal instead of using this constant. Renaming
         * the column here requires changing that query as well.
         */
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_FIRST_NAME = "first_name";
        public static final String COLUMN_NAME_LAST_NAME = "last_name";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        public static final String COLUMN_NAME_CITY = "city";
        public static final String COLUMN_NAME_CUSTOMER_ID = "customer_id";
        public static final String COLUMN_NAME_ADDRESS = "address";
        public static final String COLUMN_NAME_PHONE_NUMBER = "phone_number";
        public static final String COLUMN_NAME_COUNTRY = "country";
        public static final String COLUMN_NAME_CLIENT_NUMBER = "client_number";
        public static final String COLUMN_NAME_COMPANY_NAME = "company_name";



        /**
         * The column order here differs from the insert parameters. That is harmless, because
         * ContentValues binds each value by column name rather than by position.
         */
        public static final String SQL_CREATE_CLIENT = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_CUSTOMER_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_FIRST_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_LAST_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_ADDRESS + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_CITY + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_COUNTRY + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_PHONE_NUMBER + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_CLIENT_NUMBER + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_COMPANY_NAME + TEXT_TYPE
                + ")";

        public static final String SQL_DELETE_CLIENT =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Raises an SQLException if the client table is already present.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_CLIENT);
            System.out.println("I am on create");
        }

        /**
         * Empties the client table on every version change, whatever the two version numbers are.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_CLIENT);
            onCreate(db);
        }


        /**
         * Nine of the thirteen value parameters are Strings in an order unlike the table's:
         * first_name is followed by the two dates and only then last_name. A call with arguments
         * in the wrong order compiles and stores the values in the wrong columns. A reused id
         * makes insert return -1, and the method still returns true.
         */
        public static boolean insertClient (SQLiteDatabase db , int id, int customer_id,
                                          String first_name, String date_created,
                                          String date_modified, String last_name,
                                          boolean is_active,  String address,
                                          String city, String country,
                                          String phone_number, String client_number,
                                          String company_name) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            contentValues.put(COLUMN_NAME_FIRST_NAME, first_name);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_LAST_NAME, last_name);
            // Bound as 1 for true or 0 for false into the INTEGER column.
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_ADDRESS, address);
            contentValues.put(COLUMN_NAME_CITY, city);
            contentValues.put(COLUMN_NAME_COUNTRY, country);
            contentValues.put(COLUMN_NAME_PHONE_NUMBER, phone_number);
            contentValues.put(COLUMN_NAME_CLIENT_NUMBER, client_number);
            contentValues.put(COLUMN_NAME_COMPANY_NAME, company_name);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Takes the same arguments in the same order as insertClient and overwrites every column
         * of the matched row. The result is true whether or not a row matched.
         */
        public static boolean updateClient (SQLiteDatabase db , int id, int customer_id,
                                          String first_name, String date_created,
                                          String date_modified, String last_name,
                                          boolean is_active,  String address,
                                          String city, String country,
                                          String phone_number, String client_number,
                                          String company_name) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            contentValues.put(COLUMN_NAME_FIRST_NAME, first_name);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_LAST_NAME, last_name);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_ADDRESS, address);
            contentValues.put(COLUMN_NAME_CITY, city);
            contentValues.put(COLUMN_NAME_COUNTRY, country);
            contentValues.put(COLUMN_NAME_PHONE_NUMBER, phone_number);
            contentValues.put(COLUMN_NAME_CLIENT_NUMBER, client_number);
            contentValues.put(COLUMN_NAME_COMPANY_NAME, company_name);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * The count is 1 when a client with this id existed and 0 otherwise.
         */
        public static Integer deleteClient (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Appends the int id after a hard-coded "id=", e.g. "select * from client where id=42".
         * The caller owns the cursor that comes back.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various NFCTag fields
     */
    public static abstract class NFCTag implements BaseColumns {

        public static final String TABLE_NAME = "nfctag";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        /**
         * A text value kept apart from the numeric "id" key. Update, delete and getData all match
         * on the numeric key, not on this column.
         */
        public static final String COLUMN_NAME_NFC_TAG_ID = "nfc_tag_id";
        public static final String COLUMN_NAME_NFC_TAG_IMAGE = "nfc_tag_image";
        public static final String COLUMN_NAME_NFC_TAG_NAME = "nfc_tag_name";
        public static final String COLUMN_NAME_NFC_TAG_DESCRIPTION = "nfc_tag_description";
        public static final String COLUMN_NAME_NFC_TAG_LABEL = "nfc_tag_label";
        public static final String COLUMN_NAME_CHECKED_TIME = "checked_time";
        public static final String COLUMN_NAME_LATITUDE = "latitude";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";
        public static final String COLUMN_NAME_SITE_ID = "site_id";




        /**
         * Latitude and longitude use REAL, SQLite's floating-point storage class, so they are read
         * back as numbers rather than text.
         */
        public static final String SQL_CREATE_NFCTAG = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_NFC_TAG_ID + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_NFC_TAG_IMAGE + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_NFC_TAG_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_NFC_TAG_DESCRIPTION + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_NFC_TAG_LABEL + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_CHECKED_TIME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_LATITUDE + REAL_TYPE + COMMA_SEP
                + COLUMN_NAME_LONGITUDE + REAL_TYPE + COMMA_SEP
                + COLUMN_NAME_SITE_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT
                + ")";

        public static final String SQL_DELETE_NFCTAG =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Fails with an SQLException when nfctag already exists.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_NFCTAG);
            System.out.println("I am on create");
        }

        /**
         * Drops and recreates nfctag, so every stored tag and its last checked time are lost.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_NFCTAG);
            onCreate(db);
        }

        /**
         * A null nfc_tag_id breaks that column's NOT NULL rule; insert then returns -1 without
         * throwing, and this method still returns true. Latitude and longitude arrive as floats,
         * whose step near 60 degrees is 2^-18, about 0.0000038 degrees, so that is the finest
         * precision they can carry into the REAL columns.
         */
        public static boolean insertNFCTag (SQLiteDatabase db , int id, String date_created,
                                         String date_modified, boolean is_active,
                                         String nfc_tag_id, String nfc_tag_image,
                                         String nfc_tag_name, String nfc_tag_description,
                                         String nfc_tag_label, String checked_time,
                                         float latitude, float longitude, int site_id) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_NFC_TAG_ID, nfc_tag_id);
            contentValues.put(COLUMN_NAME_NFC_TAG_IMAGE, nfc_tag_image);
            contentValues.put(COLUMN_NAME_NFC_TAG_NAME, nfc_tag_name);
            contentValues.put(COLUMN_NAME_NFC_TAG_DESCRIPTION, nfc_tag_description);
            contentValues.put(COLUMN_NAME_NFC_TAG_LABEL, nfc_tag_label);
            contentValues.put(COLUMN_NAME_CHECKED_TIME, checked_time);
            // Stored as a Float, which SQLite keeps as an 8-byte REAL. The float's own precision
            // limit, not the column, decides what is kept.
            contentValues.put(COLUMN_NAME_LATITUDE, latitude);
            contentValues.put(COLUMN_NAME_LONGITUDE, longitude);
            contentValues.put(COLUMN_NAME_SITE_ID, site_id);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * SQLiteDatabase.update, unlike insert, does not swallow constraint errors, so a null
         * nfc_tag_id here throws instead of being reported through the result. Otherwise it
         * returns true even when no tag has this id.
         */
        public static boolean updateNFCTag (SQLiteDatabase db , int id, String date_created,
                                            String date_modified, boolean is_active,
                                            String nfc_tag_id, String nfc_tag_image,
                                            String nfc_tag_name, String nfc_tag_description,
                                            String nfc_tag_label, String checked_time,
                                            float latitude, float longitude, int site_id) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_NFC_TAG_ID, nfc_tag_id);
            contentValues.put(COLUMN_NAME_NFC_TAG_IMAGE, nfc_tag_image);
            contentValues.put(COLUMN_NAME_NFC_TAG_NAME, nfc_tag_name);
            contentValues.put(COLUMN_NAME_NFC_TAG_DESCRIPTION, nfc_tag_description);
            contentValues.put(COLUMN_NAME_NFC_TAG_LABEL, nfc_tag_label);
            contentValues.put(COLUMN_NAME_CHECKED_TIME, checked_time);
            contentValues.put(COLUMN_NAME_LATITUDE, latitude);
            contentValues.put(COLUMN_NAME_LONGITUDE, longitude);
            contentValues.put(COLUMN_NAME_SITE_ID, site_id);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Deletes by the numeric key only. A tag known only by its nfc_tag_id text must first be
         * looked up to find that key.
         */
        public static Integer deleteNFCTag (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Runs "select * from nfctag where id=" followed by the decimal id. The caller must close
         * the cursor.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }


    /**
     * Handles the various User_Profile fields
     */
    public static abstract class User_Profile implements BaseColumns {

        public static final String TABLE_NAME = "user_profile";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        public static final String COLUMN_NAME_PROFILE_PICTURE = "profile_picture";
        public static final String COLUMN_NAME_FIRST_NAME = "first_name";
        public static final String COLUMN_NAME_LAST_NAME = "last_name";
        public static final String COLUMN_NAME_CITY = "city";
        public static final String COLUMN_NAME_COUNTRY = "country";
        public static final String COLUMN_NAME_ADDRESS = "address";
        /**
         * These three id columns are plain INTEGER and accept null in the schema, but the helpers
         * below take primitive ints, so they always write a number.
         */
        public static final String COLUMN_NAME_ROLE_ID = "role_id";
        public static final String COLUMN_NAME_CLIENT_ID = "client_id";
        public static final String COLUMN_NAME_CUSTOMER_ID = "customer_id";





        /**
         * Thirteen columns, each written by name from insertUserProfile and updateUserProfile.
         */
        public static final String SQL_CREATE_USER_PROFILE = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_PROFILE_PICTURE + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_FIRST_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_LAST_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_CITY + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_COUNTRY + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_ADDRESS + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_ROLE_ID + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_CLIENT_ID + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_CUSTOMER_ID + INTEGER_TYPE
                + ")";

        public static final String SQL_DELETE_USER_PROFILE =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Throws if user_profile already exists.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_USER_PROFILE);
            System.out.println("I am on create");
        }

        /**
         * Clears all profiles on any version change.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_USER_PROFILE);
            onCreate(db);
        }

        /**
         * The last three parameters are role_id, customer_id and client_id, all ints. That order
         * differs from the schema, which lists client_id before customer_id. Swapped arguments
         * compile and land in the wrong columns. The method returns true even when insert reports
         * -1 for a duplicate id.
         */
        public static boolean insertUserProfile (SQLiteDatabase db , int id, String date_created,
                                         String date_modified, boolean is_active,
                                         String profile_picture, String first_name,
                                         String last_name, String city, String country,
                                         String address, int role_id, int customer_id,
                                         int client_id) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_PROFILE_PICTURE, profile_picture);
            contentValues.put(COLUMN_NAME_FIRST_NAME, first_name);
            contentValues.put(COLUMN_NAME_LAST_NAME, last_name);
            contentValues.put(COLUMN_NAME_CITY, city);
            contentValues.put(COLUMN_NAME_COUNTRY, country);
            contentValues.put(COLUMN_NAME_ADDRESS, address);
            contentValues.put(COLUMN_NAME_ROLE_ID, role_id);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            contentValues.put(COLUMN_NAME_CLIENT_ID, client_id);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Uses the same argument order as insertUserProfile and rewrites all thirteen columns of
         * the profile with this id.
         */
        public static boolean updateUserProfile (SQLiteDatabase db , int id, String date_created,
                                            String date_modified, boolean is_active,
                                            String profile_picture, String first_name,
                                            String last_name, String city, String country,
                                            String address, int role_id, int customer_id,
                                            int client_id) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_PROFILE_PICTURE, profile_picture);
            contentValues.put(COLUMN_NAME_FIRST_NAME, first_name);
            contentValues.put(COLUMN_NAME_LAST_NAME, last_name);
            contentValues.put(COLUMN_NAME_CITY, city);
            contentValues.put(COLUMN_NAME_COUNTRY, country);
            contentValues.put(COLUMN_NAME_ADDRESS, address);
            contentValues.put(COLUMN_NAME_ROLE_ID, role_id);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            contentValues.put(COLUMN_NAME_CLIENT_ID, client_id);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Returns 1 or 0 for the profile removed. Rows in other tables that hold this profile's id
         * are left as they are.
         */
        public static Integer deleteUserProfile (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Plain id lookup on user_profile. The cursor is empty when no profile has this id.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various User fields
     */
    public static abstract class User implements BaseColumns {

        public static final String TABLE_NAME = "user";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_USERNAME = "username";
        public static final String COLUMN_NAME_USER_PROFILE_ID = "user_profile_id";
        /**
         * Together with the other is_* flag constants, this names an INTEGER column that takes
         * whatever int the caller passes. The schema does not limit the values to 0 or 1.
         */
        public static final String COLUMN_NAME_IS_ADMIN = "is_admin";
        public static final String COLUMN_NAME_IS_SUPER_ADMIN = "is_super_admin";
        public static final String COLUMN_NAME_IS_CUSTOMER = "is_customer";
        public static final String COLUMN_NAME_IS_SUPERVISOR = "is_supervisor";




        /**
         * email is the only text column declared NOT NULL. A null email makes insert return -1, or
         * makes update throw.
         */
        public static final String SQL_CREATE_USER = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_EMAIL + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_USERNAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_USER_PROFILE_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_IS_ADMIN + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_IS_CUSTOMER + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_IS_SUPERVISOR + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_IS_SUPER_ADMIN + INTEGER_TYPE
                + ")";

        public static final String SQL_DELETE_USER =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Raises an SQLException when user already exists.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_USER);
            System.out.println("I am on create");
        }

        /**
         * Any upgrade deletes every user row, together with its role flags.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_USER);
            onCreate(db);
        }

        /**
         * is_active is a boolean and is stored as 1 or 0, but the four role flags are ints stored
         * exactly as given. For example, is_admin 2 is kept as 2. user_profile_id is a primitive
         * int, so its NOT NULL column always has a value.
         */
        public static boolean insertUser (SQLiteDatabase db , int id, String email,
                                          String username, String date_created,
                                          String date_modified, int user_profile_id,
                                          boolean is_active, int is_admin ,
                                          int is_customer, int is_supervisor,
                                          int is_super_admin) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_EMAIL, email);
            contentValues.put(COLUMN_NAME_USERNAME, username);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            // The flag is written as the raw int argument, with no conversion to 0 or 1.
            contentValues.put(COLUMN_NAME_IS_ADMIN, is_admin);
            contentValues.put(COLUMN_NAME_USER_PROFILE_ID, user_profile_id);
            contentValues.put(COLUMN_NAME_IS_CUSTOMER, is_customer);
            contentValues.put(COLUMN_NAME_IS_SUPERVISOR, is_supervisor);
            contentValues.put(COLUMN_NAME_IS_SUPER_ADMIN, is_super_admin);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Puts the same eleven columns as insertUser, in a different order, which does not matter
         * for ContentValues. A null email throws here, because update does not catch constraint
         * errors.
         */
        public static boolean updateUser (SQLiteDatabase db , int id, String email,
                                          String username, String date_created,
                                          String date_modified, int user_profile_id,
                                          boolean is_active, int is_admin ,
                                          int is_customer, int is_supervisor,
                                          int is_super_admin) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_EMAIL, email);
            contentValues.put(COLUMN_NAME_USERNAME, username);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_USER_PROFILE_ID, user_profile_id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_IS_ADMIN, is_admin);
            contentValues.put(COLUMN_NAME_IS_CUSTOMER, is_customer);
            contentValues.put(COLUMN_NAME_IS_SUPERVISOR, is_supervisor);
            contentValues.put(COLUMN_NAME_IS_SUPER_ADMIN, is_super_admin);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Removes the user row only; the profile that user_profile_id points to is left in its
         * table.
         */
        public static Integer deleteUser (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Runs "select * from user where id=" plus the id. Close the returned cursor when done.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }


    /**
     * Handles the various IncidentDescription fields
     */
    public static abstract class IncidentDescription implements BaseColumns {

        public static final String TABLE_NAME = "description";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_CUSTOMER_ID = "site_id";
        public static final String COLUMN_NAME_LANGUAGE = "language";
        public static final String COLUMN_NAME_CLIENT_ID = "client_id";
        public static final String COLUMN_NAME_COMPANY_NAME = "company_name";


        /**
         * Because every column rejects null, a null date, description or company_name makes
         * insertDescription return -1 unseen, and makes updateDescription throw.
         */
        public static final String SQL_CREATE_DESCRIPTION = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_DESCRIPTION + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_LANGUAGE + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_CLIENT_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_COMPANY_NAME + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_CUSTOMER_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT
                + ")";

        public static final String SQL_DELETE_INCIDENT_DESCRIPTION =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Fails if the description table already exists.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_DESCRIPTION);
            System.out.println("I am on create");
        }

        /**
         * Drops all stored incident descriptions on every upgrade.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_INCIDENT_DESCRIPTION);
            onCreate(db);
        }

        /**
         * The argument order (client_id, company_name, customer_id, language) differs from the put
         * order below. Both are keyed by name, so only the parameter positions matter to callers.
         * language is passed as an int.
         */
        public static boolean insertDescription (SQLiteDatabase db , int id, boolean is_active,
                                         String date_created, String date_modified,
                                         String description, int client_id, String company_name,
                                         int customer_id, int language) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_LANGUAGE, language);
            contentValues.put(COLUMN_NAME_DESCRIPTION, description);
            contentValues.put(COLUMN_NAME_CLIENT_ID, client_id);
            contentValues.put(COLUMN_NAME_COMPANY_NAME, company_name);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Rewrites all nine columns of the matched row; returns true even if none matched.
         */
        public static boolean updateDescription (SQLiteDatabase db , int id, boolean is_active,
                                            String date_created, String date_modified,
                                            String description, int client_id, String company_name,
                                            int customer_id, int language) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_DESCRIPTION, description);
            contentValues.put(COLUMN_NAME_CLIENT_ID, client_id);
            contentValues.put(COLUMN_NAME_COMPANY_NAME, company_name);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            contentValues.put(COLUMN_NAME_LANGUAGE, language);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Returns the number of description rows deleted for this key.
         */
        public static Integer deleteDescription (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Lookup by the literal "id=" clause; the caller owns the cursor.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various IncidentAction fields
     */
    public static abstract class IncidentAction implements BaseColumns {

        public static final String TABLE_NAME = "action";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_CUSTOMER_ID = "site_id";
        public static final String COLUMN_NAME_ACTION = "action";

        public static final String COLUMN_NAME_LANGUAGE = "language";
        public static final String COLUMN_NAME_CLIENT_ID = "client_id";
        public static final String COLUMN_NAME_COMPANY_NAME = "company_name";


        /**
         * Every column is NOT NULL, including action, and here language is an INTEGER column.
         */
        public static final String SQL_CREATE_ACTION = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_DESCRIPTION + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_CLIENT_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_COMPANY_NAME + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_LANGUAGE + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_ACTION + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_CUSTOMER_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT
                + ")";

        public static final String SQL_DELETE_ACTION =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Throws if the action table is already there.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_ACTION);
            System.out.println("I am on create");
        }

        /**
         * Empties the action table on every version change.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_ACTION);
            onCreate(db);
        }

        /**
         * action is the last parameter, after language, although the schema places it earlier.
         * Because description and action are both Strings, an argument placed at the wrong
         * position is accepted without error. A null in any String argument makes insert return
         * -1, and this method still returns true.
         */
        public static boolean insertAction (SQLiteDatabase db , int id, boolean is_active,
                                         String date_created, String date_modified,
                                         String description, int client_id, String company_name,
                                         int customer_id, int language, String action) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_DESCRIPTION, description);
            contentValues.put(COLUMN_NAME_CLIENT_ID, client_id);
            contentValues.put(COLUMN_NAME_COMPANY_NAME, company_name);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            contentValues.put(COLUMN_NAME_LANGUAGE, language);
            contentValues.put(COLUMN_NAME_ACTION, action);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Same order as insertAction. A null String throws here, because update surfaces
         * constraint failures.
         */
        public static boolean updateAction (SQLiteDatabase db , int id, boolean is_active,
                                            String date_created, String date_modified,
                                            String description, int client_id, String company_name,
                                            int customer_id, int language, String action) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_DESCRIPTION, description);
            contentValues.put(COLUMN_NAME_CLIENT_ID, client_id);
            contentValues.put(COLUMN_NAME_COMPANY_NAME, company_name);
            contentValues.put(COLUMN_NAME_CUSTOMER_ID, customer_id);
            contentValues.put(COLUMN_NAME_LANGUAGE, language);
            contentValues.put(COLUMN_NAME_ACTION, action);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Deletes by key; the count is 0 when the id is unknown.
         */
        public static Integer deleteAction (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Runs "select * from action where id=" plus the id; close the returned cursor afterwards.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various Incident fields
     */
    public static abstract class Incident implements BaseColumns {

        public static final String TABLE_NAME = "incident";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_SITE_ID = "site_id";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        public static final String COLUMN_NAME_LATITUDE = "latitude";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";
        public static final String COLUMN_NAME_INCIDENT_DESCRIPTION = "incident_description";
        public static final String COLUMN_NAME_ACTIONS = "actions";
        public static final String COLUMN_NAME_WITNESSES = "witnesses";
        public static final String COLUMN_NAME_INCIDENT_TITLE = "incident_title";








        /**
         * Latitude and longitude are NOT NULL REALs. The helpers pass primitive floats, so those
         * two columns always get a value.
         */
        public static final String SQL_CREATE_INCIDENT = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_INCIDENT_DESCRIPTION + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_ACTIONS + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_WITNESSES + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_INCIDENT_TITLE + TEXT_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_LATITUDE + REAL_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_LONGITUDE + REAL_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_SITE_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT
                + ")";

        public static final String SQL_DELETE_INCIDENT =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Raises an SQLException when incident already exists.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_INCIDENT);
            System.out.println("I am on create");
        }

        /**
         * Any upgrade deletes every stored incident.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_INCIDENT);
            onCreate(db);
        }

        /**
         * witnesses is the last parameter, though it sits before the title in the schema. With
         * five adjacent Strings, a call with shuffled arguments compiles. A null in any String
         * fails the NOT NULL checks, so insert returns -1, and the method returns true regardless.
         */
        public static boolean insertIncident (SQLiteDatabase db , int id, boolean is_active,
                                         String date_created, String date_modified,
                                         String incident_description, String actions,
                                         String incident_title, float latitude, float longitude,
                                         int site_id, String witnesses) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_INCIDENT_DESCRIPTION, incident_description);
            contentValues.put(COLUMN_NAME_ACTIONS, actions);
            contentValues.put(COLUMN_NAME_INCIDENT_TITLE, incident_title);
            contentValues.put(COLUMN_NAME_LATITUDE, latitude);
            contentValues.put(COLUMN_NAME_LONGITUDE, longitude);
            contentValues.put(COLUMN_NAME_SITE_ID, site_id);
            contentValues.put(COLUMN_NAME_WITNESSES, witnesses);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Same argument order as insertIncident. Here a null String throws from update instead of
         * being ignored.
         */
        public static boolean updateIncident (SQLiteDatabase db , int id, boolean is_active,
                                              String date_created, String date_modified,
                                              String incident_description, String actions,
                                              String incident_title, float latitude, float longitude,
                                              int site_id, String witnesses) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_INCIDENT_DESCRIPTION, incident_description);
            contentValues.put(COLUMN_NAME_ACTIONS, actions);
            contentValues.put(COLUMN_NAME_INCIDENT_TITLE, incident_title);
            contentValues.put(COLUMN_NAME_LATITUDE, latitude);
            contentValues.put(COLUMN_NAME_LONGITUDE, longitude);
            contentValues.put(COLUMN_NAME_SITE_ID, site_id);
            contentValues.put(COLUMN_NAME_WITNESSES, witnesses);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Deletes only the incident row. Rows in images that carry this incident_id stay in place.
         */
        public static Integer deleteIncident (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Runs "select * from incident where id=" plus the id. The cursor is empty when none
         * matches.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various MessageGroup fields
     */
    public static abstract class MessageGroup implements BaseColumns {

        public static final String TABLE_NAME = "message_group";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_GROUP_NAME = "group_name";
        public static final String COLUMN_NAME_LAST_MESSAGE = "last_message";
        public static final String COLUMN_NAME_UNREAD_COUNT = "unread_count";
        /**
         * Despite the constant's name, the column is "patrol_id"; it holds the id of the patrol
         * the group belongs to.
         */
        public static final String COLUMN_NAME_PATROL = "patrol_id";




        /**
         * The unread count is a plain INTEGER column. The helpers below store whatever count they
         * are given and do not compute it.
         */
        public static final String SQL_CREATE_MessageGroup = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_GROUP_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_LAST_MESSAGE + COMMA_SEP
                + COLUMN_NAME_UNREAD_COUNT + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_PATROL + INTEGER_TYPE + NOT_NULL_CONSTRAINT
                + ")";

        public static final String SQL_DELETE_MessageGroup =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Throws if message_group already exists.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_MessageGroup);
            System.out.println("I am on create");
        }

        /**
         * Any upgrade deletes all groups, their last messages and their unread counts.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_MessageGroup);
            onCreate(db);
        }

        /**
         * groupName and last_message are adjacent Strings, and unread_count and patrol_id are
         * adjacent ints. Swapping either pair compiles. The result is true even when insert fails
         * on a reused id.
         */
        public static boolean insertMessageGroup (SQLiteDatabase db , int id, boolean is_active,
                                              String date_created, String date_modified,
                                              String groupName, String last_message,
                                              int unread_count, int patrol_id) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_GROUP_NAME, groupName);
            contentValues.put(COLUMN_NAME_PATROL, patrol_id);
            contentValues.put(COLUMN_NAME_LAST_MESSAGE, last_message);
            contentValues.put(COLUMN_NAME_UNREAD_COUNT, unread_count);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Same order as insertMessageGroup. To change the unread count, callers rewrite the whole
         * row with the new value.
         */
        public static boolean updateMessageGroup (SQLiteDatabase db , int id, boolean is_active,
                                                      String date_created, String date_modified,
                                                      String groupName, String last_message,
                                                      int unread_count, int patrol_id) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_GROUP_NAME, groupName);
            contentValues.put(COLUMN_NAME_PATROL, patrol_id);
            contentValues.put(COLUMN_NAME_LAST_MESSAGE, last_message);
            contentValues.put(COLUMN_NAME_UNREAD_COUNT, unread_count);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Removes the group only. Message items whose message_group holds this id stay in
         * message_item.
         */
        public static Integer deleteMessageGroup (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Runs "select * from message_group where id=" plus the id. Close the returned cursor.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various MessageItem fields
     */
    public static abstract class MessageItem implements BaseColumns {

        public static final String TABLE_NAME = "message_item";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_IS_ACTIVE = "is_active";
        public static final String COLUMN_NAME_DATE_CREATED = "date_created";
        public static final String COLUMN_NAME_DATE_MODIFIED = "date_modified";
        public static final String COLUMN_NAME_MESSAGE_GROUP = "message_group";
        public static final String COLUMN_NAME_SENDER = "sender";
        public static final String COLUMN_NAME_SENDER_NAME = "sender_name";
        public static final String COLUMN_NAME_MESSAGE = "message";
        public static final String COLUMN_NAME_IS_READ = "is_read";



        /**
         * Columns holding ids of other rows here are plain INTEGERs. SQLite is not told they refer
         * to other tables, so nothing checks that the referenced row exists.
         */
        public static final String SQL_CREATE_MessageItem = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_IS_ACTIVE + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_IS_READ + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_CREATED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_DATE_MODIFIED + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_MESSAGE_GROUP + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_SENDER + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_SENDER_NAME + TEXT_TYPE + COMMA_SEP
                + COLUMN_NAME_MESSAGE + TEXT_TYPE
                + ")";

        public static final String SQL_DELETE_MessageItem =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Fails if message_item already exists.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_MessageItem);
            System.out.println("I am on create");
        }

        /**
         * Wipes every stored message on any upgrade.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_MessageItem);
            onCreate(db);
        }

        /**
         * is_active comes first and is_read second, both booleans stored as 1 or 0. Passing them
         * in swapped order compiles and flips the meaning of each. message_group and sender are
         * adjacent ints with the same risk.
         */
        public static boolean insertMessageItem (SQLiteDatabase db , int id, boolean is_active,
                                                  boolean is_read, String date_created,
                                                  String date_modified, int message_group,
                                                  int sender, String sender_name, String message) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_IS_READ, is_read);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_MESSAGE_GROUP, message_group);
            contentValues.put(COLUMN_NAME_SENDER, sender);
            contentValues.put(COLUMN_NAME_SENDER_NAME, sender_name);
            contentValues.put(COLUMN_NAME_MESSAGE, message);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * To mark a message read, callers resend every field with is_read set to true, because
         * each put below overwrites its column.
         */
        public static boolean updateMessageItem (SQLiteDatabase db , int id, boolean is_active,
                                                  boolean is_read, String date_created,
                                                  String date_modified, int message_group,
                                                  int sender, String sender_name, String message) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_IS_ACTIVE, is_active);
            contentValues.put(COLUMN_NAME_IS_READ, is_read);
            contentValues.put(COLUMN_NAME_DATE_CREATED, date_created);
            contentValues.put(COLUMN_NAME_DATE_MODIFIED, date_modified);
            contentValues.put(COLUMN_NAME_MESSAGE_GROUP, message_group);
            contentValues.put(COLUMN_NAME_SENDER, sender);
            contentValues.put(COLUMN_NAME_SENDER_NAME, sender_name);
            contentValues.put(COLUMN_NAME_MESSAGE, message);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Returns 1 when the message existed and 0 otherwise.
         */
        public static Integer deleteMessageItem (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Runs "select * from message_item where id=" plus the id.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various Image fields
     */
    public static abstract class Images implements BaseColumns {

        public static final String TABLE_NAME = "images";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_INCIDENT_ID = "incident_id";
        public static final String COLUMN_NAME_IMAGE_NAME = "image_name";


        /**
         * Expands to "CREATE TABLE images( id INTEGER PRIMARY KEY AUTOINCREMENT,incident_id
         * INTEGER NOT NULL,image_name TEXT NOT NULL)".
         */
        public static final String SQL_CREATE_IMAGES = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_INCIDENT_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_IMAGE_NAME + TEXT_TYPE + NOT_NULL_CONSTRAINT
                + ")";

        public static final String SQL_DELETE_IMAGES =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Throws when images already exists.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_IMAGES);
            System.out.println("I am on create");
        }

        /**
         * Drops every image record on any version change. The schema stores only names, so nothing
         * outside the table is touched.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_IMAGES);
            onCreate(db);
        }

        /**
         * A null image_name breaks NOT NULL; insert then returns -1, and this method still returns
         * true.
         */
        public static boolean insertImage (SQLiteDatabase db , int id, int incident_id,
                                            String image_name) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_INCIDENT_ID, incident_id);
            contentValues.put(COLUMN_NAME_IMAGE_NAME, image_name);
            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Rewrites both columns of the row with this id; a null image_name makes update throw.
         */
        public static boolean updateImage (SQLiteDatabase db , int id, int incident_id,
                                            String image_name) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_INCIDENT_ID, incident_id);
            contentValues.put(COLUMN_NAME_IMAGE_NAME, image_name);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Returns the number of image rows removed by key, 0 when the id is unknown.
         */
        public static Integer deleteImage (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Runs "select * from images where id=" plus the id. The caller closes the cursor.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }

    /**
     * Handles the various Progress fields
     */
    public static abstract class Progress implements BaseColumns {

        public static final String TABLE_NAME = "progress";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_TAG_ID = "tag_id";
        public static final String COLUMN_NAME_SCAN_TYPE = "scan_type";
        /**
         * The constant's name says current patrol, but the column it names is "patrol_id".
         */
        public static final String COLUMN_NAME_CURRENT_PATROL = "patrol_id";




        /**
         * tag_id is an INTEGER column, while NFCTag keeps its own tag identifier as text. Any
         * mapping between the two lies outside this file.
         */
        public static final String SQL_CREATE_PROGRESS = "CREATE TABLE "
                + TABLE_NAME + "( "
                + COLUMN_NAME_ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME_TAG_ID + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COMMA_SEP
                + COLUMN_NAME_SCAN_TYPE + INTEGER_TYPE + COMMA_SEP
                + COLUMN_NAME_CURRENT_PATROL + INTEGER_TYPE
                + ")";

        public static final String SQL_DELETE_PROGRESS =
                "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Throws if the progress table already exists.
         */
        public static void onCreate(SQLiteDatabase db){
            db.execSQL(SQL_CREATE_PROGRESS);
            System.out.println("I am on create");
        }

        /**
         * Every upgrade deletes all recorded progress rows.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            db.execSQL(SQL_DELETE_PROGRESS);
            onCreate(db);
        }

        /**
         * Four int parameters follow db: id, tag_id, current_patrol and scan_type. The patrol
         * comes before the scan type, unlike the schema order. A swapped call compiles and stores
         * each value in the other column.
         */
        public static boolean insertProgress (SQLiteDatabase db , int id, int tag_id,
                                           int current_patrol, int scan_type) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_TAG_ID, tag_id);
            contentValues.put(COLUMN_NAME_CURRENT_PATROL, current_patrol);
            contentValues.put(COLUMN_NAME_SCAN_TYPE, scan_type);

            db.insert(TABLE_NAME, null, contentValues);
            return true;
        }

        /**
         * Same order as insertProgress. It overwrites tag_id, patrol_id and scan_type of the row
         * whose id matches, and returns true even if none does.
         */
        public static boolean updateProgress (SQLiteDatabase db , int id, int tag_id,
                                           int current_patrol, int scan_type) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_ID, id);
            contentValues.put(COLUMN_NAME_TAG_ID, tag_id);
            contentValues.put(COLUMN_NAME_CURRENT_PATROL, current_patrol);
            contentValues.put(COLUMN_NAME_SCAN_TYPE, scan_type);
            db.update(TABLE_NAME, contentValues, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
            return true;
        }

        /**
         * Deletes one progress row by key and returns 1, or 0 when absent.
         */
        public static Integer deleteProgress (SQLiteDatabase db , Integer id) {
            return db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ? ",
                    new String[]{Integer.toString(id)});
        }

        /**
         * Runs "select * from progress where id=" plus the id. The cursor must be closed by the
         * caller.
         */
        public static Cursor getData (SQLiteDatabase db , int id) {
            Cursor res = db.rawQuery("select * from "
                    + TABLE_NAME + " where id=" + id, null);
            return res;
        }
    }
}

/*
 * Bean for one NFC checkpoint tag at a site: tag id, name, label, description, image, checked
 * time, active flag, dates and a float position. fromCursor fills it from the Cursor's current
 * row. getContentValues builds all thirteen columns with id, while getContentValuesForNFC and
 * getContentValuesWithoutID build the same twelve columns without it. equals and hashCode work on
 * all thirteen fields, so two tags are equal only when every value matches.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Objects;

public class NFC
{
    /**
     * String fields start as "".
     */
    private int id;
    private String dateModified="";
    private String nfcTagLabel="";
    /**
     * Checked time is plain text; nothing here parses or compares it as a time.
     */
    private String checkedTime="";
    /**
     * nfcTagId is text and separate from the int row id; equals and the column maps treat them as
     * different fields.
     */
    private String nfcTagId="";
    private String nfcTagImage="";
    private String nfcTagDescription="";
    private String dateCreated="";
    private String active="";
    /**
     * Position is float, so equals compares exact float values: 1.0000001f and 1.0f count as
     * different.
     */
    private float longitude;
    private float latitude;
    private int siteId;
    /**
     * Name, label and description are three distinct text fields, each with its own column.
     */
    private String nfcTagName="";

    /**
     * The cursor must be on a row with all thirteen columns. Each setter takes whatever the cursor
     * returns, so the "" defaults are replaced by the row's values, whatever they hold.
     */
    public static NFC fromCursor(Cursor cursor)
    {
        NFC nfc = new NFC();
        nfc.setId(cursor.getInt(cursor.getColumnIndex("id")));
        nfc.setDateCreated(cursor.getString(cursor.getColumnIndex("date_created")));
        nfc.setDateModified(cursor.getString(cursor.getColumnIndex("date_modified")));
        nfc.setActive(cursor.getString(cursor.getColumnIndex("is_active")));
        nfc.setCheckedTime(cursor.getString(cursor.getColumnIndex("checked_time")));
        nfc.setNfcTagId(cursor.getString(cursor.getColumnIndex("nfc_tag_id")));
        nfc.setNfcTagImage(cursor.getString(cursor.getColumnIndex("nfc_tag_image")));
        nfc.setNfcTagDescription(cursor.getString(cursor.getColumnIndex("nfc_tag_description")));
        nfc.setNfcTagLabel(cursor.getString(cursor.getColumnIndex("nfc_tag_label")));
        nfc.setLongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));
        nfc.setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
        nfc.setNfcTagName(cursor.getString(cursor.getColumnIndex("nfc_tag_name")));
        nfc.setSiteId(cursor.getInt(cursor.getColumnIndex("site_id")));
        return nfc;
    }

    //Returns Contentvalues including the id
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        // id comes first, so writing these values sets the id column to this tag's id, which is 0
        // for a tag whose id was never set.
        values.put("id",getId());
        values.put("date_created",getDateCreated());
        values.put("date_modified",getDateModified());
        values.put("is_active",getActive());
        values.put("checked_time",getCheckedTime());
        values.put("nfc_tag_id",getNfcTagId());
        values.put("nfc_tag_image",getNfcTagImage());
        values.put("nfc_tag_description",getNfcTagDescription());
        values.put("nfc_tag_label",getNfcTagLabel());
        values.put("longitude",getLongitude());
        values.put("latitude",getLatitude());
        values.put("nfc_tag_name",getNfcTagName());
        values.put("site_id",getSiteId());
        return values;
    }



    //Returns Contentvalues without the id
    public ContentValues getContentValuesForNFC(){
        // Builds the same twelve columns in the same order as getContentValuesWithoutID, so both
        // return equal values for the same tag.
        ContentValues values = new ContentValues();
        values.put("date_created",getDateCreated());
        values.put("date_modified",getDateModified());
        values.put("is_active",getActive());
        values.put("checked_time",getCheckedTime());
        values.put("nfc_tag_id",getNfcTagId());
        values.put("nfc_tag_image",getNfcTagImage());
        values.put("nfc_tag_description",getNfcTagDescription());
        values.put("nfc_tag_label",getNfcTagLabel());
        values.put("longitude",getLongitude());
        values.put("latitude",getLatitude());
        values.put("nfc_tag_name",getNfcTagName());
        values.put("site_id",getSiteId());
        return values;
    }

    @Override
    public boolean equals(Object o)
    {

        // instanceof is false for null and for unrelated types, and true for subclasses of NFC,
        // which then compare on these fields alone.
        if (o != null && o instanceof NFC)
        {

            // Strings go through TextUtils.equals, so either side may be null.
            return this.getId() == ((NFC)o).getId() &&
                    TextUtils.equals(this.getCheckedTime(), ((NFC)o).getCheckedTime()) &&
                   TextUtils.equals(this.getNfcTagId(), ((NFC)o).getNfcTagId()) &&
                    TextUtils.equals(this.getActive(), ((NFC)o).getActive()) &&
                    TextUtils.equals(this.getDateCreated(), ((NFC)o).getDateCreated()) &&
                    TextUtils.equals(this.getDateModified(), ((NFC)o).getDateModified()) &&
                    TextUtils.equals(this.getNfcTagImage(), ((NFC)o).getNfcTagImage()) &&
                    TextUtils.equals(this.getNfcTagDescription(), ((NFC)o).getNfcTagDescription()) &&
                    TextUtils.equals(this.getNfcTagLabel(), ((NFC)o).getNfcTagLabel()) &&
                    this.getLatitude() == ((NFC)o).getLatitude() &&
                    this.getLongitude() == ((NFC)o).getLongitude() &&
                    this.getSiteId() == ((NFC)o).getSiteId() &&
                    TextUtils.equals(this.getNfcTagName(), ((NFC)o).getNfcTagName());

        }
        else
            return false;
    }

    /**
     * Hashes the same thirteen fields that equals compares. A tag kept in a HashSet or used as a
     * HashMap key must not have its fields changed, since the hash changes with them.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(id, checkedTime, nfcTagId, active, dateCreated, dateModified, nfcTagImage,
                nfcTagDescription, nfcTagLabel, latitude, longitude, siteId, nfcTagName);
    }

    /**
     * Same twelve columns as getContentValuesForNFC; neither puts id, so the id column is left
     * untouched when these values are written.
     */
    public ContentValues getContentValuesWithoutID(){
        ContentValues values = new ContentValues();
        values.put("date_created",getDateCreated());
        values.put("date_modified",getDateModified());
        values.put("is_active",getActive());
        values.put("checked_time",getCheckedTime());
        values.put("nfc_tag_id",getNfcTagId());
        values.put("nfc_tag_image",getNfcTagImage());
        values.put("nfc_tag_description",getNfcTagDescription());
        values.put("nfc_tag_label",getNfcTagLabel());
        values.put("longitude",getLongitude());
        values.put("latitude",getLatitude());
        values.put("nfc_tag_name",getNfcTagName());
        values.put("site_id",getSiteId());
        return values;
    }

    public int getSiteId()
    {
        return siteId;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    public String getDateModified ()
    {
        return dateModified;
    }

    public void setDateModified (String dateModified)
    {
        this.dateModified = dateModified;
    }

    public String getNfcTagLabel ()
    {
        return nfcTagLabel;
    }

    public void setNfcTagLabel (String nfcTagLabel)
    {
        this.nfcTagLabel = nfcTagLabel;
    }

    public String getCheckedTime ()
    {
        return checkedTime;
    }

    public void setCheckedTime (String checkedTime)
    {
        this.checkedTime = checkedTime;
    }

    public String getNfcTagId ()
    {
        return nfcTagId;
    }

    public void setNfcTagId (String nfcTagId)
    {
        this.nfcTagId = nfcTagId;
    }

    public String getNfcTagImage ()
    {
        return nfcTagImage;
    }

    public void setNfcTagImage (String nfcTagImage)
    {
        this.nfcTagImage = nfcTagImage;
    }



    public int getId ()
    {
        return id;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    public String getNfcTagDescription ()
    {
        return nfcTagDescription;
    }

    public void setNfcTagDescription (String nfcTagDescription)
    {
        this.nfcTagDescription = nfcTagDescription;
    }

    public String getDateCreated ()
    {
        return dateCreated;
    }

    public void setDateCreated (String dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    public String getActive ()
    {
        return active;
    }

    public void setActive (String active)
    {
        this.active = active;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getNfcTagName() {
        return nfcTagName;
    }

    public void setNfcTagName(String nfcTagName) {
        this.nfcTagName = nfcTagName;
    }

    /**
     * Lists all thirteen fields, with siteId under the label site.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [site = "+siteId+", dateModified = "+dateModified+", nfcTagLabel = "+nfcTagLabel+", checkedTime = "+checkedTime+", nfcTagId = "+nfcTagId+", nfcTagImage = "+nfcTagImage+", id = "+id+", nfcTagDescription = "+nfcTagDescription+", dateCreated = "+dateCreated+", active = "+active+", longitude = "+longitude+", latitude = "+latitude+", nfcTagName = "+nfcTagName+"]";
    }
}

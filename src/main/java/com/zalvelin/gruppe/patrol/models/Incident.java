/*
 * Bean for one incident report at a site: title, description, free-text actions and witnesses,
 * active flag, dates and a float position. fromCursor fills it from the Cursor's current row.
 * getContentValues produces the columns for writing and leaves out id, so writing them never sets
 * the id column.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Incident
{
    private int id;
    private String dateModified;
    /**
     * siteId maps to the site_id column both when reading and when writing.
     */
    private int siteId;
    private String incidentDescription;
    private String incidentTitle;
    /**
     * Position is kept as float, with about seven significant digits, so 10.123456789 is held as
     * roughly 10.123457. The finer detail is lost both here and in the values written.
     */
    private float longitude;
    private float latitude;
    private String actions;
    private String witnesses;

    public String getWitnesses() {
        return witnesses;
    }

    public void setWitnesses(String witnesses) {
        this.witnesses = witnesses;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    private String dateCreated;
    private String active;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    /**
     * The cursor must be on a row that has every column named here. getColumnIndex gives -1 for a
     * missing one, and that index is not valid for the getters.
     */
    public static Incident fromCursor(Cursor cursor)
    {
        Incident incident = new Incident();
        incident.setId(cursor.getInt(cursor.getColumnIndex("id")));
        incident.setSiteId(cursor.getInt(cursor.getColumnIndex("site_id")));
        incident.setIncidentDescription(cursor.getString(cursor.getColumnIndex("incident_description")));
        incident.setDateCreated(cursor.getString(cursor.getColumnIndex("date_created")));
        incident.setDateModified(cursor.getString(cursor.getColumnIndex("date_modified")));
        incident.setActive(cursor.getString(cursor.getColumnIndex("is_active")));
        incident.setIncidentTitle(cursor.getString(cursor.getColumnIndex("incident_title")));
        // Longitude and latitude are read with getFloat to match the float fields; every column
        // other than id, site_id and the position is read as text.
        incident.setLongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));
        incident.setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
        incident.setActions(cursor.getString(cursor.getColumnIndex("actions")));
        incident.setWitnesses(cursor.getString(cursor.getColumnIndex("witnesses")));
        return incident;
    }

    /**
     * Ten columns, every field except id, so these values can be written without touching the id
     * column. Null strings are stored as null entries.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("site_id",getSiteId());
        values.put("incident_description",getIncidentDescription());
        values.put("date_created",getDateCreated());
        values.put("date_modified",getDateModified());
        values.put("is_active",getActive());
        values.put("incident_title",getIncidentTitle());
        values.put("longitude", getLongitude());
        values.put("latitude", getLatitude());
        values.put("actions",getActions());
        values.put("witnesses",getWitnesses());
        return values;
    }

    public int getId ()
    {
        return id;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    public String getDateModified ()
    {
        return dateModified;
    }

    public void setDateModified (String dateModified)
    {
        this.dateModified = dateModified;
    }

    public String getIncidentTitle ()
    {
        return incidentTitle;
    }

    public void setIncidentTitle (String incidentTitle)
    {
        this.incidentTitle = incidentTitle;
    }

    public String getIncidentDescription ()
    {
        return incidentDescription;
    }

    public void setIncidentDescription (String incidentDescription)
    {
        this.incidentDescription = incidentDescription;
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

    /**
     * Prints id, site, title, description, dates, active flag and position, but not actions or
     * witnesses.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [siteId = "+siteId+", id = "+id+", dateModified = "+dateModified+", incidentTitle = "+incidentTitle+", incidentDescription = "+incidentDescription+", dateCreated = "+dateCreated+", active = "+active+", longitude = "+longitude+", latitude = "+latitude+"]";
    }
}

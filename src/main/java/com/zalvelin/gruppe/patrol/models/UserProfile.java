/*
 * Holds one profile row, read by fromCursor and written back by getContentValues. Unlike Client,
 * its string fields default to null, so a profile not filled from a cursor writes null into every
 * text column. profilePicture is the only field with a getter; all the others can only be set.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Row model for the logged-in user's profile. The column names in fromCursor and getContentValues
 * match each other and the user_profile table.
 */
public class UserProfile {
    private int id;
    private String dateCreated;
    private String dateModified;
    private String active;
    private String profilePicture;
    private String firstName;
    private String lastName;
    private String city;
    private String country;
    private String address;
    private int customerId;

    /**
     * The cursor must be positioned on a row that holds every listed column; getColumnIndex
     * returns -1 for a missing one.
     */
    public static UserProfile fromCursor(Cursor c){
        UserProfile p = new UserProfile();
        p.setId(c.getInt(c.getColumnIndex("id")));
        p.setDateCreated(c.getString(c.getColumnIndex("date_created")));
        p.setDateModified(c.getString(c.getColumnIndex("date_modified")));
        // is_active is read as a string; a NULL column gives null.
        p.setActive(c.getString(c.getColumnIndex("is_active")));
        p.setProfilePicture(c.getString(c.getColumnIndex("profile_picture")));
        p.setFirstName(c.getString(c.getColumnIndex("first_name")));
        p.setLastName(c.getString(c.getColumnIndex("last_name")));
        p.setCity(c.getString(c.getColumnIndex("city")));
        p.setCountry(c.getString(c.getColumnIndex("country")));
        p.setAddress(c.getString(c.getColumnIndex("address")));
        // getInt reads a NULL customer_id as 0.
        p.setCustomerId(c.getInt(c.getColumnIndex("customer_id")));
        return p;
    }

    /**
     * Includes id, so an insert keeps the server's id.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("id",id);
        values.put("date_created",dateCreated);
        values.put("date_modified",dateModified);
        values.put("is_active",active);
        // Written exactly as stored, with no check of its form.
        values.put("profile_picture",profilePicture);
        values.put("first_name",firstName);
        values.put("last_name",lastName);
        values.put("city",city);
        values.put("country",country);
        values.put("address",address);
        // Written as an int, matching the getInt read in fromCursor.
        values.put("customer_id",customerId);
        return values;
    }

    /**
     * The only getter, so the picture is the one field callers can read back.
     */
    public String getProfilePicture() {
        return profilePicture;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}

/*
 * Maps one user row between a Cursor and ContentValues. fromCursor copies the cursor's current row
 * into a new User through the setters, and getContentValues writes the same eleven columns back,
 * with matching column names in the two methods. The role and status fields are held as text
 * exactly as the cursor gives them. User defines no equals or hashCode, so two User objects are
 * equal only when they are the same object.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

public class User {
    private int id;
    /**
     * Profile key held as an int under user_profile_id.
     */
    private int userProfile;
    private String superAdmin;
    private String dateModified;
    private String supervisor;
    private String email;
    /**
     * Flags such as is_admin, is_supervisor and is_super_admin are kept as raw strings; nothing
     * here converts them.
     */
    private String admin;
    private String userName;
    private String active;
    private String dateCreated;
    /**
     * Holds the text of the is_customer column, not a customer id.
     */
    private String customer;
    /**
     * Needs the cursor on a row. The index printed is for _id, but the id itself is read from the
     * id column; getColumnIndex gives -1 for a column the cursor lacks.
     */
    public static User fromCursor(Cursor c){
        User p = new User();
        System.out.println(c.getColumnIndex("_id"));
        p.setId(c.getInt(c.getColumnIndex("id")));
        p.setUserProfile(c.getInt(c.getColumnIndex("user_profile_id")));
        p.setDateModified(c.getString(c.getColumnIndex("date_modified")));
        p.setSupervisor(c.getString(c.getColumnIndex("is_supervisor")));
        p.setSuperAdmin(c.getString(c.getColumnIndex("is_super_admin")));
        p.setEmail(c.getString(c.getColumnIndex("email")));
        p.setAdmin(c.getString(c.getColumnIndex("is_admin")));
        p.setUserName(c.getString(c.getColumnIndex("username")));
        p.setActive(c.getString(c.getColumnIndex("is_active")));
        p.setDateCreated(c.getString(c.getColumnIndex("date_created")));
        p.setCustomer(c.getString(c.getColumnIndex("is_customer")));
        return p;
    }
    /**
     * Writes id too, so a row stored from this map carries this user's id, 0 if never set.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("id",this.getId());
        values.put("user_profile_id",this.getUserProfile());
        values.put("date_modified",this.getDateModified());
        values.put("is_supervisor",this.getSupervisor());
        values.put("is_super_admin",this.getSuperAdmin());
        values.put("email",this.getEmail());
        values.put("is_admin",this.getAdmin());
        values.put("username",this.getUserName());
        values.put("is_active",this.getActive());
        values.put("date_created",this.getDateCreated());
        values.put("is_customer",this.getCustomer());
        return values;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(int userProfile) {
        this.userProfile = userProfile;
    }

    public String getSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(String superAdmin) {
        this.superAdmin = superAdmin;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    @Override
    public String toString()
    {
        // Lists all eleven fields; userProfile is labelled user_profile.
        return "ClassPojo [id = "+id+", user_profile = "+userProfile+", superAdmin = "+superAdmin+", dateModified = "+dateModified+", supervisor = "+supervisor+", email = "+email+", admin = "+admin+", userName = "+userName+", active = "+active+", dateCreated = "+dateCreated+", customer = "+customer+"]";
    }
}

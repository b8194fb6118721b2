/*
 * Maps one patrol row between a database Cursor and ContentValues, and compares patrols by value.
 * fromCursor copies the cursor's current row into a new Patrol through the setters, and
 * getContentValues builds the reverse map through the getters, so a value read and written back
 * lands under the same column name. equals and hashCode use the same eight fields, which keeps
 * equal patrols at equal hashes in sets and maps.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Objects;

/**
 * Row model for a patrol. The column names in fromCursor and getContentValues must match each
 * other and the table. String fields start empty.
 */
public class Patrol {
    /**
     * Stored under _id. It stays 0 until set, and getContentValues writes it as is, so an unset id
     * goes out as 0.
     */
    private int id;
    private String dateModified = "";
    private String patrolDescription = "";
    /**
     * Flag kept as text and stored under is_active; its value is not parsed or checked here.
     */
    private String active = "";
    private String dateCreated = "";
    /**
     * Customer key stored under customer_id; 0 until set.
     */
    private int customer ;
    private String patrolName = "";
    private String path = "";
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move it onto a row first.
     * Each column is looked up by name with getColumnIndex, which gives -1 for a name the cursor
     * lacks. The empty-string defaults are replaced by whatever the cursor returns.
     */
    public static Patrol fromCursor(Cursor c){
        Patrol p = new Patrol();
        p.setId(c.getInt(c.getColumnIndex("_id")));
        p.setPatrolName(c.getString(c.getColumnIndex("patrol_name")));
        p.setPatrolDescription(c.getString(c.getColumnIndex("patrol_description")));
        p.setDateCreated(c.getString(c.getColumnIndex("date_created")));
        p.setDateModified(c.getString(c.getColumnIndex("date_modified")));
        p.setActive(c.getString(c.getColumnIndex("is_active")));
        p.setCustomer(c.getInt(c.getColumnIndex("customer_id")));
		p.setPath(c.getString(c.getColumnIndex("path")));
        return p;
    }

    /**
     * Puts all eight fields, including _id, so a row written from this map carries this patrol's
     * own id.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("_id",this.getId());
        values.put("patrol_name",this.getPatrolName());
        values.put("patrol_description",this.getPatrolDescription());
        values.put("date_created",this.getDateCreated());
        values.put("date_modified",this.getDateModified());
        values.put("is_active",this.getActive());
        values.put("customer_id",this.getCustomer());
		values.put("path",this.getPath());
        return values;
    }
    /**
     * Strings are compared null-tolerantly, so a null name, description, date or path on either
     * side is compared like any other value.
     */
    public boolean equals(Object patrol) {
        if(patrol != null && patrol instanceof Patrol  ){
                    return this.getId() == ((Patrol) patrol).getId() && Objects.equals(this.getPatrolName(), ((Patrol) patrol).getPatrolName())
                            && Objects.equals(this.getPatrolDescription(), ((Patrol) patrol).getPatrolDescription())
                            && Objects.equals(this.getActive(), ((Patrol) patrol).getActive()) && Objects.equals(this.getDateCreated(), ((Patrol) patrol).getDateCreated())
                            && Objects.equals(this.getDateModified(), ((Patrol) patrol).getDateModified())
                            && this.getCustomer() == ((Patrol) patrol).getCustomer()
							&& Objects.equals(this.getPath(), ((Patrol) patrol).getPath());

        }
        else{
            return  false;
        }
    }

    /**
     * Hashes exactly the fields equals compares, through Objects.hash, which accepts null entries.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, patrolName, patrolDescription, active, dateCreated, dateModified, customer, path);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getPatrolDescription() {
        return patrolDescription;
    }

    public void setPatrolDescription(String patrolDescription) {
        this.patrolDescription = patrolDescription;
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

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public String getPatrolName() {
        return patrolName;
    }

    public void setPatrolName(String patrolName) {
        this.patrolName = patrolName;
    }

    @Override
    public String toString()
    {
        // path is not part of this text, so two patrols that differ only in path print the same.
        return "ClassPojo [id = "+id+", dateModified = "+dateModified+", patrolDescription = "+patrolDescription+", active = "+active+", dateCreated = "+dateCreated+", customer = "+customer+", patrolName = "+patrolName+"]";
    }
}

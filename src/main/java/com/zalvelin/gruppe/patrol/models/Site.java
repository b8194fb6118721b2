/*
 * Maps one site row between a Cursor and ContentValues and compares sites by value. fromCursor
 * fills a new Site from the cursor's current row through its setters, printing column indexes and
 * the result to standard output on the way, and getContentValues writes the same eight columns
 * back. equals and hashCode both leave clientId out, so two sites that differ only in client count
 * as equal and hash alike.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Objects;

public class Site {
    private int id;
    private int patrolId;
    /**
     * String fields start null, unlike Patrol's, until a setter or fromCursor fills them.
     */
    private String siteDescription;
    private String dateModified;
    /**
     * Stored under client_id; it takes no part in hashCode either.
     */
    private int clientId;
    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /**
     * Active flag as text; stored under the active column, set through setActive and read through
     * getIsActive.
     */
    private String isActive;
    private String dateCreated;
    private String siteName;

    /**
     * Needs the cursor on a row. The patrol_name index is printed before any field is read;
     * getColumnIndex gives -1 for a column the cursor lacks.
     */
    public static Site fromCursor(Cursor c){
        System.out.println(c.getColumnIndex("patrol_name"));
        Site p = new Site();
        System.out.println(c.getColumnIndex("_id"));
        p.setId(c.getInt(c.getColumnIndex("_id")));
        p.setPatrolId(c.getInt(c.getColumnIndex("patrol_id")));
        p.setSiteDescription(c.getString(c.getColumnIndex("site_description")));
        p.setDateCreated(c.getString(c.getColumnIndex("date_created")));
        p.setDateModified(c.getString(c.getColumnIndex("date_modified")));
        p.setActive(c.getString(c.getColumnIndex("active")));
        p.setSiteName(c.getString(c.getColumnIndex("site_name")));
        p.setClientId(c.getInt(c.getColumnIndex("client_id")));
        // Prints the Site through toString, whose text leaves out clientId.
        System.out.println(p);
        return p;
    }

    /**
     * Includes _id, so the write carries this site's own id, 0 if it was never set.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("_id",this.getId());
        values.put("patrol_id",this.getPatrolId());
        values.put("site_description",this.getSiteDescription());
        values.put("date_created",this.getDateCreated());
        values.put("date_modified",this.getDateModified());
        values.put("active",this.getIsActive());
        values.put("site_name",this.getSiteName());
        values.put("client_id",this.getClientId());
        return values;
    }
    /**
     * clientId takes no part in the comparison. Strings are compared null-tolerantly, so a Site
     * whose strings were never set can be compared too.
     */
    public boolean equals(Object site) {
        if(site != null && site instanceof Site  ){
            return this.getId() == ((Site) site).getId() && Objects.equals(this.getSiteDescription(), ((Site) site).getSiteDescription())
                    && Objects.equals(this.getIsActive(), ((Site) site).getIsActive()) && Objects.equals(this.getDateCreated(), ((Site) site).getDateCreated())
                    && Objects.equals(this.getDateModified(), ((Site) site).getDateModified()) && this.getPatrolId() == ((Site) site).getPatrolId()
                    && Objects.equals(this.getSiteName(), ((Site) site).getSiteName()) ;

        }
        else{
            return  false;
        }
    }

    /**
     * Uses the same seven fields as equals, so equal sites keep equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, siteDescription, isActive, dateCreated, dateModified, patrolId, siteName);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPatrolId() {
        return patrolId;
    }

    public void setPatrolId(int patrolId) {
        this.patrolId = patrolId;
    }

    public String getSiteDescription() {
        return siteDescription;
    }

    public void setSiteDescription(String siteDescription) {
        this.siteDescription = siteDescription;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setActive(String isActive) {
        this.isActive = isActive;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [id = "+id+", patrolId = "+patrolId+", siteDescription = "+siteDescription+", dateModified = "+dateModified+", isActive = "+isActive+", dateCreated = "+dateCreated+", siteName = "+siteName+"]";
    }
}

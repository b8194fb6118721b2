/*
 * Holds one action row as a plain bean and converts it to and from database form. fromCursor reads
 * the Cursor's current row by column name, and getContentValues builds the values for writing it
 * back. The customerID field lives in the site_id column. company_name is read in but never
 * written out, so changes to companyName stay in memory.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Action
{
    private int id;
    private String dateModified;
    private int clientID;
    private String description;
    private String action;
    private String active;
    private String dateCreated;
    private int language;
    /**
     * Stored and read under the column name site_id, not customer_id.
     */
    private int customerID;
    /**
     * Filled by fromCursor only; getContentValues does not include it.
     */
    private String companyName;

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

    public int getClientID ()
    {
        return clientID;
    }

    public void setClientID (int clientID)
    {
        this.clientID = clientID;
    }

    public String getDescription ()
    {
        return description;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

    public String getAction ()
    {
        return action;
    }

    public void setAction (String action)
    {
        this.action = action;
    }

    public String getActive ()
    {
        return active;
    }

    public void setActive (String active)
    {
        this.active = active;
    }

    public String getDateCreated ()
    {
        return dateCreated;
    }

    public void setDateCreated (String dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    public int getLanguage ()
    {
        return language;
    }

    public void setLanguage (int language)
    {
        this.language = language;
    }

    public int getCustomerID()
    {
        return customerID;
    }

    public void setCustomerID(int customerID)
    {
        this.customerID = customerID;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must first move it onto a row.
     * Every column named here must be in the query, company_name included. getColumnIndex gives -1
     * for a missing column, which is not a valid index for getInt or getString.
     */
    public static Action fromCursor(Cursor cursor)
    {
        Action action = new Action();
        action.setId(cursor.getInt(cursor.getColumnIndex("id")));
        action.setDateCreated(cursor.getString(cursor.getColumnIndex("date_created")));
        action.setDateModified(cursor.getString(cursor.getColumnIndex("date_modified")));
        action.setActive(cursor.getString(cursor.getColumnIndex("is_active")));
        action.setAction(cursor.getString(cursor.getColumnIndex("action")));
        action.setClientID(cursor.getInt(cursor.getColumnIndex("client_id")));
        action.setCustomerID(cursor.getInt(cursor.getColumnIndex("site_id")));
        action.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        action.setLanguage(cursor.getInt(cursor.getColumnIndex("language")));
        action.setCompanyName(cursor.getString(cursor.getColumnIndex("company_name")));
        return action;
    }
    /**
     * Nine columns, one fewer than fromCursor reads, since company_name is left out.
     */
    public ContentValues getContentValues()
    {
        ContentValues values = new ContentValues();
        // id is written as is, so a new Action whose id was never set puts id 0.
        values.put("id", getId());
        values.put("date_created", getDateCreated());
        values.put("date_modified", getDateModified());
        values.put("action", getAction());
        values.put("client_id", getClientID());
        // customerID goes back to site_id, the same column fromCursor reads it from.
        values.put("site_id", getCustomerID());
        values.put("is_active", getActive());
        values.put("description", getDescription());
        values.put("language", getLanguage());
        return values;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    /**
     * Lists every field including companyName, which the ContentValues form omits.
     */
    @Override
    public String toString() {
        return "Action{" +
                "id=" + id +
                ", dateModified='" + dateModified + '\'' +
                ", clientID=" + clientID +
                ", description='" + description + '\'' +
                ", action='" + action + '\'' +
                ", active='" + active + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", language=" + language +
                ", customerID=" + customerID +
                ", companyName='" + companyName + '\'' +
                '}';
    }
}

/*
 * Bean for one image record linked to an incident by incidentId. fromCursor reads it from a Cursor
 * row, and getContentValues gives the columns to write.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Images
{
    private int id;
    private int incidentId;
    private String imageName;

    public String getImageName()
    {
        return imageName;
    }

    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }

    public int getIncidentId()
    {
        return incidentId;
    }

    public void setIncidentId(int incidentId)
    {
        this.incidentId = incidentId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * The cursor must sit on a row with id, incident_id and image_name columns.
     */
    public static Images fromCursor(Cursor cursor)
    {
        Images images = new Images();
        images.setId(cursor.getInt(cursor.getColumnIndex("id")));
        images.setIncidentId(cursor.getInt(cursor.getColumnIndex("incident_id")));
        // image_name is kept as a plain string; no file is opened or checked here.
        images.setImageName(cursor.getString(cursor.getColumnIndex("image_name")));

        return images;
    }

    /**
     * id is left out, so these values never set the id column; only incident_id and image_name are
     * written.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("incident_id",getIncidentId());
        values.put("image_name",getImageName());
        return values;
    }

    @Override
    public String toString() {
        return "Images{" +
                "id=" + id +
                ", incidentId=" + incidentId +
                ", imageName='" + imageName + '\'' +
                '}';
    }
}

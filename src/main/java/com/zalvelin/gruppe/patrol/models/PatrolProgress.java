/*
 * Maps one scan-progress row between a Cursor and ContentValues: fromCursor fills an instance from
 * the current row, and getContentValues turns it back into columns for a write.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PatrolProgress {
    /**
     * Read from the id column but never written by getContentValues, so a write leaves the id to
     * the table.
     */
    int id;
    int tagId;
    /**
     * Stored under the patrol_id column; toString does not show it.
     */
    int current_patrol_id;
    int scan_type;

    @Override
    public String toString() {
        return "PatrolProgress{" +
                "id=" + id +
                ", tagId=" + tagId +
                ", scanType=" + scan_type +
                '}';
    }

    /**
     * The cursor must already sit on a row. Each column index comes from getColumnIndex, which
     * gives -1 for a name the cursor lacks.
     */
    public static PatrolProgress fromCursor(Cursor c){
        PatrolProgress p = new PatrolProgress();
        p.setId(c.getInt(c.getColumnIndex("id")));
        p.setTagId(c.getInt(c.getColumnIndex("tag_id")));
        p.setCurrent_patrol_id(c.getInt(c.getColumnIndex("patrol_id")));
        p.setScanType(c.getInt(c.getColumnIndex("scan_type")));


        return p;
    }
    /**
     * Three columns only: tag_id, patrol_id and scan_type.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("tag_id",this.getTagId());
        values.put("patrol_id",this.getCurrent_patrol_id());
        values.put("scan_type",this.getScantype());


        return values;
    }
    public int getCurrent_patrol_id() {
        return current_patrol_id;
    }

    public void setCurrent_patrol_id(int current_patrol_id) {
        this.current_patrol_id = current_patrol_id;
    }

    public int getScantype() {
        return scan_type;
    }

    public void setScanType(int scantype) {
        this.scan_type = scantype;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}

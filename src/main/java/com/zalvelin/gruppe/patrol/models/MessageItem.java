/*
 * Bean for one chat message: text, sender id and name, message group, read and active flags held
 * as strings, and dates. fromCursor fills it from the Cursor's current row, and getContentValues
 * returns all nine columns, id included. The read flag has two accessor pairs, getIsRead/setIsRead
 * and isRead/setRead, and both work on the same isRead field.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageItem
{
    private int id;
    private String message;
    /**
     * Read state is a String, not a boolean; this class does no parsing of its value.
     */
    private String isRead;
    private int sender;
    private int messageGroup;
    private String senderName;
    private String dateCreated;
    private String dateModified;
    private String isActive;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public int getId ()
    {
        return id;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    /**
     * Returns the String flag despite its boolean-style name; it gives the same value as
     * getIsRead.
     */
    public String isRead()
    {
        return isRead;
    }

    public void setRead(String isRead)
    {
        this.isRead = isRead;
    }

    public int getMessageGroup ()
    {
        return messageGroup;
    }

    public void setMessageGroup (int messageGroup)
    {
        this.messageGroup = messageGroup;
    }

    public int getSender ()
    {
        return sender;
    }

    public void setSender (int sender)
    {
        this.sender = sender;
    }

    /**
     * The cursor must be on a row with all nine named columns. is_read is stored through setRead,
     * which writes the same field as setIsRead.
     */
    public static MessageItem fromCursor(Cursor cursor)
    {
        MessageItem messageItem = new MessageItem();
        messageItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
        messageItem.setDateCreated(cursor.getString(cursor.getColumnIndex("date_created")));
        messageItem.setDateModified(cursor.getString(cursor.getColumnIndex("date_modified")));
        messageItem.setMessageGroup(cursor.getInt(cursor.getColumnIndex("message_group")));
        messageItem.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        messageItem.setSender(cursor.getInt(cursor.getColumnIndex("sender")));
        messageItem.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
        messageItem.setRead(cursor.getString(cursor.getColumnIndex("is_read")));
        messageItem.setIsActive(cursor.getString(cursor.getColumnIndex("is_active")));


        return messageItem;
    }

    /**
     * Includes id, so the values always carry an id column; a message whose id was never set
     * carries 0.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("id",getId());
        values.put("date_created",getDateCreated());
        values.put("date_modified",getDateModified());
        values.put("message_group",getMessageGroup());
        values.put("message",getMessage());
        values.put("sender",getSender());
        values.put("is_read",isRead());
        // sender_name is written alongside the numeric sender, so both are stored with each row.
        values.put("sender_name",getSenderName());
        values.put("is_active", getIsActive());
        return values;
    }
}

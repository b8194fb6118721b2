/*
 * Data holder for a client row. fromCursor reads it from the database and getContentValues writes
 * it back, and equals compares every field. The string fields start empty rather than null, but
 * fromCursor replaces them with whatever the cursor holds, which includes null for NULL columns.
 */
package com.zalvelin.gruppe.patrol.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Objects;

/**
 * Row model for a client of a customer. The column names in fromCursor and getContentValues match
 * each other and the client table.
 */
public class Client {
    private int id;
    /**
     * The empty defaults mean a Client built without fromCursor writes empty strings, not nulls.
     */
    private String dateCreated = "";
    private String dateModified = "";
    private String active = "";
    /**
     * Stored under customer_id in the row.
     */
    private int customer;
    private String companyName = "";
    private String firstName = "";
    private String lastName = "";
    private String city = "";
    private String country = "";
    private String address = "";
    private String clientNumber = "";
    private String phoneNumber = "";

    /**
     * The cursor must be positioned on a row and hold every listed column; getColumnIndex gives -1
     * for a missing column.
     */
    public static Client fromCursor(Cursor c){
        Client p = new Client();
        // getInt reads a NULL column as 0.
        p.setId(c.getInt(c.getColumnIndex("id")));
        // getString returns null for a NULL column, which overwrites the empty default.
        p.setDateCreated(c.getString(c.getColumnIndex("date_created")));
        p.setDateModified(c.getString(c.getColumnIndex("date_modified")));
        p.setActive(c.getString(c.getColumnIndex("is_active")));
        p.setCustomer(c.getInt(c.getColumnIndex("customer_id")));
        p.setCompanyName(c.getString(c.getColumnIndex("company_name")));
        p.setFirstName(c.getString(c.getColumnIndex("first_name")));
        p.setLastName(c.getString(c.getColumnIndex("last_name")));
        p.setCity(c.getString(c.getColumnIndex("city")));
        p.setCountry(c.getString(c.getColumnIndex("country")));
        p.setAddress(c.getString(c.getColumnIndex("address")));
        p.setClientNumber(c.getString(c.getColumnIndex("client_number")));
        p.setPhoneNumber(c.getString(c.getColumnIndex("phone_number")));
        return p;
    }

    /**
     * Includes id, so an insert keeps the server's id.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("id",this.id);
        values.put("date_created",this.dateCreated);
        values.put("date_modified",this.dateModified);
        values.put("is_active",this.active);
        // customer goes to customer_id; every other field keeps its own column name.
        values.put("customer_id",this.customer);
        values.put("company_name",this.companyName);
        values.put("first_name",this.firstName);
        values.put("last_name",this.lastName);
        values.put("city",this.city);
        values.put("country",this.country);
        values.put("address",this.address);
        values.put("client_number",this.clientNumber);
        values.put("phone_number",this.phoneNumber);
        return values;
    }

    /**
     * Overrides Object.equals. The two ints are compared with ==, and every string with
     * Objects.equals, so two null fields count as equal.
     */
    public boolean equals(Object o) {
        // Also returns false for null, since null is not an instance of any class.
        if (!(o instanceof Client)) {
            return false;
        }
        Client client = (Client) o;
        // The int fields are checked first, and the && chain stops at the first field that
        // differs.
        return id == client.id && customer == client.customer
                && Objects.equals(dateCreated, client.dateCreated)
                && Objects.equals(dateModified, client.dateModified)
                && Objects.equals(active, client.active)
                && Objects.equals(companyName, client.companyName)
                && Objects.equals(firstName, client.firstName)
                && Objects.equals(lastName, client.lastName)
                && Objects.equals(city, client.city)
                && Objects.equals(country, client.country)
                && Objects.equals(address, client.address)
                && Objects.equals(clientNumber, client.clientNumber)
                && Objects.equals(phoneNumber, client.phoneNumber);
    }

    public int getId() {
        return id;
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

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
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

    public void setClientNumber(String clientNumber) {
        this.clientNumber = clientNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString()
    {
        // Prints every field after the literal prefix "ClassPojo".
        return "ClassPojo [id = "+id+", dateCreated = "+dateCreated+", dateModified = "+dateModified+", active = "+active+", customer = "+customer+", companyName = "+companyName+", firstName = "+firstName+", lastName = "+lastName+", city = "+city+", country = "+country+", address = "+address+", clientNumber = "+clientNumber+", phoneNumber = "+phoneNumber+"]";
    }
}

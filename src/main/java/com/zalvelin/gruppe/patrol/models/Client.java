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
    private String dateCreated = "";
    private String dateModified = "";
    private String active = "";
    private int customer;
    private String companyName = "";
    private String firstName = "";
    private String lastName = "";
    private String city = "";
    private String country = "";
    private String address = "";
    private String clientNumber = "";
    private String phoneNumber = "";

    public static Client fromCursor(Cursor c){
        Client p = new Client();
        p.setId(c.getInt(c.getColumnIndex("id")));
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
        values.put("id",this.getId());
        values.put("date_created",this.getDateCreated());
        values.put("date_modified",this.getDateModified());
        values.put("is_active",this.getActive());
        values.put("customer_id",this.getCustomer());
        values.put("company_name",this.getCompanyName());
        values.put("first_name",this.getFirstName());
        values.put("last_name",this.getLastName());
        values.put("city",this.getCity());
        values.put("country",this.getCountry());
        values.put("address",this.getAddress());
        values.put("client_number",this.getClientNumber());
        values.put("phone_number",this.getPhoneNumber());
        return values;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Client)) {
            return false;
        }
        Client client = (Client) o;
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

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public int getCustomer() {
        return customer;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(String clientNumber) {
        this.clientNumber = clientNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [id = "+id+", dateCreated = "+dateCreated+", dateModified = "+dateModified+", active = "+active+", customer = "+customer+", companyName = "+companyName+", firstName = "+firstName+", lastName = "+lastName+", city = "+city+", country = "+country+", address = "+address+", clientNumber = "+clientNumber+", phoneNumber = "+phoneNumber+"]";
    }
}

/*
 * Mutable holder with setters for all nine fields but getters for only three: creation date, tag
 * id and user name. The ints stay 0 and the strings stay empty until they are set.
 */
package com.zalvelin.gruppe.patrol.models;

/**
 * One checkpoint scan of a running patrol as the server reports it, with the scanning guard's id
 * and name. Filled only through its setters.
 */
public class GuardPatrolProgress {
    private int id;
    private String dateCreated = "";
    private String dateModified = "";
    private String active = "";
    /**
     * The manual-scan flag is kept as a string, like active.
     */
    private String manualScan = "";
    /**
     * The tag id is kept as an int.
     */
    private int nfcTagID;
    private int userID;
    /**
     * Kept alongside userID so the name can be shown without another lookup.
     */
    private String userName = "";
    /**
     * Count as reported; it stays 0 until set.
     */
    private int currentPatrols;

    public void setId(int id) {
        this.id = id;
    }

    public String getDateCreated() {
        return dateCreated;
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

    public void setManualScan(String manualScan) {
        this.manualScan = manualScan;
    }

    public int getNfcTagID() {
        return nfcTagID;
    }

    public void setNfcTagID(int nfcTagID) {
        this.nfcTagID = nfcTagID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCurrentPatrols(int currentPatrols) {
        this.currentPatrols = currentPatrols;
    }
}

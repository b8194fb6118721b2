/*
 * Plain bean for one patrol in progress: row id, dates, active flag, guard and current-guard ids,
 * patrol id, status type, and display names for the patrol and the guard. It has no Cursor or
 * ContentValues conversion, so values enter and leave only through its setters and getters.
 */
package com.zalvelin.gruppe.patrol.models;

public class CurrentPatrol {
    private int id;
    /**
     * String fields start as empty strings rather than null, so toString shows '' until a setter
     * runs. Setters still store null if given it.
     */
    private String dateModified="";
    private String dateCreated="";
    private String active="";
    private int guardID;
    /**
     * Kept separate from guardID; nothing in this class links or compares the two.
     */
    private int currentGuardID;
    private int patrolID;
    /**
     * A raw int with no named values or range defined here; it starts at 0.
     */
    private int patrolStatusType;
    private String patrolName="";
    private String guardName="";

    /**
     * Strings are wrapped in single quotes, so an unset name prints as '' and a null one as
     * 'null'.
     */
    @Override
    public String toString() {
        return "CurrentPatrol{" +
                "id=" + id +
                ", dateModified='" + dateModified + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", active='" + active + '\'' +
                ", guardID=" + guardID +
                ", currentGuardID=" + currentGuardID +
                ", patrolID=" + patrolID +
                ", patrolStatusType=" + patrolStatusType +
                ", patrolName='" + patrolName + '\'' +
                ", guardName='" + guardName + '\'' +
                '}';
    }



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

    public String getDateCreated ()
    {
        return dateCreated;
    }

    public void setDateCreated (String dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    public String getActive ()
    {
        return active;
    }

    public void setActive (String active)
    {
        this.active = active;
    }

    public int getGuardID ()
    {
        return guardID;
    }

    public void setGuardID (int guardID)
    {
        this.guardID = guardID;
    }

    public int getCurrentGuardID ()
    {
        return currentGuardID;
    }

    public void setCurrentGuardID (int currentGuardID)
    {
        this.currentGuardID = currentGuardID;
    }

    public int getPatrolID ()
    {
        return patrolID;
    }

    public void setPatrolID (int patrolID)
    {
        this.patrolID = patrolID;
    }

    public int getPatrolStatusType ()
    {
        return patrolStatusType;
    }

    public void setPatrolStatusType (int patrolStatusType)
    {
        this.patrolStatusType = patrolStatusType;
    }

    public String getPatrolName()
    {
        return patrolName;
    }

    public void setPatrolName(String patrolName)
    {
        this.patrolName = patrolName;
    }

    public String getGuardName()
    {
        return guardName;
    }

    public void setGuardName(String guardName)
    {
        this.guardName = guardName;
    }
}

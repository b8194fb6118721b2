/*
 * Opens the app's SQLite database and hands schema creation, upgrade and patrol-table access to
 * the table classes of GuardPatrolContract. Changing the version constant makes Android call
 * onUpgrade or onDowngrade on existing installs, and each table class decides what that means for
 * its table.
 */
package com.zalvelin.gruppe.patrol.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvelin.gruppe.patrol.contracts.GuardPatrolContract;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "GuardPatrol.db";
	/**
	 * Android compares this with the version stored in the database file: a higher value triggers
	 * onUpgrade, a lower one onDowngrade.
	 */
	public static final int DATABASE_VERSION = 18;

	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME , null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase)
	{
		// Tables are created in this order on first open; a table not listed here is not created
		// on a fresh install.
		GuardPatrolContract.User_Profile.onCreate(sqLiteDatabase);
		GuardPatrolContract.User.onCreate(sqLiteDatabase);
		GuardPatrolContract.Patrol.onCreate(sqLiteDatabase);
		GuardPatrolContract.Site.onCreate(sqLiteDatabase);
		GuardPatrolContract.NFCTag.onCreate(sqLiteDatabase);
		GuardPatrolContract.Incident.onCreate(sqLiteDatabase);
		GuardPatrolContract.Images.onCreate(sqLiteDatabase);
		GuardPatrolContract.Progress.onCreate(sqLiteDatabase);
		GuardPatrolContract.Client.onCreate(sqLiteDatabase);
		GuardPatrolContract.MessageGroup.onCreate(sqLiteDatabase);
		GuardPatrolContract.MessageItem.onCreate(sqLiteDatabase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
		// Each table's onUpgrade receives both versions, so a move from 17 to 18, for example, is
		// handled separately per table.
		GuardPatrolContract.User_Profile.onUpgrade(sqLiteDatabase, oldVersion,newVersion);
		GuardPatrolContract.User.onUpgrade(sqLiteDatabase, oldVersion,newVersion);
		GuardPatrolContract.Patrol.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
		GuardPatrolContract.Site.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
		GuardPatrolContract.NFCTag.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
		GuardPatrolContract.Incident.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
		GuardPatrolContract.Images.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
		GuardPatrolContract.Progress.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
		GuardPatrolContract.Client.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
		GuardPatrolContract.MessageGroup.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
		GuardPatrolContract.MessageItem.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
	}
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// A downgrade, such as a version 18 file opened by a build whose constant is 17, runs the
		// same per-table onUpgrade calls with oldVersion greater than newVersion.
		onUpgrade(db, oldVersion, newVersion);
	}

	/** Database Access for Patrol table */
	public boolean insertPatrol(SQLiteDatabase db, int id, String patrolName, String patrolDescription, String patrolDateCreated,
								String patrolDateModified, boolean status, int patrolCustomerID, String patrolPath)
	{
		// The caller supplies the open database, so these wrappers neither open nor close it.
		return GuardPatrolContract.Patrol.insertPatrol( db, id, patrolName, patrolDescription, patrolDateCreated,
				patrolDateModified, status, patrolCustomerID, patrolPath);
	}
	public boolean updatePatrol(SQLiteDatabase db, int id, String patrolName, String patrolDescription, String patrolDateCreated,
								String patrolDateModified, boolean status, int patrolCustomerID, String patrolPath)
	{
		return GuardPatrolContract.Patrol.updatePatrol( db, id, patrolName, patrolDescription, patrolDateCreated,
				patrolDateModified, status, patrolCustomerID, patrolPath);
	}
	public Integer deletePatrol(SQLiteDatabase db, Integer id)
	{
		return GuardPatrolContract.Patrol.deletePatrol( db, id);
	}
	/**
	 * Returns the cursor from GuardPatrolContract.Patrol unchanged; the caller closes it.
	 */
	public Cursor getData(SQLiteDatabase db, int id)
	{
		return GuardPatrolContract.Patrol.getData(db, id);
	}


}

/*
 * Creates and versions the app's SQLite schema. When the stored version is older than
 * DataBaseConstants.DATABASE_VERSION, onUpgrade drops all five tables and recreates them through
 * onCreate, so an upgrade discards all local data. onCreate runs the same CREATE statements that
 * SQLiteQueries holds, written inline.
 */
package com.torletec.mohantravalbooking.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torletec.mohantravalbooking.util.LTU;

public class SQLiteHelper extends SQLiteOpenHelper
{

	private static final String TAG = "SQLiteHelper";

	public SQLiteHelper(Context context)
	{
		// A null cursor factory selects the default cursors. The version passed here decides
		// whether the framework calls onCreate or onUpgrade on first open.
		super(context, DataBaseConstants.DATABASE_NAME, null, DataBaseConstants.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Any failure is logged and thrown on, so the version is not committed and the tables are
		// created again on the next open.
		try
		{
			// IF NOT EXISTS lets these statements run again from onUpgrade, or after a partial
			// failure, without erroring on tables that are already present.
			db.execSQL("create table IF NOT EXISTS my_booking( id INTEGER primary key AUTOINCREMENT,phpid VARCHAR,user_name VARCHAR,email VARCHAR,date VARCHAR,from_to VARCHAR,status VARCHAR,tdate VARCHAR,seat_no VARCHAR,seat_sleeper VARCHAR,category VARCHAR,order_id VARCHAR,hold_id VARCHAR,prn_no VARCHAR,created_by VARCHAR,updated_by VARCHAR,created_time VARCHAR,updated_time VARCHAR,application_id VARCHAR,is_active VARCHAR,is_uplode VARCHAR );");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_message(message_id INTEGER PRIMARY KEY AUTOINCREMENT,server_message_id TEXT,short_code_server_id TEXT,actual_short_code TEXT,imei_no TEXT, message TEXT,title TEXT, message_date Date, application_id TEXT,created_time TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_gps_tracker(gps_id INTEGER PRIMARY KEY AUTOINCREMENT, gps_server_id TEXT, latitude TEXT,longitude TEXT,  vehicleno TEXT, speed TEXT, track_date DATE, track_time TIME, address Text, application_id TEXT, ignition TEXT,distance TEXT,prn_no TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_deals(message_id INTEGER PRIMARY KEY AUTOINCREMENT,server_message_id TEXT,short_code_server_id TEXT,actual_short_code TEXT,imei_no TEXT, message TEXT,title TEXT, message_date Date,end_date Date, application_id TEXT,created_time TEXT)");
			// This is the only table with both phpid and isuplode, which matches the row shape
			// DataBaseHelper.InsertDownloadAll writes.
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_banners(id INTEGER PRIMARY KEY AUTOINCREMENT, phpid TEXT,title TEXT,image_url TEXT,is_active TEXT,isuplode TEXT)");
		} catch (Exception e)
		{
			LTU.LE("SQLiteHelper", "Class Name SQLiteHelper method Name  onCreate  Exception occurred due to :..............................");
			LTU.LE("SQLiteHelper", "Exception " + e.toString());
			throw e;
		}
	}

	/**
	 * Drops every table regardless of oldVersion or newVersion. A lower stored version is not
	 * handled here, so the default SQLiteOpenHelper downgrade behaviour applies and throws.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try
		{
			db.execSQL("DROP TABLE IF EXISTS my_booking");
			db.execSQL("DROP TABLE IF EXISTS tbl_message");
			db.execSQL("DROP TABLE IF EXISTS tbl_gps_tracker");
			db.execSQL("DROP TABLE IF EXISTS tbl_deals");
			db.execSQL("DROP TABLE IF EXISTS tbl_banners");
			// Recreates the schema inside the same upgrade transaction. Only SQLException is
			// caught here; any other exception rethrown by onCreate propagates.
			onCreate(db);
		} catch (SQLException e)
		{
			LTU.LE("SQLiteHelper", "Class Name SQLiteHelper method Name  onUpgrade  Exception occurred due to :..............................");
			LTU.LE("SQLiteHelper", "Exception " + e.toString());
		}
	}
}

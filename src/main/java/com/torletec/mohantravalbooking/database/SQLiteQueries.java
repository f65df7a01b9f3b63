/*
 * Holds the CREATE TABLE statements for the five app tables as constants. Each string is identical
 * to the one SQLiteHelper.onCreate runs inline, so a schema change has to be made in both places
 * to keep them consistent. IF NOT EXISTS lets each statement run against a database where the
 * table is already present.
 */
package com.torletec.mohantravalbooking.database;

public class SQLiteQueries
{

    // Create table queries
    public static final String CREATE_BOOKING = "create table IF NOT EXISTS my_booking( id INTEGER primary key AUTOINCREMENT,phpid VARCHAR,user_name VARCHAR,email VARCHAR,date VARCHAR,from_to VARCHAR,status VARCHAR,tdate VARCHAR,seat_no VARCHAR,seat_sleeper VARCHAR,category VARCHAR,order_id VARCHAR,hold_id VARCHAR,prn_no VARCHAR,created_by VARCHAR,updated_by VARCHAR,created_time VARCHAR,updated_time VARCHAR,application_id VARCHAR,is_active VARCHAR,is_uplode VARCHAR );";
    /**
     * message_id is the autoincrement key that the message queries sort by, newest first.
     */
    public static final String CREATE_MESSAGE = "CREATE TABLE IF NOT EXISTS tbl_message(message_id INTEGER PRIMARY KEY AUTOINCREMENT,server_message_id TEXT,short_code_server_id TEXT,actual_short_code TEXT,imei_no TEXT, message TEXT,title TEXT, message_date Date, application_id TEXT,created_time TEXT)";
    /**
     * gps_server_id is TEXT, so lookups and ordering on it compare strings rather than numbers.
     */
    public static final String CREATE_GPS_TRACKER = "CREATE TABLE IF NOT EXISTS tbl_gps_tracker(gps_id INTEGER PRIMARY KEY AUTOINCREMENT, gps_server_id TEXT, latitude TEXT,longitude TEXT,  vehicleno TEXT, speed TEXT, track_date DATE, track_time TIME, address Text, application_id TEXT, ignition TEXT,distance TEXT,prn_no TEXT)";
    /**
     * Same columns as tbl_message plus end_date, which the deals query filters on.
     */
    public static final String CREATE_DEALS = "CREATE TABLE IF NOT EXISTS tbl_deals(message_id INTEGER PRIMARY KEY AUTOINCREMENT,server_message_id TEXT,short_code_server_id TEXT,actual_short_code TEXT,imei_no TEXT, message TEXT,title TEXT, message_date Date,end_date Date, application_id TEXT,created_time TEXT)";
    /**
     * InsertDownloadAll copies columns by position, skipping the first two and the last, so a new
     * server-supplied column must go between phpid and isuplode.
     */
    public static final String CREATE_BANNERS = "CREATE TABLE IF NOT EXISTS tbl_banners(id INTEGER PRIMARY KEY AUTOINCREMENT, phpid TEXT,title TEXT,image_url TEXT,is_active TEXT,isuplode TEXT)";
}

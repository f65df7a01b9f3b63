/*
 * Holds the SQLite file name and schema version that SQLiteHelper opens with, and the table names
 * used by the booking code; raising the version makes SQLiteHelper drop and recreate every table.
 */
package com.torletec.mohantravalbooking.database;

public class DataBaseConstants
{
    // data constants
    public final static int DATABASE_VERSION = 11;
    public static final String DATABASE_NAME = "mtb.db";

    // db tables
    public static class TableNames
    {
        /**
         * Only BOOKING is read through this class by DataBaseHelper.DBB; DataBaseHelper spells the
         * other table names as string literals in its queries.
         */
        public static final String BOOKING = "my_booking";
        public static final String TBL_MESSAGE = "tbl_message";
        public static final String TBL_GPS_TRACKER = "tbl_gps_tracker";
        public static final String TBL_DEALS = "tbl_deals";
        public static final String TBL_BANNERS = "tbl_banners";
    }

}

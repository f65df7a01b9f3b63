/*
 * Reads and writes the app's SQLite tables for messages, deals, GPS track points, server-synced
 * rows and bookings. The constructor opens a writable database through SQLiteHelper and stores it
 * in the static db field. The instance methods and the static DBB methods all use that one handle,
 * so a DataBaseHelper must be constructed before any DBB call. Query methods hand back open
 * Cursors, or null when the query throws, and the caller must close them. Insert methods either
 * write blindly or first look up a server id and then insert or update.
 */
package com.torletec.mohantravalbooking.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torletec.mohantravalbooking.database.DataBaseConstants.TableNames;
import com.torletec.mohantravalbooking.models.ModelBusList;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.DTU;
import com.torletec.mohantravalbooking.util.LTU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseHelper
{
	/**
	 * Static, so every instance and the nested DBB share one handle; each new DataBaseHelper
	 * replaces it with the database from its own SQLiteHelper.
	 */
	public static SQLiteDatabase db;

	/**
	 * Used only by DBB.getList, which closes any previous cursor before reassigning this one.
	 */
	private static Cursor cursor;
	/**
	 * Receives the deleted-row count or new row id from DBB.delete, insert and insertReturn.
	 */
	private static long id = 0;
	private static ContentValues cv = new ContentValues();

	public Context context;

	private SQLiteHelper sqLiteOpenHelper;

	/**
	 * These fields, with json_data, str_column_name and isExist below, are working state for
	 * InsertDownloadAll kept on the instance, so two calls on one instance must not run at the
	 * same time.
	 */
	private JSONArray jArray;
	private JSONObject json_data;
	private String str_column_name;
	private boolean isExist = false;

	/**
	 * Calls getWritableDatabase, which creates or upgrades the schema on first open through
	 * SQLiteHelper.onCreate or onUpgrade.
	 */
	public DataBaseHelper(Context context)
	{
		this.context = context;
		sqLiteOpenHelper = new SQLiteHelper(context);
		db = sqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Inserts into tbl_message without checking for an existing server_message_id, so repeated
	 * calls store duplicate rows; title and created_time are left null. Returns true only when
	 * insert gives a row id rather than -1.
	 */
	public boolean insertMessages(String server_message_id, String short_code, String message, String date, String imeino)
	{
         

		boolean success = false;
		ContentValues conV = new ContentValues();

		conV.put("message", message);
		conV.put("message_date", date);
		conV.put("server_message_id", server_message_id);
		conV.put("actual_short_code", short_code);
		conV.put("imei_no", imeino);
		
		if (db.insert("tbl_message", null, conV) != -1)
		{
			Log.v("DataHelp", "Insert Message Successfully");
			success = true;
		}
		return success;
	}
	
	/**
	 * Stores a message only if no tbl_message row has the same server_message_id, so a repeated id
	 * returns false and writes nothing. If the lookup throws, IsExist stays false and the insert
	 * is still attempted.
	 */
	public boolean insertMessagesW(String server_message_id, String short_code, String message, String date, String imeino,String title,String created_time)
	{        
		Boolean IsExist = false;
		try
		{
			Cursor c = db.rawQuery("select * from tbl_message where server_message_id = ?", new String[] { server_message_id });

			if (c != null)
			{
				if (c.moveToFirst())
				{
					IsExist = true;
					c.close();
				}
				c.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		boolean success = false;
		if (!IsExist)
		{
			ContentValues conV = new ContentValues();

			conV.put("message", message);
			conV.put("message_date", date);
			conV.put("server_message_id", server_message_id);
			conV.put("actual_short_code", short_code);
			conV.put("imei_no", imeino);
			conV.put("title", title);
			conV.put("created_time", created_time);
			
			if (db.insert("tbl_message", null, conV) != -1)
			{
				Log.v("DataHelp", "Insert Message Successfully");
				success = true;
			}
		}
		
		return success;
	}
	
	/**
	 * Same write as the five-argument overload, plus title and created_time; it does no duplicate
	 * check, unlike insertMessagesW.
	 */
	public boolean insertMessages(String server_message_id, String short_code, String message, String date, String imeino,String title,String created_time)
	{
         

		boolean success = false;
		ContentValues conV = new ContentValues();

		conV.put("message", message);
		conV.put("message_date", date);
		conV.put("server_message_id", server_message_id);
		conV.put("actual_short_code", short_code);
		conV.put("imei_no", imeino);
		conV.put("title", title);
		conV.put("created_time", created_time);
		
		if (db.insert("tbl_message", null, conV) != -1)
		{
			Log.v("DataHelp", "Insert Message Successfully");
			success = true;
		}
		return success;
	}
	
	/**
	 * Writes to tbl_deals rather than tbl_message and adds end_date, which getNewMessageDeals
	 * compares against the current date to hide expired deals.
	 */
	public boolean insertMessagesDeals(String server_message_id, String short_code, String message, String date, String imeino,String title,String created_time,String end_date)
	{
         

		boolean success = false;
		ContentValues conV = new ContentValues();

		conV.put("message", message);
		conV.put("message_date", date);
		conV.put("server_message_id", server_message_id);
		conV.put("actual_short_code", short_code);
		conV.put("imei_no", imeino);
		conV.put("title", title);
		conV.put("created_time", created_time);
		conV.put("end_date", end_date);
		
		if (db.insert("tbl_deals", null, conV) != -1)
		{
			Log.v("DataHelp", "Insert Message Successfully");
			success = true;
		}
		return success;
	}
	
	
	

	/**
	 * Returns a cursor over the message text for the short code whose full name matches, newest
	 * first by message_id, or null if the query throws.
	 */
	public Cursor getShortCodeNewMessage(String name)
	{
		Cursor c = null;

		try
		{
			c = db.rawQuery("select message from tbl_message as m,tbl_shortcode as s where m.actual_short_code=s.actual_short_code and s.short_code_full_name=? order by m.message_id desc", new String[] { String.valueOf(name) });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return c;

	}
	
	/**
	 * Returns at most the 50 newest messages by message_id, or null if the query throws.
	 */
	public Cursor getNewMessageNew()
	{
		Cursor cursor = null;

		try
		{
			cursor = db.rawQuery("select * from tbl_message order by message_id desc limit 50", null);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor getNewMessageDeals()
	{
		Cursor cursor = null;

		try
		{
			// end_date is compared as a string against DTU.getCurrentDate(), so a deal stays
			// listed only while its stored text sorts after that text; both must use the same
			// sortable format.
			cursor = db.rawQuery("select * from tbl_deals where end_date > '"+DTU.getCurrentDate()+"' order by message_id  desc limit 50", null);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Lists short-code full names in ascending order, excluding empty names; returns null if the
	 * query throws.
	 */
	public Cursor getFeatureList()
	{
		Cursor c = null;

		try
		{
			c = db.rawQuery("select short_code_full_name from tbl_shortcode where short_code_full_name<>'' order by short_code_full_name asc", null);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return c;

	}

	/**
	 * GROUP BY address gives one row per distinct address for the prn_no, ordered by gps_id; the
	 * other columns in each row come from one of that address's rows.
	 */
	public Cursor getTrackDetails(String prn_no)
	{
		Cursor cursor = null;
		try
		{
			cursor = db
					.rawQuery("select latitude,longitude,vehicleno,speed,address,track_time,track_date,ignition,distance,prn_no from tbl_gps_tracker where prn_no=? group by address order by  gps_id asc ",
							new String[] { String.valueOf(prn_no) });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns the highest gps_server_id stored for prn_no, or "0" when there are none or the query
	 * fails. Because the column is TEXT, ordering is by characters, so "9" ranks above "10".
	 */
	public String getLastID(String prn_no)
	{

		String last_id = "0";

		try
		{
			LTU.LI("DBH", "prn_no::" + prn_no);

			Cursor c = db.rawQuery("select gps_server_id from tbl_gps_tracker where prn_no=? order by gps_server_id desc limit 1 ", new String[] { String.valueOf(prn_no) });

			// With LIMIT 1 the cursor has at most one row, so moving to the last row reads that
			// single row.
			if (c.moveToLast())
			{
				last_id = c.getString(c.getColumnIndex("gps_server_id"));
			}
			c.close();

		} catch (Exception e)
		{
			e.printStackTrace();
			last_id = "0";
		}
		
		return last_id;
	}


	/**
	 * Upserts one track point keyed by gps_server_id and returns 0 on success and 1 on failure. A
	 * new id is inserted; an existing id is updated in place. The update branch does not put
	 * distance, so the stored distance is kept.
	 */
	public int insertGpsTrackingDetails(String gps_server_id, String latitude, String longitude, String vehicleno, String speed,String date,String time,
			String address, String application_id, String ignition,String distance,String prn_no)
	{

		Boolean IsExist = false;

		// Locks on this instance, so the lookup and the write below run together for callers
		// sharing one DataBaseHelper; separate instances use separate locks on the same static db.
		synchronized (this)
		{
			try
			{
				Cursor c = db.rawQuery("select * from tbl_gps_tracker where gps_server_id = ? ", new String[] { String.valueOf(gps_server_id) });

				if (c != null)
				{
					if (c.moveToFirst())
					{
						IsExist = true;
						c.close();
					}
					c.close();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// Starts as failure (1) and is set to 0 only when the insert gives a row id or the
			// update changes at least one row.
			int success = 1;
			if (!IsExist)
			{
				ContentValues conV = new ContentValues();

				conV.put("gps_server_id", gps_server_id);
				conV.put("latitude", latitude);
				conV.put("longitude", longitude);
				conV.put("vehicleno", vehicleno);
				conV.put("speed", speed);
				conV.put("track_date", date);
				conV.put("track_time", time);
				conV.put("address", address);
				conV.put("ignition", ignition);
				conV.put("distance", distance);
				conV.put("prn_no", prn_no);
				conV.put("application_id", application_id);

				if (db.insert("tbl_gps_tracker", null, conV) != -1)
				{
					Log.v("DataHelp", "Insert GPS Tracking Details Successfully");
					success = 0;
				}
			} else
			{

				ContentValues conV = new ContentValues();

				conV.put("gps_server_id", gps_server_id);
				conV.put("latitude", latitude);
				conV.put("longitude", longitude);
				conV.put("vehicleno", vehicleno);
				conV.put("speed", speed);
				conV.put("track_date", date);
				conV.put("track_time", time);
				conV.put("address", address);
				conV.put("ignition", ignition);
				conV.put("prn_no", prn_no);
				conV.put("application_id", application_id);

				// count is the number of rows updated; 0 means no row matched and maps to the
				// failure value 1.
				long count = db.update("tbl_gps_tracker", conV, "gps_server_id = ? ", new String[] { String.valueOf(gps_server_id) });

				Log.v("DataHelp", "Updated GPS Tracking Details Successfully");

				if (count == 0)
				{
					success = 1;
				} else
				{
					success = 0;
				}

			}

			return success;
		}
	}

	
	
	
	/**
	 * table is concatenated into the SQL, so it must be a table name and a table with an is_active
	 * column, such as tbl_banners. Exceptions are not caught here and reach the caller.
	 */
	public Cursor getAllDetailsActive(String table)
	{
		return db.rawQuery("select * from " + table+" where is_active='1'", null);
	}

	/**
	 * Parses result as a JSON array of objects that each carry "id". Each object is inserted or
	 * updated in the given table, keyed by phpid. An exception on one element skips only that
	 * element, and a result that is not a JSON array stores nothing.
	 */
	public void InsertDownloadAll(String table, String result)
	{

		// Reset for each call; the loop also resets it for every element.
		isExist = false;

		
		try
		{
			jArray = new JSONArray(result);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
			return;
		}

		
		
		for (int i = 0; i < jArray.length(); i++)
		{

			isExist = false;

			try
			{
				json_data = jArray.getJSONObject(i);
				// The same cursor serves two purposes: it detects an existing row, and its column
				// names drive which JSON keys are copied below.
				Cursor c = db.rawQuery("Select * from " + table + " where  phpid=? ", new String[] { json_data.getString("id") });
				// Read before the cursor is closed. The index-based copies below rely on the
				// table's column order.
				int count = c.getColumnCount();
				
				if (c != null)
				{
					if (c.moveToFirst())
					{
						isExist = true;
						c.close();
					} else
						c.close();
				}
				if (!isExist)
				{
					ContentValues conV = new ContentValues();
					// Example for tbl_banners (id, phpid, title, image_url, is_active, isuplode):
					// count is 6, so k runs 2 to 4 and copies title, image_url and is_active.
					// phpid is set here and isuplode after the loop.
					conV.put("phpid", json_data.getString("id"));

					// copies every column except the first two and the last one
					for (int k = 2; k < count-1; k++)
					{

						str_column_name = c.getColumnName(k);
						// A JSON value that is the text "null" is stored as an empty string. A
						// missing key throws JSONException, which abandons only this element.
						conV.put(str_column_name, json_data.getString(str_column_name).equals("null") ? "" : json_data.getString(str_column_name));
					}

					// Marks the row as having come from the server download.
					conV.put("isuplode", "true");
										
					
					if (db.insert(table, null, conV) != -1)
					{
						Log.v("DataHelp", "Insert " + table + " Details Successfully");						
					}else{
						Log.v("DataHelp", "Insert " + table + " Details Fail");
					}

					
				} else
				{
					
					ContentValues conV = new ContentValues();
					for (int k = 2; k < count-1; k++)
					{
						str_column_name = c.getColumnName(k);
						conV.put(str_column_name, json_data.getString(str_column_name).equals("null") ? "" : json_data.getString(str_column_name));
					}

					conV.put("isuplode", "true");
					
					if (db.update(table, conV, "phpid=? ", new String[] { json_data.getString("id") }) != -1)
					{
						Log.v("DataHelp", "Update " + table + " Details Successfully");						
					}else{
						Log.v("DataHelp", "Update " + table + " Details Fail");
					}
				}

			} catch (Exception e)
			{
				// Catches failures for this element only, so the loop continues with the next one.
				e.printStackTrace();
			}
		}

	}
	
	
	
	
	
    /**
     * This class stores and retrieves the users booking details
     */
    public static class DBB
    {
        /**
         * Delete booking details
         */
        public static void delete()
        {
            try
            {
                // A null where-clause deletes every booking row; id receives the number of rows
                // removed.
                id = db.delete(TableNames.BOOKING, null, null);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Inserts the booking details into db, when there is no return journey to be inserted
         *
         * @return always false
         */
        public static boolean insert(Context context)
        {
            // Local, so it shadows the shared static cv; each insert builds a fresh set of values.
            ContentValues cv = new ContentValues();
            // adding the required values to the table
            // add from_to
            if (!ACU.MySP.getSPString(context, "from_to", "NA").equals("NA"))
            {
                cv.put("from_to", ACU.MySP.getSPString(context, "from_to", "Kolhapur to Mumbai"));
            } else
            {
                cv.put("from_to", "Kolhapur to Mumbai");
            }
            // add tdate
            if (!ACU.MySP.getSPString(context, ACU.MySP.TRIP_DATE, "NA").equals("NA"))
            {
                cv.put("tdate", ACU.MySP.getSPString(context, ACU.MySP.TRIP_DATE, "15-12-2015"));
            } else
            {
                cv.put("tdate", "15-12-2015");
            }
            // add seat no
            if (!ACU.MySP.getSPString(context, ACU.MySP.SEAT_NO, "NA").equals("NA"))
            {
                cv.put("seat_no", ACU.MySP.getSPString(context, ACU.MySP.SEAT_NO, "U5"));
            } else
            {
                cv.put("seat_no", "U5");
            }
            // add sleeper or seater
            if (ACU.MySP.getSPString(context, ACU.MySP.HAS_SLEEPER, "true").equals("true"))
            {
                cv.put("seat_sleeper", "Sleeper");
            } else
            {
                cv.put("seat_sleeper", "Seater");
            }
            // add status
            if (!ACU.MySP.getSPString(context, ACU.MySP.BOOKING_STATUS, "NA").equals("NA"))
            {
                cv.put("status", ACU.MySP.getSPString(context, ACU.MySP.BOOKING_STATUS, "Payment Not Done"));
            } else
            {
                cv.put("status", "Payment Not Done");
            }
            // add user
            cv.put("user_name", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "guest"));
            try
            {
                // insert values into table
                id = db.insert(TableNames.BOOKING, null, cv);
                Log.i("ECS", "MERCHANT insert " + id);
                // remove saved values from shared preference
                putDataNull(context);
            } catch (Exception e)
            {
                Log.i("ECS", "MERCHANT Exception  " + e.toString());
            }
            return false;
        }

        /**
         * Inserts the booking details into db, when there is a return journey to be inserted
         *
         * @return always false
         */
        public static boolean insertReturn(Context context)
        {
            ContentValues cv = new ContentValues();
            // adding the required values to the table
            // add to_from
            if (!ACU.MySP.getSPString(context, "to_from", "NA").equals("NA"))
            {
                // Appends "(Ret)" with no space, for example "Pune to Goa(Ret)", while the
                // fallback text has a space before "(Ret)".
                cv.put("from_to", ACU.MySP.getSPString(context, "to_from", "Mumbai to Kolhapur") + "(Ret)");
            } else
            {
                cv.put("from_to", "Mumbai to Kolhapur (Ret)");
            }
            // add tdate
            if (!ACU.MySP.getSPString(context, "return_date", "NA").equals("NA"))
            {
                cv.put("tdate", ACU.MySP.getSPString(context, "return_date", "15-12-2015"));
            } else
            {
                cv.put("tdate", "15-12-2015");
            }
            // add seat no
            if (!ACU.MySP.getSPString(context, ACU.MySP.RETURN_SEAT_NO, "NA").equals("NA"))
            {
                cv.put("seat_no", ACU.MySP.getSPString(context, ACU.MySP.RETURN_SEAT_NO, "U5"));
            } else
            {
                cv.put("seat_no", "U5");
            }
            // add sleeper or seater
            if (ACU.MySP.getSPString(context, ACU.MySP.RETURN_HAS_SLEEPER, "true").equals("true"))
            {
                cv.put("seat_sleeper", "Sleeper");
            } else
            {
                cv.put("seat_sleeper", "Seater");
            }
            // add status
            if (!ACU.MySP.getSPString(context, ACU.MySP.RETURN_BOOKING_STATUS, "NA").equals("NA"))
            {
                cv.put("status", ACU.MySP.getSPString(context, ACU.MySP.RETURN_BOOKING_STATUS, "Payment Not Done"));
            } else
            {
                cv.put("status", "Payment Not Done");
            }
            // add username
            cv.put("user_name", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "guest"));
            try
            {
                // insert values into table
                id = db.insert(TableNames.BOOKING, null, cv);
                Log.i("ECS", "MERCHANT insert " + id);
                // remove saved values from shared preference
                putDataNull(context);
            } catch (Exception e)
            {
                Log.i("ECS", "MERCHANT Exception  " + e.toString());
            }
            return false;
        }

        /**
         * Resets the booking details in shared preferences to "NA"
         */
        private static void putDataNull(Context context)
        {
            // These are literal key names. "from_to" is the key insert reads, so after a reset
            // insert falls back to its default route until the key is set again.
            ACU.MySP.setSPString(context, "seat_no", "NA");
            ACU.MySP.setSPString(context, "tdate", "NA");
            ACU.MySP.setSPString(context, "from_to", "NA");
            ACU.MySP.setSPString(context, "status", "NA");
        }

        /**
         * Returns every booking row in table order as ModelBusList objects, an empty list when
         * there are none, or null if anything throws.
         */
        public static ArrayList<ModelBusList> getList()
        {
            try
            {
                if (cursor != null) cursor.close();
                cursor = db.rawQuery("SELECT * FROM " + TableNames.BOOKING, null);

                ArrayList<ModelBusList> list = new ArrayList<ModelBusList>();

                while (cursor.moveToNext())
                {
                    ModelBusList object = new ModelBusList();
                    object.setId(cursor.getString(cursor.getColumnIndex("id")));
                    object.setFrom_to(cursor.getString(cursor.getColumnIndex("from_to")));
                    object.setTdate(cursor.getString(cursor.getColumnIndex("tdate")));
                    object.setSeat_no(cursor.getString(cursor.getColumnIndex("seat_no")));
                    object.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    object.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
                    object.setSeat_sleeper(cursor.getString(cursor.getColumnIndex("seat_sleeper")));

                    list.add(object);
                }
                // Closed only on success; after an exception the cursor stays open until the next
                // call closes it at the top.
                cursor.close();

                return list;

            } catch (Exception e)
            {
                LTU.LE("DBB", "Class Name DBB method Name  getList  Exception occurred due to :..............................");
                LTU.LE("DBB", "Exception " + e.toString());
                return null;
            }
        }
    }
}

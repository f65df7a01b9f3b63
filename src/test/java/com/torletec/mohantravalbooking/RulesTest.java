/*
 * Checks the helpers under the screens without any activity: the local database's download and GPS
 * tables, the date converters and the field validators. The class runs on the Robolectric runner
 * directly rather than the app test base, so no server fake or login is involved. JUnit makes a
 * new instance for each test method, so each test gets its own DataBaseHelper on the test
 * application.
 */
package com.torletec.mohantravalbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import com.torletec.mohantravalbooking.database.DataBaseHelper;
import com.torletec.mohantravalbooking.util.DTU;
import com.torletec.mohantravalbooking.util.VU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage, date and validation rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final DataBaseHelper dh = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /**
     * The validators take an EditText, so each value is wrapped in a real one.
     */
    private static EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        return field;
    }

    @Test
    public void downloadedRowsAreInsertedThenUpdatedByPhpidAndBadRowsSkipped() {
        // A non-JSON "fail" body is ignored, and the second download inserts id 5. The third
        // updates id 5 to title B and turns the text "null" for image_url into an empty string. It
        // also skips the id-6 row, which lacks image_url and is_active, so one active row remains.
        dh.InsertDownloadAll("tbl_banners", "fail");
        dh.InsertDownloadAll("tbl_banners", "[{\"id\":\"5\",\"title\":\"A\",\"image_url\":\"u\",\"is_active\":\"1\"}]");
        dh.InsertDownloadAll("tbl_banners", "[{\"id\":\"5\",\"title\":\"B\",\"image_url\":\"null\",\"is_active\":\"1\"},{\"id\":\"6\",\"title\":\"C\"}]");
        Cursor c = dh.getAllDetailsActive("tbl_banners");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("B", c.getString(c.getColumnIndex("title")));
        assertEquals("", c.getString(c.getColumnIndex("image_url")));
        assertEquals("true", c.getString(c.getColumnIndex("isuplode")));
    }

    @Test
    public void gpsPointsAreInsertedThenUpdatedKeepingTheirDistance() {
        // getLastID answers "0" for a PNR with no points.
        assertEquals("0", dh.getLastID("P1"));
        assertEquals(0, dh.insertGpsTrackingDetails("9", "16.1", "74.2", "MH09", "10", "2026-12-17", "10:00:00", "Kolhapur", "1", "1", "5", "P1"));
        // The second insert reuses id 9 for P1, so it updates the row instead of adding one.
        // Latitude becomes 16.3, while column 8 keeps the first insert's "5" rather than the new
        // "7". Both inserts return 0.
        assertEquals(0, dh.insertGpsTrackingDetails("9", "16.3", "74.2", "MH09", "12", "2026-12-17", "10:05:00", "Kolhapur", "1", "1", "7", "P1"));
        Cursor c = dh.getTrackDetails("P1");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("16.3", c.getString(0));
        assertEquals("5", c.getString(8));
        assertEquals("9", dh.getLastID("P1"));
    }

    @Test
    public void datesConvertBetweenBookingAndServerFormats() {
        // Converts between dd-MM-yyyy and yyyy-MM-dd.
        assertEquals("17-12-2026", DTU.getddmmyyDate("2026-12-17"));
        assertEquals("2026-12-17", DTU.getyymmddDate("17-12-2026"));
        assertTrue(DTU.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        // addHour with -2 from 01:30 lands on 23:30 of the previous day, so it shifts the full
        // date-time and not the time alone.
        assertEquals("2026-12-16 23:30:00", DTU.addHour("2026-12-17 01:30:00", -2));
    }

    @Test
    public void validationAnswersTrueForAnEmptyOrWrongValue() {
        // Each validator returns true for a bad value. Whitespace alone counts as empty, and an
        // address with no dot after the at sign fails. A ten-digit number passes, while five
        // digits, digits mixed with letters, and eleven digits fail.
        assertTrue(VU.isEmpty(field("  ")));
        assertFalse(VU.isEmpty(field("a")));
        assertTrue(VU.isInvalidEmailId(field("asha@example")));
        assertFalse(VU.isInvalidEmailId(field("asha@example.com")));
        assertTrue(VU.isInvalidContactNo(field("98765")));
        assertTrue(VU.isInvalidContactNo(field("98765abcde")));
        assertTrue(VU.isInvalidContactNo(field("98765432101")));
        assertFalse(VU.isInvalidContactNo(field("9876543210")));
    }
}

/*
 * Plots the stored GPS track of one prn number on a Google Map and refreshes it from a web
 * service. onCreate reads prn_no from the intent, sets up the map and starts GetCallFunction,
 * which downloads rows in the background, inserts them through DataBaseHelper and then redraws
 * from that table. drawTrackPathTable and drawTrackPath reset the shared polylines list and dist
 * total, pass each row to showMarker, then draw one blue polyline through the gathered points.
 * showMarker gives the last row a colored status marker, opens its info window, centers the camera
 * and starts a Timer that toggles that marker every 500 ms through blinkMarker and the shared
 * isMarked flag. A static Handler routes message 0 to drawAllTruckMarkers, which places one status
 * marker per row through showAllTruckMarker without a path.
 */
package com.torletec.mohantravalbooking.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.database.DataBaseHelper;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.DTU;
import com.torletec.mohantravalbooking.util.GeoCoderUtil;
import com.torletec.mohantravalbooking.util.LTU;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click, item-click, map-click and item-selected listener, so one onClick
 * switch serves the refresh icon and both date fields.
 */
public class BirdEyeViewActivity extends AppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, GoogleMap.OnMapClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set once in Initialize; the draw methods and menu handlers all dereference it without a null
     * check.
     */
    private GoogleMap googleMap;
    private View map_view;
    private AccessWebServices aws;
    private DataBaseHelper dh;
    private Context context;
    private Spinner sp_vehicle_no;
    private TextView edt_from_date, edt_to_date;
    private FrameLayout fab_container;

    FragmentManager myFragmentManager;
    SupportMapFragment mySupportMapFragment;
    LatLng polyline;

    /**
     * Points of the path being drawn, in row order; each draw method clears it and showMarker
     * appends one point per row before the polyline is added.
     */
    private ArrayList<LatLng> polylines;
    /**
     * Shared by drawTrackPath on the UI thread and by GetCallFunction's background step, which
     * both overwrite it.
     */
    private JSONArray jArray;
    private Cursor cget, c;
    private Toolbar mActionBar;
    private Date date1, date2;
    private ProgressBar progressBar;
    View.OnClickListener mOnClickListener;
    private ImageView img_refresh;
    private SharedPreferences sharedPreferences;
    String s_date = "", e_date = "", s_time = "", e_time = "";

    /**
     * One flag for every blink timer: blinkMarker flips it on each tick, so a marker's visibility
     * depends on how many ticks ran before it.
     */
    private boolean isMarked = true;
    /**
     * Static, so it always points at the Handler of the most recently created instance of this
     * screen.
     */
    public static android.os.Handler handler;
    /**
     * Holds the timer of the latest marker only; a new draw cancels the old one before replacing
     * it, and onDestroy cancels it.
     */
    private Timer markertimer;
    /**
     * Running total of the per-row distance values; reset to zero at the start of each draw
     * method.
     */
    double dist = 0;
    /**
     * Kept so the map type chosen in the menu is also applied when the map is first set up.
     */
    private int maptype = GoogleMap.MAP_TYPE_NORMAL;
    private Hashtable<String, String> markers;
    private String address;
    boolean fab_active = false;
    /**
     * Stays empty when the intent has no prn_no extra, and the empty value is then used for the
     * download and the table query.
     */
    private String prn_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_eye_view);
        // Must run before Initialize, because Initialize starts the download with prn_no.
        getIntentData();
        Initialize();
        GetHandler();
        // Draws what is already stored at once; the task started in Initialize draws again after
        // its rows are inserted.
        drawTrackPathTable(prn_no);

    }

    private void getIntentData() {
        try {
            // A missing extras Bundle throws here; the catch leaves prn_no empty instead of
            // closing the screen.
            prn_no = getIntent().getExtras().getString("prn_no");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void Initialize() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        polylines = new ArrayList<>();
        aws = new AccessWebServices(this);
        dh = new DataBaseHelper(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        // The flag and the container's visibility are flipped together, so fab_active always tells
        // whether the container is shown.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fab_active) {
                    fab_active = false;
                    fab_container.setVisibility(View.GONE);
                } else {
                    fab_active = true;
                    fab_container.setVisibility(View.VISIBLE);
                }

            }
        });

        sp_vehicle_no = (Spinner) findViewById(R.id.sp_vehicle_no);
        sp_vehicle_no.setOnItemSelectedListener(this);

        edt_from_date = (TextView) findViewById(R.id.edt_from_date);
        // Both date fields start at the current date from DTU; a tap on either opens DTU's date
        // picker for that field.
        edt_from_date.setText(DTU.getCurrentDate());
        edt_from_date.setOnClickListener(this);

        edt_to_date = (TextView) findViewById(R.id.edt_to_date);
        edt_to_date.setText(DTU.getCurrentDate());
        edt_to_date.setOnClickListener(this);

        fab_container = (FrameLayout) findViewById(R.id.fab_container);
        fab_container.setVisibility(View.GONE);
        fab_active = false;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);

        // Any exception thrown while the map is set up or the download is started lands in the
        // catch below and becomes a toast, not a crash.
        try {
            if (googleMap == null) {
                googleMap = ((SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map)).getMap();
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setAllGesturesEnabled(true);
                googleMap.setMyLocationEnabled(true);
                googleMap.setMapType(maptype);
            }
            // Returning null from getInfoWindow keeps the default info window frame, and
            // getInfoContents fills it with the marker's title and snippet joined and rendered as
            // HTML, so both must be HTML fragments as built in showMarker and showAllTruckMarker.
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    View v = getLayoutInflater().inflate(R.layout.markerinfo, null);
                    TextView info = (TextView) v.findViewById(R.id.info);
                    info.setText(Html.fromHtml(marker.getTitle() + marker.getSnippet()));
                    return v;
                }
            });
            // The stored rows are drawn without a connection too. onPostExecute redraws from the
            // table after new rows are stored.
            if (BU.isConnectingToInternet(this)) {
                new GetCallFunction().execute(prn_no);
            } else {
                LTU.TOAST_L(this, "Couldn't connect to internet! Please try again.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LTU.TOAST_L(this, "Map error try again.!");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each map-type item stores its choice in maptype and applies it; every item, handled or
        // not, then falls through to the superclass result.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back key, which finishes this screen.
                onBackPressed();
                break;
            case R.id.action_normal:
                maptype = GoogleMap.MAP_TYPE_NORMAL;
                googleMap.setMapType(maptype);
                break;
            case R.id.action_satellite:
                maptype = GoogleMap.MAP_TYPE_SATELLITE;
                googleMap.setMapType(maptype);
                break;
            case R.id.action_hybrid:
                maptype = GoogleMap.MAP_TYPE_HYBRID;
                googleMap.setMapType(maptype);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /** Stops the blinking of the latest marker with the screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (markertimer != null) markertimer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.getId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refresh repeats the startup download; a new GetCallFunction is started on every tap,
            // and each one redraws the table on completion.
            case R.id.img_refresh:
                if (BU.isConnectingToInternet(this))
                    new GetCallFunction().execute(prn_no);
                else
                    LTU.TOAST_L(this, "Couldn't connect to internet! Please try again.");
                break;
            case R.id.edt_from_date:
                // The second argument differs per field (1 for from, 2 for to) and is passed to
                // DTU as given, together with the field it writes into.
                DTU.showDatePickerDialog(context, 1, edt_from_date);
                break;
            case R.id.edt_to_date:
                DTU.showDatePickerDialog(context, 2, edt_to_date);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    public void drawAllTruckMarkers() {
        Cursor c = null;
        // A fresh empty table replaces the previous one on every call.
        markers = new Hashtable<String, String>();
        int i = 0;
        // The map is cleared first, so the blinking path marker and polyline from showMarker
        // disappear when this view is drawn.
        googleMap.clear();
        try {
            dist = 0d;
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    i++;
                    // Columns are passed by position: 8 distance, 7 ignition, 5 time, 2 vehicle
                    // number, 4 address, 3 speed, 6 date, 0 and 1 latitude and longitude, 9 the
                    // creation time used for the unreachable test.
                    showAllTruckMarker(c.getString(8), c.getString(7), c.getString(5), c.getString(2), c.getString(4), c.getString(3), c.getString(6), Double.parseDouble(c.getString(0)), Double.parseDouble(c.getString(1)), i, c.getCount(), c.getString(9));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws a path from a JSON array string instead of the table; a null string leaves only the
     * cleared map.
     */
    public void drawTrackPath(String result) {
        int i = 0;
        polylines.clear();
        googleMap.clear();
        try {
            dist = 0d;
            if (result != null) {
                jArray = new JSONArray(result);
                if (jArray.length() > 0) {
                    for (int j = 0; j < jArray.length(); j++) {
                        i++;
                        JSONObject json_data = jArray.getJSONObject(j);
                        // The value is discarded, but a row without id throws JSONException, which
                        // ends the loop at the outer catch before the polyline is added.
                        json_data.getString("id");

                        try {
                            // address is a field: if reading the key throws, the previous row's
                            // address is kept; if the key holds an empty string and geocoding
                            // throws, it stays empty.
                            address = json_data.getString("address");
                            if (address.equals(""))
                                address = GeoCoderUtil.getAddress(new LatLng(Double.parseDouble(json_data
                                        .getString("latitude")), Double.parseDouble(json_data
                                        .getString("longitude"))), context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Unlike doInBackground, which stores the "distance" key, this reads the
                        // distance from the "dist" key.
                        showMarker(json_data.getString("dist"), json_data.getString("ignition"), json_data.getString("time"), json_data.getString("vehicleno"), address,
                                json_data.getString("speed"), json_data.getString("date"), Double.parseDouble(json_data.getString("latitude")), Double.parseDouble(json_data
                                        .getString("longitude")), i, jArray.length());
                    }
                    // Added only after every row has gone through showMarker, so the line joins
                    // the points in array order; a failure mid-array leaves the markers drawn so
                    // far and no line.
                    googleMap.addPolyline(new PolylineOptions().addAll(polylines).width(2.2f).color(Color.BLUE).geodesic(true));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the prn_no field, and the cursor c shadows the field c.
     */
    public void drawTrackPathTable(String prn_no) {
        int i = 0;
        polylines.clear();
        googleMap.clear();
        try {
            dist = 0d;
            // Columns 0 to 8 are passed in the same positions as in drawAllTruckMarkers: latitude,
            // longitude, vehicle number, speed, address, time, date, ignition and distance.
            Cursor c = dh.getTrackDetails(prn_no);
            // An empty result gives a toast and a blank map; a non-empty one is drawn in cursor
            // order, with the first row getting the start icon and the last row the blinking
            // status marker.
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    i++;
                    showMarker(c.getString(8), c.getString(7), c.getString(5), c.getString(2), c.getString(4), c.getString(3), c.getString(6), Double.parseDouble(c.getString(0)), Double.parseDouble(c.getString(1)), i, c.getCount());
                }
                googleMap.addPolyline(new PolylineOptions().addAll(polylines).width(2.2f).color(Color.BLUE).geodesic(true));
            } else {
                LTU.TOAST_L(context, "No data found to plot.");
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * row_no is the 1-based row number, shown as the label, and last_record is the total row count.
     * Each call appends one point to polylines and adds its distance to dist, so callers must
     * reset both before the first row.
     */
    private void showMarker(String distance, String ignition_status, String time, String vehicleno, String addr, String speed, String date, double latitude, double longitude, int row_no, int last_record) {
        // A speed that is not a whole number, such as "12.5", throws NumberFormatException here,
        // and the caller's catch stops the rest of the rows.
        int speed_test = Integer.parseInt(speed);

        // Empty text and the literal NAN add nothing; any other text that is not a number throws.
        // Rows with distances 1.5, empty and 2.25 leave dist at 3.75.
        if (!distance.equals("") && !distance.equals("NAN")) {
            dist += Double.parseDouble(distance);
        } else
            dist += 0;

        String status = "";

        // A speed of 5 or less counts as standing: ignition 0 is Stop, ignition 1 is Idle,
        // anything else is Moving. Ignition 0 at speed 30 is Moving, and ignition 1 at speed 4 is
        // Idle. For Stop the shown speed is forced to 0.
        if (ignition_status.equals("0") && speed_test <= 5) {
            // Each status starts with a closing font tag so that it ends the font opened before it
            // in the title.
            status = "</font> <font color=\"red\"><b>Stop</b></font>";
            speed = "0";
        } else if (ignition_status.equals("1") && speed_test <= 5) {
            status = "</font> <font color=\"#FF8000\"><b>Idle</b></font>";
        } else {
            status = "</font> <font color=\"green\"><b>Moving</b></font>";
        }

        MarkerOptions marker;
        if (!vehicleno.equals("")) {
            marker = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .snippet("<html><body><br> <font color=\"#00BCD4\">" + addr + "</font><br><br><font color=\"#a719ff\">" + DTU.getddmmyyDate(date) + " " + time + "</font></body></html>")
                    .title("<html><body><font color=\"#008080\"><b>" + row_no + ". " + vehicleno + "</b>" + status + " <font color=\"#008080\"> (" + speed + " km/hr)</font></body></html>");

        } else {
            // Without a vehicle number the snippet is built from a geocoder lookup for this point,
            // done on the calling thread.
            marker = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .snippet("<br><b>Status:</b> "
                            + status
                            + "<br><b>Speed:</b> "
                            + speed
                            + "<br><b>Address:</b> "
                            + GeoCoderUtil.getAddress(new LatLng(latitude,
                            longitude), context))
                    .title(row_no + "");
        }

        // Inner points use a plain dot, and stopped points a black marker, before the first and
        // last rows override the icon below.
        if (ignition_status.equals("0") && speed_test <= 5) {
            marker.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.black_marker));
        } else {
            marker.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.dot));
        }
        polyline = new LatLng(latitude, longitude);
        polylines.add(polyline);

        // The first row gets the start icon, unless it is also the last row, as explained below.
        if (row_no == 1)
            marker.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.start_marker));
        // The last row rebuilds its options without the row-number prefix. With a single row,
        // row_no and last_record are both 1, so this rebuild replaces the start icon with a status
        // icon.
        if (last_record == row_no)

            marker = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .snippet("<html><body><br> <font color=\"#00BCD4\">" + addr + "</font><br><br><font color=\"#a719ff\">" + DTU.getddmmyyDate(date) + " " + time + "</font></body></html>")
                    .title("<html><body><font color=\"#008080\"><b>" + vehicleno + "</b>" + status + " <font color=\"#008080\"> (" + speed + " km/hr)</font></body></html>");

        Marker latest = null;
        // The latest point's icon color follows the same Stop, Idle and Moving rules: red, orange
        // or green.
        if (last_record == row_no) {
            if (ignition_status.equals("0") && speed_test <= 5) {
                marker.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_red));
            } else if (ignition_status.equals("1") && speed_test <= 5) {
                marker.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_orange));
            } else {
                marker.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_green));
            }

            latest = googleMap.addMarker(marker);
            // Opening this info window means it is the one shown, since the map displays one info
            // window at a time.
            latest.showInfoWindow();
        }

        // The latest row's marker was added just above, so it is not added twice.
        final Marker mark = latest != null ? latest : googleMap.addMarker(marker);

        if (last_record == row_no) {
            LatLng ll = new LatLng(latitude, longitude);

            // The camera jumps without animation to the latest point at zoom level 10.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 10));

            // The 500 ms period with blinkMarker alternating visibility gives a one-second cycle:
            // shown 500 ms, hidden 500 ms. The timer of an earlier draw is stopped first.
            if (markertimer != null) markertimer.cancel();
            markertimer = new Timer();
            markertimer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    // TimerTask runs on the timer's own thread, and markers must be changed on the
                    // main thread, so each tick is posted to the UI thread.
                    BirdEyeViewActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            blinkMarker(mark);
                        }
                    });
                }
            }, 0, 500);
        }

    }

    private void showAllTruckMarker(String distance, String ignition_status, String time, String vehicleno, String
            addr, String speed, String date, double latitude, double longitude, int row_no, int last_record, String created_at) {
        int flag = 0;
        // Any exception here, such as a speed that is not a whole number, reaches
        // drawAllTruckMarkers' catch and stops the remaining rows.
        int speed_test = Integer.parseInt(speed);
        String myTime = date + " " + time;


        // The fix time is date plus time in yyyy-MM-dd HH:mm:ss form, compared with created_at
        // moved back two hours by DTU.addHour.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date1 = sdf.parse(myTime);
            date2 = sdf.parse(DTU.addHour(created_at, -2));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        String status = "";

        // Unreachable wins over every ignition state. With a created_at of 10:00:00 the limit is
        // 08:00:00, so a fix at 07:59:59 is Unreachable while one at 08:00:00 is judged by
        // ignition and speed.
        if (date1.before(date2)) {
            status = "</font> <font color=\"blue\"><b>Unreachable</b></font>";
        } else if (ignition_status.equals("0") && speed_test <= 5) {
            status = "</font> <font color=\"red\"><b>Stop</b></font>";
        } else if (ignition_status.equals("1") && speed_test <= 5) {
            status = "</font> <font color=\"#FF8000\"><b>Idle</b></font>";
        } else {
            status = "</font> <font color=\"green\"><b>Moving</b></font>";
        }

        MarkerOptions marker;
        if (!vehicleno.equals("")) {
            marker = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .snippet("<html><body><br><font color=\"#00BCD4\">" + addr + "</font><br><br><font color=\"#a719ff\">" + DTU.getddmmyyDate(date) + " " + time + "</font></body></html>")
                    .title("<html><body><font color=\"#008080\"><b>" + vehicleno + "</b></font>" + status + "<font color=\"#008080\">  (" + speed + " km/hr)</font></body></html>");

        } else {
            marker = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .snippet("<br><b>Status:</b> "
                            + status
                            + "<br><b>Speed:</b> "
                            + speed
                            + "<br><b>Address:</b> "
                            + GeoCoderUtil.getAddress(new LatLng(latitude,
                            longitude), context))
                    .title(row_no + "");
        }

        // The icon color follows the same order as the status text: blue, red, orange, green.
        if (date1.before(date2)) {
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_blue));
        } else if (ignition_status.equals("0") && speed_test <= 5) {
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_red));
        } else if (ignition_status.equals("1") && speed_test <= 5) {
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_orange));
        } else {
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green));
        }

        final Marker mark = googleMap.addMarker(marker);

        if (flag == 1) {
            markertimer = new Timer();
            markertimer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    BirdEyeViewActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            blinkMarker(mark);
                        }
                    });
                }
            }, 0, 500);
        }

        if (last_record == row_no) {
            LatLng ll = new LatLng(latitude, longitude);

            // A wider zoom of 7 than the path view, centered on the last row.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 7));
        }

    }

    /**
     * Draws text onto a copy of a drawable, shrinking the font when the text would be too wide,
     * and returns the bitmap.
     */
    private Bitmap writeTextOnDrawable(int drawableId, String text) {
        // decodeResource gives an immutable bitmap, and a Canvas can draw only on a mutable one,
        // so a mutable ARGB_8888 copy is made.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId)
                .copy(Bitmap.Config.ARGB_8888, true);
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.MAGENTA);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        Canvas canvas = new Canvas(bm);

        //If the text is bigger than the canvas (less 4 px padding), reduce the font size
        if (textRect.width() >= (canvas.getWidth() - 4))
            paint.setTextSize(convertToPixels(context, 7)); // Scaling needs to be used for different dpi's

        // Calculate the positions
        int xPos = (canvas.getWidth() / 2) - 2; // -2 is for regulating the x
        // position offset

        // "- ((paint.descent() + paint.ascent()) / 2)" is the distance from the
        // baseline to the center.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint
                .ascent()) / 2));
        // With center alignment the x value of 80 is the horizontal middle of the text, and yPos
        // puts its vertical middle on the bitmap's middle.
        canvas.drawText(text, 80, yPos, paint);

        return bm;
    }

    /**
     * Converts density-independent pixels to pixels, rounded to the nearest whole pixel.
     */
    public static int convertToPixels(Context context, int nDP) {
        final float conversionScale = context.getResources()
                .getDisplayMetrics().density;

        // Adding 0.5 before the cast rounds instead of truncating: 7 dp at density 1.5 gives 10.5
        // + 0.5 = 11 pixels.
        return (int) ((nDP * conversionScale) + 0.5f);

    }

    /**
     * Sets the marker to the current isMarked state and then flips it, so calls alternate shown
     * and hidden; it returns the state for the next call.
     */
    private boolean blinkMarker(Marker current) {
        if (isMarked) {
            current.setVisible(true);
        } else if (!isMarked) {
            current.setVisible(false);
        }
        isMarked = !isMarked;
        return isMarked;
    }

    /**
     * Returns yesterday's date as yyyy-MM-dd, padding the month and day to two digits.
     */
    public String get1DaysBack() {
        String date_selected;
        Calendar now = Calendar.getInstance();
        // Going back one day rolls the month and year as needed, so the first of a month gives the
        // last day of the month before.
        now.add(Calendar.DATE, -1);
        int monthOfYear = now.get(Calendar.MONTH);
        int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        int year = now.get(Calendar.YEAR);
        // Calendar months start at 0, so index 0 to 8 are months 1 to 9, which need the leading
        // zero. Month index 8 with day 5 gives -09-05, and index 9 with day 15 gives -10-15.
        if (monthOfYear >= 0 && monthOfYear < 9 && dayOfMonth > 0
                && dayOfMonth < 10) {
            date_selected = String.valueOf(year) + "-0"
                    + String.valueOf(monthOfYear + 1) + "-0"
                    + String.valueOf(dayOfMonth);

        } else if (monthOfYear >= 0 && monthOfYear < 9) {
            date_selected = String.valueOf(year) + "-0"
                    + String.valueOf(monthOfYear + 1) + "-"
                    + String.valueOf(dayOfMonth);

        } else if (dayOfMonth > 0 && dayOfMonth < 10) {
            date_selected = String.valueOf(year) + "-"
                    + String.valueOf(monthOfYear + 1) + "-0"
                    + String.valueOf(dayOfMonth);
        } else {
            date_selected = String.valueOf(year) + "-"
                    + String.valueOf(monthOfYear + 1) + "-"
                    + String.valueOf(dayOfMonth);

        }
        return date_selected;

    }

    /**
     * Downloads new rows for a prn number, stores them in the local table, then redraws the path
     * from the table on the UI thread.
     */
    class GetCallFunction extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(BirdEyeViewActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            drawTrackPathTable(prn_no);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            LTU.LI("BIV", "LAST_ID:" + dh.getLastID(params[0]));
            // The request path is the method name, the prn number and the last stored ID from
            // dh.getLastID, joined by slashes.
            String res = aws.upload_download(AccessWebServices.METHOD_GET_BUS_LOCATION + "/" + params[0] + "/" + dh.getLastID(params[0]));
            try {
                // A response that is not a JSON array throws here and nothing is inserted; a bad
                // row ends the loop, keeping the rows inserted before it.
                jArray = new JSONArray(res);
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        String gps_server_id = json_data.getString("id");
                        String latitude = json_data.getString("latitude");
                        String longitude = json_data.getString("longitude");
                        String vehicleno = json_data.getString("vehicleno");
                        String speed = json_data.getString("speed");
                        String date = json_data.getString("date");
                        String time = json_data.getString("time");
                        String address = json_data.getString("address");
                        String appid1 = json_data.getString("application_id");
                        String ignition = json_data.getString("ignition");
                        String distance = json_data.getString("distance");
                        // The stored prn number is taken from each row, not from the request, and
                        // this local shadows the activity's field.
                        String prn_no = json_data.getString("prn_no");
                        try {
                            // Empty addresses are looked up by the geocoder before storing; if
                            // that fails, the empty address is stored.
                            if (address.equals(""))
                                address = GeoCoderUtil.getAddress(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dh.insertGpsTrackingDetails(gps_server_id, latitude, longitude, vehicleno, speed, date, time, address, appid1, ignition, distance, prn_no);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }
    }

    private void GetHandler() {

        // Created on the main thread with no Looper given, so messages run there and can change
        // the map; only what 0 does anything, drawing the markers of all rows.
        handler = new android.os.Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.v("Myprof", "in handler");
                switch (msg.what) {
                    case 0:
                        try {
                            drawAllTruckMarkers();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("Myprof", "in handler" + " try " + e.toString());
                        }

                        break;

                }
            }

        };
    }

}

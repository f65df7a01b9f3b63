/*
 * Home screen that wires four tiles to the booking, my-booking, find-bus and deals screens. It
 * fills the drawer header from stored user values and builds a banner slider from the active rows
 * of tbl_banners. It also passes the stored name, email and number to BU.GcmRegistration. onCreate
 * must set up the toolbar before the drawer, because the drawer toggle is built with mToolbar.
 * Drawer picks go through onNavigationItemSelected into navigate, which closes the drawer and then
 * starts another screen, shows a message or logs out. A default-preferences flag makes the drawer
 * open by itself only until it has been marked as seen.
 */
package com.torletec.mohantravalbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.activity.booking.BookingActivity;
import com.torletec.mohantravalbooking.activity.booking.FindMyBusActivity;
import com.torletec.mohantravalbooking.activity.booking.MyBookingActivity;
import com.torletec.mohantravalbooking.activity.login.LogInActivity;
import com.torletec.mohantravalbooking.database.DataBaseHelper;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.LTU;

import java.util.TreeMap;

public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Bundle key for the chosen drawer item id when the activity is rebuilt from saved state.
     */
    private static final String SELECTED_ITEM_ID = "selected_item_id";
    /**
     * Default-preferences key for the drawer flag: true means the drawer has already been shown,
     * and a missing key reads as false.
     */
    private static final String FIRST_TIME = "first_time";
    Context context;
    SliderLayout mDemoSlider;
    TextView txtUser, txtEmail;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationView mDrawer;
    private Toolbar mToolbar;
    /**
     * Holds the drawer flag; didUserSeeDrawer refreshes it from preferences and markDrawerSeen
     * sets it to true.
     */
    private boolean mUserSawDrawer = false;
    private int mSelectedId;
    private DataBaseHelper dh;
    /**
     * Shared by the my-booking and find-bus tiles; each click replaces it before starting the next
     * screen.
     */
    private Intent intent;
    private String TAG = "DashboardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = this;
        // Created before setSlider runs, because the banner query goes through this helper.
        dh = new DataBaseHelper(context);
        // Must run before setUpNavigationView, whose drawer toggle takes mToolbar; in the other
        // order the toggle would get null.
        setUpToolBar();
        setUpNavigationView(savedInstanceState);

        LinearLayout llBooking = (LinearLayout) findViewById(R.id.llbooking);
        llBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DashboardActivity.this, BookingActivity.class);
                startActivity(i);
            }
        });
        LinearLayout llMyBooking = (LinearLayout) findViewById(R.id.llmybooking);
        llMyBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(DashboardActivity.this, MyBookingActivity.class);
                // The my-booking and find-bus tiles differ only in their target screen and this
                // type extra: "1" here, "2" for find-bus.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        LinearLayout llFind = (LinearLayout) findViewById(R.id.llfindbus);
        llFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(DashboardActivity.this, FindMyBusActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        LinearLayout llDeals = (LinearLayout) findViewById(R.id.lldeals);
        llDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DashboardActivity.this, DealsActivity.class);
                startActivity(i);
            }
        });
        txtUser = (TextView) findViewById(R.id.layout_drawer_header_txt_name);
        txtEmail = (TextView) findViewById(R.id.layout_drawer_header_txt_email);

        // The header falls back to "Guest" and "-" when nothing is stored; any exception is
        // printed and the layout keeps its own text.
        try {
            txtUser.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "Guest"));
            txtEmail.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, "-"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSlider();
        // Each stored value has its own fallback, so a user who never logged in still sends
        // "Guest" and the fixed default email and number.
        BU.GcmRegistration(context, "1", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "Guest"),
                ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, "guest@gmail.com"), "3",
                ACU.MySP.getSPString(context, ACU.MySP.USER_NO, "9999999999"));
    }

    private void setSlider() {
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        // Keys are banner titles, so slides come out sorted by title, and two rows with the same
        // title keep only the later image URL; a null title becomes the key "null" through the
        // string join.
        TreeMap<String, String> file_maps = new TreeMap<String, String>();
        int i = 0;
        // Only rows the helper returns as active become slides; with none, the slider gets no
        // slides but is still configured below.
        Cursor c = dh.getAllDetailsActive("tbl_banners");
        while (c.moveToNext()) {
            i++;
            file_maps.put("" + c.getString(c.getColumnIndex("title")), c.getString(c.getColumnIndex("image_url")));

        }
        c.close();
        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            // Each slide carries its title under "extra" in its bundle, so code that reads the
            // slide's bundle gets the banner title.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);

            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer("Default");
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Slides advance every 3000 ms; onResume sets the same value again when the screen comes
        // back.
        mDemoSlider.setDuration(3000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on onCreate having run setSlider, which assigns mDemoSlider.
        mDemoSlider.setDuration(3000);
    }

    private void setUpNavigationView(Bundle savedInstanceState) {
        mDrawer = (NavigationView) findViewById(R.id.main_drawer);
        mDrawer.setNavigationItemSelectedListener(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        // The toggle follows drawer moves, and syncState matches its icon to the drawer's current
        // open or closed state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // getInt returns 0 when the key is absent, which falls to the default case. A fresh start
        // uses item 1, which only closes the drawer.
        // It runs before the first-run check below, which may then open the drawer.
        mSelectedId = savedInstanceState == null ? R.id.navigation_item_1 : savedInstanceState.getInt(SELECTED_ITEM_ID);
        navigate(mSelectedId);

        // On first launch the flag is missing and reads false, so the drawer opens and the flag is
        // saved as true; later launches close it.
        if (!didUserSeeDrawer()) {
            showDrawer();
            markDrawerSeen();
        } else {
            hideDrawer();
        }
    }

    private void setUpToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
    }

    private boolean didUserSeeDrawer() {
        // A new install or cleared preferences have no such key, so they count as not seen.
        mUserSawDrawer = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(FIRST_TIME, false);
        return mUserSawDrawer;
    }

    private void markDrawerSeen() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mUserSawDrawer = true;
        // apply writes in the background, so the field is set first and can be used at once.
        sharedPreferences.edit().putBoolean(FIRST_TIME, mUserSawDrawer).apply();
    }

    private void showDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    private void hideDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    private void navigate(int mSelectedId) {
        // Every choice closes the drawer first, including item 1 and unknown ids that start
        // nothing.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        switch (mSelectedId) {
            case R.id.navigation_item_1:
                break;
            case R.id.navigation_item_2:
                // A stored login status of "2" blocks the profile screen with a message; any other
                // value, including the empty default, opens it.
                if (ACU.MySP.getSPString(context, ACU.MySP.LOGIN_STATUS, "").equals("2")) {
                    LTU.TIS(context, TAG, "Please login first to update profile.!");
                } else {
                    startActivity(new Intent(this, ProfileActivity.class));
                }
                break;
            case R.id.navigation_item_3:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.navigation_item_4:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.navigation_item_5:
                startActivity(new Intent(this, CanclellationActivity.class));
                break;
            case R.id.navigation_item_6:
                Intent intent = new Intent(this, AboutUsActivity.class);
                intent.putExtra("isAboutUs", "1");
                startActivity(intent);
                break;
            case R.id.navigation_item_7:
                intent = new Intent(this, ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_item_8:
                // Log out: go to the login screen and clear the local data
                startActivity(new Intent(this, LogInActivity.class));
                // Login status "0" is stored after the login screen is launched; finish then
                // removes the dashboard so Back cannot return to it.
                ACU.MySP.setSPString(this, ACU.MySP.LOGIN_STATUS, "0");
                DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
                DataBaseHelper.DBB.delete();
                ACU.MySP.setSPBoolean(context, "is_token", false);
                finish();
                break;
            default:
                // Any id that matches none of the cases above ends here and shows the same
                // message.
                LTU.TIS(context, TAG, "Coming soon...!");
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Checking the item and returning true keep it highlighted in the drawer, and mSelectedId
        // remembers it.
        menuItem.setChecked(true);
        mSelectedId = menuItem.getItemId();
        navigate(mSelectedId);
        return true;
    }
}

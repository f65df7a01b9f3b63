/*
 * Lists deal messages read from the local database and offers a button that closes this screen and
 * opens booking with fixed From and To stops. onCreate sets up the toolbar and installs a static
 * handler. It then finds the views and only after that loads the list, because loadGeneralList
 * writes to txt_no_data and listView. Each cursor row becomes a JSON object, and the whole array
 * goes to one NotificationAdapter. Another component can close the screen by sending message 0 to
 * the static handler h.
 */
package com.torletec.mohantravalbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.activity.booking.BookingActivity;
import com.torletec.mohantravalbooking.adapter.NotificationAdapter;
import com.torletec.mohantravalbooking.database.DataBaseHelper;
import com.torletec.mohantravalbooking.util.LTU;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Static so other classes can post to it; each onCreate replaces it, so messages reach the
     * most recently created DealsActivity.
     */
    public static Handler h;
    private Context context;
    private TextView txt_no_data;
    private ListView listView;
    /**
     * Rebuilt on every load, with one JSON object per deal row, then handed to the adapter.
     */
    private JSONArray array_notification_list;
    private Cursor c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals);
        setToolBar();
        finishByMSG();
        initUI();
        loadGeneralList();

    }

    private void initUI() {
        context = this;
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        listView = (ListView) findViewById(R.id.list_main);
        listView.setOnItemClickListener(this);
        TextView txtBtnBookNow = (TextView) findViewById(R.id.txtBtnBookNow);
        txtBtnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish is called first, and the startActivity call below still runs, so the
                // booking screen takes this screen's place instead of stacking above it.
                finish();
                Intent intent = new Intent(DealsActivity.this, BookingActivity.class);
                // The booking screen gets these fixed stop names as its From and To extras.
                intent.putExtra("From", "Mumbai");
                intent.putExtra("To", "Kolhapur");
                startActivity(intent);

            }
        });

    }

    private void finishByMSG() {
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any what value other than 0 is ignored.
                super.handleMessage(msg);
                // message 0 closes this screen
                switch (msg.what) {
                    case 0:
                        finish();
                        break;
                }
            }
        };
    }

    private void loadGeneralList() {
        try {
            DataBaseHelper dh_messages = new DataBaseHelper(this);
            array_notification_list = new JSONArray();
            // Cursor of deal rows from the helper; the field is assigned before any row is read.
            c = dh_messages.getNewMessageDeals();

            // An empty cursor shows the no-data text and still sets an adapter over an empty
            // array, so the list ends up empty.
            if (c.getCount() > 0) {
                txt_no_data.setVisibility(View.GONE);
                while (c.moveToNext()) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("message_id", c.getString(c.getColumnIndex("message_id")));
                    jobj.put("title", c.getString(c.getColumnIndex("title")));
                    jobj.put("message", c.getString(c.getColumnIndex("message")));
                    // Stored under the key message_date, although the column is named
                    // created_time.
                    jobj.put("message_date", c.getString(c.getColumnIndex("created_time")));
                    array_notification_list.put(jobj);
                }
            } else {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            c.close();
            LTU.LI("array_notification_list", "" + array_notification_list.toString());
            listView.setAdapter(new NotificationAdapter(this, array_notification_list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back, which finishes this screen.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}

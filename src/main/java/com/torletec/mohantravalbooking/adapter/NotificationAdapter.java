/*
 * Shows notification entries from a JSONArray, one row per object with its title, message and
 * message_date. The array lives in a static field that each constructor call overwrites. The most
 * recently built adapter therefore decides what every instance counts and displays.
 */
package com.torletec.mohantravalbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationAdapter extends ArrayAdapter {

    /**
     * Replaced by each constructor call; getCount, getItem and getView all read it.
     */
    public static JSONArray notification_adapter_array;
    String TAG = "NotificationAdapter";
    Context context;
    LayoutInflater mInflater;

    public NotificationAdapter(Context context, JSONArray notification) {
        // The base list given to ArrayAdapter stays empty; getCount is overridden to use the JSON
        // array instead.
        super(context, R.layout.list_text_color);
        this.context = context;
        this.notification_adapter_array = notification;
    }

    @Override
    public int getCount() {
        return notification_adapter_array.length();
    }

    /**
     * The row's message text, which a tap copies. The base list is empty, so it is read from the
     * array like every other row value.
     */
    @Override
    public Object getItem(int position) {
        return notification_adapter_array.optJSONObject(position).optString("message");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            holder = new ViewHolder();
            JSONObject[] notification_obj = new JSONObject[1];
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated on each call instead of reusing convertView. A JSONException
            // on any key leaves the later text views at layout defaults, and the row is still
            // returned.
            convertView = mInflater.inflate(R.layout.list_text_color, parent, false);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.list_text_color_txt_title);
            holder.txtMessage = (TextView) convertView.findViewById(R.id.list_orders);
            holder.txtDate = (TextView) convertView.findViewById(R.id.list_text_color_txt_date);
            // The tag is a second holder built over the same three views; getView never reads it
            // back.
            convertView.setTag(new ViewHolder(holder.txtTitle, holder.txtMessage, holder.txtDate));

            notification_obj[0] = notification_adapter_array.getJSONObject(position);
            holder.txtTitle.setText(notification_obj[0].getString("title"));
            holder.txtMessage.setText(notification_obj[0].getString("message"));
            holder.txtDate.setText(notification_obj[0].getString("message_date"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView txtTitle, txtMessage, txtDate;

        public ViewHolder() {
        }

        public ViewHolder(TextView txtTitle, TextView txtMessage, TextView txtDate) {
            this.txtTitle = txtTitle;
            this.txtMessage = txtMessage;
            this.txtDate = txtDate;
        }
    }
}

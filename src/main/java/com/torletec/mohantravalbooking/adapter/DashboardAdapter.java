/*
 * Draws one seat cell per entry in a JSON array, showing SeatLabel, hiding aisle entries and
 * colouring the cell by IsAvailable and Gender. The row count comes only from list through the
 * overridden getCount. getView inflates row_dashboard_category_list_item on every call and does
 * not reuse convertView. Any exception while binding is printed, and the view is still returned.
 */
package com.torletec.mohantravalbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.util.LTU;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardAdapter extends ArrayAdapter {

    String TAG="DashboardAdapter";
    public JSONArray list;
    Context context;
    LayoutInflater mInflater;

    /**
     * The superclass gets only the layout id and no items, so ArrayAdapter holds none of its own
     * data.
     */
    public DashboardAdapter(Context context, JSONArray list) {
        super(context, R.layout.row_dashboard_category_list_item);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length();
    }

    class ViewHolder {
        ImageView imgv;
        TextView txtCategoryName;
        LinearLayout ll;

        /**
         * getView uses this empty constructor to gather the three views before building a second
         * holder for the tag.
         */
        public ViewHolder() {
        }

        public ViewHolder(ImageView imgv, TextView txtCategoryName, LinearLayout ll) {

            this.imgv = imgv;
            this.ll = ll;
            this.txtCategoryName = txtCategoryName;

        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            final JSONObject[] vehicle_obj = new JSONObject[1];
            ViewHolder holder = new ViewHolder();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.row_dashboard_category_list_item, parent, false);

            holder.imgv = (ImageView) convertView.findViewById(R.id.row_dashboard_category_list_item_imageview);
            holder.txtCategoryName = (TextView) convertView.findViewById(R.id.row_dashboard_category_list_item_txt_category);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.category_layout);



            vehicle_obj[0] = list.getJSONObject(position);

            LTU.LI(TAG," dashboard categryname"+vehicle_obj[0].getString("SeatLabel"));

            // The tag holds a new holder that copies the three views just looked up.
            convertView.setTag(new ViewHolder(holder.imgv, holder.txtCategoryName,holder.ll));

            holder.txtCategoryName.setText(vehicle_obj[0].getString("SeatLabel"));


            if(vehicle_obj[0].getString("IsAisle").equals("true")){
                // INVISIBLE hides the aisle cell but keeps its space, so the cells around it stay
                // in place.
                convertView.setVisibility(View.INVISIBLE);
            }

            // IsAvailable "0" with Gender "M" or "F" picks the male or female colour, and "2"
            // picks my_selected. Any other case, such as "1" or "0" with another gender, keeps the
            // layout's default background.
            if (vehicle_obj[0].getString("IsAvailable").equals("0")
                    && vehicle_obj[0].getString("Gender").equals("M")) {
                holder.ll.setBackgroundResource(R.color.male_selected);

            } else if (vehicle_obj[0].getString("IsAvailable").equals("0")
                    && vehicle_obj[0].getString("Gender").equals("F")) {
                holder.ll.setBackgroundResource(R.color.female_selected);

            } else if (vehicle_obj[0].getString("IsAvailable").equals("2")) {
                holder.ll.setBackgroundResource(R.color.my_selected);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}

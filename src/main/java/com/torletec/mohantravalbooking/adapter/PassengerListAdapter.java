/*
 * Builds one editable row per seat from a JSONArray of passenger objects and writes what the user
 * types back into those same objects. Each row shows SeatLabel and Gender as text, and
 * PassengerName and PassengerAge as edit fields. Two TextWatchers store the trimmed text under
 * those keys after every change. The array is public and static, so the filled-in passengers can
 * be read through PassengerListAdapter.passenger_array, and each new adapter replaces it.
 */
package com.torletec.mohantravalbooking.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.util.LTU;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassengerListAdapter extends BaseAdapter {

    /**
     * Shared static state; the text watchers change its objects in place, so the array passed to
     * the constructor holds the entered names and ages.
     */
    public static JSONArray passenger_array;
    Context context;
    private LayoutInflater mInflater;

    public PassengerListAdapter(Context mainActivity, JSONArray passenger) {
        super();

        this.passenger_array = passenger;
        this.context = mainActivity;


    }

    @Override
    public int getCount() {
        // One row per passenger object; the field must be set before the list asks for a count.
        return passenger_array.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        JSONObject[] passenger_obj = new JSONObject[1];
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is replaced by a fresh inflation on each call. Watchers from an earlier row
        // therefore never stay attached to this one, and each watcher is bound to exactly one
        // position.
        convertView = mInflater.inflate(R.layout.list_passenger, parent,
                false);

        final Holder holder = new Holder();

        holder.text_seat_no = (TextView) convertView.findViewById(R.id.txt_seat_no);
        holder.text_gender = (TextView) convertView.findViewById(R.id.txt_gender);
        holder.edt_name = (EditText) convertView.findViewById(R.id.edt_name);
        holder.edt_age = (EditText) convertView.findViewById(R.id.edt_age);

        // The tag is a separate holder over the same four views and is not read back here.
        convertView.setTag(new Holder(holder.text_seat_no, holder.text_gender, holder.edt_name, holder.edt_age));

        try {

            // Typed values are put back into the fields before the watchers are added, so a row
            // rebuilt on scroll shows them.
            passenger_obj[0] = passenger_array.getJSONObject(position);

            // getString throws if SeatLabel or Gender is missing, which skips the name and age
            // restore. optString returns an empty string for an absent key, so a new passenger
            // starts with blank fields.
            holder.text_seat_no.setText(passenger_obj[0].getString("SeatLabel"));
            holder.text_gender.setText(passenger_obj[0].getString("Gender"));
            holder.edt_name.setText(passenger_obj[0].optString("PassengerName"));
            holder.edt_age.setText(passenger_obj[0].optString("PassengerAge"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setText above ran before this watcher existed, so restoring a saved value does not write
        // it straight back.
        holder.edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Store the typed name back into the passenger entry
                try {
                    // Each change replaces PassengerName with the whole field's trimmed text, so
                    // clearing the field stores an empty string rather than removing the key.
                    passenger_array.getJSONObject(position).put("PassengerName", holder.edt_name.getText().toString().trim());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LTU.LI("addTextChangedListener", passenger_array.toString());

            }
        });
        holder.edt_age.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Store the typed age back into the passenger entry
                LTU.LI("addTextChangedListener", holder.edt_age.getText().toString() + ":" + position);
                try {
                    // Stored as a string, not a number: typing "25 " stores "25", and nothing here
                    // checks that the text is numeric.
                    passenger_array.getJSONObject(position).put("PassengerAge", holder.edt_age.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        return convertView;
    }

    static class Holder {
        TextView text_seat_no, text_gender;
        EditText edt_name, edt_age;

        public Holder() {
        }

        public Holder(TextView text_seat_no, TextView text_gender, EditText edt_name, EditText edt_age) {
            this.text_gender = text_gender;
            this.text_seat_no = text_seat_no;
            this.edt_name = edt_name;
            this.edt_age = edt_age;
        }
    }
}

/*
 * Shows one booking per JSON object in list, inflating list_item_my_bookings on every call and
 * writing the route, status, booker name, seat summary, journey and booking dates, and booking
 * number. getCount and getItem check list first and then fall back to listData, while getView
 * reads only from list. A missing key throws a JSONException, which is printed, and the row is
 * returned partly filled.
 */
package com.torletec.mohantravalbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.models.ModelBusList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookingAdapter extends BaseAdapter {

	public JSONArray list;
	Context ctx;
	ArrayList<ModelBusList> listData=new ArrayList<>();
	LayoutInflater inflater;
	ViewHolder holder;

	public MyBookingAdapter(JSONArray list, Context ctx) {
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// Falls back to listData's size, and then to no rows.
		return list != null && list.length() > 0 ? list.length() : listData != null && listData.size() > 0 ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position when either source has entries, and null when both are empty.
		return list != null && list.length() > 0 ? Integer.valueOf(position) : listData != null && listData.size() > 0 ? Integer.valueOf(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Gives the position as the id only when list has entries, otherwise 0.
		return list != null && list.length() > 0 ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_item_my_bookings, parent, false);
		holder = new ViewHolder(view);

		JSONObject[] book_obj=new JSONObject[1];
		try {
			book_obj[0]=list.getJSONObject(position);

			// Fields are set in order, so a missing key leaves that field and every later one at
			// its layout default.
			holder.txtFromTo.setText(book_obj[0].getString("route"));
			holder.txtBookingStatus.setText(book_obj[0].getString("booking_status"));
			holder.txtUserName.setText("Booked By: "+book_obj[0].getString("name"));
			// For example, no_of_seat "2", bus_type "AC" and seat_no "L1,L2" give "Seats: 2 - AC -
			// L1,L2".
			holder.txtSeatInfo.setText("Seats: "+book_obj[0].getString("no_of_seat")+" - "+book_obj[0].getString("bus_type")+" - "+book_obj[0].getString("seat_no"));
			holder.txtJourneyDate.setText("JDate: "+book_obj[0].getString("journey_date"));
			holder.txtBookingDate.setText("BDate: "+book_obj[0].getString("booking_date"));
			holder.txtPnrNo.setText(book_obj[0].getString("prn_no"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		view.setTag(holder);
		return view;
	}

	class ViewHolder {
		TextView txtFromTo,txtBookingStatus,txtUserName,txtSeatInfo,txtBookingDate,txtJourneyDate,txtPnrNo;

		public ViewHolder(View view) {
			txtFromTo = (TextView) view.findViewById(R.id.txtFromTo);
			txtBookingStatus = (TextView) view.findViewById(R.id.txtBookingStatus);
			txtUserName = (TextView) view.findViewById(R.id.txtUserName);
			txtSeatInfo = (TextView) view.findViewById(R.id.txtSeatInfo);
			txtBookingDate = (TextView) view.findViewById(R.id.txtBookingDate);
			txtJourneyDate = (TextView) view.findViewById(R.id.txtJurneyDate);
			txtPnrNo = (TextView) view.findViewById(R.id.txtPnrNo);
		}
	}
}

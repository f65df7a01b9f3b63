/*
 * Shows one row per bus in a JSON array, with operator, route suffix, reduced lowest fare, seat
 * availability, AC and sleeper type, and departure and arrival times. getView inflates
 * bus_list_item on every call and fills it through a new ViewHolder. getItem and getItemId return
 * only the position, so callers read the bus data from the public list. An exception while reading
 * a row is printed, and the row is returned with only the fields set before it.
 */
package com.torletec.mohantravalbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.util.LTU;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusListAdapter extends BaseAdapter {

	/**
	 * Public because getItem returns just the index, so callers look up the JSON entry here.
	 */
	public JSONArray list;
	Context ctx;
	LayoutInflater inflater;
	ViewHolder holder;

	public BusListAdapter(JSONArray list, Context ctx) {
		this.list = list;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return list.length();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSONObject[] vehicle_obj = new JSONObject[1];
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so each call builds a fresh row.
		View view = inflater.inflate(R.layout.bus_list_item, parent, false);
		holder = new ViewHolder(view);
		try {
			if (list.length() != 0) {
				vehicle_obj[0] = list.getJSONObject(position);
				holder.txtName.setText(vehicle_obj[0].getString("CompanyName"));
				holder.txtRouteName.setText(vehicle_obj[0].getString("Suffix"));

				// set lowest fare, reduced by 5.55%
				if (vehicle_obj[0].getString("HasSleepers").equals("true")) {
					// The fare is read from the sleeper field only when HasSleepers is exactly
					// "true". For example, "1000" gives 1000 - 55.5 = 944.5, which Math.round
					// shows as 945; a value that does not parse as a number jumps to the catch and
					// leaves the later fields blank.
					Double fa = Double.parseDouble(vehicle_obj[0].getString("LowestSleeperFare")) - ((Double.parseDouble(vehicle_obj[0].getString("LowestSleeperFare"))) * 5.55) / 100.0;
					holder.txtAmount.setText("" + Math.round(fa));
				} else {
					Double fa = Double.parseDouble(vehicle_obj[0].getString("LowestSeaterFare")) - ((Double.parseDouble(vehicle_obj[0].getString("LowestSeaterFare"))) * 5.55) / 100.0;
					holder.txtAmount.setText("" + Math.round(fa));
				}

				holder.txtSeats.setText(vehicle_obj[0].getString("Availability"));

				// Builds labels such as "AC - Sleeper" or "Non AC - Seater".
				String ac_sleeper = "";
				if (vehicle_obj[0].getString("HasAC").equals("true"))
					ac_sleeper = "AC ";
				else ac_sleeper = "Non AC ";

				if (vehicle_obj[0].getString("HasSleepers").equals("true"))
					ac_sleeper = ac_sleeper + "- Sleeper";
				else ac_sleeper = ac_sleeper + "- Seater";
				LTU.LI("BLA",ac_sleeper);

				holder.txtAcsleeper.setText(ac_sleeper);

				// Times are split on single spaces. Departure shows tokens 1 and 2 and arrival
				// shows tokens 0 to 2, so a value with fewer than three tokens throws and leaves
				// the time fields unset.
				String[] a_time = vehicle_obj[0].getString("ArrivalTime").split(" ");
				String[] d_time = vehicle_obj[0].getString("DepartureTime").split(" ");

				holder.txtDeparture.setText(d_time[1] + " " + d_time[2]);
				holder.txtArrival.setText(a_time[0] + " " + a_time[1] + " " + a_time[2]);

				holder.txtTime.setText("DT:" + d_time[1] + " " + d_time[2] +" - AT:" + a_time[0] + " " + a_time[1] + " " + a_time[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		view.setTag(holder);
		return view;
	}

	/**
	 * Looks up the row's text views once per inflated row; imgIcon is never assigned.
	 */
	class ViewHolder {
		ImageView imgIcon;
		TextView txtName,txtAcsleeper,txtAmount,txtTime,txtSeats,txtArrival,txtDeparture,txtRouteName;

		public ViewHolder(View view) {
			txtName = (TextView) view.findViewById(R.id.text_travels_name);
			txtAcsleeper = (TextView) view.findViewById(R.id.text_ac_sleeper);
			txtAmount = (TextView) view.findViewById(R.id.text_amount);
			txtTime = (TextView) view.findViewById(R.id.text_time);
			txtSeats = (TextView) view.findViewById(R.id.text_seats);
			txtArrival = (TextView) view.findViewById(R.id.text_arrive_time);
			txtDeparture = (TextView) view.findViewById(R.id.text_departure_time);
			txtRouteName = (TextView) view.findViewById(R.id.text_route_name);
		}
	}
}

/*
 * Lists booking records from a JSONArray as rows whose text, visibility and buttons depend on a
 * type string. getView fills each row from the booking object at its position. With type "2", the
 * row shows a share button, and btnFindBus opens BirdEyeViewActivity; both act only when
 * journey_date equals DTU.getCurrentDate(). With type "1", btnFindBus asks for confirmation and
 * then runs the inner download task with the booking's prn_no, which sends the cancel request
 * through AccessWebServices and reports the reply. Click handlers reread list at click time, so
 * they act on whatever object sits at that position then.
 */
package com.torletec.mohantravalbooking.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.activity.BirdEyeViewActivity;
import com.torletec.mohantravalbooking.activity.booking.MyBookingActivity;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.DTU;
import com.torletec.mohantravalbooking.util.LTU;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookingNewAdapter extends BaseAdapter {
    /**
     * Booking objects, one per row; getCount reads its length, so it must be non-null before the
     * list asks for rows.
     */
    public JSONArray list;
    Context ctx;
    /**
     * Compared against "1" and "2"; any other value gets the non-"2" row setup but no click action
     * from either button.
     */
    String type;
    LayoutInflater inflater;
    ViewHolder holder;
    /**
     * Created once per adapter and shared by every download task this adapter starts.
     */
    private AccessWebServices aws;

    public MyBookingNewAdapter(JSONArray lis, Context ctx, String type) {
        this.list = lis;
        this.ctx = ctx;
        this.type = type;

        aws = new AccessWebServices(ctx);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A one-element array, so the anonymous click listeners below can reassign the booking
        // object; a plain local would have to be effectively final.
        final JSONObject[] book_obj = new JSONObject[1];

        // A fresh row is inflated on every call and convertView is never reused. Each row's
        // visibility, colors and listeners therefore start from the layout defaults, and nothing
        // carries over between positions.
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.list_item_my_bookings, parent, false);
        holder = new ViewHolder(view);

        // A missing key throws a JSONException, which is caught below, and the row is still
        // returned with the fields set so far. For example, if "seat_no" is absent, route, status
        // and name are shown, but dates, PNR, fare and the type-specific visibility stay as in the
        // layout.
        try {

            LTU.LI("mbn adapter", "" + list.toString());
            if(list.length()!=0) {

                book_obj[0] = list.getJSONObject(position);

                LTU.LI("mbn adapter", "" + book_obj[0].getString("route"));

                holder.txtFromTo.setText(book_obj[0].getString("route"));
                holder.txtBookingStatus.setText(book_obj[0].getString("booking_status"));
                // Only "Booked" and "Cancel" change the status color; any other status keeps the
                // layout's color.
                if (book_obj[0].getString("booking_status").equals("Booked")) {
                    holder.txtBookingStatus.setTextColor(ctx.getResources().getColor(R.color.colorGreen));
                } else if (book_obj[0].getString("booking_status").equals("Cancel")) {
                    holder.txtBookingStatus.setTextColor(ctx.getResources().getColor(R.color.colorRed));
                    // A cancelled booking in type "1" hides the cancel button, so the cancel
                    // action is not offered again for it.
                    if (type.equals("1")) {
                        holder.btnFindBus.setVisibility(View.GONE);
                    }
                }
                holder.txtUserName.setText("Booked By: " + book_obj[0].getString("name"));
                holder.txtSeatInfo.setText("Seats: "+book_obj[0].getString("no_of_seat") + " - " + book_obj[0].getString("bus_type") + " - " + book_obj[0].getString("seat_no"));
                holder.txtJourneyDate.setText("J.Date: "+book_obj[0].getString("journey_date"));
                holder.txtBookingDate.setText("B.Date: "+book_obj[0].getString("booking_date"));
                holder.txtPnrNo.setText(book_obj[0].getString("prn_no"));
                holder.txtFareAmount.setText("Fare Amount: " + book_obj[0].getString("fare_amount"));


                // Type "2" hides user name and status and shows share; every other type hides
                // share and relabels btnFindBus for cancelling.
                if (type.equals("2")) {
                    holder.txtUserName.setVisibility(View.GONE);
                    holder.btnShare.setVisibility(View.VISIBLE);
                    holder.txtBookingStatus.setVisibility(View.GONE);
                }else{
                    holder.btnShare.setVisibility(View.GONE);
                    holder.btnFindBus.setText(" Cancel Booking ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        holder.btnFindBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // Re-fetched at click time rather than reusing the object read while building
                    // the row.
                    book_obj[0] = list.getJSONObject(position);
                    if (type.equals("2")){

                        // Exact string comparison: journey_date must match DTU.getCurrentDate()
                        // character for character, so any difference in date format falls into the
                        // toast branch.
                        if (book_obj[0].getString("journey_date").equals(DTU.getCurrentDate())) {
                            Intent intent = new Intent(ctx, BirdEyeViewActivity.class);
                            intent.putExtra("prn_no", book_obj[0].getString("prn_no"));
                            ctx.startActivity(intent);
                        } else {
                            LTU.TOAST_L(ctx, "Todays booking not available.");
                        }
                    }  else if (type.equals("1")){
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ctx);
                        dlgAlert.setMessage("Would you like to cancel this booking..");
                        dlgAlert.setTitle("Cancel Booking");
                        dlgAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // When BU.isConnectingToInternet returns false, Yes closes
                                        // the dialog without starting a request or showing a
                                        // message.
                                        if (BU.isConnectingToInternet(ctx)) {
                                            try {
                                                // Each confirmed Yes builds a new task instance,
                                                // since an AsyncTask can be executed only once.
                                                new download().execute(book_obj[0].getString("prn_no"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }
                        );

                        // With a null listener, Cancel just closes the dialog.
                        dlgAlert.setNegativeButton("Cancel",null);
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    book_obj[0] = list.getJSONObject(position);
                    if (type.equals("2")){
                        if (book_obj[0].getString("journey_date").equals(DTU.getCurrentDate())) {
                            // Builds a tracking link whose last query value is the booking's
                            // prn_no and hands it to the system share chooser as plain text.
                            String msg ="http://bus-tracking.example/mtnew/track_bus.php?pnr="+ book_obj[0].getString("prn_no");
                            try {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
                                ctx.startActivity(Intent.createChooser(sharingIntent, ctx.getResources().getString(R.string.share_using)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            LTU.TOAST_L(ctx, "Todays booking not available.");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The holder is stored as the tag but never read back here, because rows are always
        // freshly inflated.
        view.setTag(holder);
        return view;
    }

    class ViewHolder {
        TextView txtFromTo, txtBookingStatus, txtUserName, txtSeatInfo, txtBookingDate, txtJourneyDate, txtPnrNo, txtFareAmount, btnFindBus,btnShare;

        public ViewHolder(View view) {
            this.txtFromTo = (TextView) view.findViewById(R.id.txtFromTo);
            this.txtBookingStatus = (TextView) view.findViewById(R.id.txtBookingStatus);
            this.txtUserName = (TextView) view.findViewById(R.id.txtUserName);
            this.txtSeatInfo = (TextView) view.findViewById(R.id.txtSeatInfo);
            this.txtBookingDate = (TextView) view.findViewById(R.id.txtBookingDate);
            this.txtJourneyDate = (TextView) view.findViewById(R.id.txtJurneyDate);
            this.txtPnrNo = (TextView) view.findViewById(R.id.txtPnrNo);
            this.txtFareAmount = (TextView) view.findViewById(R.id.txtFareAmount);
            this.btnFindBus = (TextView) view.findViewById(R.id.btnFindBus);
            this.btnShare = (TextView) view.findViewById(R.id.btnShare);
        }
    }

    /**
     * Sends a cancel request for one PNR off the main thread and reports the server reply; it is
     * executed with the prn_no as its single parameter.
     */
    class download extends AsyncTask<String, Void, String> {

        /**
         * Built with the adapter's context when the task object is created; shown in onPreExecute
         * and dismissed in onPostExecute's finally block.
         */
        ProgressDialog pd = new ProgressDialog(ctx);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Touching outside the dialog cannot dismiss it, so it stays up until the reply is
            // handled.
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Cancelling please wait...");
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // The request path is the fixed prefix plus the PNR; for prn_no "123", the path is
            // "setCancleBooking/123".
            return aws.upload_download("setCancleBooking/" + params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // The reply is trimmed before each check. "fail" shows the server error text; any
                // text containing "{" is parsed as a JSON array, and its first object's Message is
                // shown; anything else also shows the server error text.
                if (result.trim().equals("fail")) {

                    LTU.TOAST_L(ctx, "Server error please try again !!!");

                } else if (result.trim().contains("{")) {

                    JSONArray jarray = new JSONArray(result.trim());
                    JSONObject jobj = jarray.getJSONObject(0);
                    LTU.TOAST_L(ctx, jobj.getString("Message"));
                    // Only a parsed reply sends message 0 through MyBookingActivity.h; the error
                    // branches leave it alone.
                    MyBookingActivity.h.sendEmptyMessage(0);

                } else {
                    LTU.TOAST_L(ctx, "Server error please try again !!!");
                }
            } catch (Exception e) {
                // Malformed JSON or a null result (trim throws) lands here, and the finally block
                // still dismisses the progress dialog.
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }
        }
    }
}

/*
 * Shows the signed-in user's stipend payments as a one-column table under a fixed header row. When
 * the view is created, the registration number is read from saved user details and posted to the
 * stipend endpoint through the app's shared Volley queue. A blocking progress dialog stays up
 * until the response or error listener cancels it. A reply whose status is "true" is parsed into
 * Stipend rows in stipendList. The inner adapter reads that same list by reference, and the
 * spacing decoration and dpToPx set the gaps between rows.
 */
package com.landaria.sankalp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landaria.sankalp.LocationUtil.MyApplication;
import com.landaria.sankalp.R;
import com.landaria.sankalp.module.Stipend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StipendInfo extends Fragment {

    /**
     * Created by displayLoader and cancelled by both the response and error listeners, so
     * displayLoader has to run before the request is queued.
     */
    ProgressDialog pDialog;
    SharedPreferences pref;
    private static final String TAG = StipendInfo.class.getSimpleName();
    private RecyclerView recyclerView;
    RecyclerView rv;
    /**
     * Both parameters go unused, and the fragment gets an empty argument bundle.
     */
    public static StipendInfo newInstance(String param1, String param2) {
        StipendInfo fragment = new StipendInfo();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set only when both "regno" and "dob" are saved, otherwise it stays null on a fresh fragment;
     * it is the only value posted to the server.
     */
    String user_id;
    int scrollX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Spinner leavetype;
    HorizontalScrollView headerScroll;
    ArrayList<String> titles;
    ArrayList<Integer> imageurl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.stipendinfoview, container, false);
        // Reads the private "user_details" store; only "regno" is used, and "dob" just has to be
        // present.
        pref = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        if (pref.contains("regno") && pref.contains("dob")) {
            user_id = pref.getString("regno", null);
        }
        headerScroll=(HorizontalScrollView)view. findViewById(R.id.headerScroll);
        rv=(RecyclerView)view. findViewById(R.id.list);
        // The request is asynchronous, so the view is returned before any rows arrive; rv must be
        // assigned first because the response listener fills it.
        getStipendList();
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    /**
     * The dialog cannot be cancelled by the user, so the screen stays blocked until one of the
     * request listeners calls cancel.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Replaced by a new adapter on each successful load.
     */
    StipendInfoAdapter adapter;

    /**
     * The adapter keeps this same list instance, so clearing or adding here changes what the
     * adapter shows.
     */
    List<Stipend> stipendList = new ArrayList<Stipend>();

    private void getStipendList() {
        displayLoader();

        String url = "https://www.stipend-portal.example/staging/app/stipendinfo.php";
        try {
            // POST request whose form body comes from getParams below; both listeners run on the
            // main thread.
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        pDialog.cancel();
                        JSONObject json = new JSONObject(response);
                        Log.e("resulr", "" + response);
                        // Status is compared as the text "true"; any other value leaves the list
                        // and RecyclerView untouched, with the dialog already closed. A missing
                        // "status" key throws JSONException and ends in the toast below.
                        if (json.getString("status").equals("true")) {
                            JSONArray result = json.getJSONArray("data");
                            Log.e("reslut1", "" + result);
                            // the fragment outlives its view, so drop rows from an earlier load
                            stipendList.clear();

                            for (int i = 0; i < result.length(); i++) {
                                JSONObject secondobj = result.getJSONObject(i);
                                String date = secondobj.getString("date");
                                // The server date comes as year-month-day and is shown as
                                // day-month-year. A date that fails to parse throws
                                // ParseException, which ends the loop and the whole response. The
                                // adapter is then never attached, though rows already parsed stay
                                // in stipendList.
                                Date newDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                                SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
                                date = spf.format(newDate);

                                // getString throws JSONException if a key is missing, so one
                                // incomplete record drops the whole response the same way a bad
                                // date does.
                                String paymentType = secondobj.getString("ptype");

                                // The amount is kept as text and shown exactly as the server sends
                                // it.
                                String amount = secondobj.getString("stipend");

                                String remarks = secondobj.getString("remarks");


                                stipendList.add(new Stipend(date, paymentType, amount, remarks));
                            }
                            Log.e("club", "" + stipendList.size());

                                adapter = new StipendInfoAdapter(getContext(), stipendList);


                            // A span count of 1 makes the grid a single vertical column.
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
                            rv.setLayoutManager(mLayoutManager);
                            // dpToPx(2) scales by screen density, so on a density of 2.0 the
                            // spacing is 4 px.
                            rv.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(2), true));
                            rv.setItemAnimator(new DefaultItemAnimator());
                            rv.setAdapter(adapter);
                            rv.setNestedScrollingEnabled(false);
                            rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                            rv.setAdapter(adapter);
                        }
                    } catch (JSONException | ParseException e) {
                        // The dialog was already cancelled at the start of onResponse, so only the
                        // toast is left to show.
                        e.printStackTrace();
                        Toast.makeText(MyApplication.getInstance(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Runs for network failures and server error codes; the toast shows the
                    // error's own text.
                    pDialog.cancel();
                    error.printStackTrace();
                    Toast.makeText(MyApplication.getInstance(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Makes Volley send the getParams map as a URL-encoded form.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The only form field; its value is the stored registration number.
                    params.put("userid", user_id);
                    return params;
                }
            };

            // Queued with the tag "postrequest" in the application-wide queue.
            MyApplication.getInstance().addToRequestQueue(request, "postrequest");
        } catch (Exception ex) {

        }
    }

    // grid layout spacing decoration
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Number of columns; each item's offsets depend on its column within this span.
         */
        private int spanCount;
        /**
         * Gap size in pixels, split across the columns so every item gets the same total width.
         */
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position of the child; the header row counts as position 0.
            int position = parent.getChildAdapterPosition(view); // item position

            // With spanCount 1, every item is in column 0.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Edge mode example with spanCount 2 and spacing 4: column 0 gets left 4 and right
                // 2, column 1 gets left 2 and right 4, so every gap, inner or outer, adds up to 4.
                // With spanCount 1, each row gets left 4 and right 4.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap; each row below gets its spacing from the
                // bottom of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, with spanCount 2 and spacing 4: column 0 gets left 0 and right 2,
                // column 1 gets left 2 and right 0, leaving gaps only between columns.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Here the gap between rows comes from the top of every row after the first.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    //// convert dp value to px
        private int dpToPx ( int dp){
            // applyDimension multiplies dp by the display density, and the result is rounded to
            // whole pixels.
            Resources r = getResources();
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        }

         /**
          * Shows the header row at position 0 and then one row per Stipend, in server order.
          */
         public class StipendInfoAdapter extends RecyclerView.Adapter<StipendInfoAdapter.ClubViewHolder> {

            private static final int TYPE_ROW = 0;
            private static final int TYPE_ROW_COLORFUL = 1;
            private Context context;
            private List<Stipend> stipendList;


            /**
             * The four TextViews are the payment date, type, amount and remarks columns, in that
             * order.
             */
            public class ClubViewHolder extends RecyclerView.ViewHolder {
                public TextView leavetype;
                public TextView to;
                public TextView noofdays;
                public TextView remarks;

                public ClubViewHolder(View view) {
                    super(view);
                    leavetype = (TextView) view.findViewById(R.id.leavetype);
                    to = (TextView) view.findViewById(R.id.to);
                    noofdays = (TextView) view.findViewById(R.id.noofdays);
                    remarks = (TextView) view.findViewById(R.id.remarks);
                }

            }

            public StipendInfoAdapter(Context context, List<Stipend> stipendList) {
                this.context = context;
                this.stipendList = stipendList;
            }

             /**
              * Every position reports TYPE_ROW, and the header or data look is set in
              * onBindViewHolder instead.
              */
             @Override
             public int getItemViewType(int position) {
                 return TYPE_ROW;
             }

            @Override
            public ClubViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                View itemView = null;
                if (viewType == TYPE_ROW) {
                    // Both branches inflate the same row layout.
                    itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stipendview, viewGroup, false);
                    return new ClubViewHolder(itemView);
                } else {
                    itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stipendview, viewGroup, false);
                    return new ClubViewHolder(itemView);
                }
            }

            @Override
            public void onBindViewHolder(ClubViewHolder holder, int position) {
                // Holders are recycled, so every bind must set its backgrounds and text colours
                // again. Otherwise a holder that last showed the header would keep the header look.
                int rowPos = holder.getAdapterPosition();
                // first row is the table header
                if (rowPos == 0) {
                    holder.leavetype.setBackgroundResource(R.drawable.table_header_cell_bg);
                    holder.to.setBackgroundResource(R.drawable.table_header_cell_bg);
                    holder.noofdays.setBackgroundResource(R.drawable.table_header_cell_bg);
                    holder.remarks.setBackgroundResource(R.drawable.table_header_cell_bg);
                    holder.leavetype.setTextColor(Color.WHITE);
                    holder.to.setTextColor(Color.WHITE);
                    holder.noofdays.setTextColor(Color.WHITE);
                    holder.remarks.setTextColor(Color.WHITE);
                    holder.leavetype.setText("Payment Date ");
                    holder.to.setText("Payment Type  ");
                    holder.noofdays.setText("Amount ");
                    holder.remarks.setText("Remarks ");
                } else {
                    // Shift by one to skip the header row. Adapter row 2 shows stipendList.get(1).
                    Stipend stipend = stipendList.get(position - 1);
                    // Data rows get the content cell background and dark grey text, replacing any
                    // header styling left from recycling.
                    holder.leavetype.setBackgroundResource(R.drawable.table_content_cell_bg);
                    holder.to.setBackgroundResource(R.drawable.table_content_cell_bg);
                    holder.noofdays.setBackgroundResource(R.drawable.table_content_cell_bg);
                    holder.remarks.setBackgroundResource(R.drawable.table_content_cell_bg);
                    holder.leavetype.setTextColor(Color.parseColor("#212121"));
                    holder.to.setTextColor(Color.parseColor("#212121"));
                    holder.noofdays.setTextColor(Color.parseColor("#212121"));
                    holder.remarks.setTextColor(Color.parseColor("#212121"));
                    holder.leavetype.setText(stipend.date);
                    holder.to.setText(stipend.paymentType);
                    holder.noofdays.setText(stipend.amount);
                    holder.remarks.setText(stipend.remarks);

                }
            }

            @Override
            public int getItemCount() {
                // One extra row for the header, so an empty list still shows the header alone.
                return stipendList.size() + 1;
            }
        }



}

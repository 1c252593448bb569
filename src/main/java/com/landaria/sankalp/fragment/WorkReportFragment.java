/*
 * Shows the signed-in user's timesheet as a scrollable table and lets the user open a form to add
 * work. When the view is created, the user id is read from the "user_details" preferences and
 * getTimesheetList posts it to the server. Each JSON record in the reply becomes a Timesheet: its
 * date is reformatted and the activity text is cut out of each session string. Those objects fill
 * the shared timesheetList, which the Timesheets adapter draws below a header row it adds itself,
 * spaced by GridSpacingItemDecoration. A progress dialog the user cannot dismiss is shown before
 * the request and is cancelled in both the success and the error callback.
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landaria.sankalp.LocationUtil.MyApplication;
import com.landaria.sankalp.R;
import com.landaria.sankalp.module.Timesheet;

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

/**
 * Fragment that owns the timesheet request, the list it fills and the RecyclerView it drives; the
 * two inner classes read its state directly.
 */
public class WorkReportFragment extends Fragment {



    ArrayList<Integer> imageurl;
    ArrayList<String> titles;
    Timesheets adapter;

    Button addwork;

    ProgressDialog pDialog;
    Spinner leavetype;
    private RecyclerView recyclerView;

    SharedPreferences pref;
    String user_id;

    /**
     * Filled by getTimesheetList and passed by reference to the Timesheets adapter, so both see
     * the same objects; it is cleared at the start of every fetch.
     */
    List<Timesheet> timesheetList = new ArrayList<>();

    HorizontalScrollView headerScroll;
    int scrollX = 0;
    RecyclerView rv;
    /**
     * Scratch values for the forenoon and afternoon activities of the record being built; every
     * loop pass assigns both before the Timesheet is created, so nothing carries over from the
     * previous record.
     */
    String final_session_factivities,final_session_aactivities;

    private static final String TAG = WorkReportFragment.class.getSimpleName();

    public WorkReportFragment() {
        // Required empty public constructor
    }

    public static WorkReportFragment newInstance(String param1, String param2) {
        WorkReportFragment fragment = new WorkReportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.workreportlayout, container, false);
        // Private preferences file from which the login values are read; only "regno" is used as
        // the id here.
        pref = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);

        addwork = (Button)view.findViewById(R.id.addworks);


        // The id is taken only when both "regno" and "dob" are stored; otherwise user_id stays
        // null and is still sent as the "userid" parameter.
        if (pref.contains("regno") && pref.contains("dob")) {
            user_id = pref.getString("regno", null);
        }

        headerScroll= (HorizontalScrollView) view.findViewById(R.id.headerScroll);

        rv = (RecyclerView) view.findViewById(R.id.list);
        // The request runs asynchronously, so the list is bound later in the response callback,
        // after this method has already returned the view.
        getTimesheetList();


        ImageView back = (ImageView)view.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();

            }
        });

        addwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces the content frame with the add-work form and records the step on the
                // back stack, so Back returns to this report.
                WorkAddFragment nextFrag= new WorkAddFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameContent, nextFrag, "addwork")
                        .addToBackStack(null)
                        .commit();

            }
        });

        return view;
    }

    /**
     * Creates a new dialog on every call and overwrites pDialog; the callbacks cancel whichever
     * dialog was created last, and setCancelable(false) keeps the user from dismissing it before
     * the reply.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    private void getTimesheetList() {

        // Clearing first keeps rows from an earlier fetch out of the rebuilt table.
        timesheetList.clear();
        displayLoader();
        String url = "https://www.portal.example/staging/app/view_timesheet.php";

        try {
            StringRequest request = new StringRequest(Request.Method.POST,
                    url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The dialog is cancelled before parsing, so it closes even when the JSON
                        // turns out to be invalid and the catch block runs.
                        pDialog.cancel();
                        Log.e("resulr" ,""+response);
                        JSONObject json = new JSONObject(response);
                        // Only a body whose "httpStatus" field is 200 is read; any other status
                        // closes the dialog and leaves the table unbound without a message.
                        if (json.getInt("httpStatus") == 200) {
                            String session1,session2,date;

                                JSONObject result = json.getJSONObject("result");
                                JSONArray secondlevelobj = result.getJSONArray("my_timesheet");

                                for (int j = 0; j < secondlevelobj.length(); j++) {

                                    JSONObject secondobj = secondlevelobj.getJSONObject(j);
                                     date = secondobj.getString("date");

                                    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
                                    // Turns the server's yyyy-MM-dd date into dd-MM-yyyy, so the
                                    // day and year swap places; a date that does not fit the first
                                    // pattern throws ParseException and reaches the catch below.
                                    Date newDate = spf.parse(date);
                                    spf = new SimpleDateFormat("dd-MM-yyyy");
                                    date = spf.format(newDate);

                                    secondobj.getString("day");
                                     session1 = secondobj.getString("session1");
                                // The literal "Session not available" marks an empty session and
                                // becomes a blank cell.
                                if (session1.equals("Session not available"))
                                    {
                                        final_session_factivities="";
                                    }
                                    else
                                    {
                                        // Example: "[a-b-c]" loses its brackets to become "a-b-c",
                                        // split("-") gives {"a","b","c"}, and index 2 yields "c".
                                        // Only the text between the second and third dash is kept,
                                        // so any further dashes cut the activity text short.
                                        String newString = session1.replace("[", "");
                                        String newString1 = newString.replace("]", "");
                                        String currentString = newString1;

                                         String[] separated = currentString.split("-");

                                        // third dash-separated part holds the activities
                                        final_session_factivities = separated[2];

                                    }

                                   // Same parsing as the forenoon session, applied to the
                                   // afternoon value.
                                   session2 = secondobj.getString("session2");
                                if (session2.equals("Session not available"))
                                    {
                                        final_session_aactivities="";
                                    }
                                    else
                                    {
                                        String newString2 = session2.replace("[", "");
                                        String newString3 = newString2.replace("]", "");
                                        String currentString1 = newString3;

                                        String[] separated1 = currentString1.split("-");

                                        final_session_aactivities = separated1[2];

                                    }

                                   // Working hours are passed on as the server's string, without
                                   // parsing or formatting.
                                   String hours = secondobj.getString("workinghours");

                                    // Argument order is date, forenoon activities, afternoon
                                    // activities, hours, which matches the fields the adapter
                                    // reads as date, forenoon, afternoon and hours.
                                    Timesheet timesheet = new Timesheet(date, final_session_factivities,final_session_aactivities,hours);
                                    timesheetList.add(timesheet);

                                }

                                Log.e("club" ,""+timesheetList.size());
                                adapter = new Timesheets(getContext(), timesheetList);
                                // A one-column grid behaves as a plain vertical list; the span
                                // count of 1 must match the first argument of
                                // GridSpacingItemDecoration for its column arithmetic to hold.
                                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(),1);
                                rv.setLayoutManager(mLayoutManager);
                                rv.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(2), true));
                                rv.setItemAnimator(new DefaultItemAnimator());
                                rv.setAdapter(adapter);

                        }
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                        // Toasts use the application instance as context rather than the
                        // fragment's.
                        Toast.makeText(MyApplication.getInstance(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures end here: the dialog is closed and the Volley error
                    // text is shown.
                    pDialog.cancel();
                    error.printStackTrace();
                    Toast.makeText(MyApplication.getInstance(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                public String getBodyContentType() {
                    // Declares a form-encoded body, which is how Volley serialises the map
                    // returned by getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    // The server selects the records by "userid" and the operation by "action".
                    params.put("userid", user_id);
                    params.put("action", "view");

                    return params;
                }
            };
            // The request is queued on the application-wide Volley queue under the tag
            // "postrequest".
            MyApplication.getInstance().addToRequestQueue(request,
                    "postrequest");
        } catch (Exception e) {
        }

    }

    /**
     * Adapter that draws a header row followed by one row per Timesheet; it holds the same list
     * instance the fragment fills instead of a copy.
     */
    public class Timesheets extends RecyclerView.Adapter<Timesheets.ClubViewHolder> {

        private List<Timesheet> timesheetList;
        private Context context;
        private static final int TYPE_ROW = 0;
        private static final int TYPE_ROW_COLORFUL= 1;


        public Timesheets(Context context, List<Timesheet> timesheetList) {
            this.context = context;
            this.timesheetList = timesheetList;
        }

        @Override
        public int getItemViewType(int position) {
            // Both branches return TYPE_ROW, so every row, header included, uses one view type and
            // one layout, and any holder can be recycled into any position.
            if(position==0) {
                return TYPE_ROW;
            } else {
                return TYPE_ROW;
            }
        }

        @Override
        public ClubViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // Both branches inflate viewtimesheet; whether a row is the header is decided only in
            // onBindViewHolder.
            if(viewType==TYPE_ROW){
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.viewtimesheet, viewGroup, false);

                return new ClubViewHolder(view);
            }else {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.viewtimesheet, viewGroup, false);
                return new ClubViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(ClubViewHolder holder, int position) {

            // first row is the table header
            if(holder.getAdapterPosition()==0)
            {

                holder.timesheet_date.setBackgroundResource(R.drawable.table_header_cell_bg);
                holder.timesheet_forenoon.setBackgroundResource(R.drawable.table_header_cell_bg);
                holder.timesheet_activities.setBackgroundResource(R.drawable.table_header_cell_bg);
                holder.timesheet_Afternoon.setBackgroundResource(R.drawable.table_header_cell_bg);
                holder.timesheet_Aactivities.setBackgroundResource(R.drawable.table_header_cell_bg);
                holder.timesheet_hours.setBackgroundResource(R.drawable.table_header_cell_bg);

                holder.timesheet_date.setTextColor(Color.WHITE);
                holder.timesheet_forenoon.setTextColor(Color.WHITE);
                holder.timesheet_activities.setTextColor(Color.WHITE);
                holder.timesheet_Afternoon.setTextColor(Color.WHITE);
                holder.timesheet_Aactivities.setTextColor(Color.WHITE);
                holder.timesheet_hours.setTextColor(Color.WHITE);

                holder.timesheet_date.setText("Date ");
                holder.timesheet_forenoon.setText("Forenoon  ");
                holder.timesheet_activities.setText("Forenoon Activities ");
                holder.timesheet_Afternoon.setText("Afternoon");
                holder.timesheet_Aactivities.setText("Afternoon Activities");
                holder.timesheet_hours.setText("Working hours ");

                holder.timesheet_forenoon.setVisibility(View.GONE);
                holder.timesheet_Afternoon.setVisibility(View.GONE);

            }
            else {
                // Position 0 is the header, so data rows are shifted by one; with three timesheets
                // the table has four rows and row 3 shows list index 2.
                Timesheet timesheet =timesheetList.get(position-1);

                // Backgrounds and text colours are set in both branches because a recycled holder
                // may have been the header row before.
                holder.timesheet_date.setBackgroundResource(R.drawable.table_content_cell_bg);
                holder.timesheet_forenoon.setBackgroundResource(R.drawable.table_content_cell_bg);
                holder.timesheet_activities.setBackgroundResource(R.drawable.table_content_cell_bg);
                holder.timesheet_Afternoon.setBackgroundResource(R.drawable.table_content_cell_bg);
                holder.timesheet_Aactivities.setBackgroundResource(R.drawable.table_content_cell_bg);
                holder.timesheet_hours.setBackgroundResource(R.drawable.table_content_cell_bg);
                holder.timesheet_date.setTextColor(Color.parseColor("#212121"));
                holder.timesheet_forenoon.setTextColor(Color.parseColor("#212121"));
                holder.timesheet_activities.setTextColor(Color.parseColor("#212121"));
                holder.timesheet_Afternoon.setTextColor(Color.parseColor("#212121"));
                holder.timesheet_Aactivities.setTextColor(Color.parseColor("#212121"));
                holder.timesheet_hours.setTextColor(Color.parseColor("#212121"));

                holder.timesheet_date.setText(timesheet.date);
                // The fixed session times are set even though the two time cells are hidden just
                // below.
                holder.timesheet_forenoon.setText("09:00 AM - 01:00 PM");
                holder.timesheet_activities.setText(timesheet.forenoon);
                holder.timesheet_Afternoon.setText("01:30 PM - 05:30 PM");
                holder.timesheet_Aactivities.setText(timesheet.afternoon);
                holder.timesheet_hours.setText(timesheet.hours);

                // The time columns are hidden in both branches, so a recycled holder cannot show
                // them again whichever row it held before.
                holder.timesheet_forenoon.setVisibility(View.GONE);
                holder.timesheet_Afternoon.setVisibility(View.GONE);

            }
        }

        @Override
        public int getItemCount() {
            Log.e("dfdsf" ,""+timesheetList.size());
            // The extra row is the header; an empty list still yields one row, so the header is
            // always shown.
            return timesheetList.size()+1;
        }

        /**
         * Caches the six cells of one viewtimesheet row so binding needs no repeated findViewById
         * calls.
         */
        public class ClubViewHolder extends RecyclerView.ViewHolder {

            public TextView timesheet_date;
            public TextView timesheet_forenoon;
            public TextView timesheet_activities;
            public TextView timesheet_Afternoon;
            public TextView timesheet_Aactivities;
            public TextView timesheet_hours;

            public ClubViewHolder(View view) {
                super(view);
                timesheet_date = (TextView) view.findViewById(R.id.tdate);
                timesheet_forenoon = (TextView) view.findViewById(R.id.forenoon);
                timesheet_activities = (TextView) view.findViewById(R.id.factivites);
                timesheet_Afternoon = (TextView) view.findViewById(R.id.aafternoon);
                timesheet_Aactivities = (TextView) view.findViewById(R.id.aactivites);
                timesheet_hours = (TextView) view.findViewById(R.id.thours);


            }
        }
    }

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Margins are worked out from the adapter position, so they follow the item rather
            // than the child's index on screen.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges included, every column gets a share of the spacing on both sides.
            // Example: spanCount 3, spacing 10, column 1 gives left 10-1*10/3 = 7 and right 2*10/3
            // = 6 in integer arithmetic; with this fragment's spanCount of 1, left and right both
            // equal spacing.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, because every row already has spacing at
                // its bottom and gaps would otherwise double.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get no spacing and rows after the first get
                // spacing only above them.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Converts dp to pixels with the screen density and rounds to the nearest pixel; at
        // density 2.0, dpToPx(2) returns 4.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


}

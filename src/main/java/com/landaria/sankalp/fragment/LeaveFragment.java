/*
 * Lists the leave requests recorded for the user whose registration number is stored in
 * preferences as a table, and opens LeaveApplyFragment for a new application. When the view is
 * created it finds the list, shows a blocking progress dialog and posts the stored number to the
 * server. The response listener closes the dialog, turns each returned record into a Leave with
 * its dates reformatted, and attaches a new LeaveAdapter. The adapter puts a fixed header row at
 * position 0 ahead of the leave rows, and GridSpacingItemDecoration pads the one-column grid. The
 * fields leaveList, rv and pDialog are shared between onCreateView and the callbacks that run once
 * the request completes.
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
import com.landaria.sankalp.module.Leave;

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

public class LeaveFragment extends Fragment {

    private final static String TAG = LeaveFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    Button leaveapply;
    HorizontalScrollView headerScroll;
    /**
     * Rows shown by the adapter. Each successful response clears and refills this list, then
     * passes this same object to a new adapter.
     */
    List<Leave> leaveList = new ArrayList<>();
    RecyclerView rv;
    int scrollX = 0;

    ProgressDialog pDialog;
    SharedPreferences pref;
    String user_id;
    ArrayList<Integer> imageurl;
    ArrayList<String> titles;
    Spinner leavetype;
    LeaveAdapter adapter;

    public static LeaveFragment newInstance(String param1, String param2) {
        LeaveFragment fragment = new LeaveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newleavelayout, container, false);
        // user_id is set only when both regno and dob are stored. Otherwise it keeps its earlier
        // value, which is null on a new fragment, and getParams sends that value as userid.
        pref = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        if (pref.contains("regno") && pref.contains("dob")){
            user_id = pref.getString("regno", null);

        }
        leaveapply =view.findViewById(R.id.addleave);
        headerScroll = view.findViewById(R.id.headerScroll);
        // rv must be assigned before getLeaveList runs, because the response listener sets its
        // layout manager, decoration and adapter.
        rv = (RecyclerView) view.findViewById(R.id.list);
        // This runs on every onCreateView, so coming back from LeaveApplyFragment through the back
        // stack reloads the list and shows the loader again.
        getLeaveList();

        ImageView back=(ImageView)view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back navigation to the activity, the same as the system back button.
                getActivity().onBackPressed();
            }
        });
        leaveapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LeaveApplyFragment replaces the content of frameContent under the tag addleave.
                // addToBackStack(null) lets back restore this fragment, and its view is then
                // created again.
                Fragment nextFrag= new LeaveApplyFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameContent,  nextFrag,"addleave")
                        .addToBackStack(null)
                        .commit();
            }
        });
        return view;
    }
    /**
     * Builds a new dialog on each call and stores it in pDialog. It cannot be dismissed by the
     * user, so it stays until the response or error listener calls cancel.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }
    /**
     * Binds one header row followed by one row per Leave. Every row inflates view_leave and fills
     * its eight TextView cells.
     */
    public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.ClubViewHolder> {
        private static final int TYPE_ROW = 0;
        private static final int TYPE_ROW_COLORFUL = 1;

        private Context context;
        private List<Leave> leaveList;

        public class ClubViewHolder extends RecyclerView.ViewHolder {
            public TextView leavetype,to,noofdays,reason,status,approved_by,actions,from;


            public ClubViewHolder(View view) {
                super(view);

                leavetype = (TextView) view.findViewById(R.id.leavetype);
                to = (TextView) view.findViewById(R.id.to);
                noofdays = (TextView) view.findViewById(R.id.noofdays);
                reason = (TextView) view.findViewById(R.id.reason);
                status = (TextView) view.findViewById(R.id.status);
                approved_by = (TextView) view.findViewById(R.id.approved_by);
                actions = (TextView) view.findViewById(R.id.actions);
                from = (TextView) view.findViewById(R.id.from);
            }
        }


        public LeaveAdapter(Context context, List<Leave> leaveList) {
            this.context = context;
            // Keeps the reference it is given, so this is the fragment's own leaveList and not a
            // copy.
            this.leaveList = leaveList;
        }

        /**
         * Every position reports TYPE_ROW, so onCreateViewHolder always takes its first branch.
         * Header and content rows differ only in how onBindViewHolder fills them.
         */
        @Override
        public int getItemViewType(int position) {
            return TYPE_ROW;
        }

        @Override
        public ClubViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == TYPE_ROW) {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_leave, viewGroup, false);
                return new LeaveAdapter.ClubViewHolder(view);
            }

            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_leave, viewGroup, false);
            return new LeaveAdapter.ClubViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LeaveAdapter.ClubViewHolder rowViewHolder, int position) {
            // Both branches set the background, text colour, text and visibility of every cell,
            // because RecyclerView reuses holders. A holder that showed the header can later be
            // bound to a content row and would otherwise keep the white header styling.
            int rowPos = rowViewHolder.getAdapterPosition();

            // Row 0 is the header built from fixed labels. Every other position maps to list index
            // position - 1, so position 3 binds leaveList.get(2).
            if (rowPos == 0) {
                // Header Cells. Main Headings appear here
                rowViewHolder.leavetype.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.from.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.to.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.noofdays.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.reason.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.status.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.approved_by.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.actions.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.leavetype.setTextColor(Color.WHITE);
                rowViewHolder.from.setTextColor(Color.WHITE);
                rowViewHolder.to.setTextColor(Color.WHITE);
                rowViewHolder.noofdays.setTextColor(Color.WHITE);
                rowViewHolder.reason.setTextColor(Color.WHITE);
                rowViewHolder.status.setTextColor(Color.WHITE);
                rowViewHolder.approved_by.setTextColor(Color.WHITE);
                rowViewHolder.actions.setTextColor(Color.WHITE);
                rowViewHolder.leavetype.setText("Leave Type ");
                rowViewHolder.from.setText("From  ");
                rowViewHolder.to.setText("To ");
                rowViewHolder.noofdays.setText("No of days");
                rowViewHolder.reason.setText("Reason");
                rowViewHolder.status.setText("Status ");
                rowViewHolder.approved_by.setText("Approved by");
                rowViewHolder.actions.setText("Actions");
                // Approved by and Actions are hidden in the header and in content rows alike, so
                // the visible table has six columns even though those two cells still get text.
                rowViewHolder.approved_by.setVisibility(View.GONE);
                rowViewHolder.actions.setVisibility(View.GONE);

            }
            else {

                // Content Cells
                Leave leave = leaveList.get(position - 1);
                rowViewHolder.leavetype.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.from.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.to.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.noofdays.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.reason.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.status.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.approved_by.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.actions.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.leavetype.setTextColor(Color.parseColor("#212121"));
                rowViewHolder.from.setTextColor(Color.parseColor("#212121"));
                rowViewHolder.to.setTextColor(Color.parseColor("#212121"));
                rowViewHolder.noofdays.setTextColor(Color.parseColor("#212121"));
                rowViewHolder.reason.setTextColor(Color.parseColor("#212121"));
                rowViewHolder.status.setTextColor(Color.parseColor("#212121"));
                rowViewHolder.approved_by.setTextColor(Color.parseColor("#212121"));
                rowViewHolder.actions.setTextColor(Color.parseColor("#212121"));

                rowViewHolder.leavetype.setText(leave.leavetype);
                rowViewHolder.from.setText(leave.from);
                rowViewHolder.to.setText(leave.to);
                rowViewHolder.noofdays.setText(leave.noofdays);
                rowViewHolder.reason.setText(leave.reason);
                rowViewHolder.status.setText(leave.status);
                rowViewHolder.approved_by.setText(leave.approvedby);
                // The actions cell repeats the status text, and it is hidden two lines below.
                rowViewHolder.actions.setText(leave.status);
                rowViewHolder.approved_by.setVisibility(View.GONE);
                rowViewHolder.actions.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list size, for the header row. An empty list gives 1, so the
            // header still appears on its own.
            return leaveList.size()+1;
        }
    }
    /**
     * Posts userid to the leave endpoint and rebuilds the table on a 200 reply. The listeners run
     * after this method has returned.
     */
    private void getLeaveList() {
        // The dialog is shown before the request is queued, so pDialog is already set when either
        // listener calls cancel on it.
        displayLoader();
        String url = "https://api.portal.example/staging/app/view_leave.php";

        // This try covers only building and queueing the request. Exceptions inside the listeners
        // are handled by their own catch.
        try{
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // The dialog is closed before any parsing, so it goes away even when the
                        // reply is not valid JSON or a record fails.
                        pDialog.cancel();
                        JSONObject json = new JSONObject(response);
                        Log.e("resulr",""+response);
                        // A missing httpStatus throws JSONException and shows the generic toast.
                        // Any value other than 200 leaves leaveList and the table as they were and
                        // shows no message.
                        if (json.getInt("httpStatus") == 200) {



                            // Rows are expected under result.my_leave. If either key is missing,
                            // the load stops in the catch below.
                            JSONArray result=json.getJSONObject("result").getJSONArray("my_leave");
                            // the fragment outlives its view, so drop rows from an earlier load
                            leaveList.clear();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject secondobj=result.getJSONObject(i);
                                // Each getString throws JSONException when its key is absent,
                                // which stops the loop in the same way a bad date does.
                                String    leavetype=secondobj.getString("leavetype");

                                String    fromdate=secondobj.getString("fromdate");
                                // Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy. A date
                                // that does not match throws ParseException, which ends the loop:
                                // rows added so far stay in leaveList but no adapter is attached in
                                // this pass.
                                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
                                // SimpleDateFormat parses leniently by default, so an out-of-range
                                // part such as month 13 rolls over into the next year instead of
                                // throwing.
                                Date newDate = spf.parse(fromdate);
                                spf = new SimpleDateFormat("dd-MM-yyyy");
                                String   fromdate1 = spf.format(newDate);

                                String    todate=secondobj.getString("todate");
                                SimpleDateFormat spf2 = new SimpleDateFormat("yyyy-MM-dd");
                                Date newDate1 = spf2.parse(todate);
                                SimpleDateFormat spf21 = new SimpleDateFormat("dd-MM-yyyy");
                                String todate1 = spf21.format(newDate1);

                                String   days=secondobj.getString("days");
                                String   reason=secondobj.getString("reason");
                                // The status column is filled from leavestatus. days is kept as
                                // the server's string and is not computed from the two dates.
                                String   status=secondobj.getString("leavestatus");
                                String    approvedby=secondobj.getString("approvedby");

                                leaveList.add(new Leave(leavetype,
                                       fromdate1,todate1,days,reason,status,approvedby,"   "));
                            }
                            Log.e("club",""+leaveList.size());
                            // A new adapter is built on each successful load. It wraps leaveList
                            // itself, so later changes to the list reach the screen only through a
                            // notify call or a new adapter.
                            adapter = new LeaveAdapter(getContext(), leaveList);

                            // A GridLayoutManager with one span lays the rows out as a vertical
                            // list, and the decoration gets the same span count of 1.
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
                            rv.setLayoutManager(mLayoutManager);
                            // dpToPx(2) turns the gap into pixels for this screen, for example 3
                            // px at density 1.5.
                            rv.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(2), true));
                            rv.setItemAnimator(new DefaultItemAnimator());
                            rv.setAdapter(adapter);
                            rv.setNestedScrollingEnabled(false);

                        }
                    } catch (JSONException | ParseException e) {
                        // The toast uses the application instance as its context rather than the
                        // fragment's activity.
                        e.printStackTrace();
                        Toast.makeText(MyApplication.getInstance(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley reports network and HTTP failures here. The dialog is closed and the
                    // error's text is shown as a long toast.
                    pDialog.cancel();
                    error.printStackTrace();

                    Toast.makeText(MyApplication.getInstance(), error.toString(),
                            Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Declares a form-encoded body, which matches the key=value pairs Volley
                    // builds from getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // userid is the only parameter, taken from user_id as set in onCreateView.
                    params.put("userid",user_id);
                    return params;
                }
            };

            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(request,
                    "postrequest");
        }catch (Exception e){

        }
    }
    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Multiplies dp by the display density and rounds the result. For example, 2 dp at density
        // 2.625 gives 5.25, which becomes 5 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Adds spacing around each item according to its column in a grid of spanCount columns. This
     * fragment uses one column with edge spacing.
     */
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
            // The adapter position decides the item's column and whether it sits in the first row.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges included, neighbouring shares add up to spacing. For spanCount 3 and
                // spacing 6, columns 0, 1 and 2 get left/right of 6/2, 4/4 and 2/6. With spanCount
                // 1, both sides get the full spacing.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every item gets bottom spacing, so
                // each gap between rows equals spacing once, not twice.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0 and the inner gaps still total spacing. For
                // spanCount 3 and spacing 6, the columns get 0/4, 2/2 and 4/0. Rows after the
                // first get top spacing instead of bottom spacing, and integer division truncates
                // when spacing is not a multiple of spanCount.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}

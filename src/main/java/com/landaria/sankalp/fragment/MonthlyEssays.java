/*
 * Shows the user's diary entries as a three-column table of date, topic and description, and opens
 * AddNewDiary from its add button. When the view is created it reads the stored registration
 * number, shows a blocking progress dialog and posts the number to the server. The response
 * listener closes the dialog, builds a Diary from each returned record with its date reformatted,
 * and attaches a new MonthlyEssaysAdapter. The adapter puts a fixed header row at position 0 ahead
 * of the entries, and GridSpacingItemDecoration pads the one-column grid. diaryList, rv and
 * pDialog are fields shared between onCreateView and the request callbacks.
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
import com.landaria.sankalp.module.Diary;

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

public class MonthlyEssays extends Fragment {

    private final static String TAG = MonthlyEssays.class.getSimpleName();

    private RecyclerView recyclerView;
    Button leaveapply;
    HorizontalScrollView headerScroll;
    /**
     * Rows for the adapter. Each successful response clears and refills this list, then hands the
     * same object to a new adapter.
     */
    List<Diary> diaryList = new ArrayList<>();
    RecyclerView rv;
    int scrollX = 0;

    ProgressDialog pDialog;
    SharedPreferences pref;
    String user_id;
    ArrayList<Integer> imageurl;
    ArrayList<String> titles;
    Spinner leavetype;
    MonthlyEssaysAdapter adapter;

    public static MonthlyEssays newInstance(String param1, String param2) {
        MonthlyEssays fragment = new MonthlyEssays();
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
        View view = inflater.inflate(R.layout.monthlyessays, container, false);
        // user_id is set only when both regno and dob are stored. Otherwise it keeps its earlier
        // value, null on a new fragment, and getParams sends that value as userid.
        pref = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        if (pref.contains("regno") && pref.contains("dob")){
            user_id = pref.getString("regno", null);

        }
        leaveapply =view.findViewById(R.id.addleave);
        headerScroll = view.findViewById(R.id.headerScroll);
        // rv has to be assigned before the request goes out, because the response listener
        // configures and fills it.
        rv = (RecyclerView) view.findViewById(R.id.list);
        // Called from onCreateView, so each return from AddNewDiary through the back stack
        // reloads the diary with the loader shown.
        getDiaryList();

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
                // AddNewDiary replaces the content of frameContent under the tag adddiary. The
                // back stack entry lets back bring this fragment back with a freshly created view.
                Fragment nextFrag= new AddNewDiary();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameContent,  nextFrag,"adddiary")
                        .addToBackStack(null)
                        .commit();
            }
        });
        return view;
    }
    /**
     * Builds a new dialog that cannot be dismissed by the user and stores it in pDialog. It stays
     * up until one of the request listeners cancels it.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }
    /**
     * Binds one header row followed by one row per Diary, each inflated from viewdiary with three
     * TextView cells.
     */
    public class MonthlyEssaysAdapter extends RecyclerView.Adapter<MonthlyEssaysAdapter.ClubViewHolder> {
        private static final int TYPE_ROW = 0;
        private static final int TYPE_ROW_COLORFUL = 1;

        private Context context;
        private List<Diary> diaryList;

        public class ClubViewHolder extends RecyclerView.ViewHolder {
            /**
             * The cells keep leave-table names: leavetype shows the date, to shows the title and
             * noofdays shows the report.
             */
            public TextView leavetype,to,noofdays;


            public ClubViewHolder(View view) {
                super(view);

                leavetype = (TextView) view.findViewById(R.id.leavetype);
                to = (TextView) view.findViewById(R.id.to);
                noofdays = (TextView) view.findViewById(R.id.noofdays);

            }
        }


        public MonthlyEssaysAdapter(Context context, List<Diary> diaryList) {
            this.context = context;
            this.diaryList = diaryList;
        }

        /**
         * Every position reports TYPE_ROW, so onCreateViewHolder always takes its first branch,
         * and both branches inflate viewdiary anyway.
         */
        @Override
        public int getItemViewType(int position) {
            return TYPE_ROW;
        }

        @Override
        public ClubViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == TYPE_ROW) {
                final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewdiary, viewGroup, false);
                return new MonthlyEssaysAdapter.ClubViewHolder(view);
            }

            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewdiary, viewGroup, false);
            return new MonthlyEssaysAdapter.ClubViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ClubViewHolder rowViewHolder, int position) {
            // Both branches set the background, colour and text of all three cells, because
            // recycled holders move between the header and content rows and would otherwise keep
            // the other row's styling.
            int rowPos = rowViewHolder.getAdapterPosition();

            // Position 0 holds the fixed column labels; any other position binds
            // diaryList.get(position - 1), so position 1 shows the first entry.
            if (rowPos == 0) {
                // Header Cells. Main Headings appear here
                rowViewHolder.leavetype.setBackgroundResource(R.drawable.table_header_cell_bg);

                rowViewHolder.to.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.noofdays.setBackgroundResource(R.drawable.table_header_cell_bg);
                rowViewHolder.leavetype.setTextColor(Color.WHITE);

                rowViewHolder.to.setTextColor(Color.WHITE);
                rowViewHolder.noofdays.setTextColor(Color.WHITE);
                rowViewHolder.leavetype.setText("Date ");

                rowViewHolder.to.setText("Topic  ");
                rowViewHolder.noofdays.setText("Descripition ");

            }
            else {

                // Content Cells
                Diary diary = diaryList.get(position - 1);
                rowViewHolder.leavetype.setBackgroundResource(R.drawable.table_content_cell_bg);

                rowViewHolder.to.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.noofdays.setBackgroundResource(R.drawable.table_content_cell_bg);
                rowViewHolder.leavetype.setTextColor(Color.parseColor("#212121"));
                rowViewHolder.to.setTextColor(Color.parseColor("#212121"));
                rowViewHolder.noofdays.setTextColor(Color.parseColor("#212121"));

                rowViewHolder.leavetype.setText(diary.date);

                rowViewHolder.to.setText(diary.title);
                rowViewHolder.noofdays.setText(diary.report);

            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the header row. An empty diaryList gives 1, so only the header shows.
            return diaryList.size()+1;
        }
    }
    /**
     * Posts userid to the diary endpoint and rebuilds the table on a 200 reply. The listeners run
     * after this method returns.
     */
    private void getDiaryList() {
        // Shown before queueing so pDialog is set by the time either listener cancels it.
        displayLoader();
        String url = "https://api.portal.example/staging/app/view_mydiary.php";

        // Only the building and queueing of the request are inside this try. Listener exceptions
        // are caught inside the listener.
        try{
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Cancelling first closes the dialog even when the reply is not JSON or a
                        // record fails to parse.
                        pDialog.cancel();
                        JSONObject json = new JSONObject(response);
                        Log.e("resulr",""+response);
                        // A missing httpStatus ends in the generic toast. Any value other than 200
                        // leaves diaryList and the table unchanged without a message.
                        if (json.getInt("httpStatus") == 200) {



                            // Entries are read from result.my_diary. A missing key throws
                            // JSONException and ends the load in the catch below.
                            JSONArray result=json.getJSONObject("result").getJSONArray("my_diary");
                            // the fragment outlives its view, so drop rows from an earlier load
                            diaryList.clear();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject secondobj=result.getJSONObject(i);
                                String    date=secondobj.getString("date");
                                // A date that is not in yyyy-MM-dd throws ParseException, which
                                // ends the loop before any adapter is attached. Lenient parsing
                                // rolls out-of-range parts, such as month 13, over instead of
                                // throwing. The result replaces date in dd-MM-yyyy form.
                                Date newDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                                SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
                                date = spf.format(newDate);
                                String    report=secondobj.getString("report");

                                String    title=secondobj.getString("title");


                                // Diary takes date, report and title in that order, while the
                                // table shows date, title and report.
                                diaryList.add(new Diary(date,report,title

                                ));
                            }
                            Log.e("club",""+diaryList.size());
                              // Each successful load builds a new adapter around diaryList itself,
                              // so the adapter and the fragment share one list object.
                              adapter = new MonthlyEssaysAdapter(getContext(), diaryList);

                            // One span makes the grid a vertical list, and the decoration is given
                            // the same span count.
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
                            rv.setLayoutManager(mLayoutManager);
                            // The 2 dp gap is converted for this screen, for example to 6 px at
                            // density 3.
                            rv.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(2), true));
                            rv.setItemAnimator(new DefaultItemAnimator());
                            rv.setAdapter(adapter);
                            rv.setNestedScrollingEnabled(false);

                        }
                    } catch (JSONException | ParseException e) {
                        // JSON and date failures end here with a generic long toast, using the
                        // application instance as the context.
                        e.printStackTrace();
                        Toast.makeText(MyApplication.getInstance(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley reports network and HTTP failures here. The dialog is closed and the
                    // error text is shown.
                    pDialog.cancel();
                    error.printStackTrace();

                    Toast.makeText(MyApplication.getInstance(), error.toString(),
                            Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // A form-encoded body matches the key=value pairs that Volley builds from
                    // getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // userid is the only parameter and comes from user_id as read in onCreateView.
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
        // Scales dp by display density and rounds the result, so 2 dp at density 1.5 gives 3 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Pads items by their column in a spanCount-column grid. Here it gets one column with edges
     * included.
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
            // The adapter position decides the column and whether the item is in the first row.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, neighbouring shares sum to spacing. For spanCount 2 and spacing 6,
                // column 0 gets left/right of 6/3 and column 1 gets 3/6. With one column, both
                // sides get the full spacing.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Top spacing goes only to the first row, and bottom spacing to every item, so the
                // gap between rows is spacing once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0. For spanCount 2 and spacing 6, the columns
                // get 0/3 and 3/0. Top spacing goes to every row after the first.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}

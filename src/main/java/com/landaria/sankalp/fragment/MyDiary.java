/*
 * Loads the signed-in user's diary entries from a web service and shows them as a table with a
 * header row. onCreateView reads the registration number from the "user_details" preferences and
 * then starts getDiaryList. getDiaryList shows a blocking loader and posts that number through
 * MyApplication's Volley queue. On a successful reply it refills diaryList, with dates
 * reformatted, and binds the list to the RecyclerView through MyDiaryAdapter and
 * GridSpacingItemDecoration. The add button swaps in AddNewDiary and puts this screen on the back
 * stack.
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

public class MyDiary extends Fragment {
    private static final String TAG = MyDiary.class.getSimpleName();
    Button leaveapply;
    RecyclerView rv;
    private RecyclerView recyclerView;
    ProgressDialog pDialog;
    /**
     * Filled by getDiaryList's response listener and passed by reference to MyDiaryAdapter, so the
     * adapter reads this same list; each successful load clears and refills it.
     */
    List<Diary> diaryList = new ArrayList<>();
    /**
     * Stays null unless both "regno" and "dob" are stored in "user_details"; it is the only value
     * posted with the diary request.
     */
    String user_id;
    SharedPreferences pref ;
    int scrollX = 0;
    Spinner leavetype;
    ArrayList<String> titles;
    ArrayList<Integer> imageurl;
    MyDiaryAdapter adapter;
    HorizontalScrollView headerScroll;

    public MyDiary() {
        // Required empty public constructor
    }

    public static MyDiary newInstance(String param1, String param2) {
        MyDiary fragment = new MyDiary();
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
       View view = inflater.inflate(R.layout.newdiary, container, false);

        // Read before getDiaryList is called below, because the request's getParams reads user_id
        // when Volley builds the body.
        pref = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);

        // Both keys must be present; a stored regno without a dob leaves user_id unset.
        if (pref.contains("regno") && pref.contains("dob")) {
            user_id = pref.getString("regno", null);
        }


        leaveapply = view.findViewById(R.id.addleave);
        headerScroll = view.findViewById(R.id.headerScroll);
        rv = (RecyclerView) view.findViewById(R.id.list);

        // Runs on every view creation, so coming back from AddNewDiary through the back stack
        // reloads the list. rv is looked up first because the response listener configures it.
        getDiaryList();
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        leaveapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the frameContent container with AddNewDiary under the tag "adddiary";
                // addToBackStack(null) lets the back button return to this screen.
                AddNewDiary nextFrag= new AddNewDiary();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameContent, nextFrag,"adddiary")
                        .addToBackStack(null)
                        .commit();
            }
        });




        return view;
    }

    /**
     * Builds a new non-cancellable dialog on each call and keeps it in pDialog. The user cannot
     * dismiss it, so it closes only when getDiaryList's success or error listener cancels it.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }




    /**
     * Posts user_id as a form field. When the JSON reply has status "true", it rebuilds diaryList
     * from the "data" array and attaches the adapter to rv.
     */
    private void getDiaryList () {
        displayLoader();
        String url = "https://api.diary-portal.example/staging/app/view_mydiary.php";
        try {
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Cancelled before parsing so that a malformed reply does not leave the
                        // blocking dialog on screen.
                        pDialog.cancel();
                        JSONObject json = new JSONObject(response);
                        Log.e("resulr", "" + response);
                        // status is compared as text. Any value other than "true" leaves diaryList
                        // and rv as they were and shows no message.
                        if (json.getString("status").equals("true")) {
                            JSONArray result = json.getJSONArray("data");
                            Log.e("reslut1", "" + result);
                            // the fragment outlives its view, so drop rows from an earlier load
                            diaryList.clear();

                            for (int i = 0; i < result.length(); i++) {
                                JSONObject secondobj = result.getJSONObject(i);

                                String date = secondobj.getString("date");
                                // Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy. A date
                                // that does not parse throws ParseException, which skips the
                                // adapter setup below, while the rows already added stay in
                                // diaryList.
                                Date newDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);

                                SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
                                date = spf.format(newDate);
                                String report = secondobj.getString("report");
                                String title = secondobj.getString("title");

                                // The Diary constructor takes date, report and title in that
                                // order; the adapter later shows its date, title and report
                                // fields.
                                diaryList.add(new Diary(date, report, title));


                            }

                            Log.e("club", "" + diaryList.size());



                            // A new adapter is created on each successful load, and it wraps the
                            // same diaryList instance.
                            adapter = new MyDiaryAdapter(getContext(), diaryList);
                            // A one-column grid behaves as a vertical list, and the spacing
                            // decoration below uses the same span count of 1.
                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
                            rv.setLayoutManager(mLayoutManager);
                            // With a span of 1 and includeEdge true, every row gets dpToPx(2) on
                            // its left, right and bottom, and the first row gets it on top as
                            // well.
                            rv.addItemDecoration(new MyDiary.GridSpacingItemDecoration(1, dpToPx(2), true));
                            rv.setItemAnimator(new DefaultItemAnimator());
                            rv.setAdapter(adapter);
                            rv.setNestedScrollingEnabled(false);
                            rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                            rv.setAdapter(adapter);

                        }
                    } catch (JSONException | ParseException e) {
                        // Reached on a missing key, a body that is not JSON, or a date that cannot
                        // be parsed; the user sees only a generic toast.
                        e.printStackTrace();
                        Toast.makeText(MyApplication.getInstance(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures land here. The loader is cancelled and the error's
                    // text is shown in a long toast.
                    pDialog.cancel();
                    error.printStackTrace();


                    Toast.makeText(MyApplication.getInstance(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Sends the body form-url-encoded so that the server receives userid as an
                    // ordinary form field.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the POST body, so user_id is read at that
                    // point and not when the request object is created.
                    Map<String, String> params = new HashMap<>();
                    params.put("userid", user_id);
                    return params;
                }
            };
            MyApplication.getInstance().addToRequestQueue(request, "postrequest");
        } catch (Exception e) {
        }
    }







    /**
     * Row 0 is the header. Row p shows diaryList entry p-1, so 3 entries make 4 rows.
     */
    public class MyDiaryAdapter extends RecyclerView.Adapter<MyDiaryAdapter.ClubViewHolder> {
        private static final int TYPE_ROW = 0;
        private static final int TYPE_ROW_COLORFUL = 1;
        private Context context;
        /**
         * The same list object the fragment fills, not a copy.
         */
        private List<Diary> diaryList;

        public MyDiaryAdapter(Context context, List<Diary> diaryList) {
            this.context = context;
            this.diaryList = diaryList;
        }

        @Override
        public int getItemViewType(int position) {

            // Every position reports TYPE_ROW, so header and data rows share one view type and are
            // recycled into each other.
            return TYPE_ROW;

        }

        @Override
        public ClubViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view;

            // Both branches inflate viewdiary, so every holder has the same three cells whichever
            // type is asked for.
            if (viewType == TYPE_ROW) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewdiary, viewGroup, false);

                return new ClubViewHolder(view);
            }


            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewdiary, viewGroup, false);

            return new ClubViewHolder(view);
        }

        @Override
        public void onBindViewHolder( ClubViewHolder holder, final int position) {

            int rowPos = holder.getAdapterPosition();


            // first row is the table header
            if (rowPos == 0) {
                // Backgrounds and text colours are set in both branches because holders are
                // recycled between header and data rows.
                holder.leavetype.setBackgroundResource(R.drawable.table_header_cell_bg);
                holder.to.setBackgroundResource(R.drawable.table_header_cell_bg);
                holder.noofdays.setBackgroundResource(R.drawable.table_header_cell_bg);

                holder.leavetype.setTextColor(Color.WHITE);
                holder.to.setTextColor(Color.WHITE);
                holder.noofdays.setTextColor(Color.WHITE);


                holder.leavetype.setText("Date ");
                holder.to.setText("Topic  ");
                holder.noofdays.setText("Descripition ");

            } else {
                final Diary diary = diaryList.get(position - 1);
                holder.leavetype.setBackgroundResource(R.drawable.table_content_cell_bg);
                holder.to.setBackgroundResource(R.drawable.table_content_cell_bg);
                holder.noofdays.setBackgroundResource(R.drawable.table_content_cell_bg);
                holder.leavetype.setTextColor(Color.parseColor("#212121"));
                holder.to.setTextColor(Color.parseColor("#212121"));
                holder.noofdays.setTextColor(Color.parseColor("#212121"));

                // The cells show date, title and report in that order, matching the header labels
                // set above.
                holder.leavetype.setText(diary.date);
                holder.to.setText(diary.title);
                holder.noofdays.setText(diary.report);


            }

        }

        @Override
        public int getItemCount() {
            return diaryList.size() + 1;
        }

        public class ClubViewHolder extends RecyclerView.ViewHolder {
            /**
             * The names follow the layout ids; in this table the three views hold the date, the
             * title and the report.
             */
            public TextView leavetype, to, noofdays;

            public ClubViewHolder(View view) {
                super(view);
                leavetype = (TextView) view.findViewById(R.id.leavetype);
                to = (TextView) view.findViewById(R.id.to);
                noofdays = (TextView) view.findViewById(R.id.noofdays);

            }
        }
    }


    /**
     * Pads each item so that a grid of spanCount columns has even gaps; an item's column is its
     * adapter position modulo spanCount.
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
            int position = parent.getChildAdapterPosition(view); // item position
            // With spanCount 3, position 4 falls in column 1 and position 3 in column 0.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Each column's left and right insets share the spacing so that outer edges and
                // inner gaps are all equal. With spanCount 3 and spacing 12, column 0 gets left 12
                // and right 4, and column 1 gets left 8 and right 8; 4 + 8 makes a 12 gap.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // vertical gaps also equal spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // The outer sides get 0 here, while inner gaps still add up to spacing. With
                // spanCount 3 and spacing 12, column 0 gets left 0 and right 8, column 1 gets 4
                // and 4, and column 2 gets 8 and 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Rows after the first get top spacing, so there are gaps between rows but none
                // above the first row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /**
     * Converts density-independent pixels to whole pixels, rounded; on a screen with density 2.0,
     * 2 dp becomes 4 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

}

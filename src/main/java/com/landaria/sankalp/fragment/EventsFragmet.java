/*
 * Loads the stored user's events and lists them with the dashboard's event adapter. Four parallel
 * lists are filled index by index from the reply's result.my_events array, so position i in each
 * list belongs to the same event, and a new adapter is set over them after each load. A non-200
 * status leaves the list as it was, and network errors only show a toast.
 */
package com.landaria.sankalp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.landaria.sankalp.LocationUtil.MyApplication;
import com.landaria.sankalp.MainFragment;
import com.landaria.sankalp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All of the user's events from the portal, in the dashboard's event rows.
 */
public class EventsFragmet extends Fragment {
    RecyclerView list;
    ProgressDialog pDialog;
    String userid;
    /**
     * One list per event field; they stay the same length because the loop adds to all four for
     * each event.
     */
    ArrayList<String> eventTitle = new ArrayList<>(), eventStart = new ArrayList<>(),
            eventEnd = new ArrayList<>(), eventCreated = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notificationlist, container, false);
        SharedPreferences pref = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // userid stays null unless both regno and dob are stored.
        if (pref.contains("regno") && pref.contains("dob")) {
            userid = pref.getString("regno", null);
        }
        ((TextView) view.findViewById(R.id.heading)).setText("Events");
        ImageView back = view.findViewById(R.id.back);
        back.setOnClickListener(v -> getActivity().onBackPressed());
        list = view.findViewById(R.id.list);
        // The layout manager is set before loading because a RecyclerView without one does not lay
        // out its items.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        loadEvents();
        return view;
    }

    private void loadEvents() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        String url = "https://www.portal.example/staging/app/view_events.php";
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            pDialog.cancel();
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("httpStatus") == 200) {
                    // A missing result or my_events throws here, before the lists are touched, so
                    // the previous rows stay on screen.
                    JSONArray myEvents = json.getJSONObject("result").getJSONArray("my_events");
                    // Clearing first keeps a reload from appending the same events again; for
                    // example, two loads of 3 events give 3 rows, not 6.
                    eventTitle.clear();
                    eventStart.clear();
                    eventEnd.clear();
                    eventCreated.clear();
                    for (int i = 0; i < myEvents.length(); i++) {
                        JSONObject event = myEvents.getJSONObject(i);
                        eventTitle.add(event.getString("title"));
                        eventStart.add(event.getString("start"));
                        eventEnd.add(event.getString("end"));
                        // If an event lacks title, start, end or createdby, getString throws
                        // mid-loop, the lists are left partly filled and the adapter is not
                        // replaced.
                        eventCreated.add(event.getString("createdby"));
                    }
                    list.setAdapter(new MainFragment.EventAdapters(getActivity(), eventTitle, eventStart, eventEnd, eventCreated));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            pDialog.cancel();
            Toast.makeText(MyApplication.getInstance(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", userid);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request, "postrequest");
    }
}

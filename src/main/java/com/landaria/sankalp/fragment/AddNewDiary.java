/*
 * A diary form plus the shared form-post helper. The form reads the stored registration number as
 * user_id, checks that date, title and report are non-empty, then builds a param map and hands it
 * to post. post shows a non-cancelable loader, sends the map as a URL-encoded body, toasts the
 * server's message and, on httpStatus 200, triggers the activity's back action so the previous
 * list fragment is shown again.
 */
package com.landaria.sankalp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.landaria.sankalp.LocationUtil.MyApplication;
import com.landaria.sankalp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a diary entry for the stored user; on success it goes back to the list it came from
 * (MyDiary or MonthlyEssays), which reloads.
 */
public class AddNewDiary extends Fragment {
    EditText date, title, report;
    String user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adddiary, container, false);
        SharedPreferences pref = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // user_id is set only when both regno and dob are stored; otherwise it stays null and is
        // put into the params as null.
        if (pref.contains("regno") && pref.contains("dob")) {
            user_id = pref.getString("regno", null);
        }
        date = (EditText) view.findViewById(R.id.diary_date);
        title = (EditText) view.findViewById(R.id.diary_title);
        report = (EditText) view.findViewById(R.id.diary_report);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(v -> getActivity().onBackPressed());
        Button submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(v -> {
            // The loop stops at the first empty field and returns from the click handler, so one
            // toast appears and nothing is sent.
            for (EditText field : new EditText[]{date, title, report}) {
                if (field.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            addDiary();
        });
        return view;
    }

    private void addDiary() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", user_id);
        params.put("date", date.getText().toString());
        params.put("title", title.getText().toString());
        params.put("report", report.getText().toString());
        post(this, "https://api.diary-portal.example/staging/app/add_mydiary.php", params);
    }

    /**
     * Posts a form's params for the stored user, shows the reply's message and, on status 200,
     * goes back to the list, which reloads. LeaveApplyFragment and WorkAddFragment post through it.
     */
    static void post(Fragment form, String url, Map<String, String> params) {
        // The dialog is built on the form's activity, so post must be called while the fragment is
        // attached; the caller's map is sent unchanged as the request body.
        ProgressDialog pDialog = new ProgressDialog(form.getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            pDialog.cancel();
            try {
                JSONObject json = new JSONObject(response);
                // The message toast appears for every reply that parses, whether it succeeded or
                // not; a reply without a message key throws before the status check, so no back
                // navigation happens.
                Toast.makeText(form.getContext(), json.getString("message"), Toast.LENGTH_LONG).show();
                if (json.getInt("httpStatus") == 200) {
                    // Going back pops the form off the back stack, which shows the list underneath
                    // again.
                    form.getActivity().onBackPressed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            pDialog.cancel();
            // Shows Volley's error text unchanged through the application context.
            Toast.makeText(MyApplication.getInstance(), error.toString(), Toast.LENGTH_LONG).show();
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request, "postrequest");
    }
}

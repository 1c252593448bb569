/*
 * Timesheet entry form: date and hours are required, while the forenoon and afternoon texts may be
 * empty. All four are posted with the stored user id and action "add" through AddNewDiary.post. On
 * httpStatus 200 that helper goes back to the previous screen.
 */
package com.landaria.sankalp.fragment;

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

import com.landaria.sankalp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a day's work to the stored user's timesheet; on success it goes back to
 * WorkReportFragment, which reloads.
 */
public class WorkAddFragment extends Fragment {
    EditText date, forenoon, afternoon, hours;
    String user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workadd, container, false);
        SharedPreferences pref = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // user_id stays null unless both regno and dob are stored.
        if (pref.contains("regno") && pref.contains("dob")) {
            user_id = pref.getString("regno", null);
        }
        date = (EditText) view.findViewById(R.id.work_date);
        forenoon = (EditText) view.findViewById(R.id.forenoon_work);
        afternoon = (EditText) view.findViewById(R.id.afternoon_work);
        // Only date and hours are validated by the click handler; the two session fields are
        // optional.
        hours = (EditText) view.findViewById(R.id.work_hours);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(v -> getActivity().onBackPressed());
        Button submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(v -> {
            // A session left empty is stored as "Session not available".
            if (date.getText().toString().isEmpty() || hours.getText().toString().isEmpty()) {
                Toast.makeText(getContext(), "Please enter the date and working hours", Toast.LENGTH_LONG).show();
            } else {
                addWork();
            }
        });
        return view;
    }

    private void addWork() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", user_id);
        // The operation is sent as action "add" alongside the entry, since the endpoint URL itself
        // does not name it.
        params.put("action", "add");
        params.put("date", date.getText().toString());
        // Empty session fields are still sent, as empty strings.
        params.put("forenoon", forenoon.getText().toString());
        params.put("afternoon", afternoon.getText().toString());
        // Hours are sent as typed with no numeric check, so both "7.5" and "seven" reach the
        // server.
        params.put("workinghours", hours.getText().toString());
        AddNewDiary.post(this, "https://www.portal.example/staging/app/view_timesheet.php", params);
    }
}

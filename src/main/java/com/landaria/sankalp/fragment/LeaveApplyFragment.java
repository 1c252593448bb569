/*
 * Leave application form: all five fields must be non-empty, then their text and the stored
 * registration number go into a map that is posted through AddNewDiary.post. That helper shows the
 * server's message and goes back on httpStatus 200. The user id comes from "user_details", which
 * LoginActivity writes.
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
 * Applies for leave for the stored user; on success it goes back to LeaveFragment, which reloads.
 */
public class LeaveApplyFragment extends Fragment {
    EditText leavetype, fromdate, todate, days, reason;
    String user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leaveapply, container, false);
        SharedPreferences pref = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Needs both keys, like the other forms; if either is missing, user_id is null.
        if (pref.contains("regno") && pref.contains("dob")) {
            user_id = pref.getString("regno", null);
        }
        leavetype = (EditText) view.findViewById(R.id.leave_type);
        fromdate = (EditText) view.findViewById(R.id.from_date);
        todate = (EditText) view.findViewById(R.id.to_date);
        days = (EditText) view.findViewById(R.id.no_days);
        reason = (EditText) view.findViewById(R.id.leave_reason);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(v -> getActivity().onBackPressed());
        Button submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(v -> {
            // Fields are checked in screen order and only for emptiness, so for example days "abc"
            // or a to-date before the from-date is passed to the server as typed.
            for (EditText field : new EditText[]{leavetype, fromdate, todate, days, reason}) {
                if (field.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Please fill all the fields", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            applyLeave();
        });
        return view;
    }

    private void applyLeave() {
        Map<String, String> params = new HashMap<>();
        // The keys are the form fields the add_leave endpoint receives; days is sent as text, not
        // as a number.
        params.put("userid", user_id);
        params.put("leavetype", leavetype.getText().toString());
        params.put("fromdate", fromdate.getText().toString());
        params.put("todate", todate.getText().toString());
        params.put("days", days.getText().toString());
        params.put("reason", reason.getText().toString());
        AddNewDiary.post(this, "https://api.portal.example/staging/app/add_leave.php", params);
    }
}

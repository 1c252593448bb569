/*
 * Shows personal details taken from a JSON string passed in the fragment arguments under "result".
 * onCreateView parses that string and reads six text values from its "personalinfo" object into
 * fields. It then copies each value into the matching TextView of the personalinfo layout.
 */
package com.landaria.sankalp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landaria.sankalp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoFragment extends Fragment {
    String user_uidno,user_mobile,user_nationality,user_religion,user_mstatus,user_spouse;

    TextView uidno,mobile,nationality,religion,mstatus,spouse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.personalinfo,
                container, false);

        // The fragment must be given arguments containing a "result" string before it is shown,
        // because getArguments() is used without a check.
        String result = getArguments().getString("result");

        // getString throws when a key is missing, so no key after the first missing one is read.
        // Those fields stay null, and their TextViews show empty text.
        try {
            JSONObject jObject = new JSONObject(result);
            JSONObject jsonObject = jObject.getJSONObject("personalinfo");
            user_uidno = jsonObject.getString("uidno");
            user_mobile = jsonObject.getString("mobile");
            user_nationality = jsonObject.getString("nationality");
            user_religion = jsonObject.getString("religion");
            user_mstatus = jsonObject.getString("mstatus");
            user_spouse = jsonObject.getString("spouse");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        uidno = (TextView) rootView.findViewById(R.id.uidno);
        mobile = (TextView) rootView.findViewById(R.id.mobile);
        nationality = (TextView) rootView.findViewById(R.id.nationality);
        religion = (TextView) rootView.findViewById(R.id.religion);
        mstatus = (TextView) rootView.findViewById(R.id.mstatus);
        spouse = (TextView) rootView.findViewById(R.id.spouse);


        uidno.setText(user_uidno);
        mobile.setText(user_mobile);
        nationality.setText(user_nationality);
        religion.setText(user_religion);

        mstatus.setText(user_mstatus);
        spouse.setText(user_spouse);



        return rootView;
    }
}

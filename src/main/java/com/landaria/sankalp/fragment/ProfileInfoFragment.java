/*
 * Shows profile details taken from a JSON string passed in the fragment arguments under "result".
 * onCreateView parses it and reads eleven text values, from name to gender, out of its
 * "profileinfo" object into fields. It then looks up the matching TextViews in the profileinfo
 * layout and sets each one from its field.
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

public class ProfileInfoFragment extends Fragment {
    String user_name,user_email,user_mobile,user_dob,user_address,user_city,user_district,user_state,user_pincode,user_sra,user_gender;
    TextView name,emailid,mobileno,dob,address,city,district,state,pincode,sra,gender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profileinfo,
                container, false);
        // The fragment must be given arguments containing a "result" string, because
        // getArguments() is used without a check.
        String result = getArguments().getString("result");

        // Keys are read in order from name to gender. A missing key throws, so that field and
        // every later one stay null and their TextViews show empty text, while fields read before
        // the failure still display.
        try {
            JSONObject jObject = new JSONObject(result);
            JSONObject jsonObject = jObject.getJSONObject("profileinfo");
            user_name = jsonObject.getString("name");
            user_email = jsonObject.getString("email");
            user_mobile = jsonObject.getString("mobile");
            user_dob = jsonObject.getString("dob");
            user_address = jsonObject.getString("address");
            user_city = jsonObject.getString("city");
            user_district = jsonObject.getString("district");
            user_state = jsonObject.getString("state");
            user_pincode = jsonObject.getString("pincode");
            user_sra = jsonObject.getString("sra");
            user_gender = jsonObject.getString("gender");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Each id must exist in the profileinfo layout; otherwise findViewById returns null and
        // the matching setText call below fails.
        name = (TextView) rootView.findViewById(R.id.name);
        emailid = (TextView) rootView.findViewById(R.id.emailid);
        mobileno = (TextView) rootView.findViewById(R.id.mobileno);
        dob = (TextView) rootView.findViewById(R.id.dob);
        address = (TextView) rootView.findViewById(R.id.address);
        city = (TextView) rootView.findViewById(R.id.city);
        district = (TextView) rootView.findViewById(R.id.district);
        state = (TextView) rootView.findViewById(R.id.state);
        pincode = (TextView) rootView.findViewById(R.id.pincode);
        sra = (TextView) rootView.findViewById(R.id.sra);
        gender = (TextView) rootView.findViewById(R.id.gender);


        name.setText(user_name);
        emailid.setText(user_email);
        mobileno.setText(user_mobile);
        dob.setText(user_dob);
        address.setText(user_address);
        city.setText(user_city);
        district.setText(user_district);
        state.setText(user_state);
        pincode.setText(user_pincode);
        sra.setText(user_sra);
        gender.setText(user_gender);



        return rootView;
    }
}

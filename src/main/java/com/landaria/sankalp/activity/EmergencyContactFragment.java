/*
 * Shows two emergency contacts taken from the JSON string passed as the "result" argument.
 * onCreateView reads emergencycontact.primary for the first contact and emergencycontact.secondary
 * for the second, three strings each. It puts them into six TextViews.
 */
package com.landaria.sankalp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landaria.sankalp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactFragment extends Fragment {

    String user_em1name,user_em1relation,user_em1contact,user_em2name,user_em2relation,user_em2contact;
    TextView em1name,em2name,em1relation,em2relation,em1contact,em2contact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.emergencyinfo, container, false);
        // Arguments must be set before the fragment is shown; without them getArguments returns
        // null and this line throws.
        String result=getArguments().getString("result");

        em1name=(TextView)rootView.findViewById(R.id.em1name);
        em2name=(TextView)rootView.findViewById(R.id.em2name);
        em1relation=(TextView)rootView.findViewById(R.id.em1relation);
        em2relation=(TextView)rootView.findViewById(R.id.em2relation);
        em1contact=(TextView)rootView.findViewById(R.id.em1contact);
        em2contact=(TextView)rootView.findViewById(R.id.em2contact);

        // Parsing stops at the first missing key or malformed JSON, and the views are filled
        // anyway. For example, if only "secondary" is absent, the first contact still shows and
        // the second contact's views stay empty, because TextView shows null as empty text.
        try {

            JSONObject emergencyContact = new JSONObject(result).getJSONObject("emergencycontact");
            JSONObject result_primary = emergencyContact.getJSONObject("primary");
            user_em1name = result_primary.getString("em1name");
            user_em1relation = result_primary.getString("em1relation");
            user_em1contact = result_primary.getString("em1contact");
            JSONObject result_secondary = emergencyContact.getJSONObject("secondary");
            user_em2name = result_secondary.getString("em2name");
            user_em2relation = result_secondary.getString("em2relation");
            user_em2contact = result_secondary.getString("em2contact");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        em1name.setText(user_em1name);
        em2name.setText(user_em2name);
        em1relation.setText(user_em1relation);
        em2relation.setText(user_em2relation);
        em1contact.setText(user_em1contact);
        em2contact.setText(user_em2contact);

        return rootView;
    }

}

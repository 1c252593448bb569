/*
 * Shows a user's primary bank and PAN details. The fragment expects a JSON string under the
 * argument key "result", reads the object bankinfo.primary from it and copies seven string fields
 * into its own fields. It then fills five TextViews and loads the two image fields into ImageViews
 * with Glide.
 */
package com.landaria.sankalp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.landaria.sankalp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfoFragment extends Fragment {

    String user_bankname,user_branch,user_ifsc,user_acno,user_pan,user_bankimage,user_panimage;
    ImageView bankimage,panimage;
    TextView bankname,branch,ifsc,acno,pan;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bankinfo, container, false);
        // Arguments must be set before the fragment is shown; without them getArguments returns
        // null and this line throws.
        String result = getArguments().getString("result");

        bankname=(TextView)rootView.findViewById(R.id.bankname);
        branch=(TextView)rootView.findViewById(R.id.branch);
        ifsc=(TextView)rootView.findViewById(R.id.ifsc);
        acno=(TextView)rootView.findViewById(R.id.acno);
        pan=(TextView)rootView.findViewById(R.id.pan);
        bankimage=(ImageView)rootView.findViewById(R.id.bankimage);
        panimage=(ImageView)rootView.findViewById(R.id.panimage);

        // A missing key or malformed JSON stops parsing at that point. Fields read before it keep
        // their values, the rest stay null, and the views are filled anyway, so a TextView given
        // null shows empty text.
        try {
            JSONObject bankInfo = new JSONObject(result).getJSONObject("bankinfo");
            JSONObject primary = bankInfo.getJSONObject("primary");

            user_bankname = primary.getString("bankname");
            user_branch = primary.getString("branch");
            user_ifsc = primary.getString("ifsc");
            user_acno = primary.getString("acno");
            user_pan = primary.getString("pan");
            user_bankimage = primary.getString("bankimage");
            user_panimage = primary.getString("panimage");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        bankname.setText(user_bankname);
        branch.setText(user_branch);
        ifsc.setText(user_ifsc);
        acno.setText(user_acno);
        pan.setText(user_pan);
        // Glide ties each load to this fragment's lifecycle, so a load still pending stops when
        // the fragment is destroyed.
        Glide.with(BankInfoFragment.this).load(user_bankimage).into(bankimage);
        Glide.with(BankInfoFragment.this).load(user_panimage).into(panimage);

        return rootView;
    }
}

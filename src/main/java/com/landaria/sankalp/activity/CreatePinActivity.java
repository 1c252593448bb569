/*
 * Lets a user choose a four-digit PIN and registers it with the server. onCreate reads mobile,
 * email, dob and regno from the launching intent, along with the device's ANDROID_ID. The submit
 * button checks both PIN fields in a fixed order and then calls pingeneration, which shows a
 * loader and posts a form-encoded request through the application's shared Volley queue. On an
 * httpStatus of 200, the returned userid is stored as "regno" in the "pin_details" preferences and
 * PinLoginActivity replaces this screen.
 */
package com.landaria.sankalp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.landaria.sankalp.LocationUtil.MyApplication;
import com.landaria.sankalp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePinActivity extends Activity {
    EditText createpin,reenterpin;
    ProgressDialog pDialog;
    SharedPreferences pref;
    Button submit;
    String re_pin,create_pin,PhoneNumber,email,dob,regno,m_androidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinlayout);
        // ANDROID_ID identifies the device to the server; it is sent as the deviceid form field.
        m_androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("m_androidId", "" + m_androidId);

        createpin=(EditText)findViewById(R.id.create_pin);
        reenterpin=(EditText)findViewById(R.id.re_pin);
        pref = getSharedPreferences("pin_details", MODE_PRIVATE);
        submit=(Button)findViewById(R.id.pin_submit);
        Intent i;
        i = getIntent();
        // getExtras returns null when the launching intent carries no extras, and then this
        // throws. A missing key only yields null for that field.
        PhoneNumber = i.getExtras().getString("mobile");
        email = i.getExtras().getString("email");
        dob = i.getExtras().getString("dob");
        regno = i.getExtras().getString("regno");

        submit.setOnClickListener(v -> {
            create_pin=createpin.getText().toString();
            re_pin=reenterpin.getText().toString();

            // The checks run in order and only the first failure is shown: empty PIN, empty
            // re-entry, PIN shorter than four, re-entry shorter than four, and mismatch. Only a
            // minimum length is checked here, so "12345" typed twice passes, while "1234" and
            // "1235" fail only at the mismatch step.
            if (createpin.getText().toString().isEmpty() || createpin.getText().toString().length() == 0 || createpin.getText().toString().equals("") || createpin.getText().toString() == null) {
                Toast.makeText(getApplicationContext(), "PIN cannot be Empty", Toast.LENGTH_LONG).show();
            } else if (reenterpin.getText().toString().isEmpty() || reenterpin.getText().toString().length() == 0 || reenterpin.getText().toString().equals("") || reenterpin.getText().toString() == null) {
                Toast.makeText(getApplicationContext(), "Re-enter PIN cannot be Empty", Toast.LENGTH_LONG).show();
            } else if(createpin.length()<4){
                Toast.makeText(getApplicationContext(), "PIN Should be in 4 Digit ", Toast.LENGTH_LONG).show();
            }else if(reenterpin.length()<4){
                Toast.makeText(getApplicationContext(), "Re-enter PIN Should be in 4 Digit ", Toast.LENGTH_LONG).show();
            }
            else if(!create_pin.equals(re_pin)){
                Toast.makeText(getApplicationContext(), "PIN and Re-enter PIN Must be same ", Toast.LENGTH_LONG).show();
            }
            else {
                pingeneration();
            }
        });
    }

    /**
     * A new dialog is made on each call and stored in pDialog, and both response handlers dismiss
     * whichever one is stored last.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(CreatePinActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Called only after validation passes. The request runs asynchronously, so this returns at
     * once, and Volley runs the handlers below on the main thread when the answer arrives.
     */
    public void pingeneration() {
        displayLoader();
        String url = "https://www.hrportal.example/staging/app/userlogin.php";
        try {
            StringRequest request = new StringRequest(
                    Request.Method.POST,
                    url,
                    response -> {
                        pDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            Log.e("response",""+response);
                            // On success the server's userid replaces any stored "regno", and
                            // commit writes it synchronously before the next screen starts. finish
                            // removes this screen, so Back does not return to PIN creation.
                            if (json.getInt("httpStatus") == 200) {
                                String regno = json.getString("userid");
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("regno", regno);
                                editor.commit();
                                Intent i = new Intent(CreatePinActivity.this, PinLoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                            // Any status other than 200 shows the toast. A body that is not JSON
                            // or lacks "httpStatus" or "userid" shows it too.
                            if(json.getInt("httpStatus")==200){
                                Log.e("sfs",""+response.toString());
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }) {


                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("act", "pinupdate");
                    params.put("deviceid", m_androidId);
                    params.put("userid", regno);
                    params.put("emailid", email);
                    params.put("pinnumber", reenterpin.getText().toString());
                    return params;
                }
            };
            MyApplication.getInstance().addToRequestQueue(request, "postrequest");
        } catch (Exception e) {
        }

    }

}

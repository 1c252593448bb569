/*
 * Entry screen that either hands off to PIN login, when a PIN record exists in "pin_details", or
 * checks the typed registration number and date of birth with the server. A successful reply's
 * regno and dob are saved to "user_details", which the fragments later read as the user id, and
 * the reply's contact fields are passed as extras to MobileVerficationActivity. A non-200 status
 * shows a toast, and a network error dismisses the loader and shows a toast.
 */
package com.landaria.sankalp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.landaria.sankalp.LocationUtil.MyApplication;
import com.landaria.sankalp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: once a PIN has been made it goes straight to PinLoginActivity. Otherwise it checks
 * the registration number and date of birth with the server, which sends the OTPs, stores both in
 * "user_details" and opens MobileVerficationActivity.
 */
public class LoginActivity extends Activity {
    EditText regno, dob;
    Button submit;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of the "regno" key in "pin_details" decides the route; finish and
        // return keep this screen's layout from being inflated and keep it off the back stack.
        if (getSharedPreferences("pin_details", MODE_PRIVATE).contains("regno")) {
            startActivity(new Intent(this, PinLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.login);
        regno = findViewById(R.id.login_regno);
        dob = findViewById(R.id.login_dob);
        submit = findViewById(R.id.login_submit);

        // Both fields are checked only for emptiness and in order, so with both blank only the
        // registration number toast appears.
        submit.setOnClickListener(v -> {
            if (regno.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter your registration number", Toast.LENGTH_LONG).show();
            } else if (dob.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter your date of birth", Toast.LENGTH_LONG).show();
            } else {
                loginRequest();
            }
        });
    }

    private void displayLoader() {
        pDialog = new ProgressDialog(LoginActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * The loader is shown before queueing and dismissed in both the success and error callbacks,
     * so each reply path removes it; being non-cancelable, it blocks the form while the request is
     * pending.
     */
    public void loginRequest() {
        displayLoader();
        String url = "https://www.app-backend.example/staging/app/userlogin.php";
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            pDialog.dismiss();
            try {
                JSONObject json = new JSONObject(response);
                // The JSON field httpStatus decides success, not the HTTP response code; a reply
                // missing regno, dob, mobile or email throws JSONException, which is only printed,
                // so the screen stays as it was with no message.
                if (json.getInt("httpStatus") == 200) {
                    SharedPreferences.Editor editor = getSharedPreferences("user_details", MODE_PRIVATE).edit();
                    editor.putString("regno", json.getString("regno"));
                    editor.putString("dob", json.getString("dob"));
                    // commit writes synchronously, so the stored ids are on disk before
                    // MobileVerficationActivity starts.
                    editor.commit();
                    Intent i = new Intent(LoginActivity.this, MobileVerficationActivity.class);
                    i.putExtra("mobile", json.getString("mobile"));
                    i.putExtra("email", json.getString("email"));
                    i.putExtra("dob", json.getString("dob"));
                    i.putExtra("regno", json.getString("regno"));
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid registration number or date of birth", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            pDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("act", "logincheck");
                params.put("userid", regno.getText().toString());
                params.put("dob", dob.getText().toString());
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request, "postrequest");
    }
}

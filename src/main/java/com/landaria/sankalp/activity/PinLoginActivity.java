/*
 * Second-visit login: the registration number saved in "pin_details" and the device's ANDROID_ID
 * are sent with the typed PIN under the action pincheck. A reply with httpStatus 200 opens
 * MainActivity and finishes this screen, and any other status clears the field and shows "Invalid
 * PIN". The loader is created per attempt and dismissed in both callbacks.
 */
package com.landaria.sankalp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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
 * Checks the 4-digit PIN with the server for the user that CreatePinActivity stored and this
 * device; on success it opens the dashboard.
 */
public class PinLoginActivity extends Activity {
    EditText pin;
    Button login;
    ProgressDialog pDialog;
    String regno, m_androidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinlogin);
        // ANDROID_ID is read once per creation and sent as deviceid, so the server receives the
        // device as well as the user.
        m_androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // LoginActivity opens this screen when this key exists, so the value is normally present;
        // if the key is absent, the default null is used.
        regno = getSharedPreferences("pin_details", MODE_PRIVATE).getString("regno", null);
        pin = findViewById(R.id.login_pin);
        login = findViewById(R.id.pin_login);

        login.setOnClickListener(v -> {
            if (pin.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "PIN cannot be Empty", Toast.LENGTH_LONG).show();
            } else if (pin.length() < 4) {
                Toast.makeText(getApplicationContext(), "PIN Should be in 4 Digit ", Toast.LENGTH_LONG).show();
            } else {
                pinLogin();
            }
        });
    }

    private void displayLoader() {
        pDialog = new ProgressDialog(PinLoginActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void pinLogin() {
        displayLoader();
        String url = "https://www.hrportal.example/staging/app/userlogin.php";
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            pDialog.dismiss();
            try {
                if (new JSONObject(response).getInt("httpStatus") == 200) {
                    startActivity(new Intent(PinLoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    // Clearing the field after a rejected PIN makes the user type the whole PIN
                    // again.
                    pin.setText("");
                    Toast.makeText(getApplicationContext(), "Invalid PIN", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // For a malformed reply the loader is already dismissed, so the screen simply
                // stays as it is.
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
                params.put("act", "pincheck");
                params.put("userid", regno);
                params.put("deviceid", m_androidId);
                params.put("pinnumber", pin.getText().toString());
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request, "postrequest");
    }
}

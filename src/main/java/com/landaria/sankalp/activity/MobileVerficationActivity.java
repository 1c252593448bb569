/*
 * Collects a 6-character email code in verfication_code and a 4-character mobile code in
 * mobileotp, checks their lengths and posts both to the backend with the regno and email taken
 * from the launching Intent. A JSON reply whose httpStatus is 200 forwards mobile, email, regno
 * and dob to CreatePinActivity and closes this screen; any other status clears both fields. A
 * 60-second CountDownTimer shows the seconds left and, when it ends, hides the timer layout and
 * reveals the resend button, whose successful request starts a fresh countdown. Both requests
 * share the pDialog loader, which their callbacks dismiss.
 */
package com.landaria.sankalp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.landaria.sankalp.LocationUtil.MyApplication;
import com.landaria.sankalp.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerficationActivity extends Activity {

	public Button submit;
	SharedPreferences pref;
	public EditText verfication_code;
	public String m_androidId;
	ProgressDialog pDialog;
	private String PhoneNumber;

	private String gcm;
	/**
	 * Overwritten with the email field's text on each submit click and on each timer tick.
	 */
	private String otp;
	private static final String KEY_EMPTY = "";
	String regno, dob, email;
	public EditText mobileotp;

	/**
	 * Holds the most recently started countdown; a successful resend replaces it, and onDestroy
	 * cancels only the one held here.
	 */
	public CountDownTimer mOtpWaitingTimer;
	public Button resend;
	public TextView mTimerText;
	public LinearLayout mOtpCodeTimeLayout;
	public TextView otpMessage;



	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.otpactivity);

		verfication_code = (EditText) findViewById(R.id.otpvalueget);

		pref = getSharedPreferences("user_details", 0);


		final Intent i = getIntent();
		// Requires the launching Intent to carry extras; getExtras() returns null otherwise and
		// this line throws before the layout is wired up.
		PhoneNumber = i.getExtras().getString("mobile");
		email = i.getExtras().getString("email");
		dob = i.getExtras().getString("dob");
		regno = i.getExtras().getString("regno");
		submit = (Button) findViewById(R.id.otpverify);
		resend = (Button) findViewById(R.id.otpresend);

		mTimerText = findViewById(R.id.otp_timer_txt_mobile_new);

		otpMessage=findViewById(R.id.otpmessage);
		mobileotp=(EditText)findViewById(R.id.mobileotp) ;
		mOtpCodeTimeLayout =  findViewById(R.id.layout_otp_code);

		otpMessage.setText("Enter 4 digit code sent to +91-" + PhoneNumber+" " +
				".Enter 6 digit code sent to " +email+".");


		// Checks run in a fixed order, email field first, and the first failure shows its toast
		// and stops. Only when the email field has at least 6 characters and the mobile field at
		// least 4 is the request sent. Example: "12345" in the email field gives the 6-digit toast
		// and the mobile field is never checked. length() counts characters, so longer input also
		// passes.
		submit.setOnClickListener(v -> {

			otp = verfication_code.getText().toString();

			String otp1 = mobileotp.getText().toString();
			String email1 = verfication_code.getText().toString();

			if (verfication_code.getText().toString().isEmpty()
					|| verfication_code.getText().toString().length() == 0
					|| verfication_code.getText().toString().equals("")
					|| verfication_code.getText().toString() == null) {
				Toast.makeText(getApplicationContext(),
						"Please enter your email otp code", Toast.LENGTH_LONG)
						.show();

			}else if(verfication_code.length() < 6){
				Toast.makeText(getApplicationContext(),
						"Please enter 6 digit email otp code", Toast.LENGTH_LONG)
						.show();
			}

			else if (mobileotp.getText().toString().isEmpty()
					|| mobileotp.getText().toString().length() == 0
					|| mobileotp.getText().toString().equals("")
					|| mobileotp.getText().toString() == null) {
				Toast.makeText(getApplicationContext(),
						"Please enter your mobile otp code", Toast.LENGTH_LONG)
						.show();

			}else
				if(mobileotp.length() < 4){
				Toast.makeText(getApplicationContext(),
						"Please enter 4 digit mobile otp code", Toast.LENGTH_LONG)
						.show();
			}
			
			else {
				otpVerificationRequest();
			}

		});

		// Resend stays hidden until the first countdown finishes.
		resend.setVisibility(View.GONE);
		resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				otpReSendRequest();



			}
		});

		// Runs for 60000 ms and ticks every 1000 ms.
		mOtpWaitingTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {

				otp = verfication_code.getText().toString();
				if(otp == null){
					if(otp.length() == 6){
						mTimerText.setText("");
						mOtpWaitingTimer.onFinish();
						mOtpWaitingTimer.cancel();
					}
				}else{
					// Subtracting whole minutes leaves the seconds within the current minute:
					// 45300 ms left gives toSeconds 45 minus 0, shown as " 45 ".
					mTimerText.setText(String.format(" %d ", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
				}
			}

			// Swaps the countdown display for the resend button.
			public void onFinish() {
				resend.setVisibility(View.VISIBLE);
				mOtpCodeTimeLayout.setVisibility(View.GONE);
			}
		}.start();

	}

	/**
	 * Returns true, focusing the field and setting an inline error, when pass is empty or shorter
	 * than 6; pass must be non-null because length() is called on it.
	 */
	private boolean isEmailCodeRejected(String pass) {
		if (("").equals(pass)) {
			verfication_code.requestFocus();
			verfication_code.setError("Please Enter email otp code");
			return true;
		}
		if(pass.length() < 6){
			verfication_code.requestFocus();
			verfication_code.setError("Please Enter 6 digit otp code");
			return true;
		}

		return false;
	}

	/**
	 * Same rule as the email check but with a minimum of 4 characters, reporting on mobileotp.
	 */
	private boolean isMobileCodeRejected(String pass) {
		if (("").equals(pass)) {
			mobileotp.requestFocus();
			mobileotp.setError("Please Enter Mobile Number otp code");
			return true;
		}
		if(pass.length() < 4){
			mobileotp.requestFocus();
			mobileotp.setError("Please Enter 4 digit otp code");
			return true;
		}
		return false;
	}


	/**
	 * Shows a non-cancelable dialog whose Ok button only dismisses it; any exception while
	 * building or showing it is swallowed, so nothing appears.
	 */
	protected void ShowTimeOutMessage1(String message) {
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("Mobile Verification");
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setPositiveButton(
					"Ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});


			builder.show();
		} catch (Exception e1) {


		}
	}


	// Returns the first response message, or the input unchanged if it can't be parsed
	private String jsonParser(String json) {
		// Expects a shape like {"response":[{"message":"OK"}]}, which yields "OK"; invalid JSON, a
		// missing key or an empty array all reach the catch.
		String msg = json;
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("response");
			msg = jsonArray.getJSONObject(0).getString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Same dialog as ShowTimeOutMessage1 apart from the button label.
	 */
	protected void ShowAlertMessage(String message) {

		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("Mobile Verification");
			builder.setMessage(message);


			builder.setCancelable(false);
			builder.setPositiveButton(
					"ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});


			builder.show();


		} catch (Exception e1) {


		}
	}


	private void BackActivity() {
	}

	/**
	 * Returning true for every key code consumes all key events that reach here, so default back
	 * handling never runs and back only calls BackActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			BackActivity();
		}
		return true;
	}


	/**

	 * Method to display the loader
	 */

	private void displayLoader() {
		// Creates a new dialog on each call and stores it in pDialog; callbacks dismiss whichever
		// dialog the field holds when they run.
		pDialog = new ProgressDialog(MobileVerficationActivity.this);
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();


	}


	/**

	 * Method to load the dashboard screen
	 */

	private void loadDashboard() {
		// Finishing after starting MainActivity removes this screen from the back stack.
		Intent i = new Intent(getApplicationContext(), MainActivity.class);

		startActivity(i);
		finish();
	}



	/**
	 * Posts a form-encoded body with act=otpcheck, userid, email, eotp and motp; the loader is
	 * shown first and closed in either callback.
	 */
	public void otpVerificationRequest(){
		try {

			displayLoader();
			String URL = "https://www.app-backend.example/staging/app/userlogin.php";
			StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {


				@Override
				public void onResponse(String response) {
					pDialog.dismiss();
					Log.e("sfs", response.toString() + "");


					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int httpStatus = jsonObject.getInt("httpStatus");

						// The 200 is read from the httpStatus field of the JSON body. Example:
						// {"httpStatus":200} opens CreatePinActivity. A body without httpStatus
						// throws JSONException, which is only logged after the loader is already
						// gone.
						if (httpStatus == 200) {

							Log.e("result", "" + response);
							Intent i = new Intent(MobileVerficationActivity.this, CreatePinActivity.class);

							i.putExtra("mobile", PhoneNumber);
							i.putExtra("email", email);
							i.putExtra("regno", regno);
							i.putExtra("dob", dob);

							startActivity(i);
							finish();
						} else {
							// Both fields are cleared and focus returns to the email field so the
							// user re-enters both codes.
							verfication_code.setText("");
							mobileotp.setText("");
							verfication_code.requestFocus();
							Toast.makeText(getApplicationContext(), "Enter Valid OTP Received in Your Registered Email Address and Mobile Number", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.d("volley", "Error: " + error.getMessage());
					error.printStackTrace();
					// Any Volley failure closes the loader and shows the same slow-network toast.
					pDialog.cancel();
					Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();

				}
			}) {

				@Override
				public String getBodyContentType() {
					return "application/x-www-form-urlencoded; charset=UTF-8";
				}

				// Volley reads the field text here when it builds the body, not at click time.
				protected Map<String, String> getParams() throws AuthFailureError {

					Map<String, String> params = new HashMap<String, String>();

					params.put("act", "otpcheck");
					params.put("userid", regno);
					params.put("email", email);
					params.put("eotp", verfication_code.getText().toString());
					params.put("motp", mobileotp.getText().toString());
					// Only the parameter names are logged, not the codes.
					Log.e("params", params.keySet()+"");
					return params;

				}
			};
			// Queued through MyApplication with the tag "postrequest".
			MyApplication.getInstance().addToRequestQueue(
					request, "postrequest");
		} catch (Exception e) {

		}

	}



	//Resend email and mobile otp
	public void otpReSendRequest(){
		// Sends only act=resendotp and userid; the codes are not included.
		try {

			displayLoader();
			String URL = "https://www.app-backend.example/staging/app/userlogin.php";
			StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {


				@Override
				public void onResponse(String response) {

					pDialog.dismiss();


					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						int httpStatus = jsonObject.getInt("httpStatus");

						if (httpStatus == 200) {

							Log.e("result", "" + response);

							// ResendStatus must be present: its absence throws JSONException,
							// which shows the slow-network toast and leaves the resend button
							// visible instead of restarting the timer.
							String ResendStatus = jsonObject.getString("ResendStatus");

							try {

								// Restores the timer layout and hides resend, then stores the new
								// timer in mOtpWaitingTimer so onDestroy can cancel it.
								mOtpCodeTimeLayout.setVisibility(View.VISIBLE);
								resend.setVisibility(View.GONE);
								mOtpWaitingTimer = new CountDownTimer(60000, 1000) {
									public void onTick(long millisUntilFinished) {

										otp = verfication_code.getText().toString();
										// Once the email field holds exactly 6 characters at a
										// tick, the timer text is cleared, onFinish is invoked
										// directly to reveal resend, and the countdown is
										// cancelled.
										if(otp.length() == 6){
											if(otp.length() == 6){
												mTimerText.setText("");
												mOtpWaitingTimer.onFinish();
												mOtpWaitingTimer.cancel();
											}
										}else{
											mTimerText.setText(String.format(" %d ", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
													TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
										}
									}

									public void onFinish() {
										resend.setVisibility(View.VISIBLE);
										mOtpCodeTimeLayout.setVisibility(View.GONE);
									}
								}.start();
							} catch (Exception e) {
							}

						} else {
							// A non-200 status keeps the current layout and only shows a toast.
							Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}

				}





			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.d("volley", "Error: " + error.getMessage());
					error.printStackTrace();
					pDialog.cancel();
					Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();

				}
			}) {

				@Override
				public String getBodyContentType() {
					return "application/x-www-form-urlencoded; charset=UTF-8";
				}

				protected Map<String, String> getParams() throws AuthFailureError {

					Map<String, String> params = new HashMap<String, String>();

					params.put("act", "resendotp");
					params.put("userid", regno);



					return params;

				}
			};
			MyApplication.getInstance().addToRequestQueue(
					request, "postrequest");
		} catch (Exception e) {

		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		try
		{
			// Cancelling stops further ticks from updating views after the activity is destroyed.
			if(mOtpWaitingTimer != null) {
				mOtpWaitingTimer.cancel();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
